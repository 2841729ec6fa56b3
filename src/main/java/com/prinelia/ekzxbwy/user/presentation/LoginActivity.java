/*
 * Login screen acting as the view for LoginPresenter. onCreate constructs the presenter, which
 * arrives through setPresenter. It then looks up the fields and wires the login button, plus two
 * links that open AccountManagerActivity for forgot-password or registration. The presenter pulls
 * credentials via provideUserName and providePassword, drives the loading view and toasts, and
 * calls loginSuccess to move on to MainActivity.
 */
package com.prinelia.ekzxbwy.user.presentation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prinelia.ekzxbwy.Injection;
import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.app.presentation.MainActivity;
import com.prinelia.ekzxbwy.init.EkzBaseActivity;
import com.prinelia.ekzxbwy.user.contract.LoginContract;
import com.prinelia.ekzxbwy.user.presenter.LoginPresenter;

/**
 * 登录页面
 */
public class LoginActivity extends EkzBaseActivity implements LoginContract.View {

  private EditText mEditUserName;
  private EditText mEditPassword;
  private TextView mTextForget;
  private TextView mTextRegister;
  private Button mBtnLogin;
  private LoginContract.Presenter mPresenter;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    // Must run before the click listeners can fire, because login() is called on the mPresenter
    // that setPresenter receives from this construction.
    new LoginPresenter(Injection.provideUserDomain(), this);
    // Views are found here, after setContentView; the listeners below would fail with null fields
    // if this ran later.
    initView();
    mBtnLogin.setOnClickListener((v) -> mPresenter.login());
    // Opens the shared account screen with TYPE_FORGET, which is 1; TYPE_REGISTER below is 2.
    mTextForget.setOnClickListener((v) -> AccountManagerActivity.showClass(this, AccountManagerActivity.TYPE_FORGET));
    mTextRegister.setOnClickListener((v) -> AccountManagerActivity.showClass(this, AccountManagerActivity.TYPE_REGISTER));
  }

  /**
   * 页面跳转入口方法
   *
   * @param activity    调用页面
   * @param requestCode 请求码
   */
  public static void showClass(Activity activity, int requestCode) {
    Intent intent = new Intent(activity, LoginActivity.class);
    // Uses startActivityForResult so the caller's onActivityResult can match on requestCode.
    activity.startActivityForResult(intent, requestCode);
  }

  /**
   * 初始化View
   */
  private void initView() {
    mEditUserName = (EditText) findViewById(R.id.mEditUserName);
    mEditPassword = (EditText) findViewById(R.id.mEditPassword);
    mTextForget = (TextView) findViewById(R.id.mTextForget);
    mTextRegister = (TextView) findViewById(R.id.mTextRegister);
    mBtnLogin = (Button) findViewById(R.id.mBtnLogin);
  }

  /**
   * 获取用户名
   *
   * @return String
   */
  @Override
  public String provideUserName() {
    // Read at call time, so the presenter always sees the current field contents, which may be
    // empty.
    return mEditUserName.getText().toString();
  }

  /**
   * 获取密码
   *
   * @return String
   */
  @Override
  public String providePassword() {
    return mEditPassword.getText().toString();
  }

  /**
   * 显示loading
   */
  @Override
  public void showLoadingView() {
    // Forwards to the base activity's loading view so the presenter can reach it through the
    // contract.
    super.showLoadingView();
  }

  /**
   * 隐藏loading
   */
  @Override
  public void dismissLoadingView() {
    super.dismissLoadingView();
  }

  @Override
  public void showToast(int resId) {
    toast(resId);
  }

  @Override
  public void showToast(String msg) {
    toast(msg);
  }

  /**
   * 登录成功，跳转
   */
  @Override
  public void loginSuccess() {
    // Starts MainActivity and then finishes, so pressing back does not return to the login form.
    startActivity(new Intent(this, MainActivity.class));
    finish();
  }

  /**
   * 设置Presenter
   */
  @Override
  public void setPresenter(LoginContract.Presenter presenter) {
    mPresenter = presenter;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Dismisses any loading view still shown when the screen is destroyed, for example while a
    // login request is in flight.
    dismissLoadingView();
  }
}
