package com.dralario.weilian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.BooleanSupplier;

import com.dralario.weilian.service.ImService;

import stubserver.Server;

/**
 * The host's part of a run under Robolectric: the replacement server (one for the whole JVM, which
 * RetrofitUtils reaches through its one setting), the activity stack as Android would keep it, and
 * a person's taps and typing. Used by the tests and by StartRunner.
 */
public class Host {
    private static Server server;

    /** Starts the replacement server once and points the app at it; with -Dstubserver.url, at that one (a second phone). */
    public static synchronized Server server() {
        if (System.getProperty("stubserver.url") != null) {
            System.setProperty("weilian.server", System.getProperty("stubserver.url"));
            return null;
        }
        if (server == null) {
            server = new Server();
            try {
                server.start();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // Each Robolectric sandbox (e.g. another graphics mode) has its own server: point the app at this one.
        System.setProperty("weilian.server", server.url());
        return server;
    }

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private int startId;
    /** The real time of the last step. */
    private long clock;

    private final ServiceController<ImService> imService;
    /** Activities started for a result: their caller and the request. */
    private final java.util.Map<Activity, Object[]> requests = new java.util.HashMap<>();

    /** The host of the running test, ended after it as Android ends the app's process. */
    private static Host running;

    static void endRunning() {
        Host h = running;
        running = null;
        if (h == null) return;
        for (ActivityController<? extends Activity> c : h.stack) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // Already closed
            }
        }
        try {
            h.imService.destroy();
        } catch (RuntimeException ignored) {
            // Already closed
        }
        com.dralario.weilian.net.RetrofitUtils.getInstance().getOkHttpClient().dispatcher().cancelAll();
    }

    public Host() {
        running = this;
        server();
        // Android makes the app's service when it is first bound or started.
        Application app = RuntimeEnvironment.getApplication();
        imService = Robolectric.buildService(ImService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ImService.class),
                imService.get().onBind(new Intent(app, ImService.class)));
    }

    /** Starts an activity the way the launcher would, then settles. */
    public Activity launch(Intent intent) {
        push(intent);
        settle(300);
        return current();
    }

    private void push(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> top = stack.peek();
            if (top != null && !top.get().isFinishing()) top.pause();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent).create();
            // As on Android, an activity that finishes in onCreate is neither started nor resumed.
            if (!controller.get().isFinishing()) controller.start().postCreate(null).resume().visible();
            if (top != null && !top.get().isFinishing()) top.stop();
            stack.push(controller);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Runs the main looper and starts or closes activities as the app asks, for up to ms. */
    public void settle(long ms) {
        waitFor(() -> false, ms);
    }

    /** Settles until cond holds or ms pass; returns cond. */
    public boolean waitFor(BooleanSupplier cond, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            step();
            if (cond.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return cond.getAsBoolean();
            }
        }
    }

    private ActivityController<? extends Activity> runningSingleTask(Intent intent) {
        try {
            if (RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
                    != android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK) return null;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return null;
        }
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().getClass().getName().equals(intent.getComponent().getClassName()) && !c.get().isFinishing()) return c;
        }
        return null;
    }

    private void step() {
        // The app's clock moves with the real one, so delayed posts and timers come due.
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(clock == 0 ? 20 : Math.max(1, now - clock)));
        clock = now;
        download();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            imService.withIntent(next).startCommand(0, ++startId);
        }
        // Robolectric hands out the newest start first: take them in the order the app made them.
        java.util.LinkedList<Intent> started = new java.util.LinkedList<>();
        while (true) {
            java.util.LinkedList<Intent> fresh = new java.util.LinkedList<>();
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) fresh.addFirst(next);
            started.addAll(fresh);
            if ((next = started.poll()) == null) break;
            // Android's permission prompt is no other app's: it shows as the prompt until answered.
            if (android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) continue;
            if (next.getComponent() == null) {
                pending = next;
                continue;
            }
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (ActivityController<? extends Activity> c : stack) c.get().finish();
            }
            // A singleTask activity that runs already gets the intent (onNewIntent); the screens above it close.
            ActivityController<? extends Activity> task = runningSingleTask(next);
            if (task != null) {
                for (ActivityController<? extends Activity> c : stack) {
                    if (c == task) break;
                    c.get().finish();
                }
                task.newIntent(next);
                continue;
            }
            Activity caller = current();
            org.robolectric.shadows.ShadowActivity.IntentForResult r = caller == null ? null : shadowOf(caller).peekNextStartedActivityForResult();
            boolean forResult = r != null && r.intent.filterEquals(next);
            if (forResult) shadowOf(caller).getNextStartedActivityForResult();
            push(next);
            if (forResult) requests.put(current(), new Object[]{caller, r.intent});
            shadowOf(Looper.getMainLooper()).idle();
        }
        boolean popped = false;
        for (java.util.Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> c = it.next();
            if (c.get().isFinishing() || c.get().isDestroyed()) {
                if (!c.get().isDestroyed()) c.pause().stop().destroy();
                it.remove();
                popped = true;
                // As Android does, the caller gets the result before it resumes.
                Object[] req = requests.remove(c.get());
                if (req != null && !((Activity) req[0]).isFinishing()) {
                    shadowOf((Activity) req[0]).receiveResult((Intent) req[1], shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                }
            }
        }
        if (popped && !stack.isEmpty()) {
            ActivityController<? extends Activity> top = stack.peek();
            top.restart().resume();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The next DownloadManager request to fetch. */
    private long download;

    /** Android's download service: fetches each new request's URL to its destination and reports it done. */
    private void download() {
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowDownloadManager dm = shadowOf((android.app.DownloadManager) app.getSystemService(Application.DOWNLOAD_SERVICE));
        for (android.app.DownloadManager.Request r; (r = dm.getRequest(download)) != null; download++) {
            org.robolectric.shadows.ShadowDownloadManager.ShadowRequest req = shadowOf(r);
            try (okhttp3.Response answer = OTHER.newCall(new okhttp3.Request.Builder().url(req.getUri().toString()).build()).execute()) {
                byte[] data = answer.body().bytes();
                if (!answer.isSuccessful()) throw new java.io.IOException(answer.toString());
                java.nio.file.Files.write(new java.io.File(req.getDestination().getPath()).toPath(), data);
                req.setTotalSize(data.length);
                req.setBytesSoFar(data.length);
                req.setStatus(android.app.DownloadManager.STATUS_SUCCESSFUL);
            } catch (java.io.IOException | IllegalArgumentException e) {
                req.setStatus(android.app.DownloadManager.STATUS_FAILED);
            }
            app.getContentResolver().notifyChange(android.net.Uri.parse("content://downloads/my_downloads/" + download), null);
            app.sendBroadcast(new Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, download).setPackage(app.getPackageName()));
        }
    }

    /** The phone's microphone: a recording, once stopped, is an MPEG-4 file as long as it ran (of silence). */
    @org.robolectric.annotation.Implements(android.media.MediaRecorder.class)
    public static class Mic extends org.robolectric.shadows.ShadowMediaRecorder {
        private long started;

        @org.robolectric.annotation.Implementation
        @Override
        protected void start() {
            super.start();
            started = System.currentTimeMillis();
        }

        @org.robolectric.annotation.Implementation
        @Override
        protected void stop() {
            super.stop();
            // Ftyp, then moov with its mvhd: time scale 1000, duration in ms, rate, volume, matrix, next track.
            java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(136).putInt(20).put("ftypM4A ".getBytes()).putInt(0).put("M4A ".getBytes())
                    .putInt(116).put("moov".getBytes()).putInt(108).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0)
                    .putInt(1000).putInt((int) (System.currentTimeMillis() - started)).putInt(0x10000).putShort((short) 0x100);
            b.position(b.position() + 10);
            for (int m : new int[]{0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000}) b.putInt(m);
            b.position(b.position() + 24);
            b.putInt(1);
            try {
                java.nio.file.Files.write(new java.io.File(getOutputPath()).toPath(), b.array());
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The phone's speaker: a player handed an audio file or its address reads the length from its MPEG-4 header (mvhd). */
    @org.robolectric.annotation.Implements(android.media.MediaPlayer.class)
    public static class Speaker extends org.robolectric.shadows.ShadowMediaPlayer {
        @org.robolectric.annotation.Implementation
        @Override
        protected void setDataSource(android.content.Context context, android.net.Uri uri, java.util.Map<String, String> headers,
                                     java.util.List<java.net.HttpCookie> cookies) throws java.io.IOException {
            byte[] b = null;
            if ("file".equals(uri.getScheme())) {
                b = java.nio.file.Files.readAllBytes(new java.io.File(uri.getPath()).toPath());
            } else if (uri.getScheme() != null && uri.getScheme().startsWith("http")) {
                try (okhttp3.Response r = OTHER.newCall(new okhttp3.Request.Builder().url(uri.toString()).build()).execute()) {
                    if (r.isSuccessful()) b = r.body().bytes();
                }
            }
            int i = b == null ? -1 : new String(b, java.nio.charset.StandardCharsets.ISO_8859_1).indexOf("mvhd");
            if (i >= 0) {
                java.nio.ByteBuffer h = java.nio.ByteBuffer.wrap(b, i + 4, b.length - i - 4);
                boolean wide = h.get() == 1;
                h.position(h.position() + (wide ? 19 : 11));
                long scale = h.getInt() & 0xffffffffL, length = wide ? h.getLong() : h.getInt() & 0xffffffffL;
                addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(context, uri, headers, cookies),
                        new MediaInfo((int) (length * 1000 / scale), 0));
            }
            super.setDataSource(context, uri, headers, cookies);
        }
    }

    /** The last request that no activity of the app answers (gallery, camera, file picker). */
    public Intent pending;

    /** Answers the pending request of the current activity with data. */
    public void answer(Intent data) {
        Activity a = current();
        org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        int code = r != null ? r.requestCode : -1;
        if (r == null && pending == null) throw new IllegalStateException("no pending request");
        Intent request = r != null ? r.intent : pending;
        pending = null;
        // Alike requests (the same picker twice) are told apart by their request code.
        if (r != null) shadowOf(a).callOnActivityResult(code, Activity.RESULT_OK, data);
        else shadowOf(a).receiveResult(request, Activity.RESULT_OK, data);
        settle(300);
    }

    /** The gallery or camera (the phone keeps their files under Pictures) or a file picker (under Download)
     *  hands over these files: a file from elsewhere is copied there first, as a phone only hands over its own. */
    public void pick(String... paths) throws java.io.IOException {
        org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(current()).peekNextStartedActivityForResult();
        Intent request = r != null ? r.intent : pending;
        File storage = android.os.Environment.getExternalStorageDirectory();
        File dir = new File(storage, request != null && Intent.ACTION_GET_CONTENT.equals(request.getAction())
                ? android.os.Environment.DIRECTORY_DOWNLOADS : android.os.Environment.DIRECTORY_PICTURES);
        for (int i = 0; i < paths.length; i++) {
            File f = new File(paths[i]).getAbsoluteFile();
            if (!f.isFile() || f.getPath().startsWith(storage.getPath() + File.separator)) continue; // one that is gone stays so
            dir.mkdirs();
            File copy = new File(dir, f.getName());
            // A different file of that name kept already stays: this one gets a name of its own.
            for (int n = 1; copy.exists() && !java.util.Arrays.equals(Files.readAllBytes(copy.toPath()), Files.readAllBytes(f.toPath())); n++) {
                copy = new File(dir, n + "-" + f.getName());
            }
            if (!copy.exists()) Files.copy(f.toPath(), copy.toPath());
            paths[i] = copy.getPath();
        }
        answer(StartRunner.picked(paths));
    }

    /** A user who registered earlier, logged in on the login screen as a person would; returns the id. */
    public int logIn(String phone, String password, String nick) {
        int id = server().addUser(phone, "86", password, nick);
        launch(new Intent(RuntimeEnvironment.getApplication(), com.dralario.weilian.ui.SplashActivity.class));
        type("edit_account", phone);
        type("edit_password", password);
        tap("tv_desc_login_agreement");
        tap("tv_login");
        if (!waitFor(() -> current() instanceof MainActivity, 30000)) throw new IllegalStateException(describe());
        // The first time, the community guidelines ask to be accepted.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof com.dralario.weilian.widget.dialog.GuidelinesDialog && dialog.isShowing()) tap("tv_agree");
        return id;
    }

    /** The other phones' connection, one for all (a client each would keep sockets and threads open). */
    private static final okhttp3.OkHttpClient OTHER = new okhttp3.OkHttpClient();

    /** Runs the step while the server answers the chat token request with 404, as a server briefly down would. */
    @SuppressWarnings("unchecked")
    public static void withoutChatToken(Runnable step) throws ReflectiveOperationException {
        java.lang.reflect.Field routes = Server.class.getDeclaredField("routes");
        routes.setAccessible(true);
        java.util.Map<String, Object> all = (java.util.Map<String, Object>) routes.get(server());
        Object route;
        synchronized (server()) {
            route = all.remove("POST api/websocket");
        }
        try {
            step.run();
        } finally {
            synchronized (server()) {
                all.put("POST api/websocket", route);
            }
        }
    }

    /** Another person's phone: a request to the server with that user's token; returns the JSON answer. */
    public static com.google.gson.JsonObject other(String token, String method, String path, String json) {
        okhttp3.Request.Builder b = new okhttp3.Request.Builder().url(server().url() + "/serverapi/" + path).header("token", token);
        if (!method.equals("GET")) b.method(method, okhttp3.RequestBody.create(okhttp3.MediaType.get("application/json"), json == null ? "{}" : json));
        try (okhttp3.Response r = OTHER.newCall(b.build()).execute()) {
            return com.google.gson.JsonParser.parseString(r.body().string()).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- a person's input ----

    /** The shown view with that id or text (ID#2: the second such), else a hidden one with that id. */
    public View find(String idOrText) {
        View root = root();
        String[] nth = idOrText.split("#(?=\\d+$)");
        String text = nth[0].startsWith("\"") ? nth[0].replace("\"", "") : null;
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(nth[0], "id", RuntimeEnvironment.getApplication().getPackageName());
        // The app's emoji text views end their text with a zero-width space.
        java.util.List<View> shown = new java.util.ArrayList<>();
        shown(root, v -> text == null ? id != 0 && v.getId() == id
                : v instanceof TextView && text.equals(((TextView) v).getText().toString().replace("\u200b", "")), shown);
        int n = nth.length > 1 ? Integer.parseInt(nth[1]) : 1;
        if (shown.size() >= n) return shown.get(n - 1);
        if (text != null) return null;
        View v = id == 0 || n > 1 ? null : root.findViewById(id);
        if (v == null && id != 0 && n == 1 && current() != null) v = current().findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view " + idOrText + " on " + describe());
        return v;
    }

    private static void shown(View v, java.util.function.Predicate<View> match, java.util.List<View> out) {
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new android.graphics.Rect())) return;
        if (match.test(v)) out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) shown(((ViewGroup) v).getChildAt(i), match, out);
    }

    /** The view, or one it lies in, is scrolled out of its parent's view (a row's swipe menu, another page of a pager): no finger reaches it. */
    private static boolean scrolledOut(View v) {
        if (!v.isShown()) return false;
        for (; v.getParent() instanceof ViewGroup; v = (View) v.getParent()) {
            ViewGroup p = (ViewGroup) v.getParent();
            if (v.getWidth() > 0 && v.getHeight() > 0 && !android.graphics.Rect.intersects(new android.graphics.Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()),
                    new android.graphics.Rect(p.getScrollX(), p.getScrollY(), p.getScrollX() + p.getWidth(), p.getScrollY() + p.getHeight()))) return true;
        }
        return false;
    }

    private View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        // A popup menu of the screen on top.
        View popup = popup();
        return popup != null ? popup : current().getWindow().getDecorView();
    }

    View popup() {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() && popup.getContentView().getContext() == current() ? popup.getContentView() : null;
    }

    public void tap(String idOrText) {
        View v = find(idOrText);
        if (v == null) throw new IllegalArgumentException("nothing shows " + idOrText);
        if (scrolledOut(v)) throw new IllegalArgumentException("no view " + idOrText + " on " + describe());
        // A touch goes to the innermost view that handles clicks.
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        settle(500);
    }

    public void longTap(String idOrText) {
        View v = find(idOrText);
        if (scrolledOut(v)) throw new IllegalArgumentException("no view " + idOrText + " on " + describe());
        v.performLongClick();
        settle(500);
    }

    /** Types into the field (or the first field inside the view); on a slider, drags it to that value. */
    public void type(String id, String text) {
        View v = find(id);
        if (v instanceof SeekBar) {
            SeekBar bar = (SeekBar) v;
            SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
            l.onStartTrackingTouch(bar);
            bar.setProgress(Integer.parseInt(text));
            l.onStopTrackingTouch(bar);
        } else {
            // As on a phone, the cursor stays after what was typed.
            EditText field = firstField(v);
            field.setText(text);
            field.setSelection(field.length());
        }
        settle(200);
    }

    private static EditText firstField(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = firstField(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    /** A finger drags the view down by dy pixels (up when negative), as on a wheel or a list. */
    public void drag(String idOrText, float dy) {
        View v = find(idOrText);
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, x, y + dy, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
        settle(200);
    }

    /** A finger drags the view's row to the left, as to show its swipe menu. */
    public void swipe(String idOrText) {
        View v = find(idOrText), root = root();
        int[] at = new int[2], origin = new int[2];
        v.getLocationInWindow(at);
        root.getLocationInWindow(origin);
        float x = at[0] - origin[0] + v.getWidth() / 2f, y = at[1] - origin[1] + v.getHeight() / 2f, dx = root.getWidth() * 0.75f;
        long t = android.os.SystemClock.uptimeMillis();
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_MOVE,
                android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50 * i, actions[i], x - dx * Math.min(i, 3) / 3, y, 0));
        }
        settle(500);
    }

    /** The on/off switch of a settings row, or null. */
    private static View switchOf(View row) {
        for (int i = 0; row instanceof com.dralario.weilian.widget.SettingItem && i < ((ViewGroup) row).getChildCount(); i++) {
            View v = ((ViewGroup) row).getChildAt(i);
            if (v instanceof android.widget.ImageView && v.hasOnClickListeners()) return v;
        }
        return null;
    }

    /** Flips the on/off switch of a settings row. */
    public void flip(String row) {
        switchOf(find(row)).performClick();
        settle(500);
    }

    private View held;

    /** A finger holds the view down (Android's long press comes after its time) until release(). */
    public void hold(String idOrText) {
        held = find(idOrText);
        touch(held, android.view.MotionEvent.ACTION_DOWN);
        settle(500);
    }

    public void release() {
        touch(held, android.view.MotionEvent.ACTION_UP);
        held = null;
        settle(300);
    }

    private static void touch(View v, int action) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, v.getWidth() / 2f, v.getHeight() / 2f, 0));
    }

    /** The keyboard's action key on the field (its IME action, e.g. search). */
    public void enter(String id) {
        EditText field = firstField(find(id));
        field.onEditorAction(field.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
        settle(500);
    }

    /** Clicks the link (a span of the view's text) over the words given. */
    public void link(String idOrText, String words) {
        TextView v = (TextView) find(idOrText);
        int at = v.getText().toString().indexOf(words);
        android.text.style.ClickableSpan[] spans = at < 0 || !(v.getText() instanceof android.text.Spanned) ? new android.text.style.ClickableSpan[0]
                : ((android.text.Spanned) v.getText()).getSpans(at, at + words.length(), android.text.style.ClickableSpan.class);
        if (spans.length == 0) throw new IllegalArgumentException("no link on " + words);
        spans[0].onClick(v);
        settle(300);
    }

    /** Android's permission prompt of the screen on top, until the person answers it. */
    private org.robolectric.shadows.ShadowActivity.PermissionsRequest prompt() {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest r = current() == null ? null : shadowOf(current()).getLastRequestedPermission();
        return r == null || answered.contains(r) ? null : r;
    }

    private final java.util.Set<Object> answered = new java.util.HashSet<>();

    /** The person answers the permission prompt (allow or deny); the screen resumes under it. */
    public void answerPrompt(boolean allow) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest r = prompt();
        if (r == null) throw new IllegalStateException("no permission prompt");
        answered.add(r);
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(r.requestedPermissions);
        int[] results = new int[r.requestedPermissions.length];
        java.util.Arrays.fill(results, allow ? android.content.pm.PackageManager.PERMISSION_GRANTED : android.content.pm.PackageManager.PERMISSION_DENIED);
        stack.peek().pause();
        current().onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
        stack.peek().resume();
        settle(500);
    }

    /** The person leaves the app (home) for ms of the device's clock, then opens it again. */
    public void away(long ms) {
        ActivityController<? extends Activity> top = stack.peek();
        top.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
        top.restart().resume();
        settle(300);
    }

    /** The person leaves the app (home) and it stays in the background until reopen(). */
    public void home() {
        background = true;
        stack.peek().pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    public void reopen() {
        background = false;
        stack.peek().restart().resume();
        settle(300);
    }

    private boolean background;

    /** The person taps the app's icon: it comes back from home, or starts again after it closed. */
    public void launcher() {
        if (background) reopen();
        else if (current() == null) launch(new Intent(RuntimeEnvironment.getApplication(), com.dralario.weilian.ui.SplashActivity.class));
    }

    public void back() {
        // A dialog on top takes the back press.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.onBackPressed();
            settle(300);
            return;
        }
        // So does a popup menu of the screen on top.
        if (popup() != null) {
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
            settle(300);
            return;
        }
        Activity a = current();
        a.onBackPressed();
        // On Android a back nothing handles ends in the activity's own finish(); Robolectric only marks it finished.
        if (a.isFinishing()) {
            shadowOf(a).resetIsFinishing();
            a.finish();
        }
        settle(300);
    }

    /** The text of the last toast, plain or in the app's own toast view (tv_message). */
    public static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        View v = t == null ? null : t.getView();
        TextView message = v == null ? null : v.findViewById(R.id.tv_message);
        return message == null ? ShadowToast.getTextOfLatestToast() : message.getText().toString();
    }

    /** The screen as text: the activity, the visible texts with their ids and switches, a dialog, a popup, a permission prompt, a pending request. */
    public String describe() {
        StringBuilder out = new StringBuilder("== " + (current() == null ? "(none)" : current().getClass().getSimpleName()) + "\n");
        if (current() != null) texts(current().getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("-- dialog\n");
            texts(dialog.getWindow().getDecorView(), out);
        }
        if (popup() != null) {
            out.append("-- popup\n");
            texts(popup(), out);
        }
        if (prompt() != null) out.append("-- permission prompt (allow/deny): ").append(String.join(", ", prompt().requestedPermissions)).append('\n');
        if (pending != null) out.append("-- pending: ").append(pending.getAction()).append(' ').append(pending.getType()).append('\n');
        return out.toString();
    }

    private static void texts(View v, StringBuilder out) {
        if (v instanceof android.webkit.WebView && v.isShown()) out.append("  ").append(idName(v.getId())).append(": page ").append(shadowOf((android.webkit.WebView) v).getLastLoadedUrl()).append('\n');
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new android.graphics.Rect())) return;
        if (v instanceof TextView && (((TextView) v).getText().length() > 0 || v instanceof EditText)) {
            String name = v.getId() > 0 ? idName(v.getId()) : "";
            out.append("  ").append(name).append(": ").append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        View on = switchOf(v);
        if (on != null) out.append("  ").append(idName(v.getId())).append(": [").append(on.isSelected() ? "on" : "off").append("]\n");
    }

    private static String idName(int id) {
        try {
            return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return "";
        }
    }

    // ---- helpers the tests share ----

    private static int phones;

    /** A phone number no one used before in this run. */
    public static String phone() {
        return "139" + String.format("%08d", ++phones);
    }

    /** A string of the app in the language its screens show. */
    public static String str(int id, Object... args) {
        return com.dralario.weilian.utils.ResourceUtils.getString(id, args);
    }

    /** A user who registered earlier; returns the id. */
    public static int someone(String nick) {
        return server().addUser(phone(), "86", "secret12", nick);
    }

    /** The user asks the logged-in user to be friends from their phone; with accept she agrees (from another of hers). */
    public static int befriend(int id, boolean accept) {
        int me = MyApplication.getApplication().getMyId();
        other(server().tokenOf(id), "POST", "api/contact/addInvite", "{\"targetId\":" + me + ",\"type\":1}");
        if (accept) other(server().tokenOf(me), "POST", "api/contact/update", "{\"targetId\":" + id + ",\"state\":2}");
        return id;
    }

    public boolean switchOn(String row) {
        return ((com.dralario.weilian.widget.SettingItem) find(row)).getSwitch();
    }

    /** The visible views with this id on the screen, in screen order. */
    public java.util.List<View> views(String id) {
        int res = RuntimeEnvironment.getApplication().getResources().getIdentifier(id, "id", RuntimeEnvironment.getApplication().getPackageName());
        java.util.List<View> found = new java.util.ArrayList<>();
        walk(current().getWindow().getDecorView(), res, found);
        return found;
    }

    private static void walk(View v, int id, java.util.List<View> found) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id) found.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) walk(((ViewGroup) v).getChildAt(i), id, found);
    }

    /** The scan screen's camera decodes the text of a code (null: no code in sight). */
    public void scan(String text) {
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) current()).getSupportFragmentManager().getFragments()) {
            if (!(f instanceof com.uuzuche.lib_zxing.activity.CaptureFragment)) continue;
            com.uuzuche.lib_zxing.activity.CodeUtils.AnalyzeCallback camera = ((com.uuzuche.lib_zxing.activity.CaptureFragment) f).getAnalyzeCallback();
            if (text == null) camera.onAnalyzeFailed();
            else camera.onAnalyzeSuccess(null, text);
        }
        settle(500);
    }
}
