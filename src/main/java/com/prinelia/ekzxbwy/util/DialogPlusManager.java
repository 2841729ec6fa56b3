/*
 * Builds DialogPlus pop-ups from the caller's Context: list pickers for strings, TimeBean months
 * and DataItem rows, plus confirm and tips dialogs whose content comes from fixed layouts. Each
 * builder pairs a ListHolder or a layout ViewHolder with one of three inner BaseAdapter classes.
 * All three inflate dialog_list_item and reuse rows through a holder stored in the view tag. Item
 * clicks go straight to the caller's OnItemClickListener, and the dialog is returned already
 * created for the caller to show.
 */
package com.prinelia.ekzxbwy.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.business.bean.TimeBean;
import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.data.model.DataItemArray;
import com.prinelia.library.util.DeviceUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DialogPlusManager {
    /**
     * Used both to create every dialog and, inside the inner adapters, to inflate rows.
     */
    private Context mContext;

    public DialogPlusManager(Context context) {
        this.mContext = context;
    }

    /**
     * 获得公司等列表选择器
     *
     * @param list  列表
     * @param expand 是否展开
     * @param listener 监听器
     */
    public DialogPlus getListDialogPlus(List<String> list, boolean expand, OnItemClickListener listener) {
        // ListHolder presents the adapter as a list. This picker is anchored at the bottom, can be
        // dismissed, and passes expand straight to setExpanded.
        ListHolder viewHolder = new ListHolder();
        ListAdapter listAdapter = new ListAdapter(list);
        return DialogPlus.newDialog(mContext)
                .setContentHolder(viewHolder)
                .setGravity(Gravity.BOTTOM)
                .setContentBackgroundResource(R.drawable.dialog_view_shape)
                .setCancelable(true)
                .setAdapter(listAdapter)
                .setOnItemClickListener(listener)
                .setExpanded(expand)
                .create();
    }

    /**
     * type selects which DataItem field ItemsAdapter shows: "0" uses cityName and falls back to
     * realName, while "1" uses name. The width is fixed at 300dp converted to pixels, and the
     * height is left to the content.
     */
    public DialogPlus getItemsDialogPlus(DataItemArray list, String type, boolean expand,
                                         OnItemClickListener listener) {
        ListHolder viewHolder = new ListHolder();
        ItemsAdapter adapter = new ItemsAdapter(list, type);
        return DialogPlus.newDialog(mContext)
                .setContentHolder(viewHolder)
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(R.drawable.dialog_view_shape)
                .setContentWidth(DeviceUtil.dip2px(300))
                .setCancelable(true)
                .setAdapter(adapter)
                .setOnItemClickListener(listener)
                .setExpanded(expand)
                .create();
    }

    /**
     * 城市列表选择器，同 type "0"
     */
    public DialogPlus getItemsDialogPlus(DataItemArray list, boolean expand, OnItemClickListener listener) {
        return getItemsDialogPlus(list, "0", expand, listener);
    }

    /**
     * 获得时间选择器
     */
    public DialogPlus getTimeDialogPlus(List<TimeBean> list, boolean expand, OnItemClickListener listener) {
        // Sized to a fixed 400dp by 300dp box whatever the list length, unlike the item picker,
        // which sets only a width.
        ListHolder viewHolder = new ListHolder();
        TimeAdapter adapter = new TimeAdapter(list);
        return DialogPlus.newDialog(mContext)
                .setContentHolder(viewHolder)
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(R.drawable.dialog_view_shape)
                .setContentHeight(DeviceUtil.dip2px(400))
                .setContentWidth(DeviceUtil.dip2px(300))
                .setCancelable(true)
                .setAdapter(adapter)
                .setOnItemClickListener(listener)
                .setExpanded(expand)
                .create();
    }

    /**
     * 获得确认弹框
     */
    public DialogPlus getConfirmDialogPlus(boolean expand) {
        // The content comes from the dialog_sure layout. The ListAdapter built here holds no
        // items, and no item click listener is set on this dialog.
        ViewHolder viewHolder = new ViewHolder(R.layout.dialog_sure);
        ListAdapter listAdapter = new ListAdapter();
        return DialogPlus.newDialog(mContext)
                .setContentHolder(viewHolder)
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(R.drawable.dialog_view_shape)
                .setContentWidth(DeviceUtil.dip2px(300))
                .setCancelable(true)
                .setAdapter(listAdapter)
                .setExpanded(expand)
                .create();
    }

    /**
     * 温馨提示框
     */
    public DialogPlus getTipsDialogPlus() {
        // Always built collapsed. As with the confirm dialog, the content comes from a layout and
        // the adapter is empty.
        ViewHolder viewHolder = new ViewHolder(R.layout.dialog_tips);
        ListAdapter listAdapter = new ListAdapter();
        return DialogPlus.newDialog(mContext)
                .setContentHolder(viewHolder)
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(R.drawable.dialog_view_shape)
                .setContentWidth(DeviceUtil.dip2px(300))
                .setCancelable(true)
                .setAdapter(listAdapter)
                .setExpanded(false)
                .create();
    }

    /**
     * Shows plain strings. The no-argument constructor leaves an empty list, which is the form the
     * layout-based dialogs pass in.
     */
    class ListAdapter extends BaseAdapter {
        private List<String> list = new ArrayList<>();

        public ListAdapter() {
        }

        public ListAdapter(List<String> list) {
            // Stores the caller's list reference rather than a copy, so later changes to that list
            // appear when rows are next drawn.
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so position is the only way to tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row is inflated only when no recycled view is offered. The holder kept in the tag
            // lets recycled rows skip findViewById.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Inflated with a null parent, so the layout params on the root of
                // dialog_list_item are not resolved against the list.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_list_item, null);
                viewHolder.mTextContent = (TextView) convertView.findViewById(R.id.mTextContent);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.mTextContent.setText(list.get(position));
            return convertView;
        }

        class ViewHolder {
            private TextView mTextContent;
        }
    }

    /**
     * Shows each TimeBean as its year and month joined with 年 and 月, without zero padding, so
     * month 3 shows as 3月.
     */
    class TimeAdapter extends BaseAdapter {
        private List<TimeBean> list = new ArrayList<>();

        public TimeAdapter(List<TimeBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Unlike the other two adapters, the id here equals the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_list_item, null);
                viewHolder.mTextContent = (TextView) convertView.findViewById(R.id.mTextContent);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            TimeBean timeBean = list.get(position);
            String time = timeBean.year + "年" + timeBean.month + "月";
            viewHolder.mTextContent.setText(time);
            return convertView;
        }

        class ViewHolder {
            private TextView mTextContent;
        }
    }

    class ItemsAdapter extends BaseAdapter {
        private DataItemArray list = new DataItemArray();
        private String type;
        /**
         * Kept between getView calls. A type other than "0" or "1" leaves it unchanged, so that
         * row shows the last name that was set.
         */
        private String name;

        public ItemsAdapter(DataItemArray list, String type) {
            this.list = list;
            this.type = type;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for every position, so listeners get no item object from this adapter
            // and must read the DataItemArray by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_list_item, null);
                viewHolder.mTextContent = (TextView) convertView.findViewById(R.id.mTextContent);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // A null item gets the placeholder text instead of a name.
            DataItem item = list.getItem(position);
            if (item != null) {
                switch (type) {
                    case "0":
                        // When cityName is non-empty it is shown; otherwise realName is shown.
                        if (!item.getString("cityName").equals("")) {
                            //社保以及公积金
                            name = item.getString("cityName");
                        } else {
                            //员工职位
                            name = item.getString("realName");
                        }
                        break;
                    case "1":
                        name = item.getString("name");
                        break;
                }
                viewHolder.mTextContent.setText(name);
            } else {
                viewHolder.mTextContent.setText("暂无数据");
            }
            return convertView;
        }

        class ViewHolder {
            private TextView mTextContent;
        }

    }
}
