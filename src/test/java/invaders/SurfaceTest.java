/*
 * Checks that the game thread stops when the surface is destroyed and runs again once it is
 * created, counting frames through lockCanvas on the Screen shadow.
 */
package invaders;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.casinobig.maplw.activity.LaunchedGame;
import com.casinobig.maplw.activity.Screen;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

@Config(shadows = Screen.class)
public class SurfaceTest extends LaunchedGame {

    @Test
    public void gameRunsAgainAfterTheSurfaceComesBack() throws Exception {
        Screen screen = Shadow.extract(view);
        surface(false);
        assertFalse(view.loopThread.isAlive());
        surface(true);
        int frames = screen.frames;
        // The loop polls up to 100 times, 50 ms apart, for five new frames.
        for (int i = 0; i < 100 && screen.frames < frames + 5; i++) {
            Thread.sleep(50);
        }
        assertTrue(view.loopThread.isAlive());
        assertTrue(screen.frames >= frames + 5);
    }
}
