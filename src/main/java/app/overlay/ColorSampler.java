package app.overlay;

import app.math.MathUtil;
import gradient.ValueMapper;

/** Abstract class mapping positions to colors by interpolating a grid of byte samples. */
public abstract class ColorSampler implements ValueMapper {

	/** Whether the sampled value is inverted before conversion to a color. */
	public final boolean useWhite;
	
	/** The grid of samples, stored row by row. */
	public byte[] samples;

	/** The height of the sample grid in cells. */
	public int height;

	/** The width of the sample grid in cells. */
	public int width;

	/** Constructs a sampler with the given inversion flag. */
	public ColorSampler(boolean useWhite) {
		this.useWhite = useWhite;
	}
	
	/** Combines the values of four neighbouring samples into one value. */
	public abstract float blendCorners(
		byte topRight, byte bottomRight, byte bottomLeft, byte topLeft
	);
	
	/** Converts a sampled value to a color. */
	public abstract int toColor(float a);

	/** Samples the value at a given grid position. */
	public final float sampleAt(int x, int y) {
		// Clamp the neighbour indices to the grid
		int xL = (x - 1);
		// Neighbours are x-1 and x, so x=0 reuses column 0 and x=width reuses the last column.
		if (xL < 0) xL = 0;
		int xR = x;
		if (xR > width - 1) xR = width - 1;
		int yU = (y - 1);
		if (yU < 0) yU = 0;
		int yD = y;
		if (yD > height - 1) yD = height - 1;

		// Combine the four neighbours
		int pu = yU * width;
		int pd = yD * width;
		// The argument order must match blendCorners: top right, bottom right, bottom left, top
		// left.
		return blendCorners(
	        samples[pu + xR],
	        samples[pd + xR],
	        samples[pd + xL],
	        samples[pu + xL]);
	}

	/** {@inheritDoc} */
	@Override
	public final int apply(
		float dstX, float dstY,
		float param2, float param3,
		float spriteIdobf, float spriteOffsetI
	) {
		// Cells are 64 by 56 pixels; dstX 96 gives cx 1.5, so xF 1 and xC 2.
		float cx = dstX / 64;
		float cy = dstY / 56;
		int xF = MathUtil.floorToInt(cx);
		int yF = MathUtil.floorToInt(cy);
		int xC = MathUtil.ceilToInt(cx);
		int yC = MathUtil.ceilToInt(cy);
		
		// Clamp to the sample grid
		xF = MathUtil.clamp(xF, 0, width);
		yF = MathUtil.clamp(yF, 0, height);
		xC = MathUtil.clamp(xC, 0, width);
		yC = MathUtil.clamp(yC, 0, height);
		
		float a;
		// When floor equals ceil on an axis, no interpolation is done on it, avoiding reuse of the
		// same sample.
		if (yC > yF) {
			float aUL = sampleAt(xF, yF);
			float aLL = sampleAt(xF, yC);
			if (xC > xF) {
				float aUR = sampleAt(xC, yF);
				float aLR = sampleAt(xC, yC);
				// rx is the fraction across the cell; 1.5 gives equal weights to both columns.
				float rx = cx - xF;
				a = (aUL * (1 - rx) + aUR * rx) * (1 - (cy - yF))
					+ (aLL * (1 - rx) + aLR * rx) * (cy - yF);
			} else {
				a = aUL * (1 - (cy - yF))
					+ aLL * (cy - yF);
			}
		} else {
			float aUL = sampleAt(xF, yF);
			if (xC > xF) {
				float aUR = sampleAt(xC, yF);
				a = aUL * (1 - (cx - xF))
					+ aUR * (cx - xF);
			} else {
				a = aUL;
			}
		}
		// The inversion is applied after interpolation, just before color conversion.
		return toColor(useWhite ? (1 - a) : a);
	}

}
