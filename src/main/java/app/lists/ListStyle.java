package app.lists;

import app.effects.NineSliceLayout;
import app.font.FontMetrics;
import app.font.TintSettings;
import app.geometry.Alignment;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import audio.volume.AudioSource;

/**
 * The look of a tabbed list: its entries' insets, size, gap, spacing, font, tints, alignment and
 * text colour, and the tabs, each a nine-slice with the offset and the text colour it is drawn
 * with. The fourth and fifth tabs take the third's colour, and the fifth the fourth's offset.
 */
public class ListStyle {
	/** Five layout settings of the list, in the order they were given. */
	public final int[] settings;
	public final Insets insets;
	public final Size itemSize;
	public final Gapping gap;
	public final AudioSource spacing;
	public final FontMetrics font;
	public final TintSettings tint;
	public final TintSettings selectedTint;
	public final Alignment alignment;
	public final int textColor;
	public final Size[] tabOffsets;
	public final NineSliceLayout[] tabs;
	public final int[] tabColors;

	public ListStyle(int setting0, int setting1, int setting2, int setting3, int setting4,
			Insets insets, Size itemSize, Gapping gap, AudioSource spacing, FontMetrics font,
			TintSettings tint, TintSettings selectedTint, Alignment alignment, int textColor,
			Size firstOffset, NineSliceLayout firstTab, int firstColor,
			Size secondOffset, NineSliceLayout secondTab, int secondColor,
			Size thirdOffset, NineSliceLayout thirdTab, int thirdColor,
			Size fourthOffset, NineSliceLayout fourthTab, NineSliceLayout fifthTab) {
		this.settings = new int[] {setting0, setting1, setting2, setting3, setting4};
		this.insets = insets;
		this.itemSize = itemSize;
		this.gap = gap;
		this.spacing = spacing;
		this.font = font;
		this.tint = tint;
		this.selectedTint = selectedTint;
		this.alignment = alignment;
		this.textColor = textColor;
		this.tabOffsets = new Size[] {firstOffset, secondOffset, thirdOffset, fourthOffset, fourthOffset};
		this.tabs = new NineSliceLayout[] {firstTab, secondTab, thirdTab, fourthTab, fifthTab};
		this.tabColors = new int[] {firstColor, secondColor, thirdColor, thirdColor, thirdColor};
	}
}
