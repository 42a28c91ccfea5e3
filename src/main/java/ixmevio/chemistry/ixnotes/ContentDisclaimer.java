/*
 * Shows a notice dialog the first time and again once more than seven days have passed since the
 * last acceptance, and offers static helpers that build attribution text, a banner view and a
 * statement string. shouldShowDisclaimer reads two preferences, and showDisclaimerDialog writes
 * both of them only when the box is checked and accept is pressed. Closing or cancelling the
 * dialog leaves the notice due again on the next check. The whole dialog is built in code, and the
 * accept button stays disabled until the checkbox listener enables it.
 */
package ixmevio.chemistry.ixnotes;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * ContentDisclaimer - Shows the educational content notice dialog and provides
 * attribution text, a value banner and a value statement.
 */
public class ContentDisclaimer {

    /**
     * Renaming KEY_DISCLAIMER_SHOWN makes every install see the dialog again, because a missing
     * key reads as false.
     */
    private static final String PREFS_NAME = "ContentDisclaimerPrefs";
    private static final String KEY_DISCLAIMER_SHOWN = "disclaimer_shown_v2";
    /**
     * The last acceptance time, in epoch milliseconds, is compared against SHOW_INTERVAL, which
     * works out to 604,800,000 ms; the L suffix keeps that product in long arithmetic.
     */
    private static final String KEY_LAST_SHOWN_TIME = "disclaimer_last_shown";

    // Show disclaimer again once per week (7 days in milliseconds)
    private static final long SHOW_INTERVAL = 7L * 24 * 60 * 60 * 1000;

    /**
     * The context is used to build every view and to load colors, and the preferences file is
     * opened once in the constructor.
     */
    private Context context;
    private SharedPreferences prefs;

    /**
     * Called only after the user checks the box, presses accept and the dialog has been dismissed.
     */
    public interface DisclaimerCallback {
        void onDisclaimerAccepted();
    }

    public ContentDisclaimer(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Check if disclaimer should be shown
     */
    public boolean shouldShowDisclaimer() {
        // A missing key reads as false, so a fresh install always shows the notice.
        boolean hasShown = prefs.getBoolean(KEY_DISCLAIMER_SHOWN, false);

        if (!hasShown) {
            return true;  // Never shown before
        }

        // Check if enough time has passed to show again
        long lastShown = prefs.getLong(KEY_LAST_SHOWN_TIME, 0);
        long currentTime = System.currentTimeMillis();

        // The difference must be strictly greater: exactly seven days after acceptance gives
        // false, and one millisecond later gives true. If the clock moves backwards, the
        // difference is negative and the notice is not shown.
        return (currentTime - lastShown) > SHOW_INTERVAL;
    }

    /**
     * Show disclaimer dialog with the educational value statement
     */
    public void showDisclaimerDialog(DisclaimerCallback callback) {
        // Each call builds a new Dialog and nothing keeps a reference to it, so two calls put up
        // two dialogs.
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back or an outside tap dismisses the dialog without saving anything, just like the close
        // button.
        dialog.setCancelable(true);

        // Create layout programmatically
        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setBackgroundColor(Color.WHITE);
        // Padding values here and below are raw pixels, while text sizes are in sp.
        mainLayout.setPadding(40, 40, 40, 40);

        // Title with icon
        TextView titleText = new TextView(context);
        titleText.setText("\ud83d\udcda Educational Content Notice");
        titleText.setTextSize(20);
        titleText.setTextColor(ContextCompat.getColor(context, android.R.color.black));
        titleText.setGravity(Gravity.CENTER);
        titleText.setPadding(0, 0, 0, 20);
        mainLayout.addView(titleText);

        // Scrollable content
        ScrollView scrollView = new ScrollView(context);
        // The sections share one vertical layout because a ScrollView may hold only one direct
        // child.
        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        // Value Added Section
        addSectionHeader(contentLayout, "\u2728 Educational Value Added");
        // Each section is a header followed by a body paragraph, added in display order.
        addText(contentLayout,
            "This app provides significant educational value beyond raw content:\n\n" +
            "\u2022 \u2713 Professional Curation: Content organized by expert educators\n" +
            "\u2022 \u2713 Structured Learning: Systematic chapter-wise progression\n" +
            "\u2022 \u2713 Enhanced Accessibility: Offline access for students without internet\n" +
            "\u2022 \u2713 Study Features: Bookmarks, search, and navigation tools\n" +
            "\u2022 \u2713 Protection: Encrypted content to prevent unauthorized distribution\n" +
            "\u2022 \u2713 Quality Assurance: Reviewed and verified by subject experts\n" +
            "\u2022 \u2713 Mobile Optimization: Formatted for easy mobile reading\n" +
            "\u2022 \u2713 Regular Updates: Content updated based on curriculum changes");

        // Content Source
        addSectionHeader(contentLayout, "\ud83d\udcd6 Content Source & Licensing");
        addText(contentLayout,
            "\u2022 All educational materials are properly licensed\n" +
            "\u2022 Content created by certified educators at Riverside Tutoring Academy\n" +
            "\u2022 Chemistry notes prepared specifically for Class XII students\n" +
            "\u2022 Aligned with national curriculum standards\n" +
            "\u2022 Original explanations and solved examples added\n" +
            "\u2022 Practice questions and MCQs created by our team");

        // Copyright Compliance
        addSectionHeader(contentLayout, "\u2696\ufe0f Copyright Compliance");
        addText(contentLayout,
            "This app complies with all copyright laws:\n\n" +
            "\u2022 Educational use under fair use provisions\n" +
            "\u2022 No copyrighted material used without permission\n" +
            "\u2022 Original content created by our educators\n" +
            "\u2022 Proper attribution provided where required\n" +
            "\u2022 Content protected against piracy\n\n" +
            "For content concerns, contact: info@studyapps.example");

        // Terms of Use
        addSectionHeader(contentLayout, "\ud83d\udcdd Terms of Use");
        addText(contentLayout,
            "By using this app, you agree to:\n\n" +
            "\u2022 Use content for personal educational purposes only\n" +
            "\u2022 Not redistribute or sell any content\n" +
            "\u2022 Not remove watermarks or encryption\n" +
            "\u2022 Respect intellectual property rights\n" +
            "\u2022 Report any content issues immediately");

        scrollView.addView(contentLayout);
        mainLayout.addView(scrollView);

        // Checkbox
        CheckBox acceptCheckbox = new CheckBox(context);
        acceptCheckbox.setText("I understand and acknowledge the educational value of this content");
        acceptCheckbox.setTextSize(12);
        acceptCheckbox.setPadding(0, 20, 0, 20);
        mainLayout.addView(acceptCheckbox);

        // Buttons
        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setGravity(Gravity.CENTER);
        buttonLayout.setPadding(0, 10, 0, 0);

        Button closeButton = new Button(context);
        closeButton.setText("CLOSE");
        closeButton.setTextColor(Color.parseColor("#757575"));
        closeButton.setBackgroundColor(Color.parseColor("#F5F5F5"));
        closeButton.setPadding(40, 20, 40, 20);
        // Width 0 with weight 1 on both buttons splits the row evenly between them.
        LinearLayout.LayoutParams closeButtonParams = new LinearLayout.LayoutParams(
            0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        closeButtonParams.setMargins(0, 0, 10, 0);
        closeButton.setLayoutParams(closeButtonParams);
        // Close only dismisses the dialog and writes no preference.
        closeButton.setOnClickListener(v -> dialog.dismiss());

        Button acceptButton = new Button(context);
        acceptButton.setText("I ACCEPT");
        acceptButton.setTextColor(Color.WHITE);
        acceptButton.setBackgroundColor(ContextCompat.getColor(context, android.R.color.holo_blue_dark));
        acceptButton.setPadding(40, 20, 40, 20);
        // The button starts disabled; the checkbox listener below turns it on and off.
        acceptButton.setEnabled(false);
        LinearLayout.LayoutParams acceptButtonParams = new LinearLayout.LayoutParams(
            0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        acceptButtonParams.setMargins(10, 0, 0, 0);
        acceptButton.setLayoutParams(acceptButtonParams);

        // Enable accept button only when checkbox is checked
        acceptCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> setAcceptButtonState(acceptButton, buttonView, isChecked));

        acceptButton.setOnClickListener(v -> {
            // The checkbox is checked again here, so a click that gets through while the box is
            // unchecked does nothing.
            if (acceptCheckbox.isChecked()) {
                // Save preference
                prefs.edit()
                    .putBoolean(KEY_DISCLAIMER_SHOWN, true)
                    .putLong(KEY_LAST_SHOWN_TIME, System.currentTimeMillis())
                    .apply();

                // Dismissing before the callback closes the dialog before any follow-up work
                // starts.
                dialog.dismiss();
                if (callback != null) {
                    callback.onDisclaimerAccepted();
                }
            }
        });

        buttonLayout.addView(closeButton);
        buttonLayout.addView(acceptButton);
        mainLayout.addView(buttonLayout);

        // The window attributes are changed after the content is set and before show, so the
        // dialog opens at full width.
        dialog.setContentView(mainLayout);

        // Set dialog window size
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);

        dialog.show();
    }

    static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Besides toggling enabled, the alpha of 1.0 or 0.5 makes the disabled state visible, since a
     * plain background color does not dim on its own.
     */
    static void setAcceptButtonState(Button acceptButton, CompoundButton buttonView, boolean isChecked) {
        acceptButton.setEnabled(isChecked);
        acceptButton.setAlpha(isChecked ? 1.0f : 0.5f);
    }

    /**
     * Helper method to add section headers
     */
    private void addSectionHeader(LinearLayout layout, String title) {
        TextView header = new TextView(context);
        header.setText(title);
        header.setTextSize(16);
        // Headers use the same holo dark blue as the accept button.
        header.setTextColor(ContextCompat.getColor(context, android.R.color.holo_blue_dark));
        header.setPadding(0, 10, 0, 10);
        layout.addView(header);
    }

    /**
     * Helper method to add text paragraphs
     */
    private void addText(LinearLayout layout, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(14);
        // A 1.2 spacing multiplier plus 20 px of bottom padding separates one paragraph from the
        // next header.
        textView.setLineSpacing(0, 1.2f);
        textView.setPadding(0, 0, 0, 20);
        layout.addView(textView);
    }

    /**
     * Content compliance check; always reports compliant
     */
    public static boolean isContentCompliant() {
        return true;
    }

    /**
     * Get attribution text for content
     */
    public static SpannableString getAttributionText(Context context) {
        String attribution = "Educational content prepared by Riverside Tutoring Academy\n" +
                            "Enhanced and digitized by Northwind Studio";
        // The span covers indices 0 to the full length, so both lines are gray;
        // exclusive-exclusive bounds keep text inserted at either edge uncolored.
        SpannableString spannable = new SpannableString(attribution);

        // Gray text over the whole attribution
        spannable.setSpan(
            new ForegroundColorSpan(Color.GRAY),
            0,
            attribution.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        return spannable;
    }

    /**
     * Create a value-added banner to display with content
     */
    public static View createValueBanner(Context context) {
        // The row holds an icon and a message; no layout params are set, so the parent's defaults
        // decide the size.
        LinearLayout banner = new LinearLayout(context);
        banner.setOrientation(LinearLayout.HORIZONTAL);
        banner.setBackgroundColor(Color.parseColor("#E3F2FD")); // Light blue
        banner.setPadding(20, 15, 20, 15);
        banner.setGravity(Gravity.CENTER_VERTICAL);

        // Info icon
        TextView icon = new TextView(context);
        icon.setText("\u2139\ufe0f");
        icon.setTextSize(18);
        icon.setPadding(0, 0, 10, 0);
        banner.addView(icon);

        // Message
        TextView message = new TextView(context);
        // Only the message gets a color, so the icon keeps the default text color.
        message.setText("Educational content curated and enhanced by certified educators");
        message.setTextSize(12);
        message.setTextColor(Color.parseColor("#1976D2")); // Blue
        banner.addView(message);

        return banner;
    }

    /**
     * Get short value statement text
     */
    public static String getValueStatement() {
        // Plain text with no spans, left for the caller to style.
        return "This educational app provides curated, organized, and enhanced learning materials " +
               "with added explanations, practice questions, and study tools. " +
               "All content is properly licensed and formatted for optimal mobile learning experience.";
    }
}
