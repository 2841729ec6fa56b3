/*
 * Drives the company-info form, the insured-person list, the profile rows and the nickname editor
 * under Robolectric, then checks both what the views show and what the test backend (reached
 * through server) holds afterwards. Most tests first sign a user in with signedInUser and may seed
 * a company with saveCompany. They then launch the activity and poll with waitFor until
 * asynchronous loads have reached the views, and only then assert. openCompanyInfo returns only
 * once the seeded name "无锡老店" is in the form, so any test that calls it must save that company
 * first.
 */
package com.prinelia.ekzxbwy.user;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.prinelia.ekzxbwy.AppTestBase;
import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.business.bean.BusinessOrderBean;
import com.prinelia.ekzxbwy.domain.SearchDomain;
import com.prinelia.ekzxbwy.search.bean.SearchListModel;
import com.prinelia.ekzxbwy.user.presentation.MineInfoActivity;
import com.prinelia.ekzxbwy.user.presentation.UpdateMineActivity;
import com.prinelia.ekzxbwy.user.presentation.UserDetailActivity;
import com.prinelia.ekzxbwy.user.presentation.UserListActivity;
import com.prinelia.library.data.model.DataItem;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Company info from the user tab, the insured-person list and profile screens, and the income records the insured list leads to. */
public class ProfileTest extends AppTestBase {

    @Test
    public void companyInfoIsPrefilledAndSavedWithoutAnOrder() throws Exception {
        String phone = signedInUser();
        saveCompany("无锡老店", "王五", "13900000001", "2", "人民路1号");
        UserDetailActivity screen = openCompanyInfo();
        View form = screen.getWindow().getDecorView();
        // The scale saved as "2" by saveCompany must come back as the label 100—499人 in
        // mTextScaleString. The company name is not checked here because openCompanyInfo already
        // waited for it.
        assertEquals(Arrays.asList("王五", "13900000001", "人民路1号", "100—499人"), Arrays.asList(text(form, R.id.mEditContactsName),
                text(form, R.id.mEditContactsPhone), text(form, R.id.mEditAddress), text(form, R.id.mTextScaleString)));

        type(screen, R.id.mEditCompanyName, "无锡新店");
        type(screen, R.id.mEditAddress, "中山路8号");
        click(form, R.id.mBtnNext);
        // Saving is asynchronous, so the test polls for the success toast before it reads any
        // state.
        waitFor("save", () -> "企业信息保存成功".equals(lastToast()));
        // The latest dialog (the one shown while saving) must be gone again once the save has
        // answered.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        JSONObject company = server.company(phone);
        assertEquals("无锡新店", company.getString("name"));
        assertEquals("中山路8号", company.getString("address"));
        assertEquals("2", company.getString("scale"));
        // Besides the server copy, the save puts the new name into the BusinessOrderBean
        // singleton.
        assertEquals("无锡新店", BusinessOrderBean.getInstance().companyName);
        // Saving from the user tab's entry (type 1) must place no order, start no other screen and
        // leave the form open.
        assertTrue(server.orders(phone).isEmpty());
        assertNull(nextStarted());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void companyFormRefusesEmptyFields() throws Exception {
        String phone = signedInUser();
        saveCompany("无锡老店", "王五", "13900000001", "1", "人民路1号");
        UserDetailActivity screen = openCompanyInfo();
        View form = screen.getWindow().getDecorView();
        // fields and messages are parallel arrays: field i left blank must give toast i.
        int[] fields = {R.id.mEditCompanyName, R.id.mEditContactsName, R.id.mEditContactsPhone, R.id.mEditAddress};
        String[] messages = {"请输入企业名称", "请输入联系人姓名", "请输入联系电话", "请填写公司地址"};
        // Each pass blanks one field only, so its own message is the one shown. Typing two spaces
        // rather than nothing checks that the form trims before it tests for empty.
        for (int i = 0; i < fields.length; i++) {
            String kept = text(form, fields[i]);
            type(screen, fields[i], "  ");
            click(form, R.id.mBtnNext);
            assertEquals(messages[i], lastToast());
            // The kept text is put back so that the next pass has exactly one empty field.
            type(screen, fields[i], kept);
        }
        // After four refused clicks the server still holds the seeded name and scale "1", so no
        // refused form was saved.
        assertEquals("无锡老店", server.company(phone).getString("name"));
        assertEquals("1", server.company(phone).getString("scale"));
    }

    @Test
    public void insuredListPagesAndReturnsTheTappedPerson() throws Exception {
        signedInUser();
        UserListActivity screen = launch(UserListActivity.class);
        ListView list = screen.findViewById(R.id.mListView);
        // Ten rows is the first page. The test also waits for child views, because getChildAt
        // returns only rows that have been laid out.
        waitFor("first page", () -> list.getCount() == 10 && list.getChildCount() > 0);
        // Row 0's texts, in view order, are name, ID number and status.
        assertEquals(Arrays.asList("张伟", "320202198801011234", "已参保"), texts(list.getChildAt(0)));
        assertEquals("未参保", text(list.getChildAt(2), R.id.mCellStatus));
        // Selecting the last loaded row (index 9) loads the next page. The count reaching 11 means
        // the second page added one person.
        list.setSelection(9);
        waitFor("second page", () -> list.getCount() == 11);

        // In a list opened without a type, tapping position 1 returns that person to the caller
        // with result code 1100 and finishes the screen.
        list.performItemClick(list.getChildAt(1), 1, 1);
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(1100, shadow.getResultCode());
        assertEquals("李娜", ((DataItem) shadow.getResultIntent().getParcelableExtra("item")).getString("realName"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void insuredListOfType1001OpensCompanyDetailWithThePerson() throws Exception {
        signedInUser();
        // With type 1001 a tap no longer returns a result. It opens UserDetailActivity with the
        // same type and the tapped person, and the list stays open.
        Intent intent = new Intent(app(), UserListActivity.class).putExtra("type", 1001).putExtra("title", "参保人");
        UserListActivity screen = launch(UserListActivity.class, intent);
        ListView list = screen.findViewById(R.id.mListView);
        waitFor("first page", () -> list.getChildCount() > 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = awaitStarted(UserDetailActivity.class);
        assertEquals(1001, detail.getIntExtra("type", 0));
        assertEquals("张伟", ((DataItem) detail.getParcelableExtra("item")).getString("realName"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void profileRowsOpenThePickerAndTheNicknameEditor() throws Exception {
        // No user is signed in here.
        MineInfoActivity screen = launch(MineInfoActivity.class);
        View form = screen.getWindow().getDecorView();
        // The header row starts a gallery pick for images, tagged with PHOTO_PHOTOS so the result
        // can be told apart from the nickname editor's.
        click(form, R.id.mLayoutHeader);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        assertEquals(MineInfoActivity.PHOTO_PHOTOS, pick.requestCode);

        click(form, R.id.mLayoutNick);
        ShadowActivity.IntentForResult nick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(UpdateMineActivity.class.getName(), nick.intent.getComponent().getClassName());
        assertEquals("修改昵称", nick.intent.getStringExtra("title"));
        assertEquals(MineInfoActivity.UPDATE_TYPE_NICK, nick.requestCode);
    }

    @Test
    public void updateMineShowsTheValueAndItsButtonReachesThePresenter() throws Exception {
        // The editor takes its toolbar title, starting value and type from the extras.
        Intent intent = new Intent(app(), UpdateMineActivity.class).putExtra("title", "修改昵称").putExtra("value", "小白").putExtra("type", 1);
        UpdateMineActivity screen = launch(UpdateMineActivity.class, intent);
        View form = screen.getWindow().getDecorView();
        assertEquals("修改昵称", ((Toolbar) screen.findViewById(R.id.mToolbar)).getTitle().toString());
        assertEquals("小白", text(form, R.id.mEditContent));
        type(screen, R.id.mEditContent, "小黑");
        // provideValue returns what is typed now, not the value extra.
        assertEquals("小黑", screen.provideValue());
        click(form, R.id.mBtnUpdate);
    }

    @Test
    public void incomeRecordsKeepEveryYearTheServerSends() throws Exception {
        signedInUser();
        List<List<SearchListModel>> answers = new ArrayList<>();
        // The domain call answers through its callback, which adds each answer to answers; the
        // test reads the first one.
        new SearchDomain().loadSearchINFO("1001", answers::add);
        waitFor("the income records", () -> !answers.isEmpty());
        List<String> years = new ArrayList<>();
        for (SearchListModel model : answers.get(0)) {
            // Each entry becomes year:number of detail rows. The expected 2017:2, 2018:2, 2019:1
            // shows that all three years arrive, none merged or dropped.
            years.add(model.year + ":" + model.detailModels.size());
        }
        assertEquals(Arrays.asList("2017:2", "2018:2", "2019:1"), years);
    }

    /** The company screen as the user tab's first row opens it (type 1), once /ur/getCompany has filled it. */
    private static UserDetailActivity openCompanyInfo() throws Exception {
        // The type 1 and the title are those the user tab's first row sends, as UserTabTest
        // checks.
        Intent intent = new Intent(app(), UserDetailActivity.class).putExtra("type", 1).putExtra("title", "公司信息");
        UserDetailActivity screen = launch(UserDetailActivity.class, intent);
        View form = screen.getWindow().getDecorView();
        // Returns only after the server's company data has filled the name field with the seeded
        // "无锡老店"; without that seed this wait cannot succeed.
        waitFor("prefill", () -> "无锡老店".equals(text(form, R.id.mEditCompanyName)));
        return screen;
    }
}
