package com.dralario.weilian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dradanex.upgrade.NewVersionActivity;
import com.dradanex.upgrade.VersionHelper;
import com.dralario.weilian.ui.mine.activity.AboutActivity;
import com.dralario.weilian.utils.ResourceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.nio.file.Files;

import stubserver.Server;

/** Jobs K1..K4: the app's update from the About screen. */
@RunWith(AppRunner.class)
public class UpdateJobsTest {
    @After
    public void serverAsBefore() {
        Server s = Host.server();
        s.versionCode = 10;
        s.versionName = "1.9";
        s.updateForce = 0;
        s.downloadUrl = null;
    }

    static Host about() {
        Host host = new Host();
        host.logIn(Host.phone(), "secret12", "Ivy");
        host.tap("tv_tab_mine");
        host.tap("setting_item_about");
        assertTrue(host.describe(), host.current() instanceof AboutActivity);
        return host;
    }

    static void offer(String name, int force, String url) {
        Server s = Host.server();
        s.versionCode = 11;
        s.versionName = name;
        s.updateForce = force;
        s.downloadUrl = url;
    }

    /** K1, K2: no newer version: a toast says so; a newer one: the update page; update downloads the APK
     *  from the server's address and, once downloaded, hands it to the installer.
     *  Check: an invalid download address hides the update button. */
    @Test
    public void k1k2CheckDownloadInstall() throws Exception {
        Host host = about();
        host.tap("setting_item_version");
        assertEquals(ResourceUtils.getString(R.string.newest_version), Host.toast());
        offer("2.0", 0, "not a url");
        host.tap("setting_item_version");
        assertTrue(host.describe(), host.current() instanceof NewVersionActivity);
        assertEquals(View.GONE, host.find("btn_update").getVisibility());
        host.tap("btn_ignore");
        assertTrue(host.describe(), host.current() instanceof AboutActivity);

        offer("2.1", 0, null);
        host.tap("setting_item_version");
        assertTrue(host.describe(), host.describe().contains("Version 2.1"));
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        host.tap("btn_update");
        // The device's download service fetches the file and reports it done.
        long id = VersionHelper.getInstance(app).getLong(NewVersionActivity.PREF_KEY_APK_DOWNLOAD_ID, 0L);
        ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        DownloadManager.Request request = dm.getRequest(id);
        assertEquals(Host.server().url() + "/files/apk", shadowOf(request).getUri().toString());
        Files.write(new File(shadowOf(request).getDestination().getPath()).toPath(), new byte[]{1, 2, 3});
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        host.settle(300);
        assertEquals("application/vnd.android.package-archive", host.pending.getType());
    }

    /** K3, K4: a forced update can be neither ignored nor left with back, and comes up again whenever
     *  About shows (no reminder pause: the person never skipped a version). */
    @Test
    public void k3k4ForcedUpdate() {
        Host host = about();
        offer("3.0", 1, null);
        host.tap("setting_item_version");
        assertTrue(host.describe(), host.current() instanceof NewVersionActivity);
        assertEquals(View.GONE, host.find("btn_ignore").getVisibility());
        host.back();
        assertTrue(host.describe(), host.current() instanceof NewVersionActivity);
        host.current().finish(); // the system closes the page; About shows again
        host.settle(300);
        assertTrue(host.describe(), host.current() instanceof NewVersionActivity);
    }
}
