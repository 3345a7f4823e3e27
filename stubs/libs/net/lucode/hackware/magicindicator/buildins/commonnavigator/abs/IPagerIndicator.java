// Stand-in for MagicIndicator (not served): the view drawn under the tabs; it follows the page
// position over the given tab views.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {
    /**
     * The library gives indicators PositionData, not tab views, and also reports selection and
     * scroll state.
     */
    void onTabsChanged(List<View> tabs);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
