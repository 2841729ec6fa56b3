/*
 * Holds a JSON-like record as an insertion-ordered map and converts to and from org.json
 * recursively through fromJson and toJson. The typed getters convert stored numbers or numeric
 * strings and fall back to 0 or "" otherwise. Text comes out in three forms: JSON through
 * toString, a URL query through toUriString, and the Parcel form, which is the same JSON text
 * parsed back on read.
 */
package com.prinelia.library.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 键值数据项: 按插入顺序保存值; 嵌套对象为 DataItem, 嵌套数组为 DataItemArray。
 * toString() 为 JSON 文本, 序列化 (Parcelable) 也通过 JSON 文本完成。
 */
public class DataItem implements Parcelable {

    /**
     * Insertion order fixes the order of keySet and of the toUriString output.
     */
    private final LinkedHashMap<String, Object> mValues = new LinkedHashMap<>();

    public DataItem() {
    }

    public DataItem(JSONObject json) {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Nested values are converted here at once, so later reads need no JSON parsing.
            mValues.put(key, fromJson(json.opt(key)));
        }
    }

    /**
     * JSON 值转为内部值: 对象 → DataItem, 数组 → DataItemArray, JSON null → null
     */
    static Object fromJson(Object value) {
        if (value instanceof JSONObject) return new DataItem((JSONObject) value);
        if (value instanceof JSONArray) return new DataItemArray((JSONArray) value);
        // JSON null becomes null, so getObject gives null both for an explicit null and for a
        // missing key; containsKey tells the two apart.
        if (value == JSONObject.NULL) return null;
        return value;
    }

    static Object toJson(Object value) {
        if (value instanceof DataItem) return ((DataItem) value).toJSONObject();
        if (value instanceof DataItemArray) return ((DataItemArray) value).toJSONArray();
        // A stored null is written back as JSON null, which keeps the key in the output.
        return value == null ? JSONObject.NULL : value;
    }

    /**
     * 数值转文本, 整数值的 double 不带小数 (5.0 → "5")
     */
    static String toText(Object value) {
        if (value == null) return "";
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            if (Double.isNaN(d) || Double.isInfinite(d)) return String.valueOf(d);
            // Gives plain digits with no exponent: 1e20 becomes "100000000000000000000", and 0.1
            // stays "0.1".
            return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
        }
        return value.toString();
    }

    public String getString(String key) {
        return toText(mValues.get(key));
    }

    public int getInt(String key) {
        Object value = mValues.get(key);
        if (value instanceof Number) return ((Number) value).intValue();
        // Other values go through parseDouble and are truncated. "3.7" gives 3, while a missing
        // key, a Boolean or "abc" gives 0. Doubles beyond int range saturate at Integer.MAX_VALUE
        // or MIN_VALUE.
        return (int) parseDouble(value);
    }

    public long getLong(String key) {
        Object value = mValues.get(key);
        if (value instanceof Number) return ((Number) value).longValue();
        if (value instanceof String) {
            try {
                // Parsing as a long first keeps full precision: "9007199254740993" stays exact,
                // where the double route would give ...992. Text such as "1.5e3" fails here and
                // falls through to become 1500.
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return (long) parseDouble(value);
    }

    public double getDouble(String key) {
        Object value = mValues.get(key);
        if (value instanceof Number) return ((Number) value).doubleValue();
        return parseDouble(value);
    }

    private static double parseDouble(Object value) {
        if (value instanceof String) {
            try {
                return Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException ignored) {
            }
        }
        // Empty or unparsable text, and any other type, give 0 rather than an exception.
        return 0;
    }

    /**
     * 原始值 (String、Number、Boolean、DataItem 或 DataItemArray), 不存在时为 null
     */
    public Object getObject(String key) {
        return mValues.get(key);
    }

    public DataItemArray getDataItemArray(String key) {
        Object value = mValues.get(key);
        // Null both for a missing key and for a value of another type.
        return value instanceof DataItemArray ? (DataItemArray) value : null;
    }

    public void setString(String key, String value) {
        mValues.put(key, value);
    }

    public void setInt(String key, int value) {
        mValues.put(key, value);
    }

    public void setDataItem(String key, DataItem value) {
        mValues.put(key, value);
    }

    public boolean containsKey(String key) {
        return mValues.containsKey(key);
    }

    public Set<String> keySet() {
        return mValues.keySet();
    }

    public int size() {
        return mValues.size();
    }

    /**
     * k1=v1&k2=v2, 值按 UTF-8 做 URL 编码
     */
    public String toUriString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : mValues.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                // Keys are appended as they are, and only values are encoded. {a:"x y", b:5.0}
                // gives "a=x+y&b=5", and a null value gives an empty value.
                sb.append(entry.getKey()).append('=').append(URLEncoder.encode(toText(entry.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : mValues.entrySet()) {
                json.put(entry.getKey(), toJson(entry.getValue()));
            }
        } catch (JSONException e) {
            // org.json rejects NaN and infinite doubles, and that JSONException is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
        return json;
    }

    @Override
    public String toString() {
        return toJSONObject().toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole item, nested values included, travels as one JSON string.
        dest.writeString(toString());
    }

    public static final Creator<DataItem> CREATOR = new Creator<DataItem>() {
        @Override
        public DataItem createFromParcel(Parcel source) {
            try {
                return new DataItem(new JSONObject(source.readString()));
            } catch (JSONException e) {
                // Unparsable text yields an empty item instead of failing the unparcel.
                return new DataItem();
            }
        }

        @Override
        public DataItem[] newArray(int size) {
            return new DataItem[size];
        }
    };
}
