/*
 * Shows an in-app banner for a newly received chat message on top of the given activity's content,
 * then opens the matching chat when the banner is tapped. The static field newMessageTip holds the
 * banner currently shown. Each call removes any earlier banner, builds a new one from either a
 * detailed or a simple layout, and runs a show animation. When that animation ends, a dismiss
 * animation starts, and after its five-second delay it fades the banner out. The static flag
 * isLastTipDestroy is shared by every pending dismiss listener, so it decides which of them
 * detaches its own view.
 */
package com.dralario.weilian.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.gyf.immersionbar.ImmersionBar;
import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.ui.chat.activity.ChatActivity;
import com.dralario.weilian.ui.chat.activity.GroupChatActivity;
import com.dralario.weilian.ui.chat.model.ChatWindow;
import com.dralario.weilian.ui.contact.model.Contact;
import com.branezo.keyborad.GifTextView;

public class WindowUtils {
    /**
     * Set to true when a call detaches a banner that was still attached. Whichever dismiss
     * animation ends next skips its removal and clears the flag again.
     */
    private static boolean isLastTipDestroy;
    /**
     * The banner currently attached, or null once a tap has removed it or a newer call has
     * replaced it.
     */
    private static View newMessageTip;

    public static void showNewTip(Activity activity, final ChatWindow window) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        CardView cardView;
        TextView tvContent;
        TextView tvNick;
        // Copies the local contact's remark onto the window, when such a contact exists, before
        // the window's names are read below.
        Contact contact = DbController.getInstance(MyApplication.getApplication()).queryContactById(window.getFromId());
        if (contact != null) {
            window.setRemark(contact.getRemark());
        }
        Log.w("NewTipLog", "showNewTip");

        // Reset first, so the flag is true only if this call really detaches an earlier banner.
        isLastTipDestroy = false;
        if (newMessageTip != null) {
            ViewParent parent = newMessageTip.getParent();
            if (parent != null) {
                isLastTipDestroy = true;
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.removeView(newMessageTip);
            }
            newMessageTip = null;
        }
        // A chat type of 1 opens the group chat by toId; any other type opens a one-to-one chat
        // with the sender. The listener then removes whatever newMessageTip holds at tap time.
        View.OnClickListener clickListener = v -> {
            if (window.getChatType() == 1) {
                GroupChatActivity.enterGroupChat(activity, window.getToId());
            } else {
                ChatActivity.enterChat(activity,window.getFromId(),window.getDisplayName(),window.getHeadImg());
            }
            Utils.removeViewFormParent(newMessageTip);
            newMessageTip = null;
        };
        // The action bar height sets how far the banner slides: half of it down on show, and half
        // of it up on dismiss.
        int height = ImmersionBar.getActionBarHeight(activity);
        // When the setting is absent it defaults to true, which selects the detailed layout with
        // nick, content and avatar.
        boolean isDetail = MMKVUtils.getBoolean("key_inner_notice_full_detail", true);
        if (isDetail) {
            newMessageTip = LayoutInflater.from(activity).inflate(R.layout.new_message_tip, null, false);
            tvNick= newMessageTip.findViewById(R.id.tv_nick);
            GifTextView tvContentG = newMessageTip.findViewById(R.id.tv_content);
            ImageView iv_icon_new_msg_tip = newMessageTip.findViewById(R.id.iv_icon_new_msg_tip);
            String nickName ;
            // For chat type 0 the content prefix is the display name. Otherwise the nick view
            // shows the sender's nick name, while the prefix uses the group display name.
            if (window.getChatType() == 0) {
                tvNick.setText(window.getDisplayName());
                nickName = window.getDisplayName();
            } else {
                tvNick.setText(window.getNickName());
                nickName = window.getGroupDisplayName();
            }
            String content = Utils.getContentByChatType(window.getMsgType(), window.getContent());

            // The mention list is checked only when it is non-empty and the unread count is
            // non-zero.
            if (!TextUtils.isEmpty(window.getAt()) && window.getCount() != 0) {
                String[] ats = window.getAt().split(",");
                String show_res = "";
                boolean isAtMe = false;
                // "-1" means @everyone
                for (String s : ats) {

                    Log.w("寻找@",s);
                    if (s.equalsIgnoreCase("-1")) {
                        isAtMe = true;
                        break;
                    } else {
                        int atId = Utils.parseSafeStringToInt(s);
                        if (atId == MyApplication.getApplication().getMyId()) {
                            isAtMe = true;
                            break;
                        }
                    }
                }
                if (isAtMe) {
                    show_res = "[有人@我]";
                }
                // With no mention prefix the text is "nick:content", or the bare content when the
                // nick is empty.
                if (TextUtils.isEmpty(show_res)) {
                    if (!TextUtils.isEmpty(nickName)) {
                        tvContentG.setSpanText(nickName + ":" + content, true);
                    } else {
                        tvContentG.setSpanText(content, true);
                    }
                } else {
                    SpannableString spannableString = new SpannableString(show_res + nickName + ":" + content);
                    // Only the prefix characters, from 0 to its length, are coloured with the
                    // unread red-dot colour.
                    spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColorById(R.color.color_unread_red_dot)), 0, show_res.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvContentG.setSpanText(spannableString, true);
                }
            } else {
                if (!TextUtils.isEmpty(nickName)) {
                    tvContentG.setSpanText(nickName + ":" + content, true);
                } else {
                    tvContentG.setSpanText(content, false);
                }
            }
            ImageUtils.loadImageWithCorner(iv_icon_new_msg_tip, window.getHeadImg(),
                    R.drawable.ic_place_holder_user_header, ResourceUtils.dp2px(4));
            tvContentG.setOnClickListener(clickListener);

        } else {
            // The simple layout shows only the sender's avatar, set as a 42dp drawable on the
            // content text view.
            newMessageTip = LayoutInflater.from(activity).inflate(R.layout.new_message_simple_tip, null, false);
            tvContent = newMessageTip.findViewById(R.id.tv_content);
            ImageUtils.loadDrawableForTextView(window.getHeadImg(), tvContent,
                    R.drawable.ic_place_holder_user_header, R.drawable.ic_place_holder_user_header, ResourceUtils.dp2px(42), 0);
        }
        activity.addContentView(newMessageTip, layoutParams);

        // Both layouts must contain this card id, because the tap listener is attached to it at
        // the end of the method.
        cardView = newMessageTip.findViewById(R.id.cardView_new_message_tip);
        // Each call's dismiss listener keeps its own banner view, because newMessageTip may
        // already point to a newer banner by the time it runs.
        final View tipView = newMessageTip;
        ObjectAnimator animUpFade = ObjectAnimator.ofFloat(newMessageTip, "translationY", 0f, height / 2f);
        ObjectAnimator animFadeIn = ObjectAnimator.ofFloat(newMessageTip, "alpha", 0f, 1f);
        ObjectAnimator animZoomIn = ObjectAnimator.ofFloat(newMessageTip, "scaleX", 0f, 1f);
        ObjectAnimator animDownFade = ObjectAnimator.ofFloat(newMessageTip, "translationY", 0f, -height / 2f);
        ObjectAnimator animFadeOut = ObjectAnimator.ofFloat(newMessageTip, "alpha", 1f, 0f);
        // Starts five seconds after the show animation ends, then slides up and fades out over
        // half a second.
        final AnimatorSet dismissAnim = new AnimatorSet();
        dismissAnim.setDuration(500);
        dismissAnim.setStartDelay(5000);
        dismissAnim.setInterpolator(new DecelerateInterpolator());
        dismissAnim.play(animDownFade).with(animFadeOut);

        AnimatorSet showAnim = new AnimatorSet();
        showAnim.setDuration(1000);
        showAnim.setInterpolator(new AnticipateOvershootInterpolator());
        showAnim.play(animUpFade).with(animFadeIn).with(animZoomIn);
        showAnim.start();
        showAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                dismissAnim.start();
                Log.e("动画 ", "animatorSet End");
            }
        });
        dismissAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The removal is skipped only when a replacement has just detached an earlier
                // banner, and the flag is then cleared.
                if (!isLastTipDestroy){
                    Utils.removeViewFormParent(tipView);
                }
                isLastTipDestroy = false;
                Log.e("动画 ", "dismissAnim End");
            }
        });
        cardView.setOnClickListener(clickListener);
    }
}
