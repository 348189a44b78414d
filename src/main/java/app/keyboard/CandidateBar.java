/*
 * Shows word suggestions in a horizontally scrolling row of text views that the constructor builds
 * once: twice the maximum suggestion count, with a suggestion slot at each even position and a
 * bullet slot at each odd one. setSuggestions refills that pool in order. onClick maps a tapped
 * view's position back to a suggestion index and hands it to the service's commitCandidate. The
 * bar's background is a faint overlay on the theme background, lighter or darker depending on how
 * bright that background is.
 */
package app.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gmail.in2horizon.quicktype.QuickmoService;

import java.util.ArrayList;
import java.util.Iterator;

/*
 * Horizontal bar of suggestions, separated by dots.
 */
@SuppressLint("ViewConstructor")
public class CandidateBar extends HorizontalScrollView implements View.OnClickListener {

    /**
     * Receives the index of the tapped suggestion from onClick.
     */
    public final QuickmoService service;
    /**
     * Holds every child view in layout order; onClick turns a view's position in this list into a
     * suggestion index, so this order must match the order in which the views were added.
     */
    public final ArrayList<TextView> suggestionViews;

    public CandidateBar(Context context, QuickmoService service, int maxSuggestionsNoSemantic) {
        super(context);

        this.service = service;

        this.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.setFillViewport(true);
        this.setHorizontalScrollBarEnabled(false);

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ColorTheme theme = ColorTheme.getInstance(getContext());
        int barColor = theme.backgroundColor;
        boolean dark;
        // A transparent theme background counts as light, so the overlay darkens it.
        if (Color.TRANSPARENT == barColor) {
            dark = false;
        } else {
            int red = Color.red(barColor);
            int green = Color.green(barColor);
            int blue = Color.blue(barColor);
            // Weighted perceived brightness from 0 to 255, since the weights sum to 1.0: white
            // gives sqrt(1.0 × 255²) = 255 and black gives 0, and anything under 200 counts as
            // dark.
            int shade = (int) Math.sqrt(0.068d * (((double) blue) * ((double) blue)) + (0.691d * (((double) green) * ((double) green)) + 0.241d * (((double) red) * ((double) red))));

            dark = shade < 200;
        }
        // With markToggle false the result is opaque; over black, the 0x22 alpha (about 13%) of
        // white gives roughly 0xFF222222.
        int dividerColor = ColorTheme.blendColor(dark ? 0x22FFFFFF : 0x22000000, barColor, false);
        this.setBackgroundColor(dividerColor);

        suggestionViews = new ArrayList<>();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One params object is shared by every child, so each slot gets the same equal weight.
        layoutParams.weight = 1;

        TextMetrics theMetrics = TextMetrics.getInstance(context, false);
        float textSizeInPixels = theMetrics.portraitSecondarySize;
        float density = getResources().getDisplayMetrics().scaledDensity;
        // setTextSize(float) takes scaled pixels, so the pixel size is divided by scaledDensity:
        // 42 px at density 3 gives 14.
        float textSizeInOtherDimension = textSizeInPixels / density;

        // Two views per suggestion: the suggestion and the dot after it
        for (int i = 0; i < (maxSuggestionsNoSemantic << 1); i++) {
            TextView child = new TextView(context);
            child.setMaxLines(1);
            child.setTextSize(textSizeInOtherDimension);
            child.setTextColor(ColorTheme.getInstance(getContext()).accentColor);
            child.setGravity(Gravity.CENTER);
            child.setMinimumHeight(0);
            child.setIncludeFontPadding(false);
            child.setPadding(10, 20, 10, 20);
            child.setOnClickListener(this);
            child.setLayoutParams(layoutParams);

            linearLayout.addView(child);
            suggestionViews.add(child);
        }
        addView(linearLayout);
    }

    public void setSuggestions(ArrayList<String> suggestions) {

        // An empty list hides every slot with INVISIBLE rather than GONE, so the views keep their
        // layout space.
        if (suggestions.isEmpty()) {
            for (TextView view : suggestionViews) {
                view.setVisibility(INVISIBLE);
            }
            return;
        }
        Iterator<String> iterator = suggestions.iterator();
        // The loop runs over the views, so suggestions beyond the pool's capacity are dropped.
        Iterator<TextView> candidatesJugglers = suggestionViews.iterator();
        while (candidatesJugglers.hasNext()) {
            TextView view = candidatesJugglers.next();
            String delimiter;
            // The suggestions are used up, or this is the bullet slot right after the last one;
            // the view leaves the layout and its text is cleared below.
            if (!iterator.hasNext()) {
                view.setVisibility(GONE);
                delimiter = "";
            } else {
                view.setVisibility(VISIBLE);
                view.setText(iterator.next());
                view.setClickable(true);

                delimiter = "\u2022";
                // There is no bullet after the last suggestion, or when the pool has no slot left,
                // and continue skips the setText below so the suggestion keeps its text. With two
                // suggestions and six views the result is a, bullet, b, then three GONE slots.
                if (!iterator.hasNext() || !candidatesJugglers.hasNext()) {
                    continue;
                }
                view = candidatesJugglers.next();
                view.setVisibility(VISIBLE);
                // Unclickable
                view.setClickable(false);
            }
            // Either clears an unused view or sets the separator dot
            view.setText(delimiter);
        }
    }

    @Override
    public void onClick(View view) {
        TextView view1 = (TextView) view;
        // Halving the position gives the suggestion index, because suggestions sit at even
        // positions: view 4 maps to suggestion 2.
        int indexOf = suggestionViews.indexOf(view1)>>1;
        service.commitCandidate(indexOf);
    }
}
