/*
 * Sends the order and prepay requests behind PayPresenter. createOrder posts the parameters held
 * by the shared BusinessOrderBean, and the two prepay methods post an order id to get
 * channel-specific signing data. Every reply is forwarded to the callback without checking its
 * status.
 */
package com.prinelia.ekzxbwy.domain;

import com.prinelia.data.callback.UnifyDataCallback;
import com.prinelia.data.repository.UnifyRepository;
import com.prinelia.ekzxbwy.business.bean.BusinessOrderBean;
import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.http.utils.OnHttpCallback;

public class PayDomain {
    /**
     * 提交订单
     *
     * @param callback
     */
    public void createOrder(final OnHttpCallback<DataResult> callback) {

        String url = "http://api.service.example/app/po/order";
		// The parameters are read from the singleton at call time, so they reflect whatever was
		// last stored there.
		DataItem params = BusinessOrderBean.getInstance().getParams();
		UnifyRepository.post()
                .url(url)
				.params(params)
                .build()
                .execute(new UnifyDataCallback() {
                    @Override
                    public void onComplete(DataResult entity) {
                        callback.onSuccess(entity);
                    }
                });

    }

	/**
	 * 阿里支付
	 * @param id
	 * @param callback
     */
	public void AlipayOrder(String id, final OnHttpCallback<DataResult> callback) {

		String url = "http://api.service.example/app/pay/alipay/prepay";
		DataItem params = new DataItem();
		// The order id travels under the single key "o"; weixinpayOrder uses the same key.
		params.setString("o", id);

		UnifyRepository.post()
				.url(url)
				.params(params)
				.build()
				.execute(new UnifyDataCallback() {
					@Override
					public void onComplete(DataResult entity) {
						callback.onSuccess(entity);
					}
				});
	}

	/**
	 * 微信支付
	 * @param id
	 * @param callback
	 */
	public void weixinpayOrder(String id, final OnHttpCallback<DataResult> callback) {

		// Same request shape as AlipayOrder; only the endpoint differs, so the reply carries
		// WeChat signing fields.
		String url = "http://api.service.example/app/pay/weixinpay/prepay";
		DataItem params = new DataItem();
		params.setString("o", id);

		UnifyRepository.post()
				.url(url)
				.params(params)
				.build()
				.execute(new UnifyDataCallback() {
					@Override
					public void onComplete(DataResult entity) {
						callback.onSuccess(entity);
					}
				});
	}
}
