/*
 * Turns IntCode ids into graphics, textures and sounds by searching an AssetBank cache, then the
 * bank's parent, then the bank's own stores. When nothing holds the id, findGraphic, findTexture
 * and findSound log the miss and return a placeholder built on the spot, whereas resolve returns
 * null. Placeholders are not stored, so a missing id is logged and rebuilt on every request. bank
 * and cache must be set before any lookup.
 */
package game.assets;

import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.effects.EmptyNode;
import app.effects.TextElement;
import app.font.ScaledFont;
import app.ids.IntCode;
import assets.ResolveMode;
import game.sfx.BitmapCursor;
import game.sfx.Cursor2;
import game.sfx.GfxBase;
import game.sfx.GfxSprite;
import game.sfx.GfxWrapper;
import game.sfx.GroupSfx;
import game.sfx.NullCursor;
import game.sfx.SfxHandle;
import game.sfx.SilentSfx;

public final class Resolver {
    public Bank bank;
    public AssetBank cache;
    /** How assets are looked up; the callers set DEFAULT before resolving. */
    public ResolveMode mode;

    public final GfxBase findGraphic( IntCode id ) {
        if ( id == null ) { return null; } else {
            // The cache's graphics come first and are cast to GfxSprite; bank.getGraphic then
            // covers the parent's gfxs and the bank's own graphics.
            GfxBase graphic = ( GfxSprite ) this.cache.gfxs.order.get( id );
            if ( graphic != null ) { return graphic; } else {
                graphic = this.bank.getGraphic( id );
                if ( graphic == null ) {
                    int rawId = id.value;
                    Diagnostics.logErrorArg( rawId, "Missing GFX: ID {0} (using 'red' when DEV. --or-- blank instead)." );
                    GfxWrapper errorGfx = new GfxWrapper( id, 0 );
                    // In development mode the placeholder shows the missing id as text at twice
                    // the font size, in the colour the log message calls red; otherwise it wraps
                    // an empty node.
                    if ( ConfigReport.getApp().loader.devel ) {
                        ScaledFont font = ScaledFont.of( AbstractFontRenderer.getFont(), 2.0F );
                        String text = String.valueOf( rawId );
                        errorGfx.delegate = new TextElement( font, text, -65536 );
                    } else {
                        errorGfx.delegate = EmptyNode.INSTANCE;
                    }

                    // Fixed placeholder layout: 80 by 7 at origin 0,0, full opacity, no delay or
                    // jitter, and a fade start of Integer.MAX_VALUE.
                    errorGfx.originX = 0;
                    errorGfx.originY = 0;
                    errorGfx.width = 80;
                    errorGfx.height = 7;
                    errorGfx.delay = 0;
                    errorGfx.jitterRange = 0;
                    errorGfx.alphaPercent = 100;
                    errorGfx.jitter = false;
                    errorGfx.reversed = false;
                    errorGfx.filter = null;
                    errorGfx.fadeStart = Integer.MAX_VALUE;
                    errorGfx.fadeOffset = 0;
                    graphic = errorGfx;
                }

                return graphic;
            }
        }
    }

    public final Cursor2 findTexture( IntCode id ) {
        if ( id == null ) { return null; } else {
            Cursor2 tex = ( BitmapCursor ) this.cache.cursors.order.get( id );
            if ( tex != null ) { return tex; } else {
                // Textures are searched in the cache's cursors, then the parent's cursors, then
                // the bank's textures store; a NullCursor for the id is returned when all three
                // miss.
                AssetBank entry = this.bank.parent;
                if ( entry != null ) {
                    tex = ( BitmapCursor ) entry.cursors.order.get( id );
                }

                if ( tex == null ) {
                    tex = ( Cursor2 ) this.bank.textures.order.get( id );
                }

                if ( tex == null ) {
                    Diagnostics.logErrorArg( id.value, "Missing CUR: ID {0} (using default instead)." );
                    tex = new NullCursor( id );
                }

                return tex;
            }
        }
    }

    /**
     * The sound that the id names, in findSound's order, with the name to show for it; null for a
     * null id or one that nothing holds (no silence stands in, and nothing is logged).
     */
    public final game.data.ResolvedEntry resolve( IntCode id ) {
        if ( id == null ) { return null; }
        SfxHandle sound = ( GroupSfx ) this.cache.sfxs.order.get( id );
        // Same search order as findSound, but a miss returns null with nothing logged and no
        // silent sound made.
        if ( sound == null && this.bank.parent != null ) {
            sound = ( GroupSfx ) this.bank.parent.sfxs.order.get( id );
        }
        if ( sound == null ) {
            sound = ( SfxHandle ) this.bank.cursors.order.get( id );
        }
        return sound != null ? new game.data.ResolvedEntry( id, sound.name ) : null;
    }

    public final SfxHandle findSound( IntCode id ) {
        if ( id == null ) { return null; } else {
            SfxHandle sound = ( GroupSfx ) this.cache.sfxs.order.get( id );
            if ( sound != null ) { return sound; } else {
                AssetBank entry = this.bank.parent;
                if ( entry != null ) {
                    sound = ( GroupSfx ) entry.sfxs.order.get( id );
                }

                if ( sound == null ) {
                    // The bank keeps its sounds in its cursors store, as addCursor shows.
                    sound = ( SfxHandle ) this.bank.cursors.order.get( id );
                }

                if ( sound == null ) {
                    Diagnostics.logErrorArg( id.value, "Missing SFX: ID {0} (using silence instead)." );
                    // The SilentSfx returned for a miss gets volume, pitch and attenuation scales
                    // of 1, no minimum interval or rolloff, and a pitch range of 0.95 to 1.05.
                    sound = new SilentSfx( id );
                    sound.name = "missing[i18n]: missing";
                    sound.volumeScale = 1.0F;
                    sound.pitchScale = 1.0F;
                    sound.minInterval = 0L;
                    sound.attenuation = 1.0F;
                    sound.rolloff = 0.0F;
                    sound.pitchMin = 0.95F;
                    sound.pitchMax = 1.05F;
                }

                return sound;
            }
        }
    }
}
