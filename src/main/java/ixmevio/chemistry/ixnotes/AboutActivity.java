/*
 * Shows the About screen by filling the shared policy layout: a toolbar with a back arrow and its
 * own title view, then the app name, the build's version line and the developer's contact lines,
 * each read from string resources. The toolbar's up arrow closes the screen.
 */
package ixmevio.chemistry.ixnotes;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class AboutActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity_policy is the layout the license and notice screens also use, so the about text
        // goes into its icon, title, last-updated and content views.
        setContentView(R.layout.activity_policy);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The built-in title is hidden because the layout's own toolbarTitle view shows the
            // heading instead.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        TextView toolbarTitle = findViewById(R.id.toolbarTitle);
        toolbarTitle.setText("About");

        TextView policyIcon = findViewById(R.id.policyIcon);
        TextView policyTitle = findViewById(R.id.policyTitle);
        TextView lastUpdated = findViewById(R.id.lastUpdated);
        TextView policyContent = findViewById(R.id.policyContent);

        policyIcon.setText("ℹ️");
        policyTitle.setText(getString(R.string.app_name));
        // A version name of 1.0 with code 9, for example, reads "Version 1.0 (9)".
        lastUpdated.setText("Version " + BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")");
        policyContent.setText("Developer: " + getString(R.string.app_company) + "\n" +
                "Contact: " + getString(R.string.contact_person) + "\n" +
                "Email: " + getString(R.string.email) + "\n" +
                "Phone: " + getString(R.string.phone) + "\n" +
                "Address: " + getString(R.string.developer_address));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id the toolbar's up arrow reports, so only that item finishes
        // the screen; every other item goes to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
