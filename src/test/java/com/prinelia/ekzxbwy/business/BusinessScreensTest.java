/*
 * Exercises the business screens, starting with the MoreBusiness grid and the extras it passes to
 * the guides. It covers the social-insurance guide's cost, cities and rates, and the form fragment
 * GeneralBusinessActivity shows for each type from 0 to 3. It also checks the social form's month
 * count and totals, and an order placed through the agreement and a confirmation dialog. Dialog
 * rows and list cells are found and tapped with the helpers of GuideTest, and BusinessOrderBean is
 * read through getInstance after a screen fills it. Month labels are built from the current year.
 */
package com.prinelia.ekzxbwy.business;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.prinelia.ekzxbwy.AppTestBase;
import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.app.presentation.MoreBusinessActivity;
import com.prinelia.ekzxbwy.business.bean.BusinessOrderBean;
import com.prinelia.ekzxbwy.business.presentation.AgreementActivity;
import com.prinelia.ekzxbwy.business.presentation.BuySocialGuideActivity;
import com.prinelia.ekzxbwy.business.presentation.GeneralBusinessActivity;
import com.prinelia.ekzxbwy.business.presentation.GeneralBusinessGuideActivity;
import com.prinelia.ekzxbwy.business.presentation.PayActivity;
import com.prinelia.ekzxbwy.business.presentation.fragment.BuySocialFragment;
import com.prinelia.ekzxbwy.business.presentation.fragment.FillPaySocialFragment;
import com.prinelia.ekzxbwy.business.presentation.fragment.GeneralFragment;
import com.prinelia.ekzxbwy.business.presentation.fragment.UpdateUserFragment;
import com.prinelia.ekzxbwy.user.presentation.UserDetailActivity;
import com.prinelia.library.data.model.DataItem;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** MoreBusiness, BuySocialGuide, GeneralBusiness (types 0–3, ordering) and Agreement screens. */
public class BusinessScreensTest extends AppTestBase {

    @Test
    public void moreBusinessGridOpensTheGuides() throws Exception {
        MoreBusinessActivity more = launch(MoreBusinessActivity.class);
        ViewGroup grid = more.findViewById(R.id.mRecyclerMenu);
        // The grid is awaited until it holds nine cells, which the lookups by label below rely on.
        waitFor("grid", () -> grid.getChildCount() == 9);
        GuideTest.child(grid, "代理记账").performClick();
        Intent intent = awaitStarted(GeneralBusinessGuideActivity.class);
        // 代理记账 opens the general guide with id 2 and type 3, while 社保代缴 below opens its own guide
        // with a code and type 0.
        assertEquals(2L, intent.getLongExtra("id", 0));
        assertEquals(3, intent.getIntExtra("type", -1));
        assertEquals("代理记账", intent.getStringExtra("title"));
        GuideTest.child(grid, "社保代缴").performClick();
        intent = awaitStarted(BuySocialGuideActivity.class);
        assertEquals("sbdj", intent.getStringExtra("code"));
        assertEquals(0, intent.getIntExtra("type", -1));
    }

    @Test
    public void socialInsuranceGuideShowsCostCitiesAndRates() throws Exception {
        BuySocialGuideActivity guide = openSocialGuide();
        View root = guide.getWindow().getDecorView();
        // Shown before any city is picked, with 无锡 as the city.
        assertEquals("99元", text(root, R.id.mTextServerMin));
        assertEquals("每月25日前下单当月生效，补缴需线下联系客服。", text(root, R.id.mTextTips));
        assertEquals("无锡", text(root, R.id.mTextChooseCity));
        click(root, R.id.mLayoutChooseCity);
        GuideTest.pickInDialog(guide, "上海");
        // 上海 shows a minimum social payment of 669.21元, against 394.07元 for 无锡 in openSocialGuide,
        // so the change shows the rates were loaded again.
        waitFor("rates of 上海", () -> text(root, R.id.mTextSocialMin).equals("669.21元"));

        click(root, R.id.mBtnConsulting);
        // The consulting button starts a dial intent even before any user is signed in.
        assertEquals("tel:4000000000", nextStarted().getDataString());
        // The user is signed in only now, so the transaction opens UserDetailActivity with type 0
        // and the business title.
        signedInUser();
        click(root, R.id.mBtnTransaction);
        Intent intent = awaitStarted(UserDetailActivity.class);
        assertEquals(0, intent.getIntExtra("type", -1));
        assertEquals("社保代缴", intent.getStringExtra("title"));
    }

    @Test
    public void generalBusinessShowsTheFormOfItsType() throws Exception {
        Class<?>[] forms = {BuySocialFragment.class, FillPaySocialFragment.class, UpdateUserFragment.class, GeneralFragment.class};
        // One launch per type; the type indexes forms, so the array order is the expected mapping
        // from type to fragment.
        for (int type = 0; type < forms.length; type++) {
            GeneralBusinessActivity screen = launch(GeneralBusinessActivity.class, new Intent(app(), GeneralBusinessActivity.class)
                    .putExtra("type", type).putExtra("title", "业务办理"));
            Fragment form = screen.getSupportFragmentManager().findFragmentById(R.id.mFragmentLayout);
            assertEquals(forms[type], form.getClass());
            if (form instanceof UpdateUserFragment) {
                // the ids its dialogs give the labels shown at first, 本地城镇户口 and 本科
                assertEquals(1, BusinessOrderBean.getInstance().houseId);
                assertEquals(6, BusinessOrderBean.getInstance().schoolId);
            }
        }
    }

    @Test
    public void socialFormCountsBothEndMonthsAcrossAYearEnd() throws Exception {
        GeneralBusinessActivity screen = openSocialForm();
        View root = screen.getWindow().getDecorView();
        // December of this year and January of next span a year end whatever the run date; both
        // end months count, so the total is 2.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        pickMonths(screen, year + "年12月", (year + 1) + "年1月");
        assertEquals("共计2月", text(root, R.id.mTextMonthLength));
        assertEquals(2, BusinessOrderBean.getInstance().serviceMonth);
    }

    @Test
    public void socialFormChargesNoBackPayForAStartInNextYear() throws Exception {
        // Only the tests that check amounts open the guide first, so the 无锡 rates are loaded
        // before the form is shown.
        openSocialGuide();
        GeneralBusinessActivity screen = openSocialForm();
        View root = screen.getWindow().getDecorView();
        String january = (Calendar.getInstance().get(Calendar.YEAR) + 1) + "年1月";
        // Start and end are both January of next year, so a single month is ordered.
        pickMonths(screen, january, january);
        assertEquals("共计1月", text(root, R.id.mTextMonthLength));
        List<String> rows = texts(screen.findViewById(R.id.mListOrder));
        for (String kind : new String[]{"工伤", "生育"}) {
            // For each kind, the two texts after its label in the order list must be equal; the
            // whole list is the failure message.
            int at = rows.indexOf(kind);
            assertEquals(kind + " " + rows, rows.get(at + 1), rows.get(at + 2));
        }
    }

    @Test
    public void socialFormTotalsATypedBaseToTheCent() throws Exception {
        openSocialGuide();
        GeneralBusinessActivity screen = openSocialForm();
        View root = screen.getWindow().getDecorView();
        String january = (Calendar.getInstance().get(Calendar.YEAR) + 1) + "年1月";
        pickMonths(screen, january, january);
        // A lone minus sign is typed first, and the form must still give the right total once the
        // base 3369 is entered.
        type(screen, R.id.mEditSocial, "-");
        type(screen, R.id.mEditSocial, "3369");
        // 269.52 + 67.38 + 16.85 + 13.48 + 26.96 = 394.19 social, no housing fund, 99 service
        assertEquals("493.19元", text(root, R.id.mTextPayNumber));
    }

    /** Picks the start and end month in the form's own month dialogs. */
    private static void pickMonths(GeneralBusinessActivity screen, String start, String end) throws Exception {
        // Each end opens its own dialog, and pickInDialog taps the row with the label and lets the
        // dialog close.
        click(screen.getWindow().getDecorView(), R.id.mLayoutStartTime);
        GuideTest.pickInDialog(screen, start);
        click(screen.getWindow().getDecorView(), R.id.mLayoutEndTime);
        GuideTest.pickInDialog(screen, end);
    }

    /** The 社保代缴 guide as the business grid opens it, once it shows the rates of 无锡. */
    private static BuySocialGuideActivity openSocialGuide() throws Exception {
        MoreBusinessActivity more = launch(MoreBusinessActivity.class);
        ViewGroup grid = more.findViewById(R.id.mRecyclerMenu);
        // The grid fills from the server, so the 社保代缴 cell is awaited before it is clicked.
        waitFor("grid", () -> GuideTest.child(grid, "社保代缴") != null);
        GuideTest.child(grid, "社保代缴").performClick();
        BuySocialGuideActivity guide = follow(awaitStarted(BuySocialGuideActivity.class));
        waitFor("rates of 无锡", () -> text(guide.getWindow().getDecorView(), R.id.mTextSocialMin).equals("394.07元"));
        return guide;
    }

    /** The social-insurance form; after the 15th it opens with its back-pay 温馨提示, closed here. */
    private static GeneralBusinessActivity openSocialForm() {
        GeneralBusinessActivity screen = launch(GeneralBusinessActivity.class, new Intent(app(), GeneralBusinessActivity.class)
                .putExtra("type", 0).putExtra("title", "社保代缴"));
        // The tip shows only on some days, so it is closed only when its cancel button is found;
        // 500 ms lets it close.
        if (screen.findViewById(R.id.mBtnCancel) != null) {
            click(screen.getWindow().getDecorView(), R.id.mBtnCancel);
            runFor(500);
        }
        return screen;
    }

    @Test
    public void generalBusinessOrdersAfterTheAgreementAndAConfirmation() throws Exception {
        String phone = signedInUser();
        GeneralBusinessGuideActivity guide = GuideTest.openGuide("银行开户");
        ViewGroup tags = guide.findViewById(R.id.id_flowlayout);
        waitFor("items", () -> tags.getChildCount() == 1);
        // Select, add one, then deselect and select again: the amount goes 1, 2 and back to 1,
        // which the order's amount of 1 at the end confirms.
        tags.getChildAt(0).performClick();
        click(guide.getWindow().getDecorView(), R.id.mButAmountAdd);
        // 重选项目后数量回到 1
        tags.getChildAt(0).performClick();
        tags.getChildAt(0).performClick();

        // The form is launched directly with type 3; the order it places carries the item and
        // amount chosen on the guide above, as the last assertions show.
        GeneralBusinessActivity screen = launch(GeneralBusinessActivity.class, new Intent(app(), GeneralBusinessActivity.class)
                .putExtra("type", 3).putExtra("title", "银行开户"));
        View root = screen.getWindow().getDecorView();
        click(root, R.id.mBtnTransaction);
        assertEquals("同意协议后才可以办理哦", lastToast());
        click(root, R.id.mTextAgree);
        AgreementActivity agreement = follow(awaitStarted(AgreementActivity.class));
        assertEquals("用户须知", text(agreement.getWindow().getDecorView(), R.id.mTextTitle));
        assertEquals(app().getString(R.string.str_agree_business), text(agreement.getWindow().getDecorView(), R.id.mTextContent));

        ((CheckBox) screen.findViewById(R.id.mCheckAgreement)).setChecked(true);
        click(root, R.id.mBtnTransaction);
        confirm(screen);
        // With no company information saved, the confirmed order is refused with a toast and no
        // screen is started.
        waitFor("refusal", () -> "请先完善企业信息".equals(lastToast()));
        assertNull(nextStarted());

        saveCompany("新达科技有限公司", "王五", "13800000000", "1", "无锡");
        click(root, R.id.mBtnTransaction);
        confirm(screen);
        DataItem item = awaitStarted(PayActivity.class).getParcelableExtra("item");
        // Exactly one order exists for the phone, so the refused attempt created none.
        List<JSONObject> orders = server.orders(phone);
        assertEquals(1, orders.size());
        assertEquals(orders.get(0).getString("orderNum"), item.getString("orderNum"));
        assertEquals(1, orders.get(0).getInt("amount"));
        assertEquals(80000, orders.get(0).getLong("total"));
    }

    /** Taps 确定 on the confirm dialog (DialogPlus) opened last on the activity. */
    private static void confirm(GeneralBusinessActivity screen) {
        // The last child of the content frame is taken as the newest overlay, so this works only
        // while the confirm dialog is the one added last.
        ViewGroup content = screen.findViewById(android.R.id.content);
        click(content.getChildAt(content.getChildCount() - 1), R.id.mBtnConfirm);
    }
}
