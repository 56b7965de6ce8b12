/*
 * Shows a user's card with avatar, nickname, account number and a QR code for a friend link, and
 * saves a snapshot of it to the gallery as soon as it is shown. onCreate inflates and binds the
 * layout and fills it, and createQrCode draws the code. show() starts saveImg, which captures
 * llRoot after a delay, writes a JPEG, registers it with the media store, reports the path to the
 * optional listener and dismisses the dialog.
 */
package com.dralario.weilian.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.ui.mine.model.UserInfo;
import com.dralario.weilian.utils.ImageUtils;
import com.dralario.weilian.utils.MMKVUtils;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.ToastUtils;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * @Description: 用户名片对话框
 */
public class UserInfoCardDialog extends AlertDialog {

    private static final String TAG = "UserInfoCardDialog";

    public UserInfoCardDialog(Context context, UserInfo userInfo) {
        super(context, R.style.baseDialog);
        this.userInfo = userInfo;
    }

    private UserInfo userInfo;

    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.iv_qr_code)
    ImageView ivQRCode;
    @BindView(R.id.iv_icon_qr)
    ImageView ivQrIcon;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_tip_qr_code)
    TextView tvTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_info_card);
        ButterKnife.bind(this);
        tvTip.setText(ResourceUtils.getString(R.string.args_qr_tip,ResourceUtils.getString(R.string.app_name)));
        ImageUtils.loadDrawableForTextView(userInfo.getPortrait(), tvUserName, R.drawable.ic_place_holder_user_header,
                R.drawable.ic_place_holder_user_header,ResourceUtils.getDimen(R.dimen.size_icon_user_header_qr_code) , 0);
        // The number goes on a second line with its own style. With nickname Ann and number 12345
        // the text is Ann, newline, 12345, of length 9. So start is 4, and the three spans over
        // indices 4 to 9 make only the number gray, normal weight and 80 percent size.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(userInfo.getNickName()).append("\n").append(userInfo.getNumber());
        int start = spannableStringBuilder.length() - userInfo.getNumber().length();
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ResourceUtils.getColorById(R.color.colorPrimaryTextGray)), start, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.NORMAL), start, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new RelativeSizeSpan(0.8f), start, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvUserName.setText(spannableStringBuilder);
        // The link base is read from MMKV under key_qr_code_url and falls back to a fixed host
        // when nothing is stored.
        String qrCodeUrl= MMKVUtils.getString("key_qr_code_url");
        if(TextUtils.isEmpty(qrCodeUrl)){
            qrCodeUrl="http://www.qrhost.example";
        }
        createQrCode(qrCodeUrl);
    }

    /**
     * 生成二维码
     */
    private void createQrCode(String url) {
        // The encoded text is the base plus /friend?id= and the user's number, drawn as a square
        // 238 dp bitmap with no logo. The portrait is loaded separately into ivQrIcon with 8 dp
        // rounded corners.
        String content = url + "/friend?id=" + userInfo.getNumber();
        int size = ResourceUtils.dp2px(238);
        Bitmap qrBmp = CodeUtils.createImage(content, size, size, null);

        ivQRCode.setImageBitmap(qrBmp);

        ImageUtils.loadImageWithCorner(ivQrIcon, userInfo.getPortrait(), R.drawable.ic_place_holder_user_header,
                ResourceUtils.dp2px(8));

    }

    void saveImg() {
        // The 500 ms delay gives the freshly shown card time to be laid out and drawn; an undrawn
        // view yields a null drawing cache, reported as a save error.
        llRoot.postDelayed(() -> {
            llRoot.setDrawingCacheEnabled(true);
            Bitmap bitmap = llRoot.getDrawingCache();
            if (bitmap == null) {
                ToastUtils.showCenter(R.string.picture_save_error);
                return;
            }
            try {
                File pictureFileDir = MyApplication.getApplication()
                        .getExternalFilesDir(Environment.DIRECTORY_DCIM);
                // Files go to the app's own external DCIM folder, named by the current time in
                // milliseconds, and are compressed as JPEG at quality 80.
                File imgFile = new File(pictureFileDir, System.currentTimeMillis() + ".jpg");
                FileOutputStream outputStream = new FileOutputStream(imgFile);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                    outputStream.flush();
                } finally {
                    outputStream.close();
                }
                // insertImage adds a copy to the shared image store and the broadcast asks the
                // media scanner to index the file itself; the listener receives the app-folder
                // path.
                MediaStore.Images.Media.insertImage(MyApplication.getApplication().getContentResolver(), imgFile.getAbsolutePath(), imgFile.getName(), null);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(imgFile);
                intent.setData(uri);
                MyApplication.getApplication().sendBroadcast(intent);
                Log.w(TAG, "图片路径:" + imgFile.getAbsolutePath());
                llRoot.setDrawingCacheEnabled(false);
                if(onPicSavedListener!=null){
                    onPicSavedListener.onSaved(imgFile.getAbsolutePath());
                }
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showCenter(R.string.picture_save_error);
            }
        }, 500);

    }

    private OnPicSavedListener onPicSavedListener;

    public void setOnPicSavedListener(OnPicSavedListener onPicSavedListener) {
        this.onPicSavedListener = onPicSavedListener;
    }

    /**
     * Every show triggers a save, so opening the card always ends with a capture attempt and, on
     * success, the dialog closing itself.
     */
    @Override
    public void show() {
        super.show();
        saveImg();
    }

    public interface OnPicSavedListener{
        void onSaved(String url);
    }
}
