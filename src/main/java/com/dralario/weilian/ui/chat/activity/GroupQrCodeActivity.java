/*
 * Shows a QR code for joining a group and lets the user save it as an image. enter packs the group
 * id, image, name and a check flag into the intent, and initView reads them back, fills the
 * header, then asks ContactViewModel for a base URL. The observer picks a URL from the response, a
 * cached value or a fixed fallback and passes it to createQrCode. That method appends the group
 * id, the current user's nick name and the flag as query parameters. Saving first asks for storage
 * permissions if needed, then writes the QR frame's drawing cache to a JPEG and registers it with
 * the media store.
 */
package com.dralario.weilian.ui.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.dralario.weilian.utils.ImageUtils;
import com.dralario.weilian.utils.MMKVUtils;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.widget.CircleImageView;
import com.dralario.weilian.widget.CommonRationale;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileOutputStream;

public class GroupQrCodeActivity extends BaseActivity {
  /**
   * Intent extra keys; enter writes and initView reads these, so both sides rely on the same
   * constants.
   */
  private static final String EXTRA_ID = "extra_id";
  private static final String EXTRA_IMG = "extra_img";
  private static final String EXTRA_NAME = "extra_name";
  private static final String EXTRA_HAS_CHECK = "extra_has_check";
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
  private int groupId;
  private String groupImg;
  private String groupName;
  private ContactViewModel viewModel;
  /**
   * Copied from the intent; 0 hides the tip text, and the value is also sent as hasCheck in the QR
   * URL.
   */
  private int hasCheck;

  public static void enter(Context context, int id, String img, String groupName, int hasCheck) {
    Intent i = new Intent(context, GroupQrCodeActivity.class);
    i.putExtra(EXTRA_ID, id);
    i.putExtra(EXTRA_IMG, img);
    i.putExtra(EXTRA_NAME, groupName);
    i.putExtra(EXTRA_HAS_CHECK, hasCheck);
    // A non-Activity context, such as the application, has no task to join, so the intent needs
    // FLAG_ACTIVITY_NEW_TASK.
    if (context instanceof Activity) {
      context.startActivity(i);
    } else {
      context.startActivity(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_qr_code_group;
  }

  @Override
  protected void initView() {
    tvTitle.setText(R.string.title_qr_code_group);

    // A missing extra defaults to 0, which is treated as no group: the activity toasts and closes,
    // and the return skips the rest of setup.
    this.groupId = getIntent().getIntExtra(EXTRA_ID,0);
    if (groupId == 0) {
      ToastUtils.showCenter(R.string.toast_group_is_no_exit);
      finish();
      return;
    }

    this.groupImg = getIntent().getStringExtra(EXTRA_IMG);
    this.groupName = getIntent().getStringExtra(EXTRA_NAME);
    this.hasCheck = getIntent().getIntExtra(EXTRA_HAS_CHECK,0);

    if (hasCheck == 0){
      tvTip.setVisibility(View.GONE);
    }

    // The same group image is loaded twice, into the header avatar and the small icon on the QR
    // code, with the last argument given as the header-size dimen and 8 dp respectively.
    ImageUtils.loadImageWithCorner(ivIcon, groupImg, R.drawable.ic_place_holder_user_header,
            ResourceUtils.getDimen(R.dimen.size_icon_user_header_qr_code));
    ImageUtils.loadImageWithCorner(ivQrIcon, groupImg, R.drawable.ic_place_holder_user_header,
            ResourceUtils.dp2px(8));

    tvUserName.setText(groupName);

    viewModel = new ViewModelProvider(this).get(ContactViewModel.class);
    // A non-empty response URL is cached in MMKV under key_qr_code_url; otherwise the last cached
    // value is used, or the hard-coded address if nothing was cached, so a code is drawn even when
    // the request fails.
    viewModel.queryQrCodeUrlResult().observe(this, response -> {
      if (response != null && !TextUtils.isEmpty(response.getData())) {
        MMKVUtils.setString("key_qr_code_url", response.getData());
        createQrCode(response.getData());
      } else {
        String url = MMKVUtils.getString("key_qr_code_url");
        if (TextUtils.isEmpty(url)) {
          url = "http://www.qrlink.example";
        }
        createQrCode(url);
      }
    });
    // Starts the request whose result reaches the observer registered above.
    viewModel.queryQrCodeUrl();

  }

  @Override
  protected void initData() {

  }

  private void createQrCode(String url) {
    // Square side of 258 dp in pixels; for example, at a density of 3.0 this is 774 px.
    int size = ResourceUtils.dp2px(258);
    String nickName = MyApplication.getApplication().getUserInfo().getNickName();
    // With base u, id 12, nick name "Tom Lee" and hasCheck 1 this gives
    // u/group?id=12&nickName=Tom%20Lee&hasCheck=1; Uri.encode keeps spaces or & in the nick name
    // from breaking the query.
    url += "/group?id=" + groupId + "&nickName=" + Uri.encode(nickName) + "&hasCheck=" + hasCheck;
    Bitmap bitmap = CodeUtils.createImage(url, size, size, null);
    ivQRCode.setImageBitmap(bitmap);
  }

  @Override
  protected boolean darkFont() {
    return true;
  }

  @Override
  protected int setStatusBarColorInt() {
    return Color.WHITE;
  }

  @OnClick(R.id.tv_save_qr_code)
  public void onClick() {
    // Saves at once when both storage permissions are already held; otherwise it requests them and
    // saves only from onGranted, showing CommonRationale if a rationale is needed, and the return
    // keeps the save from running before the user answers.
    if (!AndPermission.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_EXTERNAL_STORAGE")) {
      AndPermission.with(this).runtime()
          .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
          .onGranted(permissions -> {
            saveQrCode();
          }).onDenied(permissions -> {

      }).rationale(new CommonRationale()).start();
      return;
    }
    saveQrCode();
  }

  /**
   * 保存二维码
   */
  private void saveQrCode() {
    //获取二维码布局的bitmap
    qrCode.setDrawingCacheEnabled(true);
    // The drawing cache is enabled first so getDrawingCache returns a bitmap of the whole frame,
    // including icon and name, not just the code image.
    try {
      // App-specific DCIM folder on external storage; the file is named with the current time in
      // milliseconds plus .jpg, so repeated saves get separate files.
      File dir = getExternalFilesDir(Environment.DIRECTORY_DCIM);
      File qrCodeFile = new File(dir, System.currentTimeMillis() + ".jpg");
      try (FileOutputStream fos = new FileOutputStream(qrCodeFile)) {
        // JPEG at quality 80; try-with-resources closes the stream even if compress or flush
        // throws.
        qrCode.getDrawingCache().compress(Bitmap.CompressFormat.JPEG, 80, fos);
        fos.flush();
      }
      //通知相册更新
      MediaStore.Images.Media.insertImage(getContentResolver(),
          qrCodeFile.getAbsolutePath(), qrCodeFile.getName(), null);
      // Besides insertImage adding the file to the media store, a scan broadcast asks the media
      // scanner to index the file at its own path.
      Intent intent =
          new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
      Uri uri = Uri.fromFile(qrCodeFile);
      intent.setData(uri);
      sendBroadcast(intent);
      ToastUtils.showCenter(R.string.qr_code_saved);
      Log.w(TAG, "图片路径:" + qrCodeFile.getAbsolutePath());
    } catch (Exception e) {
      // Any exception, including a null drawing cache, ends in the error toast instead of crashing
      // the activity.
      e.printStackTrace();
      ToastUtils.showCenter(R.string.picture_save_error);
    }
    // Runs after both the success and the caught-error paths, turning the cache back off.
    qrCode.setDrawingCacheEnabled(false);
  }

}
