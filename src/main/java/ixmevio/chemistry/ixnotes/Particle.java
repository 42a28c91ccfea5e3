/*
 * Holds one point that flies out in a random direction at a random speed, falls under constant
 * acceleration, and stays alive for one second of accumulated update time.
 */
package ixmevio.chemistry.ixnotes;

import android.graphics.Paint;

import java.util.Random;

public class Particle {
    float x, y;
    float vx, vy;
    float lifetime;
    float radius;
    Paint paint;
    int color;

    public Particle(float x, float y, int color) {
        this.x = x;
        this.y = y;
        this.color = color;
        this.paint = new Paint();
        this.paint.setColor(color);
        this.lifetime = 1.0f;
        this.radius = 10f;

        Random rnd = new Random();
        double angle = rnd.nextDouble() * 2 * Math.PI;
        float speed = 50f + rnd.nextFloat() * 150f;
        this.vx = (float)(Math.cos(angle) * speed);
        this.vy = (float)(Math.sin(angle) * speed);
    }

    public boolean isAlive() {
        return lifetime > 0;
    }

    public void update(float dt) {
        this.x += this.vx * dt;
        this.y += this.vy * dt;
        this.lifetime -= dt;
        // Position moves with the old velocity before gravity of 200 units per second squared is
        // added; with dt 0.5, vy grows by 100 on each call.
        this.vy += 200f * dt;
    }
}
