/*
 * Requests business data for the business screens. Most methods build a fixed or id-based URL,
 * POST it through UnifyRepository, and forward the DataResult unchanged to the callback without
 * checking its status. Ids are placed into the URL path by string concatenation, while query-like
 * values go into a DataItem of parameters. loadMedicalINFO is the exception: it builds a fixed
 * DataResult in memory and calls back immediately without touching the network.
 */
package com.prinelia.ekzxbwy.domain;

import com.prinelia.data.callback.UnifyDataCallback;
import com.prinelia.data.repository.UnifyRepository;
import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.http.utils.OnHttpCallback;

public class BusinessDomain {


	/**
	 * 获得对应业务的业务开放地区
	 *
	 * @param bid
	 * @param callback
	 */
	public void loadOpenCity(String bid, final OnHttpCallback<DataResult> callback) {

		// bid becomes a path segment; for example, bid "12" requests .../business/12/citys.
		String url = "http://api.service.example/app/po/business/" + bid + "/citys";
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
	 * 业务基本信息查询
	 * @param cityCode
	 * @param callback
	 */
	public void loadBusinessBaseINFO(String cityCode, final OnHttpCallback<DataResult> callback) {

		String url = "http://api.service.example/app/po/base";
		DataItem params = new DataItem();
		// The city code is sent under the key "cityCode"; the reply is forwarded without
		// inspection.
		params.setString("cityCode", cityCode);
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
	 * 社保交费封装
	 * @param callback
	 */
	public void processSocialBusinessOrder(DataItem params, final OnHttpCallback<DataResult> callback)	{
		// Posts the caller's DataItem as-is to the same order endpoint that PayDomain.createOrder
		// uses, so building the parameters is the caller's job.
		String url = "http://api.service.example/app/po/order";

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
	 * 获取业务介绍、办理指南
	 * @param businessId
	 * @param callback
	 */
	public void loadGuideINFO(long businessId, final OnHttpCallback<DataResult> callback) {

		// Shares the .../info path with loadBusinessDetailsINFO, but here the id is a long; for
		// example, 7 gives .../business/7/info.
		String url = "http://api.service.example/app/po/business/" + businessId + "/info";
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
	 * 获取业务列表
	 * @param callback
     */
	public void loadBusinessINFO(String code, final OnHttpCallback<DataResult> callback) {

		// code fills the path segment before "/items", and no body parameters are set.
		String url = "http://api.service.example/app/po/business/" + code + "/items";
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
	 * 获取业务配置详情
	 * @param code
	 * @param callback
	 */
	public void loadBusinessDetailsINFO(String code, final OnHttpCallback<DataResult> callback) {

		// Same URL shape as loadGuideINFO, but it takes a String code, so both can reach the same
		// endpoint.
		String url = "http://api.service.example/app/po/business/" + code + "/info";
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


	public void loadOperationOnOrderINFO(String	id, String operationCode, final OnHttpCallback<DataResult> callback) {

		// Both id and operationCode are sent as string parameters, and the reply is forwarded
		// untouched.
		String url = "http://api.service.example/app/ord/operationOnOrder";
		DataItem params = new DataItem();
		params.setString("id", id);
		params.setString("operationCode", operationCode);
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


	public void loadMedicalINFO(final OnHttpCallback<DataResult> callback) {


		// Builds the result locally with no network call, so the callback runs synchronously on
		// the caller's thread before this method returns.
		DataResult result = new DataResult();

		DataItem data = new DataItem();
		data.setString("introduce", "办理用户在室内外门诊及住院部费用的报销");
		data.setString("tips", "负责社保的补缴，最多可补缴90天之前的社保。需要线下联系");
		data.setString("phone", "0510-123-4567");
		data.setString("money", "9元/次");
		data.setString("url", "");


		// The descriptive fields go under detailinfo "entity", the same key that server replies
		// elsewhere are read from.
		result.detailinfo.setDataItem("entity", data);


		DataItem item1 = new DataItem();
		item1.setString("id", "1001");
		item1.setString("name", "无锡");

		DataItem item2 = new DataItem();
		item2.setString("id", "1002");
		item2.setString("name", "上海");

		DataItem item3 = new DataItem();
		item3.setString("id", "1003");
		item3.setString("name", "北京");


		DataItem item4 = new DataItem();
		item4.setString("id", "1004");
		item4.setString("name", "广州");

		// Four fixed id/name items are appended in id order, so callers see 1001 through 1004 in
		// that sequence.
		result.items.add(item1);
		result.items.add(item2);
		result.items.add(item3);
		result.items.add(item4);

		callback.onSuccess(result);
	}

}
