/*
 * Represents one chat message as the server sends it, plus a few local UI flags. It implements
 * PreViewMediaMessage, so image and video messages can be handed to a media preview by URL and
 * type. Instances travel between components as a Parcelable. The parcel carries every server field
 * plus failMsg, while playing, selected and showSelectBtn stay in memory only. Display code calls
 * getDisplayName, which prefers the local remark over the sender's name.
 */
package com.dralario.weilian.ui.chat.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dralario.weilian.base.model.BaseBean;

/**
 * Des: 聊天消息
 */
public class ChatMessage extends BaseBean implements Parcelable, PreViewMediaMessage {

    private long msgId;
    private int msgType;
    private String content;
    private int fromId;
    private int toId;
    private String fromName;
    private String fromImg;
    private String remark;
    private int roleType;
    /**
     * A numeric timestamp kept alongside the formatted time string; the two are set separately and
     * nothing here keeps them in step.
     */
    private long sendTime;
    /**
     * yyyy-MM-dd HH:mm:ss
     */
    private String time;
    /**
     * 0未读 1已读
     */
    private int state;
    private int isDestroy;
    private int destroyTime;
    private int voiceTime;
    private int readVoiceStatus;
    private String atNames;
    /**
     * fromImg, remark, roleType, atNames, the three quote fields, msgSource and msgSourceId have
     * getters but no setters here, so inside this class only the Parcel constructor assigns them.
     */
    private String quoteNickName;
    private String quoteContent;
    private int quoteMsgType;
    /**
     * 转发消息的原发送者
     */
    private String msgSource;
    private String msgSourceId;

    //发送失败原因（本地）
    private String failMsg;
    //语音是否正在播放（本地）
    private boolean playing;
    //多选状态（本地）
    private boolean selected;
    /**
     * Like playing and selected, this flag is not written to or read from the parcel, so a message
     * rebuilt from a Parcel starts with all three set to false.
     */
    private boolean showSelectBtn;

    public ChatMessage() {
    }

    /**
     * Reads 23 fields in exactly the order writeToParcel writes them. Parcel values carry no
     * names, so adding, removing or moving a field in only one of the two methods shifts every
     * later read, for example reading a string where an int was written.
     */
    protected ChatMessage(Parcel in) {
        msgId = in.readLong();
        msgType = in.readInt();
        content = in.readString();
        fromId = in.readInt();
        toId = in.readInt();
        fromName = in.readString();
        fromImg = in.readString();
        remark = in.readString();
        roleType = in.readInt();
        sendTime = in.readLong();
        time = in.readString();
        state = in.readInt();
        isDestroy = in.readInt();
        destroyTime = in.readInt();
        voiceTime = in.readInt();
        readVoiceStatus = in.readInt();
        atNames = in.readString();
        quoteNickName = in.readString();
        quoteContent = in.readString();
        quoteMsgType = in.readInt();
        msgSource = in.readString();
        msgSourceId = in.readString();
        failMsg = in.readString();
    }

    /**
     * Writes the server fields and then failMsg, so a message that failed to send keeps its
     * failure text after being parceled.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(msgId);
        dest.writeInt(msgType);
        dest.writeString(content);
        dest.writeInt(fromId);
        dest.writeInt(toId);
        dest.writeString(fromName);
        dest.writeString(fromImg);
        dest.writeString(remark);
        dest.writeInt(roleType);
        dest.writeLong(sendTime);
        dest.writeString(time);
        dest.writeInt(state);
        dest.writeInt(isDestroy);
        dest.writeInt(destroyTime);
        dest.writeInt(voiceTime);
        dest.writeInt(readVoiceStatus);
        dest.writeString(atNames);
        dest.writeString(quoteNickName);
        dest.writeString(quoteContent);
        dest.writeInt(quoteMsgType);
        dest.writeString(msgSource);
        dest.writeString(msgSourceId);
        dest.writeString(failMsg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this public static field to rebuild messages, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<ChatMessage> CREATOR = new Creator<ChatMessage>() {
        @Override
        public ChatMessage createFromParcel(Parcel in) {
            return new ChatMessage(in);
        }

        @Override
        public ChatMessage[] newArray(int size) {
            return new ChatMessage[size];
        }
    };

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getFromId() {
        return fromId;
    }

    public void setFromId(int fromId) {
        this.fromId = fromId;
    }

    public void setToId(int toId) {
        this.toId = toId;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getFromImg() {
        return fromImg;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Returns remark when it is non-null and non-empty, otherwise fromName. With remark "" and
     * fromName "A" it returns "A"; with remark empty and fromName null it returns null.
     */
    public String getDisplayName() {
        return TextUtils.isEmpty(remark) ? fromName : remark;
    }

    public int getRoleType() {
        return roleType;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getFailMsg() {
        return failMsg;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }

    public int getIsDestroy() {
        return isDestroy;
    }

    public void setIsDestroy(int isDestroy) {
        this.isDestroy = isDestroy;
    }

    public int getDestroyTime() {
        return destroyTime;
    }

    public void setDestroyTime(int destroyTime) {
        this.destroyTime = destroyTime;
    }

    public int getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(int voiceTime) {
        this.voiceTime = voiceTime;
    }

    public int getReadVoiceStatus() {
        return readVoiceStatus;
    }

    public void setReadVoiceStatus(int readVoiceStatus) {
        this.readVoiceStatus = readVoiceStatus;
    }

    public String getAtNames() {
        return atNames;
    }

    public String getQuoteNickName() {
        return quoteNickName;
    }

    public String getQuoteContent() {
        return quoteContent;
    }

    public int getQuoteMsgType() {
        return quoteMsgType;
    }

    public String getMsgSource() {
        return msgSource;
    }

    public String getMsgSourceId() {
        return msgSourceId;
    }

    /**
     * 图片、视频消息的内容即为地址
     */
    @Override
    public String getUrl() {
        return content;
    }

    /**
     * Always null, so a preview built from this message has only the URL from getUrl to load.
     */
    @Override
    public String getPath() {
        return null;
    }

    /**
     * Passes msgType through unchanged, so the preview sees the same numeric type the server sent.
     */
    @Override
    public int getType() {
        return msgType;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isShowSelectBtn() {
        return showSelectBtn;
    }

    public void setShowSelectBtn(boolean showSelectBtn) {
        this.showSelectBtn = showSelectBtn;
    }

    /**
     * Includes only the id, type, content and sender id; names, times and quote fields are left
     * out of the log text.
     */
    @Override
    public String toString() {
        return "ChatMessage{msgId=" + msgId + ", msgType=" + msgType + ", content='" + content + "', fromId=" + fromId + '}';
    }
}
