/*
 * Profile screen where the user can change the avatar or the nickname. Tapping the header opens
 * the system image picker. The picked image is sent to the system crop activity, and the cropped
 * bitmap that comes back is kept in mBitmap for the presenter to read through provideBitmap.
 * Tapping the nickname row opens UpdateMineActivity. The two image steps run in order through
 * onActivityResult, keyed by their request codes.
 */
package com.prinelia.ekzxbwy.user.presentation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.prinelia.ekzxbwy.Injection;
import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.init.EkzBaseActivity;
import com.prinelia.ekzxbwy.user.contract.UpdatePhotoContract;
import com.prinelia.ekzxbwy.user.presenter.UpdatePhotoPresenter;

/**
 * 功能描述：个人资料界面
 */
public class MineInfoActivity extends EkzBaseActivity implements UpdatePhotoContract.View {
    /**
     * Passed to UpdateMineActivity as both its type and its request code, so it must stay distinct
     * from PHOTO_PHOTOS and PHOTO_REQUEST.
     */
    public static final int UPDATE_TYPE_NICK = 1;

    public static final int PHOTO_PHOTOS = 2;
    public static final int PHOTO_REQUEST = 3;      //上传新头像
    private UpdatePhotoContract.Presenter mPresenter;
    private Bitmap mBitmap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        setTitle(getStrings(R.string.title_mine_info));
        initView();
        new UpdatePhotoPresenter(Injection.provideUserDomain(), this);
    }

    private void initView() {
        findViewById(R.id.mLayoutHeader).setOnClickListener(v -> {
            showImageDialog();
        });
        findViewById(R.id.mLayoutNick).setOnClickListener(v -> {
            UpdateMineActivity.showClass(this, "修改昵称", "", UPDATE_TYPE_NICK);
        });
    }

    public void showImageDialog() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_PHOTOS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result, as when the picker or crop screen is left without choosing, skips both
        // image steps.
        if (null == data) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        switch (requestCode) {
            case PHOTO_PHOTOS://直接从相册获取
                crop(data.getData());
                break;
            case PHOTO_REQUEST://返回的结果
                // Any failure while reading the "data" extra or starting the presenter ends here
                // and is shown as a cancelled change.
                try {
                    mBitmap = data.getExtras().getParcelable("data");
                    mPresenter.start();
                } catch (Exception e) {
                    toast("取消更换");
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 打开系统截图程序
     */
    public void crop(Uri uri) {
        // Asks for a 200x200, 1:1 JPEG crop with "return-data" set, so the cropped bitmap comes
        // back inside the result intent's extras rather than as a file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/jpg");
        intent.putExtra("crop", "true");// crop=true 有这句才能出来最后的裁剪页面.
        intent.putExtra("outputX", 200);// 输出图片大小
        intent.putExtra("outputY", 200);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("outputFormat", "jpg");
        startActivityForResult(intent, PHOTO_REQUEST);
    }

    @Override
    public void processUpdate(String imgPath) {

    }

    @Override
    public Bitmap provideBitmap() {
        return mBitmap;
    }

    @Override
    public void processUpdateError(String msg) {
        toast(msg);
    }

    @Override
    public void setPresenter(UpdatePhotoContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
