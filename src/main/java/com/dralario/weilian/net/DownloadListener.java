/*
 * Callback that receives the response body when a download starts.
 */
package com.dralario.weilian.net;

import okhttp3.ResponseBody;

public interface DownloadListener {
    void onStart(ResponseBody responseBody);
}
