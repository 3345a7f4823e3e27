/*
 * Builds a vertical layout: a 44 dp tab bar on top, then a frame that stacks the page content, a
 * dimming mask that closes the menu when tapped, and the panel holder. setupDropDownMenu creates
 * the tabs and panels, a tab tap runs switchMenu, and closeMenu hides everything again. The field
 * current, which is -1 while closed, is the state all of these share. The listener is told about
 * each open and each close.
 */
package com.raldevan.base.app.view.dropmenux;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs, each opening its panel (matched by index) over a dimmed mask. Children declared
 * in XML stay below the tabs as the page content, under the mask and panels.
 */
public class DropDownMenuX extends LinearLayout {

    private static final int TEXT_NORMAL = Color.parseColor("#333333");
    private static final int TEXT_SELECTED = Color.parseColor("#F24E4E");

    private final LinearLayout tabBar;
    private final FrameLayout container;
    private final View mask;
    private final FrameLayout popupLayout;
    private final List<TextView> tabs = new ArrayList<>();
    private final List<View> popups = new ArrayList<>();
    /**
     * Index of the open tab, or -1 when no panel is open; isShowing, switchMenu and closeMenu all
     * test this sentinel.
     */
    private int current = -1;
    private OnMenuStateChangeListener listener;

    public interface OnMenuStateChangeListener {
        void onMenuShow(int tabPosition);

        void onMenuClose();
    }

    public DropDownMenuX(Context context) {
        this(context, null);
    }

    public DropDownMenuX(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownMenuX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        tabBar = new LinearLayout(context);
        tabBar.setBackgroundColor(Color.WHITE);
        // 44 dp converted to pixels, for example 132 px at density 3.
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (44 * getResources().getDisplayMetrics().density)));
        container = new FrameLayout(context);
        // Weight 1 gives the frame all the height the tab bar leaves over.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f));
        mask = new View(context);
        mask.setBackgroundColor(0x88000000);
        mask.setVisibility(GONE);
        mask.setOnClickListener(v -> closeMenu());
        // The mask is added before the panel holder, so the panel draws above the dimming in the
        // frame's child order.
        container.addView(mask, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        popupLayout = new FrameLayout(context);
        popupLayout.setBackgroundColor(Color.WHITE);
        popupLayout.setVisibility(GONE);
        container.addView(popupLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // After inflation the children are tabBar, container, then the XML children. Each pass
        // moves child 2 into container at index i. With XML children a and b, container ends as a,
        // b, mask, panel holder, so the XML order is kept and the content sits under the mask. The
        // loop stops when only the first two children remain.
        for (int i = 0; getChildCount() > 2; i++) {
            View child = getChildAt(2);
            removeViewAt(2);
            container.addView(child, i, child.getLayoutParams());
        }
    }

    /** One tab per text; popupViews.get(i) opens under tab i. */
    public void setupDropDownMenu(List<String> tabTexts, List<View> popupViews) {
        // Clears the views and lists of any earlier setup and resets current, so the menu can be
        // built again.
        tabBar.removeAllViews();
        popupLayout.removeAllViews();
        tabs.clear();
        popups.clear();
        current = -1;
        for (int i = 0; i < tabTexts.size(); i++) {
            // Copied into a final local so that each click lambda keeps its own tab index.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTextColor(TEXT_NORMAL);
            tab.setText(tabTexts.get(i));
            tab.setOnClickListener(v -> switchMenu(index));
            // Width 0 with weight 1 splits the bar evenly; three tabs each get a third.
            tabBar.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            tabs.add(tab);
        }
        for (View popup : popupViews) {
            // Panels start hidden; switchMenu shows only the one whose index matches the open tab.
            popup.setVisibility(GONE);
            popupLayout.addView(popup, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            popups.add(popup);
        }
    }

    private void switchMenu(int index) {
        // Tapping the tab that is already open works as a toggle and closes the menu.
        if (current == index) {
            closeMenu();
            return;
        }
        // When another tab was open, its panel and highlight are reset before switching, and the
        // mask stays up.
        if (current != -1) {
            popups.get(current).setVisibility(GONE);
            tabs.get(current).setTextColor(TEXT_NORMAL);
        }
        current = index;
        // A tab with no panel at its index still gets the highlight and the mask, but no panel is
        // shown.
        if (index < popups.size()) {
            popups.get(index).setVisibility(VISIBLE);
        }
        tabs.get(index).setTextColor(TEXT_SELECTED);
        mask.setVisibility(VISIBLE);
        popupLayout.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onMenuShow(index);
        }
    }

    public void setTabText(List<String> tabTexts) {
        // Updates only as many tabs as both lists cover; extra texts or extra tabs are left
        // unchanged.
        for (int i = 0; i < tabs.size() && i < tabTexts.size(); i++) {
            tabs.get(i).setText(tabTexts.get(i));
        }
    }

    /** Marks tab index as filtered: highlighted text with iconRes on its right. */
    public void setMenuTabSelected(int index, int iconRes) {
        // Does not touch current; a later switchMenu or closeMenu on this tab sets its text colour
        // back to normal.
        tabs.get(index).setTextColor(TEXT_SELECTED);
        tabs.get(index).setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0);
    }

    public void setMenuTab(int index, boolean selected) {
        tabs.get(index).setTextColor(selected ? TEXT_SELECTED : TEXT_NORMAL);
        // Also removes any icon that setMenuTabSelected set.
        tabs.get(index).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /** Closes the open panel; does nothing when none is open. */
    public void closeMenu() {
        if (current == -1) {
            return;
        }
        if (current < popups.size()) {
            popups.get(current).setVisibility(GONE);
        }
        // The closed tab's colour goes back to normal, even if setMenuTabSelected had highlighted
        // it.
        tabs.get(current).setTextColor(TEXT_NORMAL);
        current = -1;
        mask.setVisibility(GONE);
        popupLayout.setVisibility(GONE);
        if (listener != null) {
            listener.onMenuClose();
        }
    }

    public boolean isShowing() {
        return current != -1;
    }

    public void setOnMenuStateChangeListener(OnMenuStateChangeListener listener) {
        this.listener = listener;
    }
}
