// Stand-in for Material's TabLayoutMediator: keeps a TabLayout in step with a ViewPager2, with one
// tab per page. A tapped tab turns the pager to its page; a turned page selects its tab.
package com.google.android.material.tabs;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public final class TabLayoutMediator {
    /** Sets up the tab of each page, e.g. its text. */
    public interface TabConfigurationStrategy {
        void onConfigureTab(TabLayout.Tab tab, int position);
    }

    private final TabLayout tabLayout;
    private final ViewPager2 viewPager;
    private final TabConfigurationStrategy configurer;
    private boolean attached;

    public TabLayoutMediator(TabLayout tabLayout, ViewPager2 viewPager, TabConfigurationStrategy configurer) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.configurer = configurer;
    }

    /** Attaches: builds the tabs from the pager's adapter and links selection both ways. */
    public void attach() {
        if (attached) {
            throw new IllegalStateException("TabLayoutMediator is already attached");
        }
        RecyclerView.Adapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("TabLayoutMediator attached before ViewPager2 has an adapter");
        }
        attached = true;
        tabLayout.removeAllTabs();
        // Tabs are built only once, at attach; Material's mediator by default also rebuilds them
        // when the adapter's data changes, which this stub never does.
        for (int position = 0; position < adapter.getItemCount(); position++) {
            TabLayout.Tab tab = tabLayout.newTab();
            configurer.onConfigureTab(tab, position);
            tabLayout.addTab(tab);
        }
        tabLayout.selectTab(tabLayout.getTabAt(viewPager.getCurrentItem()));
        viewPager.addOnPageSelectedListener(position -> tabLayout.selectTab(tabLayout.getTabAt(position)));
        tabLayout.addOnTabSelectedListener(tab -> viewPager.setCurrentItem(tab.getPosition(), true));
    }
}
