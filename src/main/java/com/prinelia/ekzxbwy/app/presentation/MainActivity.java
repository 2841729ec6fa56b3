/*
 * Hosts three tabs (home, order status and user) in a ViewPager tied to a TabLayout, and builds
 * each fragment the first time the pager asks. A new intent with stored credentials shows a
 * loading view and refreshes the user and order fragments; onComplete hides the view after two
 * completions. Back must be pressed twice within two seconds to leave. A push tag is registered
 * fifteen seconds after creation.
 */
package com.prinelia.ekzxbwy.app.presentation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinelia.ekzxbwy.Injection;
import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.app.presentation.fragment.HomeFragment;
import com.prinelia.ekzxbwy.app.presenter.HomePresenter;
import com.prinelia.ekzxbwy.business.presentation.fragment.OrderStatusFragment;
import com.prinelia.ekzxbwy.init.EkzBaseParamActivity;
import com.prinelia.ekzxbwy.interfaces.OnNoticeActivityListener;
import com.prinelia.ekzxbwy.sharep.UserSharePreferences;
import com.prinelia.ekzxbwy.user.presentation.fragment.UserFragment;
import com.prinelia.ekzxbwy.util.EKZCore;
import com.prinelia.library.log.Logger;
import com.umeng.message.PushAgent;

public class MainActivity extends EkzBaseParamActivity implements OnNoticeActivityListener{

    protected TabLayout mTabLayout;
    protected ViewPager mViewPager;
    /**
     * mTitles and mImages are indexed by the same position and must stay equal in length;
     * mTitles.length (3) sets the page count.
     */
    private int[] mTitles = new int[]{R.string.tab_main,R.string.tab_search, R.string.tab_user};
    private int[] mImages = new int[]{R.drawable.tab_home,R.drawable.tab_message, R.drawable.tab_mine};

    protected UserFragment mUserFragment;
    protected HomeFragment mHomeFragment;
    private OrderStatusFragment mOrderStatusFragment;
    FragmentPagerAdapter adapter;

    /**
     * Counts refreshes reported through onComplete since onNewIntent last reset it.
     */
    private int refreshComplete = 0;
    /**
     * True for two seconds after a first back press; while it is set, the next back press reaches
     * the system.
     */
    private boolean isExit = false;

    @Override
    protected void onInitParams(Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initView();
        initUmengTag();
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mTabLayout = (TabLayout) findViewById(R.id.mTabLayout);
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()){
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;
                switch (position) {
                    case 0:
                        // Fragments are kept in fields so the pager always gets the same instance
                        // back. The HomePresenter is built only with the first HomeFragment and is
                        // not stored here.
                        if (mHomeFragment ==null) {
                            mHomeFragment = HomeFragment.newInstance();
                            new HomePresenter(Injection.provideAppDomain(),mHomeFragment);
                        }
                        fragment = mHomeFragment;
                        break;
                    case 1:
                        if (mOrderStatusFragment == null) {
                            mOrderStatusFragment = OrderStatusFragment.newInstance();
                        }
                        fragment = mOrderStatusFragment;
                        break;
                    case 2:
                        if(mUserFragment == null){
                            mUserFragment = UserFragment.newInstance();
                        }
                        fragment = mUserFragment;
                        break;
                    default:
                        // getCount is 3, so only positions 0 to 2 arrive; any other position gets
                        // an empty Fragment rather than null.
                        fragment = new Fragment();
                        break;

                }
                return fragment;
            }



            @Override
            public int getCount() {
                return mTitles.length;
            }
        };


        // A limit of 2 on each side covers all three tabs, so no page is destroyed on switching;
        // from tab 0, for example, tabs 1 and 2 stay alive.
        mViewPager.setOffscreenPageLimit(2);//预加载

        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);

        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i));
            }
        }

        mViewPager.setCurrentItem(0);
    }

    private View getTabView(int position) {
        View v;
            // The third tab uses tab_item_big; both layouts must contain the image and title ids.
            if(position == 2){
                v = LayoutInflater.from(this).inflate(R.layout.tab_item_big, null);
            }else {
                v = LayoutInflater.from(this).inflate(R.layout.tab_item, null);
            }

            ImageView img = (ImageView) v.findViewById(R.id.image);
            TextView txt = (TextView) v.findViewById(R.id.title);
            img.setImageResource(mImages[position]);
            txt.setText(mTitles[position]);

        return v;
    }

    /**
     * super is not called, so nothing is written into outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * 配置友盟推送标签
     */
    private void initUmengTag(){
        // The 15-second wait runs on a main-thread Handler, while the tag registration runs on a
        // new background thread. Any exception there is logged and dropped.
        new Handler().postDelayed(() -> {
            new Thread(()->{
                try {
                    // The stored city code is tagged unless it is empty or the literal string
                    // "null", in which case the fixed code below is used.
                    if (!TextUtils.isEmpty(UserSharePreferences.getCityCode()) && !UserSharePreferences.getCityCode().equals("null")){
                        PushAgent.getInstance(getApplicationContext()).getTagManager().add("member", UserSharePreferences.getCityCode());
                    }else {
                        PushAgent.getInstance(getApplicationContext()).getTagManager().add("member", "320200");
                    }

                }catch (Exception e){
                    Logger.e(e.toString());
                }

            }).start();

        }, EKZCore.Umeng_Wait_Time);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A refresh happens only when both a user name and a password are stored. The counter is
        // reset so that two onComplete calls close the loading view.
        if (!"".equals(UserSharePreferences.getUserName()) && !"".equals(UserSharePreferences.getPassword())) {
            showLoadingView();
            refreshComplete = 0;
            if (mUserFragment != null && mOrderStatusFragment != null) {
                mUserFragment.onRefresh();
                mOrderStatusFragment.onRefresh();
            }
        }
        // An extra "pay" equal to "pay" switches the pager to tab 1, the order status page.
        if (intent.getStringExtra("pay") != null && intent.getStringExtra("pay").equals("pay")) {
            mViewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onComplete() {
        refreshComplete++;
        // Exactly two completions, one per refreshed fragment, hide the loading view; later calls
        // do nothing.
        if (refreshComplete == 2)
            dismissLoadingView();

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the ACTION_DOWN of a first back press is held back from super; key-up events and
        // other keys always go through.
        boolean isDispatch = false;
        // 首次按下返回键只提示，2秒内再次按下才交给系统处理
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN && !isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再次点击退出程序", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Clears the flag after 2000 ms, so a later back press only shows the warning
                    // again.
                    isExit = false;

                }
            }, 2000);
        } else {
            isDispatch = super.dispatchKeyEvent(event);
        }

        return isDispatch;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
