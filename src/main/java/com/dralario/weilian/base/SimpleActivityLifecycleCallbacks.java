/*
 * Application-wide singleton that watches every activity's lifecycle to track which activities are
 * alive and whether the app is in the foreground. Created activities are pushed onto a stack in
 * creation order and removed when destroyed; the finish helpers walk that stack to close every
 * activity, all but the newest, or all but MainActivity and the newest. Foreground turns on at any
 * resume, and turns off only when no resume follows a pause within CHECK_DELAY, at which point
 * registered listeners are notified.
 */
package com.dralario.weilian.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.dralario.weilian.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Milliseconds, as passed to postDelayed: a pause at 0 ms followed by a resume at 200 ms
     * cancels the pending check, so no event is sent.
     */
    private static final long CHECK_DELAY = 600;
    private static SimpleActivityLifecycleCallbacks instance;
    private boolean foreground = false, paused = true;
    /**
     * new Handler() binds to the Looper of the thread that constructs the singleton, so init must
     * run on a thread with a Looper, and the delayed check runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Copy-on-write, so a listener may add or remove listeners during notification without
     * breaking the loop.
     */
    private List<Listener> listeners = new CopyOnWriteArrayList<>();
    private Runnable check;

    private Stack<Activity> activityList = new Stack<>();

    /**
     * 允许必需在应用程序代码的初始化过程中调用此方法。
     * @param application you app application
     * @return an initialised Foreground instance
     */
    public static SimpleActivityLifecycleCallbacks init(Application application) {
        // Registers only when the instance is first created, so repeated init calls return the
        // same object without registering twice.
        if (instance == null) {
            instance = new SimpleActivityLifecycleCallbacks();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public static SimpleActivityLifecycleCallbacks get(Application application) {
        if (instance == null) {
            init(application);
        }
        return instance;
    }

    public static SimpleActivityLifecycleCallbacks get(Context ctx) {
        if (instance == null) {
            Context context = ctx.getApplicationContext();
            if (context instanceof Application) {
                init((Application) context);
            } else {
                throw new IllegalStateException("Foreground is not initialised and cannot obtain the Application object");
            }
        }
        return instance;
    }

    public static SimpleActivityLifecycleCallbacks get() {
        return instance;
    }

    public boolean isForeground() {
        return foreground;
    }

    public boolean isBackground() {
        return !foreground;
    }

    /**
     * 将侦听器添加到在应用程序进入前台或被踢回后台时通知的侦听器列表
     *
     * @param listener 侦听器
     */
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityList.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        // foreground starts false, so the first resume after launch, or after a background event,
        // notifies onBecameForeground; a failing listener is logged and the rest still run.
        boolean wasBackground = !foreground;
        foreground = true;

        if (check != null) {
            handler.removeCallbacks(check);
        }

        if (wasBackground) {
            for (Listener listener : listeners) {
                try {
                    listener.onBecameForeground();
                } catch (Exception exc) {
                    Log.w("ForegroundCallbacks", "Listener threw exception", exc);
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;

        // Only one check is pending at a time; the Runnable is kept in check so that the next
        // pause or resume can cancel it.
        if (check != null) {
            handler.removeCallbacks(check);
        }

        // 延迟检查，期间没有其他Activity恢复则视为进入后台
        handler.postDelayed(check = new Runnable() {
            @Override
            public void run() {
                // paused is tested because a resume during the delay resets it; foreground is
                // cleared before notifying, so isForeground already reads false inside
                // onBecameBackground.
                if (foreground && paused) {
                    foreground = false;
                    for (Listener listener : listeners) {
                        try {
                            listener.onBecameBackground();
                        } catch (Exception exc) {
                            android.util.Log.i("ForegroundCallbacks", "Listener threw exception", exc);
                        }
                    }
                }
            }
        }, CHECK_DELAY);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 完成所有Activity
     */
    public void finishAllActivity() {
        // BaseActivity instances close through superFinish and others through finish; the stack is
        // then cleared directly rather than waiting for onActivityDestroyed.
        if (activityList.size() > 0) {
            for (Activity activity : activityList) {
                if (activity instanceof BaseActivity)
                    ((BaseActivity) activity).superFinish();
                else
                    activity.finish();
            }
            activityList.clear();
        }
    }

    /**
     * 关闭前面的activity  只留下最后一个
     */
    public void leaveLastActivity() {
        if (activityList.size() > 0) {
            int i = 0;
            // Finished activities are collected and removed after the loop, because Stack's
            // iterator is fail-fast and removing during the for-each would throw
            // ConcurrentModificationException.
            List<Activity> ints = new ArrayList<>();
            for (Activity activity : activityList) {
                i++;
                // The counter equals the size on the newest element, which is kept: for [A, B, C],
                // A and B are finished and the stack becomes [C].
                if (i == activityList.size()) {
                    break;
                }
                ints.add(activity);
                if (activity instanceof BaseActivity)
                    ((BaseActivity) activity).superFinish();
                else
                    activity.finish();
            }
            activityList.removeAll(ints);
        }
    }

    /**
     * 关闭MainActivity 前面的activity
     */
    public void finishAllIgnoreMainActivity() {
        if (activityList.size() > 0) {
            int i = 0;
            List<Activity> ints = new ArrayList<>();
            for (Activity activity : activityList) {
                i++;
                if (i == activityList.size()) {
                    break;
                }
                // The counter is incremented before this check, so a skipped MainActivity still
                // counts: [Main, B, C] finishes only B and leaves [Main, C], and the newest entry
                // is kept even when it is not MainActivity.
                if (activity instanceof MainActivity) {
                    continue;
                }
                ints.add(activity);
                if (activity instanceof BaseActivity)
                    ((BaseActivity) activity).superFinish();
                else
                    activity.finish();
            }
            activityList.removeAll(ints);
        }
    }

    /**
     * 获取当前的activity
     *
     * @return 当前的activity
     */
    public Activity getCurrentActivity() {
        if (activityList.size() == 0) {
            return null;
        }
        // The top of the stack is the most recently created activity that is still alive, which
        // need not be the resumed one.
        return activityList.get(activityList.size() - 1);
    }

    /**
     * 获取activity数组的大小
     *
     * @return activity数组的大小
     */
    public int getActivitySize() {
        return activityList.size();
    }

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }
}
