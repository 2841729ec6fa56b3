/*
 * Drives the user tab inside MainActivity and checks the screen or intent that each row, the
 * message icon and the header start, signed in and signed out. Each test launches MainActivity and
 * finds the UserFragment's view with userTab. row builds a row view straight from the list
 * adapter, and clickRow feeds it to performItemClick, so rows can be read and tapped without
 * scrolling. When signed out, rows 0, 1 and 3, the message icon and the header lead to
 * LoginActivity, while rows 2, 4 and 5 still open their screens.
 */
package com.prinelia.ekzxbwy.user;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.prinelia.ekzxbwy.AppTestBase;
import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.app.presentation.MainActivity;
import com.prinelia.ekzxbwy.sharep.UserSharePreferences;
import com.prinelia.ekzxbwy.user.presentation.AboutActivity;
import com.prinelia.ekzxbwy.user.presentation.FeedbackActivity;
import com.prinelia.ekzxbwy.user.presentation.LoginActivity;
import com.prinelia.ekzxbwy.user.presentation.MessageActivity;
import com.prinelia.ekzxbwy.user.presentation.UserDetailActivity;
import com.prinelia.ekzxbwy.user.presentation.UserSettingActivity;
import com.prinelia.ekzxbwy.user.presentation.fragment.UserFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The user tab's header, rows, the screens they open and the sign-in gate. */
public class UserTabTest extends AppTestBase {

    @Test
    public void signedInTabShowsPhoneAndOpensEachRowsScreen() throws Exception {
        String phone = signedInUser();
        View tab = userTab(launch(MainActivity.class));
        // When signed in, the header shows the user's phone until a nickname is set (see
        // newIntentRefreshShowsTheNickName).
        assertEquals(phone, text(tab, R.id.mTextUserName));
        List<String> rows = new ArrayList<>();
        // The six rows together give exactly six texts, so each row shows one title.
        for (int i = 0; i < 6; i++) {
            rows.addAll(texts(row(tab, i)));
        }
        assertEquals(Arrays.asList("公司信息", "我的消息", "联系客服", "账户安全", "意见反馈", "关于我们"), rows);

        clickRow(tab, 0);
        Intent company = awaitStarted(UserDetailActivity.class);
        // Row 0 opens the company form with type 1 and title 公司信息, the same launch that
        // ProfileTest.openCompanyInfo reproduces.
        assertEquals(1, company.getIntExtra("type", -1));
        assertEquals("公司信息", company.getStringExtra("title"));
        assertShows(follow(company), "公司信息");
        clickRow(tab, 1);
        assertShows(follow(awaitStarted(MessageActivity.class)), "消息中心");
        // The message icon in the header opens the same MessageActivity as row 1.
        click(tab, R.id.mImageMessage);
        awaitStarted(MessageActivity.class);
        clickRow(tab, 2);
        // Row 2 starts ACTION_DIAL, which only opens the dialer with the number filled in and
        // places no call.
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        clickRow(tab, 3);
        assertShows(follow(awaitStarted(UserSettingActivity.class)), "设置");
        clickRow(tab, 4);
        assertShows(follow(awaitStarted(FeedbackActivity.class)), "意见反馈");
        clickRow(tab, 5);
        assertShows(follow(awaitStarted(AboutActivity.class)), "关于我们");
        // When signed in, tapping the avatar starts nothing.
        click(tab, R.id.mImageUserHeader);
        assertNull(nextStarted());
    }

    @Test
    public void newIntentRefreshShowsTheNickName() throws Exception {
        signedInUser();
        // The name is stored after signedInUser, so the tab only shows it if newIntent makes
        // MainActivity read it again; otherwise the phone would remain.
        UserSharePreferences.setName("小白");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.newIntent(new Intent(app(), MainActivity.class));
        assertEquals("小白", text(userTab(main.get()), R.id.mTextUserName));
    }

    @Test
    public void signedOutTabGatesRowsBehindLogin() throws Exception {
        View tab = userTab(launch(MainActivity.class));
        assertEquals("登陆/注册", text(tab, R.id.mTextUserName));
        // Company info, messages and account security each show 请先登录 and open the login screen.
        for (int row : new int[]{0, 1, 3}) {
            clickRow(tab, row);
            assertEquals("请先登录", lastToast());
            awaitStarted(LoginActivity.class);
        }
        click(tab, R.id.mImageMessage);
        awaitStarted(LoginActivity.class);
        click(tab, R.id.mImageUserHeader);
        awaitStarted(LoginActivity.class);
        // Rows 2, 4 and 5 need no sign-in: they dial, open feedback and open about as usual.
        clickRow(tab, 2);
        assertEquals(Intent.ACTION_DIAL, nextStarted().getAction());
        clickRow(tab, 4);
        awaitStarted(FeedbackActivity.class);
        clickRow(tab, 5);
        awaitStarted(AboutActivity.class);
    }

    /**
     * Returns the view of the first UserFragment among MainActivity's fragments. The
     * AssertionError makes a missing tab fail the test at once instead of causing a
     * NullPointerException later.
     */
    private static View userTab(MainActivity main) throws Exception {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UserFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no user tab");
    }

    private static View row(View tab, int position) {
        ListView list = (ListView) tab.findViewById(R.id.mListFunction);
        // Passing null as convertView makes the adapter build a fresh row, so any position can be
        // read even if the ListView has not laid it out.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * The position doubles as the id, and performItemClick routes the tap to the list's
     * OnItemClickListener.
     */
    private static void clickRow(View tab, int position) {
        ((ListView) tab.findViewById(R.id.mListFunction)).performItemClick(row(tab, position), position, position);
    }

    /**
     * The failure message lists every text found on the screen, so a wrong screen can be
     * identified from the test report.
     */
    private static void assertShows(Activity screen, String title) {
        assertTrue(title + " in " + texts(screen.getWindow().getDecorView()),
                texts(screen.getWindow().getDecorView()).contains(title));
    }
}
