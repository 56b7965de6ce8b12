/*
 * Turns an image stream into frames for playback. read buffers the whole stream and tries Glide's
 * StandardGifDecoder. When that finds no GIF frames, it falls back to BitmapFactory and treats the
 * result as one still frame. The other methods then serve frames and delays from whichever path
 * read took. read must run first, since decoder and image start null.
 */
package com.branezo.keyborad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * GIF 逐帧解码（用 Glide 的 gifdecoder）；不是 GIF 的图片按一帧处理
 */
class GifOpenHelper {
    private static final int STATUS_OK = 0;
    private static final int STATUS_ERROR = 1;
    private StandardGifDecoder decoder;
    private Bitmap image;

    /**
     * Returns STATUS_OK only when a first frame was produced; an IOException while reading, or
     * data neither decoder can use, gives STATUS_ERROR.
     */
    int read(InputStream is) {
        byte[] data;
        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            data = out.toByteArray();
            // The caller's stream is closed here once it has been read to the end.
            is.close();
        } catch (IOException e) {
            return STATUS_ERROR;
        }
        decoder = new StandardGifDecoder(new SimpleBitmapProvider());
        if (decoder.read(data) == GifDecoder.STATUS_OK && decoder.getFrameCount() > 0) {
            // advance moves the decoder onto frame 0, so getNextFrame yields the first frame; the
            // next nextBitmap call then returns frame 1.
            decoder.advance();
            image = decoder.getNextFrame();
        } else {
            // A null decoder marks the still-image path, which getFrameCount, nextBitmap and
            // nextDelay all check.
            decoder = null;
            image = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        return image == null ? STATUS_ERROR : STATUS_OK;
    }

    int getFrameCount() {
        // 0 when nothing decoded, 1 for a still image, otherwise the GIF's own frame count.
        return decoder == null ? (image == null ? 0 : 1) : decoder.getFrameCount();
    }

    /** 第一帧 */
    Bitmap getImage() {
        return image;
    }

    Bitmap nextBitmap() {
        if (decoder == null) {
            return image;
        }
        decoder.advance();
        return decoder.getNextFrame();
    }

    /** 下一帧的延时（毫秒） */
    int nextDelay() {
        // A still image reports a fixed 100 ms, so callers can use the same timing loop as for a
        // GIF.
        return decoder == null ? 100 : decoder.getNextDelay();
    }

    /**
     * Allocates a fresh bitmap or array on every request, and each release does nothing, so
     * buffers are left to the garbage collector.
     */
    private static class SimpleBitmapProvider implements GifDecoder.BitmapProvider {
        @NonNull
        @Override
        public Bitmap obtain(int width, int height, @NonNull Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(@NonNull Bitmap bitmap) {
        }

        @NonNull
        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(@NonNull byte[] bytes) {
        }

        @NonNull
        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(@NonNull int[] array) {
        }
    }
}
