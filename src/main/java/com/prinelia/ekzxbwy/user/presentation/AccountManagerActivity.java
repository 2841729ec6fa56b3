/*
 * Hosts one of four account flows in a single fragment container: forgot password, register,
 * change password or change phone. The flow is chosen by the int type passed to showClass as the
 * "type" extra. onInitParams stores it, and onCreate picks the title, finds or adds the matching
 * fragment, and creates its presenter with the user domain.
 */
package com.prinelia.ekzxbwy.user.presentation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.prinelia.ekzxbwy.Injection;
import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.init.EkzBaseParamActivity;
import com.prinelia.ekzxbwy.user.presentation.fragment.ForgetFragment;
import com.prinelia.ekzxbwy.user.presentation.fragment.RegisterFragment;
import com.prinelia.ekzxbwy.user.presentation.fragment.UpdatePhoneFragment;
import com.prinelia.ekzxbwy.user.presentation.fragment.UpdatePsdFragment;
import com.prinelia.ekzxbwy.user.presenter.ForgetPresenter;
import com.prinelia.ekzxbwy.user.presenter.RegisterPresenter;
import com.prinelia.ekzxbwy.user.presenter.UpdatePhonePresenter;
import com.prinelia.ekzxbwy.user.presenter.UpdatePsdPresenter;
import com.prinelia.ekzxbwy.util.ActivityUtils;

public class AccountManagerActivity extends EkzBaseParamActivity {

  /**
   * 忘记密码
   */
  public static final int TYPE_FORGET = 1;
  /**
   * 注册
   */
  public static final int TYPE_REGISTER = 2;
  /**
   * 更新密码
   */
  public static final int TYPE_UPDATE_PSD = 3;
  /**
   * 更新手机号
   */
  public static final int TYPE_UPDATE_PHONE = 4;
  /**
   * Holds the flow selected at launch; it stays 0 when the extra is missing.
   */
  private int type;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_account_manager);
    // type must already be set by onInitParams when this runs. A value of 0 or any unknown number
    // matches no case, which leaves the screen with no title change, no fragment and no presenter.
    switch (type) {
      case TYPE_FORGET:
        setTitle(getStrings(R.string.title_forget));
        // The cast assumes the container holds only this flow's fragment, which holds because type
        // comes from the same intent for the life of the activity.
        ForgetFragment mForgetFragment = (ForgetFragment) getSupportFragmentManager()
            .findFragmentById(R.id.mFragmentLayout);
        // When the activity is recreated, the fragment manager restores the existing fragment, so
        // findFragmentById returns it and no duplicate is added. Only a first launch creates one.
        if (mForgetFragment == null) {
          mForgetFragment = ForgetFragment.newInstance();
          ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mForgetFragment,
              R.id.mFragmentLayout);
        }
        // A new presenter is built on every onCreate, including recreation. It is not stored here,
        // so the fragment's only link to it is whatever the constructor hands over.
        new ForgetPresenter(Injection.provideUserDomain(), mForgetFragment);
        break;
      case TYPE_REGISTER:
        setTitle(getStrings(R.string.title_register));
        RegisterFragment mRegisterFragment = (RegisterFragment) getSupportFragmentManager()
            .findFragmentById(R.id.mFragmentLayout);
        if (mRegisterFragment == null) {
          mRegisterFragment = RegisterFragment.newInstance();
          ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mRegisterFragment,
              R.id.mFragmentLayout);
        }
        new RegisterPresenter(Injection.provideUserDomain(), mRegisterFragment);
        break;
      case TYPE_UPDATE_PSD:
        setTitle(getStrings(R.string.title_update_psd));
        UpdatePsdFragment mUpdatePsdFragment = (UpdatePsdFragment) getSupportFragmentManager()
            .findFragmentById(R.id.mFragmentLayout);
        if (mUpdatePsdFragment == null) {
          mUpdatePsdFragment = UpdatePsdFragment.newInstance();
          ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mUpdatePsdFragment,
              R.id.mFragmentLayout);
        }
        new UpdatePsdPresenter(Injection.provideUserDomain(), mUpdatePsdFragment);
        break;
      case TYPE_UPDATE_PHONE:
        setTitle(getStrings(R.string.title_change_phone));
        UpdatePhoneFragment mUpdatePhoneFragment = (UpdatePhoneFragment) getSupportFragmentManager()
            .findFragmentById(R.id.mFragmentLayout);
        if (mUpdatePhoneFragment == null) {
          mUpdatePhoneFragment = UpdatePhoneFragment.newInstance();
          ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mUpdatePhoneFragment,
              R.id.mFragmentLayout);
        }
        new UpdatePhonePresenter(Injection.provideUserDomain(), mUpdatePhoneFragment);
        break;
    }
  }

  /**
   * 跳转到本页面入口，方法
   */
  public static void showClass(Activity activity, int type) {
    // For example, showClass(activity, TYPE_REGISTER) stores 2 under "type", onInitParams reads
    // back 2, and onCreate shows the register title and RegisterFragment.
    Intent intent = new Intent(activity, AccountManagerActivity.class);
    intent.putExtra("type", type);
    activity.startActivity(intent);
  }

  @Override
  protected void onInitParams(Bundle bundle) {
    // The key must match the one written in showClass. The default of 0 selects no flow.
    type = bundle.getInt("type", 0);
  }
}
