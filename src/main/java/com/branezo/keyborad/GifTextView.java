/*
 * Shows text in a TextView with bracketed tags drawn as icons, and animates icons that have
 * several frames. For single-line views it also cuts the text so that only icons that fit the
 * width are kept. setSpanText only installs a one-shot global layout listener. When layout runs,
 * parseText finds the tags, loads their frames through parseBmp or parseGif, and trims myText
 * using the measured width. parseMessage then draws each span's current frame and advances it.
 * startPost runs TextRunnable every 150 ms while some span is animated, and stopPost cancels that
 * loop.
 */
package com.branezo.keyborad;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Gift内容识别TextView
 *
 */
public class GifTextView extends TextView {

    /**
     * Edge length of each icon in dp, default 16. It can be set by a constructor or by the
     * gift_text_size_gif attribute.
     */
    private int SIZE_GIF = 16;
    private boolean isGif; // 是否为Gif格式，若为Gif格式，逐帧解析Gif进行动态效果展示；若为Bmp格式，仅显示第一帧画面
    /**
     * After parseText this may be a prefix of the given text, cut to one line's width;
     * parseMessage and the plain-text path both show this value.
     */
    private CharSequence myText;
    private ArrayList<SpanInfo> spanInfoList = null;
    public TextRunnable rTextRunnable;
    /**
     * Listener pending for the latest setSpanText call, kept so the next call can remove it before
     * adding its own.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalListener;
    /**
     * Milliseconds between frames, passed to Handler.postDelayed.
     */
    private final static int DELAYED = 150; // 频率控制

    /**
     * Created with the view on the current thread's looper; all frame posts go through it.
     */
    protected final MyHandler handler = new MyHandler(this);

    public GifTextView(Context context) {
        super(context);
    }

    public GifTextView(Context context, int sizeGif) {
        super(context);
        this.SIZE_GIF = sizeGif;
    }

    public GifTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.gift_text, 0, 0);
        SIZE_GIF = a.getInt(R.styleable.gift_text_size_gif, SIZE_GIF);
        a.recycle();
    }

    public GifTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.gift_text, defStyle, 0);
        SIZE_GIF = a.getInt(R.styleable.gift_text_size_gif, SIZE_GIF);
        a.recycle();
    }

    /**
     * 解析表情文本
     *
     * @param text
     */
    private boolean parseText(CharSequence text) {
        boolean parse = false;
        myText = text;
        // 2.正则表达式,查出表情字符串[XXX]...
        Pattern pattern = Pattern.compile("\\[[^\\]]+\\]");
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            int id = EmojiManager.getIconByTag(matcher.group());
            // Only tags that EmojiManager maps to an icon make parse true and get a span.
            if (id != 0) {
                if (isGif) {
                    parseGif(id, matcher.start(), matcher.end());
                    if (!parse) {
                        parse = true;
                    }
                } else {
                    parseBmp(id, matcher.start(), matcher.end());
                    parse = true;
                }
            }
        }
        if (parse && spanInfoList.size() > 0) {
            // Trimming runs only for a view limited to, or laid out as, a single line.
            if (getMaxLines() == 1 || getLineCount() == 1) {
                Log.w("GiftTextView",getWidth()+":::"+getLayoutParams().width+":::"+getMeasuredWidth());
                int start = spanInfoList.get(0).start;
                // When the first icon opens the text, or the view has no width yet, the text is
                // kept whole.
                if (start > 0 && getWidth() > 0) {
                    if (start >= myText.length()) {
                        return false;
                    }
                    CharSequence charSequence = myText.subSequence(0, start);
                    final float textWidth = Layout.getDesiredWidth(charSequence, 0, start, getPaint());
                    // If the text before the first icon already fills the width, the text is cut
                    // there and later shown without icons.
                    if (textWidth >= getWidth()) {
                        myText = charSequence;
                        parse = false;
                    } else {
                        // Walks the spans in order, adding for each one the width of the text
                        // since the previous icon plus one icon of SIZE_GIF dp.
                        int myTextWidth = 0;
                        int myTextStart = 0;
                        int count = 0;
                        for (SpanInfo spanInfo : spanInfoList) {
                            Log.w("GifTextView",myText+"\n"+ myTextStart +"::"+ spanInfo.start);
                            if (myTextStart >= myText.length() || spanInfo.start >= myText.length()) {
                                break;
                            }
                            // Example: width 150 px, icon 48 px, text "ab[x]cd[y]", where "ab" and
                            // "cd" each measure 40 px. The first span gives 0 + 40 + 48 = 88 and
                            // fits, so count is 1 and measuring resumes at 5. The second gives 88
                            // + 40 + 48 = 176 ≥ 150, so myText becomes "ab[x]cd".
                            float newWidth = myTextWidth + (Layout.getDesiredWidth(myText, myTextStart, spanInfo.start, getPaint()) + Utils.dp2px(getContext(), SIZE_GIF));
                            if (newWidth >= getWidth()) {
                                myText = myText.subSequence(0, spanInfo.start);
                                break;
                            }
                            myTextWidth = (int) newWidth;
                            // The next measurement starts after this tag, because its characters
                            // are drawn as the icon.
                            myTextStart = spanInfo.end;
                            count++;
                        }
                        // At least one icon must fit for spans to be drawn; otherwise the trimmed
                        // text is shown plain.
                        parse = count > 0;
                    }
                }
            }
        }
        return parse;
    }

    private void parseBmp(int id, int start, int end) {
        Bitmap bitmap = BitmapFactory.decodeResource(this.getContext().getResources(), id);
        new ImageSpan(this.getContext(), bitmap);
        SpanInfo gifSpan = new SpanInfo();
        // A still image is stored as a one-frame span, so its frame index stays at 0.
        gifSpan.currentFrameIndex = 0;
        gifSpan.frameCount = 1;
        gifSpan.start = start;
        gifSpan.end = end;
        gifSpan.delay = 100;
        gifSpan.mapList.add(bitmap);
        spanInfoList.add(gifSpan);
    }

    private void parseGif(int id, int start, int end) {
        GifOpenHelper gifHelper = new GifOpenHelper();
        gifHelper.read(this.getContext().getResources().openRawResource(id));
        SpanInfo gifSpan = new SpanInfo();
        gifSpan.currentFrameIndex = 0;
        gifSpan.frameCount = gifHelper.getFrameCount();
        gifSpan.start = start;
        gifSpan.end = end;
        // The first frame comes from getImage and the remaining frameCount - 1 frames from
        // nextBitmap, one bitmap per frame in order.
        gifSpan.mapList.add(gifHelper.getImage());
        for (int j = 1; j < gifHelper.getFrameCount(); j++) {
            gifSpan.mapList.add(gifHelper.nextBitmap());
        }
        gifSpan.delay = gifHelper.nextDelay();
        spanInfoList.add(gifSpan);
    }

    /**
     * Span信息
     */
    private class SpanInfo {
        ArrayList<Bitmap> mapList = new ArrayList<>(); // Bitmap队列
        int delay = 0; // 延迟时间
        int currentFrameIndex = 0; // 当前帧索引
        int frameCount = 0; // 总帧数
        int end = 0; // 结束位置
        int start = 0; // 开始位置
    }

    /**
     * 设置显示文本
     *
     * @param text 文本
     */
    public void setSpanText(CharSequence text, boolean isGif) {
        this.isGif = isGif;
        // A fresh list drops the spans of the previous text.
        spanInfoList = new ArrayList<>();
        // Removing the earlier listener means only the latest text is parsed when layout comes.
        getViewTreeObserver().removeOnGlobalLayoutListener(globalListener);
        // Runs after the next layout pass, when getWidth and getLineCount hold the values the
        // trimming needs.
        globalListener = () -> {
            // Removes itself first, so it runs once rather than on every later layout.
            getViewTreeObserver().removeOnGlobalLayoutListener(globalListener);
            if (parseText(text)) {
                if (parseMessage(this)) {
                    startPost();
                }
            } else {
                // Shows the text, possibly trimmed, without icons, and ends any frame loop left
                // from earlier text.
                setText(myText);
                stopPost();
            }
        };
        getViewTreeObserver().addOnGlobalLayoutListener(globalListener);
    }

    public boolean parseMessage(GifTextView gifTextView) {
        // Null or empty text leaves the shown text unchanged and returns false, which ends a loop
        // calling this.
        if (null == gifTextView.myText || gifTextView.myText.equals("")) {
            return false;
        }

        int gifCount = 0;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(gifTextView.myText);
        for (int i = 0; i < gifTextView.spanInfoList.size(); i++) {
            SpanInfo spanInfo = gifTextView.spanInfoList.get(i);
            if (spanInfo.mapList.size() > 1) {
                gifCount++;
            }
            Bitmap bitmap = spanInfo.mapList.get(spanInfo.currentFrameIndex);
            // The frame index wraps around: with 3 frames it goes 0, 1, 2, 0.
            spanInfo.currentFrameIndex = (spanInfo.currentFrameIndex + 1) % spanInfo.frameCount;
            // Each frame is scaled to a square of SIZE_GIF dp converted to pixels.
            bitmap = Bitmap.createScaledBitmap(bitmap, Utils.dp2px(gifTextView.getContext(), SIZE_GIF), Utils.dp2px(gifTextView.getContext(), SIZE_GIF), true);
            ImageSpan span = new ImageSpan(gifTextView.getContext(), bitmap);
            // With trimmed text, spans past the cut stop here. In the example the second span ends
            // at 10 but the text is 7 long, so only "[x]" becomes an icon.
            if (spanInfo.end > stringBuilder.length()) {
                break;
            }
            stringBuilder.setSpan(span, spanInfo.start, spanInfo.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        gifTextView.setText(stringBuilder);
        // True only if some span has more than one frame, which keeps TextRunnable reposting.
        return gifCount != 0;
    }

    /**
     * 启动Gif解析进程
     */
    public void startPost() {
        // Cancels any pending runnable so only one frame loop runs per view.
        stopPost();
        rTextRunnable = new TextRunnable(this);
        handler.post(rTextRunnable);
    }

    public void stopPost() {
        // Removes the pending frame post, which ends the loop until startPost is called again.
        handler.removeCallbacks(rTextRunnable);
        if (rTextRunnable != null) {
            handler.removeCallbacks(rTextRunnable);
        }
    }


    public static class MyHandler extends Handler {
        /**
         * A weak reference, so the handler does not keep the view alive.
         */
        private final WeakReference<GifTextView> mTbAdapter;

        MyHandler(GifTextView activity) {
            mTbAdapter = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            GifTextView view = mTbAdapter.get();
            if (view == null) {
                // Once the view is gone, every pending callback and message on this handler is
                // dropped.
                this.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * 循环Runnable
     */
    public static final class TextRunnable implements Runnable {
        /**
         * A weak reference, so a pending post does not keep the view alive.
         */
        private final WeakReference<GifTextView> mWeakReference;

        /**
         * 构造方法
         *
         * @param view View
         */
        public TextRunnable(GifTextView view) {
            mWeakReference = new WeakReference<>(view);
        }

        /**
         * run运行
         */
        @Override
        public void run() {
            GifTextView textView = mWeakReference.get();
            if (textView != null) {
                if (textView.parseMessage(textView)) {
                    // Reposts itself only while parseMessage reports an animated span.
                    textView.handler.postDelayed(this, DELAYED);
                }
            }
        }
    }
}
