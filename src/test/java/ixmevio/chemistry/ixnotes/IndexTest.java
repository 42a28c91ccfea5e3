/*
 * Starts IndexActivity and ViewerActivity through StartApp and checks the chapter list and the
 * jump from a chapter to its page in the viewer. It also checks the row types the list adapter
 * reports once extra sessions are added, and that ad-free time keeps both screens' ad slots empty.
 * AdLoader.serve and AdView.serve supply ads to the screens and are reset after each test.
 */
package ixmevio.chemistry.ixnotes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.internal.ads.zzbus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The 1200dp-tall screen lets the list lay out all eight chapter rows at once, so the first test
 * can read them as the list's children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class IndexTest {

    @After
    public void tearDown() {
        AdLoader.serve = null;
        AdView.serve = false;
    }

    private static Activity start(Class<? extends Activity> type) throws Exception {
        return StartApp.start(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    @Test
    public void chaptersShowWithImagesAndTapOpensViewerAtFirstPage() throws Exception {
        Activity index = start(IndexActivity.class);
        ViewGroup list = index.findViewById(R.id.listView);
        int[] images = {R.drawable.a, R.drawable.ab, R.drawable.abc, R.drawable.abcd};
        List<String> titles = new ArrayList<>();
        View chapter2 = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.ivItemTwoTitle);
            // Rows without a title view are skipped, so titles.size() counts chapters only and
            // picks the image in a cycle of four: chapters 1 and 5 both get a, and chapters 4 and
            // 8 get abcd.
            if (title == null) continue;
            ImageView image = list.getChildAt(i).findViewById(R.id.image);
            assertEquals(images[titles.size() % 4], shadowOf(image.getDrawable()).getCreatedFromResId());
            titles.add(title.getText().toString());
            // With two titles collected, this row is Chapter 2, whose button is tapped below.
            if (titles.size() == 2) chapter2 = list.getChildAt(i).findViewById(R.id.customButton);
        }
        assertEquals(List.of("Chapter 1", "Chapter 2", "Chapter 3", "Chapter 4",
                "Chapter 5", "Chapter 6", "Chapter 7", "Chapter 8"), titles);

        chapter2.performClick();
        Intent viewer = shadowOf(index).getNextStartedActivity();
        assertEquals(ViewerActivity.class.getName(), viewer.getComponent().getClassName());
        Activity opened = StartApp.start(viewer);
        // Chapter 2 opens the viewer's pager at item 18, its first page.
        assertEquals(18, ((WebViewPager) opened.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void adFreeTimeKeepsAdsOffIndexAndViewer() throws Exception {
        new AdFreeTimeManager(RuntimeEnvironment.getApplication()).grantAdFreeTime(
                AdFreeTimeManager.REWARD_SINGLE_AD, "test");
        AdLoader.serve = new zzbus("a", "b", "c", "Served headline", null, "p", 4.0, "s");
        AdView.serve = true;

        Activity index = start(IndexActivity.class);
        Activity viewer = start(ViewerActivity.class);
        // Idling runs any posted ad loads first, so a GONE slot reflects the ad-free time and not
        // a load still pending.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, index.findViewById(R.id.my_template).getVisibility());
        ViewGroup banner = viewer.findViewById(R.id.adRelative);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void sessionsBeyondTheFirstEightKeepTheirRowsBetweenAdRows() throws Exception {
        SessionManager manager = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        for (int id = 9; id <= 20; id++) {
            manager.addSession(id, R.string.session_01, 3);
        }
        try {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) start(IndexActivity.class).findViewById(R.id.listView)).getAdapter();
            assertEquals(22, adapter.getItemCount()); // two header rows and twenty sessions
            for (int i = 0; i < 22; i++) {
                // Row 0 is type 2, row 9 is type 0 and the rest are type 1. With the eight
                // chapters in rows 1 to 8, the second header falls between chapter 8 and session
                // 9, and rows 10 to 21 hold sessions 9 to 20.
                assertEquals("row " + i, i == 0 ? 2 : i == 9 ? 0 : 1, adapter.getItemViewType(i));
            }
        } finally {
            // getInstance returns a shared object that now holds twelve extra sessions, so its
            // instance field is cleared in finally, even when an assertion fails, to keep them out
            // of later tests.
            AnalyticsHelpersTest.clear(SessionManager.class, "instance");
        }
    }
}
