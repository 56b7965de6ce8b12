/*
 * Listens for connectivity broadcasts and fans each one out to a static list of observers, telling
 * each whether the active network is Wi-Fi, another connected type, or absent. register installs a
 * receiver at runtime. Observers add and remove themselves through static methods that every
 * receiver instance shares.
 */
package com.dralario.weilian.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络状态变化广播，分发给已注册的观察者
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * CopyOnWriteArrayList lets an observer unregister itself during dispatch without disturbing
     * the loop in onReceive.
     */
    private static final List<NetStateChangeObserver> observers = new CopyOnWriteArrayList<>();

    public interface NetStateChangeObserver {
        void onMobileConnect();

        void onWifiConnect();

        void onDisconnect();
    }

    /** 动态注册（API 24 起清单里的 CONNECTIVITY_ACTION 接收者收不到广播） */
    public static void register(Context context) {
        // Each call registers a separate receiver, and each receiver notifies all observers on
        // every broadcast.
        context.registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void registerObserver(NetStateChangeObserver observer) {
        // Null observers and observers already in the list are ignored, so each observer is
        // notified at most once per receiver.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public static void unRegisterObserver(NetStateChangeObserver observer) {
        observers.remove(observer);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        for (NetStateChangeObserver observer : observers) {
            // No active network, or one that is not connected, means disconnect. Any connected
            // type other than Wi-Fi, such as Ethernet, is reported as mobile.
            if (info == null || !info.isConnected()) {
                observer.onDisconnect();
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                observer.onWifiConnect();
            } else {
                observer.onMobileConnect();
            }
        }
    }
}
