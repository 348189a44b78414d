/*
 * Hosts the tutorial pages in a swipeable pager with a tab strip. The activity closes itself when
 * the tutorial reports completion through the OnTutorialDoneListener callback.
 */
package com.gmail.in2horizon.quicktype.manual;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import app.tutorial.OnTutorialDoneListener;
import app.tutorial.TutorialAdapter;

import com.gmail.in2horizon.quicktype.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public class ManualActivity extends AppCompatActivity implements OnTutorialDoneListener {
    @Override
    public void onDone() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tutorial_view);

        ViewPager2 viewPager = findViewById(R.id.manual_pager);
        // Keeps two pages on each side of the current one alive, so neighbouring tutorial pages
        // are built before the user swipes to them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new TutorialAdapter(this));

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // The tab configurator leaves every tab blank, so the strip only marks page positions;
        // attach() keeps tab selection and paging in step.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> { }).attach();
    }
}
