/*
 * Groups order-search results under one year label, with that year's per-month rows and a
 * pull-down flag.
 */
package com.prinelia.ekzxbwy.order.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单搜索页面的数据
 */
public class SearchListModel
{
	public String year;
	public List<SearchDetailModel> detailModels;
	public boolean isPullDown;
	
	public SearchListModel()
	{
		// Starts with an empty list, so callers can add rows without a null check.
		detailModels =new ArrayList<>();
		isPullDown =false;
	}
	
	public static class SearchDetailModel
	{
		public int status;
		public String month;
		public String price;
		public int type;
	}
}
