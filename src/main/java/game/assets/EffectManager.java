package game.assets;

import actor.ActorDef;
import actor.ActorRef;
import actor.Group;
import app.arena.Turf;
import app.codec2.FXSetup;
import app.codec4.ActorCastFx;
import app.codec4.BadgeFx;
import app.codec4.IconRendFx;
import app.codec4.PlateFx;
import app.codec4.SlotFx;
import app.codec4.StockIconFx;
import app.codec4.StockItemFx;
import app.codec4.TypeCodec;
import app.collect.IntCountMap;
import app.collect.IntObjectMap;
import app.collect.OrderedStore;
import app.crash.Diagnostics;
import app.events.Pausable;
import app.ids.ByteValue;
import app.ids.IntCode;
import app.log.Log;
import app.model5.Model;
import app.model5.Piece;
import assets.ResolveMode;
import icons.IconLinkResolver;
import arena.ArenaTurf;
import arena.ArenaTurfFx;
import arena.FxArena;
import game.figure.Figure;
import galvorio.VectorPath;
import game.GameState;
import game.Scenario;
import settings.WorldSettings;
import game.mission.Mission;
import game.mission.World;
import game.sfx.GfxSprite;
import game.sfx.MultiLayerIcon;
import game.sfx.RenderMode;
import game.sfx.SfxHandle;
import game.sfx.SfxKind;
import app.game.model.FxModel;
import app.game.model.ShapeRef;
import app.game.model.SpriteRef;
import research.model.Idea;

/**
 * Groups assets & tools for achieving sound and visuals.
 */
public final class EffectManager implements Pausable {
    /** Shared type codec. */
    public static final TypeCodec cache = new TypeCodec(16);
    /** Reference to the underlying asset bank. */
    public final AssetBank level;
    /** Resolver bound to the asset bank. */
    public final game.assets.Resolver resolver;
    /** Style FX. */
    public final FXSetup style;
    /** Actor/Cast FX by ID. */
    public final app.collect.OrderedStore actorCastFx;
    /** Actor/Root FX by ID. */
    public final app.collect.OrderedStore actorRootFx;
    /** Group/Team FX by ID. */
    public final app.collect.OrderedStore groupTeamFx;
    /** Stock/Item FX by ID. */
    public final app.collect.OrderedStore stockItemFx;
    /** Trait/Race FX by ID. */
    public final app.collect.OrderedStore traitRaceFx;
    /** Epoch/Aeon FX by ID. */
    public final app.collect.OrderedStore epochAeonFx;
    /** Study/Idea FX by ID. */
    public final app.collect.OrderedStore studyIdeaFx;
    /** Figure FX by ID. */
    public final app.collect.OrderedStore figureFx;
    /** Arena FX. */
    public final FxArena arena;
    /** Arena/Turf FX by ID. */
    public final app.collect.OrderedStore arenaTurfFx;
    /** Weapon FX by ID. */
    public final app.collect.OrderedStore weaponFx;
    /** Piece/Sort FX by ID. */
    public final app.collect.OrderedStore pieceSortFx;
    /** Piece/Form (Model) FX by ID. */
    public final app.collect.OrderedStore pieceFormFx;
    /** Quick lookups for form visuals.
     * Storage: form ID → form FX. */
    public final IntObjectMap pieceFormsById;

    /** The skins of the slot kinds by their text key; a key without one shows no preview. */
    public final app.collect.ObjectMap slotSkins = new app.collect.ObjectMap(16);

    /**
     * A null bank is replaced with a fresh AssetBank(1024, 128, 32), so level and resolver.cache
     * are never null and always refer to the same bank.
     */
    public EffectManager(AssetBank targetBank) {
        if(targetBank == null) targetBank = new AssetBank(1024, 128, 32);
        this.level        = targetBank;
        // The local resolver is fully configured before it is published to the final field.
        Resolver resolver = new Resolver();
        resolver.cache    = targetBank;
        resolver.mode     = ResolveMode.DEFAULT;
        this.resolver     = resolver;
        this.style        = new FXSetup();
        this.actorCastFx  = new OrderedStore(64);
        this.actorRootFx  = new OrderedStore(64);
        this.groupTeamFx  = new OrderedStore(16);
        this.stockItemFx  = new OrderedStore(8);
        this.traitRaceFx  = new OrderedStore(16);
        this.epochAeonFx  = new OrderedStore(16);
        this.studyIdeaFx  = new OrderedStore(64);
        this.figureFx     = new OrderedStore(32);
        this.arena        = new FxArena();
        this.arenaTurfFx  = new OrderedStore(8);
        this.weaponFx     = new OrderedStore(32);
        this.pieceSortFx  = new OrderedStore(32);
        // Forms get the largest store, 1024, matching the capacity of pieceFormsById below.
        this.pieceFormFx  = new OrderedStore(1024);
        // The 0.25 load factor keeps the map at most a quarter full, trading memory for shorter
        // probe chains.
        this.pieceFormsById = new IntObjectMap(1024, 0.25F);
    }
    
    /** Adds a sort's FX data. */
    public void putPieceSortFx(IntCode uid, ShapeRef value) {
        // The store is re-sorted after every put, so n puts cost n sorts. A caller adding many
        // entries pays this each time, but index-based reads stay in key order right after each
        // call.
        pieceSortFx. put(uid, value);
        pieceSortFx. sort();
    }
    
    /** Adds a figure's FX. */
    public void putFigureFx(IntCode uid, Figure value) {
        figureFx. put(uid, value);
        figureFx. sort();
    }
    
    /** Adds a weapon's FX. */
    public void putWeaponFx(ByteValue uid, SpriteRef value) {
        weaponFx. put(uid, value);
        weaponFx. sort();
    }
    
    /** Adds an actor's root FX. */
    public void putActorRootFx(IntCode uid, StockIconFx value) {
        actorRootFx. put(uid, value);
        actorRootFx. sort();
    }
    
    /** Adds a group team's FX. */
    public void putGroupTeamFx(IntCode uid, IconRendFx value) {
        groupTeamFx. put(uid, value);
        groupTeamFx. sort();
    }
    
    /** Adds a trait/race's FX. */
    public void putTraitRaceFx(IntCode uid, PlateFx value) {
        traitRaceFx. put(uid, value);
        traitRaceFx. sort();
    }
    
    /** Adds an epoch/aeon's FX. */
    public void putEpochAeonFx(IntCode uid, BadgeFx value) {
        epochAeonFx. put(uid, value);
        epochAeonFx. sort();
    }
    
    /** Adds a stock/item's FX. */
    public void putStockItemFx(ByteValue uid, StockItemFx value) {
        stockItemFx. put(uid, value);
        stockItemFx. sort();
    }
    
    /** Sets the GUI retain mode of the graphics used by the FX, controlling their
     * z-order, and flags the music sounds they use. */
    public final void refreshDisplayFlags(AssetBank bank) {
        // Form scripts refresh their GUI state against the bank before any sprite's retain mode is
        // changed below.
        for(int n = 0; n < pieceFormFx.list.size; n++) {
            // The casts assume each store holds only the type its put method accepts. A value of
            // another type throws ClassCastException here.
            FxModel form = (FxModel) pieceFormFx. getValue(n);
            // Each script array may be null, and a null array is skipped. The elements themselves
            // are assumed non-null.
            if(form.runTiles != null) {
                for(int j = 0; j < form.runTiles.length; j++) {
                    form.runTiles[j].updateGuiStates(bank);
                }
            }
            if(form.iniTiles != null) {
                for(int j = 0; j < form.iniTiles.length; j++) {
                    form.iniTiles[j].updateGuiStates(bank);
                }
            }
            if(form.modTiles != null) {
                for(int j = 0; j < form.modTiles.length; j++) {
                    form.modTiles[j].updateGuiStates(bank);
                }
            }
            if(form.delTiles != null) {
                for(int j = 0; j < form.delTiles.length; j++) {
                    form.delTiles[j].updateGuiStates(bank);
                }
            }
        }
        for(int i = 0; i < bank.gfxCount(); i++) {
            GfxSprite gfx = bank.getGfx(i);
            for(int n = 0; n < figureFx.list.size; n++) {
                Figure fig = (Figure) figureFx. getValue(n);
                // The four figure layers and the back sprite all map to GUI_EXTRA. Since the mode
                // is then no longer GUI, later checks on the same sprite are no-ops.
                if(fig.body != null &&  fig.body.hasLayerFor(gfx) &&
                   gfx.retainMode == RenderMode.GUI) {
                    gfx.setRetainMode(RenderMode.GUI_EXTRA);}
                if(fig.bodyMirror != null &&
                   fig.bodyMirror.hasLayerFor(gfx) &&
                   gfx.retainMode == RenderMode.GUI) {
                    gfx.setRetainMode(RenderMode.GUI_EXTRA);}
                if(fig.talk != null &&  fig.talk.hasLayerFor(gfx) &&
                   gfx.retainMode == RenderMode.GUI) {
                    gfx.setRetainMode(RenderMode.GUI_EXTRA);}
                if(fig.talkMirror != null &&
                 fig.talkMirror.hasLayerFor(gfx) &&
                 gfx.retainMode == RenderMode.GUI) {
                    gfx.setRetainMode(RenderMode.GUI_EXTRA);}
                // gfx is the receiver, so a null fig.back or turf.singleTile is passed to equals
                // and, by the equals contract, gives false rather than an exception.
                if(gfx.equals(fig.back) && gfx.retainMode == RenderMode.GUI) {
                    gfx.setRetainMode(RenderMode.GUI_EXTRA);}
            }
            for(int n = 0; n < arenaTurfFx.list.size; n++) {
                ArenaTurfFx turf = (ArenaTurfFx)arenaTurfFx. getValue(n);
                if(turf.rendMajor != null) {
                    for(int j = 0; j < turf.rendMajor.length; j++) {
                        if(gfx.equals(turf.rendMajor[j]) &&
                                gfx.retainMode == RenderMode.GUI) {
                            gfx. setRetainMode(RenderMode.MAP_LEVEL_GROUND);}
                    }
                }
                if(turf.rendMajorTransition != null) {
                    for(int j = 0; j < turf.rendMajorTransition.length; j++) {
                        if(gfx.equals(turf.rendMajorTransition[j]) &&
                                gfx.retainMode == RenderMode.GUI) {
                            gfx. setRetainMode(RenderMode.MAP_LEVEL_GROUND);}
                    }
                }
                if(turf.rendMinor != null) {
                    for(int j = 0; j < turf.rendMinor.length; j++) {
                        if(gfx.equals(turf.rendMinor[j]) &&
                                gfx.retainMode == RenderMode.GUI) {
                            gfx. setRetainMode(RenderMode.MAP_LEVEL_GROUND);}
                    }
                }
                if(turf.rendMinorTransition != null) {
                    for(int j = 0; j < turf.rendMinorTransition.length; j++) {
                        if(gfx.equals(turf.rendMinorTransition[j]) &&
                                gfx.retainMode == RenderMode.GUI) {
                            gfx. setRetainMode(RenderMode.MAP_LEVEL_GROUND);}
                    }
                }
                // singleTile is a single sprite, not an array, so it needs no null-guarded loop.
                if(gfx.equals(turf.singleTile) &&
                        gfx.retainMode == RenderMode.GUI) {
                    gfx. setRetainMode(RenderMode.MAP_LEVEL_GROUND);}
                if(turf.rendDecal != null) {
                    for(int j = 0; j < turf.rendDecal.length; j++) {
                        if(gfx.equals(turf.rendDecal[j]) &&
                                gfx.retainMode == RenderMode.GUI) {
                            gfx. setRetainMode(RenderMode.MAP_LEVEL_GROUND);}
                    }
                }
            }
            for(int n = 0; n < pieceFormFx.list.size; n++) {
                FxModel form = (FxModel) pieceFormFx. getValue(n);
                if(gfx.equals(form.markGfx) && gfx.retainMode == RenderMode.GUI) {
                    gfx. setRetainMode(RenderMode.MAP_ABOVE);}
                if(gfx.equals(form.markGfxHostile) && gfx.retainMode == RenderMode.GUI) {
                    gfx. setRetainMode(RenderMode.MAP_ABOVE);}
                if(gfx.equals(form.markGfxOwn) && gfx.retainMode == RenderMode.GUI) {
                    gfx. setRetainMode(RenderMode.MAP_ABOVE);}
                if(gfx.equals(form.markGfxOwnHostile) && gfx.retainMode == RenderMode.GUI) {
                    gfx. setRetainMode(RenderMode.MAP_ABOVE);}
                if(gfx.equals(form.signGfx) && gfx.retainMode == RenderMode.GUI) {
                    gfx. setRetainMode(RenderMode.MAP_ABOVE);}
                if(gfx.equals(form.signGfxAlt) && gfx.retainMode == RenderMode.GUI) {
                    gfx. setRetainMode(RenderMode.MAP_ABOVE);}
                if(gfx.equals(form.signGfxHostile) && gfx.retainMode == RenderMode.GUI) {
                    gfx. setRetainMode(RenderMode.MAP_ABOVE);}
                if(gfx.equals(form.signGfxAltHostile) && gfx.retainMode == RenderMode.GUI) {
                    gfx. setRetainMode(RenderMode.MAP_ABOVE);}
                // Unlike the checks above, the geo and flat layers are not gated on GUI mode.
                // applyGeoMode is called for every sprite, with true for geo layers and false for
                // flat ones, and decides the change itself.
                MultiLayerIcon rend = form.iniEffect;
                if(rend != null) rend.markGeometry(gfx, true);
                rend = form.modEffect;
                if(rend != null) rend.markGeometry(gfx, true);
                rend = form.runEffect;
                if(rend != null) rend.markGeometry(gfx, true);
                rend = form.delEffect;
                if(rend != null) rend.markGeometry(gfx, true);
                rend = form.hitEffect;
                if(rend != null) rend.markGeometry(gfx, false);
                rend = form.defEffect;
                if(rend != null) rend.markGeometry(gfx, false);
                rend = form.volEffect;
                if(rend != null) rend.markGeometry(gfx, false);
                rend = form.padEffect;
                if(rend != null) rend.markGeometry(gfx, false);
            }
            for(int n = 0; n < actorCastFx.list.size; n++) {
                ActorCastFx icon = (ActorCastFx)actorCastFx. getValue(n);
                if(gfx.equals(icon.rend) && gfx.retainMode == RenderMode.GUI) {
                    gfx. setRetainMode(RenderMode.MAP_LEVEL);}
            }
            for(int n = 0; n < actorRootFx.list.size; n++) {
                StockIconFx icon = (StockIconFx)actorRootFx. getValue(n);
                if(gfx.equals(icon.rend) && gfx.retainMode == RenderMode.GUI) {
                    gfx. setRetainMode(RenderMode.MAP_LEVEL);}
            }
            for(int n = 0; n < groupTeamFx.list.size; n++) {
                IconRendFx icon = (IconRendFx)groupTeamFx. getValue(n);
                if(gfx.equals(icon.rend) && gfx.retainMode == RenderMode.GUI) {
                    gfx. setRetainMode(RenderMode.MAP_LEVEL);}
            }
            for(int n = 0; n < traitRaceFx.list.size; n++) {
                PlateFx plate = (PlateFx)traitRaceFx. getValue(n);
                if(gfx.equals(plate.rend) && gfx.retainMode == RenderMode.GUI) {
                    gfx.setRetainMode(RenderMode.MAP_LEVEL);}
            }
            for(int n = 0; n < epochAeonFx.list.size; n++) {
                BadgeFx badge = (BadgeFx)epochAeonFx. getValue(n);
                if(gfx.equals(badge.rend) && gfx.retainMode == RenderMode.GUI) {
                    gfx.setRetainMode(RenderMode.MAP_LEVEL);}
            }
            for(int n = 0; n < stockItemFx.list.size; n++) {
                StockItemFx icon = (StockItemFx)stockItemFx. getValue(n);
                if(gfx.equals(icon.rend) && gfx.retainMode == RenderMode.GUI) {
                    // Stock items are the only icons given MAP_LEVEL_MATTER. The other icon kinds
                    // get MAP_LEVEL.
                    gfx. setRetainMode(RenderMode.MAP_LEVEL_MATTER);}
            }
            // The arena's rules run last for each sprite, after every per-entry rule has had its
            // chance.
            arena.applyGuiRenderRules(gfx);
        }
        // Sound flags are set in a second pass, after all sprites are done. The two passes share
        // no state, so their order does not matter.
        for(int g = 0; g < bank.sfxCount(); g++) {
            SfxHandle aud = bank.getSfx(g);
            for(int n = 0; n < arenaTurfFx.list.size; n++) {
                ArenaTurfFx turf = (ArenaTurfFx)arenaTurfFx. getValue(n);
                // Turfs, forms and the arena apply their own rules to every sound, whatever its
                // kind.
                turf.refreshAssetFlags(aud);
            }
            for(int n = 0; n < pieceFormFx.list.size; n++) {
                FxModel form = (FxModel) pieceFormFx. getValue(n);
                form.refreshAssetFlags(aud);
            }
            for(int n = 0; n < actorCastFx.list.size; n++) {
                ActorCastFx icon = (ActorCastFx)actorCastFx. getValue(n);
                // Cast sounds are flagged only when the sound is of MUSIC kind. Both sound and
                // altSound are checked, and flagging the same handle twice just repeats the
                // enable.
                if(aud.kind == SfxKind.MUSIC) {
                    if(aud.equals(icon.playKilled)) aud. enableSoundMode();
                    if(aud.equals(icon.playKilledEgo)) aud. enableSoundMode();
                }
            }
            for(int n = 0; n < studyIdeaFx.list.size; n++) {
                SlotFx idea = (SlotFx)studyIdeaFx. getValue(n);
                // Idea unlock sounds follow the same MUSIC-only rule as cast sounds.
                if(aud.kind == SfxKind.MUSIC && aud.equals(idea.sfxSlot)) aud. enableSoundMode();
            }
            arena.refreshAssetFlags(aud);
        }
    }
    
    /** Returns the cast FX of the actor's definition, or null when there is none. */
    public ActorCastFx findCastFxByType(ActorDef def) {
        return (ActorCastFx) actorCastFx.order.get(def.id);
    }
    
    /** Returns the cast FX of the actor definition with the given ID, or null. */
    public ActorCastFx getRendererFor(IntCode uid) {
        return (ActorCastFx) actorCastFx.order.get(uid);
    }
    
    /** Returns the figure FX with the given ID, or null. */
    public Figure findFigureFx(IntCode uid) {
        return (Figure) figureFx.order.get(uid);
    }
    
    /** Returns the stock/item FX with the given ID, or null. */
    public StockItemFx findStockItemFx(ByteValue uid) {
        return (StockItemFx) stockItemFx.order.get(uid);
    }
    
    /** Returns the weapon FX with the given ID, or null. */
    public SpriteRef findWeaponFx(ByteValue uid) {
        return (SpriteRef) weaponFx.order.get(uid);
    }
    
    /** Returns the study/idea FX with the given ID, or null. */
    public SlotFx findFx(IntCode uid) {
        return (SlotFx) studyIdeaFx.order.get(uid);
    }
    
    /** The skin of the technology with the given root: its root FX's icon; no image for none. */
    public TechSkin techSkin(ActorRef tech) {
        StockIconFx fx = tech != null ? (StockIconFx) actorRootFx.order.get(tech.id) : null;
        return new TechSkin(fx != null ? fx.icon : null);
    }

    /** The skin of the slot kind with the given text key; {@link SlotSkin#NONE} when it has none. */
    public SlotSkin slotSkin(String key) {
        SlotSkin skin = (SlotSkin) slotSkins.get(key);
        return skin != null ? skin : SlotSkin.NONE;
    }

    /** Returns the FX of the turf, or null. */
    public ArenaTurf findArenaTurfFx(Turf turf) {
        return (ArenaTurf) arenaTurfFx.order.get(turf.key);
    }
    
    /** Returns the form FX of the model through the quick lookup by raw ID, or null. */
    public FxModel findPieceFormByModel(Model model) {
        return (FxModel) pieceFormsById.get(model.key.value);
    }
    
    /** Returns the form FX of the piece's model, or null. */
    public FxModel findPieceFormByRef(Piece piece) {
        return findPieceFormByModel(piece.model);
    }

    /** The view of the model's form on the map, whose overlay a sent order refreshes. */
    public ModelView viewFor(Model model) {
        return new ModelView(this, model);
    }
    
    /**
     * Runs the icons of all casts, so their graphics stay loaded while a game shows them; each
     * call is balanced by one {@link #unregisterCastIcons()}.
     */
    public final void registerCastIcons() {
        for(int n = 0; n < actorCastFx.list.size; n++) {
            ActorCastFx fx = (ActorCastFx) actorCastFx.getValue(n);
            if(fx == null) continue;
            if(fx.icon != null) fx.icon.run();
            if(fx.user != null) fx.user.run();
        }
    }
    
    /** Pauses the icons of all casts again, undoing {@link #registerCastIcons()}. */
    public final void unregisterCastIcons() {
        for(int n = 0; n < actorCastFx.list.size; n++) {
            ActorCastFx fx = (ActorCastFx) actorCastFx.getValue(n);
            if(fx == null) continue;
            if(fx.icon != null) fx.icon.pause();
            if(fx.user != null) fx.user.pause();
        }
    }
    
    /**
     * Reports each model of the scenario that has no form FX; the report is empty when every
     * model has one.
     */
    public final VectorPath buildFxReport(Scenario scenario) {
        VectorPath report = new VectorPath('\0', 2);
        for(int i = 0; i < scenario.getModelCount(); i++) {
            Model model = scenario.getModelAt(i);
            if(findPieceFormByModel(model) == null) {
                report.addFormatted("FxMissingForModelETC[i18n]: No effects defined for \"{0}\".", model.getLabel(false));
            }
        }
        return report;
    }
    
    /**
     * Reports each form FX whose model is not in the scenario; with prune set, those entries are
     * also removed from both form lookups.
     */
    public final VectorPath pruneUnusedFx(Scenario scenario, Campaign unused, boolean prune) {
        VectorPath report = new VectorPath('\0', 2);
        for(int i = pieceFormFx.list.size - 1; i >= 0; i--) {
            IntCode key = (IntCode) pieceFormFx.list.get(i);
            if(scenario.getModelById(key) != null) continue;
            report.addFormatted("FxUnusedForModelETC[i18n]: Effects defined for unknown model ID {0}.", key.value);
            if(prune) {
                pieceFormFx.removeAt(i);
                pieceFormsById.remove(key.value);
            }
        }
        return report;
    }
    
    /** Cancels the assets of the bank these FX draw on, so nothing running from an earlier state
     * carries on. */
    public final void reset() {
        level.cancel();
    }
    
    /** Pauses the assets of the bank these FX draw on. */
    @Override
    public final void pause() {
        level.pause();
    }
    
    /** Adds the FX bound to the given ID. */
    public void putFigureFx(IntCode uid, Figure value, boolean unused) {
        throw new UnsupportedOperationException();
    }
}
