/*
 * Stores a skin's graphics, sounds and textures, each in an OrderedStore under an IntCode key,
 * plus named sound holders created on demand. Graphic lookups go first to the parent AssetBank
 * when one is set and then to the bank's own store; Resolver puts its cache in front of both. The
 * add methods fill the stores, a subclass's loadDefaults is the hook for defaults, and release
 * cancels the entries of the three keyed stores. The loadLabel methods register a text label whose
 * icon is fetched from this bank each time it is drawn.
 */
package game.assets;

import app.asset.Holder;
import sound.SoundClip;
import app.collect.OrderedStore;
import app.effects.EmptyNode;
import app.effects.FixedSizeWrapper;
import app.android.AnimatedCursor;
import app.events.Cancelable;
import app.events.Pausable;
import app.ids.IntCode;
import text.markup.MarkupFormatter;
import app.math.MathUtil;
import com.badlogic.gdx.utils.Disposable;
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
     * Graphics by key; getGraphic reads here only when the parent has no entry for the id.
     */
    public final OrderedStore graphics;
    /**
     * Holds sound entries keyed by their val: addCursor and addDefaultSilence put them here, and
     * Resolver's findSound and resolve read them back as SfxHandle.
     */
    public final OrderedStore cursors;
    /**
     * Graphic keys indexed by Gender ordinal and read by getEntryFor, with index 0 as the
     * fallback. The array needs an entry for every ordinal passed in, or getEntryFor throws
     * ArrayIndexOutOfBoundsException.
     */
    public final IntCode[] keys;
    /**
     * Cursor textures by key, filled by addTexture and addDefaultTexture and read by
     * Resolver.findTexture after its cache and the parent's cursors.
     */
    public final OrderedStore textures;
    /**
     * Optional bank consulted before this one: getGraphic prefers its gfxs, and Resolver checks
     * its cursors and sfxs before this bank's stores. It stays null until a caller assigns it.
     */
    public AssetBank parent;

    /**
     * The hardware cursors that the asset loader builds from the skin's textures, in the order it
     * builds them; all of them are null when there is no mouse or no atlas.
     */
    public AnimatedCursor iconCursor;
    public AnimatedCursor barCursor;
    public AnimatedCursor frameCursor;
    public AnimatedCursor overlayCursor;
    public AnimatedCursor glowCursor;
    public AnimatedCursor borderCursor;
    public AnimatedCursor bgCursor;
    public AnimatedCursor shadowCursor;
    public AnimatedCursor markerCursor;
    public AnimatedCursor arrowCursor;
    public AnimatedCursor flagCursor;
    public AnimatedCursor labelCursor;
    public AnimatedCursor badgeCursor;
    public AnimatedCursor starCursor;
    public AnimatedCursor dotCursor;
    public AnimatedCursor crossCursor;
    public AnimatedCursor pinCursor;
    public AnimatedCursor ringCursor;
    public AnimatedCursor plateCursor;

    /**
     * Resources that the platform's bank keeps open for its sounds and images; the app disposes
     * them on shutdown.
     */
    public Disposable assets;

    /**
     * The sound sources that the asset loader pairs with its sound files, by name. Each starts
     * empty: a platform's bank fills them in loadDefaults, and a sound whose source stays empty is
     * played from its file.
     */
    public final OrderedStore sources = new OrderedStore( 192 );
    /**
     * These initializers call source, so they must stay below the sources field; Java runs field
     * initializers in textual order, and sources would still be null above it. They create the
     * Giving and RazeMech holders when the bank is built, while the static getters below create
     * theirs on first request.
     */
    public final Holder givingSfx = this.source( "Giving" );
    public final Holder razeMechSfx = this.source( "RazeMech" );

    /**
     * Hook for filling the stores with defaults; DefaultBank leaves it empty.
     */
    public abstract void loadDefaults();

    /**
     * Pauses the item; a null item is ignored.
     */
    public static void releaseStatic( final Pausable item ) {
        if ( item != null ) {
            item.pause();
        }
    }

    /**
     * Cancels every graphic, sound and cursor that the bank holds, the defaults included, as the
     * app does on shutdown.
     */
    public final void release() {
        // Each store is walked by position and every value is cast to Cancelable, so an entry that
        // does not implement it stops the loop with a ClassCastException. The holders in sources
        // and the AnimatedCursor fields are not touched.
        for ( int i = 0; i < this.graphics.list.size; i++ ) {
            ( ( Cancelable ) this.graphics.getValue( i ) ).cancel();
        }
        for ( int i = 0; i < this.cursors.list.size; i++ ) {
            ( ( Cancelable ) this.cursors.getValue( i ) ).cancel();
        }
        for ( int i = 0; i < this.textures.list.size; i++ ) {
            ( ( Cancelable ) this.textures.getValue( i ) ).cancel();
        }
    }

    /**
     * Pauses the held value and clears the holder, so a second call on the same holder does
     * nothing; a non-null value must be Pausable.
     */
    public static void releaseRef( Holder holder ) {
        Object item = holder.value;
        if ( item != null ) {
            ( ( Pausable ) item ).pause();
            holder.value = null;
        }
    }

    public final GfxBase getEntryFor( Gender gender ) {
        // For ordinal 1 this reads keys[1]; if the bank has no graphic for that key, keys[0] is
        // tried, and the result can still be null when neither key resolves.
        GfxBase entry = this.getGraphic( this.keys[gender.ordinal()] );
        if ( entry == null ) {
            // the first key serves as the fallback
            entry = this.getGraphic( this.keys[0] );
        }

        return entry;
    }

    /**
     * The parent's sprite wins when the parent has one for the id, overriding a local graphic with
     * the same id; otherwise the local entry is returned, or null when neither store has the id.
     */
    public final GfxBase getGraphic( IntCode id ) {
        GfxSprite gfx = null;
        if ( this.parent != null ) {
            gfx = this.parent.gfxs.order.get( id );
        }

        if ( gfx == null ) {
            return ( GfxBase ) this.graphics.order.get( id );
        }

        return gfx;
    }

    /**
     * cursors gets a tenth of the capacity by integer division (250 gives 25, 0 gives 0) and
     * textures a fixed 32; parent starts null.
     */
    public Bank( IntCode[] keys, int capacity ) {
        this.keys = keys;
        this.graphics = new OrderedStore( capacity );
        this.cursors = new OrderedStore( capacity / 10 );
        this.textures = new OrderedStore( 32 );
        this.parent = null;
    }

    /**
     * Calls loadLabelSized at scale 1.0, which calls loadLabelStyled with width multiplier 1.0,
     * giving a 16 by 16 box.
     */
    public final void loadLabel( int index, String text ) {
        this.loadLabelSized( text, index, 1.0F );
    }

    public final void loadLabelSized( String text, int index, float scale ) {
        this.loadLabelStyled( text, index, scale, 1.0F );
    }

    /**
     * The box is 16 divided by scale, with the width also multiplied by widthMul, so scale 2 and
     * widthMul 1.5 give 12 wide and 8 high. The CenteredLabel looks up its graphic only when
     * drawn, so the graphic for index may be added after the label is made.
     */
    public final void loadLabelStyled( String text, int index, float scale, float widthMul ) {
        IntCode key = IntCode.valueOf( index );
        final CenteredLabel content = new CenteredLabel( this, key );
        int width = MathUtil.roundToInt( widthMul * 16.0F / scale );
        int height = MathUtil.roundToInt( 16.0F / scale );
        FixedSizeWrapper wrapper = new FixedSizeWrapper( width, height, content );
        MarkupFormatter.newStyle( scale, text, wrapper );
        // register runs under the ParamDefinitions class lock, serializing it with any other block
        // that synchronizes on that class.
        synchronized ( ParamDefinitions.class ) {
            ParamDefinitions.register( index, text );
        }
    }

    /**
     * Stored under the texture's own key, which Resolver.findTexture later looks up.
     */
    public final void addTexture( LocalCursor texture ) {
        this.textures.put( texture.key, texture );
    }

    public final void addDefaultTexture() {
        // Built from Cursor2.ZERO_KEY's value with a null second argument, and stored under the
        // key the result reports.
        Cursor2 none = LocalCursor.create( Cursor2.ZERO_KEY.value, null );
        this.textures.put( none.key, none );
    }

    public final void addGraphic( GfxWrapper gfx ) {
        this.graphics.put( gfx.key, gfx );
    }

    public final void addDefaultGraphic() {
        // Wraps EmptyNode.INSTANCE under GfxBase.ZERO_KEY's value, so that key always resolves to
        // this wrapper while it is stored.
        GfxBase wrapper = GfxWrapper.create( GfxBase.ZERO_KEY.value, EmptyNode.INSTANCE );
        this.graphics.put( wrapper.key, wrapper );
    }

    /**
     * Stored in the cursors store under sound.val, where Resolver's sound lookups find it.
     */
    public final void addCursor( SoundEffect sound ) {
        this.cursors.put( sound.val, sound );
    }

    public final void addDefaultSilence() {
        // Default sound under SfxHandle.NO_SOUND's value, with SoundClip.NONE as its clip and 0 as
        // its delay.
        SfxHandle sound = SoundEffect.createWithDelay( SfxHandle.NO_SOUND.value, "Silence[i18n]: Silence", null, SoundClip.NONE, 0L );
        this.cursors.put( sound.val, sound );
    }

    /**
     * Returns the sound source of that name, adding an empty one the first time it is asked for.
     */
    public final Holder source( String name ) {
        // Each name maps to a single holder: the first call stores it and later calls return that
        // same object. Every getter and field naming the same source therefore shares one holder.
        Holder holder = ( Holder ) this.sources.order.get( name );
        if ( holder == null ) {
            holder = new Holder( null );
            this.sources.put( name, holder );
        }
        return holder;
    }

    /**
     * Like each static getter below, it passes a fixed name to source, so the holder is created on
     * the first call for this bank and reused afterwards; a changed name string addresses a
     * different holder.
     */
    public static Holder getActorKilledSfx( Bank bank ) { return bank.source( "ActorKilled" ); }
    public static Holder getActorKilledEgoSfx( Bank bank ) { return bank.source( "ActorKilledEgo" ); }
    public static Holder getStudyUnlockSfx( Bank bank ) { return bank.source( "StudyUnlock" ); }
    public static Holder getArenaRoyaleSfx( Bank bank ) { return bank.source( "ArenaRoyale" ); }
    public static Holder getArenaRainSfx( Bank bank ) { return bank.source( "ArenaRain" ); }
    public static Holder getArenaWindSfx( Bank bank ) { return bank.source( "ArenaWind" ); }
    public static Holder getArenaBurnLoopSfx( Bank bank ) { return bank.source( "ArenaBurnLoop" ); }
    public static Holder getArenaSeasonBurnSfx( Bank bank ) { return bank.source( "ArenaSeasonBurn" ); }
    public static Holder getArenaThunderSfx( Bank bank ) { return bank.source( "ArenaThunder" ); }
    public static Holder getArenaFailedSfx( Bank bank ) { return bank.source( "ArenaFailed" ); }
    public static Holder getArenaCreateSfx( Bank bank ) { return bank.source( "ArenaCreate" ); }
    public static Holder getArenaCancelSfx( Bank bank ) { return bank.source( "ArenaCancel" ); }
    public static Holder getArenaObtainTecSfx( Bank bank ) { return bank.source( "ArenaObtainTec" ); }
    public static Holder getBannerSubSfx( Bank bank ) { return bank.source( "BannerSub" ); }
    public static Holder getBannerAddSfx( Bank bank ) { return bank.source( "BannerAdd" ); }
    public static Holder getBannerOutSfx( Bank bank ) { return bank.source( "BannerOut" ); }
    public static Holder getBannerOutFoeSfx( Bank bank ) { return bank.source( "BannerOutFoe" ); }
    public static Holder getArenaTickerSfx( Bank bank ) { return bank.source( "ArenaTicker" ); }
    public static Holder getArenaAttackSfx( Bank bank ) { return bank.source( "ArenaAttack" ); }
    public static Holder getFieldWaterSfx( Bank bank ) { return bank.source( "FieldWater" ); }
    public static Holder getImpactPingSfx( Bank bank ) { return bank.source( "ImpactPing" ); }
    public static Holder getImpactLoopRadarSfx( Bank bank ) { return bank.source( "ImpactLoopRadar" ); }
    public static Holder getShotMeleeWallSfx( Bank bank ) { return bank.source( "ShotMeleeWall" ); }
    public static Holder getShotBulletSfx( Bank bank ) { return bank.source( "ShotBullet" ); }
    public static Holder getShotBulletSoloSfx( Bank bank ) { return bank.source( "ShotBulletSolo" ); }
    public static Holder getShotBulletSniperSfx( Bank bank ) { return bank.source( "ShotBulletSniper" ); }
    public static Holder getShotBulletGatlingSfx( Bank bank ) { return bank.source( "ShotBulletGatling" ); }
    public static Holder getShotShellSfx( Bank bank ) { return bank.source( "ShotShell" ); }
    public static Holder getShotMissileSfx( Bank bank ) { return bank.source( "ShotMissile" ); }
    public static Holder getShotBallisticSfx( Bank bank ) { return bank.source( "ShotBallistic" ); }
    public static Holder getShotBallisticNukeSfx( Bank bank ) { return bank.source( "ShotBallisticNuke" ); }
    public static Holder getShotBombSfx( Bank bank ) { return bank.source( "ShotBomb" ); }
    public static Holder getShotTorpedoSfx( Bank bank ) { return bank.source( "ShotTorpedo" ); }
    public static Holder getLoopFlamesSfx( Bank bank ) { return bank.source( "LoopFlames" ); }
    public static Holder getShotParticleSfx( Bank bank ) { return bank.source( "ShotParticle" ); }
    public static Holder getLoopParticleSfx( Bank bank ) { return bank.source( "LoopParticle" ); }
    public static Holder getBangBulletSfx( Bank bank ) { return bank.source( "BangBullet" ); }
    public static Holder getBangShellSfx( Bank bank ) { return bank.source( "BangShell" ); }
    public static Holder getBangMissileSfx( Bank bank ) { return bank.source( "BangMissile" ); }
    public static Holder getBangBombSfx( Bank bank ) { return bank.source( "BangBomb" ); }
    public static Holder getBangBombLargeSfx( Bank bank ) { return bank.source( "BangBombLarge" ); }
    public static Holder getBangNuclearSfx( Bank bank ) { return bank.source( "BangNuclear" ); }
    public static Holder getBangNuclearAntimatterSfx( Bank bank ) { return bank.source( "BangNuclearAntimatter" ); }
    public static Holder getBangTorpedoSfx( Bank bank ) { return bank.source( "BangTorpedo" ); }
    public static Holder getBangParticleSfx( Bank bank ) { return bank.source( "BangParticle" ); }
    public static Holder getRazeWoodSfx( Bank bank ) { return bank.source( "RazeWood" ); }
    public static Holder getRazeBlobSfx( Bank bank ) { return bank.source( "RazeBlob" ); }
    public static Holder getRazeSiteSfx( Bank bank ) { return bank.source( "RazeSite" ); }
    public static Holder getRazeUnitSfx( Bank bank ) { return bank.source( "RazeUnit" ); }
    public static Holder getRazeHumanSfx( Bank bank ) { return bank.source( "RazeHuman" ); }
    public static Holder getRazeDolphinSfx( Bank bank ) { return bank.source( "RazeDolphin" ); }
    public static Holder getRazeDogSfx( Bank bank ) { return bank.source( "RazeDog" ); }
    public static Holder getRazeDogMechSfx( Bank bank ) { return bank.source( "RazeDogMech" ); }
    public static Holder getRazeRobotSfx( Bank bank ) { return bank.source( "RazeRobot" ); }
    public static Holder getRazeMechSeaSfx( Bank bank ) { return bank.source( "RazeMechSea" ); }
    public static Holder getRazeMechSubSfx( Bank bank ) { return bank.source( "RazeMechSub" ); }
    public static Holder getOpenLootSfx( Bank bank ) { return bank.source( "OpenLoot" ); }
    public static Holder getWarpCloakSfx( Bank bank ) { return bank.source( "WarpCloak" ); }
    public static Holder getWarpTransformSfx( Bank bank ) { return bank.source( "WarpTransform" ); }
    public static Holder getJumpSfx( Bank bank ) { return bank.source( "Jump" ); }
    public static Holder getJumpInSfx( Bank bank ) { return bank.source( "JumpIn" ); }
    public static Holder getSnagUnitSfx( Bank bank ) { return bank.source( "SnagUnit" ); }
    public static Holder getSnagStructureSfx( Bank bank ) { return bank.source( "SnagStructure" ); }
    public static Holder getTakeStructureSfx( Bank bank ) { return bank.source( "TakeStructure" ); }
    public static Holder getTakeTownSfx( Bank bank ) { return bank.source( "TakeTown" ); }
    public static Holder getLoseStructureSfx( Bank bank ) { return bank.source( "LoseStructure" ); }
    public static Holder getLoseTownSfx( Bank bank ) { return bank.source( "LoseTown" ); }
    public static Holder getNatureSfx( Bank bank ) { return bank.source( "Nature" ); }
    public static Holder getSelectSfx( Bank bank ) { return bank.source( "Select" ); }
    public static Holder getSelectLootSfx( Bank bank ) { return bank.source( "SelectLoot" ); }
    public static Holder getSelectStructureSfx( Bank bank ) { return bank.source( "SelectStructure" ); }
    public static Holder getSelectStructureXenoSfx( Bank bank ) { return bank.source( "SelectStructureXeno" ); }
    public static Holder getSelectWorkerSfx( Bank bank ) { return bank.source( "SelectWorker" ); }
    public static Holder getSelectHumanSfx( Bank bank ) { return bank.source( "SelectHuman" ); }
    public static Holder getSelectSoldierSfx( Bank bank ) { return bank.source( "SelectSoldier" ); }
    public static Holder getSelectSoldierRoboSfx( Bank bank ) { return bank.source( "SelectSoldierRobo" ); }
    public static Holder getSelectSoldierXenoSfx( Bank bank ) { return bank.source( "SelectSoldierXeno" ); }
    public static Holder getSelectDogSfx( Bank bank ) { return bank.source( "SelectDog" ); }
    public static Holder getSelectDogRoboSfx( Bank bank ) { return bank.source( "SelectDogRobo" ); }
    public static Holder getSelectDogXenoSfx( Bank bank ) { return bank.source( "SelectDogXeno" ); }
    public static Holder getSelectDolphinSfx( Bank bank ) { return bank.source( "SelectDolphin" ); }
    public static Holder getSelectDinoSfx( Bank bank ) { return bank.source( "SelectDino" ); }
    public static Holder getSelectDinoRexSfx( Bank bank ) { return bank.source( "SelectDinoRex" ); }
    public static Holder getSelectMechanizedSfx( Bank bank ) { return bank.source( "SelectMechanized" ); }
    public static Holder getSelectMechanizedLightSfx( Bank bank ) { return bank.source( "SelectMechanizedLight" ); }
    public static Holder getSelectMechanizedRobotSfx( Bank bank ) { return bank.source( "SelectMechanizedRobot" ); }
    public static Holder getSelectMechanizedRobotXenoSfx( Bank bank ) { return bank.source( "SelectMechanizedRobotXeno" ); }
    public static Holder getSelectMechanizedAlienSfx( Bank bank ) { return bank.source( "SelectMechanizedAlien" ); }
    public static Holder getSelectTowerSfx( Bank bank ) { return bank.source( "SelectTower" ); }
    public static Holder getSelectNavySfx( Bank bank ) { return bank.source( "SelectNavy" ); }
    public static Holder getSelectSubmarineSfx( Bank bank ) { return bank.source( "SelectSubmarine" ); }
    public static Holder getSelectBattleshipSfx( Bank bank ) { return bank.source( "SelectBattleship" ); }
    public static Holder getSelectCarrierSfx( Bank bank ) { return bank.source( "SelectCarrier" ); }
    public static Holder getSelectFlyingSfx( Bank bank ) { return bank.source( "SelectFlying" ); }
    public static Holder getSelectAirshipSfx( Bank bank ) { return bank.source( "SelectAirship" ); }
    public static Holder getSelectFlyingAlienSfx( Bank bank ) { return bank.source( "SelectFlyingAlien" ); }
    public static Holder getSelectAlienDroneSfx( Bank bank ) { return bank.source( "SelectAlienDrone" ); }
    public static Holder getSelectAutomaticSfx( Bank bank ) { return bank.source( "SelectAutomatic" ); }
    public static Holder getSelectMPDroneSfx( Bank bank ) { return bank.source( "SelectMPDrone" ); }
    public static Holder getSelectSpaceshipSfx( Bank bank ) { return bank.source( "SelectSpaceship" ); }
    public static Holder getSelectOrbitalSfx( Bank bank ) { return bank.source( "SelectOrbital" ); }
    public static Holder getTargetWorkerSfx( Bank bank ) { return bank.source( "TargetWorker" ); }
    public static Holder getTargetHumanSfx( Bank bank ) { return bank.source( "TargetHuman" ); }
    public static Holder getTargetHumanMaleSfx( Bank bank ) { return bank.source( "TargetHumanMale" ); }
    public static Holder getTargetHumanMaleAlt1Sfx( Bank bank ) { return bank.source( "TargetHumanMaleAlt1" ); }
    public static Holder getTargetHumanMaleAlt2Sfx( Bank bank ) { return bank.source( "TargetHumanMaleAlt2" ); }
    public static Holder getTargetHumanFemaleSfx( Bank bank ) { return bank.source( "TargetHumanFemale" ); }
    public static Holder getTargetHumanFemaleAlt1Sfx( Bank bank ) { return bank.source( "TargetHumanFemaleAlt1" ); }
    public static Holder getTargetSoldierSfx( Bank bank ) { return bank.source( "TargetSoldier" ); }
    public static Holder getTargetSoldierAlt1Sfx( Bank bank ) { return bank.source( "TargetSoldierAlt1" ); }
    public static Holder getTargetSoldierAlt2Sfx( Bank bank ) { return bank.source( "TargetSoldierAlt2" ); }
    public static Holder getTargetSoldierAlt3Sfx( Bank bank ) { return bank.source( "TargetSoldierAlt3" ); }
    public static Holder getTargetSoldierAlt4Sfx( Bank bank ) { return bank.source( "TargetSoldierAlt4" ); }
    public static Holder getTargetSoldierRoboSfx( Bank bank ) { return bank.source( "TargetSoldierRobo" ); }
    public static Holder getTargetSoldierXenoSfx( Bank bank ) { return bank.source( "TargetSoldierXeno" ); }
    public static Holder getTargetDogSfx( Bank bank ) { return bank.source( "TargetDog" ); }
    public static Holder getTargetDogRoboSfx( Bank bank ) { return bank.source( "TargetDogRobo" ); }
    public static Holder getTargetDolphinSfx( Bank bank ) { return bank.source( "TargetDolphin" ); }
    public static Holder getTargetDinoRexSfx( Bank bank ) { return bank.source( "TargetDinoRex" ); }
    public static Holder getTargetMechanizedSfx( Bank bank ) { return bank.source( "TargetMechanized" ); }
    public static Holder getTargetMechanizedAlt1Sfx( Bank bank ) { return bank.source( "TargetMechanizedAlt1" ); }
    public static Holder getTargetMechanizedAlt2Sfx( Bank bank ) { return bank.source( "TargetMechanizedAlt2" ); }
    public static Holder getTargetMechanizedAlt3Sfx( Bank bank ) { return bank.source( "TargetMechanizedAlt3" ); }
    public static Holder getTargetMechanizedRobotSfx( Bank bank ) { return bank.source( "TargetMechanizedRobot" ); }
    public static Holder getTargetMechanizedAlienSfx( Bank bank ) { return bank.source( "TargetMechanizedAlien" ); }
    public static Holder getTargetTowerSfx( Bank bank ) { return bank.source( "TargetTower" ); }
    public static Holder getTargetNavySfx( Bank bank ) { return bank.source( "TargetNavy" ); }
    public static Holder getTargetNavyAlt1Sfx( Bank bank ) { return bank.source( "TargetNavyAlt1" ); }
    public static Holder getTargetNavyAlt2Sfx( Bank bank ) { return bank.source( "TargetNavyAlt2" ); }
    public static Holder getTargetNavyAlt3Sfx( Bank bank ) { return bank.source( "TargetNavyAlt3" ); }
    public static Holder getTargetNavyEnhancedSfx( Bank bank ) { return bank.source( "TargetNavyEnhanced" ); }
    public static Holder getTargetFlyingSfx( Bank bank ) { return bank.source( "TargetFlying" ); }
    public static Holder getTargetFlyingAlt1Sfx( Bank bank ) { return bank.source( "TargetFlyingAlt1" ); }
    public static Holder getTargetFlyingAlt2Sfx( Bank bank ) { return bank.source( "TargetFlyingAlt2" ); }
    public static Holder getTargetAutomaticSfx( Bank bank ) { return bank.source( "TargetAutomatic" ); }
    public static Holder getTargetOutSfx( Bank bank ) { return bank.source( "TargetOut" ); }
    public static Holder getTargetTelSfx( Bank bank ) { return bank.source( "TargetTel" ); }
    public static Holder getLaunchObjSfx( Bank bank ) { return bank.source( "LaunchObj" ); }
    public static Holder getLaunchObjIndirectSfx( Bank bank ) { return bank.source( "LaunchObjIndirect" ); }
    public static Holder getCancelOutSfx( Bank bank ) { return bank.source( "CancelOut" ); }
    public static Holder getCancelTelSfx( Bank bank ) { return bank.source( "CancelTel" ); }
    public static Holder getCreateSfx( Bank bank ) { return bank.source( "Create" ); }
    public static Holder getUpdateSfx( Bank bank ) { return bank.source( "Update" ); }
    public static Holder getDeleteSfx( Bank bank ) { return bank.source( "Delete" ); }
    public static Holder getMakingSfx( Bank bank ) { return bank.source( "Making" ); }
    public static Holder getStaticSfx( Bank bank ) { return bank.source( "Static" ); }
    public static Holder getJammerSfx( Bank bank ) { return bank.source( "Jammer" ); }
    public static Holder getMotionLayTrackSfx( Bank bank ) { return bank.source( "MotionLayTrack" ); }
    public static Holder getMotionLayHoverSfx( Bank bank ) { return bank.source( "MotionLayHover" ); }
    public static Holder getMotionLayHoverBikeSfx( Bank bank ) { return bank.source( "MotionLayHoverBike" ); }
    public static Holder getMotionLayHoverXenoSfx( Bank bank ) { return bank.source( "MotionLayHoverXeno" ); }
    public static Holder getMotionLayHoverXenoLargeSfx( Bank bank ) { return bank.source( "MotionLayHoverXenoLarge" ); }
    public static Holder getMotionLayPrintSfx( Bank bank ) { return bank.source( "MotionLayPrint" ); }
    public static Holder getMotionSeaSfx( Bank bank ) { return bank.source( "MotionSea" ); }
    public static Holder getMotionSubSfx( Bank bank ) { return bank.source( "MotionSub" ); }
    public static Holder getMotionAirSfx( Bank bank ) { return bank.source( "MotionAir" ); }
    public static Holder getMotionAirCopterSfx( Bank bank ) { return bank.source( "MotionAirCopter" ); }
    public static Holder getMotionAirSpaceshipSfx( Bank bank ) { return bank.source( "MotionAirSpaceship" ); }
    /**
     * Like the rest, it returns a holder whose value stays null until something assigns one;
     * releaseRef can later pause and clear that value.
     */
    public static Holder getMotionAirVortexSfx( Bank bank ) { return bank.source( "MotionAirVortex" ); }
}
