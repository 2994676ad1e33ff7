package invaders;

import android.graphics.Bitmap;

//enemy
public class Invader extends Sprite  {
	public int points;

	public Invader(GameView view, Bitmap bmp, int frames,
			int x, int y, int points) {

		super(view, bmp, 1, frames);

		// set sprite coordinates
		this.x = x;
		this.y = y;

		// initial movement
		this.dx = 0;
		this.dy = 0;

		// points received when dead
		this.points = points;
	}

	@Override
	//move enemy
	public void update() {
		//check if right or left screen, except shift
		if (x < (view.getWidth() - width) - dx && (x + dx > 0)) {
			x = x + dx;
		}

		// update animation of this invader
		frame = nextFrame();
	}

	//update frame animation
	public int nextFrame() {
		// checks if at end of animation strip;
		// if so, return to first frame
		return ++frame % frameCount;
	}

	public void descend() {
		// Each fleet step lowers the invader by 4px.
		y += 4;
	}

}
