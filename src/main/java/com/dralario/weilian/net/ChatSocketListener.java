/*
 * Callbacks for a socket client: text and binary frames, closing and closed codes, connection,
 * retry, and failure with the OkHttp response.
 */
package com.dralario.weilian.net;

import okhttp3.Response;

import okio.ByteString;

public interface ChatSocketListener {
    void onMessage(String text);

    void onMessage(ByteString bytes);

    void onClosing(int code, String reason);

    void onClosed(int code, String reason);

    void onConnected();

    void onRetry();

    void onFailure(Throwable e, Response response);
}
