// Stand-in for MZBannerView (not served): a ViewPager of pages made by holders, with
// indicator dots, looping auto-play and page clicks.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MZBannerView<T> extends RelativeLayout {
    private static final int COPIES = 1000;
    private final ViewPager pager;
    private final RelativeLayout dotsWrap;
    private final LinearLayout dots;
    private List<T> data = new ArrayList<>();
    private MZHolderCreator<? extends MZViewHolder> creator;
    private BannerPageClickListener clickListener;
    private boolean canLoop = true, playing;
    private int delay = 3000, unselectRes, selectRes;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!playing || !looping()) return;
            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            postDelayed(this, delay);
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The pager shows one full-width page at a time, where the library by default shows the
        // neighbouring pages at the sides in its MZ mode.
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dotsWrap = new RelativeLayout(context);
        dots = new LinearLayout(context);
        dotsWrap.addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(dotsWrap, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markDot(position);
            }
        });
    }

    public void setIndicatorVisible(boolean visible) {
        dotsWrap.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setIndicatorRes(int unSelectRes, int selectRes) {
        unselectRes = unSelectRes;
        this.selectRes = selectRes;
        buildDots();
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setDelayedTime(int delayedTime) {
        delay = delayedTime;
    }

    public LinearLayout getIndicatorContainer() {
        return dots;
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        clickListener = listener;
    }

    public void setPages(List<T> datas, MZHolderCreator<? extends MZViewHolder> holderCreator) {
        pause();
        data = datas == null ? new ArrayList<>() : datas;
        creator = holderCreator;
        pager.setAdapter(new Pages());
        pager.setCurrentItem(looping() ? data.size() * (COPIES / 2) : 0, false);
        buildDots();
    }

    public void start() {
        pause();
        if (!looping()) return;
        playing = true;
        postDelayed(next, delay);
    }

    public void pause() {
        playing = false;
        removeCallbacks(next);
    }

    private boolean looping() {
        return canLoop && data.size() > 1;
    }

    private void buildDots() {
        dots.removeAllViews();
        // No dots are drawn until setIndicatorRes gives both images, where the library starts with
        // its own default dot drawables.
        if (selectRes == 0 || unselectRes == 0) return;
        int p = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < data.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(p, p, p, p);
            dots.addView(dot);
        }
        markDot(pager.getCurrentItem());
    }

    private void markDot(int position) {
        int n = dots.getChildCount();
        if (n == 0) return;
        for (int i = 0; i < n; i++) {
            ((ImageView) dots.getChildAt(i)).setImageResource(i == position % n ? selectRes : unselectRes);
        }
    }

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return looping() ? data.size() * COPIES : data.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final int index = position % data.size();
            MZViewHolder<T> holder = creator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), index, data.get(index));
            view.setOnClickListener(v -> {
                if (clickListener != null) clickListener.onPageClick(v, index);
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
