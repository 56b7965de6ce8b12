/*
 * Listens for download broadcasts and, when the finished download is the update APK recorded under
 * PREF_KEY_APK_DOWNLOAD_ID, opens the system installer for its file.
 */
package com.dradanex.upgrade;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.File;

public class UpdateCompleteReceiver  extends BroadcastReceiver {
    public UpdateCompleteReceiver() {
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.w("UpdateCompleteReceiver" , "onReceive");
        // A missing extra gives -1, while a missing stored id gives 0, so those two defaults never
        // match each other.
        long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        long downloadingId = VersionHelper.getInstance(context.getApplicationContext()).getLong(NewVersionActivity.PREF_KEY_APK_DOWNLOAD_ID, 0L);
        // Broadcasts for any other download are only logged.
        if(downloadingId == downId){
            Log.w("UpdateCompleteReceiver" , "onReceive ==");
            parseDownloadIntent (context, intent);
        }else{
            Log.w("UpdateCompleteReceiver" , "onReceive !=");
        }
      }

    /** 执行软件的安装  */
    private void parseDownloadIntent(Context context, Intent intent) {
        // getValidDownloadedFile returns a file only for a successful download, so a failed one
        // with the matching id opens nothing.
        File downLoadedFile = UpdateUtils.getValidDownloadedFile(context, intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0));
        if(downLoadedFile != null && downLoadedFile.exists()) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyFileProvider.setIntentDataAndType(context,i,"application/vnd.android.package-archive",downLoadedFile,true);
            context.startActivity(i);
        }
    }
}
