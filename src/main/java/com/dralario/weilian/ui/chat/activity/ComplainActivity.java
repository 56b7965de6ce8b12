/*
 * Lets the user file a complaint about a group. It receives a group id and a reason, collects a
 * required description and up to three pictures, and submits them through ContactViewModel.
 * initData checks the extras and subscribes to the submit result, initView sets up the title, the
 * picture strip and the text watcher, and onCommit sends the request. The picture strip is backed
 * by imagePath, whose last entry is an empty string acting as the add slot while fewer than three
 * pictures are chosen. Pictures are picked through PictureSelector and come back in
 * onActivityResult, which inserts their compressed paths before that slot.
 */
package com.dralario.weilian.ui.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drakeet.multitype.MultiTypeAdapter;
import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseActivity;
import com.dralario.weilian.ui.chat.adapter.ComplainPreviewImageViewBinder;
import com.dralario.weilian.ui.contact.viewModel.ContactViewModel;
import com.dralario.weilian.utils.GlideEngine;
import com.dralario.weilian.utils.KeyboardUtil;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.utils.Utils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 发起投诉
 */
public class ComplainActivity extends BaseActivity {

    private static final String EXTRA_ID = "extra_id";
    private static final String EXTRA_REASON = "extra_reason";

    /**
     * Starts the screen with groupId and reason as extras. From an Activity it clears anything
     * above an existing instance and reuses it if that instance is on top. From any other Context,
     * Android requires FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void complainGroup(Context context, int groupId, String reason) {
        Intent intent = new Intent(context, ComplainActivity.class);
        intent.putExtra(EXTRA_ID, groupId);
        intent.putExtra(EXTRA_REASON, reason);
        if (context instanceof Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    //控件
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.edit_detail)
    EditText etText;
    @BindView(R.id.rv_pics)
    RecyclerView rvPreview;
    @BindView(R.id.tv_title_reason)
    TextView tvTitleReason;
    @BindView(R.id.tv_title_detail)
    TextView tvTileDetail;

    /**
     * Zero means the extra was missing; initData closes the screen in that case.
     */
    private int groupId;
    private String reason;
    /**
     * Picture paths shown in the strip, at most three rows. An empty string marks the add slot,
     * kept as the last entry while fewer than three real paths exist.
     */
    private List<String> imagePath = new ArrayList<>();
    private MultiTypeAdapter mAdapter;
    private ContactViewModel viewModel;

    @Override
    protected void initData() {
        groupId = getIntent().getIntExtra(EXTRA_ID, 0);
        // An absent extra yields the default 0, which is treated as an unknown group.
        if (groupId == 0) {
            ToastUtils.showCenter(R.string.toast_group_is_no_exit);
            finish();
            return;
        }
        reason = getIntent().getStringExtra(EXTRA_REASON);
        if (TextUtils.isEmpty(reason)) {
            ToastUtils.showCenter(R.string.toast_XXX_is_empty, "投诉原因");
            finish();
        }
        tvReason.setText(reason);
        viewModel = new ViewModelProvider(this).get(ContactViewModel.class);
        // Success shows a toast and closes the screen. A failure with a server message shows that
        // message, and a null result or a failure without a message shows a generic error.
        viewModel.complaintGroupResult().observe(this, bean -> {
            if (bean != null && (bean.isOk() || !TextUtils.isEmpty(bean.getMsg()))) {
                if (bean.isOk()) {
                    ToastUtils.showCenter(R.string.toast_complain_success);
                    this.finish();
                } else {
                    ToastUtils.showCenter(bean.getMsg());
                }
            } else {
                ToastUtils.showCenter(R.string.toast_complain_error);
            }
        });
    }

    @Override
    protected void initView() {
        // Drops the first character of the string resource, so that resource must not be empty.
        tvTitle.setText(getString(R.string.title_complain_reason).substring(1));
        tvRight.setText(R.string.commit_complain);
        tvRight.setTextColor(ResourceUtils.getColorById(R.color.colorPrimaryDark));
        // Half opacity marks the submit button as idle while the description is empty; the watcher
        // below restores full opacity once text is typed. The button stays clickable, and onCommit
        // does its own empty check.
        tvRight.setAlpha(0.5f);
        redText(tvTitleReason, tvTileDetail);
        rvPreview.setLayoutManager(new LinearLayoutManager(getBaseContext(), RecyclerView.HORIZONTAL, false));
        mAdapter = new MultiTypeAdapter();
        // Seeds the single add slot, so an empty strip still shows one tile for picking pictures.
        imagePath.add("");
        mAdapter.setItems(imagePath);
        rvPreview.setAdapter(mAdapter);
        ComplainPreviewImageViewBinder binder = new ComplainPreviewImageViewBinder();
        binder.setItemListener(new ComplainPreviewImageViewBinder.ItemListener() {
            @Override
            public void onAdd() {
                PictureSelector.create(ComplainActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(addableImgSize())
                        .minSelectNum(0)
                        .isCompress(true)
                        .isCamera(false)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .setPictureUIStyle(Utils.iconSelectorUiStyle())
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }

            @Override
            public void onDelete(int position, String path) {
                // With one row left, that row becomes the add slot again instead of being removed,
                // so the strip never empties.
                if (mAdapter.getItemCount() == 1) {
                    imagePath.set(0, "");
                    mAdapter.notifyItemChanged(0);
                } else {
                    imagePath.remove(position);
                    mAdapter.notifyItemRemoved(position);
                    // After removing a picture from a full strip, the last entry is a real path,
                    // so an add slot is appended: deleting position 1 from [a, b, c] gives [a, c],
                    // then [a, c, ""].
                    if (!TextUtils.isEmpty(imagePath.get(imagePath.size() - 1))) {
                        imagePath.add("");
                        mAdapter.notifyItemInserted(imagePath.size() - 1);
                    } else {
                        mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1);
                    }
                }
            }

            @Override
            public void onClick(int position, String path) {

            }
        });
        // Every row is a String, so this one binder draws both the pictures and the add slot.
        mAdapter.register(String.class, binder);
        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable == null || TextUtils.isEmpty(editable.toString()))
                    tvRight.setAlpha(0.5f);
                else
                    tvRight.setAlpha(1f);
            }
        });
        KeyboardUtil.show(this, etText);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_complain;
    }

    @Override
    protected boolean darkFont() {
        return true;
    }

    @Override
    protected int setStatusBarColorInt() {
        return Color.WHITE;
    }


    /**
     * 可增加 图片数量
     */
    private int addableImgSize() {
        // Counts only real paths and ignores the add slot: [a, ""] gives 1, so two more pictures
        // may be added.
        int size = 0;
        for (String s : imagePath) {
            if (!TextUtils.isEmpty(s))
                size++;
        }
        return 3 - size;
    }

    @OnClick(R.id.tv_right)
    public void onCommit() {
        // Trimmed, so a description made only of spaces counts as empty.
        String s = etText.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            ToastUtils.show(R.string.toast_XXX_is_empty, "违规描述");
            return;
        }
        List<String> urls = new ArrayList<>();
        // Skips the empty add slot, so only real picture paths are sent.
        for (int i = 0; i < imagePath.size(); i++) {
            if (!TextUtils.isEmpty(imagePath.get(i)))
                urls.add(imagePath.get(i));
        }
        viewModel.complaintGroup(groupId, reason, s, urls);
    }

    /**
     * 将 textView 的首个字符变红色
     */
    private void redText(TextView... textViews) {
        for (TextView tv : textViews) {
            // Rebuilt from plain text, so any earlier styling on the view is dropped.
            SpannableStringBuilder builder = new SpannableStringBuilder(tv.getText().toString());
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ResourceUtils.getColorById(R.color.color_unread_red_dot));
            // Colors only index 0; the view's text must have at least one character or setSpan
            // throws.
            builder.setSpan(foregroundColorSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(builder);
        }
    }

    /**
     * 图片选择结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.w("图片选择", "onActivityResult");
        if (resultCode == Activity.RESULT_OK) {
            //图片选择结果回调
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                Log.w("图片选择", "CHOOSE_REQUEST");
                List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                if (images != null && images.size() > 0) {
                    Log.w("图片选择", "images:" + images.size());
                    for (LocalMedia image : images) {
                        Log.w("图片选择", "images:" + image.getCompressPath());
                        // Only compressed paths are used, matching isCompress(true) in the picker
                        // request; an image without one is skipped.
                        if (!TextUtils.isEmpty(image.getCompressPath())) {
                            //图片选择 判断 是否达到 上限 此处实现 切换 替换 插入
                            Log.w("图片选择", "images：exists");
                            // A list of three holds two pictures and the add slot, so the new
                            // picture replaces the slot at index 2: [a, b, ""] becomes [a, b, c],
                            // and no add slot remains.
                            if (imagePath.size() == 3) {
                                //替换
                                imagePath.set(2, image.getCompressPath());
                            } else {
                                //插入
                                int index = imagePath.size() - 1;
                                // Inserting at size - 1 places the picture just before the add
                                // slot, so [a, ""] becomes [a, c, ""]. The guard covers an empty
                                // list.
                                if (index < 0) index = 0;
                                imagePath.add(index, image.getCompressPath());
                            }
                        } else {
                            Log.w("图片选择", "images：exists");
                        }
                    }
                    // Rows were inserted or replaced in several ways above, so the whole strip is
                    // redrawn once.
                    mAdapter.notifyDataSetChanged();
                } else {
                    Log.w("图片选择", "images: empty");
                }
            }
        }
    }
}
