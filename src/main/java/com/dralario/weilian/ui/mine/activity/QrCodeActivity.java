/*
 * Shows the signed-in user's personal QR code card and lets the user save it as an image. initData
 * reads the user from the application, fills the avatar and nickname, then asks ContactViewModel
 * for the base URL. The result observer caches any non-empty answer in MMKV and builds the code
 * from the cached value, or from a built-in default when nothing has ever been cached. Saving goes
 * through onSaveQrCode, which gates savePic on storage permissions, and savePic snapshots the
 * whole qrCode frame rather than only the code bitmap.
 */
package com.dralario.weilian.ui.mine.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseActivity;
import com.dralario.weilian.ui.contact.viewModel.ContactViewModel;
import com.dralario.weilian.ui.mine.model.UserInfo;
import com.dralario.weilian.utils.ImageUtils;
import com.dralario.weilian.utils.MMKVUtils;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.widget.CircleImageView;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileOutputStream;

public class QrCodeActivity extends BaseActivity {

    @BindView(R.id.iv_qr_code)
    ImageView ivQRCode;
    @BindView(R.id.iv_icon_qr)
    ImageView ivQrIcon;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.icon_user_mine)
    CircleImageView ivIcon;
    @BindView(R.id.tv_tip_qr_code)
    TextView tvTip;
    @BindView(R.id.fl_qr_code)
    FrameLayout qrCode;

    private ContactViewModel viewModel;
    /**
     * Set once in initData and read again by createQrCode each time a URL result arrives.
     */
    private UserInfo userInfo;

    @Override
    protected boolean darkFont() {
        return true;
    }

    @Override
    protected int setStatusBarColorInt() {
        return -1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qr_code;
    }

    @Override
    protected void initData() {
        userInfo = MyApplication.getApplication().getUserInfo();
        if (userInfo == null) {
            finish();
        } else {
            ImageUtils.loadImageWithCorner(ivIcon, userInfo.getPortrait(), R.drawable.ic_place_holder_user_header, ResourceUtils.getDimen(R.dimen.size_icon_user_header_qr_code));
            tvUserName.setText(userInfo.getNickName());
        }
        viewModel = new ViewModelProvider(this).get(ContactViewModel.class);
        // Registered before the request below is fired. A null or empty response leaves the
        // earlier cached URL in place, so the code still renders from the last known URL or the
        // default.
        viewModel.queryQrCodeUrlResult().observe(this, response -> {
            if (null != response && !TextUtils.isEmpty(response.getData())) {
                MMKVUtils.setString("key_qr_code_url", response.getData());
            }
            String baseUrl = MMKVUtils.getString("key_qr_code_url");
            createQrCode(TextUtils.isEmpty(baseUrl) ? "http://www.weilian.com" : baseUrl);
        });
        viewModel.queryQrCodeUrl();
    }

    private void createQrCode(String baseUrl) {
        // Square code whose 258dp side is converted to pixels. The null logo argument keeps the
        // bitmap plain, and the avatar is overlaid separately through ivQrIcon with an 8dp corner.
        // With base B and user number 1001, the encoded text is B/friend?id=1001.
        int size = ResourceUtils.dp2px(258);
        final Bitmap bitmap = CodeUtils.createImage(baseUrl + "/friend?id=" + userInfo.getNumber(), size, size, null);
        ivQRCode.setImageBitmap(bitmap);
        ImageUtils.loadImageWithCorner(ivQrIcon, userInfo.getPortrait(), R.drawable.ic_place_holder_user_header, ResourceUtils.dp2px(8));
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.title_qr_code);
        tvTip.setText(ResourceUtils.getString(R.string.args_qr_tip, ResourceUtils.getString(R.string.app_name)));
    }

    @OnClick(R.id.tv_save_qr_code)
    public void onSaveQrCode() {
        // Both storage permissions must already be held to save at once. Otherwise they are
        // requested at runtime, savePic runs only on grant, and a denial does nothing.
        if (AndPermission.hasPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})) {
            savePic();
        } else {
            AndPermission.with(this)
                    .runtime()
                    .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                    .onGranted(data -> savePic())
                    .onDenied(data -> {
                    })
                    .start();
        }
    }

    private void savePic() {
        // Turning the drawing cache on lets getDrawingCache return a bitmap of the frame's current
        // contents: avatar, name and code together.
        qrCode.setDrawingCacheEnabled(true);
        try {
            File dir = getExternalFilesDir(Environment.DIRECTORY_DCIM);
            // Named by the current time in milliseconds, inside the app's own external DCIM
            // directory.
            File file = new File(dir, System.currentTimeMillis() + ".jpg");
            FileOutputStream fos = new FileOutputStream(file);
            try {
                qrCode.getDrawingCache().compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            // 其次把文件插入到系统图库
            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), null);
            // 最后通知图库更新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            sendBroadcast(intent);
            ToastUtils.showCenter(R.string.qr_code_saved);
            Log.w(TAG, "图片路径:" + file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showCenter(R.string.picture_save_error);
        }
        // Runs after both the success and the failure path, because the catch above does not
        // rethrow.
        qrCode.setDrawingCacheEnabled(false);
    }
}
