/*
 * Builds the About screen, with a title made of the app name and version and a text view listing
 * privacy policy, terms of use, third-party licenses and a mail link. The licenses entry is a
 * LicensesSpan rather than a URL. While a view carrying ID_LICENSES is on screen, back restores
 * the saved rootView instead of leaving the activity.
 */
package com.gmail.in2horizon.quicktype.preferences;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.settings.LicensesSpan;

import com.gmail.in2horizon.quicktype.R;

public class AboutActivity extends AppCompatActivity {
    /**
     * View id whose presence in the current content marks the licenses page as showing;
     * onBackPressed looks it up.
     */
    public static final int
        ID_LICENSES  = 0x00000001;

    /**
     * The About layout, kept so onBackPressed can put it back after the content was replaced.
     */
    public View rootView;
    public WebView webView;

    @Override
    public void onBackPressed() {
        // findViewById searches only the current content, so this is true only while a view with
        // ID_LICENSES is shown.
        if (findViewById(ID_LICENSES) != null) {
            setContentView(rootView);
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Resources res = getResources();
        setTitle(res.getString(R.string.app_name)
            + ' ' + res.getString(R.string.app_version));
        setContentView(R.layout.about_activity);

        rootView = findViewById(R.id.about_activity);

        TextView tv = rootView.findViewById(R.id.about_links_textview);
        // Each URL is the base resource followed by the language_extension string, wrapped in an
        // anchor whose label is the localized link text.
        String policy = "<br/><br/><a href=\""
            + res.getString(R.string.policy_url)
            + getString(R.string.language_extension)
            + "\">" + getString(R.string.privacy_policy) + "</a>";
        String terms = "<br/><br/><a href=\""
            + res.getString(R.string.terms_url)
            + getString(R.string.language_extension)
            + "\">" + getString(R.string.terms_of_use) + "</a>";
        // The span covers the whole label, so a tap anywhere on it reaches the LicensesSpan.
        SpannableString licensesLink = new SpannableString(getString(R.string.third_party));
            licensesLink.setSpan(new LicensesSpan(this), 0, licensesLink.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String mail = res.getString(R.string.mail_address);
        String mailTo = "<br/><br/>" + res.getString(R.string.mail_string)
                + "<br/><a href=\"mailto:" + mail + "\">" + mail + "</a>";
        // Html.fromHtml turns each fragment into styled text with URL spans, and appending keeps
        // those spans; the bare <br/> fragments supply the breaks between entries.
        SpannableStringBuilder linksCombined = new SpannableStringBuilder();
        linksCombined.append(Html.fromHtml(policy));
        linksCombined.append(Html.fromHtml(terms));
        linksCombined.append(Html.fromHtml("<br/><br/>"));
        linksCombined.append(licensesLink);
        linksCombined.append(Html.fromHtml("<br/>"));
        linksCombined.append(Html.fromHtml(mailTo));
        tv.setText(linksCombined);
        // Without LinkMovementMethod the URL spans and the licenses span would not respond to
        // taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());

        tv = rootView.findViewById(R.id.about_version_textview);
        // Same two strings as the title, shown in the version text view.
        tv.setText(res.getString(R.string.app_name)
                + res.getString(R.string.app_version));
    }
}
