/*
 * Renders a group member row for a management screen, with a swipe-out menu holding set or cancel
 * manager, mute or unmute, and delete actions. The viewer's own role, fixed at construction, and
 * each member's role decide which menu buttons show and whether the row can swipe at all. Full
 * binds draw the avatar, highlighted name, role label, divider and menu. Partial binds keyed by
 * the GroupMemberItemViewBinder payload constants redraw only the affected parts or close the
 * menu. Every click is forwarded to one ManagerGroupMemberClickListener together with the position
 * captured at bind time.
 */
package com.dralario.weilian.ui.contact.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drakeet.multitype.ItemViewBinder;
import com.dralario.weilian.R;
import com.dralario.weilian.ui.contact.model.GroupMember;
import com.dralario.weilian.utils.ImageUtils;
import com.dralario.weilian.utils.ResourceUtils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ManagerGroupMemberItemViewBinder extends ItemViewBinder<GroupMember, ManagerGroupMemberItemViewBinder.Holder> {

    /**
     * Role of the viewer, not of any row. The value 1 adds the set or cancel manager button to
     * non-owner rows; any other value hides that button.
     */
    private final int roleType;
    private ManagerGroupMemberClickListener mListener;
    /**
     * Keyword for setName; null or empty shows plain names.
     */
    private String highLightWord;

    public void setHighLightWord(String highLightWord) {
        this.highLightWord = highLightWord;
    }

    public interface ManagerGroupMemberClickListener {
        void onItemClick(int pos, GroupMember member);

        void onClickSetManager(int pos, GroupMember member);

        void onClickDisableSpeak(int pos, GroupMember member);

        void onClickDelete(int pos, GroupMember member);
    }

    public ManagerGroupMemberItemViewBinder(int roleType) {
        this.roleType = roleType;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_group_member_manager, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull GroupMember item, @NonNull List<?> payloads) {
        // Only the first payload is examined, and an unrecognised value leaves the row unchanged.
        // An empty list falls back to the full bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, item);
        } else {
            // A role change alters both the label and the menu. For example, when a member becomes
            // manager (roleType 2) under a viewer with role 1, the button turns into cancel
            // manager and mute and delete are hidden.
            if (payloads.get(0).equals(GroupMemberItemViewBinder.PAYLOAD_ROLE)) {
                setRole(holder, item);
                setManager(holder, item);
            } else if (payloads.get(0).equals(GroupMemberItemViewBinder.PAYLOAD_SPEAKABLE)) {
                setRole(holder, item);
                setSpeakable(holder, item);
            } else if (payloads.get(0).equals(GroupMemberItemViewBinder.PAYLOAD_CLOSE)) {
                // Only animates the swipe menu shut; the row content stays as it was.
                holder.swipeMenuLayout.smoothClose();
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull GroupMember member) {
        // The position is captured once here and reused by the row click. Unlike
        // GroupMemberItemViewBinder, it is not read again at click time, so the reported position
        // is the one from the last bind.
        int pos = getPosition(holder);
        ImageUtils.loadImageWithCorner(holder.ivIcon, member.getHeadImg(), R.drawable.ic_place_holder_user_header, ResourceUtils.dp2px(4f));
        setManager(holder, member);
        setName(holder, member);
        setRole(holder, member);
        // Same divider rule as GroupMemberItemViewBinder: hidden under the last item and above an
        // Integer entry. The size check keeps get(pos + 1) in range.
        if (pos == getAdapterItems().size() - 1 || (getAdapterItems().get(pos + 1) instanceof Integer)) {
            holder.cutLine.setVisibility(View.GONE);
        } else {
            holder.cutLine.setVisibility(View.VISIBLE);
        }
        if (mListener != null) {
            holder.rootView.setOnClickListener((v) -> {
                mListener.onItemClick(pos, member);
            });
        }
    }

    /**
     * Same highlighting as GroupMemberItemViewBinder.setName. Members with a remark get
     * display-name matches coloured; when none match, an extra small gray nickname line is added
     * with its own matches coloured.
     */
    private void setName(@NonNull Holder holder, @NonNull GroupMember member) {
        if (TextUtils.isEmpty(highLightWord)) {
            holder.tvName.setText(member.getDisplayName());
        } else {
            SpannableStringBuilder nameStyle = new SpannableStringBuilder(member.getDisplayName());
            if (!TextUtils.isEmpty(member.getRemark())) {
                //备注_昵称
                Pattern p = Pattern.compile(Pattern.quote(highLightWord));
                Matcher matcher = p.matcher(member.getDisplayName());
                int count = 0;
                //先找备注为关键字高亮
                while (matcher.find()) {
                    count++;
                    nameStyle.setSpan(new ForegroundColorSpan(ResourceUtils.getColorById(R.color.colorPrimaryDark)), matcher.start(), matcher.end(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                //备注没有关键字再找昵称中找
                if (count == 0) {
                    String nick = ResourceUtils.getString(R.string.args_nick, member.getNickName());
                    SpannableString s = new SpannableString(nick);
                    s.setSpan(new RelativeSizeSpan(0.88f), 0, s.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    s.setSpan(new ForegroundColorSpan(ResourceUtils.getColorById(R.color.colorPrimaryTextGray)), 0, s.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Pattern nickPattern = Pattern.compile(Pattern.quote(highLightWord));
                    Matcher nickMatcher = nickPattern.matcher(member.getNickName());
                    // Offsets from matching the bare nickname are shifted by where it starts
                    // inside the formatted nick text.
                    int index = nick.indexOf(member.getNickName());
                    while (nickMatcher.find()) {
                        s.setSpan(new ForegroundColorSpan(ResourceUtils.getColorById(R.color.colorPrimaryDark)), nickMatcher.start() + index, nickMatcher.end() + index,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    nameStyle.append("\n");
                    nameStyle.append(s);
                }
            } else {
                Pattern p = Pattern.compile(Pattern.quote(highLightWord));
                Matcher matcher = p.matcher(member.getDisplayName());
                while (matcher.find()) {
                    nameStyle.setSpan(new ForegroundColorSpan(ResourceUtils.getColorById(R.color.colorPrimaryDark)), matcher.start(), matcher.end(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            holder.tvName.setText(nameStyle);
        }
    }

    public void setRole(Holder holder, GroupMember member) {
        // Label priority: owner, then manager, then muted (hasSpeaking 0), otherwise blank.
        if (member.getRoleType() == 1) {
            holder.tvRole.setText(R.string.groupOwner);
            holder.tvRole.setTextColor(ResourceUtils.getColorById(R.color.color_group_owner));
        } else if (member.getRoleType() == 2) {
            holder.tvRole.setText(R.string.groupManager);
            holder.tvRole.setTextColor(Color.parseColor("#81562D"));
        } else if (member.getHasSpeaking() == 0) {
            holder.tvRole.setText(R.string.state_disable_speaking);
            holder.tvRole.setTextColor(ResourceUtils.getColorById(R.color.colorPrimaryTextGray));
        } else {
            holder.tvRole.setText("");
        }
    }

    private void setSpeakable(Holder holder, GroupMember member) {
        // hasSpeaking 0 marks a muted member, so the button offers to undo the mute; any other
        // value offers to mute.
        if (member.getHasSpeaking() == 0) {
            holder.disableSpeak.setText(R.string.cancel_disable_speak);
        } else {
            holder.disableSpeak.setText(R.string.disable_speak);
        }
    }

    private void setManager(Holder holder, GroupMember member) {
        // Owner rows cannot be swiped, so none of their menu buttons can be reached. Their
        // visibility and listeners are left as the holder last had them.
        if (member.getRoleType() == 1) {
            //不可侧滑
            holder.swipeMenuLayout.setSwipeEnable(false);
        } else {
            holder.swipeMenuLayout.setSwipeEnable(true);
            // Captured for the menu listeners below, which all report this bind-time position.
            int pos = getPosition(holder);
            // Viewer role 1: every non-owner row gets the set or cancel manager button. Manager
            // rows show that button alone, while ordinary members also get mute and delete.
            if (roleType == 1) {
                if (member.getRoleType() == 2) {
                    holder.setManager.setText(R.string.cancel_group_manager);
                    holder.disableSpeak.setVisibility(View.GONE);
                    holder.tvDelete.setVisibility(View.GONE);
                } else {
                    holder.setManager.setText(R.string.set_group_manager);
                    holder.disableSpeak.setVisibility(View.VISIBLE);
                    holder.tvDelete.setVisibility(View.VISIBLE);
                    // Mute and set-manager clicks close the menu after notifying the listener;
                    // delete leaves it open.
                    holder.disableSpeak.setOnClickListener(v -> {
                        if (mListener != null) {
                            mListener.onClickDisableSpeak(pos, member);
                        }
                        holder.swipeMenuLayout.smoothClose();
                    });
                    holder.tvDelete.setOnClickListener(v -> {
                        if (mListener != null) {
                            mListener.onClickDelete(pos, member);
                        }
                    });
                }
                holder.setManager.setVisibility(View.VISIBLE);
                holder.setManager.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onClickSetManager(pos, member);
                    }
                    holder.swipeMenuLayout.smoothClose();
                });
                // The mute text is refreshed here for manager rows too, even though their mute
                // button is hidden.
                setSpeakable(holder, member);
            } else {
                // Any other viewer role never sees the manager button. Manager rows also hide mute
                // and delete, while swiping stays enabled.
                holder.setManager.setVisibility(View.GONE);
                if (member.getRoleType() == 2) {
                    holder.disableSpeak.setVisibility(View.GONE);
                    holder.tvDelete.setVisibility(View.GONE);
                } else {
                    holder.disableSpeak.setVisibility(View.VISIBLE);
                    holder.tvDelete.setVisibility(View.VISIBLE);
                    setSpeakable(holder, member);
                    holder.disableSpeak.setOnClickListener(v -> {
                        if (mListener != null) {
                            mListener.onClickDisableSpeak(pos, member);
                        }
                        holder.swipeMenuLayout.smoothClose();
                    });
                    holder.tvDelete.setOnClickListener(v -> {
                        if (mListener != null) {
                            mListener.onClickDelete(pos, member);
                        }
                    });
                }
            }
        }
    }

    /**
     * Menu buttons read mListener when clicked. The row click is only attached on binds that run
     * while mListener is non-null.
     */
    public void setmListener(ManagerGroupMemberClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * The views are filled by ButterKnife.bind. swipeMenuLayout holds the swipe state that the
     * binder enables, disables and closes, and the three TextViews are its menu buttons.
     */
    static
    class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.swipe_menu)
        SwipeMenuLayout swipeMenuLayout;
        @BindView(R.id.tv_disable_speak)
        TextView disableSpeak;
        @BindView(R.id.tv_set_manager)
        TextView setManager;
        @BindView(R.id.tv_delete)
        TextView tvDelete;
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_role)
        TextView tvRole;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.cut_line)
        View cutLine;
        @BindView(R.id.root_view)
        View rootView;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
