/*
 * Holds an actor cast's visuals and sounds: an icon, a user icon, a renderer and two SfxSlot
 * fields. resolve returns either the plain icon or, when the tinted flag is set, one VariantEffect
 * per tint, kept in a cache that is built on demand. setIcon replaces the icon and the flag
 * together and drops that cache. check validates the fields against an actor definition and
 * returns the collected problems instead of throwing.
 */
package app.codec4;

import actor.ActorDef;
import app.collect.ByteBuffer2;
import app.color.ArgbSource;
import app.effects.VariantEffect;
import app.pixel.Canvas;
import galvorio.VectorPath;
import game.sfx.GfxBase;
import game.sfx.MultiLayerIcon;
import game.sfx.SfxSlot;
import goal.ObjectCodec;

public final class ActorCastFx {
    public static final ObjectCodec CODEC = new ObjectCodec(26);
    public MultiLayerIcon icon;
    public boolean tinted;
    public MultiLayerIcon user;
    public GfxBase rend;
    public SfxSlot playKilled;
    public SfxSlot playKilledEgo;

    public ByteBuffer2 cache = null;

    // tinted variants are created once per tint and cached
    public Canvas resolve(ArgbSource tint) {
        if (tinted) {
            // The cache is allocated on the first tinted lookup only, so untinted casts never
            // create one.
            if (cache == null) cache = new ByteBuffer2(2);
            var animated = (Canvas) cache.get(tint);
            if (animated == null) {
                // The assignment inside put both stores the new variant and returns it, built from
                // whatever icon is current.
                cache.put(tint, (animated = new VariantEffect(icon, tint)));
            }
            return animated;
        } else {
            return icon;
        }
    }

    /**
     * Replacing the icon drops the cached tinted variants, so later lookups build them from the
     * new icon.
     */
    public void setIcon(MultiLayerIcon v, boolean tinted) {
        this.icon = v;
        this.cache = null;
        this.tinted = tinted;
    }

    public void setPlayKilled(SfxSlot v) {
        this.playKilled = v;
    }

    public void setPlayKilledEgo(SfxSlot v) {
        this.playKilledEgo = v;
    }

    public void setRend(GfxBase v) {
        this.rend = v;
    }

    public void setUser(MultiLayerIcon v) {
        this.user = v;
    }

    /**
     * Every check runs instead of stopping at the first failure, so one call reports all problems.
     * icon must be present and 32 by 32, user present and 50 by 50, and rend and both sound slots
     * must be set.
     */
    public VectorPath check(ActorDef type) {
        final VectorPath path = new VectorPath('\0', 2);
        if (icon == null) {
            path.addFormatted("FXActorCast.icon is 'null'.", null);
        } else {
            path.addPath(icon.checkDimensions("FXActorCast.icon", 32, 32));
        }
        // A tinted icon is refused for the definition whose id equals ActorDef.DEFAULT_KEY,
        // whatever the icon itself is.
        if (tinted && type.id.equals(ActorDef.DEFAULT_KEY)) {
            path.addFormatted("FXActorCast.iconTinted cannot be 'true' for our fallback object.", null);
        }
        if (user == null) {
            path.addFormatted("FXActorCast.user is 'null'.", null);
        } else {
            path.addPath(user.checkDimensions("FXActorCast.user", 50, 50));
        }
        if (rend == null) {
            path.addFormatted("FXActorCast.rend is 'null'.", null);
        }
        if (playKilled == null) {
            path.addFormatted("FXActorCast.playKilled is 'null'.", null);
        }
        if (playKilledEgo == null) {
            path.addFormatted("FXActorCast.playKilledEgo is 'null'.", null);
        }
        return path;
    }
}
