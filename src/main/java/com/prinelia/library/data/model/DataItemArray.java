/*
 * Holds a list of values built from a JSON array, each element converted by DataItem.fromJson and
 * converted back by DataItem.toJson when serialized, so toString yields JSON text. Reads are
 * bounds-checked: get returns null for any index outside 0..size-1, and getItem also returns null
 * when the element is not a DataItem.
 */
package com.prinelia.library.data.model;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * 数据项数组, 由 JSON 数组构建; 元素为 DataItem 或原始值。toString() 为 JSON 文本。
 */
public class DataItemArray {

    private final ArrayList<Object> mItems = new ArrayList<>();

    public DataItemArray() {
    }

    public DataItemArray(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            mItems.add(DataItem.fromJson(array.opt(i)));
        }
    }

    public int size() {
        return mItems.size();
    }

    /**
     * 第 i 个元素, 越界或不是对象时返回 null
     */
    public DataItem getItem(int i) {
        Object value = get(i);
        return value instanceof DataItem ? (DataItem) value : null;
    }

    /**
     * 第 i 个元素的原始值, 越界时返回 null
     */
    public Object get(int i) {
        // Example: with 3 items, get(3) and get(-1) both return null instead of throwing.
        return i >= 0 && i < mItems.size() ? mItems.get(i) : null;
    }

    public void add(DataItem item) {
        mItems.add(item);
    }

    public void clear() {
        mItems.clear();
    }

    public JSONArray toJSONArray() {
        JSONArray array = new JSONArray();
        for (Object value : mItems) {
            array.put(DataItem.toJson(value));
        }
        return array;
    }

    @Override
    public String toString() {
        return toJSONArray().toString();
    }
}
