/*
 * Models one API response. The JSONObject constructor reads status, message, detailinfo, items and
 * totalcount, and toJSONObject writes the same five keys back. Missing keys keep their defaults:
 * status -1, empty message, empty detail and items, and totalcount 0. Parcelling writes that JSON
 * text followed by the two local flags. If the string fails to parse on the way back, a default
 * result is built, but the flags are still restored.
 */
package com.prinelia.library.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口返回结果: status (0 为成功)、message、detailinfo、items、totalcount。
 * 未经解析的 new DataResult() 状态为 -1 (失败), detailinfo 与 items 为空。
 */
public class DataResult implements Parcelable {

    public int status = -1;
    public String message = "";
    public DataItem detailinfo = new DataItem();
    public DataItemArray items = new DataItemArray();
    public int totalcount;
    // 本地标记
    public boolean hasError;
    public boolean localError;

    public DataResult() {
    }

    public DataResult(JSONObject json) throws JSONException {
        status = json.optInt("status", -1);
        // isNull is true for both a missing key and a JSON null, so message never ends up holding
        // the text "null".
        message = json.isNull("message") ? "" : json.getString("message");
        JSONObject detail = json.optJSONObject("detailinfo");
        if (detail != null) detailinfo = new DataItem(detail);
        JSONArray array = json.optJSONArray("items");
        if (array != null) items = new DataItemArray(array);
        totalcount = json.optInt("totalcount", 0);
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            json.put("message", message);
            json.put("detailinfo", detailinfo == null ? new JSONObject() : detailinfo.toJSONObject());
            json.put("items", items == null ? new JSONArray() : items.toJSONArray());
            json.put("totalcount", totalcount);
        } catch (JSONException e) {
            // The checked JSONException from put is wrapped in an unchecked one, so toJSONObject
            // and toString need no throws clause.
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
        dest.writeString(toString());
        dest.writeInt(hasError ? 1 : 0);
        dest.writeInt(localError ? 1 : 0);
    }

    public static final Creator<DataResult> CREATOR = new Creator<DataResult>() {
        @Override
        public DataResult createFromParcel(Parcel source) {
            DataResult result;
            try {
                result = new DataResult(new JSONObject(source.readString()));
            } catch (JSONException e) {
                result = new DataResult();
            }
            // The flags must be read after the string and before localError, in the same order
            // writeToParcel wrote them.
            result.hasError = source.readInt() == 1;
            result.localError = source.readInt() == 1;
            return result;
        }

        @Override
        public DataResult[] newArray(int size) {
            return new DataResult[size];
        }
    };
}
