/*
 * Shows the color themes in a two-page swipeable pager, reusing the tutorial layout's pager and
 * tab strip. ColorPagerAdapter builds a new ColorThemeFragment for each page and passes the page
 * index in its arguments under "pos".
 */
package com.gmail.in2horizon.quicktype.preferences;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.settings.ColorThemeFragment;

import com.gmail.in2horizon.quicktype.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public class ColorActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tutorial_view);

        ViewPager2 viewPager = findViewById(R.id.manual_pager);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new ColorPagerAdapter(this));

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // Tabs are left blank; the strip only marks which of the two pages is showing.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> { }).attach();
    }

    /**
     * The page index travels in the arguments Bundle, because a FragmentStateAdapter's fragments
     * can be recreated by the framework through the no-argument constructor.
     */
    public class ColorPagerAdapter extends FragmentStateAdapter {
        public ColorPagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public int getItemCount() {
            // Two pages; with the pos*2 and pos*2+1 rule these cover theme indexes 0 to 3.
            return 2;
        }

        @Override
        public Fragment createFragment(int position) {
            // ColorThemeFragment shows themes pos*2 and pos*2+1.
            Fragment page = new ColorThemeFragment();
            Bundle args = new Bundle();
            args.putInt("pos", position);
            page.setArguments(args);
            return page;
        }
    }
}
