// Stand-in for com.google.android.material.tabs.TabLayout: a row of tab indicators, one selected at
// a time; tapping an indicator selects its tab and selection listeners are told.
package com.google.android.material.tabs;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static class Tab {
        public TabLayout parent;
        public View view;
        public int position = -1;
        public CharSequence text;

        public Tab setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public int getPosition() {
            return position;
        }

        public boolean isSelected() {
            return parent != null && parent.selected == this;
        }

        public void select() {
            if (parent == null) throw new IllegalArgumentException("Tab not attached to a TabLayout");
            parent.selectTab(this);
        }
    }

    public final List<Tab> tabs = new ArrayList<>();
    public final List<OnTabSelectedListener> listeners = new ArrayList<>();
    public Tab selected;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public Tab newTab() {
        final Tab tab = new Tab();
        tab.parent = this;
        // Each tab shows as a plain coloured square and its text is never displayed, unlike the
        // library's labelled tab views.
        tab.view = new View(getContext());
        tab.view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tab.select();
            }
        });
        return tab;
    }

    public void addTab(Tab tab) {
        // The first tab added becomes the selected one.
        addTab(tab, tabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        int size = (int) (10 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(size, size);
        lp.setMargins(size / 2, size / 2, size / 2, size / 2);
        // Nothing checks that the tab came from this layout's newTab; the library throws
        // IllegalArgumentException for a foreign tab.
        tab.position = tabs.size();
        tabs.add(tab);
        addView(tab.view, lp);
        paint(tab);
        if (setSelected) selectTab(tab);
    }

    public void removeAllTabs() {
        removeAllViews();
        for (Tab tab : tabs) tab.position = -1;
        tabs.clear();
        selected = null;
    }

    public Tab getTabAt(int index) {
        return (index < 0 || index >= tabs.size()) ? null : tabs.get(index);
    }

    public int getTabCount() {
        return tabs.size();
    }

    public int getSelectedTabPosition() {
        return selected != null ? selected.position : -1;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    public void selectTab(Tab tab) {
        Tab old = selected;
        if (old == tab) {
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabReselected(tab);
            return;
        }
        selected = tab;
        if (old != null) paint(old);
        if (tab != null) paint(tab);
        // Each listener gets onTabUnselected then onTabSelected in turn; the library tells every
        // listener of the unselect before any of the select.
        for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
            if (old != null) l.onTabUnselected(old);
            if (tab != null) l.onTabSelected(tab);
        }
    }

    private void paint(Tab tab) {
        tab.view.setBackgroundColor(tab.isSelected() ? Color.rgb(0x5b, 0x4f, 0xd8) : Color.rgb(0xc8, 0xc6, 0xd8));
    }
}
