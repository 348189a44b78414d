package app.settings;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gmail.in2horizon.quicktype.R;

public class OnboardFragment extends Fragment {

    @Override
    public void onResume() {
        updateText();
        super.onResume();
    }

    //Show htmlText in the onboard text view if it is not already shown.
    public final void updateText() {
        // If there is no view yet, htmlText is kept and shown later from onResume.
        if (getView() == null) return;
        TextView text = getView().findViewById(R.id.onboard_text);
        if (text.getText() != htmlText) {
            text.setText(Html.fromHtml(htmlText));
            // LinkMovementMethod makes the links in the HTML clickable.
            text.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public String htmlText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.onboard_view, container, false);
    }

    /**
     * May be called before the view exists. updateText then does nothing, and onResume applies the
     * text
     * later.
     */
    public void setHtmlText(String html) {
        htmlText = html;
        updateText();
    }
}
