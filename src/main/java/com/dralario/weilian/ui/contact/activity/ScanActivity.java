/*
 * Reads a QR code from the camera or from one gallery image and turns a group link into a join
 * flow. Both sources pass the text to LinkParse.parseLink, whose callback enterGroup calls
 * GroupViewModel.isJoinGroup with the id and nickName query values. The raw text is kept in link
 * so the result observer can read hasCheck, id and nickName from it again. The observer then opens
 * the group page, opens the apply screen or shows a message, and the activity finishes after any
 * join-check result.
 */
package com.dralario.weilian.ui.contact.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseActivity;
import com.dralario.weilian.ui.chat.activity.ApplyJoinGroupActivity;
import com.dralario.weilian.ui.chat.activity.GroupPageActivity;
import com.dralario.weilian.ui.chat.model.JoinGroupEntity;
import com.dralario.weilian.ui.contact.viewModel.GroupViewModel;
import com.dralario.weilian.utils.GlideEngine;
import com.dralario.weilian.utils.LinkParse;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.utils.Utils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.File;
import java.util.List;

public class ScanActivity extends BaseActivity {

    /**
     * Request code given to the picker and checked in onActivityResult.
     */
    private static final int REQUEST_CODE_PICK_PHOTO = 188;

    @BindView(R.id.tv_scan_no_result)
    TextView tvNoResult;
    private CaptureFragment captureFragment;
    private GroupViewModel groupViewModel;
    /**
     * Last scanned text. It is set before parseLink so the observer reads the same URI that
     * produced the request.
     */
    private String link;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    protected void initData() {
        groupViewModel = new ViewModelProvider(ScanActivity.this).get(GroupViewModel.class);
        groupViewModel.scanQrCodeIsJoinGroupResult().observe(ScanActivity.this, bean -> {
            if(bean!=null&&bean.isOk()&&bean.getData()!=null){

                Uri uri = Uri.parse(link);
                // These values come from the scanned URI, not from the response; hasCheck is only
                // handed on to the apply screen.
                int hasCheck = Utils.parseSafeStringToInt(uri.getQueryParameter("hasCheck"));
                int id = Utils.parseSafeStringToInt(uri.getQueryParameter("id"));
                String nickName = uri.getQueryParameter("nickName");


                JoinGroupEntity data = bean.getData();
                if(data.getState()==1){//直接加入
                    GroupPageActivity.enter(this,id);
                }else if(data.getState()==2){//申请加入
                    ApplyJoinGroupActivity.enter(this,data,nickName,hasCheck);
                }else if(data.getState()==3){
                    // State 3 only shows a tip, and any other state shows the server message.
                    ToastUtils.show(getString(R.string.tip_join_request_checking));
                }else {
                    ToastUtils.show(bean.getMsg());
                }
            }else if(bean!=null&&bean.getMsg()!=null){
                ToastUtils.show(bean.getMsg());
            }
            else {
                ToastUtils.show(getString(R.string.toast_group_is_no_exit));
            }
            // Runs on success and failure alike, so one join-check result always closes this
            // screen.
            finish();

        });
    }

    @Override
    protected boolean darkFont() {
        return true;
    }

    @Override
    protected void initView() {
        captureFragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.layout_zxing_camera);
        // Frames decoded by the camera fragment are delivered to analyzeCallback below.
        captureFragment.setAnalyzeCallback(analyzeCallback);
        getSupportFragmentManager().beginTransaction().
                replace(R.id.fl_camera_container, captureFragment).commit();

        tvTitle.setText(R.string.title_scan);
        TextView tvRight = findViewById(R.id.tv_right);
        // Tapping this title text opens the photo picker through the tv_right click binding.
        tvRight.setText(R.string.photo_album);
    }

    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            analysisCode(result);
        }

        @Override
        public void onAnalyzeFailed() {

            // On failure, shows a two-line prompt with the whole first line enlarged 1.2
            // times and white. Tapping it runs scanAgain, which hides it.
            SpannableStringBuilder builder = new SpannableStringBuilder("未发现二维码\n轻触屏幕继续扫描");
            builder.setSpan(new RelativeSizeSpan(1.2f),0,6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.WHITE),0,6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvNoResult.setText(builder);
            tvNoResult.setVisibility(View.VISIBLE);
        }
    };

    private void analysisCode(String result) {

        // Empty text is rejected here, so link keeps its previous value.
        if(TextUtils.isEmpty(result)){
            ToastUtils.showCenter(R.string.scan_no_result);
            return;
        }
        link = result;
        LinkParse.parseLink(ScanActivity.this,result, this::enterGroup);
    }

    @OnClick(R.id.tv_right)
    public void openPhoto(){
        // Opens a single-image picker with no camera and no crop, and compression on. The choice
        // comes back to onActivityResult under REQUEST_CODE_PICK_PHOTO.
        PictureSelector.create(ScanActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .minSelectNum(1)
                .isCompress(true)
                .isCamera(false)
                .selectionMode(PictureConfig.SINGLE)
                .imageEngine(GlideEngine.createGlideEngine())
                .isEnableCrop(false)
                .circleDimmedLayer(false)
                .setPictureUIStyle(Utils.iconSelectorUiStyle())
                .forResult(REQUEST_CODE_PICK_PHOTO);
    }
    @Override
    protected int setStatusBarColorInt() {
        return Color.TRANSPARENT;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Ignores other request codes, cancelled picks and a null intent.
        if(requestCode == REQUEST_CODE_PICK_PHOTO&&resultCode==RESULT_OK&&data !=null){
            List<LocalMedia> photos = PictureSelector.obtainMultipleResult(data);

            if(photos.size()>0){
                // Only the first picked item is used, and only if its file exists; otherwise
                // nothing happens.
                File file = new File(photos.get(0).getNotEmptyPath());
                if(file.exists()){
                    parseQrCodePic(file);
                }
            }

        }

    }

    private void parseQrCodePic(File file) {
        CodeUtils.analyzeBitmap(file.getAbsolutePath(), new CodeUtils.AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                // Plays the capture fragment's beep and vibration, then follows the same link path
                // as a camera scan.
                captureFragment.playBeepSoundAndVibrate();
                link = result;
                LinkParse.parseLink(ScanActivity.this,result, ScanActivity.this::enterGroup);
            }

            @Override
            public void onAnalyzeFailed() {

                ToastUtils.showCenter(R.string.scan_no_result);
            }
        });

    }

    @OnClick(R.id.tv_scan_no_result)
    public void scanAgain() {
        tvNoResult.setVisibility(View.GONE);
    }

    /**
     * Sends the parsed group id and nickName to isJoinGroup. The answer arrives at the observer
     * set up in initData.
     */
    private void enterGroup(Uri uri) {


        int id = Utils.parseSafeStringToInt(uri.getQueryParameter("id"));

        String nickName = uri.getQueryParameter("nickName");

        groupViewModel.isJoinGroup(id,nickName);
    }

}
