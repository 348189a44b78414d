package c.c.b.b.x;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.MaterialCalendarGridView;

import java.util.Collection;
import java.util.Iterator;

/**
 * Adapter with one page per position. Count, ids and page lookup all go through d_3, so positions
 * must agree with d_3.b_4.b(int).
 */
public class u extends RecyclerView.f {
    public final Context c_4;
    public final g.f f_3;
    public final c.c.b.b.x.a_2 d_3;
    public final int g_2;
    public final d<?> e;

    public static class a_2 extends RecyclerView.c0 {
        public final MaterialCalendarGridView u;
        public final TextView t;

        public a_2(LinearLayout linearLayout, boolean showTitle) {
            super(linearLayout);
            this.t = (TextView) linearLayout.findViewById(c.c.b.b.f.month_title);
            View view = this.t;
            // Set the view property on the title, directly or through its tag
            b.i.l.r.d viewProperty = b.i.l.r.a();
            if (viewProperty.b()) {
                viewProperty.a(view, (Object) true);
            } else if (viewProperty.a()) {
                if (viewProperty.a(viewProperty.b(view), (Object) true)) {
                    b.i.l.r.o(view);
                    view.setTag(viewProperty.a, true);
                    b.i.l.r.c(view, 0);
                }
            }
            this.u = (MaterialCalendarGridView) linearLayout.findViewById(c.c.b.b.f.month_grid);
            // The title is kept only when showTitle is true. Otherwise it is set to GONE (8), so
            // it takes no space.
            if (showTitle) {
                return;
            }
            this.t.setVisibility(8);
        }
    }

    public u(Context context, d<?> dateSelector, c.c.b.b.x.a_2 constraints, g.f listener) {
        r firstPage = constraints.b_4;
        r lastPage = constraints.c_4;
        r currentPage = constraints.e;
        // compareTo > 0 rejects only strict ordering errors, so currentPage may equal firstPage or
        // lastPage.
        if (firstPage.compareTo(currentPage) > 0) {
            throw new IllegalArgumentException("firstPage cannot be after currentPage");
        }
        if (currentPage.compareTo(lastPage) > 0) {
            throw new IllegalArgumentException("currentPage cannot be after lastPage");
        }
        int rows = s.g;
        // The page height is s.g rows at g.b(context) each, plus one label row only when
        // n.c(context) holds. For example, 6 rows of 48 px give 288, and with a 48 px label row
        // the total is 336.
        int gridHeight = g.b(context) * rows;
        int labelHeight = n.c(context) ? context.getResources().getDimensionPixelSize(c.c.b.b.d.mtrl_calendar_day_height) : 0;
        this.c_4 = context;
        this.g_2 = gridHeight + labelHeight;
        this.d_3 = constraints;
        this.e = dateSelector;
        this.f_3 = listener;
        a(true);
    }

    public r c(int position) {
        return this.d_3.b_4.b(position);
    }

    @Override
    // androidx.recyclerview.widget.RecyclerView.f
    public int a() {
        return this.d_3.g;
    }

    @Override
    // androidx.recyclerview.widget.RecyclerView.f
    public long a(int position) {
        // The item id is the page's time in millis, so each position keeps the same id across
        // rebinds.
        return this.d_3.b_4.b(position).b.getTimeInMillis();
    }

    public int a(r month) {
        return this.d_3.b_4.b(month);
    }

    @Override
    // androidx.recyclerview.widget.RecyclerView.f
    public void onBindViewHolder(RecyclerView.c0 holder, int position) {
        a_2 monthViewHolder = (a_2) holder;
        r month = this.d_3.b_4.b(position);
        monthViewHolder.t.setText(month.c(monthViewHolder.a.getContext()));
        MaterialCalendarGridView materialCalendarGridView = (MaterialCalendarGridView) monthViewHolder.u.findViewById(c.c.b.b.f.month_grid);
        // A recycled grid keeps its adapter if it already shows this page. A new grid adapter is
        // built only for an empty grid or a different page.
        if (materialCalendarGridView.getAdapter() == null || !month.equals(materialCalendarGridView.getAdapter().b)) {
            s gridAdapter = new s(month, this.e, this.d_3);
            materialCalendarGridView.setNumColumns(month.e);
            materialCalendarGridView.setAdapter(gridAdapter);
        } else {
            materialCalendarGridView.invalidate();
            s adapter = materialCalendarGridView.getAdapter();
            // Redraw the cells stored from the last bind and then the selector's current ones.
            // This updates both cells that lost a selection and cells that gained one.
            Iterator<Long> it = adapter.d.iterator();
            while (it.hasNext()) {
                adapter.a(materialCalendarGridView, it.next().longValue());
            }
            d<?> selector = adapter.c_4;
            if (selector != null) {
                Iterator<Long> it2 = ((Collection<Long>) selector.d()).iterator();
                while (it2.hasNext()) {
                    adapter.a(materialCalendarGridView, it2.next().longValue());
                }
                // Store the current selection so the next rebind knows which cells to clear.
                adapter.d = adapter.c_4.d();
            }
        }
        // Set the listener on every bind because a recycled grid may have served another position.
        materialCalendarGridView.setOnItemClickListener(new t(this, materialCalendarGridView));
    }

    @Override
    // androidx.recyclerview.widget.RecyclerView.f
    public RecyclerView.c0 onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(viewGroup.getContext()).inflate(c.c.b.b.h.mtrl_calendar_month_labeled, viewGroup, false);
        // Without n.c, the default layout params and a hidden title are kept. Otherwise the row is
        // full width (-1) and fixed at g_2 high.
        if (!n.c(viewGroup.getContext())) {
            return new a_2(linearLayout, false);
        }
        linearLayout.setLayoutParams(new RecyclerView.o(-1, this.g_2));
        return new a_2(linearLayout, true);
    }
}
