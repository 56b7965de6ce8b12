/*
 * Fragment counterpart of the tab activity base: subclasses supply page fragments and tab titles,
 * and initViews turns them into a ViewPager with a MagicIndicator strip on top. The lists are
 * fetched once and checked for emptiness and equal length before an adapter is chosen by page
 * count and a CommonNavigator is built from the overridable createTitleView and createIndicator.
 * needStatusBar selects between two layouts. getCurrentItem and setCurrentItem let outside code
 * read or move the pager.
 */
package com.dralario.weilian.base;

import android.content.Context;
import android.graphics.Typeface;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.dralario.weilian.R;
import com.dralario.weilian.utils.Utils;
import com.dralario.weilian.widget.DiffSizeTextPagerTitleView;
import com.veldetor.statelayout.StateLayout;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 描述：兼容定制的TabsFragment
 */
public abstract class BaseTabsFragment extends BaseFragment {

    @BindView(R.id.viewPager)
    protected ViewPager mViewPager;
    @BindView(R.id.indicators)
    protected MagicIndicator mIndicator;
    @BindView(R.id.state_layout_tabs_fragment)
    protected StateLayout mStateLayout;
    protected CommonNavigator commonNavigator;

    //Fragment列表
    protected List<Fragment> mFragments;
    //tabs数据
    protected String[] mTabs;

    /**
     * @return 获取当前tabs
     */
    public String[] getTabs() {
        return mTabs;
    }

    @Override
    protected int getLayoutId() {
        // Both layouts must contain the viewPager, indicators and state_layout_tabs_fragment ids,
        // because the binding requires all three; a subclass that overrides needStatusBar to
        // return false gets the no-status-bar variant.
        if (needStatusBar()) {
            return R.layout.fragment_base_tabs;
        }else {
            return R.layout.fragment_base_tabs_no_status_bar;
        }
    }

    @Override
    protected void initViews() {
        // Only null lists are fetched, so presetting mFragments or mTabs keeps them, and repeated
        // initViews calls reuse the same fragment instances.
        if (mFragments == null) {
            //设置Fragments
            mFragments = setFragments();
        }

        if (mTabs == null) {
            //设置tabs
            mTabs = setTabs();
        }

        // createTitleView reads mTabs[index] for each index below mFragments.size(), so 5
        // fragments with 4 titles would index past the array; the early return avoids that but
        // leaves no adapter and no tabs.
        if (Utils.isEmpty(mFragments) || Utils.isEmpty(mTabs) || mFragments.size() != mTabs.length) {
            return;
        }
        //根据个数设置多少页缓存
        PagerAdapter pagerAdapter;
        // The pages are nested children held by getChildFragmentManager rather than by the
        // activity's manager. Pagers with 5 or more pages get AmountsPagerAdapter, and smaller
        // ones get FewPagerAdapter.
        if (mFragments.size() >= 5) {
            //5个及以上
            pagerAdapter = new AmountsPagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,mFragments);
        } else {
            //5个以下
            pagerAdapter = new FewPagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,mFragments);
        }
        mViewPager.setAdapter(pagerAdapter);

        commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdjustMode(setAdjustMode());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                return createTitleView(context, index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return createIndicator(context);
            }
        });
        mIndicator.setNavigator(commonNavigator);
        // The indicator follows swipes through this binding, but onTabSelect fires only from a
        // title click.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    /**
     * 是否需要预留状态栏。需要：返回true，不需要：返回false。默认true
     * @return true/false
     */
    protected boolean needStatusBar() {
        return true;
    }

    /**
     * 创建指示器
     * @param context 上下文
     * @return 指示器对象
     */
    protected IPagerIndicator createIndicator(Context context) {
        // A fixed-width white line, 13dp by 3dp with 1.5dp corners and a 3dp y offset; the two
        // interpolators make its ends move at different rates between tabs.
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 3));
        linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 13));
        linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
        linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
        linePagerIndicator.setColors(getResources().getColor(R.color.white));
        linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
        linePagerIndicator.setYOffset(UIUtil.dip2px(context, 3));
        return linePagerIndicator;
    }

    /**
     * 创建标题View
     * @param context   上下文
     * @param index     头部索引
     * @return          标头布局
     */
    protected IPagerTitleView createTitleView(Context context, final int index) {
        // Normal and selected colors are both white, so selection shows only through the bold face
        // and the size change from 16 to 20.
        DiffSizeTextPagerTitleView simplePagerTitleView = new DiffSizeTextPagerTitleView(context);
        simplePagerTitleView.setText(mTabs[index]);
        simplePagerTitleView.setNormalColor(getResources().getColor(R.color.white));
        simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.white));
        simplePagerTitleView.setNormalFace(Typeface.DEFAULT);
        simplePagerTitleView.setSelectedFace(Typeface.DEFAULT_BOLD);
        simplePagerTitleView.setNormalSize(16);
        simplePagerTitleView.setSelectedSize(20);
        // Uses the index captured when this title was created, moving the pager first and then
        // notifying onTabSelect.
        simplePagerTitleView.setOnClickListener(v -> {
            mViewPager.setCurrentItem(index);
            onTabSelect(index);
        });
        return simplePagerTitleView;
    }

    /**
     * 获取到选择的tab
     * @param position 当前位置
     */
    protected abstract void onTabSelect(int position);

    /**
     * 设置对应的Fragments。不能为空
     * @return Fragments
     */
    protected abstract List<Fragment> setFragments();

    /**
     * 设置tab。不能为空
     * @return tabs
     */
    protected abstract String[] setTabs();

    /**
     * 设置自适应模式
     * @return false居左 true自适应拉伸
     */
    protected abstract boolean setAdjustMode();

    /**
     * @param item 设置当前位置
     */
    public void setCurrentItem(int item) {
        // Public so other code can switch tabs; mViewPager must already be bound when this is
        // called.
        mViewPager.setCurrentItem(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 获取当前位置
     * @return 位置
     */
    public int getCurrentItem() {
        // Returns -1 when mViewPager is null, such as before binding or after unbind clears it, so
        // callers must treat -1 as meaning no page.
        if (mViewPager != null) {
            return mViewPager.getCurrentItem();
        }

        return -1;
    }
}
