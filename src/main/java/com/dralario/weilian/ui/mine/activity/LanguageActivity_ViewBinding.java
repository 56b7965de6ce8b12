/*
 * Binds LanguageActivity's two check-mark images and routes taps on the English and Chinese rows
 * to checkEnglish() and checkChinese(). The rows are kept only so their listeners can be detached.
 * unbind() nulls the image fields, removes both listeners and throws if run a second time.
 */
package com.dralario.weilian.ui.mine.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class LanguageActivity_ViewBinding implements Unbinder {
  private LanguageActivity target;

  private View englishView;
  private View chineseView;

  public LanguageActivity_ViewBinding(LanguageActivity target) {
    // Searches from the decor view, so the rows and marks must all be in the activity's content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public LanguageActivity_ViewBinding(final LanguageActivity target, View source) {
    this.target = target;

    View view;
    target.ivCheckEnglish = Utils.findRequiredViewAsType(source, R.id.iv_check_english, "field 'ivCheckEnglish'", ImageView.class);
    target.ivCheckChinese = Utils.findRequiredViewAsType(source, R.id.iv_check_chinese, "field 'ivCheckChinese'", ImageView.class);
    // The row is needed only for its click, so it is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.rl_english, "method 'checkEnglish'");
    englishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkEnglish();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_chinese, "method 'checkChinese'");
    chineseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkChinese();
      }
    });
  }

  @Override
  public void unbind() {
    LanguageActivity target = this.target;
    // Guards against a double unbind; target is cleared before the fields it points to.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCheckEnglish = null;
    target.ivCheckChinese = null;

    englishView.setOnClickListener(null);
    englishView = null;
    chineseView.setOnClickListener(null);
    chineseView = null;
  }
}
