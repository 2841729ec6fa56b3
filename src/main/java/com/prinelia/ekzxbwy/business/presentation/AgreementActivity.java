/*
 * Shows a fixed notice page: onCreate inflates the layout, puts the same title on the screen and
 * in a title view, and fills the body from a string resource, while showClass opens it without
 * extras.
 */
package com.prinelia.ekzxbwy.business.presentation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.init.EkzBaseParamActivity;

public class AgreementActivity extends EkzBaseParamActivity {

    protected TextView mTextContent;
    protected TextView mTextTitle;

    /**
     * Takes no extras, since the page content comes only from resources.
     */
    @Override
    protected void onInitParams(Bundle bundle) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        mTextContent = (TextView)findViewById(R.id.mTextContent);
        mTextTitle = (TextView)findViewById(R.id.mTextTitle);
        setTitle("用户须知");
        // Guards against a layout lacking either view, in which case only the screen title is set.
        if(mTextTitle != null && mTextContent != null) {
            mTextTitle.setText("用户须知");
            mTextContent.setText(getStrings(R.string.str_agree_business));
        }
    }

    public static void showClass(Activity paramActivity) {
        Intent intent = new Intent(paramActivity, AgreementActivity.class);
        paramActivity.startActivity(intent);
    }

    /**
     * type (1 or 2) names the agreement; only one agreement text exists, so the page ignores it.
     */
    public static void showClass(Activity paramActivity, int type) {
        Intent intent = new Intent(paramActivity, AgreementActivity.class);
        intent.putExtra("type", type);
        paramActivity.startActivity(intent);
    }
}
