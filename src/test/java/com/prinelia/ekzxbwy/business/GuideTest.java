/*
 * Drives GeneralBusinessGuideActivity: reaching a guide from the home menu, picking a category,
 * selecting item tags, and a price that follows the amount. It also checks the order in which the
 * transaction button tests its conditions. The static helpers openGuide, pickCategory,
 * pickInDialog, child and find are shared with BusinessScreensTest. pickInDialog takes the first
 * ListView under the newest child of the content frame, scrolls the matching row into view, waits
 * for its view and clicks it at its adapter position.
 */
package com.prinelia.ekzxbwy.business;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.prinelia.ekzxbwy.AppTestBase;
import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.app.presentation.MainActivity;
import com.prinelia.ekzxbwy.business.bean.BusinessOrderBean;
import com.prinelia.ekzxbwy.business.presentation.GeneralBusinessGuideActivity;
import com.prinelia.ekzxbwy.user.presentation.LoginActivity;
import com.prinelia.ekzxbwy.user.presentation.UserDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Pick a business on the home menu and configure it on the guide; the guide's checks. */
public class GuideTest extends AppTestBase {

    @Test
    public void pickABusinessAndConfigureItOnTheGuide() throws Exception {
        signedInUser();
        MainActivity main = launch(MainActivity.class);
        ViewGroup menu = main.findViewById(R.id.mRecyclerMenu);
        waitFor("home menu", () -> child(menu, "云服务器租用") != null);
        child(menu, "云服务器租用").performClick();
        // 云服务器租用 only shows a toast and starts nothing.
        assertEquals("该业务即将上线", lastToast());
        assertNull(nextStarted());
        child(menu, "商标注册").performClick();
        Intent intent = awaitStarted(GeneralBusinessGuideActivity.class);
        assertEquals("商标注册", intent.getStringExtra("title"));
        // The business code is set when the menu item is tapped, before the guide is followed.
        assertEquals("sbzc", BusinessOrderBean.getInstance().businessCode);

        GeneralBusinessGuideActivity guide = follow(intent);
        View root = guide.getWindow().getDecorView();
        pickCategory(guide, "国内商标注册", "单类注册");
        assertEquals("国内商标注册", text(root, R.id.mTextBusiness));
        assertEquals("4000000000", text(root, R.id.mTextPhone));
        ViewGroup tags = guide.findViewById(R.id.id_flowlayout);
        View single = child(tags, "单类注册");
        View search = child(tags, "商标查询");
        // Tags act as a single choice that can be cleared: selecting one clears the other, and
        // tapping the selected one again leaves none and an empty price.
        single.performClick();
        assertTrue(single.isSelected());
        assertFalse(search.isSelected());
        search.performClick();
        assertFalse(single.isSelected());
        assertTrue(search.isSelected());
        search.performClick();
        assertFalse(search.isSelected());
        assertEquals("", text(root, R.id.mTextPrice));
        single.performClick();
        // One 单类注册 costs 800.00元; add, add, minus takes the amount through 2 and 3 back to 2, so
        // the price is 2 × 800 = 1600.00元.
        assertEquals("800.00元", text(root, R.id.mTextPrice));
        click(root, R.id.mButAmountAdd);
        click(root, R.id.mButAmountAdd);
        click(root, R.id.mButAmountMinus);
        assertEquals("2", text(root, R.id.mTextAmount));
        assertEquals("1600.00元", text(root, R.id.mTextPrice));
        ((CheckBox) guide.findViewById(R.id.mCheckAgreement)).setChecked(true);
        click(root, R.id.mBtnTransaction);
        intent = awaitStarted(UserDetailActivity.class);
        assertEquals(0, intent.getIntExtra("type", -1));
        assertEquals("商标注册", intent.getStringExtra("title"));
    }

    @Test
    public void transactionAndAmountChecksOnTheGuide() throws Exception {
        GeneralBusinessGuideActivity guide = openGuide("商标注册");
        View root = guide.getWindow().getDecorView();
        ViewGroup tags = guide.findViewById(R.id.id_flowlayout);
        String itemPrompt = app().getString(R.string.toast_item_prompt);
        // Sign-in is checked first: without a user the button shows a toast and opens
        // LoginActivity.
        click(root, R.id.mBtnTransaction);
        assertEquals(app().getString(R.string.toast_none_login), lastToast());
        awaitStarted(LoginActivity.class);
        signedInUser();
        click(root, R.id.mBtnTransaction);
        assertEquals("请选择业务", lastToast());

        pickCategory(guide, "国内商标注册", "单类注册");
        click(root, R.id.mBtnTransaction);
        // With a category picked but no tag, the transaction and the add button each answer with
        // their own toast.
        assertEquals("请选择项目分类", lastToast());
        click(root, R.id.mButAmountAdd);
        assertEquals("请选择项目类型", lastToast());
        child(tags, "单类注册").performClick();
        // Four adds starting from 1: the third reaches 4 and the fourth is refused with the limit
        // toast, leaving 4 × 800 = 3200.00元.
        for (int i = 0; i < 4; i++) {
            click(root, R.id.mButAmountAdd);
        }
        assertEquals("该业务购买上限为:4", lastToast());
        assertEquals("4", text(root, R.id.mTextAmount));
        assertEquals("3200.00元", text(root, R.id.mTextPrice));
        // Even with a valid item and amount, the unchecked agreement stops the order.
        click(root, R.id.mBtnTransaction);
        assertEquals("同意协议后才可以办理哦", lastToast());

        pickCategory(guide, "国际商标注册", "马德里注册");
        // Switching category resets the amount to 1.
        assertEquals("1", text(root, R.id.mTextAmount));
        // 马德里注册 has no listed price: it shows 咨询客服 and the prompt toast, and add and transaction
        // answer with the same prompt.
        child(tags, "马德里注册").performClick();
        assertEquals(itemPrompt, lastToast());
        assertEquals("咨询客服", text(root, R.id.mTextPrice));
        // Toasts are reset before each action, so lastToast can only be the prompt that this
        // action showed.
        ShadowToast.reset();
        click(root, R.id.mButAmountAdd);
        assertEquals(itemPrompt, lastToast());
        ShadowToast.reset();
        click(root, R.id.mBtnTransaction);
        assertEquals(itemPrompt, lastToast());
        assertNull(nextStarted());

        // 另一项业务不带上一项业务所选项目的状态
        guide = openGuide("代理记账");
        View other = guide.getWindow().getDecorView();
        // 代理记账 has three tags; waiting for them makes sure the new guide has loaded before its
        // checks.
        waitFor("items", () -> ((ViewGroup) other.findViewById(R.id.id_flowlayout)).getChildCount() == 3);
        click(other, R.id.mBtnTransaction);
        assertEquals("请选择项目分类", lastToast());
        click(other, R.id.mButAmountAdd);
        assertEquals("请选择项目类型", lastToast());
    }

    /** Opens the guide of a business from the home menu, as a user would. */
    static GeneralBusinessGuideActivity openGuide(String title) throws Exception {
        // Each call launches a new MainActivity and waits for the menu to show the title before
        // tapping it.
        MainActivity main = launch(MainActivity.class);
        ViewGroup menu = main.findViewById(R.id.mRecyclerMenu);
        waitFor("home menu", () -> child(menu, title) != null);
        child(menu, title).performClick();
        return follow(awaitStarted(GeneralBusinessGuideActivity.class));
    }

    static void pickCategory(GeneralBusinessGuideActivity guide, String name, String firstItem) throws Exception {
        // The click listener on the business layout is taken as the sign that categories have
        // loaded; the wait on firstItem does the same for the tags.
        waitFor("categories", () -> guide.findViewById(R.id.mLayoutBusiness).hasOnClickListeners());
        guide.findViewById(R.id.mLayoutBusiness).performClick();
        pickInDialog(guide, name);
        waitFor("items of " + name, () -> child(guide.findViewById(R.id.id_flowlayout), firstItem) != null);
    }

    /** Taps the row showing the text in the list dialog (DialogPlus) open on the activity. */
    static void pickInDialog(Activity activity, String row) throws Exception {
        ViewGroup content = activity.findViewById(android.R.id.content);
        ListView list = find(content.getChildAt(content.getChildCount() - 1), ListView.class);
        // Builds each row's view from the adapter, so a matching row is found even when it is off
        // screen, and scrolls there; with several matches the last one is selected.
        for (int i = 0; i < list.getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(row)) {
                list.setSelection(i);
            }
        }
        waitFor("dialog row " + row, () -> child(list, row) != null);
        // Turns the child index into an adapter position: with first visible position 3 and child
        // index 1, the click goes to position 4.
        list.performItemClick(child(list, row), list.indexOfChild(child(list, row)) + list.getFirstVisiblePosition(), 0);
        // 500 ms of simulated time lets the dialog close and its choice take effect.
        runFor(500);
    }

    /** The direct child of a group that shows the text. */
    static View child(ViewGroup group, String text) {
        // Only direct children are checked, though texts searches each child's whole subtree; the
        // first match wins and null means none.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (texts(group.getChildAt(i)).contains(text)) {
                return group.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Depth-first search that returns the view itself or the first descendant of the type, or null
     * when there is none.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
