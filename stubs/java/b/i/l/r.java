// Stand-in for AndroidX ViewCompat: layout and accessibility helpers over the platform View.
package b.i.l;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import com.gmail.in2horizon.quicktype.R;

import java.util.Objects;

public final class r {
    private static final d HEADING = new d(R.id.tag_accessibility_heading);

    private r() {
    }

    /** Whether the view has been laid out since it was last attached. */
    public static boolean z(View view) {
        return view.isLaidOut();
    }

    /** The accessibility-heading property. */
    public static d a() {
        return HEADING;
    }

    /** Gives the view a delegate that reports the heading tag, unless it has a delegate already. */
    public static void o(View view) {
        // Before API 29 a view's delegate cannot be read back, so one is set there unconditionally.
        if (Build.VERSION.SDK_INT >= 29 && view.getAccessibilityDelegate() != null) {
            return;
        }
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (Boolean.TRUE.equals(HEADING.b(host))) {
                    info.getExtras().putBoolean("heading", true);
                }
            }
        });
    }

    /** Tells accessibility services that the view's content changed (changeType as in AccessibilityEvent). */
    public static void c(View view, int changeType) {
        AccessibilityManager manager = (AccessibilityManager) view.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (manager == null || !manager.isEnabled()) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent != null) {
            parent.notifySubtreeAccessibilityStateChanged(view, view, changeType);
        }
    }

    /** A boolean accessibility property: set on the platform where it has one, else kept in a view tag. */
    public static final class d {
        /** The tag key used where the platform lacks the property. */
        public final int a;

        d(int tagKey) {
            this.a = tagKey;
        }

        /** Whether the platform has the property. */
        public boolean b() {
            return Build.VERSION.SDK_INT >= 28;
        }

        /** Sets the property on the platform view. */
        public void a(View view, Object value) {
            view.setAccessibilityHeading((Boolean) value);
        }

        /** Whether the tag fallback applies. */
        public boolean a() {
            return Build.VERSION.SDK_INT >= 19;
        }

        /** Whether going from the old to the new value is a change. */
        public boolean a(Object oldValue, Object newValue) {
            return !Objects.equals(oldValue, newValue);
        }

        /** The value kept in the view's tag. */
        public Object b(View view) {
            return view.getTag(a);
        }
    }
}
