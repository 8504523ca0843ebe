package app.model4;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.render3.PlantHandler;

/**
 * A padded widget holds its child at least at the given size, as the LAN screen's Connect and Host
 * buttons are held at least 130 wide (with no height of their own, they keep the button's).
 */
public class PaddedWidgetTest {

	@Test
	public void aPaddedWidgetIsAtLeastItsSize() {
		FixedSizeView button = new FixedSizeView(new PlantHandler(), 88, 26);
		PaddedWidget wide = new PaddedWidget(button, 130, 0);
		assertEquals(130, wide.measurePreferredWidth(0));
		assertEquals(130, wide.getMaxWidth());
		assertEquals(26, wide.measurePreferredHeight(0));
		assertEquals(26, wide.getMarginLeft());
		PaddedWidget narrow = new PaddedWidget(new FixedSizeView(new PlantHandler(), 88, 26), 40, 30);
		assertEquals(88, narrow.measurePreferredWidth(0));
		assertEquals(30, narrow.measurePreferredHeight(0));
	}
}
