package game.assets;

import app.asset.Holder;
import sound.SoundClip;
import app.collect.OrderedStore;
import app.effects.EmptyNode;
import app.effects.FixedSizeWrapper;
import app.events.Pausable;
import app.ids.IntCode;
import text.markup.MarkupFormatter;
import app.math.MathUtil;
import app.parse.ParamDefinitions;
import app.profile.Gender;
import game.sfx.Cursor2;
import game.sfx.GfxBase;
import game.sfx.GfxSprite;
import game.sfx.GfxWrapper;
import game.sfx.LocalCursor;
import game.sfx.SfxHandle;
import game.sfx.SoundEffect;

public abstract class Bank {
    public static final int[] IDS_2000 = { 2001, 2002, 2003, 2004, 2005 };
    public static final int[] IDS_3000 = { 3001, 3002, 3003, 3004, 3005 };
    public static final int[] IDS_4000 = { 4001 };
    public static final int[] IDS_5000 = { 5001 };
    /**
     * The cursors store holds sound effects, and textures holds cursors.
     */
    public final OrderedStore graphics;
    public final OrderedStore cursors;
    public final IntCode[] keys;
    public final OrderedStore textures;
    public AssetBank parent;

    public abstract void loadDefaults();

    public static void releaseStatic( final Pausable item ) {
        if ( item != null ) {
            item.pause();
        }
    }

    public static void releaseRef( Holder holder ) {
        Object item = holder.value;
        if ( item != null ) {
            ( ( Pausable ) item ).pause();
            holder.value = null;
        }
    }

    public final GfxBase getEntryFor( Gender gender ) {
        // The gender ordinal indexes keys, so keys needs an entry for every Gender constant.
        GfxBase entry = this.getGraphic( this.keys[gender.ordinal()] );
        if ( entry == null ) {
            // the first key serves as the fallback
            entry = this.getGraphic( this.keys[0] );
        }

        return entry;
    }

    public final GfxBase getGraphic( IntCode id ) {
        GfxSprite gfx = null;
        if ( this.parent != null ) {
            // A graphic in the parent's store takes priority over one in this bank.
            gfx = ( GfxSprite ) this.parent.gfxs.order.get( id );
        }

        if ( gfx == null ) {
            return ( GfxBase ) this.graphics.order.get( id );
        }

        return gfx;
    }

    public Bank( IntCode[] keys, int capacity ) {
        this.keys = keys;
        this.graphics = new OrderedStore( capacity );
        // Sized to a tenth of capacity, so 100 gives 10 and anything under 10 gives 0.
        this.cursors = new OrderedStore( capacity / 10 );
        this.textures = new OrderedStore( 32 );
        this.parent = null;
    }

    public final void loadLabel( int index, String text ) {
        this.loadLabelSized( text, index, 1.0F );
    }

    public final void loadLabelSized( String text, int index, float scale ) {
        this.loadLabelStyled( text, index, scale, 1.0F );
    }

    public final void loadLabelStyled( String text, int index, float scale, float widthMul ) {
        IntCode key = IntCode.valueOf( index );
        final CenteredLabel content = new CenteredLabel( this, key );
        // Size is 16 divided by scale, so scale 2 with width multiplier 1.5 gives 12 by 8.
        int width = MathUtil.roundToInt( widthMul * 16.0F / scale );
        int height = MathUtil.roundToInt( 16.0F / scale );
        FixedSizeWrapper wrapper = new FixedSizeWrapper( width, height, content );
        MarkupFormatter.newStyle( scale, text, wrapper );
        // Registration locks on the ParamDefinitions class so concurrent loads do not interleave.
        synchronized ( ParamDefinitions.class ) {
            ParamDefinitions.register( index, text );
        }
    }

    public final void addTexture( LocalCursor texture ) {
        this.textures.put( texture.key, texture );
    }

    public final void addDefaultTexture() {
        Cursor2 none = LocalCursor.createNoLock( Cursor2.ZERO_KEY.value, null );
        this.textures.put( none.key, none );
    }

    public final void addGraphic( GfxWrapper gfx ) {
        this.graphics.put( gfx.key, gfx );
    }

    public final void addDefaultGraphic() {
        GfxBase wrapper = GfxWrapper.create( GfxBase.ZERO_KEY.value, EmptyNode.INSTANCE );
        this.graphics.put( wrapper.key, wrapper );
    }

    public final void addCursor( SoundEffect sound ) {
        this.cursors.put( sound.id, sound );
    }

    public final void addDefaultSilence() {
        SfxHandle sound = SoundEffect.createWithDelay( SfxHandle.SILENCE_KEY.value, "Silence[i18n]: Silence", null, SoundClip.NONE, 0L );
        this.cursors.put( sound.val, sound );
    }
}
