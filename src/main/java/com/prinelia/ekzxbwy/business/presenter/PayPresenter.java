/*
 * Drives the payment screen. start() submits the pending order through PayDomain, and pay(way)
 * then fetches signed parameters for the chosen channel and hands them to the Alipay or WeChat
 * SDK. Server replies arrive through OnHttpCallback and are turned into view calls. The Alipay SDK
 * call blocks, so it runs on a worker thread and posts its raw result string back through
 * mHandler, which parses it and reports success or failure to the view. Both payment paths read
 * the order id from the shared BusinessOrderBean instance at call time, and each only acts when
 * the view is a PayActivity.
 */
package com.prinelia.ekzxbwy.business.presenter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.prinelia.ekzxbwy.business.bean.BusinessOrderBean;
import com.prinelia.ekzxbwy.business.bean.PayResult;
import com.prinelia.ekzxbwy.business.contract.PayContract;
import com.prinelia.ekzxbwy.business.presentation.PayActivity;
import com.prinelia.ekzxbwy.domain.PayDomain;
import com.prinelia.ekzxbwy.util.DataStatusCollect;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.http.utils.OnHttpCallback;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class PayPresenter implements PayContract.Presenter {

	protected PayContract.View view;
	protected PayDomain domain;

	private static final int SDK_PAY_FLAG = 1;


	/**
	 * Built with the no-argument constructor, so messages are handled on the thread that created
	 * the presenter. That lets the Alipay worker thread's result reach the view on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					// msg.obj is the string returned by PayTask.pay, which the payment thread in
					// loadAlipayOrder places there.
					PayResult payResult = new PayResult((String) msg.obj);
					// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿下核签进行核签，防止数据篡改
					String resultInfo = payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
					if (TextUtils.equals(resultStatus, "9000")) {
						view.processPaySuccess();
					} else {
						// 判断resultStatus 为非“9000”则代表可能支付失败
						// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
						if (TextUtils.equals(resultStatus, "8000")) {

						} else {
							// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
							Log.e("=====", "支付失败");
							// Any status other than 9000 or 8000 lands here. For 8000 neither view
							// callback is called, so the screen gets no result from this handler.
							view.processPayError();
						}
					}
					break;
				}
				default:
					break;
			}
		}
	};

	/**
	 * The presenter registers itself with the view while it is being constructed, so the view
	 * already holds it before start() runs.
	 */
	public PayPresenter(PayDomain domain, PayContract.View view) {
		this.domain = domain;
		this.view = view;
		this.view.setPresenter(this);
	}

	@Override
	public void start() {
		createOrder();
	}


	@Override
	public void createOrder() {

		view.showLoadingView();
		domain.createOrder(new OnHttpCallback<DataResult>() {
			@Override
			public void onSuccess(DataResult entity) {
				view.dismissLoadingView();
				// A null entity still dismisses the loading view but shows nothing else.
				if (null != entity) {
					if (entity.status == DataStatusCollect.STATUS_SUCCESS) {
						// Only a status equal to STATUS_SUCCESS hands the whole DataResult to the
						// view; any other status shows the server's message as a toast.
						view.processOrderComplete(entity);
					} else {
						view.showToast(entity.message);
					}
				}
			}
		});

	}


	@Override
	public void pay(int way) {

		//0.支付宝支付  其他.微信支付
		if (way == PayActivity.WAY_ALIPAY) {
			// Any value other than WAY_ALIPAY takes the WeChat path, not only the WeChat constant.
			loadAlipayOrder();
		} else {
			loadTencentOrder();
		}
	}


	public void loadAlipayOrder() {

		// The id is whatever the shared BusinessOrderBean holds when pay is called, and it is sent
		// as the order reference for the prepay request.
		String id = BusinessOrderBean.getInstance().orderId;

		domain.AlipayOrder(id, new OnHttpCallback<DataResult>() {
			@Override
			public void onSuccess(DataResult entity) {
				if (null != entity) {

					if (entity.status == DataStatusCollect.STATUS_SUCCESS) {
						// The server's "entity" string is the signed order info passed unchanged
						// to PayTask.pay. An empty string stops here with no message to the user.
						String orderInfo = entity.detailinfo.getString("entity");

						if (!"".equals(orderInfo)) {
							// PayTask.pay waits for the Alipay flow to finish, so it runs on its
							// own thread and only posts its result. The view is called later from
							// mHandler.
							Thread payThread = new Thread(new Runnable() {
								@Override
								public void run() {

									// If the view is not a PayActivity, there is no Activity for
									// PayTask, and the thread ends without posting anything.
									if (view instanceof PayActivity) {
										PayActivity payActivity = (PayActivity)view;

										PayTask alipay = new PayTask(payActivity);
										// 调用支付接口，获取支付结果
										String result = alipay.pay(orderInfo, true);
										Message msg = new Message();
										msg.what = SDK_PAY_FLAG;
										msg.obj = result;
										mHandler.sendMessage(msg);
									}

								}
							});
							payThread.start();
						}
					}
				}
			}
		});
	}

	public void loadTencentOrder() {

		if (view instanceof PayActivity) {

			// The WeChat API is created with the PayActivity as its context, so when the view is
			// not a PayActivity this method does nothing at all.
			IWXAPI api = WXAPIFactory.createWXAPI((PayActivity) view, "YOUR_WX_APP_ID");
			if (!api.isWXAppInstalled()) {
				view.showToast("没有安装微信");
			} else {
				String id = BusinessOrderBean.getInstance().orderId;

				view.showToast("获取订单中...");

				domain.weixinpayOrder(id, new OnHttpCallback<DataResult>() {
					@Override
					public void onSuccess(DataResult entity) {

						if (null != entity) {

							if (entity.status == DataStatusCollect.STATUS_SUCCESS) {
								// Unlike the Alipay path, the entity is read as an object and
								// turned into text so it can be parsed as JSON below.
								String orderInfo = entity.detailinfo.getObject("entity").toString();

								if (!"".equals(orderInfo)) {
									try {

										if (null != orderInfo && orderInfo.length() > 0) {
											Log.e("get server pay params:", orderInfo);
											JSONObject json = new JSONObject(orderInfo);
											// A reply that carries "retcode" is treated as an
											// error, and its "retmsg" is shown instead of
											// launching payment.
											if (null != json && !json.has("retcode")) {
												PayReq req = new PayReq();

												// Each getString throws if its key is missing, and
												// the catch below turns that into an error toast.
												req.appId = json.getString("appid");
												req.partnerId = json.getString("partnerid");
												req.prepayId = json.getString("prepayid");
												req.nonceStr = json.getString("noncestr");
												req.timeStamp = json.getString("timestamp");
												req.packageValue = json.getString("package");
												req.sign = json.getString("sign");
												req.extData = "app data"; // optional
												view.showToast("正常调起支付");
												// This only sends the request to WeChat. The outcome
												// does not come back through mHandler, so
												// processPaySuccess and processPayError are never
												// called on this path.
												api.sendReq(req);
											} else {
												Log.d("PAY_GET", "返回错误" + json.getString("retmsg"));
												view.showToast("返回错误" + json.getString("retmsg"));
											}
										} else {
											Log.d("PAY_GET", "服务器请求错误");
											view.showToast("返回错误服务器请求错误");
										}
									} catch (Exception e) {
										Log.e("PAY_GET", "异常：" + e.getMessage());
										view.showToast("返回错误异常：" + e.getMessage());
									}
								}
							}
						}
					}
				});
			}
		}
	}
}
