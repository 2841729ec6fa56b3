/*
 * Drives the home fragment. start shows the loading view and fires four separate domain loads: the
 * business menu, the hot menu, tools and open cities. Each load answers through its own callback,
 * which checks that the view is still active before passing data on. The two menu loads turn
 * result items into HomeMenuModel lists. On success they also save the result text to a file, and
 * on failure they fall back to menus bundled as assets.
 */
package com.prinelia.ekzxbwy.app.presenter;

import android.os.Environment;
import android.util.Log;

import com.prinelia.ekzxbwy.app.contract.HomeContract;
import com.prinelia.ekzxbwy.app.presentation.fragment.HomeFragment;
import com.prinelia.ekzxbwy.domain.AppDomain;
import com.prinelia.ekzxbwy.sharep.UserSharePreferences;
import com.prinelia.ekzxbwy.util.DataStatusCollect;
import com.prinelia.library.base.BaseApp;
import com.prinelia.library.base.BaseFragment;
import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.util.DeviceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页 Fragment 逻辑控制
 */

public class HomePresenter implements HomeContract.Presenter {


    private final HomeContract.View mView;
    private final AppDomain mDomain;

    /**
     * Registers itself on the view at construction, so the view holds its presenter as soon as
     * this object exists.
     */
    public HomePresenter(AppDomain domain, HomeContract.View view) {
        mDomain = domain;
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void start() {

        // Only a BaseFragment view has a loading view, and only the business-menu callback hides
        // it again.
        if (mView instanceof BaseFragment) {
            ((BaseFragment) mView).showLoadingView();
        }
        // Each load reports through its own callback, and nothing here orders them or waits on
        // them.
        loadHomeBusinessINFO();
        loadHotINFO();
        loadWebView();
        loadOpenCity();

    }

    @Override
    public void loadAdvertisementINFO() {
        // Only a successful result that reaches a still-active view is passed on; any other result
        // is dropped without notice.
        mDomain.loadAdvertisementINFO(entity -> {
            if (entity.status == DataStatusCollect.STATUS_SUCCESS && mView.isActive()) {
                mView.processAdvertisement(entity);
            }
        });
    }

    @Override
    public void loadVersionINFO() {
        mDomain.loadVersionINFO(entity -> {
            if (entity.status == DataStatusCollect.STATUS_SUCCESS && mView.isActive()) {
                mView.processVersion(entity);
            }
        });
    }

    @Override
    public void loadHomeBusinessINFO() {

        mDomain.loadBusinessINFO(entity -> {

            // Dismissed before the status or activity checks, so the loading view from start goes
            // away on success and failure alike.
            if (mView instanceof BaseFragment) {
                ((BaseFragment) mView).dismissLoadingView();
            }
            if (entity.status == DataStatusCollect.STATUS_SUCCESS) {
                if (mView.isActive()) {
                    // The result text is saved before the menu is built. The hot-menu load writes
                    // to the same file, so whichever load succeeds last decides what stays.
                    writeBusiness(entity.toString());
                    mView.processHomeMenu(loadBusinessFromHttp(entity));
                }
            } else if (mView.isActive()) {
                // Type 0 selects the bundled business.dat asset as the fallback menu.
                mView.processHomeMenu(loadBusinessFromDAT(0));
            }
        });
    }

    @Override
    public void loadHotINFO() {
        mDomain.loadHotBusinessINFO(entity -> {
            if (entity.status == DataStatusCollect.STATUS_SUCCESS) {
                if (mView.isActive()) {
                    writeBusiness(entity.toString());
                    mView.processHotMenu(loadBusinessFromHttp(entity));
                }
            } else if (mView.isActive()) {
                // Type 1 selects the bundled hotBusiness.dat asset.
                mView.processHotMenu(loadBusinessFromDAT(1));
            }
        });
    }

    //加载 tools 数据
    @Override
    public void loadWebView() {
        String cityCode = UserSharePreferences.getCityCode();
        // An empty stored code is replaced by a fixed default, so the tools request always carries
        // a city code.
        if ("".equals(cityCode)){
            cityCode = "320200";
        }
        mDomain.loadWebViewINFO(cityCode, entity -> {
            if (entity.status == DataStatusCollect.STATUS_SUCCESS) {
                if (mView.isActive()) {
                    mView.processToolsView(entity.items);
                }
            } else {
                // On failure the server message is shown as a toast.
                mView.showToast(entity.message);
            }
        });
    }

    public void loadOpenCity() {
        mDomain.loadOpenCityINFO(result -> {
            // Checks isActive before status, and a failed result does nothing.
            if (mView.isActive()) {
                if (result.status == DataStatusCollect.STATUS_SUCCESS) {
                    mView.showOpenCityView(result.items);
                }
            }
        });
    }


    //解析 HOME 项目菜单
    private Vector<HomeFragment.HomeMenuModel> loadBusinessFromHttp(DataResult result) {
        Vector<HomeFragment.HomeMenuModel> menuModelList = new Vector<>();
        HomeFragment.HomeMenuModel menuModel;
        int length = result.items.size();
        DataItem item;
        for (int i = 0; i < length; i++) {
            item = result.items.getItem(i);
            menuModel = new HomeFragment.HomeMenuModel();
            // Null items are skipped, so the list can be shorter than the result. For example,
            // three items with one null give two menu entries, and zero items give an empty list.
            if (item != null) {
                // 获取资源地
                menuModel.title = item.getString("name");
                menuModel.iconUrl = item.getString("logoUrl");
                menuModel.code = item.getString("code");
                menuModelList.add(menuModel);
            }

        }
        return menuModelList;
    }

    //解析 HOME 项目菜单
    private Vector<HomeFragment.HomeMenuModel> loadBusinessFromDAT(int type) {
        Vector<HomeFragment.HomeMenuModel> menuModelList = new Vector<>();
        HomeFragment.HomeMenuModel menuModel;

        try {
            //获取 JSON 数据
            String mBusinessData;
            // Any type other than 0 reads the hot-menu asset.
            if (type == 0){
                mBusinessData = DeviceUtil.getFromAssets("business.dat");
            }else{
                mBusinessData = DeviceUtil.getFromAssets("hotBusiness.dat");
            }
            //解析 JSON 数据
            JSONObject jsonObject = new JSONObject(mBusinessData);
            //获取业务数据
            DataResult result = new DataResult(jsonObject);

            //获取 业务项
            DataItem item;
            int length = result.items.size();
            for (int i = 0; i < length; i++) {
                item = result.items.getItem(i);
                menuModel = new HomeFragment.HomeMenuModel();
                if (item != null) {
                    // 获取资源地
                    menuModel.title = item.getString("name");
                    menuModel.iconUrl = item.getString("logoUrl");
                    menuModel.code = item.getString("code");
                    menuModelList.add(menuModel);
                }

            }
        } catch (JSONException e) {
            // After a parse error the method still returns the menus built so far, which is an
            // empty list when the asset text is not valid JSON.
            Log.e("getHomeMenu", "getHomeMenu is failed");
        }
        return menuModelList;
    }

    private void writeBusiness(String mStrBusiness) {
        FileOutputStream outputStream = null;
        String fileName = "business.txt";
        try {
            // Writes only while external storage reports mounted, and the target path is the app's
            // internal files directory.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { //检测sdcard是否可用 sdcard
                String pathName = BaseApp.getAppContext().getFilesDir().getAbsolutePath() + File.separator;
                File file = new File(pathName);
                if (!file.exists()) {
                    file.mkdirs();
                }
                outputStream = new FileOutputStream(pathName + fileName);
                // getBytes uses the platform default charset, and the stream opens in overwrite
                // mode, replacing any earlier content.
                outputStream.write(mStrBusiness.getBytes());
                outputStream.close();
            }
        } catch (IOException e) {
            // A failed write still closes the file.
            try {
                if (outputStream != null) outputStream.close();
            } catch (IOException ignored) {
            }
        }

    }
}
