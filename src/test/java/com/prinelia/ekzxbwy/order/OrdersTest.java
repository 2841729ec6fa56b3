/*
 * Exercises the orders tab of the main screen, the order detail screen, cancelling, refund
 * requests and paying from a row, with all data set up straight on the test server. Helpers create
 * a dljz order, mark it paid through the payment notify endpoint, or cancel or refund it, and
 * state() reads back the server's type/statusCode pair. On the tab, position 0 lists unpaid
 * orders, 1 paid orders waiting to be handled and 4 cancelled and refunding ones. select()
 * switches tabs, and awaitRows() polls until the visible list really shows the expected rows.
 */
package com.prinelia.ekzxbwy.order;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.prinelia.ekzxbwy.AppTestBase;
import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.app.presentation.MainActivity;
import com.prinelia.ekzxbwy.business.bean.BusinessOrderBean;
import com.prinelia.ekzxbwy.business.presentation.PayActivity;
import com.prinelia.ekzxbwy.business.presentation.fragment.OrderStatusFragment;
import com.prinelia.ekzxbwy.order.presentation.OrderDetailsActivity;
import com.prinelia.ekzxbwy.user.presentation.MineOrderActivity;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.util.DeviceUtil;
import com.prinelia.library.widget.list.DataListView;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My orders: orders by status, detail with timeline, cancel, refund and pay from a row or the detail. */
public class OrdersTest extends AppTestBase {

    @Test
    public void ordersTabListsEachStatusPagesAndRefreshes() throws Exception {
        String phone = companyUser();
        // Eleven unpaid orders and one paid one: the unpaid tab loads a first page of 10, and the
        // paid order never appears there.
        for (int i = 0; i < 11; i++) order();
        pay(order());
        OrderStatusFragment tab = ordersTab();
        DataListView list = awaitRows(tab, 10);
        assertTrue(texts(list.getChildAt(0)).containsAll(Arrays.asList("待付款", "测试企业", "代理记账-小规模纳税人", "200.0 元")));
        // Scrolling to the last row loads the next page and brings the count to 11.
        list.setSelection(list.getCount() - 1);
        awaitRows(tab, 11);
        // Matching ids shows that the appended row is the server's first order, not a repeat of a
        // row from the first page.
        assertEquals(server.orders(phone).get(0).getString("id"), list.getDataItem(10).getString("id"));
        select(tab, 1);
        list = awaitRows(tab, 1);
        assertEquals("待安排", text(list.getChildAt(0), R.id.mTextOrderState));
        // A paid order's row has no pay link.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.mTextPay).getVisibility());
        // An order paid after the list has loaded shows up only after pull-to-refresh on the
        // list's parent layout.
        pay(order());
        pullToRefresh((View) list.getParent());
        awaitRows(tab, 2);
        // No order in this test is in the state that tab 3 lists, so it stays empty.
        select(tab, 3);
        awaitRows(tab, 0);
    }

    @Test
    public void rowOpensTheDetailWithItsTimeline() throws Exception {
        companyUser();
        JSONObject order = order();
        pay(order);
        OrderStatusFragment tab = ordersTab();
        select(tab, 1);
        OrderDetailsActivity detail = openDetail(awaitRows(tab, 1), 0);
        assertEquals("订单等待安排", text(detail.getWindow().getDecorView(), R.id.tv_title_plan));
        // All four steps are listed, but only two times exist because the order has only been
        // submitted and paid.
        assertEquals(Arrays.asList("提交订单", "支付成功", "正在办理", "办理完成"), texts(detail.findViewById(R.id.llyt_order_plan)));
        List<String> times = texts(detail.findViewById(R.id.llyt_order_time));
        assertEquals(2, times.size());
        // The timeline shows createTime without its first five characters.
        assertEquals(order.getString("createTime").substring(5), times.get(0));
        assertTrue(texts(detail.findViewById(R.id.mListOrderTable)).containsAll(Arrays.asList("代理记账", "200.0元", "测试企业", "在线支付")));
        assertEquals(View.GONE, detail.findViewById(R.id.mTextPay).getVisibility());
        // A paid order keeps 取消, which for it asks for a refund.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mTextCancel).getVisibility());
    }

    @Test
    public void rowCancelsAnUnpaidOrderAndAsksTheRefundOfAPaidOne() throws Exception {
        String phone = companyUser();
        JSONObject unpaid = order(), paid = order();
        pay(paid);
        OrderStatusFragment tab = ordersTab();
        // Only the unpaid order is on tab 0, so cancelling it empties the tab.
        confirm(tab.getActivity(), awaitRows(tab, 1).getChildAt(0).findViewById(R.id.mTextCancel));
        awaitRows(tab, 0);
        select(tab, 1);
        // On tab 1, the paid order's 取消 asks for a refund instead of cancelling.
        confirm(tab.getActivity(), awaitRows(tab, 1).getChildAt(0).findViewById(R.id.mTextCancel));
        awaitRows(tab, 0);
        // state() gives type/statusCode: 6/4 for the cancelled unpaid order and 16/4 for the paid
        // one waiting for its refund.
        assertEquals("6/4", state(phone, unpaid));
        assertEquals("16/4", state(phone, paid));
        select(tab, 4);
        // Tab 4 holds both orders, the refunding one first, and its action bar is hidden.
        DataListView list = awaitRows(tab, 2);
        assertEquals("等待退款", text(list.getChildAt(0), R.id.mTextOrderState));
        assertEquals("已取消", text(list.getChildAt(1), R.id.mTextOrderState));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.mLinearLayout).getVisibility());
    }

    @Test
    public void detailCancelsAnUnpaidOrderAndAsksTheRefundOfAPaidOne() throws Exception {
        String phone = companyUser();
        // The paid order is created first, so tab 0 shows only the unpaid one, and that is the
        // detail opened first.
        JSONObject paid = order(), unpaid = order();
        pay(paid);
        OrderStatusFragment tab = ordersTab();
        OrderDetailsActivity detail = openDetail(awaitRows(tab, 1), 0);
        confirm(detail, detail.findViewById(R.id.mTextCancel));
        // Confirming in the detail screen closes it.
        waitFor("detail closed", detail::isFinishing);
        assertEquals("6/4", state(phone, unpaid));
        select(tab, 1);
        detail = openDetail(awaitRows(tab, 1), 0);
        confirm(detail, detail.findViewById(R.id.mTextCancel));
        waitFor("detail closed", detail::isFinishing);
        assertEquals("16/4", state(phone, paid));
    }

    @Test
    public void rowPayOpensThePayScreenWithThatOrder() throws Exception {
        companyUser();
        order();
        JSONObject order = order();
        OrderStatusFragment tab = ordersTab();
        // Of the two unpaid orders, row 0 is the later one, and its orderNum is what the pay
        // screen puts into the BusinessOrderBean singleton.
        awaitRows(tab, 2).getChildAt(0).findViewById(R.id.mTextPay).performClick();
        PayActivity pay = follow(awaitStarted(PayActivity.class));
        assertEquals("200.0元", text(pay.getWindow().getDecorView(), R.id.mTextPrice));
        assertEquals(order.getString("orderNum"), BusinessOrderBean.getInstance().orderId);
        assertTrue(texts(pay.findViewById(R.id.mListPayTable)).containsAll(Arrays.asList("代理记账", "测试企业", "张三")));
    }

    @Test
    public void myOrdersListsThePaidOrders() throws Exception {
        companyUser();
        order();
        pay(order());
        MineOrderActivity mine = launch(MineOrderActivity.class);
        DataListView list = (DataListView) mine.findViewById(R.id.mListView);
        // Only the paid order is listed; waiting on both the count and the child count makes sure
        // the row is also laid out.
        waitFor("my orders", () -> list.getCount() == 1 && list.getChildCount() == 1);
        assertEquals("待安排", text(list.getChildAt(0), R.id.mTextOrderState));
    }

    @Test
    public void ordersTabWithoutCredentialsStaysEmpty() throws Exception {
        // No user is signed in: after the tab settles its content layout stays empty, the list on
        // tab 2 loads nothing and no other screen is started.
        OrderStatusFragment tab = ordersTab();
        runFor(500);
        assertEquals(0, ((ViewGroup) tab.getView().findViewById(R.id.mFragmentLayout)).getChildCount());
        select(tab, 2);
        runFor(1000);
        assertEquals(0, ((DataListView) tab.getView().findViewById(R.id.mListView)).getCount());
        assertNull(nextStarted());
    }

    @Test
    public void detailBarAndTimelineFollowTheOrderType() throws Exception {
        companyUser();
        JSONObject unpaid = order(), cancelled = order(), refunded = order();
        pay(refunded);
        // Code 0 cancels the unpaid order and code 1 on the paid order starts a refund, as the
        // timelines below show.
        operate(cancelled, "0");
        operate(refunded, "1");
        OrderDetailsActivity detail = detail(unpaid);
        assertEquals("订单等待付款", text(detail.getWindow().getDecorView(), R.id.tv_title_plan));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mTextPay).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mLinearLayout).getVisibility());
        detail = detail(cancelled);
        assertEquals("订单已经取消", text(detail.getWindow().getDecorView(), R.id.tv_title_plan));
        assertEquals(Arrays.asList("提交订单", "订单已取消"), texts(detail.findViewById(R.id.llyt_order_plan)));
        assertEquals(View.GONE, detail.findViewById(R.id.mLinearLayout).getVisibility());
        detail = detail(refunded);
        assertEquals(Arrays.asList("提交订单", "支付成功", "退款中"), texts(detail.findViewById(R.id.llyt_order_plan)));
        // There is one time for each of the three steps.
        assertEquals(3, texts(detail.findViewById(R.id.llyt_order_time)).size());
        assertEquals(View.GONE, detail.findViewById(R.id.mLinearLayout).getVisibility());
    }

    private static String companyUser() throws Exception {
        String phone = signedInUser();
        // The signed-in phone also serves as the company contact number.
        saveCompany("测试企业", "张三", phone, "1", "测试路1号");
        return phone;
    }

    private static JSONObject order() throws Exception {
        // Creates one unit of dljz_1 named 小规模纳税人; the returned detailinfo carries the id,
        // orderNum and createTime the tests use.
        return call("/po/order", DeviceUtil.getUUID(), "code", "dljz", "itemCode", "dljz_1", "itemName", "小规模纳税人",
                "payAmount", "1").getJSONObject("detailinfo");
    }

    private static void pay(JSONObject order) throws Exception {
        // Marks the order paid by posting the payment notification for its orderNum, and expects
        // the server to answer success.
        assertEquals("success", call("/pay/notify", DeviceUtil.getUUID(), "o", order.getString("orderNum")).getString("message"));
    }

    private static void operate(JSONObject order, String code) throws Exception {
        // A status of 0 means the server accepted the operation.
        assertEquals(0, call("/ord/operationOnOrder", DeviceUtil.getUUID(), "id", order.getString("id"), "operationCode", code).getInt("status"));
    }

    private static String state(String phone, JSONObject order) throws Exception {
        // Ids are compared as longs, and null is returned when the server lists no order with that
        // id.
        for (JSONObject o : server.orders(phone))
            if (o.getLong("id") == order.getLong("id")) return o.getInt("type") + "/" + o.getInt("statusCode");
        return null;
    }

    private static OrderStatusFragment ordersTab() {
        MainActivity main = launch(MainActivity.class);
        // The orders fragment is looked up among the main screen's fragments, and pager page 1 is
        // selected so its view is shown before use.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments())
            if (fragment instanceof OrderStatusFragment) {
                ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1);
                runFor(100);
                return (OrderStatusFragment) fragment;
            }
        // Fails the test if the main screen holds no orders fragment.
        throw new AssertionError("no orders tab");
    }

    private static void select(OrderStatusFragment tab, int position) {
        ((TabLayout) tab.getView().findViewById(R.id.mTabLayout)).getTabAt(position).select();
        // Lets the fragment react to the tab change before the caller reads its list.
        runFor(100);
    }

    /** The current status list once it holds, and shows, the given number of rows. */
    private static DataListView awaitRows(OrderStatusFragment tab, int count) throws Exception {
        // A one-element array lets the polling lambda hand back the list it found.
        DataListView[] list = new DataListView[1];
        waitFor(count + " rows", () -> {
            // The list is looked up again on each poll, so the list returned is the one shown for
            // the current status.
            list[0] = (DataListView) tab.getView().findViewById(R.id.mListView);
            // Besides the count, the list must be laid out, and its children must match the count:
            // none for 0, at least one otherwise, so the rows are really on screen.
            return list[0] != null && list[0].getCount() == count && !list[0].isLayoutRequested()
                    && (count == 0) == (list[0].getChildCount() == 0);
        });
        return list[0];
    }

    private static OrderDetailsActivity openDetail(DataListView list, int position) throws Exception {
        // The position is also passed as the row id, and the click starts the detail screen.
        list.performItemClick(list.getChildAt(position), position, position);
        return follow(awaitStarted(OrderDetailsActivity.class));
    }

    private static OrderDetailsActivity detail(JSONObject order) throws Exception {
        // Opens a detail straight from the server's answer for the order, without going through
        // the list.
        JSONObject answer = call("/ord/getOrderDetails", DeviceUtil.getUUID(), "id", order.getString("id"));
        return launch(OrderDetailsActivity.class, new Intent(app(), OrderDetailsActivity.class).putExtra("result", new DataResult(answer)));
    }

    /** Taps 取消 and then 确定 in the confirm dialog it shows. */
    private static void confirm(Activity activity, View cancel) {
        cancel.performClick();
        // Gives the confirm dialog time to appear before its button is looked up.
        runFor(100);
        activity.getWindow().getDecorView().findViewById(R.id.mBtnConfirm).performClick();
    }
}
