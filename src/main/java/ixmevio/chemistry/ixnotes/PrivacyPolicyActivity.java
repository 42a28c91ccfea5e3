/*
 * Shows a scrollable privacy policy screen whose body text is assembled at run time from string
 * resources and the package name. onCreate fills the header views, then passes the text from
 * getPrivacyPolicyText through makeLinksClickable. That method turns each bracketed link token in
 * the text into a tappable span that opens a URL from resources. The up arrow in the toolbar
 * closes the screen.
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
import androidx.appcompat.widget.Toolbar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Holds no fields; all state lives in the views inflated from activity_policy and in the spannable
 * built once during onCreate.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);

        // The layout's toolbar must be installed as the support action bar before
        // getSupportActionBar can return it; the null check covers the case where it still returns
        // nothing.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The built-in title is hidden because the layout has its own title view, filled just
            // below.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // All five views are looked up by id from activity_policy; a missing id would give null
        // and fail on the first setText below.
        TextView toolbarTitle = findViewById(R.id.toolbarTitle);
        TextView policyIcon = findViewById(R.id.policyIcon);
        TextView policyTitle = findViewById(R.id.policyTitle);
        TextView lastUpdated = findViewById(R.id.lastUpdated);
        TextView policyContent = findViewById(R.id.policyContent);

        // The toolbar title and the page heading carry the same fixed text, and the icon view
        // shows a padlock emoji as plain text.
        toolbarTitle.setText("Privacy Policy");
        policyIcon.setText("🔒");
        policyTitle.setText("Privacy Policy");

        // The year comes from the device clock each time the screen is created, while the month in
        // this label is fixed text, so the header always reads January of the current year.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        String formattedTitle = "Last updated: January " + year;
        lastUpdated.setText(formattedTitle);

        // The spans only respond to taps once LinkMovementMethod is set on the TextView; without
        // it the bracketed tokens show as plain text and clicks do nothing.
        SpannableString spannable = makeLinksClickable(getPrivacyPolicyText());
        policyContent.setText(spannable);
        policyContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Builds the whole policy as one string on every call, splicing in the app name, package name,
     * developer and contact details. The same email, phone and address values appear in more than
     * one section. The text contains the bracketed tokens that makeLinksClickable searches for, so
     * their spelling here must match its table exactly.
     */
    private String getPrivacyPolicyText() {
        // Get dynamic values
        Calendar calendar = Calendar.getInstance();
        // Locale.ENGLISH keeps the month name in English whatever the device language is, matching
        // the English body text; the pattern gives the full month name and a four-digit year.
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
        // This date is read separately from the one in onCreate, so the body always shows the
        // current month while the header shows January.
        String currentDate = sdf.format(calendar.getTime());

        // Every value below comes from string resources at run time, so changing contact details
        // means editing resources, not this method; getPackageName reflects the installed
        // application id.
        String appName = getString(R.string.menu_text);
        String packageName = getPackageName();
        String developerName = getString(R.string.app_company);
        String contactPerson = getString(R.string.contact_person);
        String email = getString(R.string.email);
        String phone = getString(R.string.phone);
        String address = getString(R.string.developer_address);

        // The repeated box-drawing lines are plain text used as section dividers. The only place a
        // token becomes a link is makeLinksClickable, and it matches tokens by exact text.
        // "[Privacy Policy]" appears many times and every copy opens the same URL.
        return "PRIVACY POLICY FOR " + appName + " LEARNING APP\n\n" +
                "Last Updated: " + currentDate + "\n" +
                "App Name: " + appName + "\n" +
                "Package Name: " + packageName + "\n" +
                "Developer: " + developerName + "\n\n" +
                "━━━━━━━━━━━━━━━━━━━━━━━━\n\n" +

                "1. INTRODUCTION\n\n" +
                "Welcome to the Learning App, developed by " + developerName + " (\"we,\" \"our,\" or \"us\"). " +
                "This Privacy Policy is designed to inform you about how we collect, use, and safeguard " +
                "information through our mobile application.\n\n" +
                "We are dedicated to protecting your privacy and providing a secure environment for your " +
                "educational journey. By downloading, installing, and using our app, you agree to the " +
                "collection and use of information in accordance with this policy.\n\n" +
                "Important Notice: This app is intended for educational purposes for students aged 13+ (teen and adult learners). " +
                "It is not directed to children under the age of 13. We do not knowingly collect personally identifiable information from children under 13.\n\n" +

                "━━━━━━━━━━━━━━━━━━━━━━━━\n\n" +

                "2. INFORMATION WE COLLECT\n\n" +
                "We are committed to transparency regarding the information we gather. The data collected is primarily non-personal and is used to enhance your experience and improve our app.\n\n" +

                "2.1. Personal Information\n\n" +
                "We DO NOT collect any personally identifiable information (PII). This means we do not ask for, store, or process information such as:\n" +
                "• Your name, email address, or phone number\n" +
                "• User accounts or login credentials\n" +
                "• Personal photos, documents, or contacts\n" +
                "• Precise location data (GPS)\n\n" +

                "2.2. Non-Personal Information\n\n" +
                "We collect anonymous, non-personal data through integrated third-party services. This data cannot be used to identify you personally and includes:\n" +
                "• Device Information: Device model, manufacturer, operating system version (Android SDK level), and unique device identifiers (such as Advertising ID)\n" +
                "• App Usage Data: Session duration, frequency of use, features accessed, screen views, button clicks, and navigation patterns\n" +
                "• Technical Data: Crash reports, performance metrics (like load times), and network connectivity type (Wi-Fi, mobile)\n" +
                "• Educational Content Data: Chapter progress, page views, reading time, and completion rates of learning sessions\n" +
                "• Content Category Interactions: Anonymous engagement with topics such as finance (for curriculum education), current-affairs/news (for academic awareness), biology (including blood and human reproduction for scientific education), and chemistry (including hydrogen, atomic structure, and chemical reactions)\n" +
                "\n• Advertising Data: Data related to ad interactions, including impressions, clicks, and video completions for rewarded ads\n\n" +

                "━━━━━━━━━━━━━━━━━━━━━━━━\n\n" +

                "3. HOW WE USE COLLECTED INFORMATION\n\n" +
                "The non-personal information we collect is used for the following purposes:\n" +
                "• App Functionality and Improvement: To analyze how the app is used, identify and fix bugs, optimize performance, and develop new, user-requested features\n" +
                "• Educational Experience: To track learning progress, understand which content is most effective, and potentially offer personalized learning recommendations\n" +
                "• Advertising: To display relevant advertisements via Google AdMob, including offering ad-free periods through rewarded video ads\n" +
                "• Analytics and Reporting: To generate aggregate reports on user engagement, monitor app stability, and conduct A/B testing for interface improvements\n\n" +

                "━━━━━━━━━━━━━━━━━━━━━━━━\n\n" +

                "4. THIRD-PARTY SERVICES AND DATA SHARING\n\n" +
                "Our app utilizes third-party services that may collect information used to identify your device. Links to their privacy policies are provided for your convenience.\n\n" +

                "• Google Firebase Services: We use several Firebase services for core app functionality.\n" +
                "  - Firebase Analytics: For understanding user behavior and app performance. [Privacy Policy]\n" +
                "  - Firebase Crashlytics: For monitoring app stability and fixing crashes. [Privacy Policy]\n" +
                "  - Firebase In-App Messaging: For displaying contextual messages within the app. [Privacy Policy]\n" +
                "  - Firebase Performance Monitoring: For tracking app speed and responsiveness. [Privacy Policy]\n\n" +

                "• Google AdMob: We use AdMob to display advertisements. For users aged 13+, AdMob may use your device's Advertising ID to serve ads. " +
                "You can control ad personalization in your device settings. We request non-personalized ads by default and block sensitive categories inappropriate for an academic context. [Privacy Policy] | [Ad Settings]\n\n" +

                "• Google Play Services: For core Android functionality, app updates, and review management. [Privacy Policy]\n\n" +

                "We do not sell, trade, or otherwise transfer your data to any third parties outside of these integrated services. Data shared with these providers is anonymous and used strictly for the purposes outlined in this policy.\n\n" +

                "━━━━━━━━━━━━━━━━━━━━━━━━\n\n" +

                "5. DATA SECURITY\n\n" +
                "We take the security of your data seriously.\n" +
                "• All data transmitted between the app and our servers (via Firebase) is encrypted using industry-standard HTTPS protocols\n" +
                "• Data is stored on secure servers provided by Google\n" +
                "• We implement regular security reviews and updates\n" +
                "• Educational content is protected and displayed in a manner intended to prevent unauthorized distribution\n\n" +

                "━━━━━━━━━━━━━━━━━━━━━━━━\n\n" +

                "6. DATA RETENTION\n\n" +
                "• Analytics Data: Retained in Firebase Analytics for up to 25 months\n" +
                "• Crash Data: Retained in Firebase Crashlytics for up to 90 days\n" +
                "• Advertising Data: Retained by Google AdMob for up to 2 years\n" +
                "• Local App Data: Your learning progress and preferences are stored locally on your device and can be deleted by clearing the app's data or uninstalling the app\n\n" +

                "━━━━━━━━━━━━━━━━━━━━━━━━\n\n" +

                "7. INTERNATIONAL DATA TRANSFERS\n\n" +
                "As we use services provided by Google, your data may be transferred to and processed in countries outside of your residence. " +
                "Google ensures that such international transfers are protected by appropriate safeguards, including standard contractual clauses and adherence to privacy shield frameworks.\n\n" +

                "━━━━━━━━━━━━━━━━━━━━━━━━\n\n" +

                "8. CHILDREN'S PRIVACY\n\n" +
                "This app is NOT directed to children under the age of 13. We do not knowingly collect personal information from children under 13. " +
                "If you are a parent or guardian and believe your child has provided us with information, please contact us immediately, and we will take steps to delete such information.\n\n" +
                "For users aged 13–17, we recommend parental guidance. Ads and educational topics are filtered to be appropriate for a secondary/college academic context.\n\n" +

                "━━━━━━━━━━━━━━━━━━━━━━━━\n\n" +

                "9. YOUR RIGHTS AND CONTROLS\n\n" +
                "You have control over your information:\n" +
                "• Opt-out of Personalized Ads: You can reset or opt-out of personalized advertising using your device's advertising settings\n" +
                "• Control Google's Data Collection: You can manage or delete your data associated with your Google Account via [Google My Activity]\n" +
                "• Delete Local Data: You can clear all app data at any time by uninstalling the app from your device\n\n" +

                "━━━━━━━━━━━━━━━━━━━━━━━━\n\n" +

                "10. COOKIES AND LOCAL STORAGE\n\n" +
                "The app may use local storage on your device (not browser cookies) to save your preferences, such as ad-free status and learning progress. This data remains on your device and is not transmitted to us.\n\n" +

                "━━━━━━━━━━━━━━━━━━━━━━━━\n\n" +

                "11. CHANGES TO THIS PRIVACY POLICY\n\n" +
                "We may update our Privacy Policy from time to time. We will notify you of any changes by updating the \"Last Updated\" date at the top of this policy and, if the changes are material, we may post a notice within the app. " +
                "You are advised to review this policy periodically for any changes.\n\n" +

                "━━━━━━━━━━━━━━━━━━━━━━━━\n\n" +

                "12. CONTACT US\n\n" +
                "If you have any questions or suggestions about this Privacy Policy, do not hesitate to contact us.\n\n" +
                "Developer: " + developerName + "\n" +
                "Contact Person: " + contactPerson + "\n" +
                "Email: " + email + "\n" +
                "Phone: " + phone + "\n" +
                "Address: " + address + "\n\n" +

                "━━━━━━━━━━━━━━━━━━━━━━━━\n\n" +

                "13. COPPA COMPLIANCE (CHILDREN'S ONLINE PRIVACY PROTECTION ACT)\n\n" +

                "13.1 What is COPPA?\n\n" +
                "COPPA (Children's Online Privacy Protection Act) is a U.S. federal law that protects the privacy of children under 13 years of age. " +
                "COPPA requires websites and online services (including mobile apps) to obtain parental consent before collecting, using, or disclosing personal information from children under 13.\n\n" +

                "13.2 Our COPPA Compliance Commitment\n\n" +
                "We are committed to protecting children's privacy and fully comply with COPPA requirements. This app is not directed to children under 13 and is intended for learners aged 13+.\n\n" +

                "Key Compliance Measures:\n" +
                "• We do NOT knowingly collect personally identifiable information (PII) from children under 13\n" +
                "• We do NOT require account registration or user accounts\n" +
                "• We do NOT collect names, email addresses, phone numbers, or other personal information\n" +
                "• We use only non-personal, anonymous data for analytics and app improvement\n" +
                "• All data collection is limited to what is necessary for app functionality\n\n" +

                "13.3 COPPA Compliance with Google AdMob\n\n" +
                "Our app uses Google AdMob for advertising, and we ensure compliance through the following measures:\n\n" +

                "AdMob Audience and Controls:\n" +
                "• Not Child-Directed: We do NOT set the child-directed treatment tag; the app is intended for users 13+\n" +
                "• Non-Personalized Ads by Default: We request non-personalized ads and restrict data processing where available\n" +
                "• Category Filtering: Ads are filtered to be appropriate for an academic context\n\n" +

                "Sensitive Category Blocking:\n" +
                "We actively block the following sensitive ad categories to ensure an appropriate academic experience:\n" +
                "• Dating and relationships\n" +
                "• Gambling and betting\n" +
                "• Alcoholic beverages\n" +
                "• Tobacco products\n" +
                "• Drug-related content\n" +
                "• Violent content\n" +
                "• Political content\n" +
                "• Religious content\n" +
                "• Sensitive or graphic sexual content (sexually explicit material)\n" +
                "• Sensitive health and medical claims\n" +
                "• Weight loss products\n\n" +

                "These blocking measures are implemented at the AdMob request level and are automatically applied to all ad requests in our app.\n\n" +

                "13.4 COPPA Compliance with Google Play Store\n\n" +
                "Our app complies with Google Play Store's Family Policy requirements:\n\n" +

                "Play Store Requirements:\n" +
                "• Content Rating: Our app is rated appropriately for educational content\n" +
                "• Privacy Policy: This comprehensive privacy policy is linked in our Play Store listing\n" +
                "• Data Collection Disclosure: We clearly disclose all data collection practices\n" +
                "• No Account Requirement: Users do not need to create accounts or provide personal information\n" +
                "• Educational Focus: Our app is designed primarily for educational purposes\n\n" +

                "13.5 Data Collection from Children Under 13\n\n" +
                "This app is not directed to children under 13, and we do not intend it to be used by them. In the event of unintended access by a child under 13, only anonymous technical data may be processed by integrated services (e.g., crash logs). " +
                "Upon notification, we will promptly delete any information that could relate to a child.\n\n" +

                "Allowed Data Collection:\n" +
                "• Anonymous device information (device model, Android version) - collected automatically by Firebase\n" +
                "• Anonymous usage statistics (app opens, screen views) - collected automatically by Firebase Analytics\n" +
                "• Crash reports (error messages, device info) - collected automatically by Firebase Crashlytics\n" +
                "• Ad interaction data (anonymous ad impressions) - collected by AdMob\n\n" +

                "This data cannot be used to identify, contact, or locate a child. All data is aggregated and anonymized.\n\n" +

                "13.6 Parental Rights Under COPPA\n\n" +
                "Parents have the right to:\n" +
                "• Review the information we have collected about their child (though we do not collect personally identifiable information)\n" +
                "• Request deletion of their child's data by contacting us at " + email + "\n" +
                "• Refuse to allow further collection or use of their child's information\n" +
                "• Review our privacy policy and data practices at any time\n\n" +

                "13.7 Parental Consent\n\n" +
                "Since this app is intended for ages 13+, it should not be used by children under 13. " +
                "If a parent becomes aware that their child has provided us with any personal information, they should contact us immediately at " + email + ".\n\n" +

                "13.8 Contact Information for COPPA Inquiries\n\n" +
                "If you have questions about our COPPA compliance or wish to exercise your parental rights, please contact us:\n\n" +
                "Developer: " + developerName + "\n" +
                "Contact Person: " + contactPerson + "\n" +
                "Email: " + email + "\n" +
                "Phone: " + phone + "\n" +
                "Address: " + address + "\n\n" +

                "━━━━━━━━━━━━━━━━━━━━━━━━\n\n" +

                "14. LEGAL COMPLIANCE\n\n" +
                "We strive to comply with applicable privacy laws and regulations, including:\n" +
                "• GDPR (General Data Protection Regulation) for users in the European Union\n" +
                "• CCPA/CPRA (California Consumer Privacy Act/California Privacy Rights Act) for users in California, USA\n" +
                "• COPPA (Children's Online Privacy Protection Act) - See detailed section above\n" +
                "• Google Play Developer Policies and Google AdMob policies\n\n" +

                "━━━━━━━━━━━━━━━━━━━━━━━━\n\n" +

                "15. EDUCATIONAL CONTENT DISCLOSURE\n\n" +
                "Our curriculum-aligned content may include:\n" +
                "• Finance and economics topics for educational purposes (no financial services)\n" +
                "• Current affairs and news items for academic awareness (with citations where possible)\n" +
                "• Biology topics including blood, human anatomy, and reproduction for scientific education (non-graphic, instructional)\n" +
                "• Chemistry topics including hydrogen, atomic structure, and chemical reactions\n\n" +

                "These topics are presented strictly for educational purposes consistent with school and college syllabi.\n\n" +

                "Thank you for using " + appName + "!";
    }

    /**
     * Wraps the text in a SpannableString and, for each known token, attaches a clickable span to
     * every place the token occurs. Spans are laid over the original characters, so the brackets
     * stay visible. Text with no tokens comes back unchanged apart from the wrapping.
     */
    private SpannableString makeLinksClickable(String text) {
        SpannableString spannableString = new SpannableString(text);

        // Each row pairs the literal token to look for with the URL it opens, read from string
        // resources. To add a link, add a row here and put the same token, brackets included, into
        // the policy text.
        String[][] links = {
                {"[Privacy Policy]", getString(R.string.google_privacy_policy)},
                {"[Ad Settings]", getString(R.string.google_ad_settings)},
                {"[Google My Activity]", getString(R.string.google_my_activity)}
        };

        for (String[] link : links) {
            String linkText = link[0];
            String url = link[1];

            // indexOf runs on the plain String, whose character positions are the same as the
            // spannable's because both hold the same content.
            int startIndex = 0;
            // The loop ends when indexOf returns -1, that is when no further copy of the token
            // follows startIndex.
            while ((startIndex = text.indexOf(linkText, startIndex)) != -1) {
                // For "[Privacy Policy]" (16 characters) found at index 100, the span covers
                // indexes 100 up to, but not including, 116.
                int endIndex = startIndex + linkText.length();

                // A new span is created for each occurrence; it captures this row's url, which is
                // fixed for the iteration and so can be used inside the anonymous class.
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // If no app on the device can handle ACTION_VIEW for this URL, the tap
                        // is ignored.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // startActivity here is the activity's own method, reached from the
                        // anonymous span through the enclosing instance.
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                        }
                    }
                };

                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at
                // either end; the text is not edited after this point, so the span stays over the
                // token alone.
                spannableString.setSpan(clickableSpan, startIndex, endIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Searching again from the end of the match keeps the loop moving forward;
                // restarting at the same index would find the same token again and never end.
                startIndex = endIndex;
            }
        }

        // Spans from different rows cannot overlap because each token is matched on its own full
        // bracketed text.
        return spannableString;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the toolbar's up arrow enabled in onCreate; it simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Other menu items go to the superclass's default handling.
        return super.onOptionsItemSelected(item);
    }
}
