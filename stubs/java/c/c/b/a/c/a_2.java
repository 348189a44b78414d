// Stand-in for the Play services IObjectWrapper: a binder interface for an object handed across
// processes.
package c.c.b.a.c;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface a_2 extends IInterface {

    /** The local side: a binder that carries the interface. */
    abstract class a_3 extends Binder implements a_2 {
        static final String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

        public a_3() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** The interface of the binder: null for null, the local object if it is one, else a proxy. */
        public static a_2 a(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof a_2) {
                return (a_2) local;
            }
            return new Proxy(binder);
        }

        /** The remote side: wraps a binder from another process. */
        private static final class Proxy implements a_2 {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
