/*
 * MutableLiveData that records each observer added with observeForever, so removeForeverObserver
 * can detach all of them in one call.
 */
package com.dralario.weilian.base.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

/**
 * 用途：记住 observeForever 的观察者，removeForeverObserver() 一次全部移除
 */
public class AutomaticMutableLiveData<T> extends MutableLiveData<T> {
    private final List<Observer<? super T>> foreverObservers = new ArrayList<>();

    @Override
    public void observeForever(@NonNull Observer<? super T> observer) {
        super.observeForever(observer);
        // Recorded after registering. Observers added with observe(owner, ...) are not tracked,
        // and adding one twice records it twice.
        foreverObservers.add(observer);
    }

    public void removeForeverObserver() {
        for (Observer<? super T> observer : foreverObservers) {
            removeObserver(observer);
        }
        // Cleared afterwards, so a second call does nothing until new forever observers are added.
        foreverObservers.clear();
    }
}
