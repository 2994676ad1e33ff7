package invaders;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import physics.Kinematics;

public final class PlayerShip extends Sprite implements SensorEventListener {

    public float tiltFactor;
    public PlayerShip(GameView view, Bitmap bmp, Context context) {

        super(view, bmp, 1, 13);

        // start player in middle bottom of screen
        this.x = (view.getWidth() - width) / 2;
        this.y = view.getHeight() - height;

        //初始时无外力作用
        this.dx = 0;
        this.dy = 0;

        // accelerometer
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
        tiltFactor = 1.75f;
    }

    // determines if player hit by invader's bullet
    @Override
    public final boolean collidesWith(Sprite bullet) {
        // shrink player hitbox
        int reduction = 40 / 2;
        // The hitbox loses 20px on each side but keeps its full height. Example: a 100px ship is
        // hit only between x+20 and x+80.
        int width = this.width - 2 * reduction;
        int x = this.x + reduction;

        if (x < bullet.x + bullet.width && x + width > bullet.x) {
            if (y + height > bullet.y && y < bullet.y + bullet.height) {
                // sprites overlap: player hit
                return true;
            } else {
                // sprites don't overlap
                return false;
            }
        } else {
            // invader sprite out of boundaries of player ship
            return false;
        }
    }
    /**
     * The ship may travel until half its width is past either screen edge.
     */
    @Override // updated player ship location based on tilt input
    public final void update() {
        // check to make sure user is not trying to navigate outside bounds of screen
        if (x < (view.getWidth() - width / 2) - dx && (x + dx > -width / 2)) {
            // apply horizontal acceleration
            x = x + dx;
        }

        // map the horizontal speed linearly onto the ship's tilt frames
        float minSpeed = -tiltFactor * 9.8f;
        frame = (int) Kinematics.rescale(dx, minSpeed, 12.0f / (tiltFactor * 9.8f - minSpeed), 0.0f);
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // The axis is negated so that tilting to the right moves the ship to the right.
        float x = -sensorEvent.values[0];
        // Clamped to about one g. With tiltFactor 1.75, dx stays within ±17 after truncation,
        // since 1.75 × 9.82 = 17.185.
        if(x > 9.82) {
            x = 9.82f;
        }else if(x < -9.82) {
            x = -9.82f;
        }
        dx = (int)(tiltFactor*x);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
}
