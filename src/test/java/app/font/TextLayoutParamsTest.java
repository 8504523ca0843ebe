package app.font;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextLayoutParamsTest {

	/** Straight text is centred: the origin moves right by half the width and stays on the line. */
	@Test
	public void straightTextIsCentred() {
		TextLayoutParams params = TextLayoutParams.create();
		params.width = 20;
		params.computePosition(100, 50);
		assertEquals(110, params.x);
		assertEquals(50, params.y);
	}

	/** Width 20 and radius 100 gives 110; a negative radius flips the direction. */
	@Test
	public void arcRadiusShiftsTheCentre() {
		TextLayoutParams params = TextLayoutParams.create();
		params.width = 20;
		params.maxWidth = 100;
		params.computePosition(0, 0);
		assertEquals(110, params.x);

		params.maxWidth = -100;
		params.computePosition(0, 0);
		assertEquals(-110, params.x);
	}
}
