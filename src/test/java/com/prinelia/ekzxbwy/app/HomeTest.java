/*
 * Drives the home page of MainActivity against the server. The tests cover the menu and hot-menu
 * lists, a banner that keeps turning after a pause, and the consult list of the chosen city. They
 * also cover pull-to-refresh after the city code changes, the bundled menus shown when no server
 * answers, the update prompt and the web view screen. Most tests first call loaded, which returns
 * the pull-refresh layout once both menu lists have children, and then awaitConsult, which waits
 * until the consult list shows exactly the given titles in order. Version settings changed on the
 * server are put back in finally blocks.
 */
package com.prinelia.ekzxbwy.app;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.prinelia.ekzxbwy.AppTestBase;
import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.app.presentation.ActionWebViewActivity;
import com.prinelia.ekzxbwy.app.presentation.MainActivity;
import com.prinelia.ekzxbwy.business.presentation.GeneralBusinessGuideActivity;
import com.prinelia.ekzxbwy.sharep.UserSharePreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page, the update prompt, switching city, and the web view screen. */
public class HomeTest extends AppTestBase {

    /**
     * The eight bundled menu entries, expected as they stand when the server is unreachable; the
     * server's menu is this list plus 云服务器租用.
     */
    private static final List<String> MENU = Arrays.asList("公司注册", "代理记账", "商标注册", "社保代缴", "工商变更", "公司注销",
            "税务登记", "银行开户");

    @Test
    public void homeShowsMenusBannerAndConsultListAndRefreshes() throws Exception {
        // Built through an ActivityController rather than launch, so the test can pause and resume
        // the activity later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View home = loaded(main);
        List<String> menu = new ArrayList<>(MENU);
        menu.add("云服务器租用");
        assertEquals(menu, texts(home.findViewById(R.id.mRecyclerMenu)));
        assertEquals(Arrays.asList("代理记账", "社保代缴", "公司注销"), texts(home.findViewById(R.id.mRecyclerHotMenu)));
        View banner = home.findViewById(R.id.mCrystalCycleView);
        waitFor("the banner", () -> banner.getVisibility() == View.VISIBLE);
        ViewPager pages = (ViewPager) ((ViewGroup) banner).getChildAt(0);
        assertEquals(3, pages.getAdapter().getCount());
        // After pause and resume, 5100 ms of simulated time must move the banner to another page,
        // which shows the turning restarts.
        controller.pause().resume();
        int shown = pages.getCurrentItem();
        runFor(5100);
        assertNotEquals("the banner turns again after a pause", shown, pages.getCurrentItem());
        awaitConsult(home, "无锡公司注册流程", "无锡社保缴纳指南");
        // mTextTitle exists only once the update prompt is shown, so null means no prompt while
        // the server's latest version is 100.
        assertNull("no update prompt at the same version", main.findViewById(R.id.mTextTitle));

        // The refresh is detected by a new adapter object on each menu list, compared by identity
        // with the ones kept here.
        RecyclerView.Adapter<?> before = ((RecyclerView) home.findViewById(R.id.mRecyclerMenu)).getAdapter();
        // Only the stored city code changes before the pull, so the 上海 consult list shows the
        // refresh read the code from preferences.
        UserSharePreferences.setCityCode("310000");
        pullToRefresh(home.findViewById(R.id.mPullRefreshLayout));
        awaitConsult(home, "上海公司注册流程");
        waitFor("new menus", () -> ((RecyclerView) home.findViewById(R.id.mRecyclerMenu)).getAdapter() != before);
        assertNotSame(before, ((RecyclerView) home.findViewById(R.id.mRecyclerHotMenu)).getAdapter());
    }

    @Test
    public void serverDownShowsBundledMenusAndNetworkMessage() throws Exception {
        // A ServerSocket on port 0 takes a free port and is closed at once, leaving a port with
        // nothing listening, so every request fails to connect.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        pointAppAt(closed);
        View home = loaded(launch(MainActivity.class));
        assertEquals(MENU, texts(home.findViewById(R.id.mRecyclerMenu)));
        // With no server answer, the hot menu is the first three entries of MENU.
        assertEquals(Arrays.asList("公司注册", "代理记账", "商标注册"), texts(home.findViewById(R.id.mRecyclerHotMenu)));
        waitFor("the failure message", () -> ShadowToast.showedToast("呀，网络访问失败了啊 >_<"));
        assertTrue(ShadowToast.showedToast("请检查您的网络是否正常"));
    }

    @Test
    public void newerServerVersionPromptsUpdate() throws Exception {
        // A latest version of 101 makes the prompt appear, while the 100 put back in finally shows
        // none.
        server.setLatestVersion(101);
        try {
            MainActivity main = launch(MainActivity.class);
            waitFor("the update prompt", () -> main.findViewById(R.id.mTextTitle) != null);
            assertEquals("小白有新版本啦，快来尝鲜吧", text(main.getWindow().getDecorView(), R.id.mTextTitle));
            click(main.getWindow().getDecorView(), R.id.mBtnConfirm);
            Intent browser = nextStarted();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("http://www.appupdate.example/up/dow", browser.getDataString());
        } finally {
            server.setLatestVersion(100);
        }
    }

    @Test
    public void switchingCityReloadsConsultList() throws Exception {
        MainActivity main = launch(MainActivity.class);
        View home = loaded(main);
        // The click listener on the city label is taken as the sign that the open cities have
        // loaded.
        waitFor("the open cities", () -> home.findViewById(R.id.mTextCity).hasOnClickListeners());
        click(home, R.id.mTextCity);
        runFor(500);
        ListView cities = (ListView) main.getWindow().getDecorView().findViewById(R.id.dialogplus_list);
        assertEquals(Arrays.asList("无锡", "上海", "苏州", "南京"), texts(cities));
        // Row 2 is 苏州 in the list asserted above; the child view, its position and id 0 are passed
        // as a real tap would pass them.
        cities.performItemClick(cities.getChildAt(2), 2, 0);
        assertEquals("苏州", UserSharePreferences.getCityName());
        assertEquals("320500", UserSharePreferences.getCityCode());
        assertEquals("苏州", text(home, R.id.mTextCity));
        awaitConsult(home, "苏州代理记账须知", "苏州社保缴纳指南");
    }

    @Test
    public void webViewOpensFromConsultItemAndAgreementLink() throws Exception {
        MainActivity main = launch(MainActivity.class);
        View home = loaded(main);
        awaitConsult(home, "无锡公司注册流程", "无锡社保缴纳指南");
        ListView tools = (ListView) home.findViewById(R.id.mListTools);
        click(tools.getChildAt(0), R.id.mTextContent);
        Intent intent = awaitStarted(ActionWebViewActivity.class);
        String url = intent.getStringExtra("url");
        // The url is the assertion message, so a failure shows what was sent.
        assertTrue(url, url.startsWith("http://api.service.example/app/page/"));
        assertWebView(follow(intent), url, "无锡公司注册流程");

        ((RecyclerView) home.findViewById(R.id.mRecyclerMenu)).findViewHolderForAdapterPosition(0).itemView.performClick();
        GeneralBusinessGuideActivity guide = follow(awaitStarted(GeneralBusinessGuideActivity.class));
        waitFor("the guide", () -> guide.findViewById(R.id.mTextAgree) != null);
        click(guide.getWindow().getDecorView(), R.id.mTextAgree);
        assertWebView(follow(awaitStarted(ActionWebViewActivity.class)), "file:///android_asset/serviceAgreement.html", "用户须知");
    }

    /**
     * Checks the toolbar title and, through Robolectric's WebView shadow, the last url the screen
     * loaded.
     */
    private static void assertWebView(ActionWebViewActivity screen, String url, String title) {
        assertEquals(title, ((Toolbar) screen.findViewById(R.id.mToolbar)).getTitle());
        assertEquals(url, shadowOf((WebView) screen.findViewById(R.id.mWebView)).getLastLoadedUrl());
    }

    /** The home page once both menus show. */
    private static View loaded(MainActivity main) throws Exception {
        // The pull-refresh layout is returned because every home lookup in these tests goes
        // through it.
        View home = main.findViewById(R.id.mPullRefreshLayout);
        waitFor("the home page", () -> ((RecyclerView) home.findViewById(R.id.mRecyclerMenu)).getChildCount() > 0
                && ((RecyclerView) home.findViewById(R.id.mRecyclerHotMenu)).getChildCount() > 0);
        return home;
    }

    private static void awaitConsult(View home, String... titles) throws Exception {
        // List equality means that missing, extra or reordered titles keep the wait going.
        waitFor("the consult list " + Arrays.toString(titles), () -> texts(home.findViewById(R.id.mListTools)).equals(Arrays.asList(titles)));
    }
}
