/*
 * A pager tab title that changes its text size and typeface on selection and restores them on
 * deselection. The values must be set through the setters before the indicator selects a tab.
 */
package com.dralario.weilian.widget;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 不同尺寸的字体的TitleView
 */
public class DiffSizeTextPagerTitleView extends SimplePagerTitleView {

    /**
     * Sizes go to setTextSize(float), so they are in scaled pixels. If left unset they stay 0, and
     * unset faces stay null, which setTypeface treats as the default face.
     */
    protected int normalSize;
    protected int selectedSize;
    protected Typeface normalFace;
    protected Typeface selectedFace;
    public DiffSizeTextPagerTitleView(Context context) {
        super(context);
        // Laid out at the text's own width: centred in a very wide line, a text of odd width lost its last pixel.
        setHorizontallyScrolling(false);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // The superclass runs first to apply its selected-state change, and then the size and face
        // are set here.
        super.onSelected(index, totalCount);
        setTextSize(selectedSize);
        setTypeface(selectedFace);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setTextSize(normalSize);
        setTypeface(normalFace);
    }

    public void setNormalSize(int normalSize) {
        this.normalSize = normalSize;
    }

    public void setSelectedSize(int selectedSize) {
        this.selectedSize = selectedSize;
    }

    public void setNormalFace(Typeface normalFace) {
        this.normalFace = normalFace;
    }

    public void setSelectedFace(Typeface selectedFace) {
        this.selectedFace = selectedFace;
    }

}
