package app.settings;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.gmail.in2horizon.quicktype.QAppllication;
import com.gmail.in2horizon.quicktype.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class SettingsContainerFragment extends Fragment {

    //Ad view shared with the application.
    public AdView adView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return this.getLayoutInflater().inflate(R.layout.preferences_container, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        //Ad part of container
        Context context = getContext();
        if(context!=null) {
            //Reuse the ad view stored in the application, create and store it otherwise.
            QAppllication globalContext = (QAppllication) ((Activity) context).getApplication();
            adView = globalContext.getAdView();
            if(adView==null){
                // Built on the application, which keeps it, so it holds no activity.
                adView = new AdView(globalContext);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(getString(R.string.madId));

                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest corAd = new AdRequest(builder);
                adView.loadAd(corAd);
                globalContext.setAdView(adView);
            }
        }
        //Fragments part of container. After a configuration change they are restored, not added.
        if(savedInstanceState!=null) return;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Fragment pref_f = new SettingsFragment();
        transaction.add(R.id.preference_fragment_container, pref_f, null);
        Fragment ad_f = new AdFragment(adView);
        transaction.add(R.id.ad_fragment_container, ad_f, null);
        transaction.commit();
    }

    @Override
    public void onStart(){
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest corAd = new AdRequest(builder);
        adView.loadAd(corAd);
        super.onStart();
    }
}
