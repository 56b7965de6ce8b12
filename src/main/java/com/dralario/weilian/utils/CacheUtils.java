/*
 * Downloads a voice file from a URL into the app's external cache under a voice folder, using the
 * file name that Utils.getVoiceFileName derives from the URL. The request runs asynchronously on
 * OkHttp, so cacheVoice returns at once and the file appears later; a network failure or a failed
 * copy deletes whatever file exists at that path.
 */
package com.dralario.weilian.utils;

import android.util.Log;

import com.dralario.weilian.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CacheUtils {
    public static void cacheVoice(String url) {

        final String mPath = MyApplication.getApplication().getExternalCacheDir() + "/voice/" + Utils.getVoiceFileName(url);
        Log.w("缓存Voice", mPath);
        final File file = new File(mPath);
        // If the folder is missing and cannot be created, nothing is downloaded.
        if (!file.getParentFile().exists()) {
            if (!file.getParentFile().mkdirs()) {
                return;
            }
        }
        Request request = new Request.Builder().url(url).get().build();
        // A new client is built for every call rather than shared.
        new OkHttpClient.Builder().build().newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("缓存Voice", "onFailure");

                        if (file.exists()) file.delete();


                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        ResponseBody responseBody = response.body();
                        // Non-2xx responses are closed and leave any earlier file at this path
                        // untouched.
                        if (!response.isSuccessful()) {
                            response.close();
                            return;
                        }
                        InputStream is = null;
                        byte[] buf = new byte[2048];
                        int len = 0;
                        FileOutputStream fos = null;
                        try {
                            is = responseBody.byteStream();

                            // FileOutputStream truncates an existing file, so a repeated download
                            // overwrites the cached copy.
                            fos = new FileOutputStream(mPath);
                            // Copies in 2048-byte chunks until read returns -1 at the end of the
                            // stream.
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("缓存Voice", "Get下载异常");


                            // Partial data from an interrupted copy is removed so a broken file is
                            // not left in the cache.
                            if (file.exists()) file.delete();

                        } finally {
                            Log.e("缓存Voice", "流关闭");
                            // Each stream is closed in its own try, so a failure closing one still
                            // closes the other.
                            try {
                                if (is != null) is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            try {
                                if (fos != null) fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}
