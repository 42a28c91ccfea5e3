/*
 * Drives the bubble shooter screen through its start screen, pause menu, milestone offers, rewards
 * cards and rewarded ads. TinyDB holds the high score and claimed flags, and AdFreeTimeManager
 * holds the ad-free time they grant. RewardedAd.serve sets the ad the next load receives, with
 * null meaning the load fails. Dialogs are read back through Robolectric shadows, and the looper
 * is idled after clicks so posted work runs.
 */
package ixmevio.chemistry.ixnotes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "ixmevio.chemistry.ixnotes") // the game's clock is the looper's
public class BubbleShooterTest {
    /**
     * The application context reaches the same preferences the game uses.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private BubbleShooterActivity game;
    private BubbleView view;

    /**
     * RewardedAd.serve is static, so a served ad left by one test would reach the next one's
     * loads.
     */
    @After
    public void clearServedAd() {
        RewardedAd.serve = null;
    }

    @Test
    public void startScreenShowsTheHighScoreAndStartShowsTheBoard() throws Exception {
        // The high score is stored under bubble_high_score before the screen opens, so the start
        // screen shows it.
        new TinyDB(app).putInt("bubble_high_score", 700);
        open();
        assertEquals(View.VISIBLE, game.findViewById(R.id.startScreen).getVisibility());
        assertEquals(View.GONE, view.getVisibility());
        assertEquals("High Score: 700", text(R.id.highScoreText));
        play();
        assertEquals(View.GONE, game.findViewById(R.id.startScreen).getVisibility());
        // play() idles the looper so layout runs and the board has a real height.
        assertTrue(view.isShown() && view.getHeight() > 0);
        assertTrue(game.findViewById(R.id.pauseButton).isShown());
        assertEquals("0", text(R.id.scoreValueText));
        game.findViewById(R.id.homeButton).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void claimingAMilestoneGrantsAdFreeTimeAndTakesItsPoints() throws Exception {
        open();
        play();
        // 1200 passes the 1000 milestone, which brings up its offer.
        view.setScore(1200);
        assertEquals("1000: 15 minutes", offer(AlertDialog.BUTTON_POSITIVE));
        AdFreeTimeManager adFree = new AdFreeTimeManager(app);
        assertTrue(adFree.isAdFreeActive());
        assertEquals(15, adFree.getTotalMinutesEarned());
        // Claiming takes the milestone's 1000 points: 1200 - 1000 = 200.
        assertEquals(200, view.getScore());
        assertEquals("200", text(R.id.scoreValueText));
        // The high score keeps 1200, the score reached before the points were taken.
        assertEquals(1200, new TinyDB(app).getInt("bubble_high_score"));
        assertEquals("✅ 15 minutes ad-free time granted!\nScore reset to 200", ShadowToast.getTextOfLatestToast());
        assertTrue(game.findViewById(R.id.adFreeStatusText).isShown());
        // The countdown may already have ticked below 15:00, so the pattern accepts 14 or 15
        // minutes.
        assertTrue(text(R.id.adFreeStatusText).matches("⏰ 1[45]:\\d\\d"));
        // Once the 15 granted minutes pass, the status line hides and an expiry toast shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        assertFalse(game.findViewById(R.id.adFreeStatusText).isShown());
        assertEquals("Ad-free time has expired!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void milestonesAreOfferedHighestFirstOnceEachAndNotWhileAdFree() throws Exception {
        open();
        play();
        AdFreeTimeManager adFree = new AdFreeTimeManager(app);
        adFree.grantAdFreeTime(30, "test");
        view.setScore(1500);
        // While an ad-free period runs, no offer appears even past 1000.
        assertNull(offer(AlertDialog.BUTTON_NEGATIVE));
        adFree.clearAdFreeTime();
        view.setScore(5200);
        // At 5200 all three milestones are passed; the highest, 5000, is offered first.
        assertEquals("5000: 4 hours", offer(AlertDialog.BUTTON_NEGATIVE));
        assertEquals("You can claim this reward later.", ShadowToast.getTextOfLatestToast());
        view.setScore(5300);
        // Each later score change offers the next lower milestone, and a declined one does not
        // come back.
        assertEquals("2000: 45 minutes", offer(AlertDialog.BUTTON_NEGATIVE));
        view.setScore(5400);
        assertEquals("1000: 15 minutes", offer(AlertDialog.BUTTON_NEGATIVE));
        view.setScore(5500);
        // All three were offered once, so 5500 brings no new dialog.
        assertNull(offer(AlertDialog.BUTTON_NEGATIVE));
    }

    @Test
    public void rewardsDialogShowsEachCardsStateForTheScore() throws Exception {
        // Setting the 1000 flag ahead of time makes its card start out claimed.
        new TinyDB(app).putBoolean("bubble_claimed_1000", true);
        open();
        play();
        view.setScore(2500);
        // Item 2 of the pause menu opens the rewards dialog.
        shadowOf(pause()).clickOnItem(2);
        Dialog rewards = ShadowDialog.getLatestDialog();
        Button c1000 = rewards.findViewById(R.id.btnClaim1000), c2000 = rewards.findViewById(R.id.btnClaim2000),
                c5000 = rewards.findViewById(R.id.btnClaim5000);
        assertEquals("Claimed", c1000.getText().toString());
        assertFalse(c1000.isEnabled());
        assertEquals("Claim", c2000.getText().toString());
        assertTrue(c2000.isEnabled());
        // The 5000 card shows the shortfall: 5000 - 2500 = 2500.
        assertEquals("Need 2500 pts", c5000.getText().toString());
        assertFalse(c5000.isEnabled());
        c2000.performClick();
        // Claiming from a card closes the rewards dialog and opens the same offer as reaching the
        // score does.
        assertFalse(rewards.isShowing());
        assertEquals("2000: 45 minutes", offer(AlertDialog.BUTTON_NEGATIVE));
    }

    @Test
    public void pauseMenuResumesRestartsAndExits() throws Exception {
        open();
        play();
        view.setScore(300);
        AlertDialog menu = pause();
        assertEquals("Game Paused", shadowOf(menu).getTitle());
        assertArrayEquals(new CharSequence[]{"Resume", "Restart", "Rewards", "Watch Ad (+2 Hours)", "Exit"},
                shadowOf(menu).getItems());
        // Resume keeps the score at 300; Restart sets it back to 0.
        shadowOf(menu).clickOnItem(0);
        assertEquals("300", text(R.id.scoreValueText));
        shadowOf(pause()).clickOnItem(1);
        assertEquals("0", text(R.id.scoreValueText));
        shadowOf(pause()).clickOnItem(4);
        assertTrue(game.isFinishing());
    }

    @Test
    public void gameOverAndWonDialogsShowTheScoreAndOfferPlayAgainOrExit() throws Exception {
        open();
        play();
        view.setScore(300);
        game.onGameOver();
        AlertDialog over = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Game Over!", shadowOf(over).getTitle());
        // The game-over message starts with the final score followed by a blank line.
        assertTrue(shadowOf(over).getMessage().toString().startsWith("Final Score: 300\n\n"));
        // The positive button plays again, so the score returns to 0.
        click(over, AlertDialog.BUTTON_POSITIVE);
        assertEquals("0", text(R.id.scoreValueText));
        view.setScore(150);
        game.onGameWon();
        AlertDialog won = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("🎉 You Win! 🎉", shadowOf(won).getTitle());
        assertEquals("Congratulations! You cleared all the bubbles!\n\nFinal Score: 150", shadowOf(won).getMessage());
        // On the win dialog the negative button exits the game.
        click(won, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(game.isFinishing());
    }

    @Test
    public void anAdWithNoFillTellsTheUser() throws Exception {
        open();
        play();
        // Clearing old toasts keeps an earlier one from matching the check below.
        ShadowToast.reset();
        // Item 3 is the watch-ad item; with no served ad the load fails and only a toast follows.
        shadowOf(pause()).clickOnItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Failed to load ad. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertFalse(new AdFreeTimeManager(app).isAdFreeActive());
    }

    @Test
    public void aWatchedAdGrantsTwoHoursThenCoolsDown() throws Exception {
        // The ad is set before open so the load made at start receives it.
        RewardedAd.serve = new RewardedAd(true);
        open();
        play();
        shadowOf(pause()).clickOnItem(3);
        Dialog earned = ShadowDialog.getLatestDialog();
        assertEquals("Time left: 2 hours", ((TextView) earned.findViewById(R.id.textRemaining)).getText().toString());
        // Watching grants 120 minutes and stores the watch time.
        assertEquals(120, new AdFreeTimeManager(app).getTotalMinutesEarned());
        assertTrue(new TinyDB(app).getLong("last_ad_watch_time", 0) > 0);
        // Tapping again right away hits the cooldown, which reads "2h 0m" with no time gone.
        shadowOf(pause()).clickOnItem(3);
        AlertDialog wait = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("⏰ Ad Cooldown", shadowOf(wait).getTitle());
        assertTrue(shadowOf(wait).getMessage().toString().startsWith("Please wait! You can watch another ad in 2h 0m"));
    }

    @Test
    public void anAdWatchedFromTheRewardsCardIsNotFollowedByTheNextOneItLoads() throws Exception {
        // This ad is taken by the load made when the game opens.
        RewardedAd.serve = new RewardedAd(true);
        open();
        play();
        // A second ad waits for the load that follows watching from the rewards card.
        RewardedAd.serve = new RewardedAd(true);
        shadowOf(pause()).clickOnItem(2);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnWatchAd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second ad was taken by that load, but the total stays at one 120-minute grant, so it
        // was not shown.
        assertNull(RewardedAd.serve); // the next ad has loaded
        assertEquals(120, new AdFreeTimeManager(app).getTotalMinutesEarned());
    }

    private void open() throws Exception {
        // StartApp.start hands back the started activity, and the board view is looked up on it.
        game = (BubbleShooterActivity) StartApp.start(new Intent(app, BubbleShooterActivity.class));
        view = game.findViewById(R.id.bubbleView);
    }

    private void play() {
        game.findViewById(R.id.startButton).performClick();
        // Idling lets the board lay out after the start screen hides.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog pause() {
        game.findViewById(R.id.pauseButton).performClick();
        // The pause button opens the menu as the newest alert dialog.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The milestone a new offer dialog names ("score: reward"), answered with the given button; null if none. */
    private String offer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // No dialog, or one already answered and closed, means no new offer was made.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        // For a message such as "reached 1000 points!\n\nYou earned: 15 minutes of ad-free", group
        // 1 is 1000 and group 2 is "15 minutes".
        Matcher m = Pattern.compile("reached (\\d+) points!\n\nYou earned: (.+) of ad-free")
                .matcher(shadowOf(dialog).getMessage());
        // A showing dialog that is not an offer fails the test here.
        assertTrue(m.find());
        click(dialog, button);
        return m.group(1) + ": " + m.group(2);
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling after the click runs whatever the button posted, such as toasts or the next
        // offer.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }
}
