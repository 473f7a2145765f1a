/*
 * A horizontal scroll view holding one row of equal-width ImageButtons, one per adapter page, with
 * an underline drawn in onDraw. setViewPager builds the tabs and registers an inner listener on
 * the pager. That listener tracks the current position and scroll offset, slides the underline as
 * pages move, marks the selected tab, and forwards every event to the delegate. The delegate is
 * read on each event, so it can be set before or after setViewPager.
 */
package com.elrolia.emoji.keyboard.ui.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.elrolia.emoji.keyboard.utils.ScreenUtils;

/**
 * The tab row over an emoji panel's pager: one tab per page showing the icon its adapter gives
 * (PagerTabIconProvider), the current tab selected and underlined in the indicator colour. A tap
 * on a tab opens its page; the pager's page changes also reach the listener set with
 * setOnPageChangeListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** Implemented by the pager's adapter: the icon (a Drawable) of each page's tab. */
    public interface PagerTabIconProvider {
        /**
         * setViewPager casts the returned Object to Drawable, so anything else fails with
         * ClassCastException.
         */
        Object getPageIcon(int position);
    }

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegateListener;
    /**
     * Index of the tab the underline starts from. With currentOffset, from 0 to 1, it places the
     * underline partway toward the next tab.
     */
    private int currentPosition;
    private float currentOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport stretches the tab row to the view's width, so the weight-1 tabs share it
        // evenly.
        setFillViewport(true);
        // View groups skip onDraw by default; without this the underline would never be drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = ScreenUtils.dpToPx(context, 2);
        // The underline stays invisible until setIndicatorColor is called.
        indicatorPaint.setColor(Color.TRANSPARENT);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegateListener = listener;
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.addOnPageChangeListener(new PageListener());
        PagerAdapter adapter = pager.getAdapter();
        tabsContainer.removeAllViews();
        // The adapter must implement PagerTabIconProvider, or the cast below throws. The tabs are
        // rebuilt from scratch on each call.
        for (int i = 0; i < adapter.getCount(); i++) {
            ImageButton tab = new ImageButton(getContext());
            tab.setImageDrawable((Drawable) ((PagerTabIconProvider) adapter).getPageIcon(i));
            tab.setBackgroundColor(Color.TRANSPARENT);
            tab.setPadding(0, 0, 0, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Uses the pager's current page, so a pager already moved off page 0 starts with the right
        // tab selected.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        currentPosition = position;
        currentOffset = 0f;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing when the position has no tab, as before setViewPager or when the adapter
        // has no pages.
        if (currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Mid-swipe both edges move linearly toward the next tab. On page 1 at offset 0.25, with
        // tabs spanning 100–200 and 200–300, the underline spans 125–225.
        if (currentOffset > 0f && currentPosition + 1 < tabsContainer.getChildCount()) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        // The bar is indicatorHeight tall (2dp converted to pixels) and lies along the strip's
        // bottom edge.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Only position and offset change here; which tab is selected changes in
            // onPageSelected.
            currentPosition = position;
            currentOffset = positionOffset;
            invalidate();
            if (delegateListener != null) {
                delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            select(position);
            if (delegateListener != null) {
                delegateListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegateListener != null) {
                delegateListener.onPageScrollStateChanged(state);
            }
        }
    }
}
