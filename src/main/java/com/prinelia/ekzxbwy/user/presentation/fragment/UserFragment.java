/*
 * Shows the account tab: a header with the user's name and avatar, a message icon, and a list of
 * six menu rows whose taps open other screens. The constructor fills menuModels. onCreateView
 * inflates the layout and initView binds the views, the adapter and the click handlers.
 * FunctionAdapter draws each row from menuModels by position, so a list position and a click
 * position refer to the same entry. Login state is read from UserSharePreferences when the view is
 * created and again in onRefresh, which then reports completion to a hosting MainActivity through
 * the listener stored in onAttach.
 */
package com.prinelia.ekzxbwy.user.presentation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.app.presentation.MainActivity;
import com.prinelia.ekzxbwy.init.EkzBaseFragment;
import com.prinelia.ekzxbwy.interfaces.OnNoticeActivityListener;
import com.prinelia.ekzxbwy.sharep.UserSharePreferences;
import com.prinelia.ekzxbwy.user.presentation.AboutActivity;
import com.prinelia.ekzxbwy.user.presentation.FeedbackActivity;
import com.prinelia.ekzxbwy.user.presentation.LoginActivity;
import com.prinelia.ekzxbwy.user.presentation.MessageActivity;
import com.prinelia.ekzxbwy.user.presentation.UserDetailActivity;
import com.prinelia.ekzxbwy.user.presentation.UserSettingActivity;
import com.prinelia.ekzxbwy.util.EKZCore;
import com.prinelia.ekzxbwy.util.PermissionControl;
import com.prinelia.library.util.DeviceUtil;
import com.prinelia.library.widget.CircleImageView;

import java.util.Vector;

public class UserFragment extends EkzBaseFragment {

    public static final int TYPE_FROM_USER = 1001;

    /**
     * Menu rows in display order. FunctionAdapter reads them by index and the item click switch
     * assumes the same order, so adding or reordering entries means updating both.
     */
    private Vector<HomeMenuModel> menuModels = new Vector<>();

    /**
     * Passed unchanged to UserDetailActivity.showClass from the first menu row; nothing in this
     * class changes it.
     */
    private int type = 1;

    protected CircleImageView mImageUserHeader;

    protected ImageView mImageMessage;

    protected TextView mTextUserName;

    protected ListView mListFunction;

    /**
     * Set in onAttach only when the host is MainActivity, and null otherwise; onRefresh skips the
     * callback when it is null.
     */
    private OnNoticeActivityListener noticeActivityListener;

    /**
     * Titles are resolved here through getStrings, so all six rows exist before any view is
     * created.
     */
    public UserFragment() {
        menuModels.add(new HomeMenuModel(R.drawable.ic_user_info, getStrings(R.string.user_menu_title_01)));
        menuModels.add(new HomeMenuModel(R.drawable.ic_user_news, getStrings(R.string.user_menu_title_02)));
        menuModels.add(new HomeMenuModel(R.drawable.ic_user_service, getStrings(R.string.user_menu_title_03)));
        menuModels.add(new HomeMenuModel(R.drawable.ic_user_safe, getStrings(R.string.user_menu_title_04)));
        menuModels.add(new HomeMenuModel(R.drawable.ic_user_report, getStrings(R.string.user_menu_title_05)));
        menuModels.add(new HomeMenuModel(R.drawable.ic_user_about, getStrings(R.string.user_menu_title_07)));
    }

    public static UserFragment newInstance() {
        UserFragment fragment = new UserFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_user, container, false);
        // The inflate call does not attach the layout to container, so the root normally has no
        // parent; if it already has one, it is detached so it can be returned.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        initView(mRootView);
        return mRootView;
    }

    private void initView(View view) {
        mImageUserHeader = (CircleImageView) view.findViewById(R.id.mImageUserHeader);
        mImageMessage = (ImageView) view.findViewById(R.id.mImageMessage);
        mListFunction = (ListView) view.findViewById(R.id.mListFunction);
        mTextUserName = (TextView) view.findViewById(R.id.mTextUserName);

        mListFunction.setAdapter(new FunctionAdapter());
        mListFunction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Positions follow menuModels order: 0 user details, 1 messages, 2 dial, 3
                // settings, 4 feedback, 5 about. Rows 0, 1 and 3 open only when
                // PermissionControl.onClickBusinessPermission returns true; rows 2, 4 and 5 open
                // without that check.
                switch (position) {
                    case 0:
                        if (PermissionControl.onClickBusinessPermission(mActivity)) {
                            UserDetailActivity.showClass(mActivity, getStrings(R.string.user_menu_title_01), type);
                        }
                        break;
                    case 1:
                        if (PermissionControl.onClickBusinessPermission(mActivity)) {
                            startActivity(new Intent(mActivity, MessageActivity.class));
                        }
                        break;
                    case 2:
                        // ACTION_DIAL opens the dialer with EKZCore.PRINELIA_MOBILE already filled
                        // in; it does not place the call. FLAG_ACTIVITY_NEW_TASK is set on the
                        // intent.
                        Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + EKZCore.PRINELIA_MOBILE));
                        intentPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intentPhone);
                        break;
                    case 3:
                        if (PermissionControl.onClickBusinessPermission(mActivity)) {
                            startActivity(new Intent(mActivity, UserSettingActivity.class));
                        }
                        break;
                    case 4:
                        startActivity(new Intent(mActivity, FeedbackActivity.class));
                        break;
                    case 5:
                        startActivity(new Intent(mActivity, AboutActivity.class));
                        break;
                }
            }
        });

        // The user counts as logged in only when both the stored user name and password are
        // non-empty. In that case the stored phone is shown; otherwise the login/register prompt
        // is shown.
        if (!"".equals(UserSharePreferences.getUserName()) && !"".equals(UserSharePreferences.getPassword())) {
            mTextUserName.setText(UserSharePreferences.getPhone());
        } else {
            mTextUserName.setText("登陆/注册");
        }

        mImageUserHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the avatar opens LoginActivity only when logged out, which is the
                // inverse of the check above; a tap while logged in does nothing.
                if ("".equals(UserSharePreferences.getUserName()) || "".equals(UserSharePreferences.getPassword())) {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                }
            }
        });

        //消息信箱
        mImageMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same permission gate and target as menu row 1.
                if (PermissionControl.onClickBusinessPermission(mActivity)) {
                    startActivity(new Intent(mActivity, MessageActivity.class));
                }
            }
        });
    }

    @Override
    public void onLoadData() {

    }

    /**
     * Updates the header after the stored user may have changed. The null check skips the label if
     * onCreateView has not run yet. With a non-empty user name it shows the nickname, or the phone
     * when the nickname is empty. With an empty user name the label is left as it was. The
     * listener is notified whenever it is set.
     */
    public void onRefresh() {
        if (mTextUserName != null) {
            if (!"".equals(UserSharePreferences.getUserName())) {
                mTextUserName.setText("".equals(UserSharePreferences.getName()) ? UserSharePreferences.getPhone() : UserSharePreferences.getName());
            }
        }

        if (noticeActivityListener != null) {
            noticeActivityListener.onComplete();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MainActivity) {
            // The cast assumes MainActivity implements OnNoticeActivityListener; any other host
            // leaves the listener null.
            noticeActivityListener = (OnNoticeActivityListener) activity;
        } else {
            noticeActivityListener = null;
        }
    }

    /**
     * Icon resource and title for one menu row.
     */
    public static class HomeMenuModel {

        public int iconResId;

        public String title;

        public HomeMenuModel(int iconResId, String title) {
            this.iconResId = iconResId;
            this.title = title;
        }

    }


    /**
     * Adapter over menuModels. getItem returns null and getItemId returns 0, so the click handler
     * works from the position alone.
     */
    class FunctionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return menuModels.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // On first use a row is inflated and its subviews are cached in a ViewHolder tag;
            // recycled rows reuse the tag instead of calling findViewById again.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_user_function, null);
                viewHolder.mItemIcon = (ImageView) convertView.findViewById(R.id.mItemIcon);
                viewHolder.mItemTitle = (TextView) convertView.findViewById(R.id.mItemTitle);
                viewHolder.mLine = convertView.findViewById(R.id.mLine);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            //调整距离
            if (position == 1 || position == 3) {
                // Positions 1 and 3 get a 4dp divider and all other rows get 1dp, converted with
                // DeviceUtil.dip2px. Both branches set the height because a recycled view may
                // still carry the other value.
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewHolder.mLine.getLayoutParams();
                linearParams.height = DeviceUtil.dip2px(4);
                viewHolder.mLine.setLayoutParams(linearParams);
            } else {
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewHolder.mLine.getLayoutParams();
                linearParams.height = DeviceUtil.dip2px(1);
                viewHolder.mLine.setLayoutParams(linearParams);
            }
            // 最后一个去掉
            if (position == menuModels.size() - 1) {
                // The divider is hidden on the last row: with six entries, position 5 equals
                // size() - 1. The else branch restores visibility because a recycled row may
                // previously have been the last one.
                viewHolder.mLine.setVisibility(View.GONE);
            } else {
                viewHolder.mLine.setVisibility(View.VISIBLE);
            }
            // The icon and title come from the same index the click handler uses.
            final HomeMenuModel menuModel = menuModels.get(position);
            viewHolder.mItemIcon.setImageResource(menuModel.iconResId);
            viewHolder.mItemTitle.setText(menuModel.title);
            return convertView;
        }

        class ViewHolder {
            private ImageView mItemIcon;
            private TextView mItemTitle;
            private View mLine;
        }
    }
}
