/*
 * When the ad metadata changes, reads the metadata Bundle through the adapter's zzb object and
 * passes it to the a method of its zza object, doing nothing unless both objects are non-null.
 */
package app.ads.bridge;

import android.os.Bundle;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.reward.AdMetadataListener;

public final class BannerLoadedHandler extends AdMetadataListener {
   public final AbstractAdViewAdapter adapter;

   public BannerLoadedHandler(AbstractAdViewAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public final void onAdMetadataChanged() {
      if(AbstractAdViewAdapter.zzb(this.adapter) != null && AbstractAdViewAdapter.zza(this.adapter) != null) {
         Bundle bundle = AbstractAdViewAdapter.zzb(this.adapter).metadata.getAdMetadata();
         AbstractAdViewAdapter.zza(this.adapter).a(bundle);
      }

   }
}
