/*
 * Shows the content license in the shared policy layout: a toolbar with a back arrow, a fixed icon
 * and heading, and two text views filled from ContentDisclaimer. The toolbar's up arrow closes the
 * screen.
 */
package ixmevio.chemistry.ixnotes;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class ContentLicenseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        TextView toolbarTitle = findViewById(R.id.toolbarTitle);
        toolbarTitle.setText("Content License");

        TextView policyIcon = findViewById(R.id.policyIcon);
        TextView policyTitle = findViewById(R.id.policyTitle);
        TextView lastUpdated = findViewById(R.id.lastUpdated);
        TextView policyContent = findViewById(R.id.policyContent);

        policyIcon.setText("📖");
        policyTitle.setText("Content License");
        // The slot the layout labels last-updated holds the attribution text here, which needs a
        // Context, unlike the value statement below.
        lastUpdated.setText(ContentDisclaimer.getAttributionText(this));
        // getValueStatement is the same text the educational notice shows, so the two screens stay
        // in step.
        policyContent.setText(ContentDisclaimer.getValueStatement());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled here; other menu items fall through to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
