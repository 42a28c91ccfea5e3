/*
 * Shows the app's GDPR statement in the shared policy layout, under a toolbar whose up button
 * closes the screen. onCreate fills the header views with fixed text and the body with
 * getGdprText. getGdprText builds one string from string resources, fixed paragraphs and the
 * current year. Nothing is stored or sent, and the screen only displays text.
 */
package ixmevio.chemistry.ixnotes;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.Calendar;

public class GdprConsentActivity extends AppCompatActivity {

    private String getGdprText() {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        String appName = getString(R.string.app_name);
        String companyName = getString(R.string.companyname);
        String email = getString(R.string.email);
        String phone = getString(R.string.phone);
        
        // The template takes six %s and one %d, filled in order by intro, commitment, contact
        // text, email, phone, year and company name. A new placeholder needs an argument in the
        // same position, or String.format throws. The intro resource is itself a template, filled
        // with the company name and then the app name. Text passed as arguments is not parsed
        // again, so a percent sign inside it is shown as is.
        return String.format("%s\n\n" +
                        "OUR COMMITMENT TO DATA PROTECTION\n\n" +
                        "%s\n\n" +
                        "• Lawfulness, Fairness, and Transparency: We process data fairly and lawfully, and we are transparent about our practices as outlined in our Privacy Policy.\n" +
                        "• Purpose Limitation: The non-personal data we collect is for specific, legitimate purposes, such as improving the app's functionality and providing relevant advertising.\n" +
                        "• Data Minimization: We only collect and process data that is absolutely necessary for the purposes we have identified. We do not collect any personally identifiable information (PII).\n" +
                        "• Accuracy: We strive to ensure the data we collect is accurate and up-to-date.\n" +
                        "• Storage Limitation: We do not store data for any longer than is necessary.\n" +
                        "• Integrity and Confidentiality: We protect the data we collect from unauthorized or unlawful processing and against accidental loss, destruction, or damage.\n\n" +
                        "YOUR RIGHTS UNDER GDPR\n\n" +
                        "As a user located within the EEA, you have the following rights concerning your data:\n\n" +
                        "• The Right to Access: You have the right to request access to the non-personal data we hold about you.\n" +
                        "• The Right to Rectification: You have the right to request that we correct any information you believe is inaccurate or incomplete.\n" +
                        "• The Right to Erasure (Right to be Forgotten): You have the right to request that we erase your data, under certain conditions.\n" +
                        "• The Right to Restrict Processing: You have the right to request that we restrict the processing of your data, under certain conditions.\n" +
                        "• The Right to Object to Processing: You have the right to object to our processing of your data, under certain conditions.\n" +
                        "• The Right to Data Portability: You have the right to request that we transfer the data we have collected to another organization or directly to you, under certain conditions.\n\n" +
                        "HOW TO EXERCISE YOUR RIGHTS\n\n" +
                        "%s\n\n" +
                        "Email: %s\n" +
                        "Phone: %s\n\n" +
                        "© %d %s. All rights reserved.",
                
                String.format(getString(R.string.gdpr_intro), companyName, appName),
                getString(R.string.gdpr_commitment),
                getString(R.string.gdpr_contact_text),
                email, phone, currentYear, companyName
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the policy layout, so every id looked up below must exist in that layout.
        setContentView(R.layout.activity_policy);

        // Setup toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The built-in title is hidden so only the toolbarTitle view shows a heading, and the up
        // arrow enabled here is handled in onOptionsItemSelected.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // Update toolbar title and content
        TextView toolbarTitle = findViewById(R.id.toolbarTitle);
        toolbarTitle.setText("GDPR Consent");

        // Update content
        TextView policyIcon = findViewById(R.id.policyIcon);
        TextView policyTitle = findViewById(R.id.policyTitle);
        TextView lastUpdated = findViewById(R.id.lastUpdated);
        TextView policyContent = findViewById(R.id.policyContent);

        policyIcon.setText("🇪🇺");
        policyTitle.setText("GDPR Compliance Statement");
        // The month is fixed text, and only the year is read from the device clock at display
        // time.
        lastUpdated.setText("Last updated: January " + Calendar.getInstance().get(Calendar.YEAR));
        policyContent.setText(getGdprText());
        // Lets any link spans in the body text respond to taps.
        policyContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is the up arrow enabled in onCreate. Finishing closes this screen and returns to
        // the one below it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Any other menu item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
