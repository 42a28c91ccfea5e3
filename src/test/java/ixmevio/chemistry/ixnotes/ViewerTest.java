/*
 * Drives ViewerActivity under Robolectric, opening it at a page through the "getInitialPage"
 * extra. The tests then check the HTML a WebView page loads, the options menu's chapter dialog and
 * About item, and the round trip through the thumbnail grid activity, whose result moves the
 * pager. Pages in the extra and in results count from 1, pager items from 0.
 */
package ixmevio.chemistry.ixnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    private static Activity viewer(int page) throws Exception {
        return StartApp.start(new Intent(RuntimeEnvironment.getApplication(), ViewerActivity.class)
                .putExtra("getInitialPage", page));
    }

    private static WebViewPager pager(Activity viewer) {
        return viewer.findViewById(R.id.viewpager);
    }

    @Test
    public void pageLoadsItsAssetWithTheStyle() throws Exception {
        WebViewPager pager = pager(viewer(5));
        String page = null;
        // The pager keeps several WebView children alive, so the one whose loaded HTML carries the
        // page 5 heading is picked out.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ShadowWebView.LoadDataWithBaseURL load = shadowOf((ExtendedWebView) pager.getChildAt(i))
                    .getLastLoadDataWithBaseURL();
            if (load.data.contains("<h1>Page 5</h1>")) page = load.data;
        }
        // Page 5 from the extra lands on item 4.
        assertEquals(4, pager.getCurrentItem());
        assertTrue(page, page.startsWith("<html><head><title>Page 5</title><style>html,body{margin:0;"));
        assertTrue(page, page.contains("img{max-width:100%!important;width:100%!important;height:auto;display:block;}</style></head>"));
    }

    @Test
    public void menuJumpsToChapterAndOpensAbout() throws Exception {
        Activity viewer = viewer(-1);
        // RoboMenu gives onCreateOptionsMenu a menu to fill, so items can be looked up by id and
        // handed to onOptionsItemSelected as a tap would.
        RoboMenu menu = new RoboMenu(viewer);
        viewer.onCreateOptionsMenu(menu);

        viewer.onOptionsItemSelected(menu.findItem(R.id.sessions));
        AlertDialog chapters = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Arrays.asList("", "Chapter 1", "Chapter 2", "Chapter 3", "Chapter 4", "Chapter 5",
                "Chapter 6", "Chapter 7", "Chapter 8"), Arrays.asList(shadowOf(chapters).getItems()));
        shadowOf(chapters).clickOnItem(5);
        // Item 5 is Chapter 5, whose session starts at page 46 (as SessionManagerTest expects), so
        // the pager moves to item 45.
        assertEquals(45, pager(viewer).getCurrentItem());

        viewer.onOptionsItemSelected(menu.findItem(R.id.about));
        assertEquals(AboutActivity.class.getName(),
                shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thumbnailTapReturnsItsPageAndMovesThePager() throws Exception {
        Activity viewer = viewer(-1);
        RoboMenu menu = new RoboMenu(viewer);
        viewer.onCreateOptionsMenu(menu);
        viewer.onOptionsItemSelected(menu.findItem(R.id.page_grid));
        // The grid is started for a result; the same intent is used below both to build the grid
        // activity and to deliver its result.
        Intent grid = shadowOf(viewer).getNextStartedActivityForResult().intent;

        Activity thumbs = StartApp.start(grid);
        GridView gridView = thumbs.findViewById(R.id.gridview);
        View thumb = gridView.getAdapter().getView(11, null, gridView);
        gridView.performItemClick(thumb, 11, 0);
        assertTrue(thumbs.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(thumbs).getResultCode());
        // Position 11 in the grid reports page 12.
        assertEquals(12, shadowOf(thumbs).getResultIntent().getIntExtra("page", 0));

        shadowOf(viewer).receiveResult(grid, Activity.RESULT_OK, shadowOf(thumbs).getResultIntent());
        // Page 12 from the result moves the pager to item 11.
        assertEquals(11, pager(viewer).getCurrentItem());
    }
}
