/*
 * Holds one year of records: the year, a pull-down flag, and monthly entries that each carry a
 * type, a status and a price.
 */
package com.prinelia.ekzxbwy.search.bean;

import java.util.ArrayList;
import java.util.List;

public class SearchListModel {
    public boolean isPullDown = false;
    public String year;
    public List<SearchDetailModel> detailModels = new ArrayList<>();

    public static class SearchDetailModel {
        public String month;
        public int type;
        public int status;
        public String price;
    }
}
