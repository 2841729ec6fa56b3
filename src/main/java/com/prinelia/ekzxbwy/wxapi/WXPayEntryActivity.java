/*
 * Shows the outcome of a WeChat payment on a result screen. onCreate binds the views, then creates
 * the WeChat API object and hands it the launching intent, which calls back onResp on this
 * activity. onNewIntent does the same for intents delivered to an existing instance. onResp fills
 * in the status image and texts for pay responses and wires the button to open MainActivity and
 * close this screen.
 */
package com.prinelia.ekzxbwy.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.app.presentation.MainActivity;
import com.prinelia.ekzxbwy.init.EkzBaseParamActivity;
import com.prinelia.library.data.model.DataItemArray;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends EkzBaseParamActivity implements IWXAPIEventHandler {


    /**
     * Created in onCreate, so onNewIntent depends on onCreate having run first.
     */
    private IWXAPI api;


    /** 选择结果,图片*/
    protected ImageView mImageStatus;

    /** 状态*/
    protected TextView mTextStatus;

    /** 说明*/
    protected TextView mTextHint;

    /** 数据*/
    protected ListView mListView;

    /** 返回订单*/
    private Button mBtnBackOrders;


    /** 订单数据集*/
    protected DataItemArray mItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);

        setTitle(getStrings(R.string.title_pay_result));

        mImageStatus = (ImageView) findViewById(R.id.mImageStatus);

        mTextStatus = (TextView) findViewById(R.id.mTextStatus);

        mTextHint = (TextView) findViewById(R.id.mTextHint);

        mListView = (ListView) findViewById(R.id.mListView);

        mBtnBackOrders = (Button) findViewById(R.id.mBtnBackOrders);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // handleIntent parses the intent and calls onReq or onResp on this activity.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onInitParams(Bundle bundle) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent, and the following call
        // processes a result sent to an instance that already exists.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses update the screen; for any other type the views keep their layout
        // defaults and the button gets no click listener.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

            // errCode 0 is the SDK's success code; every other value, such as a cancel or an
            // error, takes the failure branch.
            if(resp.errCode == 0)
            {
                mImageStatus.setImageResource(R.drawable.image_pay_true);

                mTextStatus.setText("支付成功");

                Log.e("=======微信支付成功===",resp.toString()+"===="+resp.errStr+"===="+resp.openId+"====="+resp.transaction+"====");

                mTextHint.setText(getStrings(R.string.txt_pay_result_success));
            }
            else
            {
                mImageStatus.setImageResource(R.drawable.image_pay_false);

                mTextStatus.setText("支付失败");

                mTextHint.setText(getStrings(R.string.txt_pay_result_failure));
            }

            // The listener is attached only once a pay response arrives; it opens MainActivity
            // with extra "pay" set to "pay", then finishes this screen so back does not return
            // here.
            mBtnBackOrders.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent in = new Intent(
                            WXPayEntryActivity.this,
                            MainActivity.class
                    );
                    in.putExtra("pay", "pay");

                    startActivity(in);
                    WXPayEntryActivity.this.finish();
                }
            });
        }
    }
}
