/*
 * Supplies the seven tutorial pages to a RecyclerView. Each page is a ScrollView layout whose text
 * is a welcome string chosen by position. Its web view shows an animation file, named after the
 * position, from the welcome_page assets. Only the last page also shows a done button, which
 * reports back to the context.
 */
package app.tutorial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gmail.in2horizon.quicktype.R;

public class TutorialAdapter extends RecyclerView.Adapter {

    public final Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView textView = holder.itemView.findViewById(R.id.manual_text);
        String text;
        // Positions 1 to 6 pick the matching string. Position 0 and any other value fall to
        // welcome0.
        switch (position) {
            case 1:
                text = context.getResources().getString(R.string.welcome1);
                break;
            case 2:
                text = context.getResources().getString(R.string.welcome2);
                break;
            case 3:
                text = context.getResources().getString(R.string.welcome3);
                break;
            case 4:
                text = context.getResources().getString(R.string.welcome4);
                break;
            case 5:
                text = context.getResources().getString(R.string.welcome5);
                break;
            case 6:
                text = context.getResources().getString(R.string.welcome6);
                break;
            default:
                text = context.getResources().getString(R.string.welcome0);
                break;
        }
        textView.setText(text);

        // Only the last page shows the done button; a holder bound before to the last page hides
        // it again. Its click casts the context, so the context must implement
        // OnTutorialDoneListener or the click throws ClassCastException.
        if (position == 6) {
            Button done = holder.itemView.findViewById(R.id.manual_btt_done);
            done.setVisibility(View.VISIBLE);
            done.setOnClickListener((listener) -> {
                ((OnTutorialDoneListener) context).onDone();
            });
        } else {
            holder.itemView.findViewById(R.id.manual_btt_done).setVisibility(View.GONE);
        }

        WebView webView = holder.itemView.findViewById(R.id.manual_webview);
        String mimeType = "text/html";
        String utf8 = "UTF-8";
        String filename = position + ".gif";
        String html = "<html><head>" +
                "<style>.center {display: block;margin-left: auto;margin-right: auto;width: 70%;}</style>" +
                "</head><body>" +
                "<img src=\"" + filename + "\"class=\"center\" />" +
                "</body></html>";
        webView.loadDataWithBaseURL("file:///android_asset/welcome_page/", html, mimeType, utf8, null);
    }

    public TutorialAdapter(Context c) {
        super();
        context = c;
    }

    @Override
    public int getItemCount() {
        // The count is fixed at seven pages, positions 0 to 6. This matches the cases in
        // onBindViewHolder and the done button on position 6.
        return 7;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The root of the page layout must be a ScrollView, or this cast throws
        // ClassCastException.
        ScrollView page = (ScrollView) inflater.inflate(R.layout.tutorial_view_page, parent, false);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        page.setLayoutParams(layout);
        return new TutorialPageHolder(page);
    }

    /**
     * Holds only the page view. onBindViewHolder looks up the children by id on each bind.
     */
    public class TutorialPageHolder extends RecyclerView.ViewHolder {
        public TutorialPageHolder(View view) {
            super(view);
        }
    }
}
