package app.ads.bridge;

import android.os.Bundle;

import c.c.b.a.a.a0.a_2;
import c.c.b.a.e.a.kh;

import com.google.ads.mediation.AbstractAdViewAdapter;

public final class BannerLoadedHandler extends a_2 {
   public final AbstractAdViewAdapter adapter;

   public BannerLoadedHandler(AbstractAdViewAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public final void P() {
      // Both adapter values must be non-null. Otherwise this callback does nothing.
      if(AbstractAdViewAdapter.zzb(this.adapter) != null && AbstractAdViewAdapter.zza(this.adapter) != null) {
         Bundle bundle = AbstractAdViewAdapter.zzb(this.adapter).a.a();
         ((kh)AbstractAdViewAdapter.zza(this.adapter)).a(bundle);
      }

   }
}
