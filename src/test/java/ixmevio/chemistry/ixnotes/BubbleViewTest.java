/*
 * Plays the board's rules on the live game screen, drawing each frame by hand onto an offscreen
 * canvas while the looper's clock sets the time. Tests read and replace the view's private bubble
 * list, shooter and next bubble by reflection. They then place bubbles at hex cells using the same
 * radius and spacing the view uses. Each test checks where a shot lands, what pops or falls, and
 * the score, rows, win and game-over dialogs that follow.
 */
package ixmevio.chemistry.ixnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The board's rules, played on the game screen; frames are drawn by hand, time is the looper's. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "ixmevio.chemistry.ixnotes") // the game's System.nanoTime follows the looper's clock
public class BubbleViewTest {
    private static final int RED = Bubble.COLOR_RED, BLUE = Bubble.COLOR_BLUE, GREEN = Bubble.COLOR_GREEN;
    private BubbleShooterActivity game;
    private BubbleView view;
    /**
     * r is the bubble radius and s the spacing between cells; both come from the view's width once
     * it is laid out.
     */
    private float r, s;
    /**
     * Frames are drawn onto this bitmap-backed canvas rather than the screen.
     */
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));

    @Before
    public void startGame() throws Exception {
        ShadowChoreographer.setPaused(true); // frames take only the time the test gives them
        game = (BubbleShooterActivity) StartApp.start(
                new Intent(RuntimeEnvironment.getApplication(), BubbleShooterActivity.class));
        game.findViewById(R.id.startButton).performClick();
        view = game.findViewById(R.id.bubbleView);
        // One 16 ms frame lets the view lay out so its width is known.
        frames(1, 16);
        // A view 320 pixels wide, for example, gives r = 19.2 and s = 2.1 × 19.2 = 40.32.
        r = view.getWidth() * 0.06f;
        s = r * 2.1f;
    }

    @Test
    public void boardStartsAsSixHexRowsOfEightAndSeven() throws Exception {
        // Six rows of alternately 8 and 7 cells give 6 × 8 - 3 = 45 bubbles.
        assertHexRows(6);
    }

    @Test
    public void shotPopsItsColourClusterAndDropsWhatHungFromIt() throws Exception {
        board().clear();
        // Reds at (0,4), (1,3) and the shot's cell below form a cluster of three; green (0,3)
        // keeps blue (1,2) up, while blue (1,4) hangs only from reds.
        Bubble anchor = put(0, 3, GREEN), apart = put(0, 7, RED), chained = put(0, 4, RED);
        Bubble hit = put(1, 3, RED), held = put(1, 2, BLUE), hanging = put(1, 4, BLUE);
        Bubble shot = shoot(RED, 16);
        assertEquals(2, shot.getRow());
        assertEquals(3, shot.getColumn());
        // Eighty frames give the pops and the falling bubble time to finish.
        frames(80, 16);
        assertTrue(shot.isPopped() && hit.isPopped() && chained.isPopped());
        assertTrue(anchor.isActive() && held.isActive() && apart.isActive());
        assertTrue(hanging.isFalling());
        // The falling bubble leaves the board list at once, while its animation plays.
        assertFalse(board().contains(hanging));
        assertEquals("50", ((TextView) game.findViewById(R.id.scoreValueText)).getText().toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Two rows fewer than four were left: two new rows on top, the rest pushed down two.
        assertEquals(2, anchor.getRow());
        assertEquals(2 * s + 2 * r, anchor.getY(), 0.01f);
        // The three bubbles left plus a new row of 8 and one of 7.
        assertEquals(3 + 8 + 7, board().size());
    }

    @Test
    public void rowsAddedInAnOddNumberKeepTheHexAndShotsLandInIt() throws Exception {
        board().clear();
        Bubble anchor = put(0, 3, GREEN);
        put(1, 2, RED);
        put(1, 3, RED);
        shoot(RED, 16);
        frames(25, 16);
        // The red cluster of three pops, leaving only the anchor's row.
        assertEquals(3, anchor.getRow()); // one row was left: three new rows on top
        // Frames of 8 ms let the blue shot come to rest just below the anchor, in row 4.
        Bubble shot = shoot(BLUE, 8);
        assertEquals(4, shot.getRow());
        // The expected offset x - column × s - r is 0 for odd rows and r for even rows, the
        // reverse of the starting layout checked in assertHexRows.
        for (Bubble b : board()) {
            // The shifted anchor keeps its place, so rows of its parity stay unshifted.
            assertEquals("row " + b.getRow(), b.getRow() % 2 == 1 ? 0 : r, b.getX() - b.getColumn() * s - r, 0.01f);
        }
    }

    @Test
    public void consecutiveMatchesScoreMoreAndAPairOnlyResetsTheCombo() throws Exception {
        int[] scores = new int[4];
        for (int i = 0; i < scores.length; i++) {
            board().clear();
            // Rounds 1, 2 and 4 pop three reds; in round 3 the blue at the top leaves only a pair.
            put(0, 3, i == 2 ? BLUE : RED); // the third shot only makes a pair
            put(1, 3, RED);
            shoot(RED, 16);
            frames(25, 16);
            scores[i] = view.getScore();
        }
        // Round 1 scores 30 and round 2 adds 60 as a combo; the pair adds nothing and resets the
        // combo, so round 4 adds 30 again.
        assertEquals("[30, 90, 90, 120]", Arrays.toString(scores));
    }

    @Test
    public void gameEndsOnlyOnceABubbleLandsPastTheLine() throws Exception {
        board().clear();
        // A bubble resting in row 7 alone does not end the game.
        put(7, 3, RED);
        frames(5, 8);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(8, shoot(BLUE, 8).getRow()); // at 8 ms frames it meets row 7 low enough to snap to row 8
        assertEquals("Game Over!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void clearingEveryBubbleWinsAndBringsFourNewRows() throws Exception {
        board().clear();
        put(0, 3, RED);
        put(1, 3, RED);
        shoot(RED, 16);
        // One late frame of 340 ms lets the pop animations end before the win check runs.
        ShadowSystemClock.advanceBy(Duration.ofMillis(340)); // a late frame: the pops end before the check
        view.draw(canvas);
        assertTrue(board().isEmpty());
        // Idling shows the win dialog that the draw posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("🎉 You Win! 🎉", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Four new rows give 4 × 8 - 2 = 30 bubbles.
        assertHexRows(4);
    }

    @Test
    public void tapOnTheNextBubbleSwapsColoursAndADownwardTapShootsNothing() throws Exception {
        Bubble shooter = get("shooterBubble"), next = get("nextBubble");
        shooter.setColor(RED);
        next.setColor(BLUE);
        // Tapping the next bubble swaps its colour with the shooter's.
        tap(next.getX(), next.getY());
        assertEquals(BLUE, shooter.getColor());
        assertEquals(RED, next.getColor());
        // A tap at the bottom edge aims downward, so no shot starts.
        tap(view.getWidth() / 2f, view.getHeight());
        frames(30, 16);
        assertSame(shooter, get("shooterBubble"));
        // The same shooter stays at its resting height of view height - 2r.
        assertEquals(view.getHeight() - 2 * r, shooter.getY(), 0.01f);
    }

    /**
     * Checks every bubble sits at its hex position, that odd rows use only 7 columns, and that no
     * cell is used twice.
     */
    private void assertHexRows(int rows) throws Exception {
        Set<Integer> cells = new HashSet<>();
        for (Bubble b : board()) {
            assertEquals(b.getColumn() * s + r + (b.getRow() % 2) * r, b.getX(), 0.01f);
            assertEquals(b.getRow() * s + 2 * r, b.getY(), 0.01f);
            assertTrue(b.getRow() < rows && b.getColumn() < 8 - b.getRow() % 2 && cells.add(b.getRow() * 8 + b.getColumn()));
        }
        // Each odd row holds one fewer: rows × 8 minus one per odd row, which is rows / 2.
        assertEquals(rows * 8 - rows / 2, cells.size());
    }

    private Bubble put(int row, int col, int color) throws Exception {
        // The constructor takes x, y, row, column, colour and radius, placed with the same formula
        // assertHexRows checks.
        Bubble b = new Bubble(col * s + r + (row % 2) * r, row * s + r * 2, row, col, color, r);
        board().add(b);
        return b;
    }

    /** Aims straight up and lets frames run until the shot lands. */
    private Bubble shoot(int color, long frameMs) throws Exception {
        Bubble shot = get("shooterBubble");
        shot.setColor(color);
        tap(view.getWidth() / 2f, 0);
        // A shot has a negative row until it lands; after 100 frames without landing, the shot is
        // returned anyway and later checks fail.
        for (int i = 0; i < 100 && shot.getRow() < 0; i++) {
            frames(1, frameMs);
        }
        return shot;
    }

    private void tap(float x, float y) {
        // Down and up at the same point and time make a single tap.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void frames(int n, long ms) {
        for (int i = 0; i < n; i++) {
            // The choreographer is paused, so each frame is the looper clock moved by ms followed
            // by a hand-drawn frame.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
            view.draw(canvas);
        }
    }

    private List<Bubble> board() throws Exception {
        return get("bubbles");
    }

    @SuppressWarnings("unchecked")
    private <T> T get(String field) throws Exception {
        Field f = BubbleView.class.getDeclaredField(field);
        f.setAccessible(true);
        // The unchecked cast is to the caller's type; asking for a field with the wrong type
        // throws ClassCastException at the use site.
        return (T) f.get(view);
    }
}
