/*
 * Restyles the initial-letter header of the country picker on top of InitialItemViewBinder's own
 * binding.
 */
package com.dralario.weilian.ui.contact.adapter;

import android.graphics.Typeface;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import com.dralario.weilian.R;
import com.dralario.weilian.utils.ResourceUtils;

public class SelectCountryInitialItemViewBinder extends InitialItemViewBinder {

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull String item) {
        // The base bind runs first, so the colour, the 15 sp bold text and the 28 dp height set
        // below override whatever it applied.
        super.onBindViewHolder(holder, item);
        holder.tvInitial.setTextColor(ResourceUtils.getColorById(R.color.color_title));
        holder.tvInitial.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        holder.tvInitial.setTypeface(Typeface.DEFAULT_BOLD);
        holder.tvInitial.getLayoutParams().height = ResourceUtils.dp2px(28);
    }
}
