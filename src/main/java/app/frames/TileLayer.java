/*
 * Groups a timeline's sprite frames into buckets by the frame range each spans, so drawing at a
 * given time scans only one bucket. insertFrame, removeTile and renderFrame each end by calling
 * rebuildBuckets, which recomputes extent, bucketSize and buckets. All draw methods route to
 * drawExtended. It maps a time to a frame index using frameDuration, baseTime and baseOffset, then
 * picks that frame's bucket. Each frame active at that index has its rectangles clipped against
 * the tile area and is drawn with alpha, blend and color-mask state that is pushed before and
 * popped after.
 */
package app.frames;

import java.util.Arrays;

import app.atlas.ManagedRegion;
import app.graphics.Batch;
import app.graphics.BatchApi;
import app.graphics.BlendOp;
import app.math.MathUtil;
import app.pixel.Sized;
import app.scale.ScaleConfig;
import app.util.ArrayUtils;

/**
 * Timeline whose frames are grouped into buckets by frame range, so drawing
 * only has to look at the frames of one bucket.
 */
public class TileLayer extends Timeline {
	/**
	 * Each entry holds every frame whose span [layer, layer + max(order, 1)) overlaps that
	 * bucket's range, so a frame crossing a bucket boundary appears in both buckets.
	 */
	public SpriteFrame[][] buckets;
	/**
	 * Range of frame indices covered by one bucket
	 */
	public int bucketSize;
	/**
	 * Frame count captured at the last rebuild; drawExtended wraps and clamps frame indices
	 * against it.
	 */
	public int extent;

	/**
	 * The constructor itself builds no buckets, so bucketSize stays 0 until rebuildBuckets runs.
	 */
	public TileLayer(Sized ctx, int width, int height, int frameDuration, int baseTime, int baseOffset, int cachedFrames) {
		super(ctx, width, height, frameDuration, baseTime, baseOffset, cachedFrames);
	}

	@Override
	public final void insertFrame(SpriteFrame frame, int index) {
		super.insertFrame(frame, index);
		// Rebuilding after every insert keeps the buckets in step with frames, at the cost of a
		// full rescan per insert.
		rebuildBuckets();
	}

	@Override
	public final void renderFrame(int frameCount) {
		// Nothing is drawn here; the count is stored first and the buckets are then rebuilt.
		this.cachedFrameCount = frameCount;
		rebuildBuckets();
	}

	public static TileLayer create(ScaleConfig context, int width, int height, boolean looped, int cachedFrames) {
		// Integer.MAX_VALUE makes drawExtended loop endlessly and keep negative times; 1 plays
		// once and holds the last frame.
		int frameDuration = looped ? Integer.MAX_VALUE : 1;
		return new TileLayer(context, width, height, frameDuration, 0, 0, cachedFrames);
	}

	public final void removeTile(SpriteFrame frame) {
		frames.removeValue(frame, false);
		rebuildBuckets();
	}

	@Override
	public final void drawRegion(BatchApi batch, int x, int y, int width, int height) {
		// Draws the whole layer at time 0.
		drawExtended(batch, x, y, width, height, 0, 0, this.width, this.height, 0);
	}

	@Override
	public final void drawRegionTimed(BatchApi batch, int x, int y, int width, int height, long time) {
		drawExtended(batch, x, y, width, height, 0, 0, this.width, this.height, time);
	}

	@Override
	public final void drawTile(BatchApi batch, int x, int y, int width, int height, int index, int columns, int tileWidth,
		int tileHeight) {
		throw null;
	}

	public final void rebuildBuckets() {
		this.extent = getFrameCount();
		// One bucket per 200 frames, between 1 and 30 buckets: extent 1000 gives 5 buckets of 201,
		// extent 50 gives 1 bucket of 51, and extent 10000 clamps to 30 buckets of 334.
		int count = MathUtil.clamp(extent / 200, 1, 30);
		// The +1 makes count * bucketSize exceed extent, so frame extent-1 still falls in the last
		// bucket (5 * 201 = 1005 > 1000).
		bucketSize = this.extent / count + 1;
		// The outer array is reused when the bucket count is unchanged; each inner array is
		// replaced below regardless.
		if(buckets == null || buckets.length != count) {
			buckets = new SpriteFrame[count][];
		}
		// Scratch list shared by all buckets, grown by 1.75x when full (8, 14, 24...).
		Object[] tmp = new Object[8];
		for(int i = 0, offset = 0; i < count; i++, offset += bucketSize) {
			int n = 0;
			for(int j = 0, end = bucketSize + offset; j < frames.size; j++) {
				SpriteFrame t = (SpriteFrame)frames.get(j);
				// Skips frames that start at or after this bucket's end.
				if(t.layer >= end) continue;
				// Exclusive end of the frame's span; an order below 1 counts as one frame.
				int col = t.layer + (1 >= t.order ? 1 : t.order);
				// Skips frames that end at or before this bucket's start; with bucketSize 201, a
				// frame at layer 190 with order 20 ends at 210 and so lands in buckets 0 and 1.
				if(col <= offset) {
					continue;
				}
				if(n == tmp.length) {
					Object[] tmp2 = new Object[(int)(n * 1.75f)];
					System.arraycopy(tmp, 0, tmp2, 0, n);
					tmp = tmp2;
				}
				tmp[n++] = t;
			}
			buckets[i] = ArrayUtils.copyOfRange(tmp, 0, n, SpriteFrame.class);
			Arrays.fill(tmp, 0, n, null);
		}
	}

	@Override
	public final void drawTimed(BatchApi batch, long time) {
		drawExtended(batch, 0, 0, this.width, this.height, 0, 0, this.width, this.height, time);
	}

	@Override
	public void run() {
		((ScaleConfig)graphic).run();
	}

	@Override
	public void pause() {
		((ManagedRegion)graphic).release();
	}

	@Override
	public final void drawTimedAt(BatchApi batch, int x, int y, long time) {
		drawExtended(batch, x, y, width, height, 0, 0, this.width, this.height, time);
	}

	@Override
	public final void drawPixmapAt(Batch batch, int x, int y) {
		drawExtended(batch, x, y, width, height, 0, 0, this.width, this.height, 0);
	}

	@Override
	public final void drawExtended(BatchApi batch, int x, int y, int width, int height, int tileX, int tileY,
		int tileWidth, int tileHeight, long time) {
		int mode = frameDuration;
		int baseTime = this.baseTime;
		int baseOffset = this.baseOffset;
		// For a negative time, mode 1 counts back from the end (-1 becomes extent-1) and the
		// endless mode keeps the time unchanged. Any other mode counts back from the end of all
		// repeats. Example: extent 10, baseTime 2, baseOffset 1, mode 3 turns -1 into 7*3 + 3 - 1
		// = 23.
		long currentFrame = (time < 0) ? (mode != 1) ?
			(mode == Integer.MAX_VALUE) ?
				time :
				((long)this.extent - baseTime - baseOffset) *
				mode +
				baseTime +
				baseOffset +
				time :
			time + extent : time;
		// a negative time is kept as it is for endlessly looping layers
		if(mode != Integer.MAX_VALUE) {
			// Negative times are clamped to 0 in every mode except the endless one.
			currentFrame = currentFrame < 0 ? 0 : currentFrame;
		}
		if(extent != 0) {
			if(extent > 0) {
				if(mode != 1) {
					if(mode != Integer.MAX_VALUE) {
						// Frames up to baseTime play once before looping starts.
						if(currentFrame > baseTime) {
							int loopFrames = extent - baseTime - baseOffset;
							if(loopFrames > 0) {
								// After mode repeats of the loop, playback runs into the trailing
								// baseOffset frames and holds the last one. With extent 10,
								// baseTime 2, offset 1, mode 3: time 12 gives 2 + mod(10, 7) = 5,
								// time 23 gives 9, and time 25 gives 11, clamped to 9.
								if(currentFrame >= baseTime + mode * (long)loopFrames) {
									currentFrame = currentFrame - mode * (long)loopFrames + loopFrames;
									if(currentFrame >= extent) {
										currentFrame = extent - 1;
									}
								}
								else {
									currentFrame = baseTime + MathUtil.mod((currentFrame - baseTime), loopFrames);
								}
							}
							else {
								// With no loop region left, the whole extent wraps.
								currentFrame = MathUtil.mod(currentFrame, extent);
							}
						}
					}
					else if(currentFrame > baseTime) {
						int loopFrames = extent - baseTime - baseOffset;
						if(loopFrames > 0) {
							currentFrame = baseTime + MathUtil.mod(currentFrame - baseTime, loopFrames);
						}
						else {
							currentFrame = MathUtil.mod(currentFrame, extent);
						}
					}
				}
				else if(currentFrame >= extent) {
					// Play-once mode holds the last frame.
					currentFrame = extent - 1;
				}
			}
		}
		else {
			currentFrame = 0;
		}
		// A zero tile width or height draws nothing.
		if(tileWidth != 0 && tileHeight != 0) {
			int bucketSize = this.bucketSize;
			// bucketSize is at least 1 after any rebuild, so 0 means no rebuild has happened yet.
			if(bucketSize == 0) {
				return;
			}
			// Ratio from tile space to output size; for example, width 64 over tileWidth 32 gives
			// 2.
			float scaleX = width / (float)tileWidth;
			float scaleY = height / (float)tileHeight;
			int bucketIndex = (int)(currentFrame / bucketSize);

			int bucketIndexClamped = MathUtil.clampIndex(bucketIndex, buckets.length);
			SpriteFrame[] bucket = buckets[bucketIndexClamped];
			for(int i = 0; i < bucket.length; i++) {
				SpriteFrame tile = bucket[i];
				if(tile.isEmpty()) {
					continue;
				}
				// A bucket also holds frames that merely overlap its range, so the exact span is
				// rechecked with the same max(order, 1) rule.
				if(tile.layer > currentFrame || tile.layer + (tile.order > 1 ? tile.order : 1) <= currentFrame) {
					continue;
				}
				int dx = tile.dstX;
				int dy = tile.dstY;
				int dw = tile.dstWidth;
				int dh = tile.dstHeight;
				int sx = tile.srcX;
				int sy = tile.srcY;
				int sw = tile.srcWidth;
				int sh = tile.srcHeight;
				// bit 0x10 turns off clipping against the tile area
				boolean normalise = (tile.flags & 0x10) == 0;
				// With equal widths, clipping is one-to-one. Example: sx 5 and tileX 10 give sx
				// -5, so dx gains 5, both widths lose 5, and sx becomes 0.
				if(dw == sw) {
					sx -= tileX;
					if(normalise) {
						if(sx < 0) {
							dx -= sx;
							dw += sx;
							sw += sx;
							sx = 0;
						}
						if(sx + sw > tileWidth) {
							int dwOverflow = sx + sw - tileWidth;
							dw -= dwOverflow;
							sw -= dwOverflow;
						}
					}
				}
				else {
					// Widths differ, so the tile offset is converted through the sw/dw ratio, and
					// each trim is converted back to destination units with rounding.
					float scaleXInv = (float)sw / dw;
					sx -= MathUtil.round(tileX * scaleXInv);
					if(normalise) {
						// With a negative source width, the span runs leftward from sx: sx+sw is
						// the low edge and sx is the high edge.
						if(sw < 0) {
							if(sx + sw < 0) {
								dw -= MathUtil.round((sx + sw) / scaleXInv);
								sw -= sx + sw;
							}
							if(sx > tileWidth) {
								int dwOverflow = sx - tileWidth;
								dx -= MathUtil.round(dwOverflow / scaleXInv);
								dw += MathUtil.round(dwOverflow / scaleXInv);
								sw += sx - tileWidth;
								sx = tileWidth;
							}
						}
						else {
							if(sx < 0) {
								dx -= MathUtil.round(sx / scaleXInv);
								dw += MathUtil.round(sx / scaleXInv);
								sw += sx;
								sx = 0;
							}
							if(sx + sw > tileWidth) {
								int dwOverflow = sx + sw - tileWidth;
								dw -= MathUtil.round(dwOverflow / scaleXInv);
								sw -= sx + sw - tileWidth;
							}
						}
					}
				}
				if(dh == sh) {
					sy -= tileY;
					if(normalise) {
						if(sy < 0) {
							dy -= sy;
							dh += sy;
							sh += sy;
							sy = 0;
						}
						if(sy + sh > tileHeight) {
							int dhOverflow = sy + sh - tileHeight;
							dh -= dhOverflow;
							sh -= dhOverflow;
						}
					}
				}
				else {
					float scaleYInv = (float)sh / dh;
					sy -= MathUtil.round(tileY * scaleYInv);
					if(normalise) {
						if(sh < 0) {
							if(sy + sh < 0) {
								dh -= MathUtil.round((sy + sh) / scaleYInv);
								sh -= sy + sh;
							}
							if(sy > tileHeight) {
								dy -= MathUtil.round((sy - tileHeight) / scaleYInv);
								dh += MathUtil.round((sy - tileHeight) / scaleYInv);
								sh += sy - tileHeight;
								sy = tileHeight;
							}
						}
						else {
							if(sy < 0) {
								dy -= MathUtil.round(sy / scaleYInv);
								dh += MathUtil.round(sy / scaleYInv);
								sh += sy;
								sy = 0;
							}
							if(sy + sh > tileHeight) {
								int dhOverflow = sy + sh - tileHeight;
								dh -= MathUtil.round(dhOverflow / scaleYInv);
								sh -= dhOverflow;
							}
						}
					}
				}
				// A rectangle clipped to nothing is skipped; with bit 0x10 set, even non-positive
				// sizes are drawn.
				if(normalise && (dw <= 0 || dh <= 0)) {
					continue;
				}
				// The tile's dst fields become the texture region, while the clipped src fields,
				// scaled, become the on-screen position and size.
				float srcY = dy;
				float srcX = dx;
				int regionWidth = dw;
				int regionHeight = dh;
				float drawX = x + sx * scaleX;
				float drawY = sy * scaleY + y;
				float drawW = sw * scaleX;
				float drawH = sh * scaleY;
				int alpha = tile.alpha & 0xFF;
				// Full alpha skips both the push and the matching pop.
				if(alpha != 0xFF) {
					batch.pushAlpha(alpha / 255f);
				}
				BlendOp blending = null;
				// Bits 6-7 select the blend; 0 means no blend push.
				switch((tile.flags >> 6) & 0x03) {
					default:
						blending = null;
						break;
					case 1:
						blending = BlendOp.ADD_COLOR;
						break;
					case 2:
						blending = BlendOp.ADD;
						break;
					case 3:
						blending = BlendOp.ADD_SHADE;
						break;
				}
				if(blending != null) {
					switch(blending) {
						case ADD:
							batch.pushBlend(BlendOp.ADD);
							break;
						case ADD_COLOR:
							batch.pushBlend(BlendOp.ADD_COLOR);
							break;
						case ADD_SHADE:
							batch.pushBlend(BlendOp.ADD_SHADE);
							break;
						default: 
							break;
					}
				}
				boolean orientationSwapped = false;
				// Any of the low four bits pushes a color mask, and each argument is true when its
				// bit is clear.
				if((tile.flags & 0xf) != 0) {
					orientationSwapped = true;
					boolean flipX = (tile.flags & 8) == 0;
					boolean flipY = (tile.flags & 4) == 0;
					boolean transposeDiag = (tile.flags & 2) == 0;
					boolean transposeXY = (tile.flags & 1) == 0;
					batch.pushColorMask(flipX, flipY, transposeDiag, transposeXY);
				}
				batch.drawTextureColored((ScaleConfig)graphic, drawX, drawY, drawW, drawH, srcX, srcY, regionWidth, regionHeight,
					tile.color);
				// Pops mirror the pushes in reverse order and under the same conditions, so the
				// batch state returns to what it was before this tile.
				if(orientationSwapped) {
					batch.popColorMask();
				}
				if(blending != null) {
					switch(blending) {
						case ADD:
							batch.popBlend();
							break;
						case ADD_COLOR:
							batch.popBlend();
							break;
						case ADD_SHADE:
							batch.popBlend();
							break;
						default: 
							break;
					}
				}
				if(alpha != 0xFF) {
					batch.popAlpha();
				}
			}
		}
	}
}
