package com.dralario.weilian.ui.chat.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.ui.chat.model.ChatWindow;
import com.dralario.weilian.utils.DateUtils;
import com.dralario.weilian.utils.FastClick;
import com.dralario.weilian.utils.ImageUtils;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.Utils;

import java.util.List;

//群聊列表
public class GroupChatItemViewBinder extends ChatItemViewBinder {


    @Override
    public ChatItemViewBinder.Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new GroupChatItemViewBinder.Holder(inflater.inflate(R.layout.item_chat_group, parent, false));
    }

    @Override
    public void onBindViewHolder(ChatItemViewBinder.Holder holder, final ChatWindow content) {
        Log.w("寻找@", content.toString());
        holder.ivTop.setVisibility(content.getIsTop() == 1 ? View.VISIBLE : View.GONE);
        //群聊需要显示标签
        GroupChatItemViewBinder.Holder groupHolder = (GroupChatItemViewBinder.Holder) holder;
        String s = content.getNickName() + "  " + ResourceUtils.getString(R.string.group_chat);
        SpannableString ss = new SpannableString(s);
        Drawable drawable = ResourceUtils.getDrawableById(R.drawable.bg_group_chat_mark);
        ss.setSpan(new ImageSpan(drawable) {
            @Override
            public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
                paint.setTextSize(ResourceUtils.sp2px(10));
                paint.setColor(ResourceUtils.getColorById(R.color.white));
                int textWidth = Math.round(paint.measureText(text, start, end));
                Paint.FontMetrics fm = paint.getFontMetrics();
                float textHeight = fm.bottom - fm.top;
                drawable.setBounds(0, 0, textWidth + ResourceUtils.dp2px(10), (int) textHeight);
                super.draw(canvas, text, start, end, x, top, y, bottom - ResourceUtils.dp2px(4), paint);
                paint.setTypeface(Typeface.create("normal", Typeface.BOLD));
                canvas.drawText(text.subSequence(start, end).toString(), x + ResourceUtils.dp2px(5), y + (textHeight - (paint.descent() - paint.ascent())) - ResourceUtils.dp2px(4), paint);
            }
        }, s.length() - ResourceUtils.getString(R.string.group_chat).length(), s.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        groupHolder.tvTitle.setText(ss);

        if (content.getMsgType() == 10023) {
            //群公告信息
            if (!TextUtils.isEmpty(content.getContent())) {
                String messagePrefix = ResourceUtils.getString(R.string.args_msg_type_group_notice);
                SpannableString spanString = new SpannableString(messagePrefix +
                        (TextUtils.isEmpty(content.getGroupDisplayName()) ? "" : content.getGroupDisplayName() + "：") +
                        (TextUtils.isEmpty(content.getContent()) ? "" : content.getContent()));
                ForegroundColorSpan span = new ForegroundColorSpan(ResourceUtils.getColorById(R.color.color_unread_red_dot));
                spanString.setSpan(span, 0, messagePrefix.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvMsg.setSpanText(spanString, true);
            } else {
                holder.tvMsg.setSpanText("", true);
            }
        } else if (content.getSendId() == 0 || content.getSendId() == MyApplication.getApplication().getMyId()) {
            showByType(content, holder);
        } else {
            //获取信息是否为有人@
            if (!TextUtils.isEmpty(content.getAt()) && content.getCount() != 0) {
                String atMsg = "";
                String[] userIds = content.getAt().split(",");
                for (String userId : userIds) {
                    Log.w("寻找@", userId);
                    if (userId.equalsIgnoreCase("-1") || Utils.parseSafeStringToInt(userId) == MyApplication.getApplication().getMyId()) {
                        atMsg = "[有人@我]";
                        break;
                    }
                }
                if (TextUtils.isEmpty(atMsg)) {
                    if (!TextUtils.isEmpty(content.getGroupDisplayName())) {
                        holder.tvMsg.setSpanText(content.getGroupDisplayName() + ":" + getContentByType(content), true);
                    } else {
                        showByType(content, holder);
                    }
                } else {
                    SpannableString spanString = new SpannableString(atMsg + content.getGroupDisplayName() + ":" + getContentByType(content));
                    ForegroundColorSpan span = new ForegroundColorSpan(ResourceUtils.getColorById(R.color.color_unread_red_dot));
                    spanString.setSpan(span, 0, atMsg.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tvMsg.setSpanText(spanString, true);
                }
            } else {
                if (!TextUtils.isEmpty(content.getGroupDisplayName())) {
                    holder.tvMsg.setSpanText(content.getGroupDisplayName() + ":" + getContentByType(content), true);
                } else {
                    showByType(content, holder);
                }
            }
        }

        int i = content.getCount();
        if (i == 0) {
            groupHolder.tvUnread.setVisibility(View.GONE);
        } else {
            groupHolder.tvUnread.setVisibility(View.VISIBLE);
            if (content.getMsgState() == 1) {
                groupHolder.tvUnread.setText("");
                groupHolder.tvUnread.getLayoutParams().height = groupHolder.tvUnread.getLayoutParams().width = ResourceUtils.dp2px(10);
                groupHolder.tvUnread.setTextSize(12);
            } else {
                groupHolder.tvUnread.setText(i > 99 ? "▪▪▪" : String.valueOf(i));
                if (i > 99) {
                    groupHolder.tvUnread.setTextSize(6);
                } else {
                    groupHolder.tvUnread.setTextSize(12);
                }
                groupHolder.tvUnread.getLayoutParams().height = ResourceUtils.dp2px(16);
                groupHolder.tvUnread.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
        //免打扰模式
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tvMsg.getLayoutParams();
        if (content.getMsgState() == 1) {
            groupHolder.ivNoDisturb.setVisibility(View.VISIBLE);
            layoutParams.rightMargin = ResourceUtils.dp2px(6);
        } else {
            holder.ivNoDisturb.setVisibility(View.GONE);
            layoutParams.rightMargin = ResourceUtils.dp2px(18);
        }

        groupHolder.tvTime.setText(DateUtils.formatChatTime(content.getSendTime()));
        ImageUtils.loadImageWithCorner(groupHolder.ivIcon, content.getHeadImg(), R.drawable.ic_place_holder_user_header, ResourceUtils.dp2px(4));
        if (onItemClickListener != null) {
            groupHolder.rootView.setOnClickListener(v -> {
                //单击事件
                if (FastClick.isClickValid()) {
                    onItemClickListener.onItemClickListener(getPosition(holder), content);
                }
            });
            holder.tvMsg.setOnClickListener(v -> {
                //单击事件
                if (FastClick.isClickValid()) {
                    onItemClickListener.onItemClickListener(getPosition(holder), content);
                }
            });
            holder.tvMsg.setOnLongClickListener(v -> {
                onItemClickListener.onItemLongClickListener(getPosition(holder), holder.rootView, content);
                return true;
            });
            holder.rootView.setOnLongClickListener(v -> {
                //长按事件
                onItemClickListener.onItemLongClickListener(getPosition(holder), holder.rootView, content);
                return true;
            });
        }
    }

    private void showByType(ChatWindow content, ChatItemViewBinder.Holder holder) {
        //显示消息内容
        if (content.getMsgType() == 10001) {
            //图片消息
            holder.tvMsg.setSpanText(ResourceUtils.getString(R.string.msg_type_image), false);
        } else if (content.getMsgType() == 10027) {
            //语音消息
            holder.tvMsg.setSpanText(ResourceUtils.getString(R.string.msg_type_voice), false);
        } else if (content.getMsgType() == 10036) {
            //视频消息
            holder.tvMsg.setSpanText(ResourceUtils.getString(R.string.msg_type_video), false);
        } else if (content.getMsgType() == 10035) {
            //文件消息
            holder.tvMsg.setSpanText(ResourceUtils.getString(R.string.msg_type_file), false);
        } else if (content.getMsgType() == 10000 || content.getMsgType() == 10031) {
            //直接显示内容
            holder.tvMsg.setSpanText(TextUtils.isEmpty(content.getContent()) ? "" : content.getContent(), true);
        } else {
            holder.tvMsg.setSpanText(Utils.getContentByChatType(content.getMsgType(), content.getContent()), false);
        }
    }

    private String getContentByType(ChatWindow content) {
        //显示消息内容
        if (content.getMsgType() == 10001) {
            //图片消息
            return ResourceUtils.getString(R.string.msg_type_image);
        } else if (content.getMsgType() == 10027) {
            //语音消息
            return ResourceUtils.getString(R.string.msg_type_voice);
        } else if (content.getMsgType() == 10036) {
            //视频消息
            return ResourceUtils.getString(R.string.msg_type_video);
        } else if (content.getMsgType() == 10035) {
            //文件消息
            return ResourceUtils.getString(R.string.msg_type_file);
        } else if (content.getMsgType() == 10000 || content.getMsgType() == 10031) {
            //直接显示内容
            return TextUtils.isEmpty(content.getContent()) ? "" : content.getContent();
        } else {
            return Utils.getContentByChatType(content.getMsgType(), content.getContent());
        }
    }

    @Override
    public void onBindViewHolder(ChatItemViewBinder.Holder holder, ChatWindow content, List<?> payloads) {
        if (Utils.isEmpty(payloads)) {
            onBindViewHolder(holder, content);
        } else {
            String payload = (String) payloads.get(0);
            if ("refresh_msg".equalsIgnoreCase(payload)) {
                holder.tvTime.setText(DateUtils.formatChatTime(content.getSendTime()));
                if (content.getMsgType() == 10023) {
                    //群公告信息
                    String messagePrefix = ResourceUtils.getString(R.string.args_msg_type_group_notice);
                    SpannableString spanString = new SpannableString(messagePrefix +
                            (TextUtils.isEmpty(content.getContent()) ? "" : content.getContent()));
                    ForegroundColorSpan span = new ForegroundColorSpan(ResourceUtils.getColorById(R.color.color_unread_red_dot));
                    spanString.setSpan(span, 0, messagePrefix.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tvMsg.setSpanText(spanString, true);
                } else if (content.getSendId() == 0 || content.getSendId() == MyApplication.getApplication().getMyId()) {
                    //显示消息内容
                    showByType(content, holder);
                } else {
                    //获取信息是否为有人@
                    if (!TextUtils.isEmpty(content.getAt()) && content.getCount() != 0) {
                        String atMsg = "";
                        String[] userIds = content.getAt().split(",");
                        for (String userId : userIds) {
                            Log.w("寻找@", userId);
                            if (userId.equalsIgnoreCase("-1") || Utils.parseSafeStringToInt(userId) == MyApplication.getApplication().getMyId()) {
                                atMsg = "[有人@我]";
                                break;
                            }
                        }
                        if (TextUtils.isEmpty(atMsg)) {
                            if (!TextUtils.isEmpty(content.getGroupDisplayName())) {
                                holder.tvMsg.setSpanText(content.getGroupDisplayName() + ":" + getContentByType(content), true);
                            } else {
                                showByType(content, holder);
                            }
                        } else {
                            SpannableString spanString = new SpannableString(atMsg + content.getGroupDisplayName() + ":" + getContentByType(content));
                            ForegroundColorSpan span = new ForegroundColorSpan(ResourceUtils.getColorById(R.color.color_unread_red_dot));
                            spanString.setSpan(span, 0, atMsg.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                            holder.tvMsg.setSpanText(spanString, true);
                        }
                    } else {
                        if (!TextUtils.isEmpty(content.getGroupDisplayName())) {
                            holder.tvMsg.setSpanText(content.getGroupDisplayName() + ":" + getContentByType(content), true);
                        } else {
                            showByType(content, holder);
                        }
                    }
                }

                int i = content.getCount();
                if (i == 0) {
                    holder.tvUnread.setVisibility(View.GONE);
                } else {
                    holder.tvUnread.setVisibility(View.VISIBLE);
                    if (content.getMsgState() == 1) {
                        holder.tvUnread.setText("");
                        holder.tvUnread.getLayoutParams().height = holder.tvUnread.getLayoutParams().width = ResourceUtils.dp2px(10);
                        holder.tvUnread.setTextSize(12);
                    } else {
                        holder.tvUnread.setText(i > 99 ? "▪▪▪" : String.valueOf(i));
                        if (i > 99) {
                            holder.tvUnread.setTextSize(6);
                        } else {
                            holder.tvUnread.setTextSize(12);
                        }
                        holder.tvUnread.getLayoutParams().height = ResourceUtils.dp2px(16);
                        holder.tvUnread.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                }
            }
        }
    }

    static class Holder extends ChatItemViewBinder.Holder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
