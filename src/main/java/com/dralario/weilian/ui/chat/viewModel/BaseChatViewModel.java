/*
 * Base for chat view models that turns data-source requests into LiveData results. Each request
 * method builds a MyDisposableSubscriber whose callbacks write into a result field. It then pipes
 * the data-source call through transToMain(), subscribes, and registers the subscriber with add()
 * under a fixed key. Success and failure both deliver the server reply (or its message), while a
 * thrown error delivers null. Subclasses choose the data-source type and implement file and voice
 * sending.
 */
package com.dralario.weilian.ui.chat.viewModel;

import androidx.lifecycle.MutableLiveData;

import com.dralario.weilian.base.model.BaseResponseBean;
import com.dralario.weilian.base.viewmodel.BaseViewModel;
import com.dralario.weilian.base.viewmodel.MyDisposableSubscriber;
import com.dralario.weilian.ui.chat.model.ChatMessage;
import com.dralario.weilian.ui.chat.model.FileBean;
import com.dralario.weilian.ui.chat.model.datasource.BaseChatDataSource;

import org.json.JSONArray;

public abstract class BaseChatViewModel<T extends BaseChatDataSource> extends BaseViewModel {
    protected MutableLiveData<ChatMessage> recallMessageSocketResult;
    /**
     * Holds the server's message text from recallMessage, for both success and failure; null means
     * the request raised an error.
     */
    protected MutableLiveData<String> recallMessageHttpResult;
    protected MutableLiveData<BaseResponseBean<Object>> transpondMsgResult;
    private T dataSource;

    public BaseChatViewModel() {
    }

    protected T getDataSource() {
        return dataSource;
    }

    abstract  public void sendFileMessage(FileBean file);

    public abstract void sendVoice(String voicePath, int voiceDuration, int isBurnMsg, int burnTime);

    /**
     * Asks the server to retract msgId for the given chatType and reports the outcome on the main
     * thread through recallMessageHttpResult.
     */
    protected void recallMessage(long msgId, int chatType) {
        MyDisposableSubscriber<String> disposableSubscriber = new MyDisposableSubscriber<String>() {
            @Override
            public void onSuccess(BaseResponseBean<String> bean) {
                recallMessageHttpResult.setValue(bean.getMsg());
            }

            @Override
            public void onFail(BaseResponseBean<String> bean) {
                recallMessageHttpResult.setValue(bean.getMsg());
            }

            @Override
            public void onError(Throwable e) {
                // The base error handling runs first, then null is posted so observers can tell a
                // thrown error from a server reply.
                super.onError(e);
                recallMessageHttpResult.setValue(null);
            }
        };
        getDataSource().retractMsg(msgId, chatType).compose(transToMain()).subscribe(disposableSubscriber);
        add("request_recall_message", disposableSubscriber);
    }

    /**
     * Sends both JSON arrays in one request; the whole response bean is posted, so observers can
     * read its status as well as its message.
     */
    public void transpondMsg(JSONArray msgIds, JSONArray userIds) {
        MyDisposableSubscriber<Object> disposableSubscriber = new MyDisposableSubscriber<Object>() {

            @Override
            public void onSuccess(BaseResponseBean<Object> bean) {
                transpondMsgResult.setValue(bean);
            }

            @Override
            public void onFail(BaseResponseBean<Object> bean) {
                transpondMsgResult.setValue(bean);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                transpondMsgResult.setValue(null);
            }
        };
        getDataSource().transpondMsg(msgIds, userIds).compose(transToMain()).subscribe(disposableSubscriber);
        add("request_transpond_msg", disposableSubscriber);
    }

    /**
     * Holds the full upload response for uploadVoice, or null after an error.
     */
    protected MutableLiveData<BaseResponseBean<String>> uploadVoiceResult;

    public void uploadVoice(String voicePath) {
        MyDisposableSubscriber<String> disposableSubscriber = new MyDisposableSubscriber<String>() {
            @Override
            public void onSuccess(BaseResponseBean<String> bean) {
                uploadVoiceResult.setValue(bean);
            }

            @Override
            public void onFail(BaseResponseBean<String> bean) {
                uploadVoiceResult.setValue(bean);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                uploadVoiceResult.setValue(null);
            }
        };
        getDataSource().uploadVoice(voicePath).compose(transToMain()).subscribe(disposableSubscriber);
        // Registered under "request_upload_voice" like the other requests, each with its own key.
        add("request_upload_voice", disposableSubscriber);
    }
}
