/*
 * Holds the social insurance and housing fund rates and base limits, and turns them into premium
 * figures that it writes into the shared BusinessOrderBean draft order. A caller first loads
 * values with setBaseDefault, then calls getMinPrice for the lowest monthly social premium or
 * getOrderFromBase for a per-kind breakdown. Both methods read the rate fields and store amounts
 * on BusinessOrderBean.getInstance(). Rates are kept as fractions, so each premium is base times
 * rate, rounded up to the cent.
 */
package com.prinelia.ekzxbwy.business.bean;

import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.data.model.DataItemArray;

/**
 * 业务说明：公积金、社保 基础数据对象
 *
 **/
public class BusinessBaseBean {

    /**
     * Marker for a value not yet loaded; getMinPrice checks the five rates and incomeMin against
     * it.
     */
    public static final int BASE_DEFAULT = -1;
    /**
     * Shared instance, created by the first getInstance() call; the public constructor can still
     * build separate instances.
     */
    private static BusinessBaseBean instance;
    public double eiPro; //单位比例养老
    public double miPro;//单位比例医疗
    public double uiPro;//单位比例失业
    public double eiyPro;//单位比例工伤
    public double miePro;//单位比例生育
    public int incomeMin;//缴纳基数
    public int incomeMax;
    public double housingFundPro;
    public int housingFundAmountMin;//缴纳基数
    public int housingFundAmountMax;
    /**
     * Per-month agency fee that getOrderFromBase multiplies by the total months; in this class
     * only the constructor sets it, to BASE_DEFAULT.
     */
    public double cost; //代理服务信息费 元
    public BusinessBaseBean() {
        super();
        clear();
        cost = BASE_DEFAULT;
    }
    public static BusinessBaseBean getInstance() {
        if (instance == null) {
            instance = new BusinessBaseBean();
        }
        return instance;
    }

    /**
     * Resets every rate and base limit to BASE_DEFAULT but leaves cost as it is, so a fee survives
     * a reset.
     */
    public void clear() {
        eiPro = BASE_DEFAULT;
        miPro = BASE_DEFAULT;
        uiPro = BASE_DEFAULT;
        eiyPro = BASE_DEFAULT;
        miePro = BASE_DEFAULT;
        incomeMin = BASE_DEFAULT;
        incomeMax = BASE_DEFAULT;
        housingFundPro = BASE_DEFAULT;
        housingFundAmountMin = BASE_DEFAULT;
        housingFundAmountMax = BASE_DEFAULT;
    }


    /**
     * Rates arrive as percentages and are divided by 100, so eiPro 16 becomes 0.16; base limits
     * are stored unchanged.
     */
    public void setBaseDefault(DataItem item) {
        eiPro = item.getDouble("eiPro") / 100;
        miPro = item.getDouble("miPro") / 100;
        eiyPro = item.getDouble("eiyPro") / 100;
        miePro = item.getDouble("miePro") / 100;
        uiPro = item.getDouble("uiPro") / 100;
        incomeMin = item.getInt("incomeMin");
        incomeMax = item.getInt("incomeMax");
        housingFundPro = item.getDouble("housingFundPro") / 100;
        housingFundAmountMin = item.getInt("housingFundAmountMin");
        housingFundAmountMax = item.getInt("housingFundAmountMax");
        // Seeds the order's social base with the minimum base, read from the shared instance, so
        // it matches the values just loaded only when this runs on getInstance().
        BusinessOrderBean.getInstance().socialNumber=BusinessBaseBean.getInstance().incomeMin;
    }

    /**
     * Returns just "元" unless all five rates and incomeMin are loaded; housing fund and cost are
     * left out. Each kind is rounded up to the cent before summing, e.g. base 3333 at 0.085 gives
     * 283.305, ceil(28330.5) is 28331, so 283.31.
     */
    public String getMinPrice() {
        String result = "";
        if (eiPro != BASE_DEFAULT && miPro != BASE_DEFAULT && eiyPro != BASE_DEFAULT && miePro != BASE_DEFAULT && uiPro != BASE_DEFAULT && incomeMin != BASE_DEFAULT) {
            double minEiPrice = Math.ceil(incomeMin*eiPro*100)/100;
            double minMiPrice = Math.ceil(incomeMin*miPro*100)/100;
            double minUiPrice = Math.ceil(incomeMin*uiPro*100)/100;
            double minEiyPrice = Math.ceil(incomeMin*eiyPro*100)/100;
            double minMiePrice = Math.ceil(incomeMin*miePro*100)/100;
            double minTotalPrice = minEiPrice+minMiPrice+minUiPrice+minEiyPrice+minMiePrice;
            // The sum of cent values is rounded to the cent to absorb double error, e.g. 0.1+0.2 =
            // 0.30000000000000004 becomes 0.3.
            minTotalPrice = (double) Math.round(minTotalPrice*100)/100;
            // Side effect: the order total becomes this minimum premium, replacing any earlier
            // total.
            BusinessOrderBean.getInstance().orderAmount = minTotalPrice;
            result = String.valueOf(minTotalPrice);
        }
        return result + "元";
    }


    /**
     * 计算订单详细内容
     * @param base 社保基数
     * @param fundBase 公积金基数
     * @param beforeLength 补缴月数
     * @param afterLength 缴纳月数（工伤、生育只按此计算）
     * @return 各险种及公积金明细
     */
    public DataItemArray getOrderFromBase(long base, long fundBase, int beforeLength, int afterLength) {
        // Each premium is first rounded up per month; after it is multiplied by the months, the
        // cent value is rounded to absorb double error. socialTotal collects only the five social
        // insurance kinds.
        DataItemArray array = new DataItemArray();
        // Only the five social kinds add to this; the housing fund amount is kept apart as
        // housingAmount.
        double socialTotal = 0;
        //养老
        DataItem item = new DataItem();
        item.setString("title", "养老");
        double price = base*eiPro;
        price = Math.ceil(price*100)/100;
        // Pension, medical, unemployment and housing fund charge for back-paid plus current
        // months, e.g. 283.31 over 3+9 months gives 3399.72 after rounding.
        double total = price*(beforeLength+afterLength);
        total = (double) Math.round(total*100)/100;
        socialTotal += total;
        item.setString("aMonth", String.valueOf(price));
        item.setString("total", String.valueOf(total));
        array.add(item);
        //医疗
        item = new DataItem();
        item.setString("title", "医疗");
        price = base*miPro;
        price = Math.ceil(price*100)/100;
        total = price*(beforeLength+afterLength);
        total = (double) Math.round(total*100)/100;
        socialTotal += total;
        item.setString("aMonth", String.valueOf(price));
        item.setString("total", String.valueOf(total));
        array.add(item);
        //失业
        item = new DataItem();
        item.setString("title", "失业");
        price = base*uiPro;
        price = Math.ceil(price*100)/100;
        total = price*(beforeLength+afterLength);
        total = (double) Math.round(total*100)/100;
        socialTotal += total;
        item.setString("aMonth", String.valueOf(price));
        item.setString("total", String.valueOf(total));
        array.add(item);
        //工伤
        item = new DataItem();
        item.setString("title", "工伤");
        price = base*eiyPro;
        price = Math.ceil(price*100)/100;
        total = price*afterLength;
        total = (double) Math.round(total*100)/100;
        socialTotal += total;
        item.setString("aMonth", String.valueOf(price));
        item.setString("total", String.valueOf(total));
        array.add(item);
        //生育
        item = new DataItem();
        item.setString("title", "生育");
        price = base*miePro;
        price = Math.ceil(price*100)/100;
        total = price*afterLength;
        total = (double) Math.round(total*100)/100;
        socialTotal += total;
        item.setString("aMonth", String.valueOf(price));
        item.setString("total", String.valueOf(total));
        array.add(item);
        //公积金
        item = new DataItem();
        item.setString("title", "公积金");
        // Uses fundBase rather than base, with housingFundPro as the rate.
        price = fundBase*housingFundPro;
        price = Math.ceil(price*100)/100;
        total = price*(beforeLength+afterLength);
        total = (double) Math.round(total*100)/100;
        item.setString("aMonth", String.valueOf(price));
        item.setString("total", String.valueOf(total));
        array.add(item);
        BusinessOrderBean.getInstance().socialAmount = (double) Math.round(socialTotal*100)/100;
        // The fee scales with all months, e.g. 12 months at 50 gives 600.
        BusinessOrderBean.getInstance().cost = (beforeLength+afterLength)*cost;
        // Reads total from the housing fund block, so that block must stay the last one computed
        // before this line.
        BusinessOrderBean.getInstance().housingAmount = total;
        // Order total = social + housing fund + agency fee, then rounded to the cent.
        BusinessOrderBean.getInstance().orderAmount = BusinessOrderBean.getInstance().socialAmount+BusinessOrderBean.getInstance().housingAmount+BusinessOrderBean.getInstance().cost;
        BusinessOrderBean.getInstance().orderAmount = (double) Math.round(BusinessOrderBean.getInstance().orderAmount*100)/100;
        return array;
    }
}
