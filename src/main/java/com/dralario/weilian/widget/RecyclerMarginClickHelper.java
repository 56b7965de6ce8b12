/*
 * Calls a listener when a single tap on a RecyclerView lands where no child lies. An item touch
 * listener passes every intercepted event to a gesture detector, and the detector's single-tap
 * callback checks the tap point against the children.
 */
package com.dralario.weilian.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 空白处（没有子项的位置）点击
 */
public class RecyclerMarginClickHelper {

    public static void setOnMarginClickListener(RecyclerView recyclerView, View.OnClickListener listener) {
        GestureDetector detector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (recyclerView.findChildViewUnder(e.getX(), e.getY()) == null) {
                    listener.onClick(recyclerView);
                }
                return false;
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                detector.onTouchEvent(e);
                // Returning false never claims the gesture, so scrolling and item clicks keep
                // working.
                return false;
            }
        });
    }
}
