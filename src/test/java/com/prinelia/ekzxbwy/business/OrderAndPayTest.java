/*
 * Drives the order flow end to end against the test server: a business guide picks an item and
 * quantity, the company form saves the company and creates the order, and the pay screen then
 * shows that order. The payment tests start from an unpaid order created straight through the API.
 * They tap pay once with the stub's default result to reach the failure screen, then set a static
 * stub result (PayTask.resultStatus or WXAPIFactory.payErrCode) and tap again on the same pay
 * screen to reach success and the way back to the orders page.
 */
package com.prinelia.ekzxbwy.business;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.alipay.sdk.app.PayTask;
import com.prinelia.ekzxbwy.AppTestBase;
import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.app.presentation.MainActivity;
import com.prinelia.ekzxbwy.business.presentation.GeneralBusinessGuideActivity;
import com.prinelia.ekzxbwy.business.presentation.PayActivity;
import com.prinelia.ekzxbwy.business.presentation.PayResultActivity;
import com.prinelia.ekzxbwy.user.presentation.UserDetailActivity;
import com.prinelia.ekzxbwy.wxapi.WXPayEntryActivity;
import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.util.DeviceUtil;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Company details and the order, paying with Alipay or WeChat, the pay-result screens. */
public class OrderAndPayTest extends AppTestBase {

    @Test
    public void companyDetailsCreateTheOrderAndOpenThePayScreen() throws Exception {
        String phone = signedInUser();
        // An earlier company is stored so the form opens prefilled; the test later checks that the
        // old name appears and then overwrites it.
        saveCompany("旧公司", "王五", "13800000000", "0", "旧地址");
        GeneralBusinessGuideActivity guide = GuideTest.openGuide("银行开户");
        View root = guide.getWindow().getDecorView();
        ViewGroup tags = guide.findViewById(R.id.id_flowlayout);
        // The tag list fills asynchronously, so the item is looked up and clicked only once it
        // exists.
        waitFor("items", () -> GuideTest.child(tags, "基本户开户") != null);
        GuideTest.child(tags, "基本户开户").performClick();
        // One tap raises the quantity from 1 to 2, giving 1400.00元, the same sum as the server
        // total checked further down.
        click(root, R.id.mButAmountAdd);
        assertEquals("1400.00元", text(root, R.id.mTextPrice));
        ((CheckBox) guide.findViewById(R.id.mCheckAgreement)).setChecked(true);
        click(root, R.id.mBtnTransaction);

        UserDetailActivity detail = follow(awaitStarted(UserDetailActivity.class));
        View form = detail.getWindow().getDecorView();
        // The saved company arrives asynchronously, so the test waits for the prefill before
        // asserting on it or typing over it.
        waitFor("company prefilled", () -> text(form, R.id.mEditCompanyName).equals("旧公司"));
        assertEquals("王五", text(form, R.id.mEditContactsName));
        type(detail, R.id.mEditCompanyName, "新达科技有限公司");
        type(detail, R.id.mEditAddress, "无锡市滨湖区1号");
        click(form, R.id.mTextScaleString);
        // This option is saved on the server as scale 2, as asserted below.
        GuideTest.pickInDialog(detail, "100—499人");
        click(form, R.id.mBtnNext);
        Intent intent = awaitStarted(PayActivity.class);
        // Tapping next both starts the pay screen and closes the form.
        assertTrue(detail.isFinishing());

        JSONObject company = server.company(phone);
        assertEquals("新达科技有限公司", company.getString("name"));
        assertEquals("2", company.getString("scale"));
        List<JSONObject> orders = server.orders(phone);
        assertEquals(1, orders.size());
        assertEquals("yhkh_1", orders.get(0).getString("itemCode"));
        assertEquals(2, orders.get(0).getInt("amount"));
        // Totals are kept in hundredths of a yuan: 60000 per unit times 2 plus 20000 gives 140000,
        // which the screens show as 1400 yuan.
        assertEquals(60000 * 2 + 20000, orders.get(0).getLong("total"));
        PayActivity pay = follow(intent);
        // The pay screen formats the same price with one decimal, while the guide used two.
        assertEquals("1400.0元", text(pay.getWindow().getDecorView(), R.id.mTextPrice));
        assertTrue(texts(pay.findViewById(R.id.mListPayTable)).contains("新达科技有限公司"));
    }

    @Test
    public void alipayUnpaidShowsFailureThenPaidShowsSuccessAndReturnsToOrders() throws Exception {
        PayActivity pay = payScreen();
        // With the stub's default result the payment counts as unpaid, so the failure screen
        // opens.
        click(pay.getWindow().getDecorView(), R.id.mBtnPay);
        PayResultActivity result = follow(awaitStarted(PayResultActivity.class));
        assertEquals("支付失败", text(result.getWindow().getDecorView(), R.id.mTextStatus));
        assertEquals(app().getString(R.string.txt_pay_result_failure), text(result.getWindow().getDecorView(), R.id.mTextHint));

        // Setting the static stub to 9000 makes the next Alipay call report success; the pay
        // screen is still running, so the same button is tapped again.
        PayTask.resultStatus = "9000";
        click(pay.getWindow().getDecorView(), R.id.mBtnPay);
        result = follow(awaitStarted(PayResultActivity.class));
        View page = result.getWindow().getDecorView();
        assertEquals("支付成功", text(page, R.id.mTextStatus));
        // One unit of yhkh_1 from payScreen: 60000 + 20000 = 80000 hundredths, shown as 800.0元.
        assertTrue(texts(result.findViewById(R.id.mListView)).contains("800.0元"));
        click(page, R.id.mBtnBackOrders);
        // Back to orders starts the main screen with the extra pay set to pay and closes the
        // result screen.
        assertEquals("pay", awaitStarted(MainActivity.class).getStringExtra("pay"));
        assertTrue(result.isFinishing());
    }

    @Test
    public void wechatUnpaidShowsFailureThenPaidShowsSuccessAndReturnsToOrders() throws Exception {
        PayActivity pay = payScreen();
        View root = pay.getWindow().getDecorView();
        // Tapping the WeChat row ticks its box and unticks Alipay, which switches the channel the
        // pay button uses.
        click(root, R.id.mLayoutTencent);
        assertTrue(((CheckBox) pay.findViewById(R.id.mCheckTencent)).isChecked());
        assertFalse(((CheckBox) pay.findViewById(R.id.mCheckAlipay)).isChecked());
        click(root, R.id.mBtnPay);
        // For WeChat the result is shown by WXPayEntryActivity rather than PayResultActivity.
        WXPayEntryActivity result = follow(awaitStarted(WXPayEntryActivity.class));
        assertEquals("正常调起支付", lastToast());
        assertEquals("支付失败", text(result.getWindow().getDecorView(), R.id.mTextStatus));

        // An error code of 0 makes the next WeChat payment count as paid.
        WXAPIFactory.payErrCode = 0;
        click(root, R.id.mBtnPay);
        result = follow(awaitStarted(WXPayEntryActivity.class));
        View page = result.getWindow().getDecorView();
        assertEquals("支付成功", text(page, R.id.mTextStatus));
        assertEquals(app().getString(R.string.txt_pay_result_success), text(page, R.id.mTextHint));
        click(page, R.id.mBtnBackOrders);
        assertEquals("pay", awaitStarted(MainActivity.class).getStringExtra("pay"));
        assertTrue(result.isFinishing());
    }

    /** An unpaid order of a signed-in user, opened on the pay screen as an order row's 支付 does. */
    private static PayActivity payScreen() throws Exception {
        signedInUser();
        saveCompany("新达科技有限公司", "王五", "13800000000", "1", "无锡");
        // The order is created directly on the server for the device UUID as one unit of yhkh_1,
        // and its detailinfo object becomes the pay screen's item extra.
        JSONObject order = call("/po/order", DeviceUtil.getUUID(), "code", "yhkh", "itemCode", "yhkh_1", "payAmount", "1")
                .getJSONObject("detailinfo");
        Intent intent = new Intent(app(), PayActivity.class).putExtra("item", new DataItem(order));
        return launch(PayActivity.class, intent);
    }
}
