/*
 * Shows a three-column grid of business menu entries and opens the matching guide screen when one
 * is tapped. The list is requested through AppDomain; a status of 0 fills the grid from the server
 * result, and any other status rebuilds it from the bundled business.dat asset. Both loaders clear
 * and refill the shared menuModels vector, and the click handler reads the tapped position from
 * that same vector. Before a guide opens, the singleton BusinessOrderBean is reset and given the
 * chosen item's id, type and code.
 */
package com.prinelia.ekzxbwy.app.presentation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;

import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.app.presentation.fragment.HomeFragment;
import com.prinelia.ekzxbwy.business.bean.BusinessOrderBean;
import com.prinelia.ekzxbwy.business.presentation.BuySocialGuideActivity;
import com.prinelia.ekzxbwy.business.presentation.GeneralBusinessGuideActivity;
import com.prinelia.ekzxbwy.domain.AppDomain;
import com.prinelia.ekzxbwy.init.EkzBaseActivity;
import com.prinelia.ekzxbwy.util.DataStatusCollect;
import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.util.DeviceUtil;
import com.prinelia.widget.recyclerView.RecyclerView;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreBusinessActivity extends EkzBaseActivity {

    /**
     * Only this type value routes a tap to the social purchase guide, which is keyed by the item's
     * code; every other type opens the general guide, which is keyed by its id.
     */
    public static final int PROCESS_BUSINESS_TYPE = 0;
    /**
     * Both loaders rebuild this vector, and the click handler indexes it by adapter position. Null
     * items are skipped while it is filled, so position 2 in the grid is element 2 here.
     */
    Vector<HomeFragment.HomeMenuModel> menuModels = new Vector<>();
    protected RecyclerView mRecyclerMenu;


    AppDomain mDomain;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_business);

        setTitle(getStrings(R.string.title_business_more));

        mDomain = new AppDomain();

        mRecyclerMenu = (RecyclerView) findViewById(R.id.mRecyclerMenu);
        mRecyclerMenu.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerMenu.setOnItemClickListener((view, position) -> {

            HomeFragment.HomeMenuModel model = menuModels.get(position);
            if (model.type == PROCESS_BUSINESS_TYPE) {

                BuySocialGuideActivity.showClass(this, model.code, model.type, model.title);

                // The singleton is cleared before the new id, type and code are written, so no
                // field from an earlier order carries into this one.
                BusinessOrderBean.getInstance().clear();
                BusinessOrderBean.getInstance().id = model.id;
                BusinessOrderBean.getInstance().businessType = model.type;
                BusinessOrderBean.getInstance().businessCode = model.code;

            } else {

                GeneralBusinessGuideActivity.showClass(this, model.id, model.type, model.title);

                BusinessOrderBean.getInstance().clear();
                BusinessOrderBean.getInstance().id = model.id;
                BusinessOrderBean.getInstance().businessType = model.type;
                BusinessOrderBean.getInstance().businessCode = model.code;
            }

        });

        // The grid stays empty until the callback below installs an adapter.
        loadHomeBusinessINFO();


    }

    public void loadHomeBusinessINFO() {

        // Either branch installs an adapter, so the grid is filled whether or not the server
        // request succeeds.
        mDomain.loadBusinessINFO(entity -> {
            if (entity.status == DataStatusCollect.STATUS_SUCCESS) {
                HomeFragment.HomeMenuAdapter adapter = new HomeFragment.HomeMenuAdapter(this, loadBusinessFromHttp(entity));
                mRecyclerMenu.setAdapter(adapter);
            } else {
                HomeFragment.HomeMenuAdapter adapter = new HomeFragment.HomeMenuAdapter(this, loadBusinessFromDAT());
                mRecyclerMenu.setAdapter(adapter);
            }
        });

    }

    /**
     * Turns each non-null server item into a menu model, reading name, logoUrl, id, type and code.
     * The shared vector is returned, not a fresh list.
     */
    private Vector<HomeFragment.HomeMenuModel> loadBusinessFromHttp(DataResult result) {
        menuModels.clear();
        for (int i = 0; i < result.items.size(); i++) {
            DataItem item = result.items.getItem(i);
            HomeFragment.HomeMenuModel model = new HomeFragment.HomeMenuModel();
            if (item != null) {
                String title = item.getString("name");
                String iconUrl = item.getString("logoUrl");
                long id = item.getLong("id");
                int type = item.getInt("type");
                String code = item.getString("code");

                model.title = title;
                model.iconUrl = iconUrl;
                model.id = id;
                model.type = type;
                model.code = code;
                menuModels.add(model);
            }
        }
        return menuModels;
    }

    private Vector<HomeFragment.HomeMenuModel> loadBusinessFromDAT() {

        try {
            menuModels.clear();
            // The bundled asset is parsed into the same DataResult shape as the server reply, so
            // the field mapping below matches loadBusinessFromHttp.
            String mBusinessData = DeviceUtil.getFromAssets("business.dat");
            JSONObject jsonObject = new JSONObject(mBusinessData);
            DataResult result = new DataResult(jsonObject);
            for (int i = 0; i < result.items.size(); i++) {
                DataItem item = result.items.getItem(i);
                HomeFragment.HomeMenuModel model = new HomeFragment.HomeMenuModel();
                if (item != null) {
                    String title = item.getString("name");
                    String iconUrl = item.getString("logoUrl");
                    long id = item.getLong("id");
                    int type = item.getInt("type");
                    String code = item.getString("code");

                    model.title = title;
                    model.iconUrl = iconUrl;
                    model.id = id;
                    model.type = type;
                    model.code = code;
                    menuModels.add(model);
                }
            }
        } catch (JSONException e) {
            // On a parse error only a log line is written. Because menuModels was cleared first,
            // the grid then shows only what was added before the failure, or nothing.
            Log.e("getHomeMenu", "getHomeMenu is failed");
        }
        return menuModels;
    }
}
