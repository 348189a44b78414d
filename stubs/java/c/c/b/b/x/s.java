// Stand-in for Material's MonthAdapter (date picker): the day cells of one month for a GridView,
// blank cells first so that day 1 falls under its weekday.
package c.c.b.b.x;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import b.u.z;

import com.google.android.material.datepicker.MaterialCalendarGridView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class s extends BaseAdapter {
    /** Weeks a month can span. */
    public static final int g = 6;

    /** The month shown. */
    public final r b;
    /** The selection the cells are drawn from; may be null. */
    public final d<?> c_4;
    /** The days that were drawn selected last time. */
    public Collection<Long> d;
    private final a_2 constraints;

    public s(r month, d<?> selector, a_2 constraints) {
        this.b = month;
        this.c_4 = selector;
        this.constraints = constraints;
        this.d = selector == null ? Collections.<Long>emptyList() : new ArrayList<>(selector.d());
    }

    @Override
    public int getCount() {
        return b.leadingDays() + b.daysInMonth();
    }

    /** The day at this cell as UTC millis, or null for a blank cell. */
    @Override
    public Long getItem(int position) {
        int dayOfMonth = position - b.leadingDays() + 1;
        if (dayOfMonth < 1 || dayOfMonth > b.daysInMonth()) {
            return null;
        }
        return b.dayMillis(dayOfMonth);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItem(position) != null && constraints.b_4.compareTo(b) <= 0 && b.compareTo(constraints.c_4) <= 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, c.c.b.b.x.g.b(context)));
        cell.setGravity(Gravity.CENTER);
        Long day = getItem(position);
        if (day == null) {
            cell.setText("");
            cell.setSelected(false);
            cell.setBackgroundColor(Color.TRANSPARENT);
            return cell;
        }
        cell.setText(String.valueOf(position - b.leadingDays() + 1));
        boolean selected = c_4 != null && c_4.d().contains(day);
        cell.setSelected(selected);
        cell.setEnabled(isEnabled(position));
        cell.setBackgroundColor(selected ? z.a(context, android.R.attr.colorAccent, Color.LTGRAY) : Color.TRANSPARENT);
        cell.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        return cell;
    }

    /** Redraws the cell of that day, if it is in this month and on screen. */
    public void a(MaterialCalendarGridView grid, long day) {
        int position = -1;
        for (int dayOfMonth = 1; dayOfMonth <= b.daysInMonth(); dayOfMonth++) {
            if (b.dayMillis(dayOfMonth) == day) {
                position = b.leadingDays() + dayOfMonth - 1;
                break;
            }
        }
        if (position < 0 || position < grid.getFirstVisiblePosition() || position > grid.getLastVisiblePosition()) {
            return;
        }
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        if (cell != null) {
            getView(position, cell, grid);
        }
    }
}
