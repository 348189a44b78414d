// Stand-in for the Material library's R: the resources the date picker and the elevation overlay
// read, as this app's R values.
package com.google.android.material;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int elevationOverlayEnabled = com.gmail.in2horizon.quicktype.R.attr.elevationOverlayEnabled;
        public static final int elevationOverlayColor = com.gmail.in2horizon.quicktype.R.attr.elevationOverlayColor;
        public static final int colorSurface = com.gmail.in2horizon.quicktype.R.attr.colorSurface;

        private attr() {
        }
    }

    public static final class dimen {
        public static final int mtrl_calendar_day_height = com.gmail.in2horizon.quicktype.R.dimen.mtrl_calendar_day_height;

        private dimen() {
        }
    }

    public static final class id {
        public static final int month_title = com.gmail.in2horizon.quicktype.R.id.month_title;
        public static final int month_grid = com.gmail.in2horizon.quicktype.R.id.month_grid;

        private id() {
        }
    }

    public static final class layout {
        public static final int mtrl_calendar_month_labeled = com.gmail.in2horizon.quicktype.R.layout.mtrl_calendar_month_labeled;

        private layout() {
        }
    }
}
