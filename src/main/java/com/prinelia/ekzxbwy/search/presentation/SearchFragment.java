/*
 * Shows a user's yearly records in a floating-group expandable list with two tabs: one for entries
 * of type 1 and one for entries of every other type. Once the views are bound and a stored login
 * is found, the presenter is started, and it hands back user lists and year records through the
 * view methods. A received user list, or a pick returned from the user list screen, sets userId
 * and asks the presenter to reload. The year records are then split here into the two tab lists.
 * The isSocial flag records the active tab and is shared by the tab click handlers and the result
 * handler, each of which builds a new adapter over the chosen list.
 */
package com.prinelia.ekzxbwy.search.presentation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.app.presentation.MainActivity;
import com.prinelia.ekzxbwy.init.EkzBaseFragment;
import com.prinelia.ekzxbwy.interfaces.OnNoticeActivityListener;
import com.prinelia.ekzxbwy.search.bean.SearchListModel;
import com.prinelia.ekzxbwy.search.contract.SearchContract;
import com.prinelia.ekzxbwy.sharep.UserSharePreferences;
import com.prinelia.ekzxbwy.user.presentation.UserListActivity;
import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.data.model.DataItemArray;
import com.prinelia.widget.expandlistview.FloatingGroupExpandableListView;
import com.prinelia.widget.expandlistview.WrapperExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the search view; setPresenter must run before onRefresh, a received user list or a
 * returned pick, since those paths call mPresenter directly.
 */
public class SearchFragment extends EkzBaseFragment implements SearchContract.View {

    /**
     * Set only when the host is MainActivity, and told when onRefresh finishes.
     */
    private OnNoticeActivityListener noticeActivityListener;
    private SearchContract.Presenter mPresenter;

    private TextView mTextSocialSearch;
    private TextView mTextFundSearch;
    private TextView mTextUnLogin;
    private View mViewLeft;
    private View mViewRight;
    private FloatingGroupExpandableListView mExpandListView;

    /**
     * Both lists are replaced on every processSearchINFO call, and each holds one model per input
     * year, even for a year with no matching entries.
     */
    protected List<SearchListModel> mSocialList = new ArrayList<>();
    protected List<SearchListModel> mFundList = new ArrayList<>();
    private ImageView mImageCheck;
    /**
     * Stays -1 until a user is taken from a user list or a returned pick; provideUserId returns
     * it.
     */
    private long userId = -1;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_search, container, false);
        // Detaches the inflated root if it already has a parent, because the fragment manager
        // cannot add a view that is attached elsewhere.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) parent.removeView(mRootView);
        return mRootView;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTextSocialSearch = (TextView) view.findViewById(R.id.mTextSocialSearch);
        mTextFundSearch = (TextView) view.findViewById(R.id.mTextFundSearch);
        mTextUnLogin = (TextView) view.findViewById(R.id.mTextUnLogin);
        mImageCheck = (ImageView) view.findViewById(R.id.mImageCheck);
        mViewLeft = view.findViewById(R.id.mViewLeft);
        mViewRight = view.findViewById(R.id.mViewRight);
        mExpandListView = (FloatingGroupExpandableListView) view.findViewById(R.id.mExpandListView);
        mExpandListView.setGroupIndicator(null);//去掉结构前的左侧指示器。
        mExpandListView.setDividerHeight(0);

        // Switches to the type-1 tab by highlighting its label and left underline, then either
        // hides the list or builds a new adapter over mSocialList with only the first year
        // expanded.
        mTextSocialSearch.setOnClickListener(v -> {
            isSocial = true;
            mTextSocialSearch.setTextColor(Color.rgb(0x4c, 0xab, 0x26));
            mTextFundSearch.setTextColor(Color.rgb(0x75, 0x75, 0x75));
            mViewLeft.setVisibility(View.VISIBLE);
            mViewRight.setVisibility(View.INVISIBLE);
            // Only the number of years counts here, so years with no entries still make the list
            // visible, with empty groups.
            if (isSocial && mSocialList.size() == 0) {
                mExpandListView.setVisibility(View.GONE);
            } else {
                mExpandListView.setVisibility(View.VISIBLE);
                SearchAdapter adapter = new SearchAdapter(mSocialList);
                WrapperExpandableListAdapter wrapperAdapter = new WrapperExpandableListAdapter(adapter);
                mExpandListView.setAdapter(wrapperAdapter);
                mExpandListView.expandGroup(0);
            }
        });
        // Works like the type-1 handler but for mFundList, with the right underline shown instead.
        mTextFundSearch.setOnClickListener(v -> {
            isSocial = false;
            mTextFundSearch.setTextColor(Color.rgb(0x4c, 0xab, 0x26));
            mTextSocialSearch.setTextColor(Color.rgb(0x75, 0x75, 0x75));
            mViewLeft.setVisibility(View.INVISIBLE);
            mViewRight.setVisibility(View.VISIBLE);
            if (!isSocial  && mFundList.size() == 0) {
                mExpandListView.setVisibility(View.GONE);
            } else {
                mExpandListView.setVisibility(View.VISIBLE);
                SearchAdapter adapter = new SearchAdapter(mFundList);
                WrapperExpandableListAdapter wrapperAdapter = new WrapperExpandableListAdapter(adapter);
                mExpandListView.setAdapter(wrapperAdapter);
                mExpandListView.expandGroup(0);
            }
        });
        // When both stored credentials are empty, the user counts as logged out: the hint shows
        // and nothing loads. Otherwise the presenter starts, if one has been set yet.
        if ("".equals(UserSharePreferences.getUserName()) && "".equals(UserSharePreferences.getPassword())) {
            mTextUnLogin.setVisibility(View.VISIBLE);
        } else {
            mTextUnLogin.setVisibility(View.GONE);
            if (mPresenter != null) mPresenter.start();
        }
    }

    @Override public void onLoadData() {

    }

    /**
     * Repeats the login check and restarts the presenter, then notifies the host only when it is
     * MainActivity.
     */
    public void onRefresh() {
        if ("".equals(UserSharePreferences.getUserName()) && "".equals(UserSharePreferences.getPassword())) {
            mTextUnLogin.setVisibility(View.VISIBLE);
        } else {
            mTextUnLogin.setVisibility(View.GONE);
            mPresenter.start();
        }
        if (noticeActivityListener != null) noticeActivityListener.onComplete();
    }

    /**
     * Only a MainActivity host is cast to the listener; any other host leaves it null, so
     * onRefresh skips the notification.
     */
    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MainActivity) {
            noticeActivityListener = (OnNoticeActivityListener) activity;
        } else {
            noticeActivityListener = null;
        }
    }

    /**
     * Splits each year into a type-1 model and a model for all other types, both keeping the year,
     * so the two lists always have the same length. Example: a year 2017 with entry types 1, 2 and
     * 3 gives mSocialList one year with one entry and mFundList one year with two.
     */
    @Override public void processSearchINFO(List<SearchListModel> searchListModels) {
        mSocialList = new ArrayList<>();
        mFundList = new ArrayList<>();
        for (SearchListModel model : searchListModels) {
            SearchListModel socialListModel = new SearchListModel();
            SearchListModel fundListModel = new SearchListModel();
            socialListModel.year = model.year;
            fundListModel.year = model.year;
            for (SearchListModel.SearchDetailModel detailModel : model.detailModels) {
                if (detailModel.type == 1) {
                    socialListModel.detailModels.add(detailModel);
                } else {
                    fundListModel.detailModels.add(detailModel);
                }
            }
            mSocialList.add(socialListModel);
            mFundList.add(fundListModel);
        }
        // Because both lists are the same size, an empty input hides the list under either tab.
        // Any other input goes to the type-1 tab and shows mSocialList with its first year
        // expanded.
        if (isSocial && mSocialList.size() == 0) {
            mExpandListView.setVisibility(View.GONE);
        } else {
            mExpandListView.setVisibility(View.VISIBLE);
            if (!isSocial && mFundList.size() == 0) {
                mExpandListView.setVisibility(View.GONE);
            } else  {
                mExpandListView.setVisibility(View.VISIBLE);
                // Every non-empty result resets the active tab to the type-1 list, whichever tab
                // was selected before.
                isSocial = true;
                mTextSocialSearch.setTextColor(Color.rgb(0x4c, 0xab, 0x26));
                mTextFundSearch.setTextColor(Color.rgb(0x75, 0x75, 0x75));
                mViewLeft.setVisibility(View.VISIBLE);
                mViewRight.setVisibility(View.INVISIBLE);
                if (isSocial && mSocialList.size() == 0) {
                    mExpandListView.setVisibility(View.GONE);
                } else {
                    mExpandListView.setVisibility(View.VISIBLE);
                    SearchAdapter adapter = new SearchAdapter(mSocialList);
                    WrapperExpandableListAdapter wrapperAdapter = new WrapperExpandableListAdapter(adapter);
                    mExpandListView.setAdapter(wrapperAdapter);
                    mExpandListView.expandGroup(0);
                }
            }
        }
    }

    @Override public void showToast(String msg) {
        toast(msg);
    }

    @Override public void setPresenter(SearchContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Takes the first user of a non-empty list, stores its id and reloads, while a null first item
     * shows a prompt instead. An empty list loads nothing, but the check image's listener is set
     * in every case.
     */
    @Override
    public void processUserListINFO(DataItemArray array) {
        if (array.size() > 0) {
            DataItem dataItem = array.getItem(0);
            if (dataItem == null) {
                toast("请选择参保人");
                return;
            }
            userId = dataItem.getLong("id");
            mPresenter.loadSearchINFO();
        }
        // Tapping the check image opens the user list with REQUEST_FROM_BUSINESS, the code
        // onActivityResult handles.
        mImageCheck.setOnClickListener(view -> UserListActivity.showClass(SearchFragment.this, 10086, "", UserListActivity.REQUEST_FROM_BUSINESS));
    }

    /**
     * A pick from the user list screen carries a DataItem under "item", whose id replaces userId
     * before the records reload; a null intent and other request codes change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case UserListActivity.REQUEST_FROM_BUSINESS:
                if (data != null) {
                    DataItem dataItem = data.getParcelableExtra("item");
                    userId = dataItem.getLong("id");
                    mPresenter.loadSearchINFO();
                }
                break;
        }
    }

    @Override public long provideUserId() {
        return userId;
    }

    /**
     * isAdded is false before the fragment is attached and after it is removed.
     */
    @Override
    public boolean isActive() {
        return isAdded();
    }

    /**
     * The active tab: true for type-1 entries and false for the other list. It starts true and is
     * set by the tab handlers and by processSearchINFO.
     */
    private boolean isSocial = true;
    /**
     * Maps each year to a group and its monthly entries to children, over the very list passed in,
     * not a copy of it.
     */
    class SearchAdapter extends BaseExpandableListAdapter {
        List<SearchListModel> searchListModels = new ArrayList<>();
        public SearchAdapter (List<SearchListModel> searchListModels) {
            this.searchListModels = searchListModels;
        }

        @Override
        public int getGroupCount() {
            return searchListModels.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return searchListModels.get(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions and hasStableIds is false, so ids are not kept across data
            // changes.
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A recycled row is reused when given, and the title is always rewritten, so reuse
            // cannot show an old year.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_group_search, parent, false);
            }
            TextView mTextTitle = (TextView) convertView.findViewById(R.id.mTextTitle);
            // Appends the year suffix character, so a null year shows as the text "null" followed
            // by that suffix.
            String mStrYear = searchListModels.get(groupPosition).year + "年";
            mTextTitle.setText(mStrYear);
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return searchListModels.get(groupPosition).detailModels.size();
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return searchListModels.get(groupPosition).detailModels.get(childPosition);
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_child_search, parent, false);
            }
            SearchListModel.SearchDetailModel model = searchListModels.get(groupPosition).detailModels.get(childPosition);
            TextView mTextMonth = (TextView) convertView.findViewById(R.id.mTextMonth);
            TextView mTextStatus = (TextView) convertView.findViewById(R.id.mTextStatus);
            TextView mTextPrice = (TextView) convertView.findViewById(R.id.mTextPrice);
            // Month and price get unit suffixes appended, and a null field is shown as the text
            // "null".
            String mStrMonth = model.month + "月";
            String mStrPrice = model.price + "元";
            mTextMonth.setText(mStrMonth);
            mTextPrice.setText(mStrPrice);
            // Statuses 1 and 3 are shown in grey and status 2 in green. Any other value leaves the
            // text and colour from the recycled row or the layout.
            switch (model.status) {
                case 1:
                    mTextStatus.setText("等待办理");
                    mTextStatus.setTextColor(Color.rgb(0x99, 0x99, 0x99));
                    break;
                case 2:
                    mTextStatus.setText("办理成功");
                    mTextStatus.setTextColor(Color.rgb(0x4c, 0xab, 0x26));
                    break;
                case 3:
                    mTextStatus.setText("办理失败");
                    mTextStatus.setTextColor(Color.rgb(0x99, 0x99, 0x99));
                    break;
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Child rows cannot be selected.
            return false;
        }
    }
}
