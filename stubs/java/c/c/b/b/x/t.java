// Stand-in for Material's day-click handler of a month page: a tap on a day tells the calendar's
// day listener that day's millis.
package c.c.b.b.x;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.material.datepicker.MaterialCalendarGridView;

public final class t implements AdapterView.OnItemClickListener {
    private final u pages;
    private final MaterialCalendarGridView grid;

    public t(u pages, MaterialCalendarGridView grid) {
        this.pages = pages;
        this.grid = grid;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        s month = grid.getAdapter();
        if (month == null) {
            return;
        }
        Long day = month.getItem(position);
        if (day != null && pages.f_3 != null) {
            pages.f_3.a(day);
        }
    }
}
