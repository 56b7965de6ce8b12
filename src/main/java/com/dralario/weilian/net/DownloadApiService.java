/*
 * Streams a file from a full URL without buffering it; the Range header, omitted when null,
 * selects part of it.
 */
package com.dralario.weilian.net;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadApiService {
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Header("Range") String range,@Url String url);
}
