/*
 * Builds one settings row inside a ConstraintLayout entirely from code. The constructor reads the
 * XML attributes into fields, then initView creates a title at the start, an optional round icon,
 * a content text, at most one end widget chosen by the style, and an optional bottom divider. Each
 * child gets an id and is added before its constraints are recorded in a single ConstraintSet,
 * which is handed to the layout at the end. The public setters and getters only act on children
 * that initView created, so calls aimed at a widget the chosen style lacks skip the view update or
 * return false or null.
 */
package com.dralario.weilian.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.dralario.weilian.R;
import com.dralario.weilian.utils.ImageUtils;
import com.dralario.weilian.utils.ResourceUtils;

import java.util.UUID;

public class SettingItem extends ConstraintLayout {
    /**
     * Holds the ordinal of a SettingStyle. The integer read from the styled attribute is compared
     * against these ordinals, so reordering the enum constants changes which style a given
     * attribute value selects.
     */
    private int settingStyle = SettingStyle.arrow.ordinal();
    /**
     * Gravity given to the content text when it is created; END aligns the text toward whatever
     * sits at the end of the row.
     */
    private int contentGravity = Gravity.END;
    private boolean showLine;
    private int lineHeight;

    public SettingItem(Context context) {
        this(context, null);
    }

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvRight;
    private ImageView ivArrow;
    private ImageView switchButton;
    private CircleImageView icon;
    private String textTitle;
    private String textContent;
    private String textRight;
    private Drawable drawableStartTitle;
    private Drawable arrow;
    private Drawable backgroundTextRight;

    private int textSizeTitle;
    private int textSizeRight;
    private int textSizeContent;
    private int textColorTitle;
    private int drawablePaddingTitle;
    private int textColorRight;
    private int textColorContent;
    private int widthSwitchButton;
    private int heightSwitchButton;
    /**
     * Drawable resource for the icon, or -1 when srcIcon is absent, in which case no icon view is
     * created at all.
     */
    private int resIdIcon;
    /**
     * Side length in pixels used both for the icon's square constraints and as the size passed to
     * the image loaders; defaults to 44dp.
     */
    private int sizeIcon;
    private int lineColor;
    /**
     * Insets of the divider from the row's start and end edges; initView applies them as
     * constraint margins.
     */
    private int paddingLeftLine;
    private int paddingRightLine;

    public SettingItem(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reads the SettingItem attributes with defStyleAttr as the default style; each getter
        // falls back to the literal default given when the attribute is missing. Every value must
        // be read before initView, which builds the children from these fields.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingItem, defStyleAttr, 0);
        textColorTitle = typedArray.getColor(R.styleable.SettingItem_textColorTitle, ResourceUtils.getColorById(R.color.colorPrimaryTextDark));
        textSizeTitle = typedArray.getDimensionPixelSize(R.styleable.SettingItem_textSizeTitle, ResourceUtils.sp2px(14));
        textTitle = typedArray.getString(R.styleable.SettingItem_textTitle);
        drawableStartTitle = typedArray.getDrawable(R.styleable.SettingItem_drawableStartTitle);
        drawablePaddingTitle = typedArray.getDimensionPixelSize(R.styleable.SettingItem_drawablePaddingTitle, ResourceUtils.dp2px(9));
        arrow = typedArray.getDrawable(R.styleable.SettingItem_arrow);
        textColorRight = typedArray.getColor(R.styleable.SettingItem_textColorRight, ResourceUtils.getColorById(R.color.colorPrimaryTextGray));
        textSizeRight = typedArray.getDimensionPixelSize(R.styleable.SettingItem_textSizeRight, ResourceUtils.sp2px(14));
        textRight = typedArray.getString(R.styleable.SettingItem_textRight);
        backgroundTextRight = typedArray.getDrawable(R.styleable.SettingItem_backgroundTextRight);
        textColorContent = typedArray.getColor(R.styleable.SettingItem_textColorContent, ResourceUtils.getColorById(R.color.colorPrimaryTextGray));
        textSizeContent = typedArray.getDimensionPixelSize(R.styleable.SettingItem_textSizeContent, ResourceUtils.sp2px(14));
        textContent = typedArray.getString(R.styleable.SettingItem_textContent);
        settingStyle = typedArray.getInt(R.styleable.SettingItem_settingStyle, SettingStyle.arrow.ordinal());
        widthSwitchButton = typedArray.getDimensionPixelSize(R.styleable.SettingItem_widthSwitchButton, ResourceUtils.dp2px(40));
        heightSwitchButton = typedArray.getDimensionPixelSize(R.styleable.SettingItem_heightSwitchButton, ResourceUtils.dp2px(24));
        resIdIcon = typedArray.getResourceId(R.styleable.SettingItem_srcIcon, -1);
        sizeIcon = typedArray.getDimensionPixelSize(R.styleable.SettingItem_sizeIcon, ResourceUtils.dp2px(44));
        lineHeight = typedArray.getDimensionPixelSize(R.styleable.SettingItem_heightLine, ResourceUtils.dp2px(1f));
        lineColor = typedArray.getColor(R.styleable.SettingItem_colorLine, ResourceUtils.getColorById(R.color.colorPrimaryBg));
        paddingLeftLine = typedArray.getDimensionPixelSize(R.styleable.SettingItem_paddingLeftLine, 0);
        paddingRightLine = typedArray.getDimensionPixelSize(R.styleable.SettingItem_paddingRightLine, 0);
        // The bottom divider is shown unless the layout sets showLine to false.
        showLine = typedArray.getBoolean(R.styleable.SettingItem_showLine, true);
        // Returns the TypedArray to the framework; it must not be read after this point.
        typedArray.recycle();
        initView(context);
    }

    /**
     * Creates and adds every child and records all of their constraints in one ConstraintSet. It
     * runs from the constructor, so the attribute fields decide the whole structure of the row.
     * Worked example with srcIcon set and the arrow style: the title sits at the start, the
     * content starts 5dp after the title and ends 10dp before the icon, the icon ends 2dp before
     * the arrow, and the arrow sits at the parent end.
     */
    private void initView(final Context context) {
        ConstraintSet set = new ConstraintSet();

        //设置左侧标题
        tvTitle = new TextView(context);
        // ConstraintSet refers to children by id, so each child gets an id before it is
        // constrained. View.generateViewId exists from API 17; older versions fall back to the
        // hash of a random UUID.
        if (Build.VERSION.SDK_INT >= 17) {
            tvTitle.setId(View.generateViewId());
        } else {
            tvTitle.setId(UUID.randomUUID().hashCode());
        }
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeTitle);
        tvTitle.setTextColor(textColorTitle);
        tvTitle.setText(textTitle);
        // The title stays on one line and is cut with an ellipsis at its end when it runs out of
        // room.
        tvTitle.setSingleLine(true);
        tvTitle.setGravity(Gravity.CENTER_VERTICAL);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        if (drawableStartTitle != null) {
            // Draws the start drawable at its intrinsic size to the left of the title text, spaced
            // by drawablePaddingTitle, which defaults to 9dp.
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(drawableStartTitle, null, null, null);
            tvTitle.setCompoundDrawablePadding(drawablePaddingTitle);
        }
        addView(tvTitle);
        // Anchoring the title to both vertical parent edges centers it vertically; the start
        // anchor pins it to the row's start.
        set.connect(tvTitle.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        set.connect(tvTitle.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        set.connect(tvTitle.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        set.constrainWidth(tvTitle.getId(), ConstraintSet.WRAP_CONTENT);
        set.constrainHeight(tvTitle.getId(), ConstraintSet.WRAP_CONTENT);

        // The icon is constrained only at its top, bottom and, in the style branches below, its
        // end. It has no start constraint, so its horizontal place comes from the widget it is
        // chained to.
        if (resIdIcon != -1) {
            //添加Logo
            icon = new CircleImageView(context);
            if (Build.VERSION.SDK_INT >= 17) {
                icon.setId(View.generateViewId());
            } else {
                icon.setId(UUID.randomUUID().hashCode());
            }
            addView(icon);
            set.connect(icon.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            set.connect(icon.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);

            set.constrainWidth(icon.getId(), sizeIcon);
            set.constrainHeight(icon.getId(), sizeIcon);
            // Loads the resource image at the icon size; setIconUrl and setIconFilePath can
            // replace it later.
            ImageUtils.loadResImage(icon, resIdIcon, sizeIcon);
        }
        //设置右侧文字
        if (tvContent != null) {
            removeView(tvContent);
            tvContent = null;
        }
        tvContent = new TextView(context);
        if (Build.VERSION.SDK_INT >= 17) {
            tvContent.setId(View.generateViewId());
        } else {
            tvContent.setId(UUID.randomUUID().hashCode());
        }
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeContent);
        tvContent.setTextColor(textColorContent);
        tvContent.setText(textContent);
        tvContent.setSingleLine(true);
        tvContent.setEllipsize(TextUtils.TruncateAt.END);
        // With the default END gravity, the content text hugs the end of its span, next to the end
        // widget.
        tvContent.setGravity(contentGravity);
        addView(tvContent);
        // The content spans from 5dp after the title to the end anchor set in the style branch
        // below. MATCH_CONSTRAINT together with single-line ellipsizing keeps long text inside
        // that span.
        set.connect(tvContent.getId(), ConstraintSet.START, tvTitle.getId(), ConstraintSet.END, ResourceUtils.dp2px(5));
        set.connect(tvContent.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        set.connect(tvContent.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        set.constrainWidth(tvContent.getId(), ConstraintSet.MATCH_CONSTRAINT);
        set.constrainHeight(tvContent.getId(), ConstraintSet.WRAP_CONTENT);

        // Exactly one of these branches adds the end widget. Each branch then chains the content,
        // and the icon when present, toward that widget so that the icon sits between the two.
        if (settingStyle == SettingStyle.arrow.ordinal()) {
            //设置箭头
            ivArrow = new ImageView(context);
            if (Build.VERSION.SDK_INT >= 17) {
                ivArrow.setId(View.generateViewId());
            } else {
                ivArrow.setId(UUID.randomUUID().hashCode());
            }
            // When the arrow attribute is missing this drawable is null and the arrow view shows
            // nothing.
            ivArrow.setImageDrawable(arrow);
            addView(ivArrow);
            set.connect(ivArrow.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            set.connect(ivArrow.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            set.connect(ivArrow.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            set.constrainWidth(ivArrow.getId(), ConstraintSet.WRAP_CONTENT);
            set.constrainHeight(ivArrow.getId(), ConstraintSet.WRAP_CONTENT);

            if (tvContent != null && icon != null) {
                // With an icon present, the content ends 10dp before the icon and the icon ends
                // 2dp before the arrow.
                set.connect(icon.getId(), ConstraintSet.END, ivArrow.getId(), ConstraintSet.START, ResourceUtils.dp2px(2));
                set.connect(tvContent.getId(), ConstraintSet.END, icon.getId(), ConstraintSet.START, ResourceUtils.dp2px(10));
            } else if (tvContent != null) {
                set.connect(tvContent.getId(), ConstraintSet.END, ivArrow.getId(), ConstraintSet.START, ResourceUtils.dp2px(2));
            } else if (icon != null) {
                set.connect(icon.getId(), ConstraintSet.END, ivArrow.getId(), ConstraintSet.START, ResourceUtils.dp2px(2));
            }

        } else if (settingStyle == SettingStyle.text.ordinal()) {
            //设置右侧文字
            if (tvRight != null) {
                removeView(tvRight);
                tvRight = null;
            }
            // The right-hand label wraps its text and sits at the parent end; a null textRight is
            // shown as empty text.
            tvRight = new TextView(context);
            if (backgroundTextRight != null) {
                tvRight.setBackground(backgroundTextRight);
            }
            if (Build.VERSION.SDK_INT >= 17) {
                tvRight.setId(View.generateViewId());
            } else {
                tvRight.setId(UUID.randomUUID().hashCode());
            }
            tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeRight);
            tvRight.setTextColor(textColorRight);
            tvRight.setText(textRight == null ? "" : textRight);
            addView(tvRight);
            set.connect(tvRight.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            set.connect(tvRight.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            set.connect(tvRight.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            set.constrainWidth(tvRight.getId(), ConstraintSet.WRAP_CONTENT);
            set.constrainHeight(tvRight.getId(), ConstraintSet.WRAP_CONTENT);

            if (tvContent != null && icon != null) {
                // The spacing is reversed from the arrow branch: 10dp between the icon and the
                // label, and 2dp between the content and the icon.
                set.connect(icon.getId(), ConstraintSet.END, tvRight.getId(), ConstraintSet.START, ResourceUtils.dp2px(10));
                set.connect(tvContent.getId(), ConstraintSet.END, icon.getId(), ConstraintSet.START, ResourceUtils.dp2px(2));
            } else if (tvContent != null) {
                set.connect(tvContent.getId(), ConstraintSet.END, tvRight.getId(), ConstraintSet.START, ResourceUtils.dp2px(2));
            } else if (icon != null) {
                set.connect(icon.getId(), ConstraintSet.END, tvRight.getId(), ConstraintSet.START, ResourceUtils.dp2px(2));
            }

        } else if (settingStyle == SettingStyle.switchButton.ordinal()) {
            //设置switch按钮
            switchButton = new ImageView(context);
            if (Build.VERSION.SDK_INT >= 17) {
                switchButton.setId(View.generateViewId());
            } else {
                switchButton.setId(UUID.randomUUID().hashCode());
            }
            // The switch's on/off state is the ImageView's selected flag; the image comes from a
            // fixed drawable resource.
            switchButton.setImageResource(R.drawable.selector_switch_button);
            addView(switchButton);
            set.connect(switchButton.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            set.connect(switchButton.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            set.connect(switchButton.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            // Fixed size taken from widthSwitchButton and heightSwitchButton, which default to
            // 40dp by 24dp.
            set.constrainWidth(switchButton.getId(), widthSwitchButton);
            set.constrainHeight(switchButton.getId(), heightSwitchButton);

            // A tap flips the selected flag first and then passes the new value to the listener,
            // so the listener sees the state after the change.
            switchButton.setOnClickListener(v -> {
                switchButton.setSelected(!switchButton.isSelected());
                if (onSwitchChangeListener != null) {
                    onSwitchChangeListener.onSwitchChange(switchButton.isSelected());
                }
            });

            if (tvContent != null && icon != null) {
                set.connect(icon.getId(), ConstraintSet.END, switchButton.getId(), ConstraintSet.START, ResourceUtils.dp2px(10));
                set.connect(tvContent.getId(), ConstraintSet.END, icon.getId(), ConstraintSet.START, ResourceUtils.dp2px(2));
            } else if (tvContent != null) {
                set.connect(tvContent.getId(), ConstraintSet.END, switchButton.getId(), ConstraintSet.START, ResourceUtils.dp2px(2));
            } else if (icon != null) {
                set.connect(icon.getId(), ConstraintSet.END, switchButton.getId(), ConstraintSet.START, ResourceUtils.dp2px(2));
            }
        } else {
            // The none style adds no end widget, so the chain ends directly at the parent end.
            if (tvContent != null && icon != null) {
                set.connect(icon.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                set.connect(tvContent.getId(), ConstraintSet.END, icon.getId(), ConstraintSet.START, ResourceUtils.dp2px(10));
            }else if (tvContent != null) {
                set.connect(tvContent.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            } else if (icon != null) {
                set.connect(icon.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            }
        }

        //设置底部的横线
        if (showLine) {
            View viewLine = new View(context);
            if (Build.VERSION.SDK_INT >= 17) {
                viewLine.setId(View.generateViewId());
            } else {
                viewLine.setId(UUID.randomUUID().hashCode());
            }
            viewLine.setBackgroundColor(lineColor);
            viewLine.setPadding(paddingLeftLine, 0, paddingRightLine, 0);
            addView(viewLine);
            // The divider is inset by paddingLeftLine and paddingRightLine as margins and
            // stretched between them with MATCH_CONSTRAINT. It is pinned to the bottom edge with a
            // height of lineHeight, which defaults to 1dp.
            set.connect(viewLine.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, paddingRightLine);
            set.connect(viewLine.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, paddingLeftLine);
            set.connect(viewLine.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);

            set.constrainWidth(viewLine.getId(), ConstraintSet.MATCH_CONSTRAINT);
            set.constrainHeight(viewLine.getId(), lineHeight);
        }

        // Hands the finished set to the layout, which applies it to the children by their ids.
        setConstraintSet(set);
    }

    /**
     * Returns the content text as a String, or null when there is no content view or its text is
     * null.
     */
    public String getContent() {
        if (tvContent != null) {
            if (tvContent.getText() != null) {
                return tvContent.getText().toString();
            }
        }
        return null;
    }

    /**
     * Changes the switch state without calling the listener, so a stored value can be restored
     * quietly; does nothing on rows without a switch.
     */
    public void setSwitch(boolean select) {
        if (switchButton != null) {
            switchButton.setSelected(select);
        }
    }

    /**
     * Returns false when the row has no switch.
     */
    public boolean getSwitch() {
        if (switchButton != null) {
            return switchButton.isSelected();
        }
        return false;
    }

    /**
     * INVISIBLE rather than GONE keeps the arrow's space, so the content and icon chained to it do
     * not shift.
     */
    public void hideArrow() {
        if (ivArrow != null) {
            ivArrow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A null title is shown as empty text.
     */
    public void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title == null ? "" : title);
        }
    }

    /**
     * Takes a CharSequence so styled text can be shown; null clears the content.
     */
    public void setContent(CharSequence content) {
        if (tvContent != null) {
            tvContent.setText(content == null ? "" : content);
        }
    }

    /**
     * Stores the text even when the row has no right label, then shows it if that label exists.
     */
    public void setRightText(String text) {
        textRight = text;
        if (tvRight != null) {
            tvRight.setText(text == null ? "" : text);
        }
    }

    /**
     * Takes effect only for the text style, the one style that creates the right label.
     */
    public void setRightTextClickListener(OnClickListener listener) {
        if (tvRight != null) {
            tvRight.setOnClickListener(listener);

        }
    }

    /**
     * Loads the image at url into the icon at the icon size, also passing a drawable resource to
     * the loader. The call is ignored when no srcIcon was given, because the icon view then does
     * not exist.
     */
    public void setIconUrl(String url) {
        if (icon != null) {
            ImageUtils.loadImageWithCorner(icon, url, R.drawable.ic_place_holder_user_header, sizeIcon);
        }
    }

    public void setContentGravity(int gravity) {
        this.contentGravity = gravity;
        if (tvContent != null) {
            tvContent.setGravity(gravity);
        }
    }

    public void setIconFilePath(String path) {
        if (icon != null) {
            ImageUtils.loadFileImageWithCorner(icon, path, sizeIcon);
        }
    }

    /**
     * Chooses the end widget: an arrow image, a right-hand label, a switch, or nothing. Arrow is
     * the default.
     */
    public enum SettingStyle {
        arrow, text, switchButton, none;
    }

    /**
     * Receives the switch's new state after each tap on it.
     */
    public interface SwitchChangeListener {
        void onSwitchChange(boolean switchOn);
    }

    private SwitchChangeListener onSwitchChangeListener;

    public void setOnSwitchChangeListener(SwitchChangeListener onSwitchChangeListener) {
        this.onSwitchChangeListener = onSwitchChangeListener;
    }

    /**
     * These getters expose the title and content views so callers can restyle them directly.
     */
    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvContent() {
        return tvContent;
    }
}
