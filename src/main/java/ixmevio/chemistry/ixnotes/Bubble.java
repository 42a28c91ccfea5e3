/*
 * Holds one bubble's center position, grid cell, color code and life-cycle state, and advances its
 * pop and fall animations. A caller switches the state with startPopping or startFalling and then
 * calls update once per frame with the elapsed seconds. Popping reaches the popped state on its
 * own, while falling has no end state here, so the caller decides when a falling bubble is gone.
 * The visited flag is only stored and cleared here; whoever sets it must call resetVisited before
 * reusing it.
 */
package ixmevio.chemistry.ixnotes;

/**
 * ============================================================================
 * BUBBLE GAME CLASS
 * ============================================================================
 * 
 * Purpose: Model class for the bubble shooter game
 * - Bubble: Individual bubble with position, color, and state
 * 
 * Features:
 * - 6 different bubble colors
 * - Physics properties for collision
 * - Animation states (popping, falling)
 * 
 * ============================================================================
 */
public class Bubble {

    // Bubble colors
    public static final int COLOR_RED = 0;
    /**
     * Color codes run 0 to 5; nothing checks the range, so any other int is accepted and
     * getColorName reports it as "Unknown".
     */
    public static final int COLOR_BLUE = 1;
    public static final int COLOR_GREEN = 2;
    public static final int COLOR_YELLOW = 3;
    public static final int COLOR_PURPLE = 4;
    public static final int COLOR_ORANGE = 5;

    // Bubble states
    public static final int STATE_ACTIVE = 0;
    /**
     * Within this class, update moves POPPING to POPPED, and FALLING has no exit; setState can
     * jump to any value directly.
     */
    public static final int STATE_POPPING = 1;
    public static final int STATE_POPPED = 2;
    public static final int STATE_FALLING = 3;

    // Position
    private float x;
    /**
     * x and y are treated as the center: touches compares center distance against the sum of the
     * radii.
     */
    private float y;

    // Grid position
    private int row;
    /**
     * Row and column are stored as given and are never derived from x and y, so moving the bubble
     * does not change its cell.
     */
    private int column;

    // Properties
    private int color;
    private float radius;
    private int state;

    // Animation
    private float popAnimationProgress = 0f;
    /**
     * Fall speed in units per second; gravity in update adds to it only while the state is
     * FALLING.
     */
    private float fallVelocity = 0f;

    // Visited flag
    private boolean visited = false;

    /**
     * Every new bubble starts ACTIVE with zero pop progress and zero fall speed.
     */
    public Bubble(float x, float y, int row, int column, int color, float radius) {
        this.x = x;
        this.y = y;
        this.row = row;
        this.column = column;
        this.color = color;
        this.radius = radius;
        this.state = STATE_ACTIVE;
    }

    /**
     * Calculate distance to another bubble
     */
    public float distanceTo(Bubble other) {
        float dx = this.x - other.x;
        float dy = this.y - other.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Calculate distance to a point
     */
    public float distanceTo(float px, float py) {
        float dx = this.x - px;
        float dy = this.y - py;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Check if touching another bubble
     */
    public boolean touches(Bubble other) {
        float distance = distanceTo(other);
        // Two bubbles of radius 20 count as touching only when their centers are closer than 36,
        // not 40, so bubbles that barely graze are not joined.
        float minDistance = (this.radius + other.radius) * 0.9f; // Slight overlap allowed
        return distance < minDistance;
    }

    /**
     * Update bubble animation
     */
    public void update(float deltaTime) {
        if (state == STATE_POPPING) {
            // A rate of 3 per second finishes the pop in about a third of a second; at 0.016 s per
            // frame each call adds 0.048, so it ends after 21 frames.
            popAnimationProgress += deltaTime * 3f;
            if (popAnimationProgress >= 1f) {
                // Progress is not clamped and can end slightly above 1, for example 1.008.
                state = STATE_POPPED;
            }
        } else if (state == STATE_FALLING) {
            // Speed is raised before the position moves: starting from 0 with a 0.1 s step, the
            // speed becomes 98 and y grows by 9.8.
            fallVelocity += 980f * deltaTime; // Gravity
            // Nothing stops the fall, so y keeps growing until the caller changes the state or
            // removes the bubble.
            y += fallVelocity * deltaTime;
        }
    }

    /**
     * Start popping animation
     */
    public void startPopping() {
        state = STATE_POPPING;
        // Progress is reset so that popping again replays the animation from the start.
        popAnimationProgress = 0f;
    }

    /**
     * Start falling with the given velocity
     */
    public void startFalling(float velocity) {
        state = STATE_FALLING;
        // The given speed is the starting value, and gravity in update then adds to it each frame.
        fallVelocity = velocity;
    }

    /**
     * Get color name
     */
    public String getColorName() {
        switch (color) {
            case COLOR_RED:
                return "Red";
            case COLOR_BLUE:
                return "Blue";
            case COLOR_GREEN:
                return "Green";
            case COLOR_YELLOW:
                return "Yellow";
            case COLOR_PURPLE:
                return "Purple";
            case COLOR_ORANGE:
                return "Orange";
            default:
                return "Unknown";
        }
    }

    /**
     * Reset visited flag
     */
    public void resetVisited() {
        // Only the flag is cleared; the state and position are untouched.
        visited = false;
    }

    @Override
    public String toString() {
        return "Bubble{" +
                "pos=(" + x + "," + y + ")" +
                ", grid=(" + row + "," + column + ")" +
                ", color=" + getColorName() +
                ", state=" + state +
                '}';
    }

    // Getters and Setters

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public int getState() {
        return state;
    }

    /**
     * Setting the state here skips the progress and speed resets that startPopping and
     * startFalling perform.
     */
    public void setState(int state) {
        this.state = state;
    }

    public float getFallVelocity() {
        return fallVelocity;
    }

    public void setFallVelocity(float fallVelocity) {
        this.fallVelocity = fallVelocity;
    }

    public float getPopAnimationProgress() {
        return popAnimationProgress;
    }

    public void setPopAnimationProgress(float progress) {
        this.popAnimationProgress = progress;
    }

    public boolean isVisited() {
        return visited;
    }

    public void setVisited(boolean visited) {
        this.visited = visited;
    }

    public boolean isPopped() {
        return state == STATE_POPPED;
    }

    public boolean isActive() {
        return state == STATE_ACTIVE;
    }

    public boolean isFalling() {
        return state == STATE_FALLING;
    }

    public boolean isPopping() {
        return state == STATE_POPPING;
    }
}
