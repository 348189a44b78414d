package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gmail.in2horizon.quicktype.QAppllication;
import com.gmail.in2horizon.quicktype.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdFragment extends Fragment {

    public AdView adView;

    public AdFragment(AdView view) {
        this.adView = view;
    }

    /** Used by the platform to restore the fragment; the view is then the application's. */
    public AdFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is 20% taller than the value from AdSize.BANNER.getHeightInPixels. For
        // example, 50 px gives a height
        // of 60 px.
        double heightPx = AdSize.BANNER.getHeightInPixels(getContext());
        double heightSpace = heightPx * 1.2;
        View adVertical = this.getLayoutInflater().inflate(R.layout.mad_container, container, false);
        adVertical.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) heightSpace)
        );

        if (adView == null) {
            adView = ((QAppllication) requireActivity().getApplication()).getAdView();
        }
        LinearLayout adLayout = adVertical.findViewById(R.id.adview_container);
        final TextView adbox_text = adLayout.findViewById(R.id.ad_textView);

        // On onAdLoaded() the placeholder text is removed. The tag is set to true on the shared
        // adView, so
        // later instances of this fragment know the ad has loaded.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adLayout.removeView(adbox_text);
                adView.setTag(true);
            }
        });

        //If the ad has already loaded, remove the placeholder text.
        Boolean loaded = (Boolean) adView.getTag();
        if (loaded != null && loaded.booleanValue()) {
            adLayout.removeView(adbox_text);
        }

        // A view can have only one parent, so adView is detached from its previous container
        // before it is added here. That previous parent must be a LinearLayout.
        LinearLayout parent = (LinearLayout) adView.getParent();
        if (parent != null) parent.removeView(adView);
        adLayout.addView(adView);
        return adVertical;
    }
}
