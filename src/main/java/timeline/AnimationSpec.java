/*
 * Holds per-effect settings for an animation and turns them into Timeline trees. createDefault
 * fills every field for either the "so" or "ok" variant, with every effect disabled.
 * buildAnimation creates one effect for each enabled flag, timed from the common duration,
 * optionally making it play forward and back. It adds these effects to a CompositeTimeline and
 * wraps that in a DelayTimeline when delays are set. buildForDuration repeats the "so" build as
 * many whole times as fit in a requested length and centres the result with padding.
 */
package timeline;

import app.animation.AlphaEffect;
import app.animation.ChannelEffect;
import app.animation.ColorEffect;
import animation.EaseCurve;
import app.animation.PolygonEffect;
import app.animation.RotateEffect;
import app.animation.ScaleEffect;
import app.animation.SlideEffect;
import app.animation.TintEffect;
import app.animation.TranslateEffect;
import app.animation.VisibilityEffect;
import app.collect.ObjectList;
import app.geometry2.Point;
import app.modpack.ObjectCodec;

public final class AnimationSpec {

    public static final ObjectCodec DEFAULT_CURVE = new ObjectCodec(13);

    // animation duration.
    public long duration;

    // delay before the animation starts.
    public long delayBefore;

    // delay after the animation completes.
    public long delayAfter;

    public boolean fadeEnabled;
    public EaseCurve fadeEase;
    public int fadeAmount;

    public boolean slideEnabled;
    public EaseCurve slideEase;
    public int slideDistance;

    public boolean zoomEnabled;
    public EaseCurve zoomEase;
    public int zoomAmount;

    public boolean bounceEnabled;
    public EaseCurve bounceEase;
    public int bounceCount;

    public boolean shakeEnabled;
    public EaseCurve shakeEase;
    public int shakeFrom;
    public int shakeTo;

    public boolean pulseEnabled;
    public EaseCurve pulseEase;
    public int pulseCount;
    public boolean pulseHalf;

    public boolean wobbleEnabled;
    public EaseCurve wobbleEase;
    public int wobbleCount;
    public boolean wobbleReverse;

    public boolean scaleEnabled;
    public EaseCurve scaleEase;
    public Point scaleFrom;
    public Point scaleTo;
    public boolean scaleHalf;

    public boolean exposeEnabled;
    public EaseCurve exposeEase;
    public short exposeLevel;

    public boolean spinEnabled;
    public EaseCurve spinEase;
    public int spinCount;

    /**
     * Leaves every field at its Java default (false, zero, null); createDefault gives populated
     * values.
     */
    public AnimationSpec() {
        // do nothing.
    }
    
    /**
     * Creates a default animation spec.
     * 
     * @param so if true, a "so" specification will be provided, an "ok"
     * specification otherwise.
     * @return a new animation spec.
     */
    public static AnimationSpec createDefault(boolean so) {
        // create a default animation spec instance.
        AnimationSpec animation = new AnimationSpec();

        // common values / defaults.
        animation.duration = (so) ? 1000 : 250;
        // Both delays are zero, so buildAnimation returns a bare CompositeTimeline unless they are
        // changed.
        animation.delayBefore = 0;
        animation.delayAfter = 0;

        // enabled animation effects + default values.
        animation.fadeEnabled = false;
        animation.fadeEase = EaseCurve.LINEAR;
        animation.fadeAmount = 0;

        animation.slideEnabled = false;
        animation.slideEase = EaseCurve.LINEAR;
        animation.slideDistance = 0;

        animation.zoomEnabled = false;
        animation.zoomEase = EaseCurve.LINEAR;
        // Stored as given in ColorEffect.color by buildAnimation; as a Java int this literal is
        // negative.
        animation.zoomAmount = 0xFF000000;

        animation.bounceEnabled = false;
        animation.bounceEase = EaseCurve.LINEAR;
        animation.bounceCount = 0;

        animation.shakeEnabled = false;
        animation.shakeEase = EaseCurve.POPPER;
        // From and to are equal in both variants: 75 and 75 for "so", 0 and 0 otherwise.
        animation.shakeFrom = (so) ? 75 : 0;
        animation.shakeTo = (so) ? 75 : 0;

        animation.pulseEnabled = false;
        animation.pulseEase = EaseCurve.CIRCLE;
        // 90° for "so", 360° otherwise.
        animation.pulseCount = 360 / ((so) ? 4 : 1);
        animation.pulseHalf = false;

        animation.wobbleEnabled = false;
        animation.wobbleEase = EaseCurve.CIRCLE;
        // Integer division: 180 / 4 = 45 for "so", 180 / 2 = 90 otherwise.
        animation.wobbleCount = 180 / ((so) ? 4 : 2);
        animation.wobbleReverse = false;

        animation.scaleEnabled = false;
        animation.scaleEase = EaseCurve.SMOOTH;
        animation.scaleFrom = Point.of(0, 0);
        animation.scaleTo = Point.of(0, 0);
        animation.scaleHalf = false;

        animation.exposeEnabled = false;
        animation.exposeEase = EaseCurve.EXPOSE;
        // The default direction's degrees are narrowed to short; buildAnimation later passes
        // exposeLevel to SlideEffect.create.
        animation.exposeLevel = (short) SlideEffect.DEFAULT_DIRECTION.degrees;

        animation.spinEnabled = false;
        animation.spinEase = EaseCurve.CIRCLE;
        animation.spinCount = 8;
        return animation;
    }
    
    /**
     * Returns true if this animator has at least one enabled animation effect.
     * 
     * @return true if this animator has at least one enabled animation effect.
     */
    public final boolean isActive() {
        // Only the ten enable flags count; durations, delays and amounts do not affect the result.
        return fadeEnabled || slideEnabled || zoomEnabled ||
                bounceEnabled || shakeEnabled || pulseEnabled ||
                wobbleEnabled || scaleEnabled || exposeEnabled || spinEnabled;
    }
    
    /**
     * Creates an animation based on the currently enabled settings.
     * 
     * @param so if true, the effects are provided in a "so" variant,
     * an "ok" variant otherwise.
     * @return an animation based on the currently enabled settings.
     */
    public final Timeline buildAnimation(boolean so) {
        // create animation effect.
        CompositeTimeline composite = new CompositeTimeline(0);
        // The children list is replaced with one sized for the ten possible effects.
        composite.children = new ObjectList(10, true);
        // Enabled effects are added in a fixed order: fade, slide, zoom, bounce, shake, pulse,
        // wobble, scale, expose, spin. In the "so" variant each is turned into a ping-pong or a
        // forward-and-reverse pair.
        if (fadeEnabled) {
            // create fade effect.
            AlphaEffect fade = new AlphaEffect();
            fade.duration = duration;
            fade.interpolator = fadeEase;
            // Settings map to effects by the code, not by their names: fadeAmount sets an alpha,
            // slideDistance a tint, zoomAmount a color and bounceCount an index.
            fade.alpha = fadeAmount;

            // create composite animation.
            Timeline a = (so) ? fade.pingPong() : fade;
            composite.addChild(a);
        }
        if (slideEnabled) {
            // create slide effect.
            TintEffect slide = new TintEffect();
            slide.duration = duration;
            slide.interpolator = slideEase;
            slide.tint = slideDistance;

            // create composite animation.
            Timeline a = (so) ? slide.pingPong() : slide;
            composite.addChild(a);
        }
        if (zoomEnabled) {
            // create zoom effect.
            ColorEffect zoom = new ColorEffect();
            zoom.duration = duration;
            zoom.interpolator = zoomEase;
            zoom.color = zoomAmount;

            // create composite animation.
            Timeline a = (so) ? zoom.pingPong() : zoom;
            composite.addChild(a);
        }
        if (bounceEnabled) {
            // create bounce effect.
            VisibilityEffect bounce = new VisibilityEffect();
            bounce.duration = duration;
            bounce.interpolator = bounceEase;
            bounce.index = bounceCount;

            // create composite animation.
            Timeline a = (so) ? bounce.pingPong() : bounce;
            composite.addChild(a);
        }
        if (shakeEnabled) {
            // create shake effect.
            Timeline shake = ScaleEffect.create(duration, shakeEase, shakeFrom, shakeTo);

            // create composite animation.
            Timeline a = (so) ? shake.pingPong() : shake;
            composite.addChild(a);
        }
        if (pulseEnabled) {
            // create pulse effect.
            RotateEffect pulse = new RotateEffect();
            // With pulseHalf each pulse leg runs half the duration; 1000 becomes 500.
            pulse.duration = (pulseHalf) ? (duration / 2) : duration;
            pulse.interpolator = pulseEase;
            pulse.angle = pulseCount;

            // create composite animation.
            Timeline a = pulse;
            if (so) {
                if (pulseHalf) {
                    // In the "so" variant with pulseHalf, a two-child composite holds the pulse
                    // ping-pong and a ping-pong of equal length at the opposite angle, for example
                    // +90 and -90.
                    CompositeTimeline sub = CompositeTimeline.withCapacity(2);
                    Timeline a1 = pulse.pingPong();
                    sub.children.add(a1);
                    RotateEffect reverse = new RotateEffect();
                    reverse.duration = pulse.duration;
                    reverse.interpolator = pulse.interpolator;
                    reverse.angle = -pulse.angle;
                    Timeline a2 = reverse.pingPong();
                    sub.children.add(a2);
                    a = sub;
                } else {
                    a = pulse.pingPong();
                }
            }
            composite.addChild(a);
        }
        if (wobbleEnabled) {
            // create wobble effect.
            PolygonEffect wobble = new PolygonEffect();
            // wobbleReverse halves the duration, as pulseHalf does for the pulse.
            wobble.duration = (wobbleReverse) ? (duration / 2) : duration;
            wobble.interpolator = wobbleEase;
            wobble.angle = wobbleCount;

            // create composite animation.
            Timeline a = wobble;
            if (so) {
                if (wobbleReverse) {
                    // The same two-child opposite-angle pairing as the pulse uses, applied to the
                    // wobble angle.
                    CompositeTimeline sub = CompositeTimeline.withCapacity(2);
                    Timeline a1 = wobble.pingPong();
                    sub.children.add(a1);
                    PolygonEffect reverse = new PolygonEffect();
                    reverse.duration = wobble.duration;
                    reverse.interpolator = wobble.interpolator;
                    reverse.angle = -wobble.angle;
                    Timeline a2 = reverse.pingPong();
                    sub.children.add(a2);
                    a = sub;
                } else {
                    a = wobble.pingPong();
                }
            }
            composite.addChild(a);
        }
        if (scaleEnabled) {
            // create scale effect.
            long sd = (scaleHalf) ? (duration / 2) : duration;
            TranslateEffect scale = new TranslateEffect();
            scale.duration = sd;
            scale.interpolator = scaleEase;
            scale.startOffset = scaleFrom;
            scale.endOffset = scaleTo;

            // create composite animation.
            Timeline a = scale;
            if (so) {
                if (scaleHalf) {
                    // In the "so" variant with scaleHalf, the half-length move is replaced by its
                    // reverse() instead of a ping-pong.
                    a = scale.reverse();
                } else {
                    a = scale.pingPong();
                }
            }
            composite.addChild(a);
        }
        if (exposeEnabled) {
            // create expose effect.
            Timeline expose = SlideEffect.create(duration, exposeEase, exposeLevel);

            // create composite animation.
            Timeline a = (so) ? expose.pingPong() : expose;
            composite.addChild(a);
        }
        if (spinEnabled) {
            // create spin effect.
            ChannelEffect spin = new ChannelEffect();
            spin.duration = duration;
            spin.interpolator = spinEase;
            // spinCount becomes the channel effect's strength.
            spin.strength = spinCount;

            // create composite animation.
            Timeline a = (so) ? spin.pingPong() : spin;
            composite.addChild(a);
        }

        // finally add delay before / after if necessary.
        if (delayBefore != 0 || delayAfter != 0) {
            // wrap in a delay timeline.
            DelayTimeline delay = new DelayTimeline();
            // The delay wraps the whole composite, so the delays apply once around all effects
            // together, not to each effect.
            delay.inner = composite;
            delay.delay = delayBefore;
            delay.trailing = delayAfter;
            return delay;
        }
        // With no delays the composite itself is returned; it has no children when no effect is
        // enabled.
        return composite;
    }

    /**
     * Builds the full animation, repeated to fill the given duration.
     * 
     * @param duration the total duration to fill.
     * @return the built animation.
     */
    public final Timeline buildForDuration(long duration) {
        // Always builds the "so" variant. The parameter shadows the duration field, which still
        // sets each effect's length inside buildAnimation.
        Timeline full = buildAnimation(true);
        // EMPTY is returned when the built animation has zero length or when the requested
        // duration is shorter than one cycle.
        Timeline result = Timeline.EMPTY;
        if (full.getDuration() > 0) {
            if (duration == Long.MAX_VALUE) {
                // Long.MAX_VALUE requests effectively endless playback of Integer.MAX_VALUE
                // repeats, with no padding.
                result = RepeatTimeline.of(full, Integer.MAX_VALUE);
            } else {
                // Counts the whole cycles that fit, truncated: 2600 over a 1000 cycle gives 2.
                int loop = (int) (duration / full.getDuration());
                if (loop > 0) {
                    RepeatTimeline r = RepeatTimeline.of(full, loop);
                    // Leftover time is split around the repeats, with the smaller half first. For
                    // a 2600 request with two 1000 cycles, 600 remains: 300 before and 300 after.
                    // A remainder of 601 gives 300 and 301.
                    if (r.getDuration() < duration) {
                        long delayDuration = duration - r.getDuration();
                        long delayBefore = delayDuration / 2;
                        long delayAfter = delayDuration - delayBefore;
                        if (delayBefore != 0 || delayAfter != 0) {
                            // create a delay timeline.
                            DelayTimeline d = new DelayTimeline();
                            d.inner = r;
                            d.delay = delayBefore;
                            d.trailing = delayAfter;
                            result = d;
                        } else {
                            result = r;
                        }
                    } else {
                        result = r;
                    }
                }
            }
        }
        return result;
    }
}
