/*
 * Shows the signed-in user's notices as a paged list. A MessagePresenter is built with this view
 * and the user domain, and the list's page loader asks that presenter for each page. Each row is a
 * MessageCell, which reads its title, creation time and content from the row's data item. Creation
 * times are trimmed from their ISO-style form for display.
 */
package com.prinelia.ekzxbwy.user.presentation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.prinelia.ekzxbwy.Injection;
import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.init.EkzBaseActivity;
import com.prinelia.ekzxbwy.user.contract.MessageContract;
import com.prinelia.ekzxbwy.user.presenter.MessagePresenter;
import com.prinelia.library.widget.list.DataListView;
import com.prinelia.library.widget.repeater.DataCell;


/**
 * 功能描述：消息列表界面
 */
public class MessageActivity extends EkzBaseActivity implements MessageContract.View {
    /**
     * Assigned only through setPresenter and read by the list loader, so it must be set before the
     * list asks for its first page.
     */
    private MessageContract.Presenter mPresenter;
    private DataListView mListView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        //设置标题
        setTitle(getStrings(R.string.title_message));
        new MessagePresenter(Injection.provideUserDomain(), this);
        initView();
    }

    private void initView() {
        mListView = (DataListView) findViewById(R.id.mListView);
        mListView.setDataCellClass(MessageCell.class);
        //设置添加数据的监听
        mListView.setDataLoader((adapter, page, count) -> {
            return mPresenter.loadMessageINFO(page, count);
        }, true);
    }

    @Override
    public void setPresenter(MessageContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Cell layout for one notice row: bindView looks up the three text views once, then bindData
     * fills them from mDetail.
     */
    class MessageCell extends DataCell {
        private TextView mTextTitle;
        private TextView mTextTime;
        private TextView mTextContent;

        @Override
        public int getCellViewLayoutID() {
            return R.layout.cell_message;
        }

        @Override
        public void bindView() {
            mTextTitle = (TextView) findViewById(R.id.mTextTitle);
            mTextTime = (TextView) findViewById(R.id.mTextTime);
            mTextContent = (TextView) findViewById(R.id.mTextContent);
        }

        @Override
        public void bindData() {
            String time = mDetail.getString("createTime");
            // A value shaped like "yyyy-MM-ddTHH:mm:ss.SSS" splits into a date part and a time
            // part, and keeping the first 8 time characters gives "yyyy-MM-dd HH:mm:ss". If there
            // is no "T" part or the time is shorter than 8 characters, the exception sends the raw
            // createTime through unchanged.
            String[] times = time.split("T");
            if (times.length > 0) {
                try {
                    time = times[0] + " " + times[1].substring(0, 8);
                } catch (Exception e) {
                    time = mDetail.getString("createTime");
                }

            } else {
                time = mDetail.getString("createTime");
            }

            mTextTitle.setText(mDetail.getString("noticeTitle"));
            mTextTime.setText(time);
            mTextContent.setText(mDetail.getString("noticeContent"));
        }
    }
}
