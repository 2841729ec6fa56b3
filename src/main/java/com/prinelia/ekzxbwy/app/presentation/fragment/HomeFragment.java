/*
 * Shows the home screen: a city label, a message button, an auto-scrolling advertisement carousel,
 * a four-column menu grid, a three-column hot menu grid and a list of web tool links, all inside a
 * pull-to-refresh scroll view. The fragment is the view half of HomeContract. onViewCreated binds
 * the views, then asks the presenter for start data, version info and advertisements, and the
 * presenter answers through the process and show callbacks. A pull gesture reruns the presenter's
 * start, and in this class only processHomeMenu closes the refresh indicator. Menu taps pass state
 * to the business flow through the BusinessOrderBean singleton, and the chosen city is kept in
 * UserSharePreferences.
 */
package com.prinelia.ekzxbwy.app.presentation.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.app.contract.HomeContract;
import com.prinelia.ekzxbwy.app.presentation.ActionWebViewActivity;
import com.prinelia.ekzxbwy.business.bean.BusinessOrderBean;
import com.prinelia.ekzxbwy.business.presentation.GeneralBusinessGuideActivity;
import com.prinelia.ekzxbwy.init.EkzBaseFragment;
import com.prinelia.ekzxbwy.sharep.UserSharePreferences;
import com.prinelia.ekzxbwy.user.presentation.MessageActivity;
import com.prinelia.ekzxbwy.util.DialogPlusManager;
import com.prinelia.ekzxbwy.util.PermissionControl;
import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.data.model.DataItemArray;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.manager.ActivityManager;
import com.prinelia.library.util.AppUtil;
import com.prinelia.library.widget.cycleview.CrystalCycleView;
import com.prinelia.library.widget.cycleview.adapter.CrystalViewHolderCreator;
import com.prinelia.widget.pullrefresh.PtrClassicFrameLayout;
import com.prinelia.widget.pullrefresh.PtrDefaultHandler;
import com.prinelia.widget.pullrefresh.PtrFrameLayout;
import com.prinelia.widget.pullrefresh.PtrHandler;
import com.prinelia.widget.recyclerView.RecyclerView;
import com.prinelia.widget.scrolllist.NoScrollListView;
import com.orhanobut.dialogplus.DialogPlus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class HomeFragment extends EkzBaseFragment implements HomeContract.View {
    /**
     * Set only through setPresenter. It must be non-null before onViewCreated runs, because that
     * method calls start, loadVersionINFO and loadAdvertisementINFO on it at once.
     */
    private HomeContract.Presenter mPresenter;

    /**
     * 视图
     */

    private TextView mTextCity;
    private ImageView mImageMessage;
    private RecyclerView mRecyclerMenu;
    private NoScrollListView mListTools;
    private CrystalCycleView mCrystalCycleView;
    private RecyclerView mRecyclerHotMenu;
    private ScrollView mScrollView;
    private PtrClassicFrameLayout mPullRefreshLayout;

    /**
     * Image URLs for the carousel, taken from the "img" field of each advertisement item; the same
     * list instance is handed to the carousel on every load.
     */
    private List<String> localImages = new ArrayList<>();

    /**
     * Factory with no arguments; the fragment reads nothing from a Bundle.
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    /**
     * Binds every view field and configures the grids, carousel and refresh layout; it must run
     * before any presenter callback, since those callbacks write into these fields.
     */
    private void initView(View mView) {
        mTextCity = (TextView) mView.findViewById(R.id.mTextCity);
        mImageMessage = (ImageView) mView.findViewById(R.id.mImageMessage);
        mRecyclerMenu = (RecyclerView) mView.findViewById(R.id.mRecyclerMenu);
        mListTools = (NoScrollListView) mView.findViewById(R.id.mListTools);
        mCrystalCycleView = (CrystalCycleView) mView.findViewById(R.id.mCrystalCycleView);
        mRecyclerHotMenu = (RecyclerView) mView.findViewById(R.id.mRecyclerHotMenu);
        // Menu items flow four per row and hot items three per row, so eight menu entries fill two
        // rows of four and three hot entries fill one row.
        mRecyclerMenu.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mRecyclerHotMenu.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mScrollView = (ScrollView) mView.findViewById(R.id.mScrollView);
        mPullRefreshLayout = (PtrClassicFrameLayout) mView.findViewById(R.id.mPullRefreshLayout); // 下拉刷新控件
        mCrystalCycleView.setPageIndicator(new int[]{
                R.drawable.ic_page_indicator,
                R.drawable.ic_page_indicator_focused
        })
                .setPageTransformer(CrystalCycleView.Transformer.ZoomOutSlideTransformer);
        // Shows the city last saved in preferences; showOpenCityView later updates both this label
        // and the saved value.
        mTextCity.setText(UserSharePreferences.getCityName());
        mImageMessage.setOnClickListener(v -> {
            // The message screen opens only when the permission check returns true; otherwise the
            // click ends here.
            boolean isLogin = PermissionControl.onClickBusinessPermission(mActivity);
            if (isLogin) {
                startActivity(new Intent(mActivity, MessageActivity.class));
            }
        });
        initRefreshView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before the presenter is called, so its callbacks find non-null fields.
        initView(view);
        mPresenter.start();
        //请求版本信息
        mPresenter.loadVersionINFO();
        //加载系列广告
        mPresenter.loadAdvertisementINFO();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops carousel auto-scrolling while the fragment is not visible; onResume starts it
        // again.
        mCrystalCycleView.stopTurning();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-scrolling starts again when the fragment is shown again.
        mCrystalCycleView.startTurning(5000);
    }

    /**
     * 刷新视图
     */

    private void initRefreshView() {
        // 默认显示上次刷新的时间
        mPullRefreshLayout.setLastUpdateTimeRelateObject(this);
        mPullRefreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Ignores the content argument and tests the scroll view instead, so a pull starts
                // a refresh only when the scroll view is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView, header);
            }

            // Only the start request is repeated; version and advertisement data are not reloaded
            // on pull, and the indicator stays open until processHomeMenu calls refreshComplete.
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // 刷新检测
                mPresenter.start();
            }
        });
        // 下拉刷新的配置
        mPullRefreshLayout.setResistance(1.7f);  //阻力
        mPullRefreshLayout.setRatioOfHeaderHeightToRefresh(1.2f); //触发刷新时移动的位置比
        mPullRefreshLayout.setDurationToClose(200); //回弹延时
        mPullRefreshLayout.setDurationToCloseHeader(1000);  //头部回弹时间
        mPullRefreshLayout.setPullToRefresh(false);  //松手后才刷新
        mPullRefreshLayout.setKeepHeaderWhenRefresh(true); //刷新时保持头部
    }

    /**
     * Left empty; this screen's data is requested from onViewCreated and from the refresh handler.
     */
    @Override
    protected void onLoadData() {

    }

    //处理版本信息
    @Override
    public void processVersion(DataResult mDataResult) {
        // Reads the server's version code as a string from the "code" field; Integer.valueOf
        // throws NumberFormatException if it is not a decimal integer.
        String mVersionCode = mDataResult.detailinfo.getString("code");
        // The dialog appears only when the installed code is strictly lower. Installed 12 against
        // server "13" shows it, while 13 against "13" or 14 against "13" does nothing.
        if ((AppUtil.appVersionCode() < Integer.valueOf(mVersionCode))) {
            // The dialog is built on the activity that ActivityManager reports as current, not on
            // this fragment's host.
            DialogPlusManager manager = new DialogPlusManager(ActivityManager.getCurrentActivity());
            DialogPlus dialogPlus = manager.getConfirmDialogPlus(false);
            TextView mTextTitle = ((TextView) dialogPlus.getHolderView().findViewById(R.id.mTextTitle));
            mTextTitle.setText("小白有新版本啦，快来尝鲜吧");
            dialogPlus.getHolderView().findViewById(R.id.mBtnCancel).setOnClickListener(view -> dialogPlus.dismiss());
            // Confirm opens the download address in whatever app handles ACTION_VIEW for it, then
            // closes the dialog; cancel only closes it.
            dialogPlus.getHolderView().findViewById(R.id.mBtnConfirm).setOnClickListener(view -> {
                Uri uri = Uri.parse("http://www.appupdate.example/up/dow");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                dialogPlus.dismiss();
            });
            dialogPlus.show();
        }
    }

    //处理首页广告视图
    @Override
    public void processAdvertisement(DataResult mDataResult) {
        //处理广告图片进去
        // The list is emptied first, so a reload on a recreated view shows each image once.
        localImages.clear();
        // One carousel page per advertisement item, in server order: three items give three pages,
        // and no items give an empty page list.
        for (int i = 0; i < mDataResult.items.size(); i++) {
            localImages.add(mDataResult.items.getItem(i).getString("img"));
        }

        //初始化视图进去
        mCrystalCycleView.setVisibility(View.VISIBLE);
        mCrystalCycleView.setPages(new CrystalViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new NetworkImageHolderView();
            }
        }, localImages);
        // The carousel advances every 5000 ms until onPause stops it; onResume restarts it.
        mCrystalCycleView.startTurning(5000);
    }

    /**
     * 处理首页菜单
     *
     * @param menuModels
     */
    @Override
    public void processHomeMenu(final Vector<HomeMenuModel> menuModels) {
        // 默认等到数据加载成功才关闭刷新
        mPullRefreshLayout.refreshComplete();
        // A new adapter is set on every delivery, so a refresh replaces the grid contents with the
        // new vector.
        mRecyclerMenu.setAdapter(new HomeMenuAdapter(getContext(), menuModels));
        mRecyclerMenu.setOnItemClickListener((view, position) -> {
            // The network is checked at tap time, not at load time, so a grid shown earlier still
            // refuses taps while offline.
            if (!isNetworkAvailable()) {
                toast("请检查网络是否连接");
            } else {
                HomeMenuModel model = menuModels.get(position);
                // The "cloudServersLease" code only shows a notice and starts nothing.
                if (model.code.equals("cloudServersLease")) {
                    toast("该业务即将上线");
                } else {
                    // Starts the guide screen with the tapped title, then resets the shared
                    // BusinessOrderBean singleton and stores the tapped code in it, so no field
                    // from an earlier order stays set.
                    GeneralBusinessGuideActivity.showClass(mActivity, model.title);
                    BusinessOrderBean.getInstance().clear();
                    BusinessOrderBean.getInstance().businessCode = model.code;
                }
            }
        });
    }

    /**
     * 处理首页热门菜单
     *
     * @param menuModels
     */
    @Override
    public void processHotMenu(final Vector<HomeMenuModel> menuModels) {
        // Works like the main menu grid, with three differences: no code is blocked, the shared
        // order is reset before the guide screen is started, and refreshComplete is not called.
        mRecyclerHotMenu.setAdapter(new HomeMenuAdapter(getContext(), menuModels));
        mRecyclerHotMenu.setOnItemClickListener((view, position) -> {
            if (!isNetworkAvailable()) {
                toast("请检查网络是否可用");
            } else {
                HomeMenuModel model = menuModels.get(position);
                BusinessOrderBean.getInstance().clear();
                BusinessOrderBean.getInstance().businessCode = model.code;
                GeneralBusinessGuideActivity.showClass(mActivity, model.title);
            }
        });
    }

    @Override
    public void showToast(String msg) {
        toast(msg);
    }

    @Override
    public boolean isActive() {
        // True only while the fragment is attached to an activity, so callers can tell whether
        // view updates are still possible.
        return this.isAdded();
    }

    @Override
    public void setPresenter(HomeContract.Presenter mPresenter) {
        // Must be called before the view is created; see onViewCreated.
        this.mPresenter = mPresenter;
    }

    /**
     * Serializable menu entry filled from server data; the grids and click handlers in this class
     * read its title, code and iconUrl.
     */
    public static class HomeMenuModel implements Serializable {
        public String title;
        public String code;
        public String iconUrl;
        public long id;
        public int type;

        public HomeMenuModel(int iconRes, String title) {
            this.title = title;
        }

        public HomeMenuModel() {
        }
    }

    /**
     * 为RecyclerView建立一个自定义视图ViewHolder
     */
    static class MenuViewHolder extends RecyclerView.ViewHolder {
        protected ImageView mImageMenu;
        protected TextView mTextMenu;

        /**
         * Looks up the icon and label once per holder, so binding does not search the view tree
         * again.
         */
        public MenuViewHolder(View itemView) {
            super(itemView);
            mImageMenu = ((ImageView) itemView.findViewById(R.id.mImageMenu));
            mTextMenu = ((TextView) itemView.findViewById(R.id.mTextMenu));
        }
    }

    /**
     * RecyclerView的适配器
     */
    public static class HomeMenuAdapter extends RecyclerView.Adapter<MenuViewHolder> {
        private Context context;
        /**
         * The constructor replaces this with the caller's vector, and the adapter reads that same
         * vector, so later changes to it show on the next bind.
         */
        private Vector<HomeMenuModel> data = new Vector<>();

        public HomeMenuAdapter(Context context, Vector<HomeMenuModel> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public MenuViewHolder onCreateViewHolder(ViewGroup viewGroup) {
            // The layout depends only on list size: exactly three entries use the hot menu item
            // layout, and any other count, zero or four included, uses the home menu item layout.
            return data.size() == 3 ? new MenuViewHolder(LayoutInflater.from(context).inflate(R.layout.item_hot_menu, viewGroup, false)) :
                    new MenuViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_menu, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(MenuViewHolder menuViewHolder, int i) {
            HomeMenuModel model = data.get(i);
            menuViewHolder.mTextMenu.setText(model.title);
            // Glide loads iconUrl asynchronously, centre-crops it and fades it into the icon view;
            // a reused holder gets the new request.
            Glide.with(context).load(model.iconUrl).centerCrop().crossFade().into(menuViewHolder.mImageMenu);
        }

        @Override
        public int getItemCount() {
            // The grid shows every entry of the vector, with no paging.
            return data.size();
        }
    }

    /**
     * 处理首页工具栏
     */
    @Override
    public void processToolsView(DataItemArray array) {
        // Keeps only tools whose wvModule is 6: for modules 6, 3 and 6 the list shows two rows,
        // and an empty input gives an empty list.
        DataItemArray arrayConsult = new DataItemArray();
        for (int i = 0; i < array.size(); i++) {
            if (array.getItem(i).getInt("wvModule") == 6) {
                arrayConsult.add(array.getItem(i));
            }
        }
        // A new adapter on each call replaces any earlier tool rows.
        mListTools.setAdapter(new ConsultAdapter(mActivity, arrayConsult));
    }

    /**
     * 处理打开对应的城市
     */
    @Override
    public void showOpenCityView(DataItemArray array) {
        // The click handler is registered only when the city list arrives, so before that a tap on
        // the label opens no dialog.
        mTextCity.setOnClickListener(v -> {
            DialogPlusManager manager = new DialogPlusManager(getActivity());
            // The selection handler reads the same array that fills the dialog, so position maps
            // straight to an item.
            DialogPlus dialogPlus = manager.getItemsDialogPlus(array, "0", false,
                    (dialog, o, view, position) -> {
                        DataItem dataItem = array.getItem(position);
                        // For a null item nothing is saved and the dialog is simply closed.
                        if (dataItem != null) {
                            String cityName = dataItem.getString("cityName");
                            String cityCode = dataItem.getString("cityCode");
                            mTextCity.setText(cityName);
                            UserSharePreferences.setCityName(cityName);
                            UserSharePreferences.setCityCode(cityCode);
                            // The label, the stored name and the stored code are all updated
                            // before loadWebView runs.
                            mPresenter.loadWebView();
                        }
                        dialog.dismiss();
                    });
            dialogPlus.show();
        });

    }

    /**
     * 处理工具栏数据
     */

    public class ConsultAdapter extends BaseAdapter {
        /**
         * The constructor replaces this with the caller's array, and rows read from it directly.
         */
        private DataItemArray array = new DataItemArray();
        private Context mContext;

        public ConsultAdapter(Context mContext, DataItemArray array) {
            this.array = array;
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return array.size();
        }

        @Override
        public Object getItem(int position) {
            return array.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, not stable item ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // Holder reuse: a new row is inflated only when the list offers no recycled view, and
            // its holder travels in the view tag.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_consult, null);
                mViewHolder.mTextContent = (TextView) convertView.findViewById(R.id.mTextContent);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            DataItem item = array.getItem(position);
            if (item != null) {
                mViewHolder.mTextContent.setText(item.getString("wvTitle"));
                // Each bind sets a fresh listener that captures this row's item, so a recycled row
                // opens its current tool's URL and title, not the previous row's.
                mViewHolder.mTextContent.setOnClickListener(view ->
                        ActionWebViewActivity.showClass(mActivity, item.getString("wvUrl"), item.getString("wvTitle")));
            }
            return convertView;
        }

        /**
         * Caches the text view of one row.
         */
        class ViewHolder {
            public TextView mTextContent;
        }

    }

    /**
     * 检查是否有网络
     */

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = ((ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE));
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // unavailable.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isAvailable();
    }

}
