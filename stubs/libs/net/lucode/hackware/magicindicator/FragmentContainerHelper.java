// Stand-in for MagicIndicator (not served): selects tabs of the attached indicators without a
// ViewPager.
package net.lucode.hackware.magicindicator;

import java.util.ArrayList;
import java.util.List;

public class FragmentContainerHelper {
    private final List<MagicIndicator> indicators = new ArrayList<>();
    private int selected;

    public FragmentContainerHelper() {
    }

    public void attachMagicIndicator(MagicIndicator indicator) {
        indicators.add(indicator);
    }

    public void handlePageSelected(int selectedIndex) {
        if (selectedIndex == selected) return;
        selected = selectedIndex;
        // Tabs jump here; the library's helper animates the indicator over to the new tab.
        for (MagicIndicator m : indicators) m.onPageSelected(selectedIndex);
    }
}
