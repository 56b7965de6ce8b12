/*
 * Drives the account screen: it shows the signed-in user's avatar, nickname and ID, lists the
 * other saved accounts plus an add-account entry, reports and clears the on-disk cache size, and
 * opens settings screens from click handlers. onLazyLoad creates the UserViewModel and observes
 * its user info result. That result is written into the application-wide user info before
 * setUserInfo redraws the header from that shared state. Each onResume requests fresh user info,
 * rebuilds the other-account list and recomputes the cache size, so onLazyLoad must have run first
 * because userViewModel is only assigned there. Switching accounts goes through the host
 * MainActivity's token check and, on success, repeats the same refresh.
 */
package com.dralario.weilian.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.drakeet.multitype.MultiTypeAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.dralario.weilian.MainActivity;
import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseFragment;
import com.dralario.weilian.ui.chat.adapter.ChangeAccountMineViewBinder;
import com.dralario.weilian.ui.mine.activity.AboutActivity;
import com.dralario.weilian.ui.mine.activity.LanguageActivity;
import com.dralario.weilian.ui.mine.activity.LoginActivity;
import com.dralario.weilian.ui.mine.activity.MyInfoActivity;
import com.dralario.weilian.ui.mine.activity.NoteBookActivity;
import com.dralario.weilian.ui.mine.activity.NoticeSettingsActivity;
import com.dralario.weilian.ui.mine.activity.PrivacySettingsActivity;
import com.dralario.weilian.ui.mine.activity.QrCodeActivity;
import com.dralario.weilian.ui.mine.activity.SafeSettingsActivity;
import com.dralario.weilian.ui.mine.model.UserInfo;
import com.dralario.weilian.ui.mine.viewModel.UserViewModel;
import com.dralario.weilian.utils.FileUtils;
import com.dralario.weilian.utils.ImageUtils;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.UserUtil;
import com.dralario.weilian.utils.Utils;
import com.dralario.weilian.widget.SettingItem;
import com.dralario.weilian.widget.dialog.BaseDialog;
import com.dralario.weilian.widget.dialog.SimpleConfirmDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MineFragment extends BaseFragment {

    @BindView(R.id.icon_user_mine)
    ImageView iconMine;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_id)
    TextView tvUserId;
    @BindView(R.id.setting_item_clear_cache)
    SettingItem mClearCache;
    @BindView(R.id.card_other_account)
    CardView cardOtherAccount;
    @BindView(R.id.recycler_view_other_account)
    RecyclerView recyclerViewOtherAccount;
    /**
     * Adapter for the other-account list; its only registered item type is UserInfo, rendered by
     * ChangeAccountMineViewBinder.
     */
    MultiTypeAdapter mAdapter;
    /**
     * Backing list handed to mAdapter once in initViews; initOtherAccount clears and refills this
     * same instance rather than replacing it, so the adapter keeps seeing it.
     */
    private List<UserInfo> mItems;

    /**
     * Assigned only in onLazyLoad; onResume and refreshAccount call it directly.
     */
    private UserViewModel userViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void onSecondResume() {

    }

    @Override
    protected void onLazyLoad() {
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        // Any null, not-ok or dataless response stores null as the application's user info; either
        // way setUserInfo then redraws the header from the stored value.
        userViewModel.observeUserInfoResult().observe(this, bean -> {
            if (bean != null && bean.isOk() && bean.getData() != null) {
                MyApplication.getApplication().setUserInfo(bean.getData());
            } else {
                MyApplication.getApplication().setUserInfo(null);
            }
            setUserInfo();
        });
    }

    @Override
    protected void initViews() {
        // Transparent status bar with light icons and a white navigation bar; keyboard handling is
        // turned off.
        ImmersionBar.with(this)
                .keyboardEnable(false)
                .statusBarColorInt(Color.TRANSPARENT)
                .statusBarDarkFont(false)
                .navigationBarColorInt(Color.WHITE)
                .init();
        recyclerViewOtherAccount.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new MultiTypeAdapter();
        recyclerViewOtherAccount.setAdapter(mAdapter);
        // A tap on an account row switches to that account; the add-account row opens
        // LoginActivity with the isAddAccount extra set to true.
        mAdapter.register(UserInfo.class, new ChangeAccountMineViewBinder(new ChangeAccountMineViewBinder.OnItemClick() {
            @Override
            public void onItem(UserInfo userInfo, int pos) {
                changeAccount(userInfo);
            }

            @Override
            public void onAddAccount() {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("isAddAccount", true);
                startActivity(intent);
            }
        }));
        mItems = new ArrayList<>();
        mAdapter.setItems(mItems);
    }

    /**
     * Returns early when the fragment has no activity; otherwise the host activity, cast to
     * MainActivity, checks the chosen account's token. Only onSuccess refreshes the screen; a
     * failed check leaves it as it is.
     */
    private void changeAccount(UserInfo userInfo) {
        if (getActivity() == null) {
            return;
        }
        ((MainActivity) getActivity()).checkToken(userInfo, new MainActivity.OnCheckTokenListener() {
            @Override
            public void onSuccess() {
                refreshAccount();
            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * Same refresh as onResume minus the cache size: re-request user info, whose result redraws
     * the header, and rebuild the other-account list from the current user.
     */
    private void refreshAccount() {
        userViewModel.requestUserInfo();
        initOtherAccount();
    }

    @Override
    public void onResume() {
        super.onResume();
        userViewModel.requestUserInfo();
        initOtherAccount();
        setCacheSize();
    }

    /**
     * Sums the bytes of Glide's photo cache directory and of every external cache directory. An
     * exception in any step is printed and stops the summing, keeping the partial total already
     * counted. A total of 0 shows the literal 0.0M; anything else goes through
     * FileUtils.getFormatSize.
     */
    private void setCacheSize() {
        long len = 0;
        try {
            len = FileUtils.getFolderSize(Glide.getPhotoCacheDir(MyApplication.getApplication()));
            File[] fileArr = MyApplication.getApplication().getExternalCacheDirs();
            if (!Utils.isEmpty(fileArr)) {
                for (File f : fileArr) {
                    len += FileUtils.getFolderSize(f);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (len == 0) {
            mClearCache.setContent("0.0M");
        } else {
            mClearCache.setContent(FileUtils.getFormatSize(len));
        }
    }

    /**
     * Rebuilds mItems as every saved account except the current one, followed by the add-account
     * entry. With saved accounts A, B, C and B current, the list becomes A, C, add; when no user
     * is current, every saved account is skipped and only the add entry remains. The whole list is
     * redrawn with notifyDataSetChanged.
     */
    private void initOtherAccount() {
        List<UserInfo> users = UserUtil.getUserList();
        UserInfo current = MyApplication.getApplication().getUserInfo();
        // trailing entry of type 1 is the "add account" item
        UserInfo userInfo = new UserInfo();
        userInfo.setType(1);
        mItems.clear();
        for (UserInfo user : users) {
            if (current == null || user.getId().equals(current.getId())) {
                continue;
            }
            mItems.add(user);
        }
        mItems.add(userInfo);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Logged out: placeholder avatar, the login-or-register prompt and a hidden, blanked ID line.
     * Logged in: avatar with 8dp corners, nickname and formatted ID; if the stored info is null or
     * empty the method returns and the header keeps whatever it showed before.
     */
    private void setUserInfo() {
        String login_id = "";
        boolean isLogin = MyApplication.getApplication().isLogin();
        if (!isLogin) {
            ImageUtils.loadResImage(iconMine, R.drawable.ic_place_holder_user_header, ResourceUtils.dp2px(8));
            tvUserName.setText(R.string.login_or_register);
            tvUserId.setVisibility(View.GONE);
            tvUserId.setText(login_id);
        } else {
            UserInfo userInfo = MyApplication.getApplication().getUserInfo();
            if (userInfo == null || userInfo.isEmpty()) {
                return;
            }
            ImageUtils.loadImageWithCorner(iconMine, userInfo.getPortrait(), R.drawable.ic_place_holder_user_header, ResourceUtils.dp2px(8));

            tvUserName.setText(userInfo.getNickName());
            tvUserId.setVisibility(View.VISIBLE);
            // The ID line stays visible but empty when the user has no number; otherwise
            // args_user_id formats the number into it.
            login_id = !TextUtils.isEmpty(userInfo.getNumber()) ? ResourceUtils.getString(R.string.args_user_id, userInfo.getNumber()) : login_id;
            tvUserId.setText(login_id);
        }
    }

    /**
     * Avatar, arrow, name and ID line share this handler: logged-in users go to their profile,
     * others to login.
     */
    @OnClick({R.id.icon_user_mine, R.id.iv_arrow, R.id.tv_user_name, R.id.tv_user_id})
    public void OnClickUserInfo() {
        if (MyApplication.getApplication().isLogin()) {
            startActivity(new Intent(getActivity(), MyInfoActivity.class));
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    @OnClick(R.id.iv_qr_code)
    public void OnClickQrCode() {
        startActivity(new Intent(getActivity(), QrCodeActivity.class));
    }

    @OnClick(R.id.setting_item_notice)
    public void OnClickNoticeSetting() {
        startActivity(new Intent(getActivity(), NoticeSettingsActivity.class));
    }

    @OnClick(R.id.setting_item_share)
    public void OnClickShare() {
        // Plain-text share of share_content through the system chooser, titled with the share
        // setting's label.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content));
        startActivity(Intent.createChooser(share, getString(R.string.title_setting_item_share)));
    }

    @OnClick(R.id.setting_item_privacy)
    public void OnClickPrivacySetting() {
        startActivity(new Intent(getActivity(), PrivacySettingsActivity.class));
    }

    @OnClick(R.id.setting_item_safe)
    public void OnClickSafeSetting() {
        startActivity(new Intent(getActivity(), SafeSettingsActivity.class));
    }

    @OnClick(R.id.setting_item_about)
    public void OnClickAboutSetting() {
        startActivity(new Intent(getActivity(), AboutActivity.class));
    }

    @OnClick(R.id.setting_item_language)
    public void OnClickLanguageSetting() {
        startActivity(new Intent(getActivity(), LanguageActivity.class));
    }

    @OnClick(R.id.setting_item_notebook)
    public void OnClickNoteSetting() {
        startActivity(new Intent(getActivity(), NoteBookActivity.class));
    }


    /**
     * Asks for confirmation first, quoting the size currently shown on the clear-cache row.
     */
    @OnClick(R.id.setting_item_clear_cache)
    public void onClearCache() {
        SimpleConfirmDialog dialog = new SimpleConfirmDialog(getActivity());
        dialog.show();
        dialog.setTitle(R.string.title_setting_item_clear_cache);
        dialog.setTip(ResourceUtils.getString(R.string.tip_clear_cache, mClearCache.getContent()));
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                showLoadingDialog();
                // Clears Glide's disk cache, then deletes the contents of each external cache
                // directory while keeping the directories themselves, and emits one item to signal
                // the work is done.
                Observable observable = Observable.create(emitter -> {
                    Glide.get(getContext()).clearDiskCache();
                    File[] files = getContext().getExternalCacheDirs();
                    if (!Utils.isEmpty(files)) {
                        for (File f : files) {
                            File[] cache = f.listFiles();
                            if (!Utils.isEmpty(cache)) {
                                for (File c : cache) {
                                    deleteCacheFile(c);
                                }
                            }
                        }
                    }
                    Log.w(TAG, "clear cache emitter");
                    emitter.onNext(new Object());
                });

                // The work runs on an io thread and results are delivered on the main thread, so
                // the callbacks can touch the dialog and the row.
                observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                Log.w(TAG, "clear cache onSubscribe");
                            }

                            // The single emitted item marks success: hide the loading dialog and
                            // reset the row to 0.0M without measuring again.
                            @Override
                            public void onNext(Object o) {
                                Log.w(TAG, "clear cache onNext ");
                                dismissLoadingDialog();
                                mClearCache.setContent("0.0M");
                            }

                            // On failure the loading dialog is hidden but the displayed size is
                            // left as it was.
                            @Override
                            public void onError(Throwable e) {
                                Log.w(TAG, "clear cache onError");
                                e.printStackTrace();
                                dismissLoadingDialog();
                            }

                            @Override
                            public void onComplete() {
                                Log.w(TAG, "clear cache onComplete");
                            }
                        });
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Depth-first delete: children go before their parent because File.delete does not remove a
     * non-empty directory. listFiles returns null for plain files, which ends the recursion.
     */
    private void deleteCacheFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteCacheFile(child);
            }
        }
        file.delete();
    }
}
