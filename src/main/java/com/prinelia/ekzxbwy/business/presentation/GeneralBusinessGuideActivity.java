/*
 * Hosts the general guide fragment: showClass puts a title extra, onInitParams reads it back, and
 * onCreate inflates the container and calls parseType. parseType titles the screen, reuses or adds
 * a GeneralGuideFragment built from that title, and wires a new GeneralGuidePresenter to it.
 */
package com.prinelia.ekzxbwy.business.presentation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.prinelia.ekzxbwy.Injection;
import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.business.presentation.fragment.GeneralGuideFragment;
import com.prinelia.ekzxbwy.business.presenter.GeneralGuidePresenter;
import com.prinelia.ekzxbwy.init.EkzBaseParamActivity;
import com.prinelia.ekzxbwy.util.ActivityUtils;

public class GeneralBusinessGuideActivity extends EkzBaseParamActivity {

    private String title;

    @Override
    protected void onInitParams(Bundle bundle) {
        // The key must match the one written in showClass; without that extra, title stays null.
        title = bundle.getString("title");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_business_guide);
        parseType();
    }

    public static void showClass(Activity paramsActivity, String title) {
        Intent intent = new Intent(paramsActivity, GeneralBusinessGuideActivity.class);
        intent.putExtra("title", title);
        paramsActivity.startActivity(intent);
    }

    public static void showClass(Activity paramsActivity, long id, int type, String title) {
        Intent intent = new Intent(paramsActivity, GeneralBusinessGuideActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        paramsActivity.startActivity(intent);
    }


    private void parseType() {
        setTitle(title);
        // Looks up a fragment already in the container first, so one restored by the fragment
        // manager is reused instead of a second being added on top.
        GeneralGuideFragment fragment = (GeneralGuideFragment) getSupportFragmentManager().findFragmentById(R.id.mFragmentLayout);
        if (fragment == null) {
            fragment = GeneralGuideFragment.newInstance(title);
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), fragment, R.id.mFragmentLayout);
        }
        // Create the presenter
        new GeneralGuidePresenter(
                Injection.provideBusinessDomain(),fragment);
    }
}
