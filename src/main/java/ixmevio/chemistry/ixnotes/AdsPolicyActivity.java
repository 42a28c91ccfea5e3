/*
 * Shows a scrollable ads-policy screen. onCreate sets up the toolbar and header views, then builds
 * the long policy text from string resources, the package name and the current month and year.
 * makeLinksClickable finds bracketed placeholder labels in that text and attaches a tap handler to
 * each one that opens the matching URL from resources. The LinkMovementMethod set on the content
 * view is what lets those handlers receive taps. The up arrow finishes the activity, and nothing
 * is kept between runs because every piece of text is rebuilt each time onCreate runs.
 */
package ixmevio.chemistry.ixnotes;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The layout activity_policy must provide the toolbar, toolbarTitle, policyIcon, policyTitle,
 * lastUpdated and policyContent IDs, because each findViewById result is used directly.
 */
public class AdsPolicyActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);

        // The layout's toolbar becomes the action bar, so getSupportActionBar returns it only
        // after this call. Its built-in title is hidden because the separate toolbarTitle view
        // shows the heading instead.
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            // With the up arrow enabled, a tap on it reaches onOptionsItemSelected as
            // android.R.id.home.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        TextView toolbarTitle = findViewById(R.id.toolbarTitle);
        toolbarTitle.setText("Ads Policy");

        TextView iconView = findViewById(R.id.policyIcon);
        iconView.setText("📢");

        TextView titleView = findViewById(R.id.policyTitle);
        titleView.setText("Ads Policy");

        TextView lastUpdatedView = findViewById(R.id.lastUpdated);
        // The date is read when the screen opens, so the label follows the device clock rather
        // than a fixed date. It shows the full English month name and a four-digit year.
        lastUpdatedView.setText("Last updated: " + getCurrentMonthYear());

        TextView contentView = findViewById(R.id.policyContent);
        // The spans must be in the text before it is set. Without the LinkMovementMethod on the
        // next line the labels would still look like links, but taps on them would do nothing.
        contentView.setText(makeLinksClickable(getAdsPolicyText()));
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Locale.ENGLISH keeps the month name in English whatever the device language is.
     * Calendar.getInstance uses the default time zone, so the month can differ near a month
     * boundary depending on the zone.
     */
    private String getCurrentMonthYear() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
        return sdf.format(calendar.getTime());
    }

    /**
     * Builds the whole policy as one plain string by concatenation and inserts resource values in
     * several places. Each bracketed label must match a pattern in makeLinksClickable character
     * for character, or it stays plain text. One label appears twice, and both occurrences become
     * links.
     */
    private String getAdsPolicyText() {
        Calendar calendar = Calendar.getInstance();
        // This uses the same pattern and locale as getCurrentMonthYear, so the header view and the
        // body text show the same month unless the month changes between the two calls.
        String currentDate = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(calendar.getTime());
        int currentYear = calendar.get(Calendar.YEAR);

        String menuText = getString(R.string.menu_text);
        String packageName = getPackageName();
        String appCompany = getString(R.string.app_company);
        String contactPerson = getString(R.string.contact_person);
        String email = getString(R.string.email);
        String phone = getString(R.string.phone);
        String developerAddress = getString(R.string.developer_address);

        // toUpperCase() uses the default locale, so the app name in the title line is uppercased
        // by the device language's rules.
        return "ADS POLICY FOR " + menuText.toUpperCase() + "\n\n" +
                "Last Updated: " + currentDate + "\n" +
                "App Name: " + menuText + "\n" +
                "Package Name: " + packageName + "\n" +
                "Developer: " + appCompany + "\n" +
                "Contact Email: " + email + "\n\n" +

                "━━━━━━━━━━━━━━━━━━━━━━━━\n\n" +

                "1. PURPOSE OF ADVERTISING\n\n" +
                "The " + menuText + " is provided free of charge to support students' educational needs. Advertising is essential to:\n" +
                "• Support ongoing development and maintenance\n" +
                "• Cover server and infrastructure costs\n" +
                "• Enable continuous content updates\n" +
                "• Provide high-quality educational resources without subscription fees\n" +
                "• Keep the app accessible to all students regardless of financial background\n\n" +
                "We strive to balance ad presence with user experience, ensuring ads do not disrupt your learning journey.\n\n" +

                "━━━━━━━━━━━━━━━━━━━━━━━━\n\n" +

                "2. ADVERTISING PARTNER\n\n" +
                "We use Google AdMob as our exclusive advertising partner. AdMob is a trusted, industry-leading mobile advertising platform that complies with international privacy and advertising standards.\n\n" +
                "🔗 Learn more about AdMob: [AdMob Privacy Policy]\n\n" +

                "━━━━━━━━━━━━━━━━━━━━━━━━\n\n" +

                "3. TYPES OF ADS DISPLAYED\n\n" +
                "Our app displays the following types of advertisements from Google AdMob:\n\n" +

                "🟦 BANNER ADS\n" +
                "• Small rectangular ads displayed at the top or bottom of the screen\n" +
                "• Static or animated advertisements\n" +
                "• Always visible but designed to minimize disruption\n" +
                "• Can be easily ignored while using the app\n" +
                "• Do not interfere with educational content\n\n" +

                "🟧 INTERSTITIAL ADS\n" +
                "• Full-screen ads that appear at natural transition points\n" +
                "• Displayed between chapters or after completing a section\n" +
                "• Can be closed after a few seconds\n" +
                "• Shown at appropriate intervals to avoid disruption\n" +
                "• Never interrupt active reading or learning\n\n" +

                "🟨 NATIVE ADS\n" +
                "• Ads that blend seamlessly with app content\n" +
                "• Designed to match the look and feel of the app\n" +
                "• Clearly labeled as \"Ad\" or \"Sponsored\"\n" +
                "• Less intrusive than traditional ad formats\n" +
                "• Provide relevant content to users\n\n" +

                "🎬 REWARDED VIDEO ADS\n" +
                "• Optional video ads that offer rewards\n" +
                "• Watch a short video (15-30 seconds) to earn benefits\n" +
                "• Reward: 2 hours of ad-free experience\n" +
                "• Completely voluntary - you choose when to watch\n" +
                "• Can be skipped without penalty\n" +
                "• Great way to support the app while enjoying uninterrupted learning\n\n" +

                "🚀 APP OPEN ADS (OPEN ADS)\n" +
                "• Full-screen ads shown when launching the app\n" +
                "• Displayed when app is opened or resumed from background\n" +
                "• Appear at natural app start points\n" +
                "• Can be closed immediately or after a brief period\n" +
                "• Frequency-capped to avoid excessive display\n" +
                "• Do not appear during active app usage\n\n" +

                "━━━━━━━━━━━━━━━━━━━━━━━━\n\n" +

                "4. AD FREQUENCY AND PLACEMENT\n\n" +
                "We carefully manage ad frequency to ensure a positive user experience:\n" +
                "• Banner ads: Persistent but non-intrusive\n" +
                "• Interstitial ads: Limited to chapter transitions (max 1 per 3-5 minutes)\n" +
                "• Native ads: Integrated naturally within content lists\n" +
                "• Rewarded ads: Only shown when you choose to watch\n" +
                "• Open ads: Maximum once per app session\n\n" +
                "Ad placement is designed to:\n" +
                "• Never interrupt active reading or learning\n" +
                "• Appear at natural break points\n" +
                "• Respect your study time and focus\n" +
                "• Maintain educational content visibility\n\n" +

                "━━━━━━━━━━━━━━━━━━━━━━━━\n\n" +

                "5. INFORMATION COLLECTED FOR ADVERTISING\n\n" +
                "Google AdMob may collect the following non-personal information to serve relevant ads:\n" +
                "• Device information (model, manufacturer, OS version)\n" +
                "• Advertising ID (can be reset in device settings)\n" +
                "• App usage patterns (time spent, features used)\n" +
                "• Ad interaction data (views, clicks, completions)\n" +
                "• Network connectivity type (Wi-Fi, mobile data)\n" +
                "• General location (country/region level, not precise GPS)\n\n" +
                "We DO NOT collect or share:\n" +
                "• Your name, email, or phone number\n" +
                "• Personal photos or documents\n" +
                "• Precise location data\n" +
                "• Contact lists or messages\n" +
                "• Financial information\n\n" +

                "━━━━━━━━━━━━━━━━━━━━━━━━\n\n" +

                "6. PERSONALIZED VS. NON-PERSONALIZED ADS\n\n" +
                "PERSONALIZED ADS:\n" +
                "• Ads tailored to your interests based on device data\n" +
                "• More relevant to your preferences\n" +
                "• Based on anonymous usage patterns\n" +
                "• Managed by Google AdMob\n\n" +
                "NON-PERSONALIZED ADS:\n" +
                "• Generic ads not based on your interests\n" +
                "• Based only on contextual information (app category, content)\n" +
                "• Available if you opt out of personalization\n\n" +
                "You can control ad personalization through your device settings or Google account.\n\n" +

                "━━━━━━━━━━━━━━━━━━━━━━━━\n\n" +

                "7. YOUR AD CHOICES AND CONTROLS\n\n" +
                "You have several options to control your ad experience:\n\n" +

                "🔧 MANAGE AD SETTINGS:\n" +
                "Control your ad personalization preferences:\n" +
                "[Google Ad Settings]\n\n" +

                "🎯 AD PERSONALIZATION CENTER:\n" +
                "View and manage how ads are personalized:\n" +
                "[Google My Ad Center]\n\n" +

                "📱 DEVICE SETTINGS:\n" +
                "• Android: Settings > Google > Ads > Opt out of Ads Personalization\n" +
                "• Reset Advertising ID to clear ad preferences\n\n" +

                "🎁 EARN AD-FREE TIME:\n" +
                "• Watch rewarded video ads to disable all ads for 2 hours\n" +
                "• Completely optional and voluntary\n" +
                "• Great way to support the app\n\n" +

                "━━━━━━━━━━━━━━━━━━━━━━━━\n\n" +

                "8. AD CONTENT STANDARDS\n\n" +
                "We are committed to maintaining a safe, educational environment. All ads must comply with:\n" +
                "• Google AdMob Publisher Policies\n" +
                "• Age-appropriate content guidelines\n" +
                "• Educational app standards\n\n" +
                "We block ads containing:\n" +
                "• Adult or mature content\n" +
                "• Violence or disturbing imagery\n" +
                "• Gambling or betting\n" +
                "• Alcohol, tobacco, or drugs\n" +
                "• Misleading or deceptive content\n\n" +
                "If you see an inappropriate ad, please report it to us immediately.\n\n" +

                "━━━━━━━━━━━━━━━━━━━━━━━━\n\n" +

                "9. THIRD-PARTY AD NETWORKS\n\n" +
                "We exclusively use Google AdMob. We do not integrate any other third-party ad networks. This ensures:\n" +
                "• Consistent privacy standards\n" +
                "• Reliable ad quality control\n" +
                "• Compliance with Google's strict policies\n" +
                "• Better user experience\n\n" +
                "Google AdMob Privacy Policy:\n" +
                "[AdMob Privacy Policy]\n\n" +
                "Google Privacy Policy:\n" +
                "[Google Privacy Policy]\n\n" +

                "━━━━━━━━━━━━━━━━━━━━━━━━\n\n" +

                "10. CHANGES TO THIS ADS POLICY\n\n" +
                "We may update this Ads Policy from time to time to reflect changes in our advertising practices or legal requirements. We will notify you of any significant changes by:\n" +
                "• Updating the \"Last Updated\" date at the top\n" +
                "• Posting the updated policy in the app\n" +
                "• Sending an in-app notification for major changes\n\n" +
                "Your continued use of the app after changes constitutes acceptance of the updated policy.\n\n" +

                "━━━━━━━━━━━━━━━━━━━━━━━━\n\n" +

                "11. CONTACT US\n\n" +
                "If you have any questions, concerns, or feedback about our advertising practices, please contact us:\n\n" +
                "Developer: " + appCompany + "\n" +
                "Contact Person: " + contactPerson + "\n" +
                "Email: " + email + "\n" +
                "Phone: " + phone + "\n" +
                "Address: " + developerAddress + "\n\n" +

                "━━━━━━━━━━━━━━━━━━━━━━━━\n\n" +
                "Thank you for using " + menuText + " and supporting our mission to provide free, quality education to all students!\n\n" +
                "© " + currentYear + " " + appCompany + ". All rights reserved.";
    }

    /**
     * Returns a SpannableString copy of the text with one ClickableSpan over every occurrence of
     * each bracketed label. The search runs on the plain String, but the spans go on the copy; the
     * offsets match because both hold the same characters.
     */
    private SpannableString makeLinksClickable(String text) {
        SpannableString spannableString = new SpannableString(text);

        // Each row pairs the exact label text with a URL from string resources. A new link needs
        // both a row here and the same label in getAdsPolicyText.
        String[][] linkPairs = {
                {"[AdMob Privacy Policy]", getString(R.string.firebase_url)},
                {"[Google Ad Settings]", getString(R.string.google_ad_settings)},
                {"[Google My Ad Center]", getString(R.string.google_my_activity_ads)},
                {"[Google Privacy Policy]", getString(R.string.google_privacy_policy)}
        };

        for (String[] linkPair : linkPairs) {
            String pattern = linkPair[0];
            // The URL is final so the anonymous span below can capture it, which gives each span
            // its own target.
            final String url = linkPair[1];

            int startIndex = 0;
            int index;
            // Each search resumes just past the previous match, so every occurrence is found once.
            // For example, a label of length 22 found at index 500 gets a span over 500 to 522,
            // and the next search starts at 522. A result of -1 ends the loop.
            while ((index = text.indexOf(pattern, startIndex)) != -1) {
                int endIndex = index + pattern.length();

                // A new span object is created for each occurrence, because calling setSpan again
                // with an object already attached moves it rather than adding a second span.
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public final void onClick(View widget) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // Opens the URL in whatever app handles ACTION_VIEW; with none, the tap
                        // is ignored.
                        try {
                            AdsPolicyActivity.this.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                        }
                    }
                };

                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link. It
                // covers exactly the bracketed label, brackets included.
                spannableString.setSpan(clickableSpan, index, endIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                startIndex = endIndex;
            }
        }

        return spannableString;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home ID comes from the up arrow enabled in onCreate. Finishing returns to whatever
        // activity is below this one on the back stack, and every other item goes to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
