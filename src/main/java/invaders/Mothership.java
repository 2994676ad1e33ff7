package invaders;

import android.graphics.Bitmap;

//the big ship on the top
public final class Mothership extends Invader {

	public Mothership(GameView view, Bitmap bmp) {

		super(view, bmp, 2, 0, 0, 300);

		// set sprite coordinates
		this.x = 0;
		this.y = 0;

		// The mothership moves 15px per update and starts at the left edge.
		this.dx = 15;
		this.dy = 0;

		this.points = 300;
	}

	@Override
	public int nextFrame() {
		// checks if at end of animation strip;
		// if so, return to first frame
		return ++frame % frameCount;
	}

	@Override
	public void descend() {
		// do nothing
	}

	@Override
	public void update() {

		// check left or right boundary and if NOT, move the sprite horizontally
		if (x < (view.getWidth() - width) - dx && (x + dx > 0)) {
			x = x + dx;
		} else {
			// At an edge it turns around and loses 10 points. From 300 that reaches exactly 0
			// after 30 bounces, so 0 is the floor.
			dx = -dx;
			points = (points == 0) ? 0 : points - 10;

		}

		// update this invader's animation
		frame = ++frame % frameCount;
	}

}
