/*
 * Collects a group name, an optional avatar and a member list, then asks GroupViewModel to create
 * the group. Members arrive as parcelable Contacts from createGroup, are shown in a horizontal
 * list, and are changed by round trips to ContactSelectActivity. Choosing an avatar uploads it at
 * once through CommonViewModel and keeps the returned URL for the create call. On success the page
 * opens the new group chat when the server returns an id, then closes.
 */
package com.dralario.weilian.ui.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.MultiTypeAdapter;
import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseActivity;
import com.dralario.weilian.ui.chat.adapter.MemberIconViewBinder;
import com.dralario.weilian.ui.chat.model.LocalImageMessage;
import com.dralario.weilian.ui.contact.activity.ContactSelectActivity;
import com.dralario.weilian.ui.contact.model.Contact;
import com.dralario.weilian.ui.contact.viewModel.GroupViewModel;
import com.dralario.weilian.ui.mine.viewModel.CommonViewModel;
import com.dralario.weilian.utils.GlideEngine;
import com.dralario.weilian.utils.ImageUtils;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.utils.Utils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 发起群聊：群名称、群头像、成员（可增删）
 */
public class CreateGroupActivity extends BaseActivity {
    private static final String EXTRA_MEMBERS = "extra_members";
    /**
     * Request codes for the two contact-picker round trips; onActivityResult checks
     * PictureConfig.CHOOSE_REQUEST before these, so they must not equal it.
     */
    private static final int RQ_ADD = 1;
    private static final int RQ_REMOVE = 2;

    TextView tvRight;
    EditText etGroupName;
    ImageView ivClearInput;
    TextView tvCount;
    RecyclerView mRecyclerView;
    LinearLayout headerFilter;
    ImageView ivGroupIcon;

    private ArrayList<Contact> members;
    private final MultiTypeAdapter adapter = new MultiTypeAdapter();
    private CommonViewModel commonViewModel;
    private GroupViewModel groupViewModel;
    /**
     * URL of the last successful avatar upload, sent as is with the create request whether or not
     * an avatar was chosen.
     */
    private String iconUrl = "";

    public static void createGroup(Context context, SparseArray<Contact> selected) {
        ArrayList<Contact> list = new ArrayList<>();
        // Copies the values in key order; the SparseArray keys are not passed on.
        for (int i = 0; i < selected.size(); i++) {
            list.add(selected.valueAt(i));
        }
        context.startActivity(new Intent(context, CreateGroupActivity.class).putParcelableArrayListExtra(EXTRA_MEMBERS, list));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_group;
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.ls_title_create_group);
        tvRight.setText(R.string.create);
        // A missing extra becomes an empty list so size and edit calls later need no null checks.
        members = getIntent().getParcelableArrayListExtra(EXTRA_MEMBERS);
        if (members == null) {
            members = new ArrayList<>();
        }
        adapter.register(Contact.class, new MemberIconViewBinder());
        // The adapter is given members itself and refreshMembers only notifies it, so members is
        // edited in place from here on, never reassigned.
        adapter.setItems(members);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mRecyclerView.setAdapter(adapter);
        refreshMembers();
        etGroupName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ivClearInput.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected void initData() {
        commonViewModel = new ViewModelProvider(this).get(CommonViewModel.class);
        commonViewModel.uploadPicsResult().observe(this, image -> {
            dismissLoadingDialog();
            if (image != null && !TextUtils.isEmpty(image.getUrl())) {
                // A failed upload only shows a toast and leaves iconUrl unchanged.
                iconUrl = image.getUrl();
            } else {
                ToastUtils.showCenter(R.string.toast_image_send_fail);
            }
        });
        groupViewModel = new ViewModelProvider(this).get(GroupViewModel.class);
        groupViewModel.createGroupResult().observe(this, bean -> {
            dismissLoadingDialog();
            if (bean != null && bean.isOk()) {
                ToastUtils.showCenter(R.string.ls_toast_create_group_success);
                // 返回群 id 时直接进入群聊
                if (bean.getData() instanceof Number) {
                    // Any numeric id is accepted and narrowed with intValue; other data skips the
                    // chat and the page still closes.
                    GroupChatActivity.enterGroupChat(this, ((Number) bean.getData()).intValue());
                }
                finish();
            } else {
                // On failure the page stays open showing the server message, or a generic one when
                // there is none.
                ToastUtils.showCenter(bean != null && !TextUtils.isEmpty(bean.getMsg()) ? bean.getMsg() : getString(R.string.request_fail));
            }
        });
    }

    private void refreshMembers() {
        // Refreshes the count label and redraws the whole list; called after every change to
        // members.
        tvCount.setText(getString(R.string.args_group_members, members.size()));
        adapter.notifyDataSetChanged();
    }

    void tvConfirm() {
        // A blank name or an empty member list shows a toast and returns before the loading dialog
        // or any request.
        if (Utils.isEditTextEmpty(etGroupName)) {
            ToastUtils.showCenter(ResourceUtils.getString(R.string.toast_XXX_is_empty, getString(R.string.ls_group_name)));
            return;
        }
        if (members.isEmpty()) {
            ToastUtils.showCenter(R.string.toast_select_contact_first);
            return;
        }
        // Member ids are sent as a JSON array in list order, e.g. ids 5 and 9 give [5,9]; the
        // creator's own id goes as a separate argument.
        JSONArray ids = new JSONArray();
        for (Contact contact : members) {
            ids.put(contact.getId());
        }
        showLoadingDialog();
        // The name is trimmed, so surrounding spaces are not sent.
        groupViewModel.createGroup(MyApplication.getApplication().getMyId(), etGroupName.getText().toString().trim(), iconUrl, ids);
    }

    void clearInput() {
        etGroupName.setText("");
    }

    void selectIcon() {
        // Single-image gallery pick, no camera, compressed, cropped square under a circular dimmed
        // mask; the result comes back to onActivityResult under CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .minSelectNum(1)
                .isCompress(true)
                .isCamera(false)
                .selectionMode(PictureConfig.SINGLE)
                .imageEngine(GlideEngine.createGlideEngine())
                .isEnableCrop(true)
                .withAspectRatio(1, 1)
                .circleDimmedLayer(true)
                .setCropDimmedColor(Color.parseColor("#88000000"))
                .setPictureUIStyle(Utils.iconSelectorUiStyle())
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /** 选择要移除的成员 */
    void removeMember() {
        Intent intent = new Intent(this, ContactSelectActivity.class);
        intent.putExtra(ContactSelectActivity.EXTRA_TITLE, getString(R.string.tiitle_delete_members));
        // The current members go as EXTRA_SELECTED; the picker returns the ones to drop.
        intent.putParcelableArrayListExtra(ContactSelectActivity.EXTRA_SELECTED, new ArrayList<>(members));
        startActivityForResult(intent, RQ_REMOVE);
    }

    /** 选择更多成员：已选的标记为已加入并一并返回 */
    void addMember() {
        Intent intent = new Intent(this, ContactSelectActivity.class);
        intent.putExtra(ContactSelectActivity.EXTRA_TITLE, getString(R.string.tiitle_select_contact));
        // The current members go as EXTRA_FILTER; RQ_ADD handling replaces members with whatever
        // list comes back.
        intent.putParcelableArrayListExtra(ContactSelectActivity.EXTRA_FILTER, new ArrayList<>(members));
        startActivityForResult(intent, RQ_ADD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a missing result intent leaves everything unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> media = PictureSelector.obtainMultipleResult(data);
            if (Utils.isEmpty(media)) {
                return;
            }
            String path = media.get(0).getNotEmptyPath();
            // Shows the chosen local file at once with 4dp corners, before the upload result
            // arrives.
            ImageUtils.loadFileImageWithCorner(ivGroupIcon, path, ResourceUtils.dp2px(4));
            showLoadingDialog();
            commonViewModel.uploadPics(new LocalImageMessage(System.currentTimeMillis(), path));
            return;
        }
        List<Contact> result = data.getParcelableArrayListExtra(ContactSelectActivity.EXTRA_SELECTED);
        if (result == null) {
            return;
        }
        if (requestCode == RQ_ADD) {
            // Example: members A,B and picked C; the picker returns A,B,C and members becomes
            // exactly that.
            members.clear();
            members.addAll(result);
        } else if (requestCode == RQ_REMOVE) {
            // removeAll matches by Contact.equals; members A,B,C with B returned leaves A,C.
            members.removeAll(result);
        }
        refreshMembers();
    }

    @Override
    protected int setStatusBarColorInt() {
        return Color.WHITE;
    }

    @Override
    protected boolean darkFont() {
        return true;
    }
}
