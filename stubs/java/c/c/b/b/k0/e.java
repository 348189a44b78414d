// Stand-in for Material's TabLayoutMediator: keeps a TabLayout in step with a ViewPager2, with one
// tab per page. A tapped tab turns the pager to its page; a turned page selects its tab.
package c.c.b.b.k0;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public final class e {
    /** Sets up the tab of each page, e.g. its text. */
    public interface b {
        void a(TabLayout.g tab, int position);
    }

    private final TabLayout tabLayout;
    private final ViewPager2 viewPager;
    private final b configurer;
    private boolean attached;

    public e(TabLayout tabLayout, ViewPager2 viewPager, b configurer) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.configurer = configurer;
    }

    /** Attaches: builds the tabs from the pager's adapter and links selection both ways. */
    public void a() {
        if (attached) {
            throw new IllegalStateException("TabLayoutMediator is already attached");
        }
        RecyclerView.f adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("TabLayoutMediator attached before ViewPager2 has an adapter");
        }
        attached = true;
        tabLayout.removeAllTabs();
        for (int position = 0; position < adapter.a(); position++) {
            TabLayout.g tab = tabLayout.newTab();
            configurer.a(tab, position);
            tabLayout.addTab(tab);
        }
        tabLayout.selectTab(tabLayout.getTabAt(viewPager.getCurrentItem()));
        viewPager.addOnPageSelectedListener(position -> tabLayout.selectTab(tabLayout.getTabAt(position)));
        tabLayout.addOnTabSelectedListener(tab -> viewPager.setCurrentItem(tab.getPosition(), true));
    }
}
