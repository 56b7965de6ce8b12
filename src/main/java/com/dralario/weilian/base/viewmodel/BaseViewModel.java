/*
 * Tracks RxJava subscriptions under string keys so a subclass can cancel one group of requests or
 * all of them. add files a Disposable under its key, remove disposes and drops that key's whole
 * list, and onCleared runs remove for every key. transToMain supplies the thread switch for
 * Flowable requests.
 */
package com.dralario.weilian.base.viewmodel;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 用途：ViewModel 基类，管理请求的 Disposable
 */
public abstract class BaseViewModel extends ViewModel {
    // 同一 key 可有多个并发请求，后来的不取消先前的
    private final Map<String, List<Disposable>> disposables = new HashMap<>();

    protected void add(String key, Disposable disposable) {
        List<Disposable> list = disposables.get(key);
        if (list == null) {
            list = new ArrayList<>();
            disposables.put(key, list);
        }
        list.add(disposable);
    }

    protected void remove(String key) {
        // Taking the list out of the map before disposing it means a later add under the same key
        // starts a fresh list; an unknown key does nothing.
        List<Disposable> list = disposables.remove(key);
        if (list != null) {
            for (Disposable disposable : list) {
                disposable.dispose();
            }
        }
    }

    protected <T> FlowableTransformer<T, T> transToMain() {
        // Upstream work subscribes on the IO pool and emissions arrive on the Android main thread,
        // so subscribers may touch views.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Loops over a copy of the keys because remove deletes entries from the map, which would
        // otherwise throw ConcurrentModificationException mid-iteration.
        for (String key : new ArrayList<>(disposables.keySet())) {
            remove(key);
        }
    }
}
