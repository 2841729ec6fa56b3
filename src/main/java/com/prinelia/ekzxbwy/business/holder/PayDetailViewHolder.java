/*
 * Builds the payment detail list shown in a non-scrolling list view. setDataBase turns the social
 * and fund bases, plus the start date and service length held in BusinessOrderBean, into rows from
 * BusinessBaseBean. It also fills a footer with the social, housing and service totals.
 * showGeneralOrder instead shows a single service-fee row and sets the order amount to the cost.
 * Both methods attach the header (and footer) on first use, refresh the inner adapter that reads
 * the shared array field, and ask a GeneralBusinessActivity host to refresh its pay number.
 */
package com.prinelia.ekzxbwy.business.holder;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.business.bean.BusinessBaseBean;
import com.prinelia.ekzxbwy.business.bean.BusinessOrderBean;
import com.prinelia.ekzxbwy.business.presentation.GeneralBusinessActivity;
import com.prinelia.ekzxbwy.util.CalendarUtil;
import com.prinelia.ekzxbwy.util.DialogPlusManager;
import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.data.model.DataItemArray;
import com.prinelia.widget.scrolllist.NoScrollListView;
import com.orhanobut.dialogplus.DialogPlus;

public class PayDetailViewHolder {

    protected NoScrollListView mListOrder;

    protected View mHeaderView;
    protected View mFooterView;

    private TextView mTextSocial, mTextFund, mTextService;

    private PayDetailAdapter adapter;
    /**
     * The adapter reads this field on every call, so setDataBase can swap in a new array and
     * showGeneralOrder can clear and reuse the current one.
     */
    private DataItemArray array = new DataItemArray();

    private Context mContext;
    private Activity mActivity;

    /**
     * The header and footer are inflated here but not attached; the first call to setDataBase or
     * showGeneralOrder attaches them.
     */
    public PayDetailViewHolder(View itemView, Activity mActivity) {

        mContext = itemView.getContext();
        this.mActivity = mActivity;
        mListOrder = (NoScrollListView) itemView.findViewById(R.id.mListOrder);

        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.list_order_header, null);

        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.list_order_footer, null);

        mTextSocial = (TextView) mFooterView.findViewById(R.id.mTextSocial);
        mTextFund = (TextView) mFooterView.findViewById(R.id.mTextFund);
        mTextService = (TextView) mFooterView.findViewById(R.id.mTextService);

        adapter = new PayDetailAdapter();

    }

    public void setDataBase(long socialBase, long fundBase) {

        if (mContext != null) {

            // Header and footer are attached only while the list has neither. After
            // showGeneralOrder has added its header alone, this check fails, so the footer is not
            // added later.
            if (mListOrder.getHeaderViewsCount() == 0 && mListOrder.getFooterViewsCount() == 0) {
                mListOrder.addHeaderView(mHeaderView);
                mListOrder.addFooterView(mFooterView);

                mListOrder.setAdapter(adapter);
            }

            // If any of start year, start month or service months is still 0, no rows are built
            // and a toast asks the user to pick a time.
            if ((BusinessOrderBean.INT_DEFAULT != BusinessOrderBean.getInstance().startYear) && (BusinessOrderBean.INT_DEFAULT != BusinessOrderBean.getInstance().startMonth) && (BusinessOrderBean.INT_DEFAULT != BusinessOrderBean.getInstance().serviceMonth)) {

                int startYear = BusinessOrderBean.getInstance().startYear;
                int startMonth = BusinessOrderBean.getInstance().startMonth;
                int monthLength = BusinessOrderBean.getInstance().serviceMonth;

                int beforeLength = CalendarUtil.getBeforeMonthLength(startYear, startMonth);
                int afterLength = CalendarUtil.getAfterMonthLength(startYear, startMonth, monthLength);

                // The tips dialog only informs the user; the order rows are still built whatever
                // the user does with it.
                if (beforeLength > 0) {
                    DialogPlusManager manager = new DialogPlusManager(mContext);
                    DialogPlus dialog = manager.getTipsDialogPlus();
                    View btnCancel = dialog.getHolderView().findViewById(R.id.mBtnCancel);
                    btnCancel.setOnClickListener(v -> {
                        dialog.dismiss();
                    });
                    dialog.show();
                }

                // The array reference is replaced here, so refresh is needed for the list to show
                // the new rows.
                array = BusinessBaseBean.getInstance().getOrderFromBase(socialBase, fundBase, beforeLength, afterLength);
                adapter.refresh();

                // Totals are shown as the singleton's amounts with 元 appended. For example, a
                // socialAmount of 1200 displays as 1200元.
                String socialTotalPrice = String.valueOf(BusinessOrderBean.getInstance().socialAmount) + "元";
                String fundTotalPrice = String.valueOf(BusinessOrderBean.getInstance().housingAmount) + "元";

                mTextSocial.setText(socialTotalPrice);
                mTextFund.setText(fundTotalPrice);
                mTextService.setText(String.valueOf(BusinessOrderBean.getInstance().cost) + "元");

                // Only a GeneralBusinessActivity host is told to update its pay number; other
                // hosts are left unchanged.
                if (mActivity instanceof GeneralBusinessActivity) {
                    ((GeneralBusinessActivity) mActivity).refreshPayNumber();
                }

            } else {
                Toast.makeText(mContext, "请选择时间", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Replaces any earlier rows with one service-fee row, whose monthly and total columns both
     * show the cost. It attaches only the header.
     */
    public void showGeneralOrder() {
        if (mContext != null) {

            if (mListOrder.getHeaderViewsCount() == 0 && mListOrder.getFooterViewsCount() == 0) {
                mListOrder.addHeaderView(mHeaderView);

                mListOrder.setAdapter(adapter);
            }
            array.clear();
            DataItem item = new DataItem();
            item.setString("title", "服务费");
            item.setString("aMonth", String.valueOf(BusinessOrderBean.getInstance().cost));
            item.setString("total", String.valueOf(BusinessOrderBean.getInstance().cost));
            // For this flow the whole order amount is the service cost.
            BusinessOrderBean.getInstance().orderAmount = BusinessOrderBean.getInstance().cost;
            array.add(item);

            adapter.refresh();
            if (mActivity instanceof GeneralBusinessActivity) {
                ((GeneralBusinessActivity) mActivity).refreshPayNumber();
            }
        }
    }

    class PayDetailAdapter extends BaseAdapter {

        public void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return array.size();
        }

        @Override
        public Object getItem(int position) {
            return array.get(position);
        }

        @Override
        public long getItemId(int id) {
            // The row position doubles as the id.
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_order, null);

                holder.mLayoutList = (LinearLayout) convertView.findViewById(R.id.mLayoutList);
                holder.mTextTitle = (TextView) convertView.findViewById(R.id.mTextTitle);
                holder.mTextAMonth = (TextView) convertView.findViewById(R.id.mTextAMonth);
                holder.mTextTotal = (TextView) convertView.findViewById(R.id.mTextTotal);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Rows alternate colours: even positions are white and odd ones light grey, so
            // position 0 is white and position 1 is 0xFFF5F5F5.
            if (0 == position % 2) {
                holder.mLayoutList.setBackgroundColor(0xFFFFFFFF);
            } else {
                holder.mLayoutList.setBackgroundColor(0xFFF5F5F5);
            }

            DataItem item = array.getItem(position);

            // A null item leaves the row's text views unchanged rather than blank.
            if (item != null) {
                holder.mTextTitle.setText(item.getString("title"));
                holder.mTextAMonth.setText(item.getString("aMonth"));
                holder.mTextTotal.setText(item.getString("total"));
            }

            return convertView;
        }

        class ViewHolder {
            private LinearLayout mLayoutList;

            private TextView mTextTitle;
            private TextView mTextAMonth;
            private TextView mTextTotal;
        }
    }
}
