package app.advice;

import app.android.AnimatedCursor;
import app.font.FontMetrics;
import app.geometry.Insets;
import app.geometry2.Size;
import app.skin.Typed;
import app.ui12.MultiCallback;

/**
 * The look of a rich text block, as a style sheet gives it: the boxes around the lead, spans,
 * images, charts, pictures and tables, the fonts they are set in, their flags and spacings, and
 * the cursors shown over links. A NodeGroup copies it when it is built; the skin keeps it under
 * NodeGroup's type key.
 */
public final class LayoutParams implements Typed {

	public Insets leadBox;
	public Size lineMetrics;
	/** The cursors shown over a web link and over another link; unset until a style gives them (no cursor change). */
	public AnimatedCursor httpLinkStyle;
	public AnimatedCursor linkStyle;
	/** The icons of the text's scroll arrows, up and down. */
	public app.pixel.Canvas upIcon;
	public app.pixel.Canvas downIcon;
	public Insets spanBox1;
	public FontMetrics spanLayout1;
	public int spanWidth1;
	public Insets spanBox2;
	public FontMetrics spanLayout2;
	public int spanWidth2;
	public Insets spanBox3;
	public FontMetrics spanLayout3;
	public int spanWidth3;
	public Insets imageBox;
	public FontMetrics imageLayout;
	public int imageFlags;
	public Insets chartBox;
	public FontMetrics chartLayout;
	public int chartFlags;
	public int chartSpacing;
	public Insets pictureBox;
	public FontMetrics pictureLayout;
	public int pictureFlags;
	public Insets captionBox;
	public FontMetrics captionLayout;
	public int captionFlags;
	public Insets tableBox;
	public Insets trailBox;
	public FontMetrics tableLayout;
	public int tableFlags;
	public int tableSpacing;
	public int tableCaptionFlags;
	public int tableCaptionSpacing;

	/**
	 * Takes the values in the order a style sheet lists them: lead and line metrics, the two link
	 * cursors, the three spans, the image, the chart with its spacing, the picture, the caption,
	 * the table with its trailing box, and the table's spacing and caption flags and spacing.
	 */
	public LayoutParams(Insets leadBox, Size lineMetrics, app.pixel.Canvas upIcon, app.pixel.Canvas downIcon,
			Insets spanBox1, FontMetrics spanLayout1, int spanWidth1,
			Insets spanBox2, FontMetrics spanLayout2, int spanWidth2,
			Insets spanBox3, FontMetrics spanLayout3, int spanWidth3,
			Insets imageBox, FontMetrics imageLayout, int imageFlags,
			Insets chartBox, FontMetrics chartLayout, int chartFlags, int chartSpacing,
			Insets pictureBox, FontMetrics pictureLayout, int pictureFlags,
			Insets captionBox, FontMetrics captionLayout, int captionFlags,
			Insets tableBox, Insets trailBox, FontMetrics tableLayout, int tableFlags,
			int tableSpacing, int tableCaptionFlags, int tableCaptionSpacing) {
		this.leadBox = leadBox;
		this.lineMetrics = lineMetrics;
		this.upIcon = upIcon;
		this.downIcon = downIcon;
		this.spanBox1 = spanBox1;
		this.spanLayout1 = spanLayout1;
		this.spanWidth1 = spanWidth1;
		this.spanBox2 = spanBox2;
		this.spanLayout2 = spanLayout2;
		this.spanWidth2 = spanWidth2;
		this.spanBox3 = spanBox3;
		this.spanLayout3 = spanLayout3;
		this.spanWidth3 = spanWidth3;
		this.imageBox = imageBox;
		this.imageLayout = imageLayout;
		this.imageFlags = imageFlags;
		this.chartBox = chartBox;
		this.chartLayout = chartLayout;
		this.chartFlags = chartFlags;
		this.chartSpacing = chartSpacing;
		this.pictureBox = pictureBox;
		this.pictureLayout = pictureLayout;
		this.pictureFlags = pictureFlags;
		this.captionBox = captionBox;
		this.captionLayout = captionLayout;
		this.captionFlags = captionFlags;
		this.tableBox = tableBox;
		this.trailBox = trailBox;
		this.tableLayout = tableLayout;
		this.tableFlags = tableFlags;
		this.tableSpacing = tableSpacing;
		this.tableCaptionFlags = tableCaptionFlags;
		this.tableCaptionSpacing = tableCaptionSpacing;
	}

	@Override
	public final MultiCallback getType() {
		return NodeGroup.DEFAULT_CAPACITY;
	}
}
