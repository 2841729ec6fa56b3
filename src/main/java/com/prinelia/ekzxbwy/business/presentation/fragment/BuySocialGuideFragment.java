/*
 * Shows a guide screen where the user picks one of the open cities and sees its cost, remark and
 * base info, all delivered by a presenter through the View callbacks. Once the view exists,
 * onLoadData starts the presenter, which answers through showOpenCityView, showGuideView and
 * showBusinessBaseView. The chosen city and the cost are written into the shared BusinessOrderBean
 * and BusinessBaseBean singletons, and provideCityId reads the city back from there. setPresenter
 * must run before the view is created, because onLoadData uses the presenter at once.
 */
package com.prinelia.ekzxbwy.business.presentation.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.business.bean.BusinessBaseBean;
import com.prinelia.ekzxbwy.business.bean.BusinessOrderBean;
import com.prinelia.ekzxbwy.business.contract.BuySocialGuideContract;
import com.prinelia.ekzxbwy.init.EkzBaseFragment;
import com.prinelia.ekzxbwy.util.DialogPlusManager;
import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.data.model.DataItemArray;
import com.prinelia.library.data.model.DataResult;
import com.orhanobut.dialogplus.DialogPlus;

public class BuySocialGuideFragment extends EkzBaseFragment implements BuySocialGuideContract.View {

    /**
     * Bundle key under which newInstance stores the business code.
     */
    private static final String ARGUMENT_BUSINESS_CODE = "code";

    protected TextView mTextChooseCity;

    protected TextView mTextTips;

    protected TextView mTextSocialMin;

    protected TextView mTextServerMin;

    protected ImageView mImageGuide;

    protected LinearLayout mLayoutChooseCity;

    private BuySocialGuideContract.Presenter mPresenter;



    /**
     * The code goes into the fragment arguments, so the framework keeps it when it recreates the
     * fragment.
     */
    public static BuySocialGuideFragment newInstance(String code) {
        Bundle arguments = new Bundle();
        arguments.putString(ARGUMENT_BUSINESS_CODE, code);
        BuySocialGuideFragment fragment = new BuySocialGuideFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the container adds the view itself. If the view
        // already has a parent it is removed first, since a view with a parent cannot be added to
        // another.
        View mRootView = inflater.inflate(R.layout.fragment_buysocialsecurityguide, container, false);
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before loading because the presenter callbacks write into these widgets.
        initView(view);
        onLoadData();
    }

    private void initView(View view) {
        mTextChooseCity = (TextView) view.findViewById(R.id.mTextChooseCity);
        mTextTips       = (TextView) view.findViewById(R.id.mTextTips);
        mTextSocialMin  = (TextView) view.findViewById(R.id.mTextSocialMin);
        mTextServerMin  = (TextView) view.findViewById(R.id.mTextServerMin);
        mImageGuide     = (ImageView)view.findViewById(R.id.mImageGuide);
        mLayoutChooseCity = (LinearLayout)view.findViewById(R.id.mLayoutChooseCity);
    }
    @Override
    protected void onLoadData() {
        // mPresenter is null until setPresenter has run, so that call must come before the view is
        // created.
        mPresenter.start();
    }

    @Override
    public void showGuideView(DataResult result) {
        // The same cost goes into both singletons as a number. The label shows the raw string
        // value with 元 appended.
        BusinessBaseBean.getInstance().cost  = result.detailinfo.getDouble("cost");
        BusinessOrderBean.getInstance().cost  = result.detailinfo.getDouble("cost");
        String cost = result.detailinfo.getString("cost") + "元";
        mTextServerMin.setText(cost);
        mTextTips.setText(result.detailinfo.getString("remark"));
    }

    @Override
    public void setPresenter(BuySocialGuideContract.Presenter presenter) {
        mPresenter = presenter;
    }
    @Override
    public void showLoadOpenCityError() {
        toast("获取开放的城市失败了！！！！！");
    }


    @Override
    public void showOpenCityView(DataItemArray array) {
        DataItem dataItem =  array.getItem(0);
        // The first open city is preselected and stored as the order's city only when the array is
        // non-empty and that item is not null.
        if (array.size() > 0 && dataItem != null) {
            String cityName = dataItem.getString("cityName");
            String cityCode = dataItem.getString("cityCode");
            mTextChooseCity.setText(cityName);
            BusinessOrderBean.getInstance().cityName = cityName;
            BusinessOrderBean.getInstance().cityCode = cityCode;
        }
        // Base info is requested even when no city was preselected. The presenter can get the
        // current city through provideCityId.
        mPresenter.processBaseINFO();
        // Each tap builds a new dialog over the same array. Picking a row with data updates the
        // label and the order's city fields, then requests base info again. The dialog is
        // dismissed whether or not the row had data.
        mLayoutChooseCity.setOnClickListener(v -> {
            DialogPlus dialogPlus = new DialogPlusManager(getActivity()).getItemsDialogPlus(array,false, (dialog1, item, view, position) -> {
                DataItem dataItem1 = array.getItem(position);
                if (dataItem1 != null) {
                    String cityName = dataItem1.getString("cityName");
                    String cityCode = dataItem1.getString("cityCode");
                    mTextChooseCity.setText(cityName);
                    BusinessOrderBean.getInstance().cityName = cityName;
                    BusinessOrderBean.getInstance().cityCode = cityCode;
                    mPresenter.processBaseINFO();
                }
                dialog1.dismiss();
            });
            dialogPlus.show();
        });
    }

    @Override
    public void showBusinessBaseView(String msg) {
        mTextSocialMin.setText(msg);
    }

    @Override
    public String provideCityId() {
       // Returns the city last stored by the preselection or a dialog pick, or whatever value the
       // singleton already held.
       return BusinessOrderBean.getInstance().cityCode;
    }

    @Override
    public void showToast(String msg) {
        toast(msg);
    }

    @Override
    public boolean isActive() {
        // Reports whether the fragment is attached, via isAdded.
        return isAdded();
    }
}
