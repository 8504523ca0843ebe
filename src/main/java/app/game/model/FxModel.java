/*
 * Holds how one model looks and sounds, split across four script phases selected by ScriptPhase
 * ordinals 0 to 3 (ini, mod, run and del). Loading code fills the fields through the setters,
 * after create or reset has put every field back to its starting value. The per-piece getters
 * choose a phase from piece.progress.position: no definition or a position of 0 gives run, a
 * negative position gives ini, a position at or above 1073741823 gives del, and anything else
 * gives mod. prepare derives the gauge levels and the centred bar position from a Model, checks
 * ranges and required fields, and returns its messages in a VectorPath. The tile arrays also feed
 * the asset and image collectors and the load checks.
 */
package app.game.model;

import app.codec.Altitude;
import app.codec.DetailLevel;
import app.codec.DrawLayer;
import app.codec.FogMode;
import app.codec.RearList;
import app.codec.ScriptPhase;
import app.codec4.TypeCodec;
import app.collect.AssetList;
import app.collect.Builder;
import app.combat.Armament;
import app.combat.ObjectDefinition;
import app.combat.MovementConfig;
import app.geometry2.Point;
import app.model5.Model;
import app.model5.Piece;
import actor.Actor;
import app.scene.SceneView;
import app.session.GameSession;
import app.showcase.MessageUtil;
import app.social.Alliance;
import app.social.Stance;
import arena.FxArena;
import galvorio.VectorPath;
import app.error2.ArenaException;
import game.assets.EffectManager;
import game.sfx.GfxBase;
import game.sfx.MultiLayerIcon;
import game.sfx.RoundRobinSfx;
import game.sfx.SfxHandle;
import game.sfx.SfxSlot;

public final class FxModel {
    public static final TypeCodec TYPE_CODEC = new TypeCodec(29);
    /**
     * Read once, when the class is initialised, from the cost of ActionKind.D4X; defaultWidth
     * returns it for every phase.
     */
    public static final int DEFAULT_FX_SIZE = ActionKind.D4X.cost;

    /**
     * Mark graphics in the order getMarkGfx uses: plain, hostile, own and own-hostile. prepare
     * resolves each one that is not null.
     */
    public GfxBase markGfx;
    public GfxBase markGfxHostile;
    public GfxBase markGfxOwn;
    public GfxBase markGfxOwnHostile;
    /**
     * getSignGfx only ever returns signGfx or signGfxHostile; the two Alt variants are set with
     * the others and only resolved in prepare.
     */
    public GfxBase signGfx;
    public GfxBase signGfxAlt;
    public GfxBase signGfxHostile;
    public GfxBase signGfxAltHostile;

    /**
     * Per-phase tiles, with a loop flag and offset for each. A null array means the phase has no
     * tiles of its own, and getTiles and getMaxSfxDuration then fall back to runTiles. An empty
     * array from ensureTiles or clearRenders is not null, so it stops that fallback.
     */
    public AutoTile[] iniTiles;
    public boolean iniLoop;
    public int iniOffset;
    public AutoTile[] modTiles;
    public boolean modLoop;
    public int modOffset;
    public AutoTile[] runTiles;
    public boolean runLoop;
    public int runOffset;
    public AutoTile[] delTiles;
    public boolean delLoop;
    public int delOffset;

    /**
     * getPalette picks one of these by phase, but a piece whose hit profile has hp at or below 0
     * gets deadPalette first.
     */
    public RearList iniPalette;
    public RearList modPalette;
    public RearList runPalette;
    public RearList delPalette;
    public RearList deadPalette;

    /**
     * Frame, speed and notch of each phase. reset sets the frame to -1, the speed to 100 and the
     * notch to 0. prepare reports a notch at or below 0 as not initialised, so every phase needs
     * setHost with a positive notch before prepare is free of those messages.
     */
    public short hostIniFrame;
    public short hostIniSpeed;
    public short hostIniNotch;
    public short hostModFrame;
    public short hostModSpeed;
    public short hostModNotch;
    public short hostRunFrame;
    public short hostRunSpeed;
    public short hostRunNotch;
    public short hostDelFrame;
    public short hostDelSpeed;
    public short hostDelNotch;

    /**
     * refreshAssetFlags compares each slot's handle here, and padFx's, with the handle it is
     * given.
     */
    public SfxSlot iniSfx;
    public SfxSlot modSfx;
    public SfxSlot runSfx;
    public SfxSlot delSfx;
    public SfxSlot iniLoopSfx;
    public SfxSlot modLoopSfx;
    public SfxSlot runLoopSfx;
    public SfxSlot delLoopSfx;
    public SfxSlot selectSfx;
    public SfxSlot orderSfx;
    public SfxSlot attackSfx;
    public SfxSlot hurtSfx;
    public SfxSlot deathSfx;

    /**
     * prepare reports roofAnyPlace and signAnyPlace when they are null. signAnyPlaceBar is not set
     * from outside: prepare derives it from signAnyPlace.
     */
    public Point roofAnyPlace;
    public Point signAnyPlace;
    public Point signAnyPlaceBar;

    /** Each gauge's look, and its flag from the "hide-hud-gauge-*" settings: true hides the gauge. */
    public DetailLevel signGenGaugeIni;
    public boolean showGenGaugeIni;
    public DetailLevel signGenGaugeMod;
    public boolean showGenGaugeMod;
    public DetailLevel signGenGaugeDel;
    public boolean showGenGaugeDel;
    public DetailLevel signHitGaugePad;
    public boolean showHitGaugePad;
    public DetailLevel signHitGaugeDef;
    public boolean showHitGaugeDef;
    public DetailLevel signMovGaugeLen;
    public boolean showMovGaugeLen;
    public DetailLevel signArmGaugeTic;
    public boolean showArmGaugeTic;
    public DetailLevel signVolGaugeVal;
    public boolean showVolGaugeVal;
    /**
     * reset sets this to -1; setSignSlot is the only other writer here.
     */
    public int signSlot;

    /**
     * prepare reports fade = true on a model whose fog mode is FogMode.NON.
     */
    public boolean fade;
    /**
     * Each intensity is treated as a percentage. The has methods count only a value above 0, and
     * prepare reports any value outside 0 to 100. prepare also sets each Supported flag to a fixed
     * value (shake, flash, flick and black to true; stain and quake to false) whatever the
     * intensity is.
     */
    public byte hardRigShake;
    public byte softMapShake;
    public boolean softMapShakeSupported;
    public byte softMapFlash;
    public boolean softMapFlashSupported;
    public byte softMapFlick;
    public boolean softMapFlickSupported;
    public byte softMapBlack;
    public boolean softMapBlackSupported;
    public byte softMapStain;
    public boolean softMapStainSupported;
    public byte softMapQuake;
    public boolean softMapQuakeSupported;

    /**
     * playVoice receives one of these together with its hostile counterpart. refreshAssetFlags
     * scans the slots of every voice that is not null.
     */
    public RoundRobinSfx selectVoice;
    public RoundRobinSfx moveVoice;
    public RoundRobinSfx attackVoice;
    public RoundRobinSfx buildVoice;
    public RoundRobinSfx repairVoice;
    public RoundRobinSfx loadVoice;
    public RoundRobinSfx unloadVoice;
    public RoundRobinSfx deployVoice;
    public RoundRobinSfx undeployVoice;
    public RoundRobinSfx hurtVoice;
    public RoundRobinSfx deathVoice;
    public RoundRobinSfx idleVoice;
    /**
     * Written only by setLayerIcon and reset.
     */
    public MultiLayerIcon layerIcon;
    /**
     * refreshAssetFlags compares the handle it is given with each of these ten cues.
     */
    public SfxHandle spawnCue;
    public SfxHandle despawnCue;
    public SfxHandle upgradeCue;
    public SfxHandle captureCue;
    public SfxHandle lossCue;
    public SfxHandle alertCue;
    public SfxHandle readyCue;
    public SfxHandle fireCue;
    public SfxHandle impactCue;
    public SfxHandle ambientCue;

    /** The layered icons of each phase and state, as the model file stores them. */
    public MultiLayerIcon iniEffect;
    public MultiLayerIcon modEffect;
    public MultiLayerIcon runEffect;
    public MultiLayerIcon delEffect;
    public MultiLayerIcon hitEffect;
    public MultiLayerIcon defEffect;
    public MultiLayerIcon volEffect;
    public MultiLayerIcon padEffect;

    /** The sprite of each phase, state and map effect; null where the model has none. */
    public GfxBase iniSprite;
    public GfxBase modSprite;
    public GfxBase runSprite;
    public GfxBase delSprite;
    public GfxBase hitSprite;
    public GfxBase defSprite;
    public GfxBase volSprite;
    public GfxBase padSprite;
    public GfxBase roofSprite;
    public GfxBase signSprite;
    public GfxBase quakeSprite;
    public GfxBase flashSprite;
    public GfxBase flickSprite;

    /** Curves of the phases; null in data written before version 3. */
    public RearList iniCurveA;
    public RearList modCurve;
    public RearList runCurve;
    public RearList delCurve;
    public RearList defCurve;

    /** The looping sound that plays while the piece is on its pad; null for none. */
    public SfxSlot padFx;

    /** The effects of the start, active and end phases and the extra ones; null for a group with none. */
    public FxEffect[] startEffects;
    public FxEffect[] activeEffects;
    public FxEffect[] endEffects;
    public FxEffect[] extraEffects;

    /** False when the model's form hides its range and cargo panels; true in a new model. */
    public boolean formVisible;

    /**
     * hostileVoice is played only when all of these hold: it has at least one slot, the piece has
     * a validator, the piece has an owner, and that owner's alliance in the game has the HOSTILE
     * stance. In every other case voice plays instead. hostileVoice must not be null because its
     * slots are read first. voice must not be null whenever that fallback is reached.
     */
    public static void playVoice(final GameSession game, final Piece piece, final RoundRobinSfx voice, final RoundRobinSfx hostileVoice) {
        if (hostileVoice.slots.length > 0 && piece.hasValidator) {
            final Actor player = piece.ownership.owner;
            if (player != null) {
                final Alliance alliance = player.getAlliance(game);
                if (alliance != null && alliance.stance == Stance.HOSTILE) {
                    hostileVoice.run();
                    return;
                }
            }
        }
        voice.run();
    }

    public static FxModel create() {
        // reset, not the Java defaults, gives the starting values. These differ from zero and
        // false in places: frames are -1, speeds 100, signSlot -1 and formVisible true.
        final FxModel fxModel = new FxModel();
        fxModel.reset();
        return fxModel;
    }

    /**
     * Empties every field again, as in a new model, so that a reload keeps nothing of the last.
     */
    public final void reset() {
        // Every field is assigned here, so any field added to the class needs a line in this
        // method, or a reloaded model keeps its old value.
        final FxModel fxModel = this;
        fxModel.markGfx = null;
        fxModel.markGfxHostile = null;
        fxModel.markGfxOwn = null;
        fxModel.markGfxOwnHostile = null;
        fxModel.signGfx = null;
        fxModel.signGfxAlt = null;
        fxModel.signGfxHostile = null;
        fxModel.signGfxAltHostile = null;
        fxModel.iniTiles = null;
        fxModel.iniLoop = false;
        fxModel.iniOffset = 0;
        fxModel.modTiles = null;
        fxModel.modLoop = false;
        fxModel.modOffset = 0;
        fxModel.runTiles = null;
        fxModel.runLoop = false;
        fxModel.runOffset = 0;
        fxModel.delTiles = null;
        fxModel.delLoop = false;
        fxModel.delOffset = 0;
        fxModel.iniPalette = null;
        fxModel.modPalette = null;
        fxModel.runPalette = null;
        fxModel.deadPalette = null;
        fxModel.delPalette = null;

        // Frame -1 and speed 100 are the starting values, not 0. The notch stays 0 so that prepare
        // reports any phase that setHost never reached.
        fxModel.hostIniFrame = -1;
        fxModel.hostIniSpeed = 100;
        fxModel.hostIniNotch = 0;
        fxModel.hostModFrame = -1;
        fxModel.hostModSpeed = 100;
        fxModel.hostModNotch = 0;
        fxModel.hostRunFrame = -1;
        fxModel.hostRunSpeed = 100;
        fxModel.hostRunNotch = 0;
        fxModel.hostDelFrame = -1;
        fxModel.hostDelSpeed = 100;
        fxModel.hostDelNotch = 0;

        fxModel.iniSfx = null;
        fxModel.modSfx = null;
        fxModel.runSfx = null;
        fxModel.delSfx = null;
        fxModel.iniLoopSfx = null;
        fxModel.modLoopSfx = null;
        fxModel.runLoopSfx = null;
        fxModel.delLoopSfx = null;
        fxModel.selectSfx = null;
        fxModel.orderSfx = null;
        fxModel.attackSfx = null;
        fxModel.hurtSfx = null;
        fxModel.deathSfx = null;
        fxModel.roofAnyPlace = null;
        fxModel.signAnyPlace = null;
        fxModel.signAnyPlaceBar = null;
        fxModel.signGenGaugeIni = null;
        fxModel.showGenGaugeIni = false;
        fxModel.signGenGaugeMod = null;
        fxModel.showGenGaugeMod = false;
        fxModel.signGenGaugeDel = null;
        fxModel.showGenGaugeDel = false;
        fxModel.signHitGaugePad = null;
        fxModel.showHitGaugePad = false;
        fxModel.signHitGaugeDef = null;
        fxModel.showHitGaugeDef = false;
        fxModel.signMovGaugeLen = null;
        fxModel.showMovGaugeLen = false;
        fxModel.signArmGaugeTic = null;
        fxModel.showArmGaugeTic = false;
        fxModel.signVolGaugeVal = null;
        fxModel.showVolGaugeVal = false;
        // -1 rather than 0, matching the value create leaves.
        fxModel.signSlot = -1;
        fxModel.fade = false;
        fxModel.hardRigShake = 0;
        fxModel.softMapShake = 0;
        fxModel.softMapShakeSupported = false;
        fxModel.softMapFlash = 0;
        fxModel.softMapFlashSupported = false;
        fxModel.softMapFlick = 0;
        fxModel.softMapFlickSupported = false;
        fxModel.softMapBlack = 0;
        fxModel.softMapBlackSupported = false;
        fxModel.softMapStain = 0;
        fxModel.softMapStainSupported = false;
        fxModel.softMapQuake = 0;
        fxModel.softMapQuakeSupported = false;
        fxModel.selectVoice = null;
        fxModel.moveVoice = null;
        fxModel.attackVoice = null;
        fxModel.buildVoice = null;
        fxModel.repairVoice = null;
        fxModel.loadVoice = null;
        fxModel.unloadVoice = null;
        fxModel.deployVoice = null;
        fxModel.undeployVoice = null;
        fxModel.hurtVoice = null;
        fxModel.deathVoice = null;
        fxModel.idleVoice = null;
        fxModel.layerIcon = null;
        fxModel.spawnCue = null;
        fxModel.despawnCue = null;
        fxModel.upgradeCue = null;
        fxModel.captureCue = null;
        fxModel.lossCue = null;
        fxModel.alertCue = null;
        fxModel.readyCue = null;
        fxModel.fireCue = null;
        fxModel.impactCue = null;
        fxModel.ambientCue = null;
        fxModel.iniEffect = null;
        fxModel.modEffect = null;
        fxModel.runEffect = null;
        fxModel.delEffect = null;
        fxModel.hitEffect = null;
        fxModel.defEffect = null;
        fxModel.volEffect = null;
        fxModel.padEffect = null;
        fxModel.iniSprite = null;
        fxModel.modSprite = null;
        fxModel.runSprite = null;
        fxModel.delSprite = null;
        fxModel.hitSprite = null;
        fxModel.defSprite = null;
        fxModel.volSprite = null;
        fxModel.padSprite = null;
        fxModel.roofSprite = null;
        fxModel.signSprite = null;
        fxModel.quakeSprite = null;
        fxModel.flashSprite = null;
        fxModel.flickSprite = null;
        fxModel.iniCurveA = null;
        fxModel.modCurve = null;
        fxModel.runCurve = null;
        fxModel.delCurve = null;
        fxModel.defCurve = null;
        fxModel.padFx = null;
        fxModel.startEffects = null;
        fxModel.activeEffects = null;
        fxModel.endEffects = null;
        fxModel.extraEffects = null;
        // The only boolean that reset sets to true.
        fxModel.formVisible = true;
    }

    /**
     * Compares the piece's z position with Altitude.AIR.rank; any other z, including another
     * altitude's rank, draws on the ground layer.
     */
    public static int getDrawLayer(final Piece piece) {
        if (piece.placed.position.zPos == Altitude.AIR.rank) {
            return DrawLayer.AIR;
        }
        return DrawLayer.GROUND;
    }

    /**
     * The field is a signed byte, so a negative value also counts as no shake.
     */
    public final boolean hasHardRigShake() {
        return this.hardRigShake > 0;
    }

    /**
     * Applies the offset to each ScriptPhase value through the per-phase overload. Any value whose
     * ordinal is past 3 reaches that overload's default branch and throws ArenaException, so this
     * loop relies on the four ordinals 0 to 3.
     */
    public final void setOffset(final int offset) {
        for (int i = 0; i < ScriptPhase.VALUES.length; ++i) {
            this.setOffset(offset, ScriptPhase.VALUES[i]);
        }
    }

    /**
     * Looks only at runTiles. A null array, a null tile or a null pic counts as loaded, so the
     * result is true when there is nothing to check. The pics array of each tile that is not null
     * must itself be non-null.
     */
    public final boolean areRunPicsLoaded() {
        if (this.runTiles != null) {
            for (int i = 0; i < this.runTiles.length; ++i) {
                final AutoTile autoTile = this.runTiles[i];
                if (autoTile != null) {
                    for (int k = 0; k < autoTile.pics.length; ++k) {
                        final TileOverlay pic = autoTile.pics[k];
                        if (pic != null && !pic.isLoaded()) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /** The width that a phase takes when its data names none: the model's default size, DEFAULT_FX_SIZE. */
    public final int defaultWidth(final ScriptPhase scriptPhase) {
        // The phase argument is not read; every phase gets the same width.
        return DEFAULT_FX_SIZE;
    }

    public final void setOffset(final int offset, final ScriptPhase scriptPhase) {
        // Ordinal 0 is ini, 1 mod, 2 run and 3 del. setHost, ensureTiles, addTile, clearRenders,
        // initPics, getMaxSfxDuration and setLoop use the same mapping, and each throws
        // ArenaException for any other ordinal.
        switch (scriptPhase.ordinal()) {
            case 0: {
                this.iniOffset = offset;
                return;
            }
            case 1: {
                this.modOffset = offset;
                return;
            }
            case 2: {
                this.runOffset = offset;
                return;
            }
            case 3: {
                this.delOffset = offset;
                return;
            }
            default: {
                throw new ArenaException("Dev not implemented: " + scriptPhase, 0);
            }
        }
    }

    /**
     * Checks only the primary sign graphic, not the Alt or hostile ones.
     */
    public final boolean hasSignGfx() {
        return this.signGfx != null;
    }

    public final void setRoofAnyPlace(final Point roofAnyPlace) {
        this.roofAnyPlace = roofAnyPlace;
    }

    // A limited piece with a negative limit plays the ini phase, one at or above 1073741823 the del phase,
    // any other nonzero limit the mod phase; everything else plays the run phase.
    public final boolean isLoop(final Piece piece) {
        // Worked cases: position -5 gives iniLoop, 1073741823 gives delLoop, 500 gives modLoop,
        // and 0 gives runLoop. progress is read only when the piece has a definition, so a piece
        // without one gives runLoop whatever its progress holds.
        if (piece.hasDefinition) {
            final int value = piece.progress.position;
            if (value != 0) {
                if (value < 0) {
                    return this.iniLoop;
                }
                if (value >= 1073741823) {
                    return this.delLoop;
                }
                return this.modLoop;
            }
        }
        return this.runLoop;
    }

    /**
     * The arguments map one to one, in order, onto the eight show flags, so callers must pass them
     * in this field order.
     */
    public final void setGaugeFlags(final boolean showGenGaugeIni, final boolean showGenGaugeMod, final boolean showGenGaugeDel, final boolean showHitGaugePad, final boolean showHitGaugeDef, final boolean showMovGaugeLen, final boolean showArmGaugeTic, final boolean showVolGaugeVal) {
        this.showGenGaugeIni = showGenGaugeIni;
        this.showGenGaugeMod = showGenGaugeMod;
        this.showGenGaugeDel = showGenGaugeDel;
        this.showHitGaugePad = showHitGaugePad;
        this.showHitGaugeDef = showHitGaugeDef;
        this.showMovGaugeLen = showMovGaugeLen;
        this.showArmGaugeTic = showArmGaugeTic;
        this.showVolGaugeVal = showVolGaugeVal;
    }

    /**
     * Checks ini, run, mod and del, in that order, and stops at the first tile with no image. A
     * null or empty array passes, but every element of an array that is not null must be non-null.
     * Unlike areRunPicsLoaded, this looks at the tile's own image, not at its pics.
     */
    public final boolean areImagesReady() {
        if (this.iniTiles != null) {
            for (final AutoTile autoTile : this.iniTiles) {
                if (autoTile.image == null) {
                    return false;
                }
            }
        }
        if (this.runTiles != null) {
            for (final AutoTile autoTile : this.runTiles) {
                if (autoTile.image == null) {
                    return false;
                }
            }
        }
        if (this.modTiles != null) {
            for (final AutoTile autoTile : this.modTiles) {
                if (autoTile.image == null) {
                    return false;
                }
            }
        }
        if (this.delTiles != null) {
            for (final AutoTile autoTile : this.delTiles) {
                if (autoTile.image == null) {
                    return false;
                }
            }
        }
        return true;
    }

    public final void setSignAnyPlace(final Point signAnyPlace) {
        this.signAnyPlace = signAnyPlace;
    }

    /**
     * The has methods for the map effects are true only for a strictly positive value. The setters
     * store the byte unchecked, and prepare is where values outside 0 to 100 get reported.
     */
    public final boolean hasSoftMapBlack() {
        return this.softMapBlack > 0;
    }

    public final void setSoftMapBlack(final byte softMapBlack) {
        this.softMapBlack = softMapBlack;
    }

    public final boolean hasSoftMapFlash() {
        return this.softMapFlash > 0;
    }

    public final void setSoftMapFlash(final byte softMapFlash) {
        this.softMapFlash = softMapFlash;
    }

    public final boolean hasSoftMapFlick() {
        return this.softMapFlick > 0;
    }

    public final void setSoftMapFlick(final byte softMapFlick) {
        this.softMapFlick = softMapFlick;
    }

    public final boolean hasSoftMapQuake() {
        return this.softMapQuake > 0;
    }

    public final void setSoftMapQuake(final byte softMapQuake) {
        this.softMapQuake = softMapQuake;
    }

    public final boolean hasSoftMapShake() {
        return this.softMapShake > 0;
    }

    public final void setSoftMapShake(final byte softMapShake) {
        this.softMapShake = softMapShake;
    }

    public final boolean hasSoftMapStain() {
        return this.softMapStain > 0;
    }

    public final void setSoftMapStain(final byte softMapStain) {
        this.softMapStain = softMapStain;
    }

    /**
     * Only a null array is replaced. Tiles already present stay, so calling this twice is
     * harmless. Once a phase has an array, even an empty one, getTiles returns it instead of
     * falling back to runTiles.
     */
    public final void ensureTiles(final ScriptPhase scriptPhase) {
        switch (scriptPhase.ordinal()) {
            case 0: {
                if (this.iniTiles == null) {
                    this.iniTiles = new AutoTile[0];
                }
                return;
            }
            case 1: {
                if (this.modTiles == null) {
                    this.modTiles = new AutoTile[0];
                }
                return;
            }
            case 2: {
                if (this.runTiles == null) {
                    this.runTiles = new AutoTile[0];
                }
                return;
            }
            case 3: {
                if (this.delTiles == null) {
                    this.delTiles = new AutoTile[0];
                }
                return;
            }
            default: {
                throw new ArenaException("Dev not implemented: " + scriptPhase, 0);
            }
        }
    }

    /**
     * Argument order is select, order, attack, hurt and death.
     */
    public final void setUnitSfx(final SfxSlot selectSfx, final SfxSlot orderSfx, final SfxSlot attackSfx, final SfxSlot hurtSfx, final SfxSlot deathSfx) {
        this.selectSfx = selectSfx;
        this.orderSfx = orderSfx;
        this.attackSfx = attackSfx;
        this.hurtSfx = hurtSfx;
        this.deathSfx = deathSfx;
    }

    public final void setSignSlot(final int signSlot) {
        this.signSlot = signSlot;
    }

    public final VectorPath prepare(final EffectManager effectManager, final Model model) {
        // Each problem found below is appended here as a message, and the path is returned to the
        // caller either way.
        final VectorPath vectorPath = new VectorPath('\0', 2);
        // Height starts at 16, so the bar is never treated as shorter than that. Width starts at 0
        // unless the ini gauge sets it.
        int maxHeight = 16;
        int maxWidth;
        if (model.isGen) {
            final ObjectDefinition buildInfo = model.buildInfo;
            if (buildInfo.enabled) {
                // Labor is scaled as a percentage of 30000 with integer division: 15000 gives 50
                // and 29999 gives 99. Labor above 30000 gives more than 100.
                final DetailLevel level = DetailLevel.of(model, buildInfo.iniLabor * 100 / 30000);
                this.signGenGaugeIni = level;
                final FxArena arena = effectManager.arena;
                // showLabel chooses the large or the small background array, and level.level
                // indexes into it. A width below 0 is raised to 0.
                maxWidth = (level.showLabel ? arena.rendObjectBarIniBGLarge : arena.rendObjectBarIniBGSmall)[level.level].getWidth();
                if (maxWidth <= 0) {
                    maxWidth = 0;
                }
                // Re-reads the level just stored, so the height comes from the same background
                // image as the width.
                final DetailLevel iniLevel = this.signGenGaugeIni;
                final FxArena iniArena = effectManager.arena;
                final int height = (iniLevel.showLabel ? iniArena.rendObjectBarIniBGLarge : iniArena.rendObjectBarIniBGSmall)[iniLevel.level].getHeight();
                // Only a height above the starting 16 raises the maximum.
                if (16 < height) {
                    maxHeight = height;
                }
            }
            else {
                // A generator whose build info is disabled still gets a level, built from 100, so
                // that the null check at the end does not fire.
                this.signGenGaugeIni = DetailLevel.of(model, 100);
                maxWidth = 0;
            }
        }
        else {
            this.signGenGaugeIni = DetailLevel.of(model, 100);
            maxWidth = 0;
        }
        // The mod gauge needs build info with a base. Otherwise it takes the level for 100 and
        // adds nothing to the bar size.
        if (model.isGen && model.buildInfo.hasBase()) {
            final DetailLevel level = DetailLevel.of(model, model.buildInfo.modLabor * 100 / 30000);
            this.signGenGaugeMod = level;
            final FxArena arena = effectManager.arena;
            final int width = (level.showLabel ? arena.rendObjectBarModBGLarge : arena.rendObjectBarModBGSmall)[level.level].getWidth();
            if (maxWidth < width) {
                maxWidth = width;
            }
            final DetailLevel modLevel = this.signGenGaugeMod;
            final FxArena modArena = effectManager.arena;
            final int height = (modLevel.showLabel ? modArena.rendObjectBarModBGLarge : modArena.rendObjectBarModBGSmall)[modLevel.level].getHeight();
            if (maxHeight < height) {
                maxHeight = height;
            }
        }
        else {
            this.signGenGaugeMod = DetailLevel.of(model, 100);
        }
        if (model.isGen) {
            final ObjectDefinition buildInfo = model.buildInfo;
            // The del gauge applies only when the build info removes; its labor uses the same
            // 30000 scale as ini and mod.
            if (buildInfo.removes) {
                final DetailLevel level = DetailLevel.of(model, buildInfo.delLabor * 100 / 30000);
                this.signGenGaugeDel = level;
                final FxArena arena = effectManager.arena;
                final int width = (level.showLabel ? arena.rendObjectBarDelBGLarge : arena.rendObjectBarDelBGSmall)[level.level].getWidth();
                if (maxWidth < width) {
                    maxWidth = width;
                }
                final DetailLevel delLevel = this.signGenGaugeDel;
                final FxArena delArena = effectManager.arena;
                final int height = (delLevel.showLabel ? delArena.rendObjectBarDelBGLarge : delArena.rendObjectBarDelBGSmall)[delLevel.level].getHeight();
                if (maxHeight < height) {
                    maxHeight = height;
                }
            }
            else {
                this.signGenGaugeDel = DetailLevel.of(model, 100);
            }
        }
        else {
            this.signGenGaugeDel = DetailLevel.of(model, 100);
        }
        if (model.isHit) {
            // padLimit is scaled against 1000: 500 gives 50. The pad and volume gauges size
            // themselves from the pad background, and the length and arm gauges from the length
            // background.
            final DetailLevel level = this.signHitGaugePad = DetailLevel.of(model, model.hitInfo.padLimit * 100 / 1000);
            final int width = effectManager.arena.getRendObjectBarPadBG(level).getWidth();
            if (maxWidth < width) {
                maxWidth = width;
            }
            final int height = effectManager.arena.getRendObjectBarPadBG(this.signHitGaugePad).getHeight();
            if (maxHeight < height) {
                maxHeight = height;
            }
        }
        else {
            this.signHitGaugePad = DetailLevel.of(model, 100);
        }
        if (model.isHit && model.hitInfo.hasDefShield()) {
            // The def gauge needs both hit data and a def shield, and uses the same 1000 scale as
            // pad: a defLimit of 250 gives 25.
            final DetailLevel level = DetailLevel.of(model, model.hitInfo.defLimit * 100 / 1000);
            this.signHitGaugeDef = level;
            final FxArena arena = effectManager.arena;
            final int width = (level.showLabel ? arena.rendObjectBarDefBGLarge : arena.rendObjectBarDefBGSmall)[level.level].getWidth();
            if (maxWidth < width) {
                maxWidth = width;
            }
            final DetailLevel defLevel = this.signHitGaugeDef;
            final FxArena defArena = effectManager.arena;
            final int height = (defLevel.showLabel ? defArena.rendObjectBarDefBGLarge : defArena.rendObjectBarDefBGSmall)[defLevel.level].getHeight();
            if (maxHeight < height) {
                maxHeight = height;
            }
        }
        else {
            this.signHitGaugeDef = DetailLevel.of(model, 100);
        }
        if (model.isMov) {
            final MovementConfig mountData = model.mountData;
            if (mountData.limited) {
                // lenLimit is a percentage of MovementConfig.MAX_LEN_LIMIT. Movement that is not
                // limited gets the level for 100 and adds no size.
                final DetailLevel level = this.signMovGaugeLen = DetailLevel.of(model, mountData.lenLimit * 100 / MovementConfig.MAX_LEN_LIMIT);
                final int width = effectManager.arena.getRendObjectBarLenBG(level).getWidth();
                if (maxWidth < width) {
                    maxWidth = width;
                }
                final int height = effectManager.arena.getRendObjectBarLenBG(this.signMovGaugeLen).getHeight();
                if (maxHeight < height) {
                    maxHeight = height;
                }
            }
            else {
                this.signMovGaugeLen = DetailLevel.of(model, 100);
            }
        }
        else {
            this.signMovGaugeLen = DetailLevel.of(model, 100);
        }
        if (model.isAmoFight) {
            final Armament agent = model.agent;
            // A fighter that is not nuke capable gets the level for 100 and leaves the bar size as
            // it is.
            if (agent.nukeCapable) {
                // Only the reload ticks of the first arm's LVL weapon are used, scaled against 60000,
                // so 30000 ticks gives 50.
                final DetailLevel level = this.signArmGaugeTic = DetailLevel.of(model, agent.arms[0].get(Altitude.LVL).reload * 100 / 60000);
                final int width = effectManager.arena.getRendObjectBarLenBG(level).getWidth();
                if (maxWidth < width) {
                    maxWidth = width;
                }
                final int height = effectManager.arena.getRendObjectBarLenBG(this.signArmGaugeTic).getHeight();
                if (maxHeight < height) {
                    maxHeight = height;
                }
            }
            else {
                this.signArmGaugeTic = DetailLevel.of(model, 100);
            }
        }
        else {
            this.signArmGaugeTic = DetailLevel.of(model, 100);
        }
        if (model.isVol) {
            // The product is formed in long before dividing by 1000, so a large amount cannot
            // overflow int on the way, and only the result is cast back. An amount of 2500 gives
            // 250.
            final DetailLevel level = this.signVolGaugeVal = DetailLevel.of(model, (int)(model.volume.type.amount * 100L / 1000L));
            final int width = effectManager.arena.getRendObjectBarPadBG(level).getWidth();
            if (maxWidth < width) {
                maxWidth = width;
            }
            final int height = effectManager.arena.getRendObjectBarPadBG(this.signVolGaugeVal).getHeight();
            if (maxHeight < height) {
                maxHeight = height;
            }
        }
        else {
            this.signVolGaugeVal = DetailLevel.of(model, 100);
        }
        // The gauge bar is centred on the sign place.
        final int offsetX = -maxWidth / 2;
        final int offsetY = -maxHeight / 2;
        // An unset signAnyPlace leaves the bar unset, which the null checks further down report.
        final Point place = this.signAnyPlace;
        this.signAnyPlaceBar = place == null ? null : Point.of(place.x + offsetX, place.y + offsetY);
        final FogMode fogMode = model.position.fog;
        // Reported, not corrected: fade stays true.
        if (fogMode == FogMode.NON && this.fade) {
            vectorPath.addFormatted("FXModel.fade cannot be true if the unit doesn't follow fog of war/etc.", null);
        }
        // The setters take a byte, so only 101 to 127 or a negative stored value can trigger these
        // messages.
        if (this.hardRigShake < 0 || this.hardRigShake > 100) {
            vectorPath.addFormatted("FXModel.hardRigShake needs to be between [0, 100]%.", null);
        }
        if (this.softMapShake < 0 || this.softMapShake > 100) {
            vectorPath.addFormatted("FXModel.softMapShake needs to be between [0, 100]%.", null);
        }
        // Each Supported flag is set after its range check whether or not the check failed.
        this.softMapShakeSupported = true;
        if (this.softMapFlash < 0 || this.softMapFlash > 100) {
            vectorPath.addFormatted("FXModel.softMapFlash needs to be between [0, 100]%.", null);
        }
        this.softMapFlashSupported = true;
        if (this.softMapFlick < 0 || this.softMapFlick > 100) {
            vectorPath.addFormatted("FXModel.softMapFlick needs to be between [0, 100]%.", null);
        }
        this.softMapFlickSupported = true;
        if (this.softMapBlack < 0 || this.softMapBlack > 100) {
            vectorPath.addFormatted("FXModel.softMapBlack needs to be between [0, 100]%.", null);
        }
        this.softMapBlackSupported = true;
        if (this.softMapStain < 0 || this.softMapStain > 100) {
            vectorPath.addFormatted("FXModel.softMapStain needs to be between [0, 100]%.", null);
        }
        this.softMapStainSupported = false;
        if (this.softMapQuake < 0 || this.softMapQuake > 100) {
            vectorPath.addFormatted("FXModel.softMapQuake needs to be between [0, 100]%.", null);
        }
        this.softMapQuakeSupported = false;
        // Each graphic that is not null is resolved against the model's label with false, and
        // whatever it returns is merged into the path. Null graphics are skipped without a
        // message.
        if (this.markGfx != null) {
            vectorPath.addPath(this.markGfx.resolve(model.getLabel(false)));
        }
        if (this.markGfxHostile != null) {
            vectorPath.addPath(this.markGfxHostile.resolve(model.getLabel(false)));
        }
        if (this.markGfxOwn != null) {
            vectorPath.addPath(this.markGfxOwn.resolve(model.getLabel(false)));
        }
        if (this.markGfxOwnHostile != null) {
            vectorPath.addPath(this.markGfxOwnHostile.resolve(model.getLabel(false)));
        }
        if (this.signGfx != null) {
            vectorPath.addPath(this.signGfx.resolve(model.getLabel(false)));
        }
        if (this.signGfxAlt != null) {
            vectorPath.addPath(this.signGfxAlt.resolve(model.getLabel(false)));
        }
        if (this.signGfxHostile != null) {
            vectorPath.addPath(this.signGfxHostile.resolve(model.getLabel(false)));
        }
        if (this.signGfxAltHostile != null) {
            vectorPath.addPath(this.signGfxAltHostile.resolve(model.getLabel(false)));
        }
        // Every tile of every phase is validated against the model. Elements of a non-null array
        // must be non-null here.
        if (this.iniTiles != null) {
            for (int n = 0; n < this.iniTiles.length; ++n) {
                vectorPath.addPath(this.iniTiles[n].validate(model));
            }
        }
        if (this.modTiles != null) {
            for (int n2 = 0; n2 < this.modTiles.length; ++n2) {
                vectorPath.addPath(this.modTiles[n2].validate(model));
            }
        }
        if (this.runTiles != null) {
            for (int n3 = 0; n3 < this.runTiles.length; ++n3) {
                vectorPath.addPath(this.runTiles[n3].validate(model));
            }
        }
        if (this.delTiles != null) {
            for (int n4 = 0; n4 < this.delTiles.length; ++n4) {
                vectorPath.addPath(this.delTiles[n4].validate(model));
            }
        }
        // A notch still at its reset value of 0, or a negative one, gives a message naming the
        // phase.
        if (this.hostIniNotch <= 0) {
            vectorPath.addFormatted("FXModel.hostIniNotch is not initialized.", null);
        }
        if (this.hostModNotch <= 0) {
            vectorPath.addFormatted("FXModel.hostModNotch is not initialized.", null);
        }
        if (this.hostRunNotch <= 0) {
            vectorPath.addFormatted("FXModel.hostRunNotch is not initialized.", null);
        }
        if (this.hostDelNotch <= 0) {
            vectorPath.addFormatted("FXModel.hostDelNotch is not initialized.", null);
        }
        // signAnyPlaceBar is null exactly when signAnyPlace is, because prepare derives one from
        // the other, so those two messages always come together.
        if (this.roofAnyPlace == null) {
            vectorPath.addFormatted("FXModel.roofAnyPlace is 'null'.", null);
        }
        if (this.signAnyPlace == null) {
            vectorPath.addFormatted("FXModel.signAnyPlace is 'null'.", null);
        }
        if (this.signAnyPlaceBar == null) {
            vectorPath.addFormatted("FXModel.signAnyPlaceBar is 'null'.", null);
        }
        // Each gauge branch above assigns its level on every path, so these checks only see what
        // DetailLevel.of returned.
        if (this.signGenGaugeIni == null) {
            vectorPath.addFormatted("FXModel.signGenGaugeIni is 'null'.", null);
        }
        if (this.signGenGaugeMod == null) {
            vectorPath.addFormatted("FXModel.signGenGaugeMod is 'null'.", null);
        }
        if (this.signGenGaugeDel == null) {
            vectorPath.addFormatted("FXModel.signGenGaugeDel is 'null'.", null);
        }
        if (this.signHitGaugePad == null) {
            vectorPath.addFormatted("FXModel.signHitGaugePad is 'null'.", null);
        }
        if (this.signHitGaugeDef == null) {
            vectorPath.addFormatted("FXModel.signHitGaugeDef is 'null'.", null);
        }
        if (this.signMovGaugeLen == null) {
            vectorPath.addFormatted("FXModel.signMovGaugeLen is 'null'.", null);
        }
        if (this.signArmGaugeTic == null) {
            vectorPath.addFormatted("FXModel.signArmGaugeTic is 'null'.", null);
        }
        if (this.signVolGaugeVal == null) {
            vectorPath.addFormatted("FXModel.signVolGaugeVal is 'null'.", null);
        }
        return vectorPath;
    }

    public final void setDelSfx(final SfxSlot delSfx) {
        this.delSfx = delSfx;
    }

    public final void setIniLoopSfx(final SfxSlot iniLoopSfx) {
        this.iniLoopSfx = iniLoopSfx;
    }

    public final void setRunLoopSfx(final SfxSlot runLoopSfx) {
        this.runLoopSfx = runLoopSfx;
    }

    public final void setDelLoopSfx(final SfxSlot delLoopSfx) {
        this.delLoopSfx = delLoopSfx;
    }

    public final void setRunSfx(final SfxSlot runSfx) {
        this.runSfx = runSfx;
    }

    public final void setIniSfx(final SfxSlot iniSfx) {
        this.iniSfx = iniSfx;
    }

    public final void setModSfx(final SfxSlot modSfx) {
        this.modSfx = modSfx;
    }

    public final void setModLoopSfx(final SfxSlot modLoopSfx) {
        this.modLoopSfx = modLoopSfx;
    }

    public final void setFade(final boolean fade) {
        this.fade = fade;
    }

    /**
     * Stored unchecked; prepare reports values outside 0 to 100.
     */
    public final void setHardRigShake(final byte hardRigShake) {
        this.hardRigShake = hardRigShake;
    }

    /**
     * The ints are narrowed to short, so anything outside -32768 to 32767 wraps: 40000 is stored
     * as -25536. The notch must end up positive for prepare to accept it.
     */
    public final void setHost(final int frame, final int speed, final int notch, final ScriptPhase scriptPhase) {
        switch (scriptPhase.ordinal()) {
            case 0: {
                this.hostIniFrame = (short)frame;
                this.hostIniSpeed = (short)speed;
                this.hostIniNotch = (short)notch;
                return;
            }
            case 1: {
                this.hostModFrame = (short)frame;
                this.hostModSpeed = (short)speed;
                this.hostModNotch = (short)notch;
                return;
            }
            case 2: {
                this.hostRunFrame = (short)frame;
                this.hostRunSpeed = (short)speed;
                this.hostRunNotch = (short)notch;
                return;
            }
            case 3: {
                this.hostDelFrame = (short)frame;
                this.hostDelSpeed = (short)speed;
                this.hostDelNotch = (short)notch;
                return;
            }
            default: {
                throw new ArenaException("Dev not implemented: " + scriptPhase, 0);
            }
        }
    }

    /**
     * Argument order matches getMarkGfx's choice: plain, hostile, own and own-hostile.
     */
    public final void setMarkGfx(final GfxBase markGfx, final GfxBase markGfxHostile, final GfxBase markGfxOwn, final GfxBase markGfxOwnHostile) {
        this.markGfx = markGfx;
        this.markGfxHostile = markGfxHostile;
        this.markGfxOwn = markGfxOwn;
        this.markGfxOwnHostile = markGfxOwnHostile;
    }

    public final void setAmbientCue(final SfxHandle ambientCue) {
        this.ambientCue = ambientCue;
    }

    /**
     * Each call copies the phase's array into one a slot longer and puts the tile last, so adding
     * n tiles copies about n²/2 references. A null array starts as a one-slot array. The tile is
     * stored as given; collectImages and areRunPicsLoaded skip null entries, but the other tile
     * loops need non-null ones.
     */
    public final void addTile(final AutoTile autoTile, final ScriptPhase scriptPhase) {
        switch (scriptPhase.ordinal()) {
            case 0: {
                final AutoTile[] tiles = this.iniTiles;
                if (tiles == null) {
                    this.iniTiles = new AutoTile[1];
                }
                else {
                    final AutoTile[] grown = new AutoTile[tiles.length + 1];
                    System.arraycopy(tiles, 0, grown, 0, tiles.length);
                    this.iniTiles = grown;
                }
                this.iniTiles[this.iniTiles.length - 1] = autoTile;
                return;
            }
            case 1: {
                final AutoTile[] tiles = this.modTiles;
                if (tiles == null) {
                    this.modTiles = new AutoTile[1];
                }
                else {
                    final AutoTile[] grown = new AutoTile[tiles.length + 1];
                    System.arraycopy(tiles, 0, grown, 0, tiles.length);
                    this.modTiles = grown;
                }
                this.modTiles[this.modTiles.length - 1] = autoTile;
                return;
            }
            case 2: {
                final AutoTile[] tiles = this.runTiles;
                if (tiles == null) {
                    this.runTiles = new AutoTile[1];
                }
                else {
                    final AutoTile[] grown = new AutoTile[tiles.length + 1];
                    System.arraycopy(tiles, 0, grown, 0, tiles.length);
                    this.runTiles = grown;
                }
                this.runTiles[this.runTiles.length - 1] = autoTile;
                return;
            }
            case 3: {
                final AutoTile[] tiles = this.delTiles;
                if (tiles == null) {
                    this.delTiles = new AutoTile[1];
                }
                else {
                    final AutoTile[] grown = new AutoTile[tiles.length + 1];
                    System.arraycopy(tiles, 0, grown, 0, tiles.length);
                    this.delTiles = grown;
                }
                this.delTiles[this.delTiles.length - 1] = autoTile;
                return;
            }
            default: {
                throw new ArenaException("Dev not implemented: " + scriptPhase, 0);
            }
        }
    }

    public final void setAlertCue(final SfxHandle alertCue) {
        this.alertCue = alertCue;
    }

    public final void setReadyCue(final SfxHandle readyCue) {
        this.readyCue = readyCue;
    }

    public final void setImpactCue(final SfxHandle impactCue) {
        this.impactCue = impactCue;
    }

    /**
     * Empties the tiles of one phase, so the tiles added next replace the old ones. The phase
     * keeps an empty array of its own rather than null.
     */
    public final void clearRenders(final ScriptPhase scriptPhase) {
        // Unlike clearTiles, the phase keeps an array, so getTiles keeps returning it instead of
        // falling back to runTiles.
        switch (scriptPhase.ordinal()) {
            case 0: {
                this.iniTiles = new AutoTile[0];
                return;
            }
            case 1: {
                this.modTiles = new AutoTile[0];
                return;
            }
            case 2: {
                this.runTiles = new AutoTile[0];
                return;
            }
            case 3: {
                this.delTiles = new AutoTile[0];
                return;
            }
            default: {
                throw new ArenaException("Dev not implemented: " + scriptPhase, 0);
            }
        }
    }

    /**
     * Sets all four arrays to null rather than empty, so every phase without tiles of its own goes
     * back to falling back on runTiles.
     */
    public final void clearTiles() {
        this.iniTiles = null;
        this.modTiles = null;
        this.runTiles = null;
        this.delTiles = null;
    }

    public final void setLossCue(final SfxHandle lossCue) {
        this.lossCue = lossCue;
    }

    /**
     * Forwards value and enabled to each tile of the chosen phase. A null array is skipped; a
     * non-null array must hold no null tiles.
     */
    public final void initPics(final int value, final boolean enabled, final ScriptPhase scriptPhase) {
        switch (scriptPhase.ordinal()) {
            case 0: {
                if (this.iniTiles != null) {
                    for (int i = 0; i < this.iniTiles.length; ++i) {
                        this.iniTiles[i].initPics(value, enabled);
                    }
                }
                return;
            }
            case 1: {
                if (this.modTiles != null) {
                    for (int j = 0; j < this.modTiles.length; ++j) {
                        this.modTiles[j].initPics(value, enabled);
                    }
                }
                return;
            }
            case 2: {
                if (this.runTiles != null) {
                    for (int k = 0; k < this.runTiles.length; ++k) {
                        this.runTiles[k].initPics(value, enabled);
                    }
                }
                return;
            }
            case 3: {
                if (this.delTiles != null) {
                    for (int n2 = 0; n2 < this.delTiles.length; ++n2) {
                        this.delTiles[n2].initPics(value, enabled);
                    }
                }
                return;
            }
            default: {
                throw new ArenaException("Dev not implemented: " + scriptPhase, 0);
            }
        }
    }

    public final void setUpgradeCue(final SfxHandle upgradeCue) {
        this.upgradeCue = upgradeCue;
    }

    /**
     * Puts the handle in sound mode when it is one of this model's sounds: a cue, a sound slot or
     * a clip of a voice.
     */
    public final void refreshAssetFlags(final SfxHandle aud) {
        // aud must not be null. No search ends early, so a handle that matches several entries has
        // enableSoundMode called once per match. A null cue only meets aud.equals(null), which is
        // false for equals as usually defined.
        final SfxHandle[] cues = {this.spawnCue, this.despawnCue, this.upgradeCue, this.captureCue, this.lossCue,
                this.alertCue, this.readyCue, this.fireCue, this.impactCue, this.ambientCue};
        for (final SfxHandle cue : cues) {
            if (aud.equals(cue)) {
                aud.enableSoundMode();
            }
        }
        final SfxSlot[] slots = {this.iniSfx, this.modSfx, this.runSfx, this.delSfx, this.iniLoopSfx, this.modLoopSfx,
                this.runLoopSfx, this.delLoopSfx, this.selectSfx, this.orderSfx, this.attackSfx, this.hurtSfx, this.deathSfx,
                this.padFx};
        // padFx is checked with the phase and unit slots; null slots are skipped before their
        // handle is read.
        for (final SfxSlot slot : slots) {
            if (slot != null && aud.equals(slot.handle)) {
                aud.enableSoundMode();
            }
        }
        final RoundRobinSfx[] voices = {this.selectVoice, this.moveVoice, this.attackVoice, this.buildVoice, this.repairVoice,
                this.loadVoice, this.unloadVoice, this.deployVoice, this.undeployVoice, this.hurtVoice, this.deathVoice,
                this.idleVoice};
        // Every slot of each voice is checked, not only the one the voice would play next.
        for (final RoundRobinSfx voice : voices) {
            if (voice != null) {
                for (final SfxSlot slot : voice.slots) {
                    if (slot != null && aud.equals(slot.handle)) {
                        aud.enableSoundMode();
                    }
                }
            }
        }
    }

    public final AssetList collectAssets() {
        // Tiles contribute in phase order ini, mod, run and del. A null array is skipped, but
        // unlike collectImages a null tile inside one is not.
        final AssetList assets = new AssetList(64, 3);
        if (this.iniTiles != null) {
            for (int i = 0; i < this.iniTiles.length; ++i) {
                this.iniTiles[i].collectAssets(assets);
            }
        }
        if (this.modTiles != null) {
            for (int i = 0; i < this.modTiles.length; ++i) {
                this.modTiles[i].collectAssets(assets);
            }
        }
        if (this.runTiles != null) {
            for (int i = 0; i < this.runTiles.length; ++i) {
                this.runTiles[i].collectAssets(assets);
            }
        }
        if (this.delTiles != null) {
            for (int i = 0; i < this.delTiles.length; ++i) {
                this.delTiles[i].collectAssets(assets);
            }
        }
        return assets;
    }

    /**
     * The pictures of the tiles rendered one image each, keyed by picture key in phase order ini,
     * mod, run, del: primary maps a key to its image, secondary lists the keys in order.
     */
    public final Builder collectImages() {
        final Builder images = new Builder(64, 3);
        // Same phase order as collectAssets, but null tiles are skipped as well as null arrays.
        final AutoTile[][] phases = {this.iniTiles, this.modTiles, this.runTiles, this.delTiles};
        for (int p = 0; p < phases.length; ++p) {
            if (phases[p] != null) {
                for (int i = 0; i < phases[p].length; ++i) {
                    if (phases[p][i] != null) {
                        phases[p][i].applyLayers(images);
                    }
                }
            }
        }
        return images;
    }

    public final void setCaptureCue(final SfxHandle captureCue) {
        this.captureCue = captureCue;
    }

    /**
     * Same phase choice as isLoop. The short is widened to int, so a phase never given a frame
     * returns -1, the reset value.
     */
    public final int getHostFrame(final Piece piece) {
        if (piece.hasDefinition) {
            final int value = piece.progress.position;
            if (value != 0) {
                if (value < 0) {
                    return this.hostIniFrame;
                }
                if (value >= 1073741823) {
                    return this.hostDelFrame;
                }
                return this.hostModFrame;
            }
        }
        return this.hostRunFrame;
    }

    public final void setDespawnCue(final SfxHandle despawnCue) {
        this.despawnCue = despawnCue;
    }

    /**
     * Same phase choice. 0 here means setHost never gave that phase a notch, which prepare
     * reports.
     */
    public final int getHostNotch(final Piece piece) {
        if (piece.hasDefinition) {
            final int value = piece.progress.position;
            if (value != 0) {
                if (value < 0) {
                    return this.hostIniNotch;
                }
                if (value >= 1073741823) {
                    return this.hostDelNotch;
                }
                return this.hostModNotch;
            }
        }
        return this.hostRunNotch;
    }

    public final void setSpawnCue(final SfxHandle spawnCue) {
        this.spawnCue = spawnCue;
    }

    public final void setFireCue(final SfxHandle fireCue) {
        this.fireCue = fireCue;
    }

    /**
     * Same phase choice; a phase never set by setHost returns the reset speed of 100.
     */
    public final int getHostSpeed(final Piece piece) {
        if (piece.hasDefinition) {
            final int value = piece.progress.position;
            if (value != 0) {
                if (value < 0) {
                    return this.hostIniSpeed;
                }
                if (value >= 1073741823) {
                    return this.hostDelSpeed;
                }
                return this.hostModSpeed;
            }
        }
        return this.hostRunSpeed;
    }

    public final void setSignGfx(final GfxBase signGfx, final GfxBase signGfxAlt, final GfxBase signGfxHostile, final GfxBase signGfxAltHostile) {
        this.signGfx = signGfx;
        this.signGfxAlt = signGfxAlt;
        this.signGfxHostile = signGfxHostile;
        this.signGfxAltHostile = signGfxAltHostile;
    }

    /**
     * A null player gets the plain mark. A player equal to what game.getSettings() returns gets
     * the own variants; any other player gets the plain ones. In both groups a HOSTILE stance in
     * the player's alliance picks the hostile variant, so an own player with a hostile alliance
     * gets markGfxOwnHostile.
     */
    public final GfxBase getMarkGfx(final GameSession game, final Actor player) {
        if (player == null) {
            return this.markGfx;
        }
        if (!player.equals(game.getSettings())) {
            final Alliance alliance = player.getAlliance(game);
            if (alliance != null && alliance.stance == Stance.HOSTILE) {
                return this.markGfxHostile;
            }
            return this.markGfx;
        }
        final Alliance alliance = player.getAlliance(game);
        if (alliance != null && alliance.stance == Stance.HOSTILE) {
            return this.markGfxOwnHostile;
        }
        return this.markGfxOwn;
    }

    public final void setUnloadVoice(final RoundRobinSfx unloadVoice) {
        this.unloadVoice = unloadVoice;
    }

    // Each aspect contributes a digit to a mixed-radix index into the run tile's pics.
    public final TileOverlay getPic(final int tileIndex, final Altitude altitude, final int angle) {
        // Always reads runTiles, whatever phase the piece is in. Worked case: aspects with costs 2
        // (index 1) and 3 (index 75). The first adds stepVal 1, so acc is 1 and stepVal becomes 2.
        // The second adds (3 - 1) * 2 = 4, so acc is 5 and stepVal becomes 6, and pics[5] is
        // returned. An index in none of the cases contributes 0 but still multiplies stepVal.
        final AutoTile autoTile = this.runTiles[tileIndex];
        final ActionKind[] aspects = autoTile.aspects;
        int stepVal = 1;
        int acc = 0;
        for (final ActionKind actionKind : aspects) {
            final int count = actionKind.cost;
            switch (actionKind.index) {
                case 1:
                case 2:
                case 33:
                case 37:
                case 39:
                case 40:
                case 41:
                case 42:
                case 160:
                case 161: {
                    acc += stepVal;
                    break;
                }
                case 59: {
                    // The step and the angle are wrapped by a single subtraction of 360, so the
                    // result is below 360 only when their sum is below 720. MessageUtil.compute
                    // receives count, the turned angle, 360, stepVal and acc, and returns the new
                    // acc.
                    int turned = AutoTile.rotStep + angle;
                    if (turned >= 360) {
                        turned -= 360;
                    }
                    acc = MessageUtil.compute(count, turned, 360, stepVal, acc);
                    break;
                }
                case 61:
                case 62: {
                    int turned = AutoTile.d1qStep + angle;
                    if (turned >= 360) {
                        turned -= 360;
                    }
                    acc = MessageUtil.compute(count, turned, 360, stepVal, acc);
                    break;
                }
                case 63:
                case 64: {
                    int turned = AutoTile.d2qStep + angle;
                    if (turned >= 360) {
                        turned -= 360;
                    }
                    acc = MessageUtil.compute(count, turned, 360, stepVal, acc);
                    break;
                }
                case 65:
                case 66: {
                    int turned = AutoTile.d3qStep + angle;
                    if (turned >= 360) {
                        turned -= 360;
                    }
                    acc = MessageUtil.compute(count, turned, 360, stepVal, acc);
                    break;
                }
                case 67:
                case 68: {
                    int turned = AutoTile.dirStep + angle;
                    if (turned >= 360) {
                        turned -= 360;
                    }
                    acc = MessageUtil.compute(count, turned, 360, stepVal, acc);
                    break;
                }
                case 69:
                case 70: {
                    int turned = AutoTile.d2xStep + angle;
                    if (turned >= 360) {
                        turned -= 360;
                    }
                    acc = MessageUtil.compute(count, turned, 360, stepVal, acc);
                    break;
                }
                case 71:
                case 72: {
                    int turned = AutoTile.d4xStep + angle;
                    if (turned >= 360) {
                        turned -= 360;
                    }
                    acc = MessageUtil.compute(count, turned, 360, stepVal, acc);
                    break;
                }
                case 73:
                case 74:
                case 76:
                case 77:
                case 79:
                case 80:
                case 82:
                case 83:
                case 85:
                case 86:
                case 88:
                case 89: {
                    // These aspects pass the fixed pair 90 and 181 instead of an angle, so their
                    // digit does not depend on the angle argument.
                    acc = MessageUtil.compute(count, 90, 181, stepVal, acc);
                    break;
                }
                case 123: {
                    // The last digit, count - 1, is used only for Altitude.AIR; any other altitude
                    // leaves the digit at 0.
                    if (altitude == Altitude.AIR) {
                        acc = (count - 1) * stepVal + acc;
                    }
                    break;
                }
                case 75:
                case 78:
                case 81:
                case 84:
                case 87:
                case 90:
                case 91:
                case 92:
                case 104:
                case 105:
                case 106:
                case 107:
                case 110:
                case 111:
                case 112:
                case 113:
                case 151:
                case 156: {
                    // These aspects always take their last digit: a cost of 4 at stepVal 6 adds
                    // 18.
                    acc = (count - 1) * stepVal + acc;
                    break;
                }
                default: {
                    break;
                }
            }
            stepVal *= count;
        }
        return autoTile.pics[acc];
    }

    public final void setDeployVoice(final RoundRobinSfx deployVoice) {
        this.deployVoice = deployVoice;
    }

    public final GfxBase getSignGfx(final Actor viewer, final Piece piece) {
        // Hostile only when all three hold: a viewer is given, the piece has a validator, and its
        // ownership does not match the viewer. A null viewer always gets signGfx.
        if (viewer != null && piece.hasValidator && !piece.ownership.matchesOwner(viewer)) {
            return this.signGfxHostile;
        }
        return this.signGfx;
    }

    public final void setUndeployVoice(final RoundRobinSfx undeployVoice) {
        this.undeployVoice = undeployVoice;
    }

    public final RearList getPalette(final Piece piece) {
        // The dead palette is checked before the phase, so a piece at 0 hp in any phase gets
        // deadPalette. hp is read only when the piece has a hit profile.
        if (piece.hasHitProfile && piece.combatant.hp <= 0) {
            return this.deadPalette;
        }
        if (piece.hasDefinition) {
            final int value = piece.progress.position;
            if (value != 0) {
                if (value < 0) {
                    return this.iniPalette;
                }
                if (value >= 1073741823) {
                    return this.delPalette;
                }
                return this.modPalette;
            }
        }
        return this.runPalette;
    }

    public final void setDeathVoice(final RoundRobinSfx deathVoice) {
        this.deathVoice = deathVoice;
    }

    // Falls back to the run tiles when the piece's phase has none of its own.
    public final AutoTile[] getTiles(final Piece piece) {
        // Worked cases: position -3 with iniTiles null returns runTiles, but with an empty
        // iniTiles it returns that empty array. The result is null when neither the phase nor run
        // has tiles.
        if (piece.hasDefinition) {
            final int value = piece.progress.position;
            if (value != 0) {
                if (value < 0) {
                    if (this.iniTiles != null) {
                        return this.iniTiles;
                    }
                    return this.runTiles;
                }
                if (value >= 1073741823) {
                    if (this.delTiles != null) {
                        return this.delTiles;
                    }
                    return this.runTiles;
                }
                if (this.modTiles != null) {
                    return this.modTiles;
                }
                return this.runTiles;
            }
        }
        return this.runTiles;
    }

    public final void setLayerIcon(final MultiLayerIcon layerIcon) {
        this.layerIcon = layerIcon;
    }

    /**
     * The piece's progress through its current phase on a scale of 0 to 128; a piece outside the
     * phases (no definition, or at position 0) counts as complete.
     */
    public final int getProgress(final Piece piece) {
        if (piece.hasDefinition && piece.progress.position != 0) {
            // computePercent is scaled to 128 with integer division: 50 gives 64, 99 gives 126 and
            // 100 gives 128.
            return piece.progress.computePercent() * 128 / 100;
        }
        return 128;
    }

    /**
     * Same phase choice as isLoop; returns whatever setOffset last stored, or 0 after reset.
     */
    public final int getOffset(final Piece piece) {
        if (piece.hasDefinition) {
            final int value = piece.progress.position;
            if (value != 0) {
                if (value < 0) {
                    return this.iniOffset;
                }
                if (value >= 1073741823) {
                    return this.delOffset;
                }
                return this.modOffset;
            }
        }
        return this.runOffset;
    }

    public final void setRepairVoice(final RoundRobinSfx repairVoice) {
        this.repairVoice = repairVoice;
    }

    public final int getMaxSfxDuration(final ScriptPhase scriptPhase) {
        AutoTile[] tiles;
        // ini, mod and del fall back to runTiles when they have no array; run has no fallback.
        switch (scriptPhase.ordinal()) {
            case 0: {
                tiles = this.iniTiles;
                if (tiles == null) {
                    tiles = this.runTiles;
                }
                break;
            }
            case 1: {
                tiles = this.modTiles;
                if (tiles == null) {
                    tiles = this.runTiles;
                }
                break;
            }
            case 2: {
                tiles = this.runTiles;
                break;
            }
            case 3: {
                tiles = this.delTiles;
                if (tiles == null) {
                    tiles = this.runTiles;
                }
                break;
            }
            default: {
                throw new ArenaException("Dev not implemented: " + scriptPhase, 0);
            }
        }
        // Returns the longest duration over both the primary and the secondary sound of every pic,
        // or 0 when there are no tiles or no sounds. Worked case: pics with durations 300 and 450
        // give 450. Tiles, and each tile's pics array, must be non-null; null pics are skipped.
        if (tiles != null) {
            int max = 0;
            for (int i = 0; i < tiles.length; ++i) {
                final AutoTile autoTile = tiles[i];
                for (int k = 0; k < autoTile.pics.length; ++k) {
                    final TileOverlay pic = autoTile.pics[k];
                    if (pic != null) {
                        final SfxSlot primarySfx = pic.primarySfx;
                        if (primarySfx != null) {
                            final int duration = primarySfx.getDuration();
                            if (duration > max) {
                                max = duration;
                            }
                        }
                        final SfxSlot secondarySfx = pic.secondarySfx;
                        if (secondarySfx != null) {
                            final int duration = secondarySfx.getDuration();
                            if (duration > max) {
                                max = duration;
                            }
                        }
                    }
                }
            }
            return max;
        }
        return 0;
    }

    public final void setLoadVoice(final RoundRobinSfx loadVoice) {
        this.loadVoice = loadVoice;
    }

    /**
     * These getters return the stored byte unchecked, so a value prepare would report is still
     * returned as is.
     */
    public final byte getSoftMapBlack() {
        return this.softMapBlack;
    }

    public final void setIdleVoice(final RoundRobinSfx idleVoice) {
        this.idleVoice = idleVoice;
    }

    public final byte getSoftMapFlick() {
        return this.softMapFlick;
    }

    public final void setSelectVoice(final RoundRobinSfx selectVoice) {
        this.selectVoice = selectVoice;
    }

    public final byte getSoftMapQuake() {
        return this.softMapQuake;
    }

    public final void setMoveVoice(final RoundRobinSfx moveVoice) {
        this.moveVoice = moveVoice;
    }

    public final byte getSoftMapShake() {
        return this.softMapShake;
    }

    public final void setAttackVoice(final RoundRobinSfx attackVoice) {
        this.attackVoice = attackVoice;
    }

    public final byte getSoftMapStain() {
        return this.softMapStain;
    }

    public final void setBuildVoice(final RoundRobinSfx buildVoice) {
        this.buildVoice = buildVoice;
    }

    public final SfxSlot getSelectSfx() {
        return this.selectSfx;
    }

    public final void setHurtVoice(final RoundRobinSfx hurtVoice) {
        this.hurtVoice = hurtVoice;
    }

    public final SfxSlot getAttackSfx() {
        return this.attackSfx;
    }

    /**
     * The icons of the model: the secondary pair (plain and gal), then the primary pair.
     */
    /**
     * The layered icon that a view draws scaled in place of the model's tiles: the start phase's
     * icon, the same for every view and actor.
     */
    public final MultiLayerIcon pickEffect(final SceneView view, final Actor actor) {
        // Neither argument is read.
        return this.iniEffect;
    }

    /**
     * Argument order is ini, mod, run and del, the phase order of the other per-phase setters.
     */
    public final void setIcons(final MultiLayerIcon iniEffect, final MultiLayerIcon modEffect, final MultiLayerIcon runEffect, final MultiLayerIcon delEffect) {
        this.iniEffect = iniEffect;
        this.modEffect = modEffect;
        this.runEffect = runEffect;
        this.delEffect = delEffect;
    }

    /**
     * The marks of the model: the secondary pair, then the primary pair.
     */
    public final void setMarks(final MultiLayerIcon hitEffect, final MultiLayerIcon defEffect, final MultiLayerIcon volEffect, final MultiLayerIcon padEffect) {
        this.hitEffect = hitEffect;
        this.defEffect = defEffect;
        this.volEffect = volEffect;
        this.padEffect = padEffect;
    }

    /**
     * deadPalette comes last here, although reset clears it before delPalette.
     */
    public final void setPalettes(final RearList iniPalette, final RearList modPalette, final RearList runPalette, final RearList delPalette, final RearList deadPalette) {
        this.iniPalette = iniPalette;
        this.modPalette = modPalette;
        this.runPalette = runPalette;
        this.delPalette = delPalette;
        this.deadPalette = deadPalette;
    }

    public final SfxSlot getDeathSfx() {
        return this.deathSfx;
    }

    /**
     * Gives every phase the same loop flag through the per-phase overload. As with setOffset, a
     * ScriptPhase value past ordinal 3 would throw partway through, leaving the earlier phases
     * already set.
     */
    public final void setLoop(final boolean loop) {
        for (int i = 0; i < ScriptPhase.VALUES.length; ++i) {
            this.setLoop(loop, ScriptPhase.VALUES[i]);
        }
    }

    public final SfxSlot getHurtSfx() {
        return this.hurtSfx;
    }

    /**
     * Sets the flag that isLoop returns for pieces in this phase.
     */
    public final void setLoop(final boolean loop, final ScriptPhase scriptPhase) {
        switch (scriptPhase.ordinal()) {
            case 0: {
                this.iniLoop = loop;
                return;
            }
            case 1: {
                this.modLoop = loop;
                return;
            }
            case 2: {
                this.runLoop = loop;
                return;
            }
            case 3: {
                this.delLoop = loop;
                return;
            }
            default: {
                throw new ArenaException("Dev not implemented: " + scriptPhase, 0);
            }
        }
    }
}
