/*
 * Builds the fragments for a two-page FragmentPagerAdapter; position 0 gets BrandSearchFragment
 * and every other position gets PatentSearchFragment.
 */
package com.selmebex.app.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selmebex.app.fragments.BrandSearchFragment;
import com.selmebex.app.fragments.PatentSearchFragment;

public class TabPageAdapter extends FragmentPagerAdapter {

    /**
     * The two tabs of SearchMainActivity: 0 trademark search, 1 patent search.
     */
    public TabPageAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * FragmentPagerAdapter calls this only when the FragmentManager does not already hold the
     * fragment for a position, so each call builds a fresh instance.
     */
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
