/*
 * Shows the purchase guide for one social-insurance item. It reads type, title and code from the
 * launching intent and hosts a guide fragment built from code, wired to a presenter. It offers two
 * buttons: one opens the phone dialer. The other checks business permission, a chosen city in the
 * shared order singleton, and that every base rate and limit in the shared base-data singleton has
 * loaded, then passes type and title on to the user-detail screen.
 */
package com.prinelia.ekzxbwy.business.presentation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.business.bean.BusinessBaseBean;
import com.prinelia.ekzxbwy.business.bean.BusinessOrderBean;
import com.prinelia.ekzxbwy.business.presentation.fragment.BuySocialGuideFragment;
import com.prinelia.ekzxbwy.business.presenter.BuySocialGuidePresenter;
import com.prinelia.ekzxbwy.domain.BusinessDomain;
import com.prinelia.ekzxbwy.init.EkzBaseParamActivity;
import com.prinelia.ekzxbwy.user.presentation.UserDetailActivity;
import com.prinelia.ekzxbwy.util.ActivityUtils;
import com.prinelia.ekzxbwy.util.EKZCore;
import com.prinelia.ekzxbwy.util.PermissionControl;

/**
 * 购买社保-购买指南
 */
public class BuySocialGuideActivity extends EkzBaseParamActivity {
    /**
     * -1 means the intent carried no type; onInitParams keeps this default when the extra is
     * absent.
     */
    private int type = -1;
    private String title, code;
    protected TextView mBtnConsulting;
    protected TextView mBtnTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bugsocialsecurityguide);
        setTitle(getStrings(R.string.title_buy_socialsecurity));
        initView();
    }

    /**
     * Launch helper; the extra keys put here must match the ones read in onInitParams, and code is
     * what the guide fragment is built from.
     */
    public static void showClass(Activity paramsActivity, String code, int type, String title) {
        Intent openBuySocialSecurityGuideIntent = new Intent(paramsActivity,
                BuySocialGuideActivity.class);
        openBuySocialSecurityGuideIntent.putExtra("type", type);
        openBuySocialSecurityGuideIntent.putExtra("title", title);
        openBuySocialSecurityGuideIntent.putExtra("code", code);
        paramsActivity.startActivity(openBuySocialSecurityGuideIntent);
    }

    @Override
    protected void onInitParams(Bundle bundle) {
        type = bundle.getInt("type", -1);
        title = bundle.getString("title", "");
        code = bundle.getString("code", "");
        // Missing data only raises a toast; the screen stays open with the defaults, so the
        // fragment may be created with an empty code.
        if (type == -1 || "".equals(title) || "".equals(code)) {
            toast(R.string.intent_data_null);
        }
    }

    private void initView() {
        mBtnConsulting = (TextView) findViewById(R.id.mBtnConsulting);
        mBtnTransaction = (TextView) findViewById(R.id.mBtnTransaction);
        // After recreation the fragment manager already holds the fragment, so it is looked up
        // first to avoid adding a second copy to the same slot.
        BuySocialGuideFragment mBuySocialSecurityFragment = (BuySocialGuideFragment) getSupportFragmentManager().findFragmentById(R.id.mFragmentLayout);
        if (mBuySocialSecurityFragment == null) {
            mBuySocialSecurityFragment = BuySocialGuideFragment.newInstance(code);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mBuySocialSecurityFragment, R.id.mFragmentLayout);
        }
        // The presenter is handed the fragment it works with and registers itself there.
        new BuySocialGuidePresenter(new BusinessDomain(), mBuySocialSecurityFragment);

        mBtnConsulting.setOnClickListener(view -> {
            // 联系我们
            Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + EKZCore.PRINELIA_MOBILE));
            // FLAG_ACTIVITY_NEW_TASK lets the dialer start as its own task.
            intentPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentPhone);
        });

        mBtnTransaction.setOnClickListener(view -> {
            if (PermissionControl.onClickBusinessPermission(this)) {
                // An empty cityCode in the shared order means no city has been picked yet, so the
                // transaction stops here.
                if ("".equals(BusinessOrderBean.getInstance().cityCode)) {
                    toast("请选择城市");
                    return;
                }

                // any rate or limit still unloaded (-1) blocks the transaction
                if (BusinessBaseBean.BASE_DEFAULT == BusinessBaseBean.getInstance().eiPro || BusinessBaseBean.BASE_DEFAULT == BusinessBaseBean.getInstance().eiyPro
                        || BusinessBaseBean.BASE_DEFAULT == BusinessBaseBean.getInstance().miePro || BusinessBaseBean.BASE_DEFAULT == BusinessBaseBean.getInstance().miPro
                        || BusinessBaseBean.BASE_DEFAULT == BusinessBaseBean.getInstance().uiPro || BusinessBaseBean.BASE_DEFAULT == BusinessBaseBean.getInstance().incomeMax
                        || BusinessBaseBean.BASE_DEFAULT == BusinessBaseBean.getInstance().incomeMin || BusinessBaseBean.BASE_DEFAULT == BusinessBaseBean.getInstance().housingFundPro
                        || BusinessBaseBean.BASE_DEFAULT == BusinessBaseBean.getInstance().housingFundAmountMin || BusinessBaseBean.BASE_DEFAULT == BusinessBaseBean.getInstance().housingFundAmountMax) {
                    toast("请稍后,正在加载基本数据比例...");
                    return;
                }
                // Only type and title from this screen travel on; the last argument is passed as
                // null.
                UserDetailActivity.showClass(this, type, title, null);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared order singleton outlives this activity, so it is cleared when the screen is
        // destroyed and the next screen starts without this visit's choices.
        BusinessOrderBean.getInstance().clear();
    }
}
