/*
 * Shows the sessions in a one-column RecyclerView. onCreate sets up the status bar and the up
 * button, starts the Firebase helpers, looks up the views and creates the TinyDB. It then calls
 * setArrayList, which builds the session list and hands it, with the TinyDB, to IndexAdapter. The
 * list's top padding is worked out only after the first layout pass, once the action bar has a
 * measured height. The home button goes back through the back-press dispatcher, and onResume logs
 * one screen view per activity instance.
 */
package ixmevio.chemistry.ixnotes;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class IndexActivity extends AppCompatActivity {
    private static final String TAG = "IndexActivity";
    private IndexAdapter indexAdapter;
    /**
     * A new ArrayList holding what SessionManager returns; IndexAdapter reads rows from this same
     * list by position.
     */
    private ArrayList<Session> sessions;
    TextView tv_ok;
    LinearLayout ll_no_internet;
    TinyDB tinydb;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Instance field, so it starts false again whenever the activity is recreated, for example
     * after a rotation, and the new instance logs its own screen view.
     */
    private boolean isScreenViewLogged = false;
    RecyclerView recyclerView;

    /**
     * Needs recyclerView assigned first, or the layout manager call throws, and tinydb assigned so
     * the adapter receives it; this is why onCreate calls it last.
     */
    private void setArrayList() {
        SessionManager sessionManager = SessionManager.getInstance(this);
        sessions = new ArrayList<>(sessionManager.generateAllSessions());
        // A single span makes the grid one vertical column.
        int spanCount = 1;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        indexAdapter = new IndexAdapter(this, sessions, tinydb);
        // Tells the RecyclerView that item changes never alter its own size, so it can skip a full
        // relayout for them.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(indexAdapter);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Let the system fit the content around the system bars
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
        setContentView(R.layout.activity_index);

        // Make status bar visible
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowInsetsControllerCompat windowInsetsController =
                new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
        windowInsetsController.show(WindowInsetsCompat.Type.statusBars());

        // Set status bar color
        getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color, null));

        // Use dark status bar icons
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Initialize Firebase Analytics
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Initialize all Firebase services
        AnalyticsHelper.initialize(this);
        InAppMessagingHelper.initialize(this);
        CrashlyticsHelper.initialize(this);

        // Log app lifecycle event
        CrashlyticsHelper.logAppLifecycle("Session started");

        tv_ok = findViewById(R.id.tv_ok);
        ll_no_internet = findViewById(R.id.ll_no_internet);
        tinydb = new TinyDB(this);
        // initialize recycler view
        recyclerView = findViewById(R.id.listView);

        // Add top padding to the list to account for the action bar
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                int actionBarHeight = 0;
                if (getSupportActionBar() != null) {
                    actionBarHeight = getSupportActionBar().getHeight();
                }
                // Still 0 when the bar has not been measured; the theme's actionBarSize attribute
                // then gives the expected height in pixels.
                if (actionBarHeight == 0) {
                    // Fallback to the theme's action bar height
                    TypedValue tv = new TypedValue();
                    if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                        actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
                    }
                }

                // Add extra padding for status bar visibility
                int extraPadding = (int) (10 * getResources().getDisplayMetrics().density); // 10dp extra
                // Example: on a screen with density 2.75 and a 154 px bar, the extra is (int) 27.5
                // = 27 px, so the top padding is 181 px.
                int totalTopPadding = actionBarHeight + extraPadding;

                // Set padding on RecyclerView instead of individual items
                recyclerView.setPadding(0, totalTopPadding, 0, 0);
            }
        });

        setArrayList();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        if (id == android.R.id.home) {
            // The up arrow acts like the back key, so any registered back callbacks handle it too.
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Log screen view only once when activity is first resumed
        if (!isScreenViewLogged) {
            AnalyticsHelper.logScreenView("IndexActivity", "IndexActivity", this);
            isScreenViewLogged = true;
        }
    }

}
