/*
 * Shows the educational notice in the shared policy layout, putting a banner from
 * ContentDisclaimer where the last-updated line would be and the value statement below it. It then
 * opens the disclaimer dialog when the ContentDisclaimer check says it should be shown. The
 * toolbar's up arrow closes the screen.
 */
package ixmevio.chemistry.ixnotes;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class EducationalNoticeActivity extends AppCompatActivity {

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
        toolbarTitle.setText("Educational Notice");

        TextView policyIcon = findViewById(R.id.policyIcon);
        TextView policyTitle = findViewById(R.id.policyTitle);
        TextView lastUpdated = findViewById(R.id.lastUpdated);
        TextView policyContent = findViewById(R.id.policyContent);

        policyIcon.setText("📚");
        policyTitle.setText("Educational Notice");
        // The banner takes the place of the last-updated line, above the statement.
        lastUpdated.setVisibility(View.GONE);
        // The cast requires policyContent's parent to be a LinearLayout; any other parent type
        // throws ClassCastException here.
        LinearLayout content = (LinearLayout) policyContent.getParent();
        // Inserting at policyContent's own index places the banner just above it and pushes the
        // content down by one.
        content.addView(ContentDisclaimer.createValueBanner(this), content.indexOfChild(policyContent));
        policyContent.setText(ContentDisclaimer.getValueStatement());

        // A fresh ContentDisclaimer decides whether the dialog is due; when shouldShowDisclaimer
        // is false the screen only shows the banner and statement.
        ContentDisclaimer disclaimer = new ContentDisclaimer(this);
        if (disclaimer.shouldShowDisclaimer()) {
            disclaimer.showDisclaimerDialog(null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow's id; finishing returns to the previous screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
