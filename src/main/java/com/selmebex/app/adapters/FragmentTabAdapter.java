package com.selmebex.app.adapters;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * Shows one fragment of a fixed list in a container and hides the others. All fragments are
 * added at once, so each keeps its view while hidden and getCurrentFragment can be used at once.
 */
public class FragmentTabAdapter {

    private final List<Fragment> fragments;
    private final FragmentManager fragmentManager;
    private int currentIndex;
    private OnTabChangeListener onTabChangeListener;

    public FragmentTabAdapter(FragmentActivity activity, List<Fragment> fragments, @IdRes int containerId) {
        this.fragments = fragments;
        this.fragmentManager = activity.getSupportFragmentManager();
        // commitNow throws IllegalStateException once the activity's state is saved, so the
        // adapter must be built during setup.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            ft.add(containerId, fragments.get(i));
            // Fragment 0 stays visible, which matches currentIndex starting at 0.
            if (i != 0) {
                ft.hide(fragments.get(i));
            }
        }
        ft.commitNow();
    }

    /**
     * An index outside the list hides every fragment; the listener still hears it.
     */
    public void setCurrentFragment(int index) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == index) {
                ft.show(fragments.get(i));
            } else {
                ft.hide(fragments.get(i));
            }
        }
        // Allowing state loss lets a tab switch after onSaveInstanceState go through without
        // throwing. The show/hide state may then not survive a restore.
        ft.commitNowAllowingStateLoss();
        currentIndex = index;
        if (onTabChangeListener != null) {
            onTabChangeListener.onTabChanged(index);
        }
    }

    public Fragment getCurrentFragment() {
        return fragments.get(currentIndex);
    }

    public void setOnTabChangeListener(OnTabChangeListener onTabChangeListener) {
        this.onTabChangeListener = onTabChangeListener;
    }

    public interface OnTabChangeListener {
        void onTabChanged(int index);
    }
}
