/*
 * Loads monthly records for one insured user and regroups them by year into SearchListModel
 * objects. The reply's detailinfo maps year keys to item arrays, and each item provides a month, a
 * result and either income or housingFundAmount. Each array becomes one SearchListModel holding
 * one detail per item. The callback receives this converted list, which may be empty, rather than
 * the raw DataResult.
 */
package com.prinelia.ekzxbwy.domain;

import com.prinelia.data.callback.UnifyDataCallback;
import com.prinelia.data.repository.UnifyRepository;
import com.prinelia.ekzxbwy.search.bean.SearchListModel;
import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.http.utils.OnHttpCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class SearchDomain {
	public void loadSearchINFO(String userId, final OnHttpCallback<List<SearchListModel>> callback) {

		String url = "http://api.service.example/app/po/order/income";
		DataItem params = new DataItem();
		// The user id is sent under the key "insuredId".
		params.setString("insuredId", userId);

		UnifyRepository.post()
				.url(url)
				.params(params)
				.build()
				.execute(new UnifyDataCallback() {
					@Override
					public void onComplete(DataResult entity) {
						// Years "2016" and "2017" are added first, then every other key in
						// ascending string order. For example, keys 2015, 2017, 2018 and 2016
						// yield 2016, 2017, 2015, 2018.
						List<SearchListModel> list = new ArrayList<SearchListModel>();

						if (entity.detailinfo.containsKey("2016")) {

							SearchListModel model = new SearchListModel();
							model.year = "2016";
							for (int j = 0; j < entity.detailinfo.getDataItemArray("2016").size(); j++) {
								SearchListModel.SearchDetailModel smodel = new SearchListModel.SearchDetailModel();
								DataItem data = entity.detailinfo.getDataItemArray("2016").getItem(j);
								// A null item still adds an empty detail, so the detail count
								// equals the array size.
								if (null != data) {
									smodel.month = data.getString("month");
									// income wins when both keys exist and gives type 1.
									// housingFundAmount alone gives type 2. With neither, only
									// month is set.
									if (data.containsKey("income")) {
										smodel.price = data.getString("income");
										smodel.type = 1;
										smodel.status = data.getInt("result");
									} else if (data.containsKey("housingFundAmount")) {
										smodel.price = data.getString("housingFundAmount");
										smodel.type = 2;
										smodel.status = data.getInt("result");
									}
								}
								model.detailModels.add(smodel);
							}

							list.add(model);
						}

						if (entity.detailinfo.containsKey("2017")) {

							SearchListModel model = new SearchListModel();
							model.year = "2017";

							for (int j = 0; j < entity.detailinfo.getDataItemArray("2017").size(); j++) {

								SearchListModel.SearchDetailModel smodel = new SearchListModel.SearchDetailModel();
								DataItem data = entity.detailinfo.getDataItemArray("2017").getItem(j);
								if (null != data) {
									smodel.month = data.getString("month");
									if (data.containsKey("income")) {
										smodel.price = data.getString("income");
										smodel.type = 1;
										smodel.status = data.getInt("result");
									} else if (data.containsKey("housingFundAmount")) {
										smodel.price = data.getString("housingFundAmount");
										smodel.type = 2;
										smodel.status = data.getInt("result");
									}
								}
								model.detailModels.add(smodel);
							}

							list.add(model);
						}


						// The TreeSet copy sorts every key as a string. Skipping 2016 and 2017
						// keeps the two years already added from appearing twice.
						for (String year : new TreeSet<>(entity.detailinfo.keySet())) {
							if ("2016".equals(year) || "2017".equals(year)) {
								continue;
							}

							SearchListModel model = new SearchListModel();
							model.year = year;

							for (int j = 0; j < entity.detailinfo.getDataItemArray(year).size(); j++) {

								SearchListModel.SearchDetailModel smodel = new SearchListModel.SearchDetailModel();
								DataItem data = entity.detailinfo.getDataItemArray(year).getItem(j);
								if (null != data) {
									smodel.month = data.getString("month");
									if (data.containsKey("income")) {
										smodel.price = data.getString("income");
										smodel.type = 1;
										smodel.status = data.getInt("result");
									} else if (data.containsKey("housingFundAmount")) {
										smodel.price = data.getString("housingFundAmount");
										smodel.type = 2;
										smodel.status = data.getInt("result");
									}
								}
								model.detailModels.add(smodel);
							}
							list.add(model);
						}

						// This is called even when detailinfo has no keys, and then it passes an
						// empty list.
						callback.onSuccess(list);
					}
				});
	}
}
