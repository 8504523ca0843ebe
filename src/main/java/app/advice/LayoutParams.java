package app.advice;

import app.android.AnimatedCursor;
import app.font.FontMetrics;
import app.geometry.Insets;
import app.geometry2.Size;

/**
 * The look of a rich text block, as a style sheet gives it: the boxes around the lead, spans,
 * images, charts, pictures and tables, the fonts they are set in, their flags and spacings, and
 * the cursors shown over links. A NodeGroup copies it when it is built.
 */
public final class LayoutParams {

	public Insets leadBox;
	public Size lineMetrics;
	public AnimatedCursor httpLinkStyle;
	public AnimatedCursor linkStyle;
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
	public Insets tableBox;
	public Insets trailBox;
	public FontMetrics tableLayout;
	public int tableFlags;
	public int tableSpacing;
	public int tableCaptionFlags;
	public int tableCaptionSpacing;
}
