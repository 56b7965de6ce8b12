package com.dralario.weilian;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.tencent.imsdk.v2.V2TIMManager;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.*;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StubsScratchTest {
    @Test
    public void views() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(a);
        root.setOrientation(LinearLayout.VERTICAL);
        MagicIndicator mi = new MagicIndicator(a);
        ViewPager vp = new ViewPager(a);
        vp.setId(View.generateViewId());
        vp.setAdapter(new PagerAdapter() {
            public int getCount() { return 3; }
            public boolean isViewFromObject(View v, Object o) { return v == o; }
            public Object instantiateItem(ViewGroup c, int p) { TextView t = new TextView(a); c.addView(t); return t; }
            public void destroyItem(ViewGroup c, int p, Object o) { c.removeView((View) o); }
        });
        root.addView(mi, new LinearLayout.LayoutParams(-1, 100));
        root.addView(vp, new LinearLayout.LayoutParams(-1, 500));
        SwipeMenuLayout sw = new SwipeMenuLayout(a);
        TextView content = new TextView(a); content.setText("row");
        TextView menu = new TextView(a); menu.setText("delete"); menu.setWidth(200);
        boolean[] clicked = new boolean[2];
        content.setOnClickListener(v -> clicked[0] = true);
        menu.setOnClickListener(v -> clicked[1] = true);
        sw.addView(content, new ViewGroup.LayoutParams(-1, 100));
        sw.addView(menu, new ViewGroup.LayoutParams(-2, -1));
        root.addView(sw, new LinearLayout.LayoutParams(-1, -2));
        IndexBar ib = new IndexBar(a);
        root.addView(ib, new LinearLayout.LayoutParams(50, 540));
        a.setContentView(root);
        CommonNavigator cn = new CommonNavigator(a);
        cn.setAdjustMode(true);
        TextView[] titles = new TextView[3];
        cn.setAdapter(new CommonNavigatorAdapter() {
            public int getCount() { return 3; }
            public IPagerTitleView getTitleView(Context c, int i) {
                SimplePagerTitleView t = new SimplePagerTitleView(c);
                t.setText("T" + i); t.setNormalColor(Color.GRAY); t.setSelectedColor(Color.RED);
                t.setOnClickListener(v -> vp.setCurrentItem(i));
                titles[i] = t; return t;
            }
            public IPagerIndicator getIndicator(Context c) {
                LinePagerIndicator l = new LinePagerIndicator(c);
                l.setMode(LinePagerIndicator.MODE_WRAP_CONTENT); l.setColors(Color.BLUE); return l;
            }
        });
        mi.setNavigator(cn);
        ViewPagerHelper.bind(mi, vp);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.RED, titles[0].getCurrentTextColor());
        titles[2].performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, vp.getCurrentItem());
        assertEquals(Color.RED, titles[2].getCurrentTextColor());
        assertEquals(Color.GRAY, titles[0].getCurrentTextColor());
        System.out.println("titles w " + titles[0].getWidth() + " " + titles[1].getLeft() + " sw " + sw.getWidth() + "x" + sw.getHeight() + " menu " + menu.getLeft());
        // swipe
        long t = 0;
        sw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 50, 0));
        sw.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 250, 50, 0));
        sw.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 50, 0));
        sw.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 50, 0));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("scrollX " + sw.getScrollX());
        assertEquals(200, sw.getScrollX());
        int mx = sw.getWidth() - 100;
        sw.dispatchTouchEvent(MotionEvent.obtain(t, 100, MotionEvent.ACTION_DOWN, mx, 50, 0));
        sw.dispatchTouchEvent(MotionEvent.obtain(t, 110, MotionEvent.ACTION_UP, mx, 50, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(clicked[1]);
        sw.smoothClose();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, sw.getScrollX());
        sw.dispatchTouchEvent(MotionEvent.obtain(t, 200, MotionEvent.ACTION_DOWN, 50, 50, 0));
        sw.dispatchTouchEvent(MotionEvent.obtain(t, 210, MotionEvent.ACTION_UP, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(clicked[0]);
        String[] letter = new String[1];
        ib.setmOnIndexPressedListener(new IndexBar.onIndexPressedListener() {
            public void onIndexPressed(int i, String s) { letter[0] = s; }
            public void onMotionEventEnd() {}
        });
        ib.dispatchTouchEvent(MotionEvent.obtain(t, 300, MotionEvent.ACTION_DOWN, 10, 30, 0));
        assertEquals("B", letter[0]);
        boolean[] ok = new boolean[1];
        V2TIMManager.getInstance().login("1", "sig", new com.tencent.imsdk.v2.V2TIMCallback() {
            public void onSuccess() { ok[0] = true; }
            public void onError(int c, String d) {}
        });
        assertEquals(2, V2TIMManager.getInstance().getLoginStatus());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ok[0]);
        assertEquals(1, V2TIMManager.getInstance().getLoginStatus());
    }
}
