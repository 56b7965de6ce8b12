/*
 * Inflates the app's layouts under Robolectric to catch layouts that fail at runtime. One test
 * reads every layout file name from the source folder, looks up its resource id and inflates it
 * into a throwaway parent, collecting all failures instead of stopping at the first. The other
 * lays out the slider check dialog at a fixed width and compares the tip text's position with the
 * seek bar's track and thumb.
 */
package com.dralario.weilian;

import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(AppRunner.class)
public class LayoutsTest {

    /** Every layout of the app inflates under the app's theme. */
    @Test
    public void everyLayoutInflates() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failed = new ArrayList<>();
        String[] files = new File("src/main/res/layout").list();
        for (String file : files) {
            String name = file.replace(".xml", "");
            // getIdentifier gives 0 for a name with no layout resource, and inflating id 0 throws,
            // so a stray file in the folder is reported as a failure rather than skipped.
            int id = context.getResources().getIdentifier(name, "layout", context.getPackageName());
            try {
                inflater.inflate(id, new FrameLayout(context), true);
            } catch (RuntimeException e) {
                failed.add(name + ": " + e);
            }
        }
        // The count guard keeps the test from passing on an empty or wrong folder listing; the
        // message lists every failing name with its exception.
        assertTrue(failed.toString(), failed.isEmpty() && files.length > 180);
    }

    /** The slider check's tip lies whole on the track, after the thumb (SliderVerifyDialog pads it 39dp at rest). */
    @Test
    public void sliderTipLiesOnTrackAfterThumb() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.baseDialog);
        View root = LayoutInflater.from(context).inflate(R.layout.layout_dialog_verify_slider, null);
        // Width fixed at 238dp converted to pixels; height left unspecified so the dialog takes
        // its natural height.
        root.measure(MeasureSpec.makeMeasureSpec((int) (238 * context.getResources().getDisplayMetrics().density),
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        SeekBar bar = root.findViewById(R.id.seekBar);
        TextView tip = root.findViewById(R.id.tv_tip);
        Rect track = bar.getProgressDrawable().getBounds();
        // Right edge of the drawn thumb in the bar's parent's coordinates: the thumb's bounds are
        // drawn shifted by the left padding minus the thumb offset.
        int thumbEnd = bar.getLeft() + bar.getPaddingLeft() - bar.getThumbOffset() + bar.getThumb().getBounds().right;
        assertTrue(track + " " + thumbEnd + " " + tip.getHeight(), track.height() >= tip.getHeight()
                && thumbEnd <= tip.getLeft() + tip.getPaddingLeft());
    }
}
