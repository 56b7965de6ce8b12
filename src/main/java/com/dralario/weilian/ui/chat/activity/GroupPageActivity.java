/*
 * Shows a group's info page and runs the group actions open to the user's role: member strip,
 * notice, nickname, pin, mute, send ban, icon change, clearing records, and dissolving or leaving
 * the group. initData wires LiveData observers on GroupViewModel and CommonViewModel, and initView
 * builds the member strip. onResume then asks for group info, and setInfo fills the views from the
 * reply. roleType from that reply (1 owner, 2 manager, anything else a plain member) decides which
 * controls appear and which request the delete button sends. Results of sub-pages come back
 * through onActivityResult, and finish passes the delete and clear flags back to the caller.
 */
package com.dralario.weilian.ui.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drakeet.multitype.MultiTypeAdapter;
import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseActivity;
import com.dralario.weilian.base.model.BaseResponseBean;
import com.dralario.weilian.ui.chat.adapter.AddOrDeleteButtonViewBinder;
import com.dralario.weilian.ui.chat.adapter.MemberIconViewBinder;
import com.dralario.weilian.ui.chat.model.LocalImageMessage;
import com.dralario.weilian.ui.contact.activity.ContactSelectActivity;
import com.dralario.weilian.ui.contact.activity.GroupMemberActivity;
import com.dralario.weilian.ui.contact.activity.SearchChatHistoryActivity;
import com.dralario.weilian.ui.contact.model.Contact;
import com.dralario.weilian.ui.contact.model.GroupInfo;
import com.dralario.weilian.ui.contact.model.GroupMember;
import com.dralario.weilian.ui.contact.model.GroupMemberResponse;
import com.dralario.weilian.ui.contact.viewModel.GroupViewModel;
import com.dralario.weilian.ui.mine.viewModel.CommonViewModel;
import com.dralario.weilian.utils.GlideEngine;
import com.dralario.weilian.utils.ImageUtils;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.utils.Utils;
import com.dralario.weilian.widget.SettingItem;
import com.dralario.weilian.widget.dialog.BaseDialog;
import com.dralario.weilian.widget.dialog.SimpleConfirmDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GroupPageActivity extends BaseActivity {

  @BindView(R.id.iv_icon) ImageView ivIcon;
  @BindView(R.id.tv_name) TextView tvName;
  @BindView(R.id.tv_count) TextView tvCount;
  @BindView(R.id.tv_group_notice) TextView tvGroupNotice;
  @BindView(R.id.setting_item_nick_in_group) SettingItem mSettingNick;
  @BindView(R.id.no_disturbing) SettingItem noDisturbing;
  @BindView(R.id.rv_members) RecyclerView rvMembers;
  @BindView(R.id.tv_top) SettingItem tvTop;
  @BindView(R.id.tv_delete_group) TextView tvDeleteGroup;
  @BindView(R.id.ll_float_button) LinearLayout headerFilter;
  @BindView(R.id.group_manager) SettingItem groupManager;
  @BindView(R.id.disable_send_msg) SettingItem disableSendMsg;
  @BindView(R.id.iv_edit_group_icon) ImageView ivEditGroupIcon;

  /**
   * Intent key for the group id; enter() writes it and initData reads it, defaulting to 0 when it
   * is absent.
   */
  private static final String EXTRA_ID = "extra_id";
  private int groupId;
  private GroupViewModel groupViewModel;
  private MultiTypeAdapter mAdapter;
  private boolean isManager = false;
  private List<Object> mItems = new ArrayList<>();
  /**
   * Request code for EditGroupNickActivity; the new nickname comes back in onActivityResult.
   */
  private static final int RQ_EDIT_NICK = 1234;
  public static final int RQ_EDIT_NOTICE = 4212;
  private int roleType;
  private int hasCheck;
  /**
   * Contacts handed to ContactSelectActivity as the preselected list. The member-result observer
   * clears and rebuilds it before each launch.
   */
  private ArrayList<Contact> selectedList = new ArrayList<>();
  private String groupNotice;
  private String groupImage;
  private long noticeByDate;
  private String noticeByName;
  private String noticeByImage;
  private boolean clearRecord = false;
  private boolean deleteGroup = false;
  /**
   * True while the image picker is open or its upload is pending. The next onResume clears it and
   * skips its info refresh.
   */
  private boolean isSelectIcon = false;
  /**
   * Nickname set through EditGroupNickActivity; stays null until then. setInfo prefers it over the
   * account nickname.
   */
  private String groupNick;
  /**
   * Role of the notice author; defaults to 1 and is only replaced when the server names an author.
   */
  private int noticeByRole = 1;
  private CommonViewModel commonViewModel;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_group_page;
  }

  /**
   * Non-Activity contexts such as an Application have no task to join, so the intent gets
   * FLAG_ACTIVITY_NEW_TASK before it is started.
   */
  public static void enter(Context context, int groupId) {
    Intent intent = new Intent(context, GroupPageActivity.class);
    intent.putExtra(EXTRA_ID, groupId);
    if (context instanceof Activity) {
      context.startActivity(intent);
    } else {
      context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
  }

  @Override
  protected boolean darkFont() {
    return true;
  }

  @Override
  protected int setStatusBarColorInt() {
    return Color.WHITE;
  }

  @Override
  protected void initData() {
    // 0 is the missing-extra default and is treated as an unknown group: the page shows a toast
    // and closes without wiring anything.
    groupId = getIntent().getIntExtra(EXTRA_ID, 0);
    if (groupId == 0) {
      ToastUtils.showCenter(R.string.toast_group_is_no_exit);
      finish();
    } else {
      groupViewModel = new ViewModelProvider(this).get(GroupViewModel.class);
      commonViewModel = new ViewModelProvider(this).get(CommonViewModel.class);
      // The upload result carries the hosted URL of the picked image. Only a non-empty URL is sent
      // to updateGroupIcon, and that clears the picker flag.
      commonViewModel.uploadPicsResult().observe(this, uploadPicsResultBean -> {
        if (uploadPicsResultBean != null && !TextUtils.isEmpty(uploadPicsResultBean.getUrl())) {
          groupViewModel.updateGroupIcon(groupId, uploadPicsResultBean.getUrl());
          isSelectIcon = false;
        }
      });
      // The pin switch has already flipped when this result arrives. On success it is only logged;
      // on any failure the switch is flipped back, with the server message or a generic error.
      commonViewModel.topResult().observe(this, booleanBaseResponseBean -> {
        if (booleanBaseResponseBean != null && booleanBaseResponseBean.isOk()) {
          Log.w(TAG, "topResult success");
        } else if (booleanBaseResponseBean != null
            && !booleanBaseResponseBean.isOk()
            && !TextUtils.isEmpty(booleanBaseResponseBean.getMsg())) {
          tvTop.setSwitch(!tvTop.getSwitch());
          ToastUtils.show(booleanBaseResponseBean.getMsg());
        } else {
          tvTop.setSwitch(!tvTop.getSwitch());
          ToastUtils.show(R.string.toast_server_error);
        }
      });
      // Pin state is sent as 1 or 0, with 1 as the second argument for this group-type request.
      tvTop.setOnSwitchChangeListener(isOpen -> {
        commonViewModel.top(groupId, 1, isOpen ? 1 : 0);
      });
      // noData() is empty, so a failed or empty info reply leaves the page showing whatever it had
      // before.
      groupViewModel.groupInfoResult().observe(this, groupInfoBaseResponseBean -> {
        if (groupInfoBaseResponseBean != null
            && groupInfoBaseResponseBean.isOk()
            && groupInfoBaseResponseBean.getData() != null) {
          setInfo(groupInfoBaseResponseBean.getData());
        } else {
          noData();
        }
      });
      // deleteGroup is set before finish() so that the overridden finish reports the dissolved
      // group to the caller.
      groupViewModel.deleteGroupResult().observe(this, new Observer<BaseResponseBean<Object>>() {
        @Override
        public void onChanged(BaseResponseBean<Object> objectBaseResponseBean) {
          if (objectBaseResponseBean != null && objectBaseResponseBean.isOk()) {
            ToastUtils.showCenter(R.string.toast_delete_group_success);
            deleteGroup = true;
            finish();
          } else if (objectBaseResponseBean != null
              && !TextUtils.isEmpty(objectBaseResponseBean.getMsg())) {
            ToastUtils.showCenter(objectBaseResponseBean.getMsg());
          } else {
            ToastUtils.showCenter(R.string.toast_delete_group_fail);
          }
        }
      });
      // A successful leave also sets deleteGroup, so the caller cannot tell leaving from
      // dissolving.
      groupViewModel.leaveGroupResult().observe(this, objectBaseResponseBean -> {
        if (objectBaseResponseBean != null && objectBaseResponseBean.isOk()) {
          deleteGroup = true;
          finish();
        } else if (objectBaseResponseBean != null
            && !TextUtils.isEmpty(objectBaseResponseBean.getMsg())) {
          ToastUtils.showCenter(objectBaseResponseBean.getMsg());
        } else {
          ToastUtils.showCenter(R.string.toast_operation_fail);
        }
      });
      // Handles the member list requested by removeMember or the strip's delete button. Every path
      // dismisses the loading dialog those callers opened. On success it opens the contact picker
      // in delete mode.
      groupViewModel.groupMemberResult()
          .observe(this, new Observer<BaseResponseBean<GroupMemberResponse>>() {
            @Override
            public void onChanged(BaseResponseBean<GroupMemberResponse> groupMembers) {
              if (groupMembers == null || !groupMembers.isOk() || groupMembers.getData() == null) {
                dismissLoadingDialog();
                ToastUtils.showCenter(groupMembers != null && !TextUtils.isEmpty(groupMembers.getMsg())
                    ? groupMembers.getMsg() : getString(R.string.request_fail));
              } else {
                // A successful reply with neither managers nor user lists opens nothing; the
                // server message is shown as a toast instead.
                if (Utils.isEmpty(groupMembers.getData().getManager()) && Utils.isEmpty(
                    groupMembers.getData().getUsers())) {
                  dismissLoadingDialog();
                  ToastUtils.showCenter(groupMembers.getMsg());
                  return;
                }
                selectedList.clear();
                if (!Utils.isEmpty(groupMembers.getData().getManager())) {
                  // A smaller roleType means a higher role. An owner (1) sees a manager (2) since
                  // 1 < 2, but a manager (2) never sees another manager (2) or the owner (1).
                  for (GroupMember member : groupMembers.getData().getManager()) {
                    //只保留角色低于自己的管理人员
                    if (roleType < member.getRoleType()) {
                      selectedList.add(new Contact(member.getUserId(), member.getDisplayName(),
                          member.getHeadImg()));
                    }
                  }
                }
                // Plain users come grouped in sub-lists. Every member of every non-empty sub-list
                // is added with no role check.
                if (!Utils.isEmpty(groupMembers.getData().getUsers())) {
                  for (GroupMemberResponse.GroupMemberList memberList : groupMembers.getData()
                      .getUsers()) {
                    if (!Utils.isEmpty(memberList.getList())) {
                      for (GroupMember member : memberList.getList()) {
                        selectedList.add(new Contact(member.getUserId(), member.getDisplayName(),
                            member.getHeadImg()));
                      }
                    }
                  }
                }
                dismissLoadingDialog();
                Intent intent = new Intent(GroupPageActivity.this, ContactSelectActivity.class);
                // Type 2 goes with the delete-members title. addMember and the strip's add button
                // send type 1.
                intent.putExtra("extra_type", 2);
                intent.putExtra("extra_group_id", groupId);
                intent.putExtra("extra_title",
                    getString(R.string.tiitle_delete_members));
                intent.putParcelableArrayListExtra("extra_selected", selectedList);
                startActivity(intent);
              }
            }
          });
    }
  }

  private void noData() {

  }

  /**
   * Runs on each successful info reply, so every onResume refills the page, switch listeners
   * included. It reads info.getUser() for pin, mute and role.
   */
  private void setInfo(GroupInfo info) {
    tvTop.setSwitch(info.getUser().getHasTop() == 1);
    hasCheck = info.getHasCheck();
    groupImage = info.getGroupImg();
    ImageUtils.loadImageWithCorner(ivIcon, info.getGroupImg(), R.drawable.picture_image_placeholder,
        ResourceUtils.dp2px(4));
    tvName.setText(info.getGroupName());
    tvCount.setText(getString(R.string.args_count_group_members, info.getTotal()));
    groupNotice = info.getNotice();
    tvGroupNotice.setText(
        TextUtils.isEmpty(info.getNotice()) ? getString(R.string.group_notice_default)
            : groupNotice);
    // Once a nickname has been edited here, groupNick keeps later refreshes from resetting it to
    // the account nickname.
    mSettingNick.setContent(groupNick != null ? groupNick : MyApplication.getApplication().getUserInfo().getNickName());
    noDisturbing.setSwitch(info.getUser().getMessageStatus() == 1);
    // The listener is set again on each refresh. On sends 1 and off sends 0 for this group.
    noDisturbing.setOnSwitchChangeListener(newState -> {
      if (newState) {
        groupViewModel.groupNoDisturbing(groupId, 1);
      } else {
        groupViewModel.groupNoDisturbing(groupId, 0);
      }
    });
    // roleType is kept for later: it filters members for deletion, picks dissolve or leave, and is
    // passed to the member and manager pages.
    isManager =
        info.getUser().getRoleType() == 1 || info.getUser().getRoleType() == 2;
    roleType = info.getUser().getRoleType();
    if (isManager) {
      disableSendMsg.setVisibility(View.VISIBLE);
      // chatStatus 0 shows the send-ban switch as on.
      disableSendMsg.setSwitch(info.getChatStatus() == 0);
      if (roleType == 1) {//群主
        tvDeleteGroup.setText(R.string.ungroup);//解散群聊
        groupManager.setVisibility(View.VISIBLE);
        ivEditGroupIcon.setVisibility(View.VISIBLE);
        // Only the owner gets the icon edit button. Managers and members get it hidden and its
        // listener cleared.
        ivEditGroupIcon.setOnClickListener(v -> {
          selectIcon();
        });
      } else {//管理员
        groupManager.setVisibility(View.GONE);
        ivEditGroupIcon.setVisibility(View.GONE);
        ivEditGroupIcon.setOnClickListener(null);
      }
      // Every toggle of the send-ban switch goes through confirmDisableSendMsg, which may ask
      // before sending.
      disableSendMsg.setOnSwitchChangeListener(newState -> {
        confirmDisableSendMsg(newState);
      });
    } else {
      groupManager.setVisibility(View.GONE);
      disableSendMsg.setVisibility(View.GONE);
      tvDeleteGroup.setText(R.string.leave_group);
      ivEditGroupIcon.setVisibility(View.GONE);
      ivEditGroupIcon.setOnClickListener(null);
    }
    // The strip is rebuilt from getTopFive. Each member is also appended to selectedList, which
    // the member-result observer clears before its own use.
    mItems.clear();
    for (GroupMember member : info.getTopFive()) {
      Contact contact = new Contact();
      contact.setId(member.getUserId());
      contact.setRoleType(member.getRoleType());
      contact.setNickName(member.getNickName());
      contact.setRemark(member.getRemark());
      contact.setSelected(false);
      contact.setHeadImg(member.getHeadImg());
      mItems.add(contact);
      selectedList.add(contact);
    }
    if (isManager) {
      // Integer items are drawn by AddOrDeleteButtonViewBinder as the add and delete buttons. The
      // trailing 1 is what the scroll listener looks for.
      mItems.add(0);
      mItems.add(1);
    } else {
      // Plain members get no add or delete buttons, so the floating button bar is hidden.
      headerFilter.setVisibility(View.GONE);
    }
    mAdapter.notifyDataSetChanged();
    // noticeBy 0 means the reply names no notice author. The author is then taken from the first
    // top-five member who is the master or has roleType 1, dated now. With no match, or an empty
    // list, the earlier values stay.
    if (info.getNoticeBy() == 0) {
      if (Utils.isEmpty(info.getTopFive())) {
        return;
      }
      for (GroupMember member : info.getTopFive()) {
        if (member.getUserId() == info.getMaster() || member.getRoleType() == 1) {
          noticeByName = member.getNickName();
          noticeByImage = member.getHeadImg();
          noticeByDate = System.currentTimeMillis();
          break;
        }
      }
    } else {
      noticeByName = info.getNoticeByName();
      noticeByImage = info.getNoticeByImg();
      noticeByDate = info.getNoticeDate();
      noticeByRole = info.getNoticeByRole();
    }
  }

  /**
   * Opens the gallery for one image with no camera, square crop under a round overlay, and
   * compression. The result comes back as PictureConfig.CHOOSE_REQUEST.
   */
  private void selectIcon() {
    PictureSelector.create(this)
        .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
        .maxSelectNum(1)
        .minSelectNum(1)// 最小选择数量
        .isCompress(true)// 是否压缩
        .isCamera(false)
        .selectionMode(PictureConfig.SINGLE)//单选
        .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
        .isEnableCrop(true)
        .withAspectRatio(1, 1)
        .circleDimmedLayer(true)
        .setCropDimmedColor(Color.parseColor("#88000000"))
        .setPictureUIStyle(Utils.iconSelectorUiStyle())
        .forResult(PictureConfig.CHOOSE_REQUEST);
    // Set after launching the picker, so the onResume that follows its return skips the refresh.
    // Otherwise setInfo would reload the old server icon over the local preview.
    isSelectIcon = true;
  }

  /**
   * Only switching the ban on asks for confirmation; cancelling flips the switch back. Both
   * directions call groupNoSpeaking(groupId), which takes no on or off argument.
   */
  private void confirmDisableSendMsg(boolean isOpen) {

    if (isOpen) {
      SimpleConfirmDialog dialog = new SimpleConfirmDialog(this);
      dialog.show();
      dialog.setTitle(R.string.title_common_tips);
      dialog.setTip(R.string.tip_confirm_open_disable_send_msg);
      dialog.setOnClickListener(new BaseDialog.OnClickListener() {
        @Override
        public void onConfirm() {
          groupViewModel.groupNoSpeaking(groupId);
        }

        @Override
        public void onCancel() {
          disableSendMsg.setSwitch(!isOpen);
        }
      });
    } else {
      groupViewModel.groupNoSpeaking(groupId);
    }
  }

  /**
   * Asks for confirmation before clearing this group's chat records.
   */
  @OnClick(R.id.clear_chat_records)
  public void clearChatRecords() {
    SimpleConfirmDialog dialog = new SimpleConfirmDialog(this);
    dialog.show();
    dialog.setTitle(R.string.title_common_tips);
    dialog.setTip(R.string.tip_confirm_clear_records);
    dialog.setConfirm(R.string.clear);
    dialog.setOnClickListener(new BaseDialog.OnClickListener() {
      @Override
      public void onConfirm() {
        // The flag is set when the request is sent, before any reply, so finish reports a clear
        // even if the request later fails.
        clearRecord = true;
        groupViewModel.clearChatRecords(groupId);
      }

      @Override
      public void onCancel() {

      }
    });
  }

  /**
   * Builds the horizontal member strip. MultiTypeAdapter picks a binder by item class: Contact
   * gets a member icon, Integer gets a button. The adapter holds mItems itself, so setInfo only
   * edits the list and calls notifyDataSetChanged.
   */
  @Override
  protected void initView() {
    tvTitle.setText(R.string.title_group_info);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    rvMembers.setLayoutManager(layoutManager);
    mAdapter = new MultiTypeAdapter();
    mAdapter.setItems(mItems);
    MemberIconViewBinder memberViewBinder = new MemberIconViewBinder();
    mAdapter.register(Contact.class, memberViewBinder);
    AddOrDeleteButtonViewBinder addOrDeleteButtonViewBinder = new AddOrDeleteButtonViewBinder();
    addOrDeleteButtonViewBinder.setButtonClick(
        new AddOrDeleteButtonViewBinder.OnButtonClick() {
          @Override
          public void onAdd() {
            Intent intent = new Intent(GroupPageActivity.this, ContactSelectActivity.class);
            intent.putExtra("extra_type", 1);
            intent.putExtra("extra_group_id", groupId);
            intent.putExtra("extra_title",
                getString(R.string.tiitle_select_contact));
            startActivity(intent);
          }

          @Override
          public void onDelete() {
            showLoadingDialog();
            groupViewModel.requestGroupMember(groupId);
          }
        });
    mAdapter.register(Integer.class, addOrDeleteButtonViewBinder);
    rvMembers.setAdapter(mAdapter);
    rvMembers.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
      }

      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (!isManager) {
          return;
        }
        // With one item or none there are no inline buttons to stand in for, so the bar is hidden.
        if (mItems.size() <= 1) {
          headerFilter.setVisibility(View.GONE);
          return;
        }
        if (rvMembers == null || rvMembers.getLayoutManager() == null) {
          return;
        }
        LinearLayoutManager layoutManager =
            (LinearLayoutManager) rvMembers.getLayoutManager();
        int position = layoutManager.findLastVisibleItemPosition();
        // The adapter can still report a position from before setInfo shrank mItems; such a
        // position is treated as hidden instead of being read.
        if (position >= mItems.size()) {
          headerFilter.setVisibility(View.GONE);
          return;
        }
        Log.w(TAG,
            "showOrHideByScroll,dx：" + dx + ",dy：" + dy + ",position:" + position + mItems.get(
                position).getClass().getSimpleName());
        if (!(mItems.get(position) instanceof Integer) || (int) mItems.get(position) != 1
            || rvMembers.canScrollHorizontally(1)) {
          Log.w(TAG, "showOrHideByScroll,VISIBLE");
          headerFilter.setVisibility(View.VISIBLE);
        } else {
          Log.w(TAG, "showOrHideByScroll,GONE");
          headerFilter.setVisibility(View.GONE);
        }
      }
    });
  }

  @OnClick(R.id.tv_name)
  public void toGroupMember() {
    GroupMemberActivity.enter(this, groupId, roleType);
  }

  @OnClick(R.id.setting_item_nick_in_group)
  public void editNick() {
    startActivityForResult(new Intent(this, EditGroupNickActivity.class), RQ_EDIT_NICK);
  }

  @OnClick(R.id.complain)
  public void complain() {
    ComplainGroupActivity.enter(this, groupId);
  }

  /**
   * The owner (roleType 1) dissolves the group; everyone else leaves it. Both send the current
   * user's id, and the tip text includes the displayed group name.
   */
  @OnClick(R.id.delete_group)
  public void deleteGroup() {
    SimpleConfirmDialog confirmDialog = new SimpleConfirmDialog(this);
    confirmDialog.setOnClickListener(new BaseDialog.OnClickListener() {
      @Override
      public void onConfirm() {
        if (roleType == 1) {
          groupViewModel.deleteGroup(groupId, MyApplication.getApplication().getMyId());
        } else {
          groupViewModel.leaveGroup(groupId, MyApplication.getApplication().getMyId());
        }
      }

      @Override
      public void onCancel() {
        confirmDialog.dismiss();
      }
    });
    confirmDialog.show();
    confirmDialog.setTitle(R.string.title_common_tips);
    confirmDialog.setTip(
        getString(roleType == 1 ? R.string.tip_delete_group : R.string.tip_leave_group,
            tvName.getText().toString()));
  }

  /**
   * Managers edit the notice, and the new text comes back as RQ_EDIT_NOTICE. Members view it with
   * the author data from setInfo, or just get a toast when there is no notice.
   */
  @OnClick(R.id.clickNotice)
  public void clickNotice() {
    if (isManager) {//群主管理员跳编辑
      Intent intent = new Intent(this, EditGroupNoticeActivity.class);
      Log.w(TAG, "传递群公告  传递：" + groupNotice);
      intent.putExtra("extra_notice_hint", groupNotice);
      intent.putExtra("extra_id", groupId);
      startActivityForResult(intent, RQ_EDIT_NOTICE);
    } else {
      if (TextUtils.isEmpty(groupNotice)) {
        ToastUtils.showCenter(R.string.group_notice_default);
        return;
      }
      GroupNoticeActivity.enter(this,
          groupId, groupNotice, noticeByImage, noticeByName, noticeByDate, noticeByRole);
    }
    //管理和群主进入编辑页面，群成员进入查看页面
  }

  @OnClick(R.id.group_manager)
  public void groupManager() {
    GroupManagerActivity.enter(this, groupId, roleType, hasCheck);
  }

  @OnClick(R.id.search_history)
  public void searchHistory() {
    SearchChatHistoryActivity.enter(this, groupId, 1);
  }

  /**
   * The group QR row and the conference QR code share this handler and open the same page.
   */
  @OnClick({R.id.rl_group_code, R.id.conference_qr_code})
  public void onQrCodeClick(View view) {//查看群二维码
    GroupQrCodeActivity.enter(this, groupId, groupImage, tvName.getText().toString(), hasCheck);
  }

  /**
   * The loading dialog stays up until the groupMemberResult observer handles the reply.
   */
  @OnClick(R.id.rl_remove_member)
  public void removeMember() {
    showLoadingDialog();
    groupViewModel.requestGroupMember(groupId);
  }

  @OnClick(R.id.rl_add_member)
  public void addMember() {
    Intent intent = new Intent(GroupPageActivity.this, ContactSelectActivity.class);
    intent.putExtra("extra_type", 1);
    intent.putExtra("extra_group_id", groupId);
    intent.putExtra("extra_title", getString(R.string.tiitle_select_contact));
    startActivity(intent);
  }

  /**
   * A result is set only when records were cleared or the group was dissolved or left. Both flags
   * are sent, and otherwise the default result stands.
   */
  @Override
  public void finish() {
    if (clearRecord || deleteGroup) {
      Intent intent = new Intent();
      intent.putExtra("delete_group", deleteGroup);
      intent.putExtra("clear_record", clearRecord);
      setResult(Activity.RESULT_OK, intent);
    }
    super.finish();
  }

  /**
   * Refreshing on every resume brings in changes made on sub-pages such as members, manager
   * settings or notice edits. The one resume after the image picker is skipped.
   */
  @Override
  protected void onResume() {
    super.onResume();
    if (isSelectIcon) {
      isSelectIcon = false;
      return;
    }
    groupViewModel.requestGroupInfo(groupId);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled results and results without data are ignored for every request code.
    if (resultCode == RESULT_OK && data != null) {
      switch (requestCode) {
        // Picks the file to preview and upload. A cropped but uncompressed image uses the crop
        // path, and any compressed image uses the compress path. Otherwise it uses getPath,
        // falling back to getRealPath when that is empty.
        case PictureConfig.CHOOSE_REQUEST://头像裁剪
          List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
          if (!Utils.isEmpty(selectList)) {
            if (selectList.get(0).isCut() && !selectList.get(0).isCompressed()) {
              File file = new File(selectList.get(0).getCutPath());
              if (file.exists()) {
                Log.w(TAG, "Cut 头像裁剪" + file.getAbsolutePath());
                ImageUtils.loadFileImageWithCorner(ivIcon, file.getAbsolutePath(),
                    ResourceUtils.dp2px(4));
                // The preview is shown at once; the icon only changes on the server after the
                // upload observer passes the returned URL to updateGroupIcon.
                commonViewModel.uploadPics(
                    new LocalImageMessage(System.currentTimeMillis(), file.getAbsolutePath()));
              } else {
                ToastUtils.showCenter(R.string.toast_user_icon_cut_fail);
              }
            } else if (selectList.get(0).isCompressed() || (selectList.get(0).isCut()
                && selectList.get(0).isCompressed())) {
              File file =
                  new File(selectList.get(0).getCompressPath());
              if (file.exists()) {
                Log.w(TAG, "头像裁剪" + file.getAbsolutePath());
                ImageUtils.loadFileImageWithCorner(ivIcon, file.getAbsolutePath(),
                    ResourceUtils.dp2px(4));
                commonViewModel.uploadPics(
                    new LocalImageMessage(System.currentTimeMillis(), file.getAbsolutePath()));
              } else {
                ToastUtils.showCenter(R.string.toast_user_icon_cut_fail);
              }
            } else {
              String path = selectList.get(0).getPath();
              if (TextUtils.isEmpty(path)) {
                path = selectList.get(0).getRealPath();
              }
              File file =
                  new File(path);
              if (file.exists()) {
                Log.w(TAG, "头像裁剪" + file.getAbsolutePath());
                ImageUtils.loadFileImageWithCorner(ivIcon, path,
                    ResourceUtils.dp2px(4));
                commonViewModel
                    .uploadPics(new LocalImageMessage(System.currentTimeMillis(), path));
              } else {
                ToastUtils.showCenter(R.string.toast_user_icon_cut_fail);
              }
            }
          } else {
            ToastUtils.showCenter(R.string.toast_user_icon_cut_fail);
          }
          break;
        case RQ_EDIT_NICK:
          // Storing the nickname in groupNick as well as showing it keeps later setInfo calls from
          // replacing it with the account nickname.
          mSettingNick.setContent(groupNick = data.getStringExtra("extra_nick"));
          break;
        case RQ_EDIT_NOTICE:
          // The new notice is kept for the next clickNotice, which passes it on to the editor.
          groupNotice = data.getStringExtra("extra_notice");
          tvGroupNotice.setText(groupNotice);
          break;
      }
    }
  }
}
