/*
 * Adapter of the two-column order table ({title, value} rows built by BusinessOrderBean) on the
 * pay, pay result and order details screens. A null array gives no rows.
 */
package com.prinelia.ekzxbwy.business.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinelia.ekzxbwy.R;
import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.data.model.DataItemArray;

/**
 * Rows are built on demand in getView, and each inflated row keeps a ViewHolder in its tag so a
 * reused view skips the lookups.
 */
public class PayTableCell extends BaseAdapter {

    private final Context mContext;
    private final DataItemArray mItems;

    public PayTableCell(Context context, DataItemArray items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index serves as the id, so an id follows the position, not the data item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row. Inflate with attach false, since the list adds
        // the row itself, and keep the found TextViews in a new holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cell_pay_table, parent, false);
            holder = new ViewHolder();
            holder.mTextTitle = (TextView) convertView.findViewById(R.id.mTextTitle);
            holder.mTextValue = (TextView) convertView.findViewById(R.id.mTextValue);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so findViewById is skipped.
            holder = (ViewHolder) convertView.getTag();
        }
        // Every row overwrites both texts, so a reused view never shows the previous row's text.
        DataItem item = mItems.getItem(position);
        // A null item gives blank text, and DataItem.getString also gives "" for a missing key.
        holder.mTextTitle.setText(item == null ? "" : item.getString("title"));
        holder.mTextValue.setText(item == null ? "" : item.getString("value"));
        return convertView;
    }

    static class ViewHolder {
        TextView mTextTitle;
        TextView mTextValue;
    }
}
