/*
 * Keeps one draft order for the app in a lazily created shared instance that screens and
 * BusinessBaseBean read and write through public fields. clear() resets most fields between
 * orders, and getParams packs the chosen item into a request. The three parse methods turn a
 * server order record into title/value rows for display and store the order number or id back on
 * the bean. The amount fields are filled by BusinessBaseBean's pricing methods. Static fields are
 * not serialized, so a deserialized copy is separate from getInstance().
 */
package com.prinelia.ekzxbwy.business.bean;

import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.data.model.DataItemArray;

import java.io.Serializable;

/**
 * 业务说明：订单基础参数类
 *
 **/
public class BusinessOrderBean implements Serializable {
    /**
     * Reset values used by clear(): TYPE_DEFAULT and LONG_DEFAULT mark an unset type or id, money
     * fields reset to 0.0 and counts to 0.
     */
    public static final int TYPE_DEFAULT = -1;
    public static final long LONG_DEFAULT = -1;
    public static final String STRING_DEFAULT = "";
    public static final double DOUBLE_DEFAULT = 0.0;
    public static final int INT_DEFAULT = 0;
    /**
     * Created on the first getInstance() call and reused after that.
     */
    private static BusinessOrderBean instance;

    public long id;//订单id
    public String orderId;
    public int businessType;//业务类型
    public String businessCode;//业务code
    public String businessCategoryCode;
    public String businessCategoryName;
    public double price;//业务价格
    public String unit;
    /**
     * Quantity sent as payAmount by getParams; clear() sets it to 1, not 0.
     */
    public int amount;
    public double cashPledge;
    public String itemState = STRING_DEFAULT;
    public double totalPrice;
    public String itemCode;
    public String itemName;
    public String imageMaterial;
    public String imageProcedure;
    public String companyId;
    public String companyName = STRING_DEFAULT;
    public String contactsName;
    public String contactsPhone;
    public String scaleId;
    public String scaleString = STRING_DEFAULT;
    public String address;
    public String demand;
    public long insuredId;
    public String cityCode;
    public String cityName;//用户所在城市名称
    /**
     * Set by BusinessBaseBean, either to the minimum premium alone or to social plus housing fund
     * plus fee.
     */
    public double orderAmount;//订单总金额
    //社保开户
    public double socialAmount;//社保服务费金额
    public double housingAmount;//公积金金额
    public double cost;//社保服务费代理费
    public int startYear;
    public int startMonth;
    public int serviceMonth;//服务月份
    /**
     * Social insurance base for the order; BusinessBaseBean.setBaseDefault seeds it with the
     * minimum base.
     */
    public int socialNumber;
    public int fundNumber;
    public String userName = STRING_DEFAULT;
    public String idCard = STRING_DEFAULT;
    public String phone = STRING_DEFAULT;
    public int houseId;
    public String houseString = STRING_DEFAULT;
    public int schoolId;
    public String schoolString = STRING_DEFAULT;
    public String idCardPositive = STRING_DEFAULT;
    public String idCardReverse = STRING_DEFAULT;
    public boolean isAgreement;//社保代办协议


    /**
     * Starts from the state clear() gives, plus the field initializers for the fields clear()
     * skips.
     */
    public BusinessOrderBean() {
        super();
        clear();
    }

    public static BusinessOrderBean getInstance() {
        if (instance == null) {
            instance = new BusinessOrderBean();
        }
        return instance;
    }

    /**
     * Resets the draft order. companyName, scaleString, userName, idCard, phone,
     * houseString, schoolString and the two idCard image fields are not reset here, so they keep
     * earlier input. Only the initializers set their first value.
     */
    public void clear() {
        id = LONG_DEFAULT;
        orderId = STRING_DEFAULT;
        businessType = TYPE_DEFAULT;
        businessCode = STRING_DEFAULT;
        businessCategoryCode = STRING_DEFAULT;
        businessCategoryName = STRING_DEFAULT;
        price = DOUBLE_DEFAULT;
        unit = STRING_DEFAULT;
        amount = 1;
        cashPledge = DOUBLE_DEFAULT;
        totalPrice = DOUBLE_DEFAULT;
        itemCode = STRING_DEFAULT;
        itemName = STRING_DEFAULT;
        itemState = STRING_DEFAULT;
        imageMaterial = STRING_DEFAULT;
        imageProcedure = STRING_DEFAULT;
        companyId = STRING_DEFAULT;
        contactsName = STRING_DEFAULT;
        contactsPhone = STRING_DEFAULT;
        // The concatenation yields "0", so a cleared order has scale id "0" rather than an empty
        // string.
        scaleId = STRING_DEFAULT+"0";
        address = STRING_DEFAULT;
        demand = STRING_DEFAULT;
        amount = 1;
        cashPledge = DOUBLE_DEFAULT;
        imageMaterial = STRING_DEFAULT;
        imageProcedure = STRING_DEFAULT;

        // This later assignment wins, so a cleared order has id 0 rather than LONG_DEFAULT.
        id = 0;
        businessType = TYPE_DEFAULT;
        businessCode = STRING_DEFAULT;
        insuredId = LONG_DEFAULT;
        cityCode = STRING_DEFAULT;
        cityName = STRING_DEFAULT;
        orderAmount = DOUBLE_DEFAULT;
        startYear = INT_DEFAULT;
        startMonth = INT_DEFAULT;
        serviceMonth = INT_DEFAULT;
        socialNumber = INT_DEFAULT;
        fundNumber = INT_DEFAULT;
        orderAmount = DOUBLE_DEFAULT;
        socialAmount = DOUBLE_DEFAULT;
        housingAmount = DOUBLE_DEFAULT;
        cost = DOUBLE_DEFAULT;

        isAgreement = false;
    }

    //商品类别，商品项目code，商品项目名称，数量
    public DataItem getParams() {
        // Only these four fields go into the request; prices, amounts and contact fields are not
        // included.
        DataItem item = new DataItem();
        item.setString("code", businessCategoryCode);
        item.setString("itemCode", itemCode);
        item.setString("itemName", itemName);
        item.setInt("payAmount", amount);
        return item;
    }
    /**
     * Parses the response after ordering: stores orderNum as orderId, then returns four rows in
     * display order.
     */
    public DataItemArray getDataArrayResult(DataItem item) {
        orderId = item.getString("orderNum");
        DataItemArray array = new DataItemArray();
        DataItem dataItem = new DataItem();
        dataItem.setString("title", "服务项目");
        dataItem.setString("value", item.getString("businessName"));
        array.add(dataItem);
        dataItem = new DataItem();
        dataItem.setString("title", "服务费用");
        // total is divided by 100 before the 元 suffix is added, e.g. 12345 becomes "123.45元".
        dataItem.setString("value", item.getDouble("total")/100+"元");
        array.add(dataItem);
        dataItem = new DataItem();
        dataItem.setString("title", "企业名称");
        dataItem.setString("value", item.getString("companyName"));
        array.add(dataItem);
        dataItem = new DataItem();
        dataItem.setString("title", "联系方式");
        dataItem.setString("value", item.getString("phone"));
        array.add(dataItem);
        return array;
    }
    /**
     * 解析 我的服务，订单详情
     */
    public DataItemArray getDataArray(DataItem item) {
        // Replaces orderId with this record's orderNum, so parsing another record overwrites it.
        orderId = item.getString("orderNum");
        DataItemArray array = new DataItemArray();
        DataItem dataItem = new DataItem();
        dataItem.setString("title", "服务项目");
        dataItem.setString("value", item.getString("businessName"));
        array.add(dataItem);
        dataItem = new DataItem();
        dataItem.setString("title", "企业名称");
        dataItem.setString("value", item.getString("companyName"));
        array.add(dataItem);
        dataItem = new DataItem();
        dataItem.setString("title", "联系人");
        dataItem.setString("value", item.getString("contacts"));
        array.add(dataItem);
        dataItem = new DataItem();
        dataItem.setString("title", "联系电话");
        dataItem.setString("value", item.getString("phone"));
        array.add(dataItem);
        dataItem = new DataItem();
        dataItem.setString("title", "创建时间");
        dataItem.setString("value", item.getString("createTime"));
        array.add(dataItem);
        dataItem = new DataItem();
        dataItem.setString("title", "购买数量");
        // The amount is read as a string and shown as given, without conversion.
        dataItem.setString("value", item.getString("amount"));
        array.add(dataItem);
        return array;
    }
    /**
     * 解析 我的服务，申请详情
     */
    public DataItemArray getOrderArray(DataItem item) {
        // Stores the record id but not orderNum, so orderId keeps its earlier value.
        id = item.getLong("id");
        DataItemArray array = new DataItemArray();
        DataItem dataItem = new DataItem();
        dataItem.setString("title", "服务项目");
        dataItem.setString("value", item.getString("businessName"));
        array.add(dataItem);
        dataItem = new DataItem();
        dataItem.setString("title", "服务费用");
        // Same conversion as in getDataArrayResult: 12345 is shown as "123.45元".
        dataItem.setString("value", item.getDouble("total")/100+"元");
        array.add(dataItem);
        dataItem = new DataItem();
        dataItem.setString("title", "企业名称");
        dataItem.setString("value", item.getString("companyName"));
        array.add(dataItem);
        dataItem = new DataItem();
        dataItem.setString("title", "联系方式");
        dataItem.setString("value", item.getString("phone"));
        array.add(dataItem);
        dataItem = new DataItem();
        dataItem.setString("title", "下单时间");
        dataItem.setString("value", item.getString("createTime"));
        array.add(dataItem);
        dataItem = new DataItem();
        dataItem.setString("title", "下单方式");
        // Fixed text that is not read from the response.
        dataItem.setString("value", "在线支付");
        array.add(dataItem);
        return array;
    }
}
