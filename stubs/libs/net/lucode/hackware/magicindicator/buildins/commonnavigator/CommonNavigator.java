// Stand-in for MagicIndicator (not served): a row of titles with an indicator under them;
// adjust mode spreads the titles over the width, otherwise they keep their widths and scroll.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout {
    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT, WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private final List<IPagerTitleView> titles = new ArrayList<>();
    private final List<View> tabs = new ArrayList<>();
    private IPagerIndicator indicator;
    private HorizontalScrollView scroll;
    private int selected, state = ViewPager.SCROLL_STATE_IDLE;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // Unlike the library, a new adapter takes effect only at the next build(), and no data-set
        // observer rebuilds the titles when the data changes.
        this.adapter = adapter;
    }

    public void build() {
        removeAllViews();
        titles.clear();
        tabs.clear();
        scroll = null;
        if (adapter == null) return;
        Context c = getContext();
        FrameLayout box = new FrameLayout(c);
        LinearLayout row = new LinearLayout(c);
        for (int i = 0, n = adapter.getCount(); i < n; i++) {
            IPagerTitleView t = adapter.getTitleView(c, i);
            row.addView((View) t, adjustMode ? new LinearLayout.LayoutParams(0, MATCH, 1f) : new LinearLayout.LayoutParams(WRAP, MATCH));
            titles.add(t);
            tabs.add((View) t);
        }
        box.addView(row, new LayoutParams(adjustMode ? MATCH : WRAP, MATCH));
        indicator = adapter.getIndicator(c);
        if (indicator != null) {
            indicator.onTabsChanged(tabs);
            box.addView((View) indicator, new LayoutParams(MATCH, MATCH));
        }
        if (adjustMode) {
            addView(box, new LayoutParams(MATCH, MATCH));
        } else {
            scroll = new HorizontalScrollView(c);
            scroll.setHorizontalScrollBarEnabled(false);
            scroll.addView(box, new LayoutParams(WRAP, MATCH));
            addView(scroll, new LayoutParams(MATCH, MATCH));
        }
        int s = selected;
        selected = -1;
        onPageSelected(Math.min(s, titles.size() - 1));
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        int n = titles.size();
        // The direction flag is always true here, where the library passes whether the scroll
        // moves left to right.
        if (position >= 0 && position < n) titles.get(position).onLeave(position, n, positionOffset, true);
        if (position + 1 < n) titles.get(position + 1).onEnter(position + 1, n, positionOffset, true);
    }

    public void onPageSelected(int position) {
        int n = titles.size();
        if (position < 0 || position >= n) return;
        selected = position;
        for (int i = 0; i < n; i++) {
            if (i == position) titles.get(i).onSelected(i, n);
            else titles.get(i).onDeselected(i, n);
        }
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (indicator != null) indicator.onPageScrolled(position, 0f, 0);
            settle();
        }
        if (scroll != null) {
            final View tab = tabs.get(position);
            scroll.post(() -> scroll.smoothScrollTo(tab.getLeft() + tab.getWidth() / 2 - scroll.getWidth() / 2, 0));
        }
    }

    public void onPageScrollStateChanged(int state) {
        this.state = state;
        if (state == ViewPager.SCROLL_STATE_IDLE) settle();
    }

    private void settle() {
        for (int i = 0, n = titles.size(); i < n; i++) {
            if (i == selected) titles.get(i).onEnter(i, n, 1f, true);
            else titles.get(i).onLeave(i, n, 1f, true);
        }
    }
}
