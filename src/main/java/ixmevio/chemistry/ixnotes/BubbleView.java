/*
 * Renders and runs a bubble-shooter game inside one custom View. onDraw paints the background, aim
 * guides, bubbles and particles, then calls update, which moves the flying shot, advances popping,
 * falling and particle animations, and requests another frame while anything moves; frames are
 * driven by invalidate, not a separate thread. Touch events aim, shoot or swap the two queued
 * bubbles; a landed shot is snapped to a hex grid cell and flood-filled for same-colour matches,
 * and 300 ms later orphaned bubbles drop, the callback is notified and top rows are refilled. The
 * background rotates through asset files with a fade, its index and change time stored through
 * TinyDB. onSizeChanged must run before play, since it sets every size-derived value and starts
 * the game.
 */
package ixmevio.chemistry.ixnotes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Random;

/**
 * State is touched from onDraw, onTouchEvent and a runnable posted with postDelayed, all of which
 * run on the UI thread, so no locking is used.
 */
public class BubbleView extends View {
    private static final String TAG = "BubbleView";
    private static final int COLUMNS = 8;
    /**
     * Only used to clamp the row a landing shot snaps to.
     */
    private static final int ROWS = 10;
    /**
     * ensureMinimumRows adds top rows until the deepest active row index reaches at least MIN_ROWS
     * - 1.
     */
    private static final int MIN_ROWS = 4;
    /**
     * Number of rows createBubbleGrid fills at the start of a game.
     */
    private static final int MAX_ROWS = 6;
    /**
     * Radius is this fraction of the view width, e.g. 0.06 * 1080 px = 64.8 px; spacing and every
     * grid position scale from it.
     */
    private static final float BUBBLE_RADIUS_RATIO = 0.06f;
    /**
     * A landed shot pops only when its connected same-colour group, itself included, has at least
     * this many bubbles.
     */
    private static final int MIN_MATCH_COUNT = 3;
    private static final int POINTS_PER_BUBBLE = 10;
    private static final int COMBO_MULTIPLIER = 2;
    private static final String[] BACKGROUND_FILES = {
            "gamesassets/b1.jpg",
            "gamesassets/b2.jpg",
            "gamesassets/b3.jpg",
            "gamesassets/b4.jpg",
            "gamesassets/b5.gif"
    };
    /**
     * Compared against wall-clock time, and the last change time is persisted, so the interval
     * keeps counting across app restarts.
     */
    private static final long BACKGROUND_CHANGE_INTERVAL = 15 * 60 * 1000; // 15 minutes in milliseconds
    /**
     * Length of the cross-fade; the swap to the next background happens once it has elapsed.
     */
    private static final long TRANSITION_DURATION = 1000; // 1 second fade transition


    private Context context;
    private List<Bubble> bubbles;
    private List<Particle> particles;
    private Random random;
    private float screenWidth;
    private float screenHeight;
    private float bubbleRadius;
    /**
     * Distance between neighbouring cell centres, 2.1 radii, leaving a gap of 0.1 radius between
     * bubbles in a row.
     */
    private float bubbleSpacing;
    /**
     * The bubble at the launcher; while isShooting it is the bubble in flight, and after it lands
     * it stays in bubbles while this field takes the queued nextBubble.
     */
    private Bubble shooterBubble;
    private Bubble nextBubble;
    private float shooterX;
    private float shooterY;
    private boolean isShooting = false;
    /**
     * Shot velocity in pixels per second, multiplied by each frame's elapsed seconds in update.
     */
    private float shootVelocityX;
    private float shootVelocityY;
    private int score = 0;
    /**
     * Consecutive matching shots; raises the points of each match and resets to 0 on any shot that
     * does not match.
     */
    private int combo = 0;
    // 1 once an odd number of rows has been added on top, so the rows that carry the offset are
    // then the even ones.
    private int rowParity = 0;
    private boolean showAimLine = false;
    private float aimX;
    private float aimY;
    /**
     * Set when a touch starts on the queued bubble; while set, moves do not aim and lifting the
     * finger swaps instead of shooting.
     */
    private boolean isPotentialSwap = false;
    private GameCallback gameCallback;
    private SoundPlayer soundPlayer;
    private TinyDB tinyDB;

    private Paint bubblePaint;
    private Paint shadowPaint;
    private Paint highlightPaint;
    private Paint aimLinePaint;
    private Paint scorePaint;
    private Paint backgroundPaint;
    private Bitmap backgroundBitmap;
    private Movie backgroundMovie;
    /**
     * 0 means the GIF clock has not started; onDraw sets it to the first frame's uptime.
     */
    private long movieStart;
    /**
     * Nanosecond timestamp of the previous update, used to compute each frame's elapsed seconds.
     */
    private long lastFrameTime;
    private Bitmap indicatorBitmap;
    private Matrix indicatorMatrix;
    /**
     * Bubbles store colours as indices into this array, so its length bounds random.nextInt and
     * drawBubble looks the colour up here.
     */
    private int[] bubbleColors = {
                    0xFFE91E63,  // Ruby Red
                    0xFF00E5FF,  // Electric Blue
                    0xFF76FF03,  // Mint Green
                    0xFFFFEB3B,  // Sunny Gold
                    0xFF9C27B0,  // Magenta Purple
                    0xFFFF9800   // Tangerine

    };

    /**
     * Index into BACKGROUND_FILES of the background shown; advanced when a fade completes.
     */
    private int currentBackgroundIndex = 0;
    private Bitmap nextBackgroundBitmap;
    private Movie nextBackgroundMovie;
    private long lastBackgroundChangeTime = 0;
    /**
     * While true, the next background fades in over the current one and checkAndUpdateBackground
     * starts no new change.
     */
    private boolean isTransitioning = false;
    private long transitionStartTime = 0;

    public BubbleView(Context context) {
        super(context);
        init(context);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors. Sounds are registered by key here, and the keys passed to
     * playSound refer to them. Background state is loaded last because it needs context and tinyDB
     * set above.
     */
    private void init(Context context) {
        this.context = context;
        bubbles = new ArrayList<>();
        particles = new ArrayList<>();
        random = new Random();
        soundPlayer = new SoundPlayer(context);
        soundPlayer.loadSound("ball_hit", "gamesassets/sounds/ball-hit.ogg");
        soundPlayer.loadSound("side_wall_hit", "gamesassets/ball-hit-on-sidewall.wav");
        soundPlayer.loadSound("bubble_pop", "gamesassets/ball-match.ogg");

        tinyDB = new TinyDB(context);


        // Setup paints
        bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bubblePaint.setStyle(Paint.Style.FILL);

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setColor(0x30000000);

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setColor(Color.WHITE);

        aimLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        aimLinePaint.setColor(Color.WHITE);
        aimLinePaint.setStrokeWidth(4);
        aimLinePaint.setStyle(Paint.Style.STROKE);
        aimLinePaint.setAlpha(150);

        scorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scorePaint.setColor(Color.WHITE);
        scorePaint.setTextSize(48);
        scorePaint.setTextAlign(Paint.Align.LEFT);

        backgroundPaint = new Paint();

        // Seeds the frame clock so the first update has a previous timestamp to subtract.
        lastFrameTime = System.nanoTime();

        // Load indicator bitmap
        loadIndicatorBitmap(context);
        indicatorMatrix = new Matrix();

        loadBackgroundState();

    }

    /**
     * On failure indicatorBitmap stays null, and onDraw then skips drawing the indicator.
     */
    private void loadIndicatorBitmap(Context context) {
        try (InputStream is = context.getAssets().open("gamesassets/ball-readytogo.png")) {
            indicatorBitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            Log.e(TAG, "Failed to load indicator bitmap", e);
        }
    }

    /**
     * Replaces the current background directly from a caller-supplied stream without touching the
     * rotation index or an active fade; the stream is not closed here, so the caller keeps
     * ownership of it. Resetting movieStart restarts the GIF from its first frame.
     */
    public void setBackground(InputStream inputStream, boolean isGif) {
        if (isGif) {
            backgroundMovie = Movie.decodeStream(inputStream);
            backgroundBitmap = null;
            movieStart = 0;
        } else {
            backgroundBitmap = BitmapFactory.decodeStream(inputStream);
            backgroundMovie = null;
        }
        invalidate();
    }


    // Loads the background stored at the given index
    private void loadBackgroundByIndex(Context context, int index) {
        // The file extension alone chooses Movie decoding for GIFs and Bitmap decoding otherwise.
        // On an IOException the previous background and currentBackgroundIndex are kept.
        try {
            String assetPath = BACKGROUND_FILES[index];
            InputStream is = context.getAssets().open(assetPath);
            if (assetPath.endsWith(".gif")) {
                backgroundMovie = Movie.decodeStream(is);
                backgroundBitmap = null;
                movieStart = 0;
            } else {
                backgroundBitmap = BitmapFactory.decodeStream(is);
                backgroundMovie = null;
            }
            currentBackgroundIndex = index;
            is.close();
        } catch (IOException e) {
            Log.e(TAG, "Failed to load background at index " + index, e);
        }
    }

    private void loadBackgroundState() {
        // An index outside BACKGROUND_FILES is replaced by 0 below. The change-time default of the
        // current time means that with no stored value the interval starts counting now.
        currentBackgroundIndex = tinyDB.getInt("bubble_bg_index");
        lastBackgroundChangeTime = tinyDB.getLong("bubble_bg_change_time", System.currentTimeMillis());
        if (currentBackgroundIndex < 0 || currentBackgroundIndex >= BACKGROUND_FILES.length) {
            currentBackgroundIndex = 0;
        }
        loadBackgroundByIndex(context, currentBackgroundIndex);
    }

    private void checkAndUpdateBackground(Context context) {
        // Called on every frame. Once the interval has passed it starts a fade to the next index,
        // wrapping 4 to 0 with five files, and stamps the time even if the load failed, so a
        // failed load is retried only after another full interval. The index saved here is still
        // the old one; updateTransition saves again once the fade ends.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackgroundChangeTime >= BACKGROUND_CHANGE_INTERVAL && !isTransitioning) {
            int nextIndex = (currentBackgroundIndex + 1) % BACKGROUND_FILES.length;
            startBackgroundTransition(context, nextIndex);
            lastBackgroundChangeTime = currentTime;
            saveBackgroundState();
        }
    }

    private void startBackgroundTransition(Context context, int nextIndex) {
        // Decodes the next background into the next* fields and sets isTransitioning only after
        // the asset opened and decoded without an IOException; currentBackgroundIndex is left for
        // updateTransition to advance.
        try {
            String assetPath = BACKGROUND_FILES[nextIndex];
            InputStream is = context.getAssets().open(assetPath);
            if (assetPath.endsWith(".gif")) {
                nextBackgroundMovie = Movie.decodeStream(is);
                nextBackgroundBitmap = null;
            } else {
                nextBackgroundBitmap = BitmapFactory.decodeStream(is);
                nextBackgroundMovie = null;
            }
            isTransitioning = true;
            transitionStartTime = System.currentTimeMillis();
            is.close();
        } catch (IOException e) {
            Log.e(TAG, "Failed to start transition to background at index " + nextIndex, e);
        }
    }


    private void saveBackgroundState() {
        tinyDB.putInt("bubble_bg_index", currentBackgroundIndex);
        tinyDB.putLong("bubble_bg_change_time", lastBackgroundChangeTime);
    }

    private void updateTransition() {
        // Once TRANSITION_DURATION has elapsed the next background becomes current, movieStart is
        // cleared so a GIF restarts on the uptime clock, and the index advances by one. The index
        // is stepped here rather than taken from nextIndex, so each fade is expected to move
        // exactly one position forward.
        if (isTransitioning) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - transitionStartTime >= TRANSITION_DURATION) {
                backgroundBitmap = nextBackgroundBitmap;
                backgroundMovie = nextBackgroundMovie;
                movieStart = 0;
                nextBackgroundBitmap = null;
                nextBackgroundMovie = null;
                isTransitioning = false;
                currentBackgroundIndex = (currentBackgroundIndex + 1) % BACKGROUND_FILES.length;
                saveBackgroundState();
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Every size-dependent value is derived here and the game restarts, so any resize clears
        // the board and the score.
        super.onSizeChanged(w, h, oldw, oldh);
        screenWidth = w;
        screenHeight = h;

        // Create reusable gradient
        RadialGradient gradient = new RadialGradient(
                screenWidth / 2, screenHeight / 2,
                Math.max(screenWidth, screenHeight) / 2,
                new int[]{0xFF2C3E50, 0xFF1A237E},
                null,
                Shader.TileMode.CLAMP);
        // This gradient is the fallback background drawn when neither a bitmap nor a GIF is
        // loaded.
        backgroundPaint.setShader(gradient);

        // E.g. width 1000 gives radius 60 and spacing 126.
        bubbleRadius = screenWidth * BUBBLE_RADIUS_RATIO;
        bubbleSpacing = bubbleRadius * 2.1f;

        shooterX = screenWidth / 2;
        // Launcher sits two radii above the bottom edge.
        shooterY = screenHeight - bubbleRadius * 2;

        initializeGame();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Each frame draws background, aim line, indicator, grid bubbles, the two queued bubbles
        // and particles in that order, so later items appear on top, then calls update to advance
        // the simulation for the next frame.
        super.onDraw(canvas);

        // Draw background
        checkAndUpdateBackground(context);
        updateTransition();

        // Draw current background
        if (backgroundMovie != null) {
            long now = SystemClock.uptimeMillis();
            if (movieStart == 0) {
                movieStart = now;
            }
            int duration = backgroundMovie.duration();
            // Loops the GIF by taking elapsed uptime modulo its duration.
            int relTime = (int) ((now - movieStart) % duration);
            backgroundMovie.setTime(relTime);

            float scaleX = screenWidth / backgroundMovie.width();
            float scaleY = screenHeight / backgroundMovie.height();
            // The larger scale makes the GIF cover the whole view and crops the overflow; e.g. a
            // 480x800 GIF on 1080x1920 gives scaleX 2.25 and scaleY 2.4, so 2.4 is used.
            float scale = Math.max(scaleX, scaleY);
            canvas.save();
            canvas.scale(scale, scale);
            backgroundMovie.draw(canvas, 0f, 0f);
            canvas.restore();

            invalidate(); // Keep redrawing for GIF animation
        } else if (backgroundBitmap != null) {
            canvas.drawBitmap(backgroundBitmap, null, new RectF(0, 0, screenWidth, screenHeight), null);
        } else {
            canvas.drawRect(0, 0, screenWidth, screenHeight, backgroundPaint);
        }

        // Handle transition
        if (isTransitioning) {

            long transitionElapsed = System.currentTimeMillis() - transitionStartTime;
            // Fade progress from 0 to 1; e.g. 500 ms in gives 0.5, drawn at alpha 127.
            float alpha = Math.min(1f, transitionElapsed / (float) TRANSITION_DURATION);

            // Create a Paint for the next background with alpha
            Paint nextBgPaint = new Paint();
            nextBgPaint.setAlpha((int) (alpha * 255));

            if (nextBackgroundMovie != null) {
                // Calculate relative time for GIF animation, on the same clock as transitionStartTime
                long now = System.currentTimeMillis();
                int duration = nextBackgroundMovie.duration();
                int relTime = (int) ((now - transitionStartTime) % duration);
                nextBackgroundMovie.setTime(relTime);

                // Get the correct dimensions for the Movie
                float scaleX = screenWidth / nextBackgroundMovie.width();
                float scaleY = screenHeight / nextBackgroundMovie.height();
                float scale = Math.max(scaleX, scaleY);

                // Apply scaling and draw to canvas
                canvas.save();
                canvas.scale(scale, scale);

                // Create temporary bitmap to apply alpha
                Bitmap tempBitmap = Bitmap.createBitmap(
                        (int) screenWidth,
                        (int) screenHeight,
                        Bitmap.Config.ARGB_8888
                );
                Canvas tempCanvas = new Canvas(tempBitmap);
                nextBackgroundMovie.draw(tempCanvas, 0f, 0f);

                // Draw the temporary bitmap with alpha
                canvas.drawBitmap(tempBitmap, 0, 0, nextBgPaint);
                // The temporary bitmap is recycled right after drawing, so a new one is allocated
                // on every fade frame.
                tempBitmap.recycle();

                canvas.restore();
            } else if (nextBackgroundBitmap != null) {
                // For static images, we can draw directly with alpha
                canvas.drawBitmap(
                        nextBackgroundBitmap,
                        null,
                        new RectF(0, 0, screenWidth, screenHeight),
                        nextBgPaint
                );
            }

            // Request the next frame for animation
            invalidate();
        }

        if (showAimLine && !isShooting) {
            drawAimLine(canvas);
        }
        // Both null checks matter: the shooter bubble exists only after initializeGame, and the
        // indicator bitmap can fail to load.
        if (shooterBubble != null && indicatorBitmap != null) {
            drawIndicator(canvas);
        }

        // Popped bubbles can still be listed until update removes them, so they are skipped here.
        for (Bubble bubble : bubbles) {
            if (!bubble.isPopped()) {
                drawBubble(canvas, bubble);
            }
        }

        if (shooterBubble != null) {
            drawBubble(canvas, shooterBubble);
        }

        if (nextBubble != null) {
            drawBubble(canvas, nextBubble);
        }

        for (Particle particle : particles) {
            // Particle lifetime acts as an opacity factor: 1 gives alpha 255, 0.5 gives 127.
            particle.paint.setAlpha((int)(255 * particle.lifetime));
            canvas.drawCircle(particle.x, particle.y, particle.radius, particle.paint);
        }

        // The simulation steps from inside onDraw, so the game advances only while frames are
        // being drawn.
        update();
    }

    /**
     * While popping, radius and every alpha scale by 1 - progress; e.g. progress 0.5 halves the
     * radius and gives bubble alpha 127, ring alpha 24 and highlight alpha 90. A new gradient is
     * built per bubble per frame because its centre and radius follow the bubble.
     */
    private void drawBubble(Canvas canvas, Bubble bubble) {
        int color = bubbleColors[bubble.getColor()];

        // Handle popping animation
        float radius = bubbleRadius;
        if (bubble.isPopping()) {
            float progress = bubble.getPopAnimationProgress();
            radius = bubbleRadius * (1f - progress);
        }

        // The centre is offset a quarter radius up-left so the white core reads as a light source;
        // the full colour is reached at 80% of the radius.
        RadialGradient gradient = new RadialGradient(
                bubble.getX() - radius * 0.25f,
                bubble.getY() - radius * 0.25f,
                radius,
                new int[]{Color.WHITE, color},
                new float[]{0f, 0.8f},
                Shader.TileMode.CLAMP);

        bubblePaint.setShader(gradient);

        if (bubble.isPopping()) {
            // Fade out while popping
            int alpha = (int)(255 * (1 - bubble.getPopAnimationProgress()));
            bubblePaint.setAlpha(alpha);
        } else {
            bubblePaint.setAlpha(255);
        }

        // Draw bubble
        canvas.drawCircle(bubble.getX(), bubble.getY(), radius, bubblePaint);
        // Clears the shader so the shared paint does not keep this bubble's gradient.
        bubblePaint.setShader(null);

        shadowPaint.setStrokeWidth(radius * 0.15f);
        if (bubble.isPopping()) {
            int shadowAlpha = (int)(48 * (1 - bubble.getPopAnimationProgress()));
            shadowPaint.setAlpha(shadowAlpha);
        } else {
            shadowPaint.setAlpha(48);
        }
        // The stroke is 0.15 r wide and centred on a circle of 0.925 r, so it spans 0.85 r to
        // exactly r, a rim just inside the edge.
        canvas.drawCircle(bubble.getX(), bubble.getY(), radius - radius * 0.075f, shadowPaint);

        // Draw highlight
        if (bubble.isPopping()) {
            int highlightAlpha = (int)(180 * (1 - bubble.getPopAnimationProgress()));
            highlightPaint.setAlpha(highlightAlpha);
        } else {
            highlightPaint.setAlpha(180);
        }
        canvas.drawCircle(bubble.getX() - radius * 0.3f,
                bubble.getY() - radius * 0.4f,
                radius * 0.3f,
                highlightPaint);
    }

    private void drawAimLine(Canvas canvas) {
        if (shooterBubble == null) return;

        // The guide points from the launcher toward the last touch point, and its length is capped
        // at half the view height.
        float dx = aimX - shooterX;
        float dy = aimY - shooterY;
        float distance = (float) Math.sqrt(dx * dx + dy * dy);

        if (distance > 0) {
            float normalizedDx = dx / distance;
            float normalizedDy = dy / distance;

            float lineLength = Math.min(distance, screenHeight / 2);
            float endX = shooterX + normalizedDx * lineLength;
            float endY = shooterY + normalizedDy * lineLength;

            canvas.drawLine(shooterX, shooterY, endX, endY, aimLinePaint);

            Path arrowPath = new Path();
            // Arrowhead: two 30 px strokes at 0.5 rad either side of the reversed direction, both
            // starting from the line's end.
            float angle = (float) Math.atan2(normalizedDy, normalizedDx);
            float arrowSize = 30;

            arrowPath.moveTo(endX, endY);
            arrowPath.lineTo((float) (endX - arrowSize * Math.cos(angle - 0.5f)),
                    (float) (endY - arrowSize * Math.sin(angle - 0.5f)));
            arrowPath.moveTo(endX, endY);
            arrowPath.lineTo((float) (endX - arrowSize * Math.cos(angle + 0.5f)),
                    (float) (endY - arrowSize * Math.sin(angle + 0.5f)));

            canvas.drawPath(arrowPath, aimLinePaint);
        }
    }

    private void drawIndicator(Canvas canvas) {
        float dx = aimX - shooterX;
        float dy = aimY - shooterY;
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) + 90; // +90 for correct orientation

        // Order matters: the bitmap is centred on the origin, rotated about it, then moved to the
        // launcher; rotating before centring would swing it around its corner.
        indicatorMatrix.reset();
        // Center the bitmap and apply rotation
        indicatorMatrix.postTranslate(-indicatorBitmap.getWidth()/2f, -indicatorBitmap.getHeight()/2f);
        indicatorMatrix.postRotate(angle);
        indicatorMatrix.postTranslate(shooterX, shooterY);

        canvas.drawBitmap(indicatorBitmap, indicatorMatrix, null);
    }

    /**
     * Public restart. Positions come from shooterX, shooterY and bubbleRadius set in
     * onSizeChanged, so calling it before the first layout places everything around zero. The
     * score callback fires with 0.
     */
    public void initializeGame() {
        bubbles.clear();
        particles.clear();
        score = 0;
        combo = 0;
        rowParity = 0;
        isShooting = false;

        createBubbleGrid();

        shooterBubble = createRandomBubble(shooterX, shooterY);
        nextBubble = createRandomBubble(shooterX + bubbleRadius * 4, shooterY);

        invalidate();
        if (gameCallback != null) gameCallback.onScoreChanged(score);
    }

    private void createBubbleGrid() {
        // MAX_ROWS rows. Odd rows are shifted right by one radius to form the hex layout. At a
        // radius ratio of 0.06, 8 columns span about 0.06 * w * (2 + 7 * 2.1) = 1.0 * w, so a
        // shifted row holds one bubble fewer to stay on screen.
        for (int row = 0; row < MAX_ROWS; row++) {
            // The offset here uses row parity alone; rowParity is 0 at this point because
            // initializeGame resets it first.
            float rowOffset = (row % 2 == 0) ? 0 : bubbleRadius;
            for (int col = 0; col < (rowOffset == 0 ? COLUMNS : COLUMNS - 1); col++) {
                float x = col * bubbleSpacing + bubbleRadius + rowOffset;
                // Rows start two radii below the top and step by spacing; e.g. with radius 60, row
                // 2 sits at y = 2 * 126 + 120 = 372.
                float y = row * bubbleSpacing + bubbleRadius * 2;
                Bubble bubble = new Bubble(x, y, row, col,
                        random.nextInt(bubbleColors.length), bubbleRadius);
                bubbles.add(bubble);
            }
        }
    }

    /**
     * Row and column -1 mark a bubble outside the grid; attachBubble sets real ones when it lands.
     */
    private Bubble createRandomBubble(float x, float y) {
        return new Bubble(x, y, -1, -1,
                random.nextInt(bubbleColors.length), bubbleRadius);
    }

    private void update() {
        long currentTime = System.nanoTime();
        // Elapsed seconds since the previous frame, so motion is independent of frame rate; e.g.
        // at 60 fps about 0.0167 s, moving a 1200 px/s shot 20 px.
        float deltaTime = (currentTime - lastFrameTime) / 1_000_000_000.0f;
        lastFrameTime = currentTime;

        boolean needsInvalidate = false;

        // Update shooter bubble
        if (isShooting && shooterBubble != null) {
            float newX = shooterBubble.getX() + shootVelocityX * deltaTime;
            float newY = shooterBubble.getY() + shootVelocityY * deltaTime;

            // Wall bounce: horizontal velocity flips and the position is clamped back inside so
            // the next frame does not register the wall again.
            if (newX - bubbleRadius < 0 || newX + bubbleRadius > screenWidth) {
                shootVelocityX = -shootVelocityX;
                newX = Math.max(bubbleRadius, Math.min(screenWidth - bubbleRadius, newX));
                soundPlayer.playSound("side_wall_hit");
            }

            // Reaching the top edge attaches the shot without checking the grid for contact.
            if (newY - bubbleRadius < 0) {
                attachBubble(shooterBubble);
                isShooting = false;
                prepareNextShot();
            } else {
                shooterBubble.setX(newX);
                shooterBubble.setY(newY);

                // The break is required: attachBubble adds to the list being iterated, and the
                // ArrayList iterator would throw ConcurrentModificationException on the next
                // element.
                for (Bubble b : bubbles) {
                    if (b.isActive() && shooterBubble.touches(b)) {
                        attachBubble(shooterBubble);
                        isShooting = false;
                        prepareNextShot();
                        break;
                    }
                }
            }

            needsInvalidate = true;
        }

        // Update bubbles
        for (Bubble bubble : bubbles) {
            // Only bubbles that are popping or falling get per-frame updates; resting grid bubbles
            // do not move.
            if (bubble.isPopping() || bubble.isFalling()) {
                bubble.update(deltaTime);
                needsInvalidate = true;
            }
        }

        // Update particles
        Iterator<Particle> particleIter = particles.iterator();
        while (particleIter.hasNext()) {
            Particle particle = particleIter.next();
            particle.update(deltaTime);
            if (!particle.isAlive()) {
                particleIter.remove();
            } else {
                needsInvalidate = true;
            }
        }

        // Remove popped and fallen bubbles
        bubbles.removeIf(this::isExpired);

        // Check game state
        checkGameOver();

        // Another frame is requested only while something moves, so an idle board stops redrawing
        // until a touch, a GIF or a fade requests one.
        if (needsInvalidate) {
            invalidate();
        }
    }

    private void attachBubble(Bubble bubble) {
        // Play sound when ball attaches
        soundPlayer.playSound("ball_hit");
        // Snaps the landing point to the nearest cell: row from y, then column from x using that
        // row's offset. E.g. radius 60, spacing 126, landing at (500, 300): row = round(180 / 126)
        // = 1, offset by 60 when rowParity is 0, so col = round(380 / 126) = 3 and the bubble is
        // placed at (498, 246).
        int row = Math.round((bubble.getY() - bubbleRadius * 2) / bubbleSpacing);
        // Row is clamped to ROWS - 1 before its parity is taken, and column to the last one that
        // row holds. A bubble landing past the edge stacks onto an existing cell instead of
        // extending the grid, and two bubbles can then share a cell.
        row = Math.max(0, Math.min(ROWS - 1, row));

        // rowParity keeps offsets consistent after ensureMinimumRows has inserted rows on top.
        float rowOffset = ((row + rowParity) % 2 == 0) ? 0 : bubbleRadius;
        int col = Math.round((bubble.getX() - bubbleRadius - rowOffset) / bubbleSpacing);
        col = Math.max(0, Math.min((rowOffset == 0 ? COLUMNS : COLUMNS - 1) - 1, col));

        bubble.setX(col * bubbleSpacing + bubbleRadius + rowOffset);
        bubble.setY(row * bubbleSpacing + bubbleRadius * 2);
        bubble.setRow(row);
        bubble.setColumn(col);

        // Added before checkMatches so the flood fill and neighbour search can find the new
        // bubble.
        bubbles.add(bubble);
        checkMatches(bubble);
    }

    private void checkMatches(Bubble bubble) {
        List<Bubble> matches = findMatchingBubbles(bubble);

        if (matches.size() >= MIN_MATCH_COUNT) {
            soundPlayer.playSound("bubble_pop");
            // Start popping animation for all matched bubbles
            for (Bubble match : matches) {
                match.startPopping();
                // Create particles at the start of popping animation
                for (int i = 0; i < 10; i++) {
                    particles.add(new Particle(match.getX(), match.getY(),
                            bubbleColors[match.getColor()]));
                }
            }

            // The count is captured for the delayed runnable because the matches list is not kept.
            int matchCount = matches.size();
            // combo is read then incremented, so the first match scores x1 and the next
            // consecutive one x2; e.g. 4 bubbles with combo 1 score 4 * 10 * 2 = 80 and leave
            // combo at 2. The callback hears of the new score only when popDelayed runs.
            int points = matchCount * POINTS_PER_BUBBLE * (1 + combo++);
            score += points;

            // After the pop animation, drop orphans and notify the callback
            postDelayed(() -> popDelayed(matchCount), 300L);
        } else {
            // Any non-matching shot ends the combo streak.
            combo = 0;
        }
    }

    /**
     * Breadth-first flood fill over neighbours of the start bubble's colour. Visited flags are
     * cleared on every bubble first because findOrphanedBubbles reuses the same flags. The start
     * bubble counts toward the result, and if it is not active the result is empty.
     */
    private List<Bubble> findMatchingBubbles(Bubble start) {
        List<Bubble> matches = new ArrayList<>();
        Queue<Bubble> queue = new LinkedList<>();

        for (Bubble b : bubbles) {
            b.resetVisited();
        }

        queue.add(start);
        start.setVisited(true);

        while (!queue.isEmpty()) {
            Bubble current = queue.poll();
            if (!current.isActive()) continue;

            matches.add(current);

            for (Bubble neighbor : getNeighbors(current)) {
                if (!neighbor.isVisited() && neighbor.isActive() &&
                        neighbor.getColor() == start.getColor()) {
                    neighbor.setVisited(true);
                    queue.add(neighbor);
                }
            }
        }

        return matches;
    }

    /**
     * Neighbours are found by distance, not by row and column, scanning the whole list on each
     * call. The 1.5-spacing threshold takes in the same-row neighbour at 1 spacing and the
     * diagonal one at about 1.11 spacing (offset r, height 2.1 r, distance about 2.33 r), but
     * excludes a bubble two columns away at 2 spacing.
     */
    private List<Bubble> getNeighbors(Bubble bubble) {
        List<Bubble> neighbors = new ArrayList<>();
        for (Bubble other : bubbles) {
            if (other != bubble && other.isActive() &&
                    bubble.distanceTo(other) < bubbleSpacing * 1.5f) {
                neighbors.add(other);
            }
        }
        return neighbors;
    }

    /**
     * Runs 300 ms after a match. Any active bubble that cannot reach row 0 through active
     * neighbours starts falling and is worth 20 points each. The level is won once no active
     * bubble remains, whether or not popping and falling ones are still listed.
     */
    private void popDelayed(int matchCount) {
        List<Bubble> orphans = findOrphanedBubbles();
        if (!orphans.isEmpty()) {
            for (Bubble b : orphans) {
                b.startFalling(100);
            }
            // E.g. 3 orphans add 60 points on top of the match score.
            score += orphans.size() * 20;

        }

        // Check if the level is won (no active bubbles remain; popping and falling ones may still
        // be listed)
        if (bubbles.stream().noneMatch(Bubble::isActive)) {
            if (gameCallback != null) {
                gameCallback.onGameWon();
            }
        }

        if (gameCallback != null) {
            gameCallback.onScoreChanged(score);
            gameCallback.onBubblesPopped(matchCount);
        }
        // Rows are refilled after the win check, so onGameWon sees the board before new top rows
        // are added.
        ensureMinimumRows();
    }

    // Helper to check if a bubble is expired (popped or fallen off screen)
    private boolean isExpired(Bubble b) {
        // Falling bubbles stay listed, and drawn, until their centre passes the bottom edge.
        return b.isPopped() || (b.isFalling() && b.getY() > screenHeight);
    }

    /**
     * Package-level entry points that let other classes in this package run the private popDelayed
     * and isExpired on a given view.
     */
    static void onPopDelayed(BubbleView view, int count) {
        view.popDelayed(count);
    }

    static boolean isExpiredBubble(BubbleView view, Bubble bubble) {
        return view.isExpired(bubble);
    }

    /**
     * Breadth-first search seeded with every active row-0 bubble; active bubbles left unvisited
     * have no chain of active neighbours to the top row and are returned as orphans.
     */
    private List<Bubble> findOrphanedBubbles() {
        List<Bubble> orphans = new ArrayList<>();

        for (Bubble b : bubbles) {
            b.resetVisited();
        }

        Queue<Bubble> queue = new LinkedList<>();
        for (Bubble b : bubbles) {
            if (b.isActive() && b.getRow() == 0) {
                queue.add(b);
                b.setVisited(true);
            }
        }

        while (!queue.isEmpty()) {
            Bubble current = queue.poll();
            for (Bubble neighbor : getNeighbors(current)) {
                if (!neighbor.isVisited() && neighbor.isActive()) {
                    neighbor.setVisited(true);
                    queue.add(neighbor);
                }
            }
        }

        for (Bubble b : bubbles) {
            if (b.isActive() && !b.isVisited()) {
                orphans.add(b);
            }
        }

        return orphans;
    }

    private void ensureMinimumRows() {
        // Finds the deepest row among active bubbles; -1 when none remain, which makes rowsBelow 0
        // and adds MIN_ROWS full rows.
        int maxAttachedRow = -1;
        for (Bubble bubble : bubbles) {
            if (bubble.isActive() && bubble.getRow() > maxAttachedRow) {
                maxAttachedRow = bubble.getRow();
            }
        }

        // Calculate rows needed below the highest row.
        final int rowsBelow = maxAttachedRow + 1;

        // Check if we need to add rows.
        if (rowsBelow < MIN_ROWS) {
            // E.g. deepest active row 1 gives rowsBelow 2, so 2 rows are inserted and every listed
            // bubble, popping and falling ones included, moves down 2 rows.
            int rowsToAdd = MIN_ROWS - rowsBelow;

            // Shift all existing bubble positions down to make space.
            for (Bubble bubble : bubbles) {
                bubble.setRow(bubble.getRow() + rowsToAdd);
                bubble.setY(bubble.getY() + rowsToAdd * bubbleSpacing);
            }

            // The shifted rows keep their offsets, so an odd rowsToAdd flips which parity is
            // offset.
            rowParity = (rowParity + rowsToAdd) % 2;

            // Add new top rows
            for (int row = 0; row < rowsToAdd; row++) {
                // Uses the updated parity. E.g. parity 0 and one row added: old row 0, unshifted,
                // becomes row 1 and parity becomes 1, so (1 + 1) % 2 = 0 still marks it unshifted,
                // while new row 0 gets (0 + 1) % 2 = 1 and is offset.
                float rowOffset = ((row + rowParity) % 2 == 0) ? 0 : bubbleRadius;
                for (int col = 0; col < (rowOffset == 0 ? COLUMNS : COLUMNS - 1); col++) {
                    float x = col * bubbleSpacing + bubbleRadius + rowOffset;
                    float y = row * bubbleSpacing + bubbleRadius * 2;
                    Bubble bubble = new Bubble(x, y, row, col,
                            random.nextInt(bubbleColors.length), bubbleRadius);
                    bubbles.add(bubble);
                }
            }
        }
    }


    private void prepareNextShot() {
        // The queued bubble moves to the launcher and a fresh random one is queued four radii to
        // its right, where the touch handler looks for swap taps.
        shooterBubble = nextBubble;
        shooterBubble.setX(shooterX);
        shooterBubble.setY(shooterY);
        nextBubble = createRandomBubble(shooterX + bubbleRadius * 4, shooterY);
    }



    // Listener interface to communicate events
    public interface GameCallback {
        /**
         * Fired from initializeGame, setScore and popDelayed; points added in checkMatches are
         * reported only when the delayed pop runs.
         */
        void onScoreChanged(int newScore);
        void onBubblesPopped(int count);
        void onGameOver();
        void onGameWon();
    }

    private void checkGameOver() {
        // Runs on every update, so onGameOver fires again on each frame while an active bubble
        // stays within three radii of the bottom; the break limits it to one call per frame.
        for (Bubble bubble : bubbles) {
            if (bubble.isActive() && bubble.getY() > screenHeight - bubbleRadius * 3) {
                if (gameCallback != null) {
                    gameCallback.onGameOver();
                }
                break;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // A press within 1.5 radii of the queued bubble arms a swap, otherwise it starts aiming;
        // release either swaps or fires toward the last aim point.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Check if touch is on the next bubble for potential swap
                if (nextBubble != null && nextBubble.distanceTo(x, y) < bubbleRadius * 1.5f) {
                    isPotentialSwap = true;
                } else if (!isShooting && shooterBubble != null) {
                    aimX = x;
                    aimY = y;
                    showAimLine = true;
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // If touch moves too far from next bubble, cancel potential swap
                if (isPotentialSwap && nextBubble.distanceTo(x, y) >= bubbleRadius * 1.5f) {
                    isPotentialSwap = false;
                }
                // Update aim if not swapping
                if (!isShooting && shooterBubble != null && !isPotentialSwap) {
                    aimX = x;
                    aimY = y;
                    showAimLine = true;
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_UP:
                if (isPotentialSwap) {
                    // Check if still near next bubble for valid swap
                    if (nextBubble != null && nextBubble.distanceTo(x, y) < bubbleRadius * 1.5f) {
                        swapBubbles();
                    }
                    isPotentialSwap = false;
                } else if (!isShooting && shooterBubble != null) {
                    // Fires toward the aim point stored by DOWN or MOVE, not the release position.
                    shootBubble(aimX, aimY);
                }
                showAimLine = false;
                invalidate();
                break;

            default:
                // Other actions, such as cancel, go to View and leave showAimLine and
                // isPotentialSwap as they were.
                return super.onTouchEvent(event);
        }
        return true;
    }

    private void swapBubbles() {
        // No swap while a shot is in flight: the shooter bubble is the one flying.
        if (shooterBubble != null && nextBubble != null && !isShooting) {
            // Only colours are exchanged; both Bubble objects keep their positions.
            int temp = shooterBubble.getColor();
            shooterBubble.setColor(nextBubble.getColor());
            nextBubble.setColor(temp);
            soundPlayer.playSound("swap");
            invalidate();
        }
    }

    private void shootBubble(float targetX, float targetY) {
        float dx = targetX - shooterX;
        float dy = targetY - shooterY;
        float distance = (float) Math.sqrt(dx * dx + dy * dy);

        // Only upward aims fire (dy < 0 in screen coordinates); a tap level with or below the
        // launcher is ignored. Direction is normalised to 1200 px/s, e.g. an aim 100 px right and
        // 100 px up gives velocity about (848.5, -848.5).
        if (distance > 0 && dy < 0) {
            float speed = 1200f;
            shootVelocityX = (dx / distance) * speed;
            shootVelocityY = (dy / distance) * speed;
            isShooting = true;
            soundPlayer.playSound("ball_hit");
        }
    }

    public void setGameCallback(GameCallback callback) {
        this.gameCallback = callback;
    }


    // Getters
    public int getScore() { return score; }
    /**
     * Fixed at 1; no level value is tracked.
     */
    public int getLevel() { return 1; }


    // Setters
    public void setScore(int score) {
        // Overwrites the score and notifies the callback at once; combo is left unchanged.
        this.score = score;
        if (gameCallback != null) gameCallback.onScoreChanged(score);
    }


    public void releaseSounds() {
        // Hands off to SoundPlayer.release; nothing in this class loads the sounds again
        // afterwards.
        soundPlayer.release();
    }
}
