/*
 * Runs a bubble shooter screen: a start panel, a BubbleView that reports score, loss and win back
 * here, and rewards that turn score milestones and rewarded ads into ad-free time through
 * AdFreeTimeManager. The high score, the claimed-milestone flags and the last ad time are kept in
 * TinyDB, while the offered-milestone flags exist only in memory. Each score change updates the
 * display and the high score, and may open one milestone dialog; claiming a milestone subtracts
 * its points from the score. Requests for a rewarded ad pass a two-hour cooldown check, then show
 * a loaded ad or start a load, and a disabled watch button marks a request that onAdLoaded should
 * fulfil. A CountDownTimer shows the remaining ad-free time; it stops in onPause and is rebuilt in
 * onResume once a game has started.
 */
package ixmevio.chemistry.ixnotes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * The activity registers itself with setGameCallback in initializeUI, so BubbleView reports score
 * changes, pops, losses and wins here; the pop callback does nothing.
 */
public class BubbleShooterActivity extends AppCompatActivity implements BubbleView.GameCallback {
    private static final String TAG = "BubbleShooterActivity";
    
    // UI Components
    private BubbleView bubbleView;
    private TextView scoreValueText;
    private TextView levelValueText;
    private TextView adFreeStatusText;
    private Button pauseButton;
    private Button homeButton;
    private LinearLayout startScreen;
    private Button startButton;
    private TextView highScoreText;
    private ImageView logoImage;
    private CardView scoreBox;
    private CardView levelBox;
    /**
     * Holds the most recently built reward cards dialog; the static click handlers, showRewardedAd
     * and onDestroy all dismiss it through this field.
     */
    private Dialog rewardsDialog;
    /**
     * The watch button of the latest reward cards dialog, null until that dialog is first opened;
     * a disabled button means a rewarded ad request is pending.
     */
    private Button watchAdButton;
    
    // Utilities
    private TinyDB tinyDB;
    private SoundPlayer soundPlayer;
    private AdFreeTimeManager adFreeTimeManager;
    /**
     * The preloaded ad, or null while none is ready; it is cleared after each dismissal or show
     * failure so loadRewardedAd can fetch a replacement.
     */
    private RewardedAd rewardedAd;
    /**
     * Only one timer is kept here, because startAdFreeTimeUpdater cancels the previous one before
     * creating another.
     */
    private CountDownTimer adFreeTimer;
    /**
     * Set while a load request is in flight, so repeated calls to loadRewardedAd do not start a
     * second request.
     */
    private boolean isLoadingAd = false;
    /**
     * Epoch milliseconds of the last rewarded ad that granted time, persisted under
     * last_ad_watch_time; 0 means none yet and disables the cooldown.
     */
    private long lastAdWatchTime = 0;
    
    // Game state
    private boolean gameStarted = false;
    /**
     * Best score seen so far, read from bubble_high_score and raised by saveGameData whenever a
     * higher score arrives.
     */
    private int highScore = 0;
    // The high score as it stood when the current game began, which game over compares against.
    private int previousHighScore = 0;
    /**
     * Claimed flags are persisted in TinyDB and mark milestones whose reward was granted; a set
     * flag blocks both the automatic prompt and the Claim button.
     */
    private boolean claimed1000 = false;
    private boolean claimed2000 = false;
    private boolean claimed5000 = false;
    /**
     * Offered flags live only in memory; once set by an opened milestone dialog, they stop
     * checkScoreRewards from prompting for that milestone again until restartGame clears them.
     */
    private boolean offered1000 = false;
    private boolean offered2000 = false;
    private boolean offered5000 = false;
    
    /**
     * Each threshold also serves as the number of points subtracted when its reward is claimed,
     * and as the key matched in saveRewardClaimed.
     */
    private static final int SCORE_1000 = 1000;
    private static final int SCORE_2000 = 2000;
    private static final int SCORE_5000 = 5000;
    
    /**
     * Ad-free minutes granted: 15, 45 and 240 for the three milestones, and 120 for a watched
     * rewarded ad.
     */
    private static final int REWARD_1000_MINUTES = 15;
    private static final int REWARD_2000_MINUTES = 45;
    private static final int REWARD_5000_MINUTES = 240;
    private static final int REWARD_AD_MINUTES = 120;
    /**
     * Two hours in milliseconds: 2 * 60 * 60 * 1000 = 7,200,000, which fits in int arithmetic
     * before widening to long.
     */
    private static final long AD_COOLDOWN_MS = 2 * 60 * 60 * 1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bubble_shooter);
        
        adFreeTimeManager = new AdFreeTimeManager(this);
        tinyDB = new TinyDB(this);
        soundPlayer = new SoundPlayer(this);
        
        // Load ad_free sound effect
        soundPlayer.loadSound("ad_free_sound", "gamesassets/ad-free-success.ogg");
        
        // Load saved data
        loadSavedData();
        
        // Initialize UI
        initializeUI();
        
        // Show start screen
        showStartScreen();
        
        // Load rewarded ad
        loadRewardedAd();
        
        // Analytics
        AnalyticsHelper.logEvent("game_opened", null);
    }

    /**
     * Calling updateAdFreeStatusUI at the end starts the countdown label on the start screen if
     * ad-free time is already running.
     */
    private void initializeUI() {
        bubbleView = findViewById(R.id.bubbleView);
        scoreBox = findViewById(R.id.scoreBox);
        scoreValueText = findViewById(R.id.scoreValueText);
        levelValueText = findViewById(R.id.levelValueText);
        adFreeStatusText = findViewById(R.id.adFreeStatusText);
        pauseButton = findViewById(R.id.pauseButton);
        homeButton = findViewById(R.id.homeButton);
        startScreen = findViewById(R.id.startScreen);
        logoImage = findViewById(R.id.logoImage);
        startButton = findViewById(R.id.startButton);
        highScoreText = findViewById(R.id.highScoreText);
        
        // Set callback
        bubbleView.setGameCallback(this);
        
        // Set up listeners
        pauseButton.setOnClickListener(v -> showPauseMenu());
        homeButton.setOnClickListener(v -> finish());
        // Tapping the countdown label opens the reward cards dialog.
        adFreeStatusText.setOnClickListener(v -> showRewardCardsDialog());
        startButton.setOnClickListener(v -> startGame());
        
        // Initialize scores
        updateScoreUI(0);
        updateAdFreeStatusUI();
    }

    /**
     * These static helpers take the activity explicitly and forward to the same actions that the
     * lambdas in initializeUI perform.
     */
    static void onPauseButtonClick(BubbleShooterActivity activity, View view) {
        activity.showPauseMenu();
    }

    static void onHomeButtonClick(BubbleShooterActivity activity, View view) {
        activity.finish();
    }

    static void onAdFreeStatusClick(BubbleShooterActivity activity, View view) {
        activity.showRewardCardsDialog();
    }

    static void onStartButtonClick(BubbleShooterActivity activity, View view) {
        activity.startGame();
    }

    /**
     * The cooldown timestamp falls back to 0, which checkAndShowRewardedAd treats as no ad watched
     * yet; offered flags are not read, since they are kept only in memory.
     */
    private void loadSavedData() {
        highScore = tinyDB.getInt("bubble_high_score");
        
        claimed1000 = tinyDB.getBoolean("bubble_claimed_1000");
        claimed2000 = tinyDB.getBoolean("bubble_claimed_2000");
        claimed5000 = tinyDB.getBoolean("bubble_claimed_5000");

        lastAdWatchTime = tinyDB.getLong("last_ad_watch_time", 0);
    }

    /**
     * Hides every game control and shows only the start panel; the high score line appears only
     * after a positive score has been saved.
     */
    private void showStartScreen() {
        startScreen.setVisibility(View.VISIBLE);
        bubbleView.setVisibility(View.GONE);
        scoreBox.setVisibility(View.GONE);
        levelValueText.setVisibility(View.GONE);
        pauseButton.setVisibility(View.GONE);
        homeButton.setVisibility(View.GONE);
        
        // Show high score if exists
        if (highScore > 0) {
            highScoreText.setText("High Score: " + highScore);
            highScoreText.setVisibility(View.VISIBLE);
        } else {
            highScoreText.setVisibility(View.GONE);
        }
        
        // Play ad-free sound if active
        if (adFreeTimeManager.isAdFreeActive()) {
            // The ad-free sound plays on entry whenever reward time is still running.
            soundPlayer.playSound("ad_free_sound");
        }
        
        // Animate logo
        Animation logoAnim = AnimationUtils.loadAnimation(this, R.anim.card_bounce);
        logoImage.startAnimation(logoAnim);
    }

    /**
     * Unlike restartGame, this leaves the claimed and offered flags unchanged.
     */
    private void startGame() {
        gameStarted = true;
        startScreen.setVisibility(View.GONE);
        bubbleView.setVisibility(View.VISIBLE);
        scoreBox.setVisibility(View.VISIBLE);
        levelValueText.setVisibility(View.GONE); // Level not used in bubble shooter
        pauseButton.setVisibility(View.VISIBLE);
        homeButton.setVisibility(View.VISIBLE);
        
        // Initialize game
        previousHighScore = highScore;
        // previousHighScore is captured just before initializeGame because onScoreChanged raises
        // highScore during play, so game over needs the best score from before this game to detect
        // a new record.
        bubbleView.initializeGame();
        
        // Start ad-free timer
        startAdFreeTimeUpdater();
        
        // Animate score box
        Animation scoreAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        scoreBox.startAnimation(scoreAnim);
    }

    private void updateScoreUI(int score) {
        scoreValueText.setText(String.valueOf(score));
    }

    private void updateLevelUI(int level) {
        // Not used in bubble shooter
    }

    /**
     * Runs on every score change: the label updates, highScore rises as soon as it is beaten, and
     * at most one milestone dialog can open per call.
     */
    @Override
    public void onScoreChanged(int score) {
        updateScoreUI(score);
        saveGameData(score);
        checkScoreRewards(score);
    }

    @Override
    public void onBubblesPopped(int count) {
    }

    @Override
    public void onGameOver() {
        // saveGameData runs again here so the final score is recorded before the dialog reads
        // highScore.
        int score = bubbleView.getScore();
        saveGameData(score);
        
        // Analytics
        Bundle params = new Bundle();
        params.putInt("final_score", score);
        AnalyticsHelper.logEvent("game_over", params);
        
        // The score is compared with previousHighScore, not highScore, because highScore has
        // usually already been raised to it. Example: a previous best of 800 and a final score of
        // 1200 shows New High Score, while a final score of 600 shows High Score: 800. The dialog
        // cannot be cancelled, so one of the three buttons must be chosen.
        new AlertDialog.Builder(this)
                .setTitle("Game Over!")
                .setMessage("Final Score: " + score + 
                        (score > previousHighScore ? "\n\n🎉 New High Score!" : "\n\nHigh Score: " + highScore) +
                        "\n\nWant more ad-free time?\nWatch a rewarded ad for 2 hours!")
                .setPositiveButton("Play Again", (dialog, which) -> {
                    restartGame();
                })
                .setNeutralButton("Watch Ad (+2 Hours)", (dialog, which) -> onGameOverWatchAdClick(this, dialog, which))
                .setNegativeButton("Exit", (dialog, which) -> {
                    finish();
                })
                .setCancelable(false)
                .create()
                .show();
    }

    static void onGameOverPlayAgainClick(BubbleShooterActivity activity, DialogInterface dialog, int which) {
        activity.restartGame();
    }

    /**
     * The game restarts right after the ad request, without waiting for the ad to close.
     */
    static void onGameOverWatchAdClick(BubbleShooterActivity activity, DialogInterface dialog, int which) {
        activity.checkAndShowRewardedAd();
        activity.restartGame();
    }

    static void onGameOverExitClick(BubbleShooterActivity activity, DialogInterface dialog, int which) {
        activity.finish();
    }

    @Override
    public void onGameWon() {
        // Mirrors onGameOver for a cleared board, but without the high score line or the ad
        // option.
        int score = bubbleView.getScore();
        saveGameData(score);
        
        // Analytics
        Bundle params = new Bundle();
        params.putInt("final_score", score);
        AnalyticsHelper.logEvent("game_won", params);
        
        new AlertDialog.Builder(this)
                .setTitle("🎉 You Win! 🎉")
                .setMessage("Congratulations! You cleared all the bubbles!\n\n" +
                        "Final Score: " + score)
                .setPositiveButton("Play Again", (dialog, which) -> {
                    restartGame();
                })
                .setNegativeButton("Exit", (dialog, which) -> {
                    finish();
                })
                .setCancelable(false)
                .create()
                .show();
    }

    static void onGameWonPlayAgainClick(BubbleShooterActivity activity, DialogInterface dialog, int which) {
        activity.restartGame();
    }

    static void onGameWonExitClick(BubbleShooterActivity activity, DialogInterface dialog, int which) {
        activity.finish();
    }

    /**
     * Both flag sets are cleared in memory only. The TinyDB copies of the claimed flags keep their
     * values until saveRewardClaimed or resetClaimedFlags writes them, and onCreate reloads the
     * stored values.
     */
    private void restartGame() {
        claimed1000 = false;
        claimed2000 = false;
        claimed5000 = false;
        offered1000 = false;
        offered2000 = false;
        offered5000 = false;
        
        previousHighScore = highScore;
        bubbleView.initializeGame();
        
        // Analytics
        AnalyticsHelper.logEvent("game_restarted", null);
    }

    private void checkScoreRewards(int score) {
        // No milestone prompt opens while ad-free time is active. Otherwise the highest eligible
        // milestone wins, so a jump from 900 to 5100 opens only the 5000 dialog. Lower milestones
        // can be prompted on later score changes if they are still unclaimed and unoffered.
        if (adFreeTimeManager.isAdFreeActive()) {
            return;
        }
        
        if (score >= SCORE_5000 && !claimed5000 && !offered5000) {
            showScoreRewardDialog(SCORE_5000, REWARD_5000_MINUTES);
        } else if (score >= SCORE_2000 && !claimed2000 && !offered2000) {
            showScoreRewardDialog(SCORE_2000, REWARD_2000_MINUTES);
        } else if (score >= SCORE_1000 && !claimed1000 && !offered1000) {
            showScoreRewardDialog(SCORE_1000, REWARD_1000_MINUTES);
        }
    }

    private void showScoreRewardDialog(int score, int minutes) {
        // Marking the milestone as offered first keeps checkScoreRewards from stacking another
        // dialog for it on the next score change.
        if (score == SCORE_1000) {
            offered1000 = true;
        } else if (score == SCORE_2000) {
            offered2000 = true;
        } else if (score == SCORE_5000) {
            offered5000 = true;
        }
        
        // Formats the minutes for display: 15 gives 15 minutes, 240 gives 4 hours, and a value
        // such as 90 would give 1 hour 30 min.
        String timeText;
        if (minutes >= 60) {
            int hours = minutes / 60;
            int remainingMinutes = minutes % 60;
            if (remainingMinutes > 0) {
                timeText = hours + " hour" + (hours > 1 ? "s" : "") + " " + remainingMinutes + " min";
            } else {
                timeText = hours + " hour" + (hours > 1 ? "s" : "");
            }
        } else {
            timeText = minutes + " minutes";
        }
        
        new AlertDialog.Builder(this)
                .setTitle("🎉 Milestone Reached!")
                .setMessage("Congratulations! You've reached " + score + " points!\n\n" +
                        "You earned: " + timeText + " of ad-free time!\n\n" +
                        "Want even more? Watch a rewarded ad for 2 hours of ad-free time!")
                .setPositiveButton("Claim Reward", (dialog, which) -> {
                    // grantAdFreeTime reports success as a boolean; only when it returns true are
                    // the milestone recorded, its points deducted and the event logged.
                    if (adFreeTimeManager.grantAdFreeTime(minutes, "score_" + score)) {
                        soundPlayer.playSound("ad_free_sound");
                        saveRewardClaimed(score);
                        
                        // Reset score by reducing by milestone amount
                        int currentScore = bubbleView.getScore();
                        // Points pay for the reward: claiming 2000 at a score of 2350 leaves 350.
                        int newScore = currentScore - score;
                        bubbleView.setScore(newScore);
                        updateScoreUI(newScore);
                        // saveRewardClaimed has just set the flag, and resetClaimedFlags then
                        // clears every flag whose threshold is above the new score. At 350 all
                        // three flags are cleared, so each milestone can be earned again. Claiming
                        // 1000 from 5200 leaves 4200, so the 1000 and 2000 flags keep their
                        // values.
                        resetClaimedFlags(newScore);
                        
                        updateAdFreeStatusUI();
                        Toast.makeText(this, "✅ " + timeText + " ad-free time granted!" +
                                "\nScore reset to " + newScore, Toast.LENGTH_LONG).show();
                        
                        // Analytics
                        Bundle params = new Bundle();
                        params.putInt("score_level", score);
                        params.putInt("minutes", minutes);
                        params.putInt("score_remaining", newScore);
                        AnalyticsHelper.logEvent("score_reward_claimed", params);
                    }
                })
                .setNeutralButton("Watch Ad (+2 Hours)", (dialog, which) -> {
                    // Watch Ad grants the same milestone reward and deduction as Claim, then goes
                    // on to the cooldown check and the ad whether or not the grant succeeded.
                    if (adFreeTimeManager.grantAdFreeTime(minutes, "score_" + score)) {
                        soundPlayer.playSound("ad_free_sound");
                        saveRewardClaimed(score);

                        // Reset score by reducing by milestone amount, as Claim does, only once
                        // the reward is granted
                        int currentScore = bubbleView.getScore();
                        int newScore = currentScore - score;
                        bubbleView.setScore(newScore);
                        updateScoreUI(newScore);
                        resetClaimedFlags(newScore);
                    }
                    
                    updateAdFreeStatusUI();
                    checkAndShowRewardedAd();
                })
                .setNegativeButton("Skip for Now", (dialog, which) -> onSkipRewardClick(this, dialog, which))
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * The offered flag stays set, so the automatic prompt does not return for this milestone; the
     * reward cards dialog still offers Claim while the score stays at or above the threshold.
     */
    static void onSkipRewardClick(BubbleShooterActivity activity, DialogInterface dialog, int which) {
        Toast.makeText(activity, "You can claim this reward later.", Toast.LENGTH_LONG).show();
        dialog.dismiss();
    }

    private void saveGameData(int score) {
        // Update high score if needed
        if (score > highScore) {
            highScore = score;
            tinyDB.putInt("bubble_high_score", highScore);
        }
    }

    private void saveRewardClaimed(int score) {
        // A score other than the three thresholds matches no case and changes nothing.
        switch (score) {
            case SCORE_1000:
                claimed1000 = true;
                tinyDB.putBoolean("bubble_claimed_1000", true);
                break;
            case SCORE_2000:
                claimed2000 = true;
                tinyDB.putBoolean("bubble_claimed_2000", true);
                break;
            case SCORE_5000:
                claimed5000 = true;
                tinyDB.putBoolean("bubble_claimed_5000", true);
                break;
        }
    }

    /**
     * Clears each claimed flag whose threshold is above newScore, both in memory and in TinyDB;
     * flags for thresholds at or below newScore keep their current value.
     */
    private void resetClaimedFlags(int newScore) {
        if (newScore < SCORE_1000) {
            claimed1000 = false;
            tinyDB.putBoolean("bubble_claimed_1000", false);
        }
        if (newScore < SCORE_2000) {
            claimed2000 = false;
            tinyDB.putBoolean("bubble_claimed_2000", false);
        }
        if (newScore < SCORE_5000) {
            claimed5000 = false;
            tinyDB.putBoolean("bubble_claimed_5000", false);
        }
    }

    private void showPauseMenu() {
        // The order of the items must match the indexes handled in onPauseMenuItemClick.
        new AlertDialog.Builder(this)
                .setTitle("Game Paused")
                .setItems(new String[]{"Resume", "Restart", "Rewards", "Watch Ad (+2 Hours)", "Exit"}, (dialog, which) -> onPauseMenuItemClick(this, dialog, which))
                .setCancelable(true)
                .create()
                .show();
    }

    static void onPauseMenuItemClick(BubbleShooterActivity activity, DialogInterface dialog, int which) {
        // which is the position in the items array, from 0 for Resume to 4 for Exit.
        switch (which) {
            case 0: // Resume
                dialog.dismiss();
                break;
            case 1: // Restart
                activity.restartGame();
                break;
            case 2: // Rewards
                activity.showRewardCardsDialog();
                break;
            case 3: // Watch Ad
                activity.checkAndShowRewardedAd();
                break;
            case 4: // Exit
                activity.finish();
                break;
        }
    }

    private void showRewardCardsDialog() {
        // A new dialog is built on every call and stored in rewardsDialog, so the static handlers
        // dismiss the one that is currently open.
        rewardsDialog = new Dialog(this);
        rewardsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rewardsDialog.setContentView(R.layout.dialog_reward_cards);
        rewardsDialog.setCancelable(true);

        if (rewardsDialog.getWindow() != null) {
            WindowManager.LayoutParams params = rewardsDialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // For any positive screen width the 95% value is smaller, so the dialog takes 95% of
            // the width; a 1080 px screen gives 1026 px.
            int maxWidth = (int) (metrics.widthPixels * 0.95f);
            if (metrics.widthPixels > maxWidth) {
                params.width = maxWidth;
            }
            
            int maxHeight = (int) (metrics.heightPixels * 0.9f);
            if (params.height > maxHeight) {
                params.height = maxHeight;
            }
            
            rewardsDialog.getWindow().setAttributes(params);
            rewardsDialog.getWindow().setBackgroundDrawableResource(android.R.color.white);
        }

        Button claim1000Button = rewardsDialog.findViewById(R.id.btnClaim1000);
        Button claim2000Button = rewardsDialog.findViewById(R.id.btnClaim2000);
        Button claim5000Button = rewardsDialog.findViewById(R.id.btnClaim5000);
        // Kept in a field because the ad load callbacks and showRewardedAd later read and reset
        // its enabled state.
        watchAdButton = rewardsDialog.findViewById(R.id.btnWatchAd);
        Button closeButton = rewardsDialog.findViewById(R.id.closeButton);

        CardView card1000 = rewardsDialog.findViewById(R.id.card1000);
        CardView card2000 = rewardsDialog.findViewById(R.id.card2000);
        CardView card5000 = rewardsDialog.findViewById(R.id.card5000);
        CardView cardWatchAd = rewardsDialog.findViewById(R.id.cardWatchAd);

        // A missing game view counts as a score of 0, which puts every unclaimed card in its Need
        // state.
        int currentScore = bubbleView != null ? bubbleView.getScore() : 0;

        // The cards enter one after another, each 100 ms after the previous card.
        animateCardIn(card1000, 100);
        animateCardIn(card2000, 200);
        animateCardIn(card5000, 300);
        animateCardIn(cardWatchAd, 400);

        // Each card has three states, checked in order: claimable when the score reaches the
        // threshold and the flag is unset, Claimed when the flag is set, and otherwise the points
        // still needed. A score of 650 shows Need 350 pts on the 1000 card.
        if (currentScore >= SCORE_1000 && !claimed1000) {
            claim1000Button.setEnabled(true);
            claim1000Button.setText("Claim");
            claim1000Button.setOnClickListener(v -> onClaim1000Click(this, v));
        } else if (claimed1000) {
            claim1000Button.setEnabled(false);
            claim1000Button.setText("Claimed");
        } else {
            claim1000Button.setEnabled(false);
            claim1000Button.setText("Need " + (SCORE_1000 - currentScore) + " pts");
        }

        if (currentScore >= SCORE_2000 && !claimed2000) {
            claim2000Button.setEnabled(true);
            claim2000Button.setText("Claim");
            claim2000Button.setOnClickListener(v -> onClaim2000Click(this, v));
        } else if (claimed2000) {
            claim2000Button.setEnabled(false);
            claim2000Button.setText("Claimed");
        } else {
            claim2000Button.setEnabled(false);
            claim2000Button.setText("Need " + (SCORE_2000 - currentScore) + " pts");
        }

        if (currentScore >= SCORE_5000 && !claimed5000) {
            claim5000Button.setEnabled(true);
            claim5000Button.setText("Claim");
            claim5000Button.setOnClickListener(v -> onClaim5000Click(this, v));
        } else if (claimed5000) {
            claim5000Button.setEnabled(false);
            claim5000Button.setText("Claimed");
        } else {
            claim5000Button.setEnabled(false);
            claim5000Button.setText("Need " + (SCORE_5000 - currentScore) + " pts");
        }

        // The ad button is wired regardless of score, because the ad path enforces its own
        // cooldown.
        watchAdButton.setOnClickListener(v -> onWatchAdButtonClick(this, v));

        closeButton.setOnClickListener(v -> rewardsDialog.dismiss());

        rewardsDialog.show();
    }

    static void onClaim1000Click(BubbleShooterActivity activity, View view) {
        // Closes the cards dialog before opening the milestone dialog, which marks the milestone
        // as offered and handles the grant.
        activity.rewardsDialog.dismiss();
        activity.showScoreRewardDialog(SCORE_1000, REWARD_1000_MINUTES);
    }

    static void onClaim2000Click(BubbleShooterActivity activity, View view) {
        activity.rewardsDialog.dismiss();
        activity.showScoreRewardDialog(SCORE_2000, REWARD_2000_MINUTES);
    }

    static void onClaim5000Click(BubbleShooterActivity activity, View view) {
        activity.rewardsDialog.dismiss();
        activity.showScoreRewardDialog(SCORE_5000, REWARD_5000_MINUTES);
    }

    static void onWatchAdButtonClick(BubbleShooterActivity activity, View view) {
        // Disabling the button marks the ad as requested: if no ad is loaded yet, onAdLoaded sees
        // the disabled button and shows the ad as soon as it arrives.
        activity.watchAdButton.setEnabled(false);
        activity.watchAdButton.setText("Loading...");
        activity.checkAndShowRewardedAd();
    }

    static void onRewardsCloseClick(BubbleShooterActivity activity, View view) {
        activity.rewardsDialog.dismiss();
    }

    private void animateCardIn(View card, long delay) {
        // Puts the card in its start state at once (transparent, 70% scale, 30 px lower), then
        // posts the entrance after delay ms, so the card does not appear at full size before it
        // animates.
        card.setAlpha(0f);
        card.setScaleX(0.7f);
        card.setScaleY(0.7f);
        card.setTranslationY(30f);
        card.postDelayed(() -> playCardEntrance(card), delay);
    }

    private static void playCardEntrance(View card) {
        // Animates back to full opacity, scale and position over 400 ms; the overshoot tension of
        // 1.2 lets the card swell slightly past full size before it settles.
        card.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .translationY(0f)
                .setDuration(400)
                .setInterpolator(new OvershootInterpolator(1.2f))
                .start();
    }

    static void animateCardEntrance(View view) {
        playCardEntrance(view);
    }

    private void checkAndShowRewardedAd() {
        // Applies the two-hour cooldown from lastAdWatchTime, and a value of 0 skips the check. An
        // ad 30 minutes ago leaves 5,400,000 ms, which is 90 minutes and shows as 1h 30m. Whole
        // minutes are truncated, so 59.9 minutes left shows 0h 59m.
        long currentTime = System.currentTimeMillis();
        long timeSinceLastAd = currentTime - lastAdWatchTime;

        if (lastAdWatchTime > 0 && timeSinceLastAd < AD_COOLDOWN_MS) {
            long remainingMs = AD_COOLDOWN_MS - timeSinceLastAd;
            long remainingMinutes = remainingMs / (60 * 1000);
            long hours = remainingMinutes / 60;
            long minutes = remainingMinutes % 60;

            String message = "Please wait! You can watch another ad in " + hours + "h " + minutes + "m\n\n" +
                    "Keep playing to earn ad-free time through score milestones!";

            new AlertDialog.Builder(this)
                    .setTitle("⏰ Ad Cooldown")
                    .setMessage(message)
                    .setPositiveButton("OK", (dialog, which) -> onCooldownOkClick(this, dialog, which))
                    .create()
                    .show();
            return;
        }

        showRewardedAd();
    }

    static void onCooldownOkClick(BubbleShooterActivity activity, DialogInterface dialog, int which) {
        // Restores the button that onWatchAdButtonClick disabled, because no ad will follow; a
        // still-disabled button would make a later onAdLoaded show an ad on its own.
        if (activity.watchAdButton != null) {
            activity.watchAdButton.setEnabled(true);
            activity.watchAdButton.setText("Watch Ad");
        }
        dialog.dismiss();
    }

    private void loadRewardedAd() {
        // Only one load runs at a time, and a loaded ad is kept until it is used, so this returns
        // at once while a load is running or an ad is ready.
        if (isLoadingAd || rewardedAd != null) {
            return;
        }

        isLoadingAd = true;
        AdRequest adRequest = AdConfiguration.createRewardedAdRequest();

        RewardedAd.load(this, getString(R.string.rewarded_ad_unit_id), adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        rewardedAd = null;
                        // Clearing the loading flag lets the next call to loadRewardedAd retry.
                        isLoadingAd = false;
                        String errorMessage = loadAdError.getMessage();
                        int errorCode = loadAdError.getCode();
                        Log.e(TAG, "❌ Rewarded ad load failed: " + errorMessage);
                        Log.e(TAG, "Error code: " + errorCode + ", Domain: " + loadAdError.getDomain());

                        // The extra log hints are written only when the error text mentions
                        // JavascriptEngine.
                        if (errorMessage != null && errorMessage.contains("JavascriptEngine")) {
                            Log.w(TAG, "⚠️ JavaScript engine unavailable. This may be due to:");
                            Log.w(TAG, "   - Outdated or missing WebView on device");
                            Log.w(TAG, "   - Device compatibility issue");
                            Log.w(TAG, "   - WebView needs to be updated from Play Store");
                        }

                        // Error code 0 selects the temporary wording, and every other code gets
                        // the generic failure text.
                        String userMessage = errorCode == 0 
                            ? "Ad service temporarily unavailable. Please try again."
                            : "Failed to load ad. Please try again later.";
                        
                        Toast.makeText(BubbleShooterActivity.this, userMessage, Toast.LENGTH_SHORT).show();

                        // Re-enabling the button ends any pending request, so a later successful
                        // load is not shown automatically.
                        if (watchAdButton != null) {
                            watchAdButton.setEnabled(true);
                            watchAdButton.setText("Watch Ad");
                        }
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        rewardedAd = ad;
                        isLoadingAd = false;
                        // The dismiss and failure callbacks are attached as soon as the ad
                        // arrives, so either outcome triggers the next preload.
                        setupAdCallbacks();

                        // A disabled watch button means the user is waiting for this ad
                        if (watchAdButton != null && !watchAdButton.isEnabled()) {
                            showRewardedAd();
                        }
                    }
                });
    }

    private void setupAdCallbacks() {
        if (rewardedAd == null) return;

        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // The used ad is dropped before reloading, because loadRewardedAd returns early
                // while rewardedAd is still set.
                rewardedAd = null;
                loadRewardedAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                Log.e(TAG, "❌ Ad failed to show: " + adError.getMessage());
                rewardedAd = null;
                Toast.makeText(BubbleShooterActivity.this, 
                    "Ad failed to show. Please try again later.", 
                    Toast.LENGTH_SHORT).show();
                loadRewardedAd();
            }

            @Override
            public void onAdShowedFullScreenContent() {
            }
        });
    }

    private void showRewardedAd() {
        // Closes the reward cards dialog so it is not left open under the ad.
        if (rewardsDialog != null && rewardsDialog.isShowing()) {
            rewardsDialog.dismiss();
        }

        if (rewardedAd != null) {
            // The wait is over once the ad shows, so the button no longer reads as a pending
            // request, and the next ad to load is not shown on its own.
            if (watchAdButton != null) {
                watchAdButton.setEnabled(true);
                watchAdButton.setText("Watch Ad");
            }
            rewardedAd.show(BubbleShooterActivity.this, rewardItem -> onRewardEarned(rewardItem));
        } else {
            // With no ad ready, this only starts a load; the ad is shown later only if the watch
            // button is still disabled when onAdLoaded runs.
            loadRewardedAd();
        }
    }

    /**
     * The RewardItem amount is ignored, and REWARD_AD_MINUTES is granted instead. The cooldown
     * timestamp is saved only when grantAdFreeTime returns true, so a failed grant does not start
     * the two-hour wait.
     */
    private void onRewardEarned(RewardItem rewardItem) {
        boolean added = adFreeTimeManager.grantAdFreeTime(REWARD_AD_MINUTES, "rewarded_ad");

        if (added) {
            soundPlayer.playSound("ad_free_sound");
            lastAdWatchTime = System.currentTimeMillis();
            tinyDB.putLong("last_ad_watch_time", lastAdWatchTime);

            // The celebration dialog cannot be cancelled; it closes through its button and shows
            // the remaining time formatted by AdFreeTimeManager.
            Dialog animDialog = new Dialog(this);
            animDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            animDialog.setContentView(R.layout.dialog_reward_earned);
            animDialog.setCancelable(false);

            if (animDialog.getWindow() != null) {
                WindowManager.LayoutParams params = animDialog.getWindow().getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                animDialog.getWindow().setAttributes(params);
                animDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }

            TextView remainingText = animDialog.findViewById(R.id.textRemaining);
            if (remainingText != null) {
                remainingText.setText("Time left: " + adFreeTimeManager.getFormattedRemainingTime());
            }

            View cardContainer = animDialog.findViewById(R.id.cardContainer);
            if (cardContainer != null) {
                Animation bounce = AnimationUtils.loadAnimation(this, R.anim.card_bounce);
                cardContainer.startAnimation(bounce);
            }

            Button btnAwesome = animDialog.findViewById(R.id.btnAwesome);
            if (btnAwesome != null) {
                btnAwesome.setOnClickListener(v -> animDialog.dismiss());
            }

            animDialog.show();
            // Rebuilds the countdown so the label includes the newly granted time.
            updateAdFreeStatusUI();

            // Analytics
            Bundle params = new Bundle();
            params.putInt("reward_minutes", REWARD_AD_MINUTES);
            params.putString("source", "rewarded_ad");
            AnalyticsHelper.logEvent("ad_free_time_earned", params);
        }
    }

    /**
     * Static form of the reward handler that forwards to the instance method.
     */
    static void onRewardEarned(BubbleShooterActivity activity, RewardItem reward) {
        activity.onRewardEarned(reward);
    }

    static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private void updateAdFreeStatusUI() {
        // While ad-free time is active, the countdown timer takes over the label and makes it
        // visible on each tick; otherwise the label is hidden and any timer is stopped.
        if (adFreeTimeManager.isAdFreeActive()) {
            startAdFreeTimeUpdater();
        } else {
            adFreeStatusText.setVisibility(View.GONE);
            stopAdFreeTimeUpdater();
        }
    }

    private void startAdFreeTimeUpdater() {
        if (adFreeTimer != null) {
            adFreeTimer.cancel();
        }

        long remaining = adFreeTimeManager.getRemainingMilliseconds();
        // No timer is created when nothing remains, so the label keeps whatever state it had.
        if (remaining > 0) {
            adFreeTimer = new CountDownTimer(remaining, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Minutes are not wrapped into hours: 125,000 ms shows 2:05, and a full two
                    // hours shows 120:00.
                    long minutes = millisUntilFinished / 60000;
                    long seconds = (millisUntilFinished / 1000) % 60;
                    adFreeStatusText.setText(String.format("⏰ %d:%02d", minutes, seconds));
                    adFreeStatusText.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFinish() {
                    // adFreeTimer still references this finished timer until the next start or
                    // stop replaces or clears it.
                    adFreeStatusText.setVisibility(View.GONE);
                    Toast.makeText(BubbleShooterActivity.this, "Ad-free time has expired!", Toast.LENGTH_SHORT).show();
                }
            }.start();
        }
    }

    private void stopAdFreeTimeUpdater() {
        if (adFreeTimer != null) {
            adFreeTimer.cancel();
            adFreeTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown and releases both sound sources; an open cards dialog is dismissed
        // so its window does not outlive the activity.
        stopAdFreeTimeUpdater();
        if (bubbleView != null) {
            bubbleView.releaseSounds();
        }
        if (rewardedAd != null) {
            rewardedAd = null;
        }
        if (rewardsDialog != null && rewardsDialog.isShowing()) {
            rewardsDialog.dismiss();
        }
        if (soundPlayer != null) {
            soundPlayer.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The countdown stops while the screen is hidden, and the current score is saved as the
        // high score if it beats the best.
        stopAdFreeTimeUpdater();
        // Save high score
        if (gameStarted && bubbleView != null) {
            saveGameData(bubbleView.getScore());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer is rebuilt from the manager's remaining time only after a game has started, so
        // the label catches up with the time spent in the background.
        if (gameStarted) {
            startAdFreeTimeUpdater();
        }
    }
}
