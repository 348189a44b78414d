/*
 * On a tap, replaces the about screen's content with a new WebView that shows the bundled
 * third-party licenses page, and stores that view in the activity's webView field.
 */
package app.settings;

import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;

import com.gmail.in2horizon.quicktype.preferences.AboutActivity;

public class LicensesSpan extends ClickableSpan {
    public final AboutActivity activity;
    @Override
    public void onClick(View widget) {
        activity.webView = new WebView(activity);
        activity.webView.setId(AboutActivity.ID_LICENSES);
        activity.webView.loadUrl("file:///android_asset/html/third_party_licenses.html");
        activity.setContentView(activity.webView);
    }
    public LicensesSpan(AboutActivity activity) {
        super();
        this.activity = activity;
    }
}
