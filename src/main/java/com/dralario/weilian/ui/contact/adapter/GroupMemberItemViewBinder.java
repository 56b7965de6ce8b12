/*
 * Renders one group member row in a multi-type list: an avatar with rounded corners, a name that
 * can carry search highlights, a role or muted label, and a divider. onCreateViewHolder inflates
 * the row, and the Holder's views are filled by ButterKnife. onBindViewHolder then calls setName
 * and setRole and decides the divider from the next adapter item. The highlight word and the click
 * listener are plain fields set by the owner. A new highlight word only shows on rows that are
 * bound after it is set, since setName reads it at bind time.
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GroupMemberItemViewBinder extends ItemViewBinder<GroupMember, GroupMemberItemViewBinder.Holder> {

    /**
     * Payload markers for partial rebinds. ManagerGroupMemberItemViewBinder compares its first
     * payload with these values to refresh only the role, the speaking state or the swipe menu;
     * this binder never reads them itself.
     */
    public static final int PAYLOAD_ROLE = 0x10;
    public static final int PAYLOAD_SPEAKABLE = 0x20;
    public static final int PAYLOAD_CLOSE = 0x30;
    /**
     * Search keyword used by setName; null or empty turns highlighting off.
     */
    private String highLightWord;

    private GroupMemberClickListener memberClickListener;

    public interface GroupMemberClickListener {
        void onItemClick(int pos, GroupMember member);
    }

    public void setHighLightWord(String highLightWord) {
        this.highLightWord = highLightWord;
    }

    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_group_member, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull GroupMember member) {
        ImageUtils.loadImageWithCorner(holder.ivIcon, member.getHeadImg(), R.drawable.ic_place_holder_user_header, ResourceUtils.dp2px(4f));
        setName(holder, member);
        setRole(holder, member);
        // The divider is hidden under the last item and above any Integer entry in the shared
        // adapter list. For example, with items [m0, m1, 5], m1 gets no divider. Testing for the
        // last item first also keeps get(pos + 1) from running past the end.
        int pos = getPosition(holder);
        if (pos == getAdapterItems().size() - 1 || (getAdapterItems().get(pos + 1) instanceof Integer)) {
            holder.cutLine.setVisibility(View.GONE);
        } else {
            holder.cutLine.setVisibility(View.VISIBLE);
        }
        if (memberClickListener != null) {
            // The position is read when the click happens rather than at bind time, so it follows
            // the row if items above it move.
            holder.rootView.setOnClickListener(v -> memberClickListener.onItemClick(getPosition(holder), member));
        }
    }

    private void setName(Holder holder, GroupMember member) {
        // Without a keyword the plain display name is shown and no spans are built.
        if (TextUtils.isEmpty(highLightWord)) {
            holder.tvName.setText(member.getDisplayName());
        } else {
            SpannableStringBuilder nameStyle = new SpannableStringBuilder(member.getDisplayName());
            if (!TextUtils.isEmpty(member.getRemark())) {
                //备注_昵称
                Pattern p = Pattern.compile(Pattern.quote(highLightWord));
                // Pattern.quote makes the keyword match literally, so characters such as '.' or
                // '*' in user input are not treated as regex syntax. Matching is case-sensitive
                // and non-overlapping; e.g. keyword "an" in "Anna Dan" matches only at 6..8.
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
                    // When the display name had no hit, a second line built from the args_nick
                    // string resource is appended. It is drawn smaller (0.88x) and gray, and the
                    // keyword is coloured inside its nickname part.
                    String nick = ResourceUtils.getString(R.string.args_nick, member.getNickName());
                    SpannableString s = new SpannableString(nick);
                    s.setSpan(new RelativeSizeSpan(0.88f), 0, s.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    s.setSpan(new ForegroundColorSpan(ResourceUtils.getColorById(R.color.colorPrimaryTextGray)), 0, s.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Pattern nickPattern = Pattern.compile(Pattern.quote(highLightWord));
                    Matcher nickMatcher = nickPattern.matcher(member.getNickName());
                    // Matches are found in the bare nickname, so their offsets are shifted by
                    // where the nickname starts inside the formatted text. If the nickname starts
                    // after six characters, index is 6 and a match at 1..3 is coloured at 7..9.
                    int index = nick.indexOf(member.getNickName());
                    while (nickMatcher.find()) {
                        s.setSpan(new ForegroundColorSpan(ResourceUtils.getColorById(R.color.colorPrimaryDark)), nickMatcher.start() + index, nickMatcher.end() + index,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    nameStyle.append("\n");
                    nameStyle.append(s);
                }
            } else {
                // Without a remark only the display name is searched, and no second line is added.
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
        // Label priority: owner (1), then manager (2), then muted for other members whose
        // hasSpeaking is 0; everyone else gets an empty label.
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

    public void setMemberClickListener(GroupMemberClickListener memberClickListener) {
        this.memberClickListener = memberClickListener;
    }

    /**
     * The row views are filled by ButterKnife.bind in the constructor, through the matching
     * view-binding class, before any bind call reads them.
     */
    static
    class Holder extends RecyclerView.ViewHolder {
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
