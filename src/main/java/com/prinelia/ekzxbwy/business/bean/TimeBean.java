/*
 * Year and month pair, both 0 until a caller sets them.
 */
package com.prinelia.ekzxbwy.business.bean;

public class TimeBean {
    public int year;
    public int month;

    public TimeBean() {
        super();
    }
}
