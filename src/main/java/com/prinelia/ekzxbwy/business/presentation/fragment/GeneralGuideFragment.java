/*
 * Shows a business guide screen and collects an order into the object returned by
 * BusinessOrderBean.getInstance(), which the transaction button and UserDetailActivity work from.
 * onCreateView binds the views and calls mPresenter.start(). The presenter answers through
 * showBusinessINFO, which either loads details at once or lets the user pick a category in a
 * dialog first. showBusinessDetailsINFO then fills images, phone and a tag list of priced items,
 * and onClick changes the quantity and recomputes the total. setPresenter must run before
 * onCreateView, and the host activity's layout must hold the price text, the zoom overlay and the
 * transaction button, since they are looked up there.
 */
package com.prinelia.ekzxbwy.business.presentation.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.app.presentation.ActionWebViewActivity;
import com.prinelia.ekzxbwy.business.bean.BusinessOrderBean;
import com.prinelia.ekzxbwy.business.contract.GeneralBusinessGuideContract;
import com.prinelia.ekzxbwy.init.EkzBaseFragment;
import com.prinelia.ekzxbwy.user.presentation.UserDetailActivity;
import com.prinelia.ekzxbwy.util.DialogPlusManager;
import com.prinelia.ekzxbwy.util.PermissionControl;
import com.prinelia.ekzxbwy.widget.PinchImageView;
import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.data.model.DataResult;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.DecimalFormat;

/**
 *
 * @description 普通业务Fragment
 */

public class GeneralGuideFragment extends EkzBaseFragment implements GeneralBusinessGuideContract.View ,View.OnClickListener{

    
    /**
     * Scrolled to the bottom by the transaction button when the agreement is unchecked, so the
     * agreement checkbox comes into view.
     */
    private ScrollView mScrollView;
    //业务名称
    private TextView mTextBusiness;
    //业务电话
    private TextView mTextPhone;
    //业务背景图片
    private ImageView mImageGuide;
    //业务材料图片
    private ImageView mImageMaterial;
    //业务流程图片
    private ImageView mImageProcedure;
    //点击选择业务
    private View mLayoutBusiness;
    //购买数量
    private TextView mTextAmount;
    //单位
    private TextView mTextUnit;
    //同意协议CheckBox
    protected CheckBox mCheckAgreement;
    //项目流式布局
    private TagFlowLayout flowLayout;
    //项目价格
    private double mItemPrice;
    //押金价格
    private double cashPledge;
    //存储流式布局的position
    private int mPosition = -1;

    /**
     * Belongs to the host activity's layout, not this fragment's, and shows the formatted total or
     * is cleared to null when no item is selected.
     */
    private TextView mTextPrice;
    //业务费用说明
    private TextView mTextExplain;
    //流程、押金说明的布局
    private LinearLayout mLayProcedure;
    //点击业务流程TextView显示的图片点击布局
    private LinearLayout mLinearLayout;
    //可放大缩小图片
    private PinchImageView mPinchImageView;

    //业务流程图Url
    private String mProcedureUrl;
    //业务材料图Url
    private String mMaterialUrl;

    /**
     * Bundle key written by newInstance and read back in onCreateView.
     */
    private static final String ARGUMENT_TITLE = "title";
    /**
     * Shown as the category name when the presenter returns no categories, and passed on to
     * UserDetailActivity.
     */
    private String title;

    /**
     * Built in onCreateView with the pattern "0.00", so every price shows two decimals, e.g. 87.5
     * becomes "87.50".
     */
    private DecimalFormat mDecimalFormat;
    /**
     * Must be set through setPresenter before onCreateView, because onLoadData calls start() on it
     * there.
     */
    protected GeneralBusinessGuideContract.Presenter mPresenter;

    // 业务Type
    private int type = 0;

    /**
     * onCreateView reads the title with getArguments(), so the fragment must be created here
     * rather than with the plain constructor.
     */
    public static GeneralGuideFragment newInstance(final String title) {
        final Bundle arguments = new Bundle();
        arguments.putString(ARGUMENT_TITLE, title);
        final GeneralGuideFragment fragment = new GeneralGuideFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        final View mRootView = inflater.inflate(R.layout.fragment_general_guid, container, false);
        // Detaches the root from any parent before returning it, because a view that already has a
        // parent cannot be added to another.
        final ViewGroup mParent = (ViewGroup) mRootView.getParent();
        if (mParent != null) {
            mParent.removeView(mRootView);
        }
        mDecimalFormat = new DecimalFormat("0.00");
        title = getArguments().getString(ARGUMENT_TITLE);
        // Views are bound before onLoadData so that presenter callbacks find the fields already
        // set.
        initView(mRootView);
        //加载业务名称
        onLoadData();
        return mRootView;
    }

    /**
     * 初始化视图
     */
    private void initView(final View rootView) {
        mScrollView = (ScrollView) rootView.findViewById(R.id.mScrollView);
        mTextBusiness = (TextView) rootView.findViewById(R.id.mTextBusiness);
        mTextPhone = (TextView) rootView.findViewById(R.id.mTextPhone);
        mImageGuide = (ImageView) rootView.findViewById(R.id.mImageGuide);
        mImageMaterial = (ImageView) rootView.findViewById(R.id.mImageMaterial);
        mImageProcedure = (ImageView) rootView.findViewById(R.id.mImageProcedure);
        mLayoutBusiness = rootView.findViewById(R.id.mLayoutBusiness);
        mTextAmount = (TextView) rootView.findViewById(R.id.mTextAmount);
        mTextUnit = (TextView) rootView.findViewById(R.id.mTextUnit);
        final TextView mTextAgree = (TextView) rootView.findViewById(R.id.mTextAgree);
        mCheckAgreement = (CheckBox) rootView.findViewById(R.id.mCheckAgreement);
        flowLayout = (TagFlowLayout) rootView.findViewById(R.id.id_flowlayout);
        // Looked up in the activity, so it is shared with whatever else the activity shows below
        // the fragment.
        mTextPrice = (TextView) getActivity().findViewById(R.id.mTextPrice);
        mTextExplain = (TextView) rootView.findViewById(R.id.mTextExplain);
        mLayProcedure = (LinearLayout) rootView.findViewById(R.id.layProcedure);
        mLinearLayout = (LinearLayout) getActivity().findViewById(R.id.mLinearLayout);
        mPinchImageView = (PinchImageView) getActivity().findViewById(R.id.mPinchImageView);
        final LinearLayout mButAmountAdd = (LinearLayout) rootView.findViewById(R.id.mButAmountAdd);
        final TextView mButAmountMinus = (TextView) rootView.findViewById(R.id.mButAmountMinus);
        mButAmountAdd.setOnClickListener(this);
        mButAmountMinus.setOnClickListener(this);
        //业务流程图
        mImageProcedure.setOnClickListener(v -> {
            // Reloads the thumbnail, shows the activity's overlay and loads the same URL into the
            // zoomable view; mProcedureUrl stays null until showBusinessDetailsINFO has run.
            loadImage(mProcedureUrl, R.drawable.image_explain_background, mImageProcedure, 0);
            mLinearLayout.setVisibility(View.VISIBLE);
            loadImage(mProcedureUrl, -1, mPinchImageView, 2);
        });
        // Tapping the zoomed image hides the overlay again, for both the procedure and the
        // material image.
        mPinchImageView.setOnClickListener(v -> mLinearLayout.setVisibility(View.GONE));
        //显示并点击协议的TextView
        mTextAgree.setOnClickListener(v -> ActionWebViewActivity.showClass(mActivity,
                "file:///android_asset/serviceAgreement.html",
                "用户须知"));
        //CheckBox监听器，记录是否同意协议
        mCheckAgreement.setOnCheckedChangeListener((buttonView, isChecked) ->
                BusinessOrderBean.getInstance().isAgreement = isChecked);
        //办理按钮点击事件
        final TextView mBtnTransaction = (TextView) getActivity().findViewById(R.id.mBtnTransaction);
        // Checks run in order and the first failure shows a toast: permission, category chosen,
        // item state "4", price zero, agreement. An item with state "4" therefore stops here even
        // when a price is set.
        mBtnTransaction.setOnClickListener(v -> {
            if (PermissionControl.onClickBusinessPermission(mActivity)) {
                // An empty code means no category has been chosen yet; selecting a category or the
                // no-category path in showBusinessINFO fills it.
                if ("".equals(BusinessOrderBean.getInstance().businessCategoryCode)) {
                    toast("请选择业务");
                } else if (BusinessOrderBean.getInstance().itemState != null && BusinessOrderBean.getInstance().itemState.equals("4")) {
                    toast(R.string.toast_item_prompt);
                } else if (0d == BusinessOrderBean.getInstance().price) {
                    toast("请选择项目分类");
                } else if (!BusinessOrderBean.getInstance().isAgreement) {
                    //滑到底部显示协议
                    mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    toast("同意协议后才可以办理哦");
                } else {
                    UserDetailActivity.showClass(mActivity, title, type);
                }
            }
        });
    }

    /**
     * 数量增减点击监听事件
     */
    @Override
    public void onClick(final View v) {
        // The current quantity is parsed from the text, which this fragment only ever sets to
        // digit strings.
        Integer mAmount = Integer.valueOf(mTextAmount.getText().toString());
        if ((0 == BusinessOrderBean.getInstance().price) && !BusinessOrderBean.getInstance().itemState.equals("4")) {
            mTextPrice.setText(null);
            toast("请选择项目类型");
        } else {
            final int mCount;
            switch (v.getId()) {
                case R.id.mButAmountAdd:
                    // The item state sets the purchase cap: "0" gives 99, "1" gives 1, "2" gives
                    // 4, "3" gives 12, "4" gives 1, and any other value gives 99.
                    switch (BusinessOrderBean.getInstance().itemState) {
                        case "0":
                            mCount = 99;
                            break;
                        case "1":
                            mCount = 1;
                            break;
                        case "2":
                            mCount = 4;
                            break;
                        case "3":
                            mCount = 12;
                            break;
                        case "4":
                            mCount = 1;
                            break;
                        default:
                            mCount = 99;
                            break;
                    }

                    // At or above the cap the amount is clamped to it, e.g. state "2" with amount
                    // 4 stays at 4 and shows the limit, while amount 3 moves to 4.
                    if (mAmount >= mCount && !BusinessOrderBean.getInstance().itemState.equals("4")) {
                        mTextAmount.setText(String.valueOf(mCount));
                        mAmount = mCount;
                        toast("该业务购买上限为:" + mCount);
                    } else if (BusinessOrderBean.getInstance().itemState.equals("4")) {
                        toast(R.string.toast_item_prompt);
                    } else {
                        mTextAmount.setText(String.valueOf(mAmount + 1));
                        mAmount = mAmount + 1;
                    }
                    break;
                case R.id.mButAmountMinus:
                    // Decreasing never goes below 1, so pressing minus at 1 keeps 1.
                    if (mAmount > 1) {
                        mTextAmount.setText(String.valueOf(mAmount - 1));
                        mAmount = mAmount - 1;
                    } else {
                        mTextAmount.setText("1");
                        mAmount = 1;
                    }
                    break;

            }
            // Both buttons fall through to here, so the stored amount and total always match the
            // text shown.
            BusinessOrderBean.getInstance().amount = mAmount;
            // The deposit is counted once and the unit price per piece: price 12.5, deposit 50 and
            // amount 3 give 50 + 37.5 = 87.5, shown as "87.50元".
            BusinessOrderBean.getInstance().totalPrice = BusinessOrderBean.getInstance().cashPledge + BusinessOrderBean.getInstance().price * mAmount;

            // For state "4" the price text keeps the consult text set by the tag handler.
            if (!BusinessOrderBean.getInstance().itemState.equals("4"))
                mTextPrice.setText(mDecimalFormat.format(BusinessOrderBean.getInstance().cashPledge + BusinessOrderBean.getInstance().price * mAmount) + "元");
        }
    }

    @Override
    protected void onLoadData() {
        // The presenter is expected to answer through showBusinessINFO on this view.
        mPresenter.start();
    }


    /**
     * 显示业务名称
     */
    @Override
    public void showBusinessINFO(final DataResult result) {
        // With no categories there is nothing to choose: the title becomes the category name,
        // businessCode becomes the category code, and details are loaded right away.
        if (result.items.size() == 0) {
            mTextBusiness.setText(title);
            BusinessOrderBean.getInstance().businessCategoryName = title;
            BusinessOrderBean.getInstance().businessCategoryCode = BusinessOrderBean.getInstance().businessCode;
            mPresenter.loadBusinessDetailsINFO();
        } else {
            // The procedure section stays hidden until a category is chosen;
            // showBusinessDetailsINFO makes it visible again.
            mLayProcedure.setVisibility(View.GONE);
            loadImage(result.detailinfo.getString("backgroundUrl"), R.drawable.image_guide_background, mImageGuide, 0);
            // A fixed drawable fills the material image until the details bring a real material
            // URL.
            Glide.with(getActivity()).load(R.drawable.image_commitment).centerCrop().crossFade().skipMemoryCache(true)
                    .fitCenter().into(mImageMaterial);
            // Each tap builds a new dialog that lists result.items, the categories captured from
            // this call.
            mLayoutBusiness.setOnClickListener(v -> {

                DialogPlus dialogPlus = new DialogPlusManager(getActivity()).getItemsDialogPlus(result.items, "1", false,
                        new OnItemClickListener() {
                            @Override
                            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                                DataItem mItem = result.items.getItem(position);
                                if (mItem != null) {
                                    final String businessCategoryName = mItem.getString("name");
                                    final String businessCategoryCode = mItem.getString("code");
                                    mTextBusiness.setText(businessCategoryName);

                                    //选择跟之前不同的业务，当前按钮清零。
                                    if (!BusinessOrderBean.getInstance().businessCategoryCode.equals(businessCategoryCode)) {
                                        mPosition = -1;
                                        mTextPrice.setText(null);
                                        mTextAmount.setText("1");
                                        BusinessOrderBean.getInstance().price = 0;
                                        BusinessOrderBean.getInstance().itemCode = "";
                                        BusinessOrderBean.getInstance().itemName = "";
                                        BusinessOrderBean.getInstance().itemState = "";
                                    }
                                    BusinessOrderBean.getInstance().businessCategoryName = businessCategoryName;
                                    BusinessOrderBean.getInstance().businessCategoryCode = businessCategoryCode;
                                    // Details are reloaded after every pick, including a repeat of
                                    // the same category.
                                    mPresenter.loadBusinessDetailsINFO();

                                }
                                // The dialog closes even when no item exists at the clicked
                                // position.
                                dialog.dismiss();
                            }
                        });
                dialogPlus.show();

            });

        }
    }

    /**
     * 显示详细节的信息
     */
    @Override
    public void showBusinessDetailsINFO(final DataResult result) {
        mTextExplain.setText(R.string.txt_business_explain);
        // Undoes the hiding done in showBusinessINFO once a category's details are present.
        mLayProcedure.setVisibility(View.VISIBLE);

        //点击业务材料图片事件
        mImageMaterial.setOnClickListener(v -> {
            // Opens the material image in the same overlay as the procedure image, using
            // mMaterialUrl read further down in this method.
            loadImage(mMaterialUrl, -1, mImageMaterial, 1);
            mLinearLayout.setVisibility(View.VISIBLE);
            loadImage(mMaterialUrl, -1, mPinchImageView, 2);
        });

        //业务流程图url
        mProcedureUrl = result.detailinfo.getString("procedureUrl");
        //业务材料图url
        mMaterialUrl = result.detailinfo.getString("materialUrl");

        final String mBackgroundUrl = result.detailinfo.getString("backgroundUrl");

        final String mTel = result.detailinfo.getString("tel");
        //保存业务图片
        BusinessOrderBean.getInstance().imageMaterial = mMaterialUrl;
        BusinessOrderBean.getInstance().imageProcedure = mProcedureUrl;

        final LayoutInflater mInflater = LayoutInflater.from(getActivity());
        // Names are copied in list order, so a tag's position equals its index in result.items,
        // which the tag click handler relies on.
        final String[] mItems = new String[result.items.size()];
        for (int i = 0; i < result.items.size(); i++) {
            mItems[i] = result.items.getItem(i).getString("itemName");
        }
        flowLayout.setAdapter(new TagAdapter<String>(mItems) {

            @Override
            public View getView(final FlowLayout parent, final int position, final String itemName) {
                final TextView mItem = (TextView) mInflater.inflate(R.layout.flow_item, flowLayout, false);
                mItem.setText(itemName);
                return mItem;
            }
        });

        // Each tag click resets the amount to 1 and reads prices divided by 100, e.g. itemPrice
        // 1250 and itemYajin 5000 give 12.5 and 50, shown as "62.50元".
        flowLayout.setOnTagClickListener((view, position, parent) -> {
            mTextAmount.setText("1");
            BusinessOrderBean.getInstance().amount = 1;
            mItemPrice = result.items.getItem(position).getDouble("itemPrice") / 100;
            cashPledge = result.items.getItem(position).getDouble("itemYajin") / 100;
            // Clicking the tag that is already selected clears the selection, so a second tap
            // toggles it off.
            if (mPosition == position) {
                mTextPrice.setText(null);
                //清除数据
                BusinessOrderBean.getInstance().price = 0;
                BusinessOrderBean.getInstance().itemCode = "";
                BusinessOrderBean.getInstance().itemName = "";
                BusinessOrderBean.getInstance().itemState = "";
                mPosition = -1;
            } else {

                mTextUnit.setText("(单位:" + result.items.getItem(position).getString("itemUnit") + ")");
                // For state "4" the price text is replaced by the consult text and a prompt, but
                // the item's values are still stored below.
                if (!result.items.getItem(position).getString("itemBiaoshi").equals("4")) {
                    // mDecimalFormat "0.00" keeps the leading zero below one yuan, e.g. "0.50".
                    mTextPrice.setText(mDecimalFormat.format(cashPledge + mItemPrice) + "元");
                } else {
                    toast(R.string.toast_item_prompt);
                    mTextPrice.setText("咨询客服");
                }
                //保存所选项目信息
                BusinessOrderBean.getInstance().price = mItemPrice;
                BusinessOrderBean.getInstance().cashPledge = cashPledge;
                // totalPrice is the deposit plus one unit, as onClick gives it for the amount 1.
                BusinessOrderBean.getInstance().totalPrice = cashPledge + mItemPrice;
                BusinessOrderBean.getInstance().itemCode = result.items.getItem(position).getString("itemCode");
                BusinessOrderBean.getInstance().itemName = result.items.getItem(position).getString("itemName");
                BusinessOrderBean.getInstance().unit = result.items.getItem(position).getString("itemUnit");
                BusinessOrderBean.getInstance().itemState = result.items.getItem(position).getString("itemBiaoshi");

                // Remembers the selected tag so that the next click on it is seen as a toggle.
                mPosition = position;
            }
            // Returning true marks the click as handled.
            return true;

        });

        // Overwrites the images set in showBusinessINFO with this category's own pictures.
        loadImage(mBackgroundUrl, R.drawable.image_guide_background, mImageGuide, 0);
        loadImage(mMaterialUrl, -1, mImageMaterial, 1);
        loadImage(mProcedureUrl, R.drawable.image_explain_background, mImageProcedure, 0);
        mTextPhone.setText(mTel);
        mTextPhone.setOnClickListener(v -> {
            // ACTION_DIAL opens the dialer with the number filled in and leaves the user to place
            // the call.
            final Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mTel));
            intentPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentPhone);
        });

    }

    /**
     * type 0 loads with the placeholder id, type 1 loads without one, and any other type casts the
     * view to PinchImageView, so the view passed must match the type; callers pass -1 as id only
     * where it is not used.
     */
    public void loadImage(final String mUrl, final int id, final View mView, final int type) {
        if (type == 0) {
            Glide.with(getActivity()).load(mUrl).placeholder(id).centerCrop().crossFade().fitCenter().skipMemoryCache(false).into((ImageView) mView);
        } else if (type == 1) {
            Glide.with(getActivity()).load(mUrl).centerCrop().crossFade().fitCenter().skipMemoryCache(false).into((ImageView) mView);
        } else {
            Glide.with(getActivity()).load(mUrl).centerCrop().crossFade().fitCenter().skipMemoryCache(false).into((PinchImageView) mView);
        }
    }

    @Override
    public boolean isActive() {
        // Reports whether the fragment is currently added to an activity.
        return isAdded();
    }

    @Override
    public void showToast(final String msg) {
        // Presenter messages stay on screen with Toast.LENGTH_LONG.
        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setPresenter(final GeneralBusinessGuideContract.Presenter presenter) {
        // Stores the presenter that onLoadData and the selection handlers call; it must be set
        // before the view is created.
        this.mPresenter = presenter;
    }
}
