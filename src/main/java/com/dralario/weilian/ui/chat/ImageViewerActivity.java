/*
 * Full-screen pager over a list of chat media. enter parks the caller's list in a static field and
 * passes only the start position as an extra; initView takes the list once and clears the field so
 * it is not held after handoff. Page changes update the n/total label and tell the adapter the
 * current item. A long press on an image passes its path to saveImage.
 */
package com.dralario.weilian.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseActivity;
import com.dralario.weilian.ui.chat.model.PreViewMediaMessage;
import com.dralario.weilian.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天中图片/视频的全屏分页预览；单击返回，长按图片保存到相册
 */
public class ImageViewerActivity extends BaseActivity implements ImageViewerSimpleFragmentAdapter.OnCallBackActivity {
    private static final String EXTRA_POSITION = "extra_position";
    // 媒体列表混有非 Parcelable 的本地消息，经静态变量传给本页
    private static List<PreViewMediaMessage> pendingMedias;

    private List<PreViewMediaMessage> medias;
    private ImageViewerSimpleFragmentAdapter adapter;
    private TextView tvIndex;

    public static void enter(Context context, ArrayList<PreViewMediaMessage> medias, int position) {
        pendingMedias = medias;
        Intent intent = new Intent(context, ImageViewerActivity.class).putExtra(EXTRA_POSITION, position);
        // Starting an activity from a non-Activity context needs NEW_TASK, since there is no
        // existing task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_viewer;
    }

    @Override
    protected void initView() {
        // With nothing handed over the list is empty and the page closes before any view is set
        // up.
        medias = pendingMedias == null ? new ArrayList<>() : pendingMedias;
        pendingMedias = null;
        if (medias.isEmpty()) {
            finish();
            return;
        }
        tvIndex = findViewById(R.id.tv_index);
        ViewPager viewPager = findViewById(R.id.view_pager_viewer);
        adapter = new ImageViewerSimpleFragmentAdapter(this, this);
        adapter.bindData(medias);
        adapter.setImageLongListener(this::saveImage);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
                adapter.setCurrentItem(position);
            }
        });
        // Clamps the requested position to 0..size-1; position 7 with 5 items opens page index 4,
        // labelled 5/5.
        int position = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_POSITION, 0), medias.size() - 1));
        viewPager.setCurrentItem(position, false);
        // Label and adapter are set directly for the starting page rather than left to the
        // page-change listener.
        showIndex(position);
        adapter.setCurrentItem(position);
    }

    private void showIndex(int position) {
        tvIndex.setText((position + 1) + "/" + medias.size());
    }

    private void saveImage(String path) {
        try {
            // insertImage returns null when the store refuses the image and throws when the file
            // cannot be read; both cases show the save-error toast.
            String uri = MediaStore.Images.Media.insertImage(getContentResolver(), path, new File(path).getName(), null);
            ToastUtils.showCenter(uri != null ? R.string.ls_toast_image_saved : R.string.picture_save_error);
        } catch (Exception e) {
            ToastUtils.showCenter(R.string.picture_save_error);
        }
    }

    @Override
    public void onActivityBackPressed() {
        finish();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adapter is still null when initView closed the page early on an empty list.
        if (adapter != null) {
            adapter.clear();
        }
    }

    @Override
    protected int setStatusBarColorInt() {
        return Color.BLACK;
    }

    @Override
    protected boolean darkFont() {
        return false;
    }
}
