package com.dralario.weilian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.view.View;

import com.dradanex.upgrade.NewVersionActivity;
import com.dralario.weilian.ui.mine.activity.AboutActivity;
import com.dralario.weilian.utils.ResourceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The app's update from the About screen. */
@RunWith(AppRunner.class)
public class UpdateJobsTest {
    @After
    public void serverAsBefore() {
        System.clearProperty("stubserver.update");
    }

    static Host about() {
        Host host = new Host();
        host.logIn(Host.phone(), "secret12", "Ivy");
        toAbout(host);
        return host;
    }

    private static void toAbout(Host host) {
        host.tap("tv_tab_mine");
        host.tap("setting_item_about");
        assertTrue(host.describe(), host.current() instanceof AboutActivity);
    }

    /** The server offers this version (the setting stubserver.update), with an APK it serves. */
    static void offer(String setting) throws Exception {
        File apk = File.createTempFile("update", ".apk");
        byte[] data = {'P', 'K', 3, 4};
        Files.write(apk.toPath(), data);
        System.setProperty("stubserver.update", setting + "," + apk);
    }

    /** The person taps update: the device's download service fetches the APK and the installer gets it. */
    private static void update(Host host) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The device lets the app install packages (Settings, install unknown apps).
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        host.tap("btn_update");
        assertTrue(host.describe(), host.waitFor(() -> host.pending != null, 3000));
        assertEquals("application/vnd.android.package-archive", host.pending.getType());
    }

    /** No newer version: a toast says so; a newer one: the update page; update downloads the APK
     *  from the server's address and, once downloaded, hands it to the installer.
     *  Check: an invalid download address hides the update button. */
    @Test
    public void checkDownloadInstall() throws Exception {
        Host host = about();
        host.tap("setting_item_version");
        assertEquals(ResourceUtils.getString(R.string.newest_version), Host.toast());
        System.setProperty("stubserver.update", "2.0,not a url");
        host.tap("setting_item_version");
        assertTrue(host.describe(), host.current() instanceof NewVersionActivity);
        assertEquals(View.GONE, host.find("btn_update").getVisibility());
        host.tap("btn_ignore");
        assertTrue(host.describe(), host.current() instanceof AboutActivity);

        offer("2.1");
        host.tap("setting_item_version");
        assertTrue(host.describe(), host.describe().contains("Version 2.1"));
        update(host);
    }

    /** A forced update can be neither ignored nor left with back, and comes up again whenever
     *  About shows (no reminder pause: the person never skipped a version). */
    @Test
    public void forcedUpdate() throws Exception {
        offer("3.0,force");
        Host host = about();
        host.tap("setting_item_version");
        assertTrue(host.describe(), host.current() instanceof NewVersionActivity);
        assertEquals(View.GONE, host.find("btn_ignore").getVisibility());
        host.back();
        assertTrue(host.describe(), host.current() instanceof NewVersionActivity);
        update(host);
    }

    /** A forced update whose download fails (the address can't be fetched) can be tried again. */
    @Test
    public void forcedUpdateCanBeRetriedAfterFailedDownload() throws Exception {
        System.setProperty("stubserver.update", "3.0,force," + Host.server().url() + "/files/gone.apk");
        Host host = about();
        host.tap("setting_item_version");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        host.tap("btn_update");
        assertTrue(host.describe(), host.waitFor(() -> host.find("btn_update").isEnabled(), 3000));
        // The tap again asks the download service for the APK a second time.
        assertNull(shadowOf(dm).getRequest(1));
        host.tap("btn_update");
        assertNotNull(shadowOf(dm).getRequest(1));
    }
}
