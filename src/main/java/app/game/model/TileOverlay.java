package app.game.model;

import app.color.ColorUtils;
import app.color.Chroma;
import app.config.ConfigReport;
import app.graphics.BatchApi;
import app.math.FixedTrig;
import app.math.IntHash;
import app.model5.Piece;
import game.sfx.GfxBase;
import game.sfx.GroupSfx;
import game.sfx.SfxSlot;
import com.badlogic.gdx.math.MathUtils;

/**
 * Animated sprite layer of a cell: a primary {@link GfxBase} shape and an
 * optional secondary shape drawn in a caller-supplied tint, placed,
 * faded, scaled and turned by the fields below.
 */
public final class TileOverlay {

  /** Versioned stream codec for this record. */
  public static final TileCodec codec = new TileCodec(1);

  /** Z plane. */
  public LayerLevel level;
  /** Whether drawn. */
  public boolean visible;

  // Animation clock.
  /** Animation clock offset. */
  public int offset;
  /** When positive, the per-object hash is taken modulo this and added to the clock. */
  public int period;
  /** Whether clock uses real time. */
  public boolean useClock;
  /** Playback speed as a percent of {@code 100}. */
  public short speedPercent;
  /** Whether start frame is jittered. */
  public boolean jitter;
  /** Whether playback reverses. */
  public boolean reverse;
  /** Optional renderer used instead of drawing the shape directly, or {@code null}. */
  public Chroma modifier;

  // Fade (Integer.MAX_VALUE when no fade).
  /** Fade length; negative fades in, positive fades out after {@link #fadeEnd}. */
  public int fadeStart;
  /** Hold ticks before the fade-out. */
  public int fadeEnd;

  // Sprite transform.
  public short anchorX;
  /** Horizontal offset, rotated with the heading when steps are set. */
  public short offsetX;
  /** Vertical offset, rotated with the heading when steps are set. */
  public short offsetY;
  /** Vertical offset added after rotation. */
  public short elevation;
  /** Number of heading steps the overlay snaps to; below {@code 2} no rotation. */
  public short rotationSteps;
  /** Whether the heading is used as-is, the snapped remainder drawn as a skew. */
  public boolean rotates;
  public boolean lit;
  public boolean shaded;
  public boolean glow;
  /** Whether mirrored left-right. */
  public boolean mirrored;
  /** Draw scale in percent; {@code 100} draws unscaled. */
  public int opacity;

  /** The primary icon; {@code null} when unset. */
  public GfxBase shape;
  /** Tint color for the primary icon, or {@code -1} for none. */
  public int colorIndex;
  /** Hue effect kind; {@code 0} for none. */
  public int effectIndex;
  /** Hue derived from {@link #effectIndex} on load. */
  public float spin;
  /** Secondary icon drawn over the primary in the given tint. */
  public GfxBase altShape;
  /** Tint color for the secondary icon, or {@code -1} for none. */
  public int altIndex;

  /** Pixels that the sprite is raised above its cell's screen row. */
  public int raise;
  /** Added to the cell's row when the renderer sorts sprites by depth. */
  public int depthOffset;
  /** Sound played with the primary icon, or {@code null} for none. */
  public SfxSlot primarySfx;
  /** Sound played with the secondary icon, or {@code null} for none. */
  public SfxSlot secondarySfx;

  /** Whether the sounds that this overlay names have their data, so their length is known. */
  public final boolean isLoaded() {
    return isLoaded(primarySfx) && isLoaded(secondarySfx);
  }

  private static boolean isLoaded(final SfxSlot slot) {
    return slot == null || slot.isEmpty() || !(slot.handle instanceof GroupSfx)
        || ((GroupSfx) slot.handle).data != null;
  }

  /** Heading plus the step offset for {@link #rotationSteps}, snapped
   *  onto the step lattice. */
  public final int angleFor(final int heading) {
    // Adding the step offset can pass 360 once; a single subtraction is enough only while heading
    // and the offset are each below 360.
    int angle = heading + AutoTile.stepFor(rotationSteps);
    if (angle >= 360) {
      angle -= 360;
    }

    // Integer division truncates to the step lattice: with 8 steps, 100 gives 100*8/360 = 2, then
    // 2*360/8 = 90.
    return angle * rotationSteps / 360 * 360 / rotationSteps;
  }

  /** Renders this overlay at {@code (pixelX, pixelY)} under the cell's
   *  {@code heading} to {@code batch}; the secondary icon is drawn in
   *  {@code hue} when that is non-zero. */
  public final void draw(final int objIndex, final int pixelX, final int pixelY,
      final int heading, final int hue, final long ticks,
      final BatchApi batch) {
    // Animation time: real time or the given ticks, shifted by the
    // offset and, with a period, by a per-object hash.
    long time = useClock ? ConfigReport.getApp().now()
        : ticks;
    time = time + offset;
    // The hash remainder can be negative if mix returns a negative value, so the shift may move
    // time backwards.
    if (period > 0) {
      time = time + (IntHash.mix(objIndex) % period);
    }

    // Nothing is drawn before the animation starts, so a negative offset delays the overlay.
    if (time < 0) {
      return;
    }

    // Fade in or out by tinting the alpha; a finished fade-out draws
    // nothing.
    if ((fadeStart != Integer.MAX_VALUE)) {
      final int fadePeriod = (fadeStart < 0) ? -fadeStart
          : fadeStart;

      int fadeAlpha = -1;
      // This branch covers fade-ins, and also fade-outs whose hold has not begun or whose time is
      // still inside the first period.
      if ((fadeStart <= 0)
              && ((fadeStart >= 0) || (fadeEnd <= 0) || (time < fadePeriod))) {
        if (time >= fadePeriod) {
          fadeAlpha = -1;
        } else {
          fadeAlpha = ColorUtils.scaleAlpha(-1,
              time / (float)fadePeriod);
        }
      } else if (time < fadeEnd) {
        fadeAlpha = -1;
      } else {
        final float fg = (time - fadeEnd)
            / (float)fadePeriod;
        if (fg < 1.0f) {
          fadeAlpha = ColorUtils.scaleAlpha(-1, 1.0f - fg);
        } else {
          // A finished fade-out returns before any push, so no pops are needed.
          return;
        }
      }

      // Every path that reaches here pushed a colour, matched by the pop at the end while
      // fadeStart is not MAX_VALUE.
      batch.pushColor(fadeAlpha);
    }

    if (speedPercent == 0) {
      time = 0;
    } else if (speedPercent != 100) {
      // Speed is applied after the fade so that fades run in unscaled time; for example 50 percent
      // turns 300 ticks into 150.
      time = (time * speedPercent) / 100;
    }

    if (jitter) {
      time = (time + (IntHash.mix(objIndex) & 0xffff));
    }

    if (reverse) {
      // Reversing maps 0 to -1, 1 to -2 and so on, so frame times stay distinct from forward play.
      time = -(time + 1);
    }

    // Offsets are rotated by the heading, with the vertical axis
    // squashed by 56/64.
    int stampX = pixelX;
    int stampY = pixelY;
    if (rotationSteps >= 2) {
      final int angle = rotates
              ? (heading)
              : angleFor(heading);
      // Offsets are scaled by 10000 before the fixed-point trig and by 0.0001 afterwards, keeping
      // four decimal places through rotation.
      stampX = pixelX + FixedTrig.round(
          (FixedTrig.cos(angle, offsetX * 10000)
                  - FixedTrig.sin(angle, offsetY * 10000) * 64 / 56)
              * 0.0001f);
      final int cosY = FixedTrig.cos(angle, offsetY * 10000);
      stampY = pixelY + FixedTrig.round(
          (FixedTrig.sin(angle, offsetX * 10000) * 56 / 64
                  + cosY)
              * 0.0001f);
    } else {
      stampX = pixelX + offsetX;
      stampY = pixelY + offsetY;
    }

    stampY = stampY + elevation;
    if (mirrored || (opacity != 100)) {
      // A negative x scale mirrors around the stamp point; opacity here acts as a scale percent,
      // not an alpha.
      batch.scaleAboutPoint(
          (mirrored ? (-opacity) : opacity) / 100.0f,
          opacity / 100.0f, stampX, stampY);
    }

    // The part of the heading not covered by the snapped angle is drawn
    // as a half rotation plus a skew around the stamp point.
    boolean turn = false;
    if (rotates && (rotationSteps >= 2)) {
      int delta = FixedTrig.angleDelta(heading,
          (angleFor(heading)));
      if ((delta != 0)) {
        turn = true;
        // Half the leftover angle is turned, and the skew of 0.005 per degree covers the rest; its
        // sign flips when mirrored so the turn matches the flip.
        final float dv = ((mirrored) ? delta : (-delta)) / 2.0f;
        batch.rotateAround(MathUtils.degreesToRadians * dv, stampX,
            stampY);
        final float rl = 0.005f * dv;
        batch.translate(stampX, stampY);
        batch.pushQuadToQuad(-0.0f, -0.0f, 1.0f, -0.0f, 1.0f, 1.0f, -0.0f, 1.0f,
            (rl + -0.0f), -0.0f, (rl + 1.0f), -0.0f, (1.0f - rl), 1.0f, (-0.0f - rl), 1.0f);
        batch.translate(-stampX, -stampY);
      }
    }

    if ((shape != null)) {
      if (colorIndex != -1) {
        batch.pushColor(colorIndex);
      }

      if (effectIndex != 0) {
        batch.setColorOp(hue, spin);
      }

      final GfxBase pic = shape;
      final int dx = stampX - pic.originX;
      final int dy = stampY - pic.originY;
      final Chroma fx = modifier;
      if (fx != null) {
        fx.renderPoint(pic, batch, dx, dy, time);
      } else {
        pic.drawPositioned(batch, dx, dy, time);
      }
      if (effectIndex != 0) {
        batch.restoreState();
      }

      if (colorIndex != -1) {
        batch.popColor();
      }
    }

    // Secondary icon drawn over the primary in the given tint.
    if (altShape != null && hue != 0) {
      // Both tints are pushed, so the secondary icon gets the altIndex colour combined with the
      // hue.
      if (altIndex != -1) {
        batch.pushColor(altIndex);
      }

      batch.pushColor(hue);

      final GfxBase pic = altShape;
      final int dx = stampX - pic.originX;
      final int dy = stampY - pic.originY;
      final Chroma fx = modifier;
      if (fx != null) {
        fx.renderPoint(pic, batch, dx, dy, time);
      } else {
        pic.drawPositioned(batch, dx, dy, time);
      }
      batch.popColor();

      if (altIndex != -1) {
        batch.popColor();
      }
    }

    // Undo the transforms in reverse order.
    if (turn) {
      // The pops run in reverse order of the pushes so that each stack is unwound correctly.
      batch.popTranslate();
      batch.popTransform();
      batch.popTranslate();
      batch.popRotation();
    }

    if (mirrored || (opacity != 100)) {
      batch.popScale();
    }

    if (fadeStart != Integer.MAX_VALUE) {
      batch.popColor();
    }
  }

  /** The level adjusted for the object's depth. */
  public final LayerLevel levelOf(final Piece obj) {
    // The placement must be non-null; a null depth leaves the level unchanged.
    return level.adjustForDepth(obj.placed.position);
  }

  /** Whether {@link #level} is one of the street levels. */
  public final boolean isStreetLevel() {
    return (level == LayerLevel.LEVEL_STREET)
        || (level == LayerLevel.LEVEL_STREET_JOINER);
  }

}
