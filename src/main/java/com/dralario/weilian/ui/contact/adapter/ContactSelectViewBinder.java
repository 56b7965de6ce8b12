/*
 * Binds a Contact to a selectable row: it loads a rounded avatar, writes the name with every match
 * of the search word colored, hides the divider on the last contact and sets up a check box. The
 * binder holds two pieces of state, the highlight word and the selection listener, and they apply
 * to every row it binds, so set them before rows are bound or refresh the list after changing
 * them. Tapping the check box only flips the view and reports the adapter position. The listener
 * must write the new state back into the Contact, because each full bind resets the box from
 * contact.isSelected().
 */
package com.dralario.weilian.ui.contact.adapter;

import android.text.Spannable;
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
import com.dralario.weilian.ui.contact.model.Contact;
import com.dralario.weilian.utils.ImageUtils;
import com.dralario.weilian.utils.ResourceUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactSelectViewBinder extends ItemViewBinder<Contact, ContactSelectViewBinder.Holder> {
    /**
     * Search word whose literal occurrences are colored in names; when null or empty, names are
     * shown plain.
     */
    private String highLightWord;
    /**
     * Receives check box toggles; while it is null, tapping an enabled box does nothing, and the
     * box does not even change its look.
     */
    private OnSelectChangeListener onSelectChangeListener;

    public void setHighLightWord(String highLightWord) {
        this.highLightWord = highLightWord;
    }

    @Override
    public Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_contact_select, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, Contact contact) {
        // Corners are rounded by 4 dp, converted to pixels for this screen, and the default user
        // header is shown as the placeholder.
        ImageUtils.loadImageWithCorner(holder.ivIcon, contact.getHeadImg(),
                R.drawable.ic_place_holder_user_header, ResourceUtils.dp2px(4));
        setName(holder, contact);

        // The divider follows the model's own isLast flag, not the adapter position.
        holder.cutLine.setVisibility(contact.isLast() ? View.GONE : View.VISIBLE);

        // 已加入群聊的，选中状态，不可点击状态
        if (contact.getHasJoin() == 1) {
            holder.ivCheck.setImageResource(R.drawable.icon_complain_choose_lucency_sel);
            holder.ivCheck.setAlpha(0.5f);
            holder.ivIcon.setAlpha(0.5f);
            holder.tvName.setAlpha(0.5f);
            // Clearing the listener matters because holders are reused: a holder recycled from a
            // selectable contact would otherwise still toggle.
            holder.ivCheck.setOnClickListener(null);
        } else {
            holder.ivCheck.setImageResource(R.drawable.selector_complain_choose);
            // Contacts flagged isUnCheck keep the normal selector but are dimmed and cannot be
            // toggled.
            if (contact.isUnCheck()) {
                holder.ivCheck.setAlpha(0.5f);
                holder.ivIcon.setAlpha(0.5f);
                holder.tvName.setAlpha(0.5f);
                holder.ivCheck.setOnClickListener(null);
            } else {
                // Alpha is reset to 1 here because a recycled holder may still be dimmed from a
                // joined or locked contact.
                holder.ivCheck.setAlpha(1f);
                holder.ivIcon.setAlpha(1f);
                holder.tvName.setAlpha(1f);

                holder.ivCheck.setOnClickListener(v -> {
                    if (onSelectChangeListener != null) {
                        // The view is flipped first so that the listener receives the new value;
                        // getPosition gives the holder's adapter position at tap time, not at bind
                        // time.
                        holder.ivCheck.setSelected(!holder.ivCheck.isSelected());
                        onSelectChangeListener.onSelectChange(getPosition(holder),
                                holder.ivCheck.isSelected());
                    }
                });
            }

            // The model's stored selection is applied last, so after each bind the box matches the
            // Contact whatever a recycled holder showed before.
            holder.ivCheck.setSelected(contact.isSelected());
        }
    }

    /**
     * When a remark exists, the display name is searched first. If nothing in it matches, the
     * nickname is appended on a second line, smaller and gray, with its own matches colored.
     * Without a remark, only the display name is searched.
     */
    private void setName(Holder holder, Contact contact) {
        if (TextUtils.isEmpty(highLightWord)) {
            holder.tvName.setText(contact.getDisplayName());
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder(contact.getDisplayName());
            if (!TextUtils.isEmpty(contact.getRemark())) { // 有备注
                //设置字体前景色
                Pattern pattern = Pattern.compile(Pattern.quote(highLightWord));  //匹配的模式
                Matcher matcher = pattern.matcher(contact.getDisplayName());
                // Number of matches in the display name; zero is what triggers the nickname line.
                int count = 0;
                while (matcher.find()) {
                    count++;
                    builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColorById(
                            R.color.colorPrimaryDark)), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (count == 0) { // 备注没有匹配的，则显示昵称是否有匹配的
                    // args_nick places the nickname inside a formatted string resource, so the
                    // nickname starts at some offset within nickName.
                    String nickName = ResourceUtils.getString(R.string.args_nick, contact.getNickName());
                    SpannableString nickNameBuilder = new SpannableString(nickName);
                    //设置字体大小
                    nickNameBuilder.setSpan(new RelativeSizeSpan(0.88f), 0,
                            nickNameBuilder.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //设置字体前景色
                    nickNameBuilder.setSpan(new ForegroundColorSpan(ResourceUtils.getColorById(
                            R.color.colorPrimaryTextGray)), 0, nickNameBuilder.toString().length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // 昵称中的高亮
                    Pattern nickNamePattern = Pattern.compile(Pattern.quote(highLightWord));  //匹配的模式
                    Matcher nickNameMatcher = nickNamePattern.matcher(contact.getNickName());
                    // Matcher positions are relative to the raw nickname, so each is shifted by
                    // this offset. Example: if nickName were "Nick: Tom" and the word "om", the
                    // match 1..3 in "Tom" becomes 7..9.
                    int start = nickName.indexOf(contact.getNickName());
                    while (nickNameMatcher.find()) {
                        nickNameBuilder.setSpan(new ForegroundColorSpan(ResourceUtils.getColorById(
                                R.color.colorPrimaryDark)), nickNameMatcher.start() + start,
                                nickNameMatcher.end() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    // The nickname goes on its own line beneath the display name.
                    builder.append("\n");
                    builder.append(nickNameBuilder);
                }
            } else {
                //设置字体前景色
                Pattern pattern = Pattern.compile(Pattern.quote(highLightWord));  //匹配的模式
                Matcher matcher = pattern.matcher(contact.getDisplayName());
                // Every occurrence is colored, not just the first.
                while (matcher.find()) {
                    builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColorById(
                            R.color.colorPrimaryDark)), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            holder.tvName.setText(builder);
        }
    }

    public void setOnSelectChangeListener(OnSelectChangeListener onSelectChangeListener) {
        this.onSelectChangeListener = onSelectChangeListener;
    }

    /**
     * Called after the user toggles an enabled check box, with the row's adapter position and the
     * new checked state.
     */
    public interface OnSelectChangeListener {
        void onSelectChange(int position, boolean isSelected);
    }

    /**
     * View references filled by ButterKnife.bind from item_contact_select; all four ids must exist
     * in that layout or binding fails.
     */
    static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_check)
        ImageView ivCheck;
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.cut_line)
        View cutLine;

        public Holder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
