package com.selmebex.app.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selmebex.app.fragments.BrandSearchFragment;
import com.selmebex.app.fragments.PatentSearchFragment;

public class TabPageAdapter extends FragmentPagerAdapter {

    /**
     * Passes a null FragmentManager to the superclass, so this adapter cannot serve fragments as
     * it stands.
     */
    protected TabPageAdapter() {
        super(null);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return BrandSearchFragment.newInstance();
        } else {
            return PatentSearchFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
