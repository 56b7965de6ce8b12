/*
 * Panel view that inflates emotion_layout into itself and hosts a ViewPager of emoji and sticker
 * pages, a delete button and an optional horizontal tab strip. Column counts are read from XML
 * attributes before init runs, because the pager adapter is built with them. The emoji click
 * listener is held here and passed to the adapter; it is still null during construction, so it
 * reaches the adapter only when setEmojiClickListener is called later. Tabs are built only when
 * StickerManager reports at least one sticker category, and tab clicks and page changes keep the
 * pager and tabs in step. The view's own size defaults to 200 dp each way unless an exact size is
 * given.
 */
package com.branezo.keyborad;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

public class EmotionLayout extends LinearLayout {
    /**
     * Defaults, replaced by the emoji_columns and sticker_columns attributes when they are set.
     */
    public int EMOJI_COLUMNS = 7;
    public int STICKER_COLUMNS = 4;

    private ViewPager mViewPager;
    private ImageView ivDel;
    private EmojiClickListener emojiClickListener;
    private EmotionViewPagerAdapter emotionPagerAdapter;
    private RecyclerView rvTabs;
    private TabAdapter tabAdapter;
    private Context mContext;

    public EmotionLayout(Context context) {
        this(context, null);
    }

    public EmotionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmotionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EmotionLayout, defStyleAttr, 0);
        EMOJI_COLUMNS = a.getInt(R.styleable.EmotionLayout_emoji_columns, EMOJI_COLUMNS);
        STICKER_COLUMNS = a.getInt(R.styleable.EmotionLayout_sticker_columns, STICKER_COLUMNS);
        a.recycle();
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With no inflater every child view stays null; onInput and onInputEmpty check ivDel for
        // that case.
        if (inflater == null) {
            return;
        }
        inflater.inflate(R.layout.emotion_layout, this);
        mViewPager = findViewById(R.id.vpEmotioin);
        ivDel = findViewById(R.id.iv_del);
        ivDel.setOnClickListener(view -> {
            if (emojiClickListener!=null){
                // Each press calls onRemoveEmoji; the button's selected state does not gate it.
                emojiClickListener.onRemoveEmoji();
            }
        });
        rvTabs = findViewById(R.id.rv_tab);

        emotionPagerAdapter = new EmotionViewPagerAdapter(EMOJI_COLUMNS, STICKER_COLUMNS);
        emotionPagerAdapter.setEmojiClickListener(emojiClickListener);
        mViewPager.setAdapter(emotionPagerAdapter);

        // With no categories tabAdapter stays null, and the page listener checks for that.
        if (StickerManager.getInstance().getStickerCategories() != null && StickerManager.getInstance().getStickerCategories().size() > 0) {
            initTabs();
        }
        initListener();
    }


    private void initTabs() {
        rvTabs.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        tabAdapter = new TabAdapter(mContext);
        // A tab's position maps directly to the pager page index.
        tabAdapter.setOnItemClickListener(position -> mViewPager.setCurrentItem(position));
        rvTabs.setAdapter(tabAdapter);
    }

    private void initListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted tab in step when the user swipes between pages.
                if (tabAdapter != null) {
                    tabAdapter.notifyItemSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super measures the children with the original specs; this view's own measured size is
        // then replaced.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * UNSPECIFIED gives 200 dp, AT_MOST caps the size at 200 dp and EXACTLY keeps the spec size.
     * At density 3, an AT_MOST of 1000 px yields 600 px.
     */
    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = specSize;
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result= Utils.dp2px(mContext,200);
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(Utils.dp2px(mContext,200), result);
                break;
            case MeasureSpec.EXACTLY:
                break;
        }
        return result;
    }

    /**
     * Determines the height of this view
     *
     * @param measureSpec A measureSpec packed into an int
     * @return The height of the view, honoring constraints from measureSpec
     */
    private int measureHeight(int measureSpec) {
        // Same rule as measureWidth. A fixed pixel height set in the layout params inside a
        // LinearLayout arrives as EXACTLY and passes through unchanged.
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = specSize;

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result= Utils.dp2px(mContext,200);
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(Utils.dp2px(mContext,200), result);
                break;
            case MeasureSpec.EXACTLY:
                break;
        }
        return result;
    }

    /**
     * 表情选择监听
     *
     * @param emojiClickListener
     */
    public void setEmojiClickListener(EmojiClickListener emojiClickListener) {
        this.emojiClickListener = emojiClickListener;
        if (emotionPagerAdapter != null) {
            emotionPagerAdapter.setEmojiClickListener(emojiClickListener);
        }
    }

    /**
     * Called by EmotionKeyBroad's text watcher; an unselected delete button marks empty input.
     */
    public void onInputEmpty() {
        if (ivDel!=null){
            ivDel.setSelected(false);
        }
    }

    public void onInput() {
        if (ivDel!=null){
            ivDel.setSelected(true);
        }
    }
}
