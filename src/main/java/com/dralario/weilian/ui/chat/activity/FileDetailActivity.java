/*
 * Shows one chat file (icon, name, size) and lets the user open it, download it or forward it. The
 * FileBean arrives as a Parcelable extra through enter. getFilePath decides whether a usable local
 * copy exists, and that check sets the main button label, the bottom sheet's open entry and what
 * startDownload does. A download streams the response body into the app's external Downloads
 * folder in 2 kB chunks and posts each chunk size to progressHandler, which adds it to curLength.
 * The finished path is then recorded by MD5, and the Observer either opens the file in the Tencent
 * file reader or restores the retry label.
 */
package com.dralario.weilian.ui.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseActivity;
import com.dralario.weilian.net.DownloadApiService;
import com.dralario.weilian.net.RetrofitUtils;
import com.dralario.weilian.ui.chat.model.ChatMessage;
import com.dralario.weilian.ui.chat.model.FileBean;
import com.dralario.weilian.ui.chat.model.FilePath;
import com.dralario.weilian.ui.contact.activity.ForwardActivity;
import com.dralario.weilian.utils.FilePathUtil;
import com.dralario.weilian.utils.FileUtils;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.utils.Utils;
import com.pridavex.wheelview.util.ConvertUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.ResponseBody;

public class FileDetailActivity extends BaseActivity {
    private static final String KEY_BEAN = "key_bean";

    @BindView(R.id.iv_file_icon)
    ImageView ivFileIcon;
    @BindView(R.id.tv_file_name)
    TextView tvFileName;
    @BindView(R.id.tv_file_size)
    TextView tvFileSize;
    @BindView(R.id.tv_download)
    TextView tvDownload;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.iv_pause)
    ImageView ivPause;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.layout_parent)
    RelativeLayout layoutParent;
    private FileBean fileBean;

    /**
     * Static entry point; the bean is put under KEY_BEAN because initData reads it back from there
     * with getParcelableExtra.
     */
    public static void enter(Context context, FileBean fileBean) {
        Intent intent = new Intent(context, FileDetailActivity.class);
        intent.putExtra(KEY_BEAN, fileBean);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // The extra is expected to be present, since every following line dereferences fileBean.
        fileBean = getIntent().getParcelableExtra(KEY_BEAN);

        ivFileIcon.setImageResource(Utils.getFileIcon(fileBean.getFileName()));
        tvFileName.setText(fileBean.getFileName());
        tvFileSize.setText(ConvertUtils.toFileSizeString(fileBean.getFileSize()));

        // The label reflects whether a local copy exists right now, so the same button later
        // either opens the file or starts a download in startDownload(true).
        String filePath = getFilePath();
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            tvDownload.setText(R.string.title_open_file);
        } else {
            tvDownload.setText(R.string.download_file);
        }
        Log.w("文件", "文件信息：" + fileBean.toString());
    }

    /**
     * 获取文件path
     * 从数据库中查找
     */
    private String getFilePath() {
        // A stored record for the file's MD5 wins over the path carried in the bean, so a copy
        // saved earlier by downloadFile is found even when the bean has no local path. Either
        // result may be empty or point to a deleted file, so callers still check that it exists.
        FilePath filePath = FilePathUtil.getLocalFile(fileBean.getMd5());
        String path;
        if (filePath != null) {
            Log.w("文件", "数据库存储信息：" + filePath.toString());
            path = filePath.getFilePath();
        } else {
            path = fileBean.getFilePath();
        }
        return path;
    }

    /**
     * Passes loader options to the Tencent file SDK; it runs from initView, before any openFile
     * call on this screen.
     */
    private static void initQbSDK() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
    }


    @Override
    protected void initView() {
        initQbSDK();
    }

    @OnClick({R.id.iv_more, R.id.tv_download})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_download:
                startDownload(true);
                break;
            case R.id.iv_more:
                showBottomDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 展示底部弹窗
     */
    private void showBottomDialog() {
        //Dialog 实现
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = View.inflate(this, R.layout.layout_dialog_bottom_file, null);
        dialog.setContentView(view);
        // Clears the sheet container's background so only the inflated layout's own background is
        // drawn.
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        TextView tvForward = dialog.findViewById(R.id.tv_forward);
        TextView tvOpen = dialog.findViewById(R.id.tv_open);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(v -> dialog.dismiss());

        // The open entry appears only when a local copy exists; filePath is captured here, so the
        // listener opens the path as it was when the sheet was built.
        String filePath = getFilePath();
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            Utils.showView(tvOpen);
            tvOpen.setOnClickListener(v -> {
                dialog.dismiss();
                openFile(this, filePath);
            });
        } else {
            Utils.hideView(tvOpen);
        }

        tvForward.setOnClickListener(v -> {
            dialog.dismiss();
            toForward();
        });
        dialog.show();
    }

    private void toForward() {
        // Wraps the bean as the JSON content of a single new message with type 10035, so
        // ForwardActivity receives it as an ordinary message list.
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setContent(new Gson().toJson(fileBean));
        chatMessage.setMsgType(10035);

        ArrayList<ChatMessage> chatMessageList = new ArrayList<>();
        chatMessageList.add(chatMessage);
        ForwardActivity.enter(this, chatMessageList);
    }

    /**
     * The pause icon and the progress bar both act as a stop button: startDownload(false) cancels
     * the stream and offers a re-download.
     */
    @OnClick({R.id.iv_pause, R.id.progress_bar})
    public void onPauseClick(View view) {
        switch (view.getId()) {
            case R.id.iv_pause:
            case R.id.progress_bar:
                startDownload(false);
                break;
            default:
                break;
        }
    }

    /**
     * The download label and the three progress views are shown in turn, never together: true
     * shows progress, false shows the label.
     */
    private void showProgress(boolean show) {
        tvDownload.setVisibility(show ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        ivPause.setVisibility(show ? View.VISIBLE : View.GONE);
        tvProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    /**
     * Set in onSubscribe of the current download; cancelDownload disposes it on pause and in
     * onDestroy.
     */
    private Disposable downloadDisposable;

    private void startDownload(boolean download) {
        if (download) {
            String filePath = getFilePath();
            if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                openFile(this, filePath);
            } else {
                downloadFile();
            }
        } else {
            // Resets the UI to the re-download state first, then disposes the running request.
            tvDownload.setText(R.string.re_download);
            showProgress(false);
            cancelDownload();
        }
    }

    private void cancelDownload() {
        if (downloadDisposable != null) {
            Log.w(TAG, "cancelDownload ");
            downloadDisposable.dispose();
        }
    }

    /**
     * 打开文件
     *
     * @param context  上下文
     * @param filePath 文件路径
     */
    private static void openFile(Context context, String filePath) {
        // start is captured by the callback to log how long the reader took to answer, and is used
        // again after the call returns.
        long start = System.currentTimeMillis();

        Log.w("打开文件", "执行" + start);
        HashMap<String, String> map = new HashMap<>();
        map.put("style", "1");
        map.put("local", "true");
        QbSdk.openFileReader(context, filePath, map, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                Log.w("打开文件", "openFileReader : " + s);
                Log.w("打开文件", "onReceiveValue 耗时" + (System.currentTimeMillis() - start));
            }
        });
        Log.w("打开文件", "完毕 耗时" + (System.currentTimeMillis() - start));
    }

    private void downloadFile() {
        showProgress(true);
        // curLength is reset so progress from a cancelled earlier attempt is not added to this
        // one. failed is shared between the body-writing lambda and onComplete, which cannot see
        // exceptions caught inside the lambda.
        curLength = 0;
        final AtomicBoolean failed = new AtomicBoolean(false);
        RetrofitUtils.getDownloadRetrofit(body -> {
            Log.w(TAG, "onNext totalByte:" + body.contentLength());
            File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            File file = new File(dir, fileBean.getFileName());
            // The file name comes from the bean, so the resolved path must stay inside the
            // Downloads folder before anything is written; a name such as "../x" resolves outside
            // and is rejected.
            if (!isInsideDir(dir, file)) {
                failed.set(true);
                body.close();
                ToastUtils.showCenter(getString(R.string.file_download_fail));
                return;
            }
            //如果存在重名，重新命名
            if (file.exists()) {
                // A name clash gets a new name from FileUtils.renameFile instead of overwriting
                // the existing file.
                file = FileUtils.renameFile(file);
            }
            FileOutputStream fos = null;
            try {
                InputStream is = body.byteStream();
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[2048];// 缓冲数组2kB
                int len;
                // Each read posts its byte count and the total length to progressHandler before
                // writing. The handler does the summing, so the text view is updated only on the
                // handler's thread.
                while ((len = is.read(buffer)) != -1) {
                    Message message = new Message();
                    message.arg1 = len;
                    message.obj = body.contentLength();
                    //发送消息
                    progressHandler.sendMessage(message);
                    fos.write(buffer, 0, len);
                }
                // Recorded only after the whole stream has been written, so a failed copy is never
                // stored under the MD5.
                fileBean.setFilePath(file.getPath());

                FilePathUtil.save(file.getPath(), fileBean.getId(), fileBean.getMd5());
            } catch (Exception e) {
                e.printStackTrace();
                failed.set(true);
                // A partial file is removed so a later existence check in getFilePath does not
                // treat it as a complete copy.
                if (file.exists()) {
                    //删除下载失败的
                    file.delete();
                }
                ToastUtils.showCenter(getString(R.string.file_download_fail));
            } finally {
                // The body and the output stream are closed on both success and failure.
                body.close();
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).create(DownloadApiService.class)
                .downloadFile("bytes=" + 0 + "-", this.fileBean.getFileUrl())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        downloadDisposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.w(TAG, "onError");
                        ToastUtils.showCenter(getString(R.string.file_download_fail));
                        tvDownload.setText(R.string.re_download);
                        showProgress(false);
                    }

                    @Override
                    public void onComplete() {
                        Log.w(TAG, "onComplete");
                        // Errors caught in the lambda never reach onError, so this flag decides
                        // between the retry label and opening the file.
                        if (failed.get()) {
                            tvDownload.setText(R.string.re_download);
                            showProgress(false);
                            return;
                        }
                        ToastUtils.show(getString(R.string.toast_file_path, fileBean.getFilePath()), Toast.LENGTH_LONG);
                        openFile(FileDetailActivity.this, fileBean.getFilePath());
                        showProgress(false);
                        tvDownload.setText(R.string.title_open_file);
                    }
                });
    }

    /**
     * Canonical paths resolve ".." and links before the comparison. The added trailing separator
     * stops a sibling such as ".../Download2/a" from passing as inside ".../Download". A null dir
     * falls back to the working directory, and any IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            File base = dir != null ? dir : new File("").getAbsoluteFile();
            String basePath = base.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private final Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Example: with a total of 8192 bytes, two 2048-byte chunks give curLength 4096, and
            // 4096 / 8192 * 100 = 50, shown as 50%. The double division keeps the fraction until
            // the final cast truncates it.
            long totalBytes = (long) msg.obj;
            curLength += msg.arg1;
            int progress = (int) (((double) curLength) / totalBytes * 100);
            Log.w(TAG, "文件下载 progress:" + progress + "%");
            // unbind sets tvProgress to null, so messages that arrive after it only log and skip
            // the text update.
            if (tvProgress != null) {
                tvProgress.setText(String.format("%s%%", ResourceUtils.getString(R.string.title_downloading, progress)));
            }
        }
    };

    /**
     *下载进度
     */
    long curLength;


    @Override
    protected int setStatusBarColorInt() {
        return Color.WHITE;
    }

    @Override
    protected boolean darkFont() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_detail;
    }

    @Override
    protected void onDestroy() {
        // Disposes the running download so the stream stops when the screen is destroyed.
        cancelDownload();
        super.onDestroy();
    }
}
