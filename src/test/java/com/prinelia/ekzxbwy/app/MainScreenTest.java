/*
 * Checks the frame of MainActivity: three tab labels, the fragment class the pager adapter gives
 * for each position, and the singleTask launch mode read from the manifest. It also checks that a
 * pay extra delivered as a new intent switches to the orders tab. The back key must leave the app
 * only when pressed twice within two seconds.
 */
package com.prinelia.ekzxbwy.app;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.prinelia.ekzxbwy.AppTestBase;
import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.app.presentation.MainActivity;
import com.prinelia.ekzxbwy.app.presentation.fragment.HomeFragment;
import com.prinelia.ekzxbwy.business.presentation.fragment.OrderStatusFragment;
import com.prinelia.ekzxbwy.sharep.UserSharePreferences;
import com.prinelia.ekzxbwy.user.presentation.fragment.UserFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main screen's three tabs, the pay extra that opens the orders tab, and back twice to leave. */
public class MainScreenTest extends AppTestBase {

    @Test
    public void threeTabsAndPayExtraOpensOrders() throws Exception {
        signedInUser();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        // The labels are read from the second child of the pager's parent, so this assertion
        // depends on that layout order.
        assertEquals(Arrays.asList("首页", "订单", "我的"), texts(((ViewGroup) pager.getParent()).getChildAt(1)));
        assertTrue(adapter.getItem(0) instanceof HomeFragment);
        assertTrue(adapter.getItem(1) instanceof OrderStatusFragment);
        assertTrue(adapter.getItem(2) instanceof UserFragment);
        assertEquals(0, pager.getCurrentItem());

        // With singleTask, the second intent below reaches the running activity through
        // controller.newIntent instead of a new instance.
        ActivityInfo info = app().getPackageManager().getActivityInfo(new ComponentName(app(), MainActivity.class), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        // The name is stored before the new intent, and the user tab must show it afterwards.
        UserSharePreferences.setName("小白用户");
        controller.newIntent(new Intent(app(), MainActivity.class).putExtra("pay", "pay"));
        assertEquals(1, pager.getCurrentItem());
        assertEquals("小白用户", text(main.getWindow().getDecorView(), R.id.mTextUserName));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        MainActivity main = launch(MainActivity.class);
        // The first back press only warns with a toast and keeps the activity.
        back(main);
        assertEquals("再次点击退出程序", lastToast());
        assertFalse(main.isFinishing());
        // After 2000 ms the window has closed, so the next press counts as a first one again and
        // adds exactly one toast.
        runFor(2000);
        int shown = ShadowToast.shownToastCount();
        back(main);
        assertEquals("a back after 2 s only warns again", shown + 1, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        // A press right after the warned one finishes the activity.
        back(main);
        assertTrue(main.isFinishing());
    }

    /**
     * Sends key-down and then key-up, as a real press does, so the activity sees a whole back
     * press whichever event it acts on.
     */
    private static void back(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
