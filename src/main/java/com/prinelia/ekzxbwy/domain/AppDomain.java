/*
 * Fetches app-level data that needs no user state. Each method issues one POST through
 * UnifyRepository to a fixed endpoint and forwards the completed DataResult unchanged to the
 * caller's callback. No method checks entity.status or the message, so callers must inspect both
 * themselves. Only loadWebViewINFO sends a parameter; the others post with none set here.
 */
package com.prinelia.ekzxbwy.domain;

import com.prinelia.data.callback.UnifyDataCallback;
import com.prinelia.data.repository.UnifyRepository;
import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.http.utils.OnHttpCallback;

public class AppDomain {

    /**
     *
     * 获取版本信息
     * @param callback
     */
    public void loadVersionINFO(final OnHttpCallback<DataResult> callback) {

        // The callback receives exactly the entity UnifyDataCallback completes with, so success
        // and failure both arrive through onSuccess.
        String url = "http://api.service.example/app/sof/versionNum";
        UnifyRepository.post()
                .url(url)
                .build()
                .execute(new UnifyDataCallback() {
                    @Override
                    public void onComplete(DataResult entity) {
                        callback.onSuccess(entity);
                    }
                });
    }


	/**
	 *
	 * 获取首页广告图片
	 * @param callback
	 */
	public void loadAdvertisementINFO(final OnHttpCallback<DataResult> callback) {

		// Same pattern as loadVersionINFO: no parameters are set, and the reply is forwarded
		// as-is.
		String url = "http://api.service.example/app/com/homeImg";
		UnifyRepository.post()
				.url(url)
				.build()
				.execute(new UnifyDataCallback() {
					@Override
					public void onComplete(DataResult entity) {
						callback.onSuccess(entity);
					}
				});
	}


	/**
	 *
	 * 获取首页业务信息
	 * @param callback
	 */
	public void loadBusinessINFO(final OnHttpCallback<DataResult> callback) {

		// The reply goes to the callback untouched; any list handling happens in the caller.
		String url = "http://api.service.example/app/po/business";
		UnifyRepository.post()
				.url(url)
				.build()
				.execute(new UnifyDataCallback() {
					@Override
					public void onComplete(DataResult entity) {
						callback.onSuccess(entity);
					}
				});
	}


	/**
	 *
	 * 获取首页热门业务
	 * @param callback
	 */
	public void loadHotBusinessINFO(final OnHttpCallback<DataResult> callback) {

		// This path extends the one in loadBusinessINFO with "/hotBusiness" and follows the same
		// forward-only flow.
		String url = "http://api.service.example/app/po/business/hotBusiness";
		UnifyRepository.post()
				.url(url)
				.build()
				.execute(new UnifyDataCallback() {
					@Override
					public void onComplete(DataResult entity) {
						callback.onSuccess(entity);
					}
				});
	}


	public void loadWebViewINFO(String cityCode, final OnHttpCallback<DataResult> callback) {

		String url = "http://api.service.example/app/com/webviews";
		// The city code is sent under the key "zoneId", not "cityCode" as in
		// BusinessDomain.loadBusinessBaseINFO.
		DataItem params = new DataItem();
		params.setString("zoneId", cityCode);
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
     * 查找开放地区
     * @param callback
     */
    public void loadOpenCityINFO(final OnHttpCallback<DataResult> callback) {
        // No parameters are sent, so the server decides which cities to return. The result reaches
        // the callback unchanged.
        String url = "http://api.service.example/app/com/openCity";
        UnifyRepository.post()
                .url(url)
                .build()
                .execute(new UnifyDataCallback() {
                    @Override
                    public void onComplete(DataResult entity) {
                        callback.onSuccess(entity);
                    }
                });
    }

}
