/*
 * Connects MineFragment to its inflated layout: the constructor looks up each view by ID in the
 * given root, stores six of them in the fragment's fields and attaches click listeners that call
 * the fragment's handlers. The avatar, nickname, ID line and arrow all route to OnClickUserInfo,
 * while the clear-cache row both fills mClearCache and calls onClearCache. Every view given a
 * listener is also kept in a field here so unbind can detach it. unbind may run only once; it
 * clears the fragment's view fields, removes every listener and drops the references.
 */
package com.dralario.weilian.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralario.weilian.R;
import com.dralario.weilian.widget.SettingItem;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Fragment receiving the views; unbind sets it to null, which also marks the bindings as
     * cleared.
     */
    private MineFragment target;

    /**
     * Views holding click listeners, kept only so unbind can remove them; views bound to a field
     * without a click handler are not stored here.
     */
    private View iconMineView;
    private View tvUserNameView;
    private View tvUserIdView;
    private View clearCacheView;
    private View ivArrowView;
    private View ivQrCodeView;
    private View settingItemNoticeView;
    private View settingItemShareView;
    private View settingItemPrivacyView;
    private View settingItemSafeView;
    private View settingItemAboutView;
    private View settingItemLanguageView;
    private View settingItemNotebookView;

    /**
     * Precondition: source must contain every referenced ID with the expected view type, otherwise
     * the lookups fail, naming the field or method from the description string.
     */
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click handler, so the same view object is cast,
        // stored and given a listener.
        view = Utils.findRequiredView(source, R.id.icon_user_mine, "field 'iconMine' and method 'OnClickUserInfo'");
        target.iconMine = Utils.castView(view, R.id.icon_user_mine, "field 'iconMine'", ImageView.class);
        iconMineView = view;
        // DebouncingOnClickListener hands the click to doClick and suppresses a second click
        // arriving right after the first, so a double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickUserInfo();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName' and method 'OnClickUserInfo'");
        target.tvUserName = Utils.castView(view, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        tvUserNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickUserInfo();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_user_id, "field 'tvUserId' and method 'OnClickUserInfo'");
        target.tvUserId = Utils.castView(view, R.id.tv_user_id, "field 'tvUserId'", TextView.class);
        tvUserIdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickUserInfo();
            }
        });
        // The clear-cache row is both the mClearCache field, whose content text shows the cache
        // size, and the trigger for onClearCache.
        view = Utils.findRequiredView(source, R.id.setting_item_clear_cache, "field 'mClearCache' and method 'onClearCache'");
        target.mClearCache = Utils.castView(view, R.id.setting_item_clear_cache, "field 'mClearCache'", SettingItem.class);
        clearCacheView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClearCache();
            }
        });
        // These two are field-only: they get no listener, so no reference is kept for unbind.
        target.cardOtherAccount = Utils.findRequiredViewAsType(source, R.id.card_other_account, "field 'cardOtherAccount'", CardView.class);
        target.recyclerViewOtherAccount = Utils.findRequiredViewAsType(source, R.id.recycler_view_other_account, "field 'recyclerViewOtherAccount'", RecyclerView.class);
        // The arrow has no field on the fragment; it is looked up only to attach the profile click
        // handler.
        view = Utils.findRequiredView(source, R.id.iv_arrow, "method 'OnClickUserInfo'");
        ivArrowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickUserInfo();
            }
        });
        // The remaining views are click-only, each opening one screen or the share chooser through
        // its handler.
        view = Utils.findRequiredView(source, R.id.iv_qr_code, "method 'OnClickQrCode'");
        ivQrCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickQrCode();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_item_notice, "method 'OnClickNoticeSetting'");
        settingItemNoticeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickNoticeSetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_item_share, "method 'OnClickShare'");
        settingItemShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickShare();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_item_privacy, "method 'OnClickPrivacySetting'");
        settingItemPrivacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickPrivacySetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_item_safe, "method 'OnClickSafeSetting'");
        settingItemSafeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickSafeSetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_item_about, "method 'OnClickAboutSetting'");
        settingItemAboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickAboutSetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_item_language, "method 'OnClickLanguageSetting'");
        settingItemLanguageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickLanguageSetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_item_notebook, "method 'OnClickNoteSetting'");
        settingItemNotebookView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickNoteSetting();
            }
        });
    }

    /**
     * Reverses the constructor: the fragment's view fields are nulled first, then each stored view
     * loses its listener and is released.
     */
    @Override
    public void unbind() {
        MineFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding must be unbound
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iconMine = null;
        target.tvUserName = null;
        target.tvUserId = null;
        target.mClearCache = null;
        target.cardOtherAccount = null;
        target.recyclerViewOtherAccount = null;

        // Removing the listeners drops the hold each anonymous listener has on the fragment
        // through the captured target.
        iconMineView.setOnClickListener(null);
        iconMineView = null;
        tvUserNameView.setOnClickListener(null);
        tvUserNameView = null;
        tvUserIdView.setOnClickListener(null);
        tvUserIdView = null;
        clearCacheView.setOnClickListener(null);
        clearCacheView = null;
        ivArrowView.setOnClickListener(null);
        ivArrowView = null;
        ivQrCodeView.setOnClickListener(null);
        ivQrCodeView = null;
        settingItemNoticeView.setOnClickListener(null);
        settingItemNoticeView = null;
        settingItemShareView.setOnClickListener(null);
        settingItemShareView = null;
        settingItemPrivacyView.setOnClickListener(null);
        settingItemPrivacyView = null;
        settingItemSafeView.setOnClickListener(null);
        settingItemSafeView = null;
        settingItemAboutView.setOnClickListener(null);
        settingItemAboutView = null;
        settingItemLanguageView.setOnClickListener(null);
        settingItemLanguageView = null;
        settingItemNotebookView.setOnClickListener(null);
        settingItemNotebookView = null;
    }
}
