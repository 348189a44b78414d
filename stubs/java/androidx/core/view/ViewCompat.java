// Stand-in for AndroidX ViewCompat: layout and accessibility helpers over the platform View.
package androidx.core.view;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import com.gmail.in2horizon.quicktype.R;

import java.util.Objects;

public final class ViewCompat {
    private static final AccessibilityViewProperty HEADING = new AccessibilityViewProperty(R.id.tag_accessibility_heading);

    private ViewCompat() {
    }

    /** Whether the view has been laid out since it was last attached. */
    public static boolean isLaidOut(View view) {
        return view.isLaidOut();
    }

    /** The accessibility-heading property. */
    public static AccessibilityViewProperty accessibilityHeadingProperty() {
        return HEADING;
    }

    /** Gives the view a delegate that reports the heading tag, unless it has a delegate already. */
    public static void ensureAccessibilityDelegateCompat(View view) {
        // Before API 29 a view's delegate cannot be read back, so one is set there unconditionally.
        if (Build.VERSION.SDK_INT >= 29 && view.getAccessibilityDelegate() != null) {
            return;
        }
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (Boolean.TRUE.equals(HEADING.getTagValue(host))) {
                    info.getExtras().putBoolean("heading", true);
                }
            }
        });
    }

    /** Tells accessibility services that the view's content changed (changeType as in AccessibilityEvent). */
    public static void notifyViewAccessibilityStateChangedIfNeeded(View view, int changeType) {
        // The stub only notifies the parent, so a view with no parent gets nothing. AndroidX also
        // sends accessibility events itself for live regions and for views that have a pane title.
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
    public static final class AccessibilityViewProperty {
        /** The tag key used where the platform lacks the property. */
        public final int tagKey;

        AccessibilityViewProperty(int tagKey) {
            this.tagKey = tagKey;
        }

        /** Whether the platform has the property. */
        public boolean frameworkAvailable() {
            return Build.VERSION.SDK_INT >= 28;
        }

        /** Sets the property on the platform view. */
        public void frameworkSet(View view, Object value) {
            view.setAccessibilityHeading((Boolean) value);
        }

        /** Whether the tag fallback applies. */
        public boolean tagFallbackAvailable() {
            return Build.VERSION.SDK_INT >= 19;
        }

        /** Whether going from the old to the new value is a change. */
        public boolean shouldUpdate(Object oldValue, Object newValue) {
            // Null and false count as different here, while AndroidX's heading property treats
            // null as false when comparing.
            return !Objects.equals(oldValue, newValue);
        }

        /** The value kept in the view's tag. */
        public Object getTagValue(View view) {
            return view.getTag(tagKey);
        }
    }
}
