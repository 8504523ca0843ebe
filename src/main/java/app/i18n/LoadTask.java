/*
 * Completes many unrelated asynchronous jobs through one Callback subclass: an int kind fixed at
 * construction picks what onSuccess and onError do. The jobs range from saving merged text files,
 * loading achievements or stats and editing match markers to building room entries, placing
 * purchases, merging pack digests and pairing records with details. Four untyped slots hold each
 * kind's inputs and its callback, so the constructors, onSuccess and onError must agree on one
 * slot layout per kind. Some error branches log and still run the success path. Kind 5 runs
 * applyStyle, which reads a JSON style document into an EffectManager and reports done or fail to
 * a Completion.
 */
package app.i18n;

import app.codec.Levels;
import app.codec.ScriptPhase;
import app.codec.RearList;
import app.collect.Config;
import app.collect.IntObjectMap;
import app.collect.ItemList;
import app.collect.TextBuilder;

import achieve.Achievements;
import achieve.Source;

import arena.FxArena;
import arena.GroundView;

import app.async.Callback;
import app.async.FailureCallback;

import app.ids.ByteValue;
import base.IdList;
import app.ids.EntryList;
import app.ids.EntryStore;
import media.discovery.RoomController;
import app.ids.IntCode;
import app.collect.ObjectList;
import app.ids.Pair;
import base.Text;
import app.ids.Value;

import billing.Cashier;

import bundle.BundleEntry;
import bundle.BundleHost;

import app.time.DateTime;

import app.color.ColorUtils;

import content.BundleDigest;
import game.assets.EffectManager;
import game.assets.Resolver;

import defer.Deferred;

import app.error.FatalError;

import app.ui12.ActionCallback;
import app.ui12.GamesListCallback;

import game.figure.Figure;

import files.FileRef;

import app.async.Completion;
import flow.Step;

import game.Marker;
import game.MarkerKey;
import game.MarkerSpec;
import game.Unit;

import app.geometry2.Point;

import app.callback4.ResultCallback;

import ids.Ref;
import ids.RefRecord;

import info.Detail;

import json.JsonArray;
import json.JsonObject;

import rpc.Client;

import loader.Assets;

import app.log.Log;

import match.Match;

import game.sfx.Cursor2;
import game.sfx.GfxBase;
import game.sfx.MultiLayerIcon;
import game.sfx.SfxHandle;
import game.sfx.SfxSlot;
import game.sfx.RoundRobinSfx;

import connection.Connection;

import app.util.ArrayUtils;

import app.io.RequestWriter;

import app.platform.Platform;

import app.asset.Holder;
import app.value.ValueConsumer;
import core.Slot;


import replies.ReplyDispatch;

import app.view4.RoomEntry;
import app.view4.JoinStage;

import services.Registry;

import app.save.EndeavorStats;

import app.inventory.Inventory;
import app.inventory.Product;

import app.async.Signal;

import app.gui.column.Strings;

import app.codec2.FXSetup;

import app.game.model.ActionKind;
import app.game.model.ShapeRef;
import app.game.model.FxModel;
import app.game.model.AutoTile;
import app.game.model.SpriteRef;

import app.codec4.ActorCastFx;
import app.codec4.BadgeFx;
import app.codec4.IconRendFx;
import app.codec4.PlateFx;
import app.codec4.SlotFx;
import app.codec4.StockIconFx;
import app.codec4.StockItemFx;

/**
 * Multi-purpose asynchronous task; {@code kind} selects what it does on success and on error.
 */
public final class LoadTask extends Callback
{
	/**
	 * Branch selector for both onSuccess and onError. Values 0 to 12 have their own error cases
	 * and 0 to 13 their own success cases; any other value falls to the default branches, which
	 * read quaternary as a Callback and primary as an IdList.
	 */
	public final int kind;
	/**
	 * The four slots are untyped. Each branch casts them to what its kind expects, so a slot
	 * filled with the wrong type fails with ClassCastException only when the callback fires, not
	 * when the task is built.
	 */
	public final Object primary;
	/**
	 * Which object sits in which slot depends on the constructor used as well as on the kind; see
	 * the constructors at the end of the class.
	 */
	public final Object secondary;
	public final Object tertiary;
	public final Object quaternary;
	
	/**
	 * Stores the slots in argument order. Callers must fill them in the layout the chosen kind
	 * reads, as the kind-specific constructors below do for kinds 1, 4 and 7.
	 */
	public LoadTask(Object p, Object s, Object t, Object q, int tPush)
	{
		// kind is final, so one task serves exactly one branch for success and the matching branch
		// for failure.
		this.kind = tPush;
		
		this.primary = p;
		this.secondary = s;
		this.tertiary = t;
		this.quaternary = q;
	}
	
	/**
	 * Kind 5 success path. Reads primary as the JSON style root, secondary as the EffectManager
	 * being filled, tertiary as the Resolver that loads named assets and quaternary as the
	 * Completion told the outcome. Sections are optional and handled in a fixed order; in array
	 * sections a node whose id is null is skipped. An exception thrown anywhere lands in the final
	 * catch and is reported once through fail, and sections already applied before the throw stay
	 * applied.
	 */
	private void applyStyle()
	{
		try
		{
			// Every section below reads from this root; a section whose key is absent is skipped
			// and leaves the session's existing values as they are.
			final JsonObject drip = (JsonObject)this.primary;
			final JsonObject knotSway = drip.getObject("style");
			
			final Resolver resolverSession = (Resolver)this.tertiary;
			final EffectManager session = (EffectManager)this.secondary;
			
			// Cursors are set only when a style object is present; without it the FXSetup keeps
			// whatever cursors it already had. All nineteen are loaded before any setter runs, so
			// a throw while loading leaves every existing cursor in place.
			if(knotSway != null)
			{
				final FXSetup sways = session.style;
				
				final Cursor2 defaultSelect = Assets.loadCursor(resolverSession, knotSway.getString("tool-select"));
				final Cursor2 palSelect = Assets.loadCursor(resolverSession, knotSway.getString("tool-select-pal"));
				final Cursor2 foeSelect = Assets.loadCursor(resolverSession, knotSway.getString("tool-select-foe"));
				final Cursor2 boxSelect = Assets.loadCursor(resolverSession, knotSway.getString("tool-select-box"));
				final Cursor2 defaultTarget = Assets.loadCursor(resolverSession, knotSway.getString("tool-target"));
				final Cursor2 addTarget = Assets.loadCursor(resolverSession, knotSway.getString("tool-target-add"));
				final Cursor2 aimTargetAttack = Assets.loadCursor(resolverSession, knotSway.getString("tool-target-aim-attack"));
				final Cursor2 aimTargetAttackBig = Assets.loadCursor(resolverSession, knotSway.getString("tool-target-aim-attack-big"));
				final Cursor2 aimTargetOccupy = Assets.loadCursor(resolverSession, knotSway.getString("tool-target-aim-occupy"));
				final Cursor2 aimTargetPrying = Assets.loadCursor(resolverSession, knotSway.getString("tool-target-aim-prying"));
				final Cursor2 aimTargetJobber = Assets.loadCursor(resolverSession, knotSway.getString("tool-target-aim-jobber"));
				final Cursor2 aimTargetHoster = Assets.loadCursor(resolverSession, knotSway.getString("tool-target-aim-hoster"));
				final Cursor2 aimTargetLinker = Assets.loadCursor(resolverSession, knotSway.getString("tool-target-aim-linker"));
				final Cursor2 toolPatrol = Assets.loadCursor(resolverSession, knotSway.getString("tool-patrol"));
				final Cursor2 toolUnload = Assets.loadCursor(resolverSession, knotSway.getString("tool-unload"));
				final Cursor2 toolCreate = Assets.loadCursor(resolverSession, knotSway.getString("tool-create"));
				final Cursor2 toolCreateBox = Assets.loadCursor(resolverSession, knotSway.getString("tool-create-box"));
				final Cursor2 toolTiling = Assets.loadCursor(resolverSession, knotSway.getString("tool-tiling"));
				final Cursor2 toolTilingBox = Assets.loadCursor(resolverSession, knotSway.getString("tool-tiling-box"));
				
				sways.setToolSelect(defaultSelect);
				sways.setToolSelectPal(palSelect);
				sways.setToolSelectFoe(foeSelect);
				sways.setToolSelectBox(boxSelect);
				sways.setToolTarget(defaultTarget);
				sways.setToolTargetAdd(addTarget);
				sways.setToolTargetAimAttack(aimTargetAttack);
				sways.setToolTargetAimAttackBig(aimTargetAttackBig);
				sways.setToolTargetAimOccupy(aimTargetOccupy);
				sways.setToolTargetAimPrying(aimTargetPrying);
				sways.setToolTargetAimJobber(aimTargetJobber);
				sways.setToolTargetAimHoster(aimTargetHoster);
				sways.setToolTargetAimLinker(aimTargetLinker);
				sways.setToolPatrol(toolPatrol);
				sways.setToolUnload(toolUnload);
				sways.setToolCreate(toolCreate);
				sways.setToolCreateBox(toolCreateBox);
				sways.setToolTiling(toolTiling);
				sways.setToolTilingBox(toolTilingBox);
			}
			
			// Stock entries are keyed by a ByteValue parsed from the id, unlike most sections
			// below that use IntCode. Each entry is found or created, so a second document naming
			// the same id updates the existing entry in place rather than adding another.
			final JsonArray stocks = drip.getArray("stock");
			if(stocks != null)
			{
				for(int i = 0; i < stocks.length(); i++)
				{
					final JsonObject node = stocks.getObject(i);
					final String hKind = Assets.idOf(node);
					if(hKind != null)
					{
						final ByteValue sKind = ByteValue.parse(hKind);
						final JsonObject view = node.getObject("view");
						if(view != null)
						{
							StockItemFx mapStock = session.findStockItemFx(sKind);
							if(mapStock == null)
							{
								mapStock = StockItemFx.create();
								session.putStockItemFx(sKind, mapStock);
							}
							final MultiLayerIcon iconNormal = Assets.loadIcon(resolverSession, view.getString("icon"));
							final MultiLayerIcon iconStore = Assets.loadIcon(resolverSession, view.getString("icon-store"));
							final GfxBase rendCash = Assets.loadImage(resolverSession, view.getString("rend"));
							mapStock.setIcon(iconNormal);
							mapStock.setIconStore(iconStore);
							mapStock.setRend(rendCash);
						}
					}
				}
			}
			
			// Traits follow the same find-or-create pattern with IntCode keys: the lookup goes
			// through the order view of traitRaceFx, while a new entry is registered through
			// putTraitRaceFx.
			final JsonArray aspects = drip.getArray("trait");
			if(aspects != null)
			{
				for(int i = 0; i < aspects.length(); i++)
				{
					final JsonObject node = aspects.getObject(i);
					final String hKind = Assets.idOf(node);
					if(hKind != null)
					{
						final IntCode sKind = IntCode.parse(hKind);
						final JsonObject view = node.getObject("view");
						if(view != null)
						{
							PlateFx mapAspect = (PlateFx)session.traitRaceFx.order.get(sKind);
							if(mapAspect == null)
							{
								mapAspect = PlateFx.create();
								session.putTraitRaceFx(sKind, mapAspect);
							}
							final MultiLayerIcon iconNormal = Assets.loadIcon(resolverSession, view.getString("icon"));
							final GfxBase rendCash = Assets.loadImage(resolverSession, view.getString("rend"));
							mapAspect.setIcon(iconNormal);
							mapAspect.setRend(rendCash);
						}
					}
				}
			}
			
			// Epoch badges use the same pattern against epochAeonFx, taking an icon and a render
			// image.
			final JsonArray emblems = drip.getArray("epoch");
			if(emblems != null)
			{
				for(int i = 0; i < emblems.length(); i++)
				{
					final JsonObject node = emblems.getObject(i);
					final String hKind = Assets.idOf(node);
					if(hKind != null)
					{
						final IntCode sKind = IntCode.parse(hKind);
						final JsonObject view = node.getObject("view");
						if(view != null)
						{
							BadgeFx emblem = (BadgeFx)session.epochAeonFx.order.get(sKind);
							if(emblem == null)
							{
								emblem = BadgeFx.create();
								session.putEpochAeonFx(sKind, emblem);
							}
							final MultiLayerIcon iconNormal = Assets.loadIcon(resolverSession, view.getString("icon"));
							final GfxBase rendCash = Assets.loadImage(resolverSession, view.getString("rend"));
							emblem.setIcon(iconNormal);
							emblem.setRend(rendCash);
						}
					}
				}
			}
			
			// A study node may carry a view block for its icon, a hear block for its unlock sound,
			// or both. Each block repeats the find-or-create, so a node with only a hear block
			// still gets an entry, and a node with both fills the one entry the first block made.
			final JsonArray disciplines = drip.getArray("study");
			if(disciplines != null)
			{
				for(int i = 0; i < disciplines.length(); i++)
				{
					final JsonObject node = disciplines.getObject(i);
					final String hKind = Assets.idOf(node);
					if(hKind != null)
					{
						final IntCode sKind = IntCode.parse(hKind);
						final JsonObject view = node.getObject("view");
						if(view != null)
						{
							SlotFx mapCredit = session.findFx(sKind);
							if(mapCredit == null)
							{
								// A new entry starts with no icon and no sound slot; the block
								// that created it then fills only its own part, leaving the other
								// null until some block sets it.
								mapCredit = new SlotFx();
								mapCredit.icon = null;
								mapCredit.sfxSlot = null;
								// The new entry is put straight into studyIdeaFx and the
								// collection is sorted right after, the same put-then-sort pairing
								// used below for actorCastFx, arenaTurfFx and pieceFormFx.
								session.studyIdeaFx.put(sKind, mapCredit);
								session.studyIdeaFx.sort();
							}
							mapCredit.setIcon(Assets.loadIcon(resolverSession, view.getString("icon")));
						}
						final JsonObject view2 = node.getObject("hear");
						if(view2 != null)
						{
							SlotFx mapCredit = session.findFx(sKind);
							if(mapCredit == null)
							{
								mapCredit = new SlotFx();
								mapCredit.icon = null;
								mapCredit.sfxSlot = null;
								session.studyIdeaFx.put(sKind, mapCredit);
								session.studyIdeaFx.sort();
							}
							mapCredit.setSlot(Assets.loadSound(resolverSession, view2.getString("play-unlock")));
						}
					}
				}
			}
			
			// Selectable actors go into actorRootFx, separate from the actor section below that
			// fills actorCastFx, so one id can have an entry in both collections.
			final JsonArray actorsPlayable = drip.getArray("actor-select");
			if(actorsPlayable != null)
			{
				for(int i = 0; i < actorsPlayable.length(); i++)
				{
					final JsonObject node = actorsPlayable.getObject(i);
					final String hKind = Assets.idOf(node);
					if(hKind != null)
					{
						final IntCode sKind = IntCode.parse(hKind);
						final JsonObject view = node.getObject("view");
						if(view != null)
						{
							StockIconFx mapActorStock = (StockIconFx)session.actorRootFx.order.get(sKind);
							if(mapActorStock == null)
							{
								mapActorStock = StockIconFx.create();
								session.putActorRootFx(sKind, mapActorStock);
							}
							final MultiLayerIcon icon2D = Assets.loadIcon(resolverSession, view.getString("icon"));
							final GfxBase rendCash = Assets.loadImage(resolverSession, view.getString("rend"));
							mapActorStock.setIcon(icon2D);
							mapActorStock.setRend(rendCash);
						}
					}
				}
			}
			
			// Actors take icon, tint flag, user icon and render image from view and the two death
			// sounds from hear; each block finds or creates the same ActorCastFx, so either block
			// alone is enough to register the actor.
			final JsonArray actors = drip.getArray("actor");
			if(actors != null)
			{
				for(int i = 0; i < actors.length(); i++)
				{
					final JsonObject node = actors.getObject(i);
					final String hKind = Assets.idOf(node);
					if(hKind != null)
					{
						final IntCode sKind = IntCode.parse(hKind);
						final JsonObject view = node.getObject("view");
						if(view != null)
						{
							ActorCastFx actor = (ActorCastFx)session.actorCastFx.order.get(sKind);
							if(actor == null)
							{
								// A new actor starts with every part cleared and tinted false;
								// parts no block of the node sets keep these values.
								actor = new ActorCastFx();
								actor.icon = null;
								actor.tinted = false;
								actor.playKilled = null;
								actor.playKilledEgo = null;
								actor.rend = null;
								actor.user = null;
								session.actorCastFx.put(sKind, actor);
								session.actorCastFx.sort();
							}
							final MultiLayerIcon iconActor = Assets.loadIcon(resolverSession, view.getString("icon"));
							// icon-tinted defaults to false when the key is missing, and the flag
							// travels with the icon in one setter call.
							final boolean iconActorTinted = view.getBoolean("icon-tinted", false);
							final MultiLayerIcon iconUser = Assets.loadIcon(resolverSession, view.getString("user"));
							final GfxBase rendCash = Assets.loadImage(resolverSession, view.getString("rend"));
							actor.setIcon(iconActor, iconActorTinted);
							actor.setUser(iconUser);
							actor.setRend(rendCash);
						}
						final JsonObject view2 = node.getObject("hear");
						if(view2 != null)
						{
							ActorCastFx actor = (ActorCastFx)session.actorCastFx.order.get(sKind);
							if(actor == null)
							{
								actor = new ActorCastFx();
								actor.icon = null;
								actor.tinted = false;
								actor.playKilled = null;
								actor.playKilledEgo = null;
								actor.rend = null;
								actor.user = null;
								session.actorCastFx.put(sKind, actor);
								session.actorCastFx.sort();
							}
							final SfxSlot sfxKilled = Assets.loadSound(resolverSession, view2.getString("play-killed"));
							final SfxSlot sfxKilledEgo = Assets.loadSound(resolverSession, view2.getString("play-killed-ego"));
							actor.setPlayKilled(sfxKilled);
							actor.setPlayKilledEgo(sfxKilledEgo);
						}
					}
				}
			}
			
			// Groups use groupTeamFx with the same find-or-create pattern and take an icon and a
			// render image.
			final JsonArray egg = drip.getArray("group");
			if(egg != null)
			{
				for(int i = 0; i < egg.length(); i++)
				{
					final JsonObject node = egg.getObject(i);
					final String hKind = Assets.idOf(node);
					if(hKind != null)
					{
						final IntCode sKind = IntCode.parse(hKind);
						final JsonObject view = node.getObject("view");
						if(view != null)
						{
							IconRendFx iconEgg = (IconRendFx)session.groupTeamFx.order.get(sKind);
							if(iconEgg == null)
							{
								iconEgg = IconRendFx.create();
								session.putGroupTeamFx(sKind, iconEgg);
							}
							final MultiLayerIcon icon2D = Assets.loadIcon(resolverSession, view.getString("icon"));
							final GfxBase rendCash = Assets.loadImage(resolverSession, view.getString("rend"));
							iconEgg.setIcon(icon2D);
							iconEgg.setRend(rendCash);
						}
					}
				}
			}
			
			// Figures are found through findFigureFx and stored with putFigureFx.
			final JsonArray portraits = drip.getArray("figure");
			if(portraits != null)
			{
				for(int i = 0; i < portraits.length(); i++)
				{
					final JsonObject node = portraits.getObject(i);
					final String hKind = Assets.idOf(node);
					if(hKind != null)
					{
						final IntCode sKind = IntCode.parse(hKind);
						final JsonObject view = node.getObject("view");
						if(view != null)
						{
							Figure figure = session.findFigureFx(sKind);
							if(figure == null)
							{
								figure = Figure.create();
								session.putFigureFx(sKind, figure);
							}
							// setParts receives all six parts in one call: body, mirrored body,
							// talk, mirrored talk, back image and back-offset, which defaults to 0
							// when absent.
							figure.setParts
							(
								Assets.loadIcon(resolverSession, view.getString("body")),
								Assets.loadIcon(resolverSession, view.getString("body-mirror")),
								Assets.loadIcon(resolverSession, view.getString("talk")),
								Assets.loadIcon(resolverSession, view.getString("talk-mirror")),
								Assets.loadImage(resolverSession, view.getString("back")),
								view.getInt("back-offset", 0)
							);
						}
					}
				}
			}
			
			// The arena block fills the single FxArena held by the session rather than an id-keyed
			// entry. Every asset is loaded into a local first and all setters run together at the
			// end, so a throw during loading leaves the arena with none of this document's values.
			final JsonObject arena = drip.getObject("arena");
			if(arena != null)
			{
				final FxArena mapArena = session.arena;
				
				// Optional picture arrays: when getArray gives null the local stays null and is
				// passed to its setter as is; otherwise one image is loaded per string, in array
				// order. The same shape repeats for every array key below.
				final JsonArray bordersNode = arena.getArray("rend-borders");
				GfxBase[] borders = null;
				if(bordersNode != null)
				{
					borders = new GfxBase[bordersNode.length()];
					for(int i = 0; i < borders.length; i++)
						borders[i] = Assets.loadImage(resolverSession, bordersNode.getString(i));
				}
				
				final JsonArray bordersParallaxNode = arena.getArray("rend-borders-parallax");
				GfxBase[] bordersParallax = null;
				if(bordersParallaxNode != null)
				{
					bordersParallax = new GfxBase[bordersParallaxNode.length()];
					for(int i = 0; i < bordersParallax.length; i++)
						bordersParallax[i] = Assets.loadImage(resolverSession, bordersParallaxNode.getString(i));
				}
				
				final JsonArray viewabilityNode = arena.getArray("rend-lamina-viewability");
				GfxBase[] viewability = null;
				if(viewabilityNode != null)
				{
					viewability = new GfxBase[viewabilityNode.length()];
					for(int i = 0; i < viewability.length; i++)
						viewability[i] = Assets.loadImage(resolverSession, viewabilityNode.getString(i));
				}
				
				final JsonArray viewabilityNightNode = arena.getArray("rend-lamina-viewability-night");
				GfxBase[] viewabilityNight = null;
				if(viewabilityNightNode != null)
				{
					viewabilityNight = new GfxBase[viewabilityNightNode.length()];
					for(int i = 0; i < viewabilityNight.length; i++)
						viewabilityNight[i] = Assets.loadImage(resolverSession, viewabilityNightNode.getString(i));
				}
				
				final JsonArray viewabilityCloakNode = arena.getArray("rend-lamina-viewability-cloak");
				GfxBase[] viewabilityCloak = null;
				if(viewabilityCloakNode != null)
				{
					viewabilityCloak = new GfxBase[viewabilityCloakNode.length()];
					for(int i = 0; i < viewabilityCloak.length; i++)
						viewabilityCloak[i] = Assets.loadImage(resolverSession, viewabilityCloakNode.getString(i));
				}
				
				final JsonArray explorationNode = arena.getArray("rend-lamina-exploration");
				GfxBase[] exploration = null;
				if(explorationNode != null)
				{
					exploration = new GfxBase[explorationNode.length()];
					for(int i = 0; i < exploration.length; i++)
						exploration[i] = Assets.loadImage(resolverSession, explorationNode.getString(i));
				}
				
				final JsonArray explorationFullyNode = arena.getArray("rend-lamina-exploration-fully");
				GfxBase[] explorationFully = null;
				if(explorationFullyNode != null)
				{
					explorationFully = new GfxBase[explorationFullyNode.length()];
					for(int i = 0; i < explorationFully.length; i++)
						explorationFully[i] = Assets.loadImage(resolverSession, explorationFullyNode.getString(i));
				}
				
				final JsonArray royaleNode = arena.getArray("rend-royale");
				GfxBase[] royale = null;
				if(royaleNode != null)
				{
					royale = new GfxBase[royaleNode.length()];
					for(int i = 0; i < royale.length; i++)
						royale[i] = Assets.loadImage(resolverSession, royaleNode.getString(i));
				}
				
				final SfxSlot sfxRoyale = Assets.loadSound(resolverSession, arena.getString("play-royale"));
				
				final JsonArray energyNode = arena.getArray("rend-energy");
				GfxBase[] energy = null;
				if(energyNode != null)
				{
					energy = new GfxBase[energyNode.length()];
					for(int i = 0; i < energy.length; i++)
						energy[i] = Assets.loadImage(resolverSession, energyNode.getString(i));
				}
				
				final GfxBase rendHomes = Assets.loadImage(resolverSession, arena.getString("icon-houses"));
				final GfxBase rendWeatherRain = Assets.loadImage(resolverSession, arena.getString("rend-season-rain"));
				final GfxBase rendWeatherRainGround = Assets.loadImage(resolverSession, arena.getString("rend-season-rain-ground"));
				final GfxBase rendWinter = Assets.loadImage(resolverSession, arena.getString("rend-season-snow"));
				
				// The burn tint is the one arena value with its own catch: a malformed hex is
				// logged, the tint becomes 0 and loading goes on instead of failing the whole
				// style.
				int rendSummerTintCash;
				try
				{
					rendSummerTintCash = ColorUtils.parseArgbHex(arena.getString("tint-season-burn"));
				}
				catch(final Exception e2)
				{
					Log.error("Cannot parse HEX for ARGB.", e2);
					rendSummerTintCash = 0;
				}
				
				final SfxHandle sfxWeatherRainLoop = Assets.loadLoop(resolverSession, arena.getString("loop-season-rain"));
				final SfxHandle sfxWeatherWindLoop = Assets.loadLoop(resolverSession, arena.getString("loop-season-wind"));
				final SfxHandle sfxWeatherBurnLoop = Assets.loadLoop(resolverSession, arena.getString("loop-season-burn"));
				final SfxSlot sfxWeatherBurn = Assets.loadSound(resolverSession, arena.getString("play-season-burn"));
				final GfxBase rendWxDay = Assets.loadImage(resolverSession, arena.getString("icon-season-time"));
				final GfxBase rendWxNight = Assets.loadImage(resolverSession, arena.getString("icon-season-time-night"));
				final GfxBase rendWxWind = Assets.loadImage(resolverSession, arena.getString("icon-season-wind"));
				final GfxBase rendWxBurn = Assets.loadImage(resolverSession, arena.getString("icon-season-burn"));
				final GfxBase rendSelectErr = Assets.loadImage(resolverSession, arena.getString("rend-select-err"));
				final SfxSlot sfxSelectErr = Assets.loadSound(resolverSession, arena.getString("play-select-err"));
				final GfxBase rendSelectMov = Assets.loadImage(resolverSession, arena.getString("rend-select-mov"));
				final GfxBase rendSelectAim = Assets.loadImage(resolverSession, arena.getString("rend-select-aim"));
				final GfxBase rendSelectOut = Assets.loadImage(resolverSession, arena.getString("rend-select-out"));
				final GfxBase rendSelectJmp = Assets.loadImage(resolverSession, arena.getString("rend-select-jmp"));
				// Rollover and selected source positions are single images, while the layout
				// variants just below are arrays read like the borders.
				final GfxBase rendSrc_Mouse = Assets.loadImage(resolverSession, arena.getString("rend-source-pos-rollover"));
				final GfxBase rendSrc_Selected = Assets.loadImage(resolverSession, arena.getString("rend-source-pos-selected"));
				
				final JsonArray layRolloverNode = arena.getArray("rend-source-lay-rollover");
				GfxBase[] layRollover = null;
				if(layRolloverNode != null)
				{
					layRollover = new GfxBase[layRolloverNode.length()];
					for(int i = 0; i < layRollover.length; i++)
						layRollover[i] = Assets.loadImage(resolverSession, layRolloverNode.getString(i));
				}
				
				final JsonArray laySelectedNode = arena.getArray("rend-source-lay-selected");
				GfxBase[] laySelected = null;
				if(laySelectedNode != null)
				{
					laySelected = new GfxBase[laySelectedNode.length()];
					for(int i = 0; i < laySelected.length; i++)
						laySelected[i] = Assets.loadImage(resolverSession, laySelectedNode.getString(i));
				}
				
				final JsonArray laySelectedTempNode = arena.getArray("rend-source-lay-selected-temp");
				GfxBase[] laySelectedTemp = null;
				if(laySelectedTempNode != null)
				{
					laySelectedTemp = new GfxBase[laySelectedTempNode.length()];
					for(int i = 0; i < laySelectedTemp.length; i++)
						laySelectedTemp[i] = Assets.loadImage(resolverSession, laySelectedTempNode.getString(i));
				}
				
				final GfxBase rendSrcFix = Assets.loadImage(resolverSession, arena.getString("rend-source-lay-building"));
				final GfxBase rendSrcFixGood = Assets.loadImage(resolverSession, arena.getString("rend-source-lay-building-good"));
				final GfxBase rendSrcFixGoodUnblocked = Assets.loadImage(resolverSession, arena.getString("rend-source-lay-building-good-unblocked"));
				final GfxBase rendSrcFixBad = Assets.loadImage(resolverSession, arena.getString("rend-source-lay-building-poor"));
				final GfxBase rendSrcFixBadUnblocked = Assets.loadImage(resolverSession, arena.getString("rend-source-lay-building-poor-unblocked"));
				final GfxBase rendObj_WalkMouse = Assets.loadImage(resolverSession, arena.getString("rend-source-mov-rollover"));
				final GfxBase rendObj_Walk = Assets.loadImage(resolverSession, arena.getString("rend-source-mov-selected"));
				final GfxBase rendObj_WalkTemp = Assets.loadImage(resolverSession, arena.getString("rend-source-mov-selected-temp"));
				final GfxBase rendObj_Box = Assets.loadImage(resolverSession, arena.getString("rend-source-box"));
				final GfxBase rendSrc_Ico = Assets.loadImage(resolverSession, arena.getString("rend-source-tag"));
				final SfxSlot sfxSrcSelected = Assets.loadSound(resolverSession, arena.getString("play-source"));
				final GfxBase rendTrg_WayPiece = Assets.loadImage(resolverSession, arena.getString("rend-target-way-piece"));
				final GfxBase rendTrg_WayPieceTop = Assets.loadImage(resolverSession, arena.getString("rend-target-way-piece-top"));
				final GfxBase rendTrg_WarPiece = Assets.loadImage(resolverSession, arena.getString("rend-target-war-piece"));
				final GfxBase rendTrg_WarPieceTop = Assets.loadImage(resolverSession, arena.getString("rend-target-war-piece-top"));
				final GfxBase rendTrg_OutPiece = Assets.loadImage(resolverSession, arena.getString("rend-target-out-piece"));
				final GfxBase rendTrg_OutPieceTop = Assets.loadImage(resolverSession, arena.getString("rend-target-out-piece-top"));
				final GfxBase rendTrg_JmpPiece = Assets.loadImage(resolverSession, arena.getString("rend-target-jmp-piece"));
				final GfxBase rendTrg_JmpPieceTop = Assets.loadImage(resolverSession, arena.getString("rend-target-jmp-piece-top"));
				final GfxBase rendTrg_SelPiece = Assets.loadImage(resolverSession, arena.getString("rend-target-sel-piece"));
				final GfxBase rendTrg_SelPieceDir = Assets.loadImage(resolverSession, arena.getString("rend-target-sel-piece-dir"));
				final GfxBase rendTrg_WaySquad = Assets.loadImage(resolverSession, arena.getString("rend-target-way-squad"));
				final GfxBase rendTrg_WarSquad = Assets.loadImage(resolverSession, arena.getString("rend-target-war-squad"));
				final GfxBase rendTrg_Aim = Assets.loadImage(resolverSession, arena.getString("rend-target-aim"));
				final GfxBase rendTrg_AimPing = Assets.loadImage(resolverSession, arena.getString("icon-target-aim-elect-ping"));
				final GfxBase rendTrg_AimElect = Assets.loadImage(resolverSession, arena.getString("icon-target-aim-elect"));
				final GfxBase rendTrg_AimAbort = Assets.loadImage(resolverSession, arena.getString("icon-target-aim-abort"));
				final SfxSlot sfxTarget = Assets.loadSound(resolverSession, arena.getString("play-target"));
				final SfxSlot sfxTargetAim = Assets.loadSound(resolverSession, arena.getString("play-target-aim"));
				final GfxBase rendGlobal = Assets.loadImage(resolverSession, arena.getString("icon-global"));
				final GfxBase rendCreate_Panel = Assets.loadImage(resolverSession, arena.getString("rend-create"));
				final GfxBase rendCreate_Tag = Assets.loadImage(resolverSession, arena.getString("rend-create-tag"));
				final GfxBase rendCreateErrFunding = Assets.loadImage(resolverSession, arena.getString("icon-create-err-funding"));
				final GfxBase rendCreateErrPlacing = Assets.loadImage(resolverSession, arena.getString("icon-create-err-placing"));
				final GfxBase rendCreateErrPlacingLocal = Assets.loadImage(resolverSession, arena.getString("icon-create-err-placing-local"));
				final GfxBase rendCreateErrPlacingGlobe = Assets.loadImage(resolverSession, arena.getString("icon-create-err-placing-globe"));
				final GfxBase rendCreateErrOutside = Assets.loadImage(resolverSession, arena.getString("icon-create-err-outside"));
				final SfxSlot sfxCreate = Assets.loadSound(resolverSession, arena.getString("play-create"));
				final SfxSlot sfxCreateTag = Assets.loadSound(resolverSession, arena.getString("play-create-tag"));
				final SfxSlot sfxCreateInc = Assets.loadSound(resolverSession, arena.getString("play-create-inc"));
				final SfxSlot sfxCreateDec = Assets.loadSound(resolverSession, arena.getString("play-create-dec"));
				final SfxSlot sfxPaused = Assets.loadSound(resolverSession, arena.getString("play-paused"));
				final SfxSlot sfxPausedOff = Assets.loadSound(resolverSession, arena.getString("play-paused-off"));
				final SfxSlot sfxRepeat = Assets.loadSound(resolverSession, arena.getString("play-repeat"));
				final SfxSlot sfxRepeatOff = Assets.loadSound(resolverSession, arena.getString("play-repeat-off"));
				final SfxSlot sfxRevive = Assets.loadSound(resolverSession, arena.getString("play-revive"));
				final SfxSlot sfxReviveOff = Assets.loadSound(resolverSession, arena.getString("play-revive-off"));
				final GfxBase rendCreate_Update = Assets.loadImage(resolverSession, arena.getString("rend-update"));
				final GfxBase rendCreate_Delete = Assets.loadImage(resolverSession, arena.getString("rend-delete"));
				final GfxBase rendCreate_DeleteTag = Assets.loadImage(resolverSession, arena.getString("rend-delete-tag"));
				final SfxSlot sfxCancel = Assets.loadSound(resolverSession, arena.getString("play-cancel"));
				final SfxSlot sfxCircle = Assets.loadSound(resolverSession, arena.getString("play-circle"));
				final SfxSlot sfxCircleSet = Assets.loadSound(resolverSession, arena.getString("play-circle-set"));
				final SfxSlot sfxCircleAdd = Assets.loadSound(resolverSession, arena.getString("play-circle-add"));
				final SfxSlot sfxCircleSub = Assets.loadSound(resolverSession, arena.getString("play-circle-sub"));
				final SfxSlot sfxGuided = Assets.loadSound(resolverSession, arena.getString("play-guided"));
				final SfxSlot sfxGuidedOff = Assets.loadSound(resolverSession, arena.getString("play-guided-off"));
				final SfxSlot sfxBlowed = Assets.loadSound(resolverSession, arena.getString("play-blowed"));
				final SfxSlot sfxRename = Assets.loadSound(resolverSession, arena.getString("play-rename"));
				final GfxBase rendMarker = Assets.loadImage(resolverSession, arena.getString("rend-marker"));
				final GfxBase rendMarkerIco = Assets.loadImage(resolverSession, arena.getString("rend-marker-ico"));
				final GfxBase rendIntent = Assets.loadImage(resolverSession, arena.getString("rend-intent"));
				final GfxBase rendIntentIco = Assets.loadImage(resolverSession, arena.getString("rend-intent-ico"));
				final SfxSlot sfxGiving = Assets.loadSound(resolverSession, arena.getString("play-giving"));
				final SfxSlot sfxObtain = Assets.loadSound(resolverSession, arena.getString("play-obtain"));
				final SfxSlot sfxObtainTec = Assets.loadSound(resolverSession, arena.getString("play-obtain-tec"));
				final GfxBase rendBannerFix = Assets.loadImage(resolverSession, arena.getString("rend-banner-fix"));
				final GfxBase rendBannerFixCol = Assets.loadImage(resolverSession, arena.getString("rend-banner-fix-col"));
				final GfxBase rendBannerMov = Assets.loadImage(resolverSession, arena.getString("rend-banner-mov"));
				final GfxBase rendBannerMovCol = Assets.loadImage(resolverSession, arena.getString("rend-banner-mov-col"));
				final GfxBase rendBannerIco = Assets.loadImage(resolverSession, arena.getString("rend-banner-ico"));
				final GfxBase rendBannerIcoCol = Assets.loadImage(resolverSession, arena.getString("rend-banner-ico-col"));
				final SfxSlot sfxBannerSub = Assets.loadSound(resolverSession, arena.getString("play-banner-sub"));
				final SfxSlot sfxBannerSubFoe = Assets.loadSound(resolverSession, arena.getString("play-banner-sub-foe"));
				final SfxSlot sfxBannerAdd = Assets.loadSound(resolverSession, arena.getString("play-banner-add"));
				final SfxSlot sfxBannerAddFoe = Assets.loadSound(resolverSession, arena.getString("play-banner-add-foe"));
				final SfxSlot sfxBannerOut = Assets.loadSound(resolverSession, arena.getString("play-banner-out"));
				final SfxSlot sfxBannerOutFoe = Assets.loadSound(resolverSession, arena.getString("play-banner-out-foe"));
				final GfxBase rendAttackIco = Assets.loadImage(resolverSession, arena.getString("rend-attack-ico"));
				final SfxSlot sfxTicker = Assets.loadSound(resolverSession, arena.getString("play-ticker"));
				final SfxSlot sfxAttack = Assets.loadSound(resolverSession, arena.getString("play-attack"));
				
				// Object bars come in seven groups, ini, mod, del, pad, def, len and tic, each
				// with background and foreground in large and small sizes: twenty-eight optional
				// arrays, all read the same way as the borders.
				final JsonArray iniBgLargeNode = arena.getArray("rend-object-bar-ini-bg-large");
				GfxBase[] iniBgLarge = null;
				if(iniBgLargeNode != null)
				{
					iniBgLarge = new GfxBase[iniBgLargeNode.length()];
					for(int i = 0; i < iniBgLarge.length; i++)
						iniBgLarge[i] = Assets.loadImage(resolverSession, iniBgLargeNode.getString(i));
				}
				
				final JsonArray iniFgLargeNode = arena.getArray("rend-object-bar-ini-fg-large");
				GfxBase[] iniFgLarge = null;
				if(iniFgLargeNode != null)
				{
					iniFgLarge = new GfxBase[iniFgLargeNode.length()];
					for(int i = 0; i < iniFgLarge.length; i++)
						iniFgLarge[i] = Assets.loadImage(resolverSession, iniFgLargeNode.getString(i));
				}
				
				final JsonArray iniBgSmallNode = arena.getArray("rend-object-bar-ini-bg-small");
				GfxBase[] iniBgSmall = null;
				if(iniBgSmallNode != null)
				{
					iniBgSmall = new GfxBase[iniBgSmallNode.length()];
					for(int i = 0; i < iniBgSmall.length; i++)
						iniBgSmall[i] = Assets.loadImage(resolverSession, iniBgSmallNode.getString(i));
				}
				
				final JsonArray iniFgSmallNode = arena.getArray("rend-object-bar-ini-fg-small");
				GfxBase[] iniFgSmall = null;
				if(iniFgSmallNode != null)
				{
					iniFgSmall = new GfxBase[iniFgSmallNode.length()];
					for(int i = 0; i < iniFgSmall.length; i++)
						iniFgSmall[i] = Assets.loadImage(resolverSession, iniFgSmallNode.getString(i));
				}
				
				final JsonArray modBgLargeNode = arena.getArray("rend-object-bar-mod-bg-large");
				GfxBase[] modBgLarge = null;
				if(modBgLargeNode != null)
				{
					modBgLarge = new GfxBase[modBgLargeNode.length()];
					for(int i = 0; i < modBgLarge.length; i++)
						modBgLarge[i] = Assets.loadImage(resolverSession, modBgLargeNode.getString(i));
				}
				
				final JsonArray modFgLargeNode = arena.getArray("rend-object-bar-mod-fg-large");
				GfxBase[] modFgLarge = null;
				if(modFgLargeNode != null)
				{
					modFgLarge = new GfxBase[modFgLargeNode.length()];
					for(int i = 0; i < modFgLarge.length; i++)
						modFgLarge[i] = Assets.loadImage(resolverSession, modFgLargeNode.getString(i));
				}
				
				final JsonArray modBgSmallNode = arena.getArray("rend-object-bar-mod-bg-small");
				GfxBase[] modBgSmall = null;
				if(modBgSmallNode != null)
				{
					modBgSmall = new GfxBase[modBgSmallNode.length()];
					for(int i = 0; i < modBgSmall.length; i++)
						modBgSmall[i] = Assets.loadImage(resolverSession, modBgSmallNode.getString(i));
				}
				
				final JsonArray modFgSmallNode = arena.getArray("rend-object-bar-mod-fg-small");
				GfxBase[] modFgSmall = null;
				if(modFgSmallNode != null)
				{
					modFgSmall = new GfxBase[modFgSmallNode.length()];
					for(int i = 0; i < modFgSmall.length; i++)
						modFgSmall[i] = Assets.loadImage(resolverSession, modFgSmallNode.getString(i));
				}
				
				final JsonArray delBgLargeNode = arena.getArray("rend-object-bar-del-bg-large");
				GfxBase[] delBgLarge = null;
				if(delBgLargeNode != null)
				{
					delBgLarge = new GfxBase[delBgLargeNode.length()];
					for(int i = 0; i < delBgLarge.length; i++)
						delBgLarge[i] = Assets.loadImage(resolverSession, delBgLargeNode.getString(i));
				}
				
				final JsonArray delFgLargeNode = arena.getArray("rend-object-bar-del-fg-large");
				GfxBase[] delFgLarge = null;
				if(delFgLargeNode != null)
				{
					delFgLarge = new GfxBase[delFgLargeNode.length()];
					for(int i = 0; i < delFgLarge.length; i++)
						delFgLarge[i] = Assets.loadImage(resolverSession, delFgLargeNode.getString(i));
				}
				
				final JsonArray delBgSmallNode = arena.getArray("rend-object-bar-del-bg-small");
				GfxBase[] delBgSmall = null;
				if(delBgSmallNode != null)
				{
					delBgSmall = new GfxBase[delBgSmallNode.length()];
					for(int i = 0; i < delBgSmall.length; i++)
						delBgSmall[i] = Assets.loadImage(resolverSession, delBgSmallNode.getString(i));
				}
				
				final JsonArray delFgSmallNode = arena.getArray("rend-object-bar-del-fg-small");
				GfxBase[] delFgSmall = null;
				if(delFgSmallNode != null)
				{
					delFgSmall = new GfxBase[delFgSmallNode.length()];
					for(int i = 0; i < delFgSmall.length; i++)
						delFgSmall[i] = Assets.loadImage(resolverSession, delFgSmallNode.getString(i));
				}
				
				final JsonArray padBgLargeNode = arena.getArray("rend-object-bar-pad-bg-large");
				GfxBase[] padBgLarge = null;
				if(padBgLargeNode != null)
				{
					padBgLarge = new GfxBase[padBgLargeNode.length()];
					for(int i = 0; i < padBgLarge.length; i++)
						padBgLarge[i] = Assets.loadImage(resolverSession, padBgLargeNode.getString(i));
				}
				
				final JsonArray padFgLargeNode = arena.getArray("rend-object-bar-pad-fg-large");
				GfxBase[] padFgLarge = null;
				if(padFgLargeNode != null)
				{
					padFgLarge = new GfxBase[padFgLargeNode.length()];
					for(int i = 0; i < padFgLarge.length; i++)
						padFgLarge[i] = Assets.loadImage(resolverSession, padFgLargeNode.getString(i));
				}
				
				final JsonArray padBgSmallNode = arena.getArray("rend-object-bar-pad-bg-small");
				GfxBase[] padBgSmall = null;
				if(padBgSmallNode != null)
				{
					padBgSmall = new GfxBase[padBgSmallNode.length()];
					for(int i = 0; i < padBgSmall.length; i++)
						padBgSmall[i] = Assets.loadImage(resolverSession, padBgSmallNode.getString(i));
				}
				
				final JsonArray padFgSmallNode = arena.getArray("rend-object-bar-pad-fg-small");
				GfxBase[] padFgSmall = null;
				if(padFgSmallNode != null)
				{
					padFgSmall = new GfxBase[padFgSmallNode.length()];
					for(int i = 0; i < padFgSmall.length; i++)
						padFgSmall[i] = Assets.loadImage(resolverSession, padFgSmallNode.getString(i));
				}
				
				final JsonArray defBgLargeNode = arena.getArray("rend-object-bar-def-bg-large");
				GfxBase[] defBgLarge = null;
				if(defBgLargeNode != null)
				{
					defBgLarge = new GfxBase[defBgLargeNode.length()];
					for(int i = 0; i < defBgLarge.length; i++)
						defBgLarge[i] = Assets.loadImage(resolverSession, defBgLargeNode.getString(i));
				}
				
				final JsonArray defFgLargeNode = arena.getArray("rend-object-bar-def-fg-large");
				GfxBase[] defFgLarge = null;
				if(defFgLargeNode != null)
				{
					defFgLarge = new GfxBase[defFgLargeNode.length()];
					for(int i = 0; i < defFgLarge.length; i++)
						defFgLarge[i] = Assets.loadImage(resolverSession, defFgLargeNode.getString(i));
				}
				
				final JsonArray defBgSmallNode = arena.getArray("rend-object-bar-def-bg-small");
				GfxBase[] defBgSmall = null;
				if(defBgSmallNode != null)
				{
					defBgSmall = new GfxBase[defBgSmallNode.length()];
					for(int i = 0; i < defBgSmall.length; i++)
						defBgSmall[i] = Assets.loadImage(resolverSession, defBgSmallNode.getString(i));
				}
				
				final JsonArray defFgSmallNode = arena.getArray("rend-object-bar-def-fg-small");
				GfxBase[] defFgSmall = null;
				if(defFgSmallNode != null)
				{
					defFgSmall = new GfxBase[defFgSmallNode.length()];
					for(int i = 0; i < defFgSmall.length; i++)
						defFgSmall[i] = Assets.loadImage(resolverSession, defFgSmallNode.getString(i));
				}
				
				final JsonArray lenBgLargeNode = arena.getArray("rend-object-bar-len-bg-large");
				GfxBase[] lenBgLarge = null;
				if(lenBgLargeNode != null)
				{
					lenBgLarge = new GfxBase[lenBgLargeNode.length()];
					for(int i = 0; i < lenBgLarge.length; i++)
						lenBgLarge[i] = Assets.loadImage(resolverSession, lenBgLargeNode.getString(i));
				}
				
				final JsonArray lenFgLargeNode = arena.getArray("rend-object-bar-len-fg-large");
				GfxBase[] lenFgLarge = null;
				if(lenFgLargeNode != null)
				{
					lenFgLarge = new GfxBase[lenFgLargeNode.length()];
					for(int i = 0; i < lenFgLarge.length; i++)
						lenFgLarge[i] = Assets.loadImage(resolverSession, lenFgLargeNode.getString(i));
				}
				
				final JsonArray lenBgSmallNode = arena.getArray("rend-object-bar-len-bg-small");
				GfxBase[] lenBgSmall = null;
				if(lenBgSmallNode != null)
				{
					lenBgSmall = new GfxBase[lenBgSmallNode.length()];
					for(int i = 0; i < lenBgSmall.length; i++)
						lenBgSmall[i] = Assets.loadImage(resolverSession, lenBgSmallNode.getString(i));
				}
				
				final JsonArray lenFgSmallNode = arena.getArray("rend-object-bar-len-fg-small");
				GfxBase[] lenFgSmall = null;
				if(lenFgSmallNode != null)
				{
					lenFgSmall = new GfxBase[lenFgSmallNode.length()];
					for(int i = 0; i < lenFgSmall.length; i++)
						lenFgSmall[i] = Assets.loadImage(resolverSession, lenFgSmallNode.getString(i));
				}
				
				final JsonArray ticBgLargeNode = arena.getArray("rend-object-bar-tic-bg-large");
				GfxBase[] ticBgLarge = null;
				if(ticBgLargeNode != null)
				{
					ticBgLarge = new GfxBase[ticBgLargeNode.length()];
					for(int i = 0; i < ticBgLarge.length; i++)
						ticBgLarge[i] = Assets.loadImage(resolverSession, ticBgLargeNode.getString(i));
				}
				
				final JsonArray ticFgLargeNode = arena.getArray("rend-object-bar-tic-fg-large");
				GfxBase[] ticFgLarge = null;
				if(ticFgLargeNode != null)
				{
					ticFgLarge = new GfxBase[ticFgLargeNode.length()];
					for(int i = 0; i < ticFgLarge.length; i++)
						ticFgLarge[i] = Assets.loadImage(resolverSession, ticFgLargeNode.getString(i));
				}
				
				final JsonArray ticBgSmallNode = arena.getArray("rend-object-bar-tic-bg-small");
				GfxBase[] ticBgSmall = null;
				if(ticBgSmallNode != null)
				{
					ticBgSmall = new GfxBase[ticBgSmallNode.length()];
					for(int i = 0; i < ticBgSmall.length; i++)
						ticBgSmall[i] = Assets.loadImage(resolverSession, ticBgSmallNode.getString(i));
				}
				
				final JsonArray ticFgSmallNode = arena.getArray("rend-object-bar-tic-fg-small");
				GfxBase[] ticFgSmall = null;
				if(ticFgSmallNode != null)
				{
					ticFgSmall = new GfxBase[ticFgSmallNode.length()];
					for(int i = 0; i < ticFgSmall.length; i++)
						ticFgSmall[i] = Assets.loadImage(resolverSession, ticFgSmallNode.getString(i));
				}
				
				final JsonArray expertiseNode = arena.getArray("rend-object-exp");
				GfxBase[] expertise = null;
				if(expertiseNode != null)
				{
					expertise = new GfxBase[expertiseNode.length()];
					for(int i = 0; i < expertise.length; i++)
						expertise[i] = Assets.loadImage(resolverSession, expertiseNode.getString(i));
				}
				
				final GfxBase rendTop = Assets.loadImage(resolverSession, arena.getString("rend-object-top"));
				final GfxBase rendTopAllies = Assets.loadImage(resolverSession, arena.getString("rend-object-top-allies"));
				final GfxBase rendTopRivals = Assets.loadImage(resolverSession, arena.getString("rend-object-top-rivals"));
				final GfxBase rendVip = Assets.loadImage(resolverSession, arena.getString("rend-object-vip"));
				final GfxBase rendVipAllies = Assets.loadImage(resolverSession, arena.getString("rend-object-vip-allies"));
				final GfxBase rendVipRivals = Assets.loadImage(resolverSession, arena.getString("rend-object-vip-rivals"));
				final GfxBase rendInf = Assets.loadImage(resolverSession, arena.getString("rend-object-inf"));
				final GfxBase rendMovGuided = Assets.loadImage(resolverSession, arena.getString("rend-object-mov-guided"));
				final GfxBase rendMovPatrol = Assets.loadImage(resolverSession, arena.getString("rend-object-mov-patrol"));
				final GfxBase rendMovJobber = Assets.loadImage(resolverSession, arena.getString("rend-object-mov-jobber"));
				final GfxBase rendMovUnload = Assets.loadImage(resolverSession, arena.getString("rend-object-mov-unload"));
				final GfxBase rendMovBroken = Assets.loadImage(resolverSession, arena.getString("rend-object-mov-broken"));
				final GfxBase rendMovDriver = Assets.loadImage(resolverSession, arena.getString("rend-object-mov-driver"));
				final GfxBase rendMntGuided = Assets.loadImage(resolverSession, arena.getString("rend-object-mnt-guided"));
				final GfxBase rendGenUpdate = Assets.loadImage(resolverSession, arena.getString("rend-object-gen-update"));
				final GfxBase rendGenDelete = Assets.loadImage(resolverSession, arena.getString("rend-object-gen-delete"));
				final GfxBase rendJobIdling = Assets.loadImage(resolverSession, arena.getString("rend-object-job-idling"));
				final GfxBase rendHitRepair = Assets.loadImage(resolverSession, arena.getString("rend-object-hit-repair"));
				final GfxBase rendAimHalted = Assets.loadImage(resolverSession, arena.getString("rend-object-aim-halted"));
				final GfxBase rendPowWarner = Assets.loadImage(resolverSession, arena.getString("rend-object-pow-warner"));
				final GfxBase rendPowFailed = Assets.loadImage(resolverSession, arena.getString("rend-object-pow-failed"));
				final GfxBase rendJmpAbsent = Assets.loadImage(resolverSession, arena.getString("rend-object-jmp-absent"));
				
				// Unlike the optional arrays above, these static counters are read without a null
				// check at fixed indexes 0 to 7, so rend-object-num-gnd-static must be present
				// with eight strings. If getArray gives null, the first getString throws and the
				// outer catch fails the whole load.
				final GfxBase[] rendPhaseTiny = new GfxBase[8];
				final JsonArray rendPhaseTinyNode = arena.getArray("rend-object-num-gnd-static");
				for(int i = 0; i < 8; i++)
				{
					rendPhaseTiny[i] = Assets.loadImage(resolverSession, rendPhaseTinyNode.getString(i));
				}
				
				// There are four keys, while the row count comes from Levels.VALUES. These must stay
				// equal, or indexing hRendPhase breaks.
				final String[] hRendPhase = {"rend-object-num-sea", "rend-object-num-gnd", "rend-object-num-all",
						"rend-object-num-air"};
				// One row per Levels value, each holding eight images read from the row's key in
				// hRendPhase; every row's array is read without a null check, so each key must be
				// present and supply indexes 0 to 7.
				final GfxBase[][] rendPhase = new GfxBase[Levels.VALUES.length][8];
				for(int j = 0; j < rendPhase.length; j++)
				{
					final JsonArray rendPhaseNode = arena.getArray(hRendPhase[j]);
					for(int i = 0; i < 8; i++)
					{
						rendPhase[j][i] = Assets.loadImage(resolverSession, rendPhaseNode.getString(i));
					}
				}
				
				// Eight counter icons, read the same fixed way and with the same requirement on
				// icon-object-num.
				final GfxBase[] rendPhaseIcons = new GfxBase[8];
				final JsonArray rendPhaseIconsNode = arena.getArray("icon-object-num");
				for(int i = 0; i < 8; i++)
				{
					rendPhaseIcons[i] = Assets.loadImage(resolverSession, rendPhaseIconsNode.getString(i));
				}
				
				final GfxBase rendNumVacant = Assets.loadImage(resolverSession, arena.getString("icon-object-num-vacant"));
				final GfxBase rendNumReduce = Assets.loadImage(resolverSession, arena.getString("icon-object-num-reduce"));
				final GfxBase rendPadIcon = Assets.loadImage(resolverSession, arena.getString("icon-object-pad"));
				final GfxBase rendDefIcon = Assets.loadImage(resolverSession, arena.getString("icon-object-def"));
				final GfxBase rendWayIcon = Assets.loadImage(resolverSession, arena.getString("icon-object-way"));
				final GfxBase rendLenIcon = Assets.loadImage(resolverSession, arena.getString("icon-object-len"));
				final GfxBase rendArmIcon = Assets.loadImage(resolverSession, arena.getString("icon-object-arm"));
				
				// All arena setters run here in one stretch, reached only after every load above
				// has succeeded.
				mapArena.setRendBorders(borders);
				mapArena.setRendBordersParallax(bordersParallax);
				mapArena.setRendLaminaViewability(viewability);
				mapArena.setRendLaminaViewabilityNight(viewabilityNight);
				mapArena.setRendLaminaViewabilityCloak(viewabilityCloak);
				mapArena.setRendLaminaExploration(exploration);
				mapArena.setRendLaminaExplorationFully(explorationFully);
				mapArena.setRendRoyale(royale);
				mapArena.setPlayRoyale(sfxRoyale);
				mapArena.setRendEnergy(energy);
				mapArena.setIconHouses(rendHomes);
				mapArena.setRendSeasonRain(rendWeatherRain);
				mapArena.setRendSeasonRainGround(rendWeatherRainGround);
				mapArena.setRendSeasonSnow(rendWinter);
				mapArena.setTintSeasonBurn(rendSummerTintCash);
				mapArena.setLoopSeasonRain(sfxWeatherRainLoop);
				mapArena.setLoopSeasonWind(sfxWeatherWindLoop);
				mapArena.setLoopSeasonBurn(sfxWeatherBurnLoop);
				mapArena.setPlaySeasonBurn(sfxWeatherBurn);
				mapArena.setIconSeasonTime(rendWxDay);
				mapArena.setIconSeasonTimeNight(rendWxNight);
				mapArena.setIconSeasonWind(rendWxWind);
				mapArena.setIconSeasonBurn(rendWxBurn);
				mapArena.setRendSelectErr(rendSelectErr);
				mapArena.setPlaySelectErr(sfxSelectErr);
				mapArena.setRendSelectMov(rendSelectMov);
				mapArena.setRendSelectAim(rendSelectAim);
				mapArena.setRendSelectOut(rendSelectOut);
				mapArena.setRendSelectJmp(rendSelectJmp);
				mapArena.setRendSourcePosRollover(rendSrc_Mouse);
				mapArena.setRendSourcePosSelected(rendSrc_Selected);
				mapArena.setRendSourceLayRollover(layRollover);
				mapArena.setRendSourceLaySelected(laySelected);
				mapArena.setRendSourceLaySelectedTemp(laySelectedTemp);
				mapArena.setRendSourceLayBuilding(rendSrcFix);
				mapArena.setRendSourceLayBuildingGood(rendSrcFixGood);
				mapArena.setRendSourceLayBuildingGoodUnblocked(rendSrcFixGoodUnblocked);
				mapArena.setRendSourceLayBuildingPoor(rendSrcFixBad);
				mapArena.setRendSourceLayBuildingPoorUnblocked(rendSrcFixBadUnblocked);
				mapArena.setRendSourceMovRollover(rendObj_WalkMouse);
				mapArena.setRendSourceMovSelected(rendObj_Walk);
				mapArena.setRendSourceMovSelectedTemp(rendObj_WalkTemp);
				mapArena.setRendSourceBox(rendObj_Box);
				mapArena.setRendSourceTag(rendSrc_Ico);
				mapArena.setPlaySource(sfxSrcSelected);
				mapArena.setRendTargetWayPiece(rendTrg_WayPiece);
				mapArena.setRendTargetWayPieceTop(rendTrg_WayPieceTop);
				mapArena.setRendTargetWarPiece(rendTrg_WarPiece);
				mapArena.setRendTargetWarPieceTop(rendTrg_WarPieceTop);
				mapArena.setRendTargetOutPiece(rendTrg_OutPiece);
				mapArena.setRendTargetOutPieceTop(rendTrg_OutPieceTop);
				mapArena.setRendTargetJmpPiece(rendTrg_JmpPiece);
				mapArena.setRendTargetJmpPieceTop(rendTrg_JmpPieceTop);
				mapArena.setRendTargetSelPiece(rendTrg_SelPiece);
				mapArena.setRendTargetSelPieceDir(rendTrg_SelPieceDir);
				mapArena.setRendTargetWaySquad(rendTrg_WaySquad);
				mapArena.setRendTargetWarSquad(rendTrg_WarSquad);
				mapArena.setRendTargetAim(rendTrg_Aim);
				mapArena.setIconTargetAimElectPing(rendTrg_AimPing);
				mapArena.setIconTargetAimElect(rendTrg_AimElect);
				mapArena.setIconTargetAimAbort(rendTrg_AimAbort);
				mapArena.setPlayTarget(sfxTarget);
				mapArena.setPlayTargetAim(sfxTargetAim);
				mapArena.setIconGlobal(rendGlobal);
				mapArena.setRendCreate(rendCreate_Panel);
				mapArena.setRendCreateTag(rendCreate_Tag);
				mapArena.setIconCreateErrFunding(rendCreateErrFunding);
				mapArena.setIconCreateErrPlacing(rendCreateErrPlacing);
				mapArena.setIconCreateErrPlacingLocal(rendCreateErrPlacingLocal);
				mapArena.setIconCreateErrPlacingGlobe(rendCreateErrPlacingGlobe);
				mapArena.setIconCreateErrOutside(rendCreateErrOutside);
				mapArena.setPlayCreate(sfxCreate);
				mapArena.setPlayCreateTag(sfxCreateTag);
				mapArena.setPlayCreateInc(sfxCreateInc);
				mapArena.setPlayCreateDec(sfxCreateDec);
				mapArena.setPlayPaused(sfxPaused);
				mapArena.setPlayPausedOFF(sfxPausedOff);
				mapArena.setPlayRepeat(sfxRepeat);
				mapArena.setPlayRepeatOFF(sfxRepeatOff);
				mapArena.setPlayRevive(sfxRevive);
				mapArena.setPlayReviveOFF(sfxReviveOff);
				mapArena.setRendUpdate(rendCreate_Update);
				mapArena.setRendDelete(rendCreate_Delete);
				mapArena.setRendDeleteTag(rendCreate_DeleteTag);
				mapArena.setPlayCancel(sfxCancel);
				mapArena.setPlayCircle(sfxCircle);
				mapArena.setPlayCircleSet(sfxCircleSet);
				mapArena.setPlayCircleAdd(sfxCircleAdd);
				mapArena.setPlayCircleSub(sfxCircleSub);
				mapArena.setPlayGuided(sfxGuided);
				mapArena.setPlayGuidedOFF(sfxGuidedOff);
				mapArena.setPlayBlowed(sfxBlowed);
				mapArena.setPlayRename(sfxRename);
				mapArena.setRendMarker(rendMarker);
				mapArena.setRendMarkerIco(rendMarkerIco);
				mapArena.setRendIntent(rendIntent);
				mapArena.setRendIntentIco(rendIntentIco);
				mapArena.setPlayGiving(sfxGiving);
				mapArena.setPlayObtain(sfxObtain);
				mapArena.setPlayObtainTec(sfxObtainTec);
				mapArena.setRendBannerFix(rendBannerFix);
				mapArena.setRendBannerFixCol(rendBannerFixCol);
				mapArena.setRendBannerMov(rendBannerMov);
				mapArena.setRendBannerMovCol(rendBannerMovCol);
				mapArena.setRendBannerIco(rendBannerIco);
				mapArena.setRendBannerIcoCol(rendBannerIcoCol);
				mapArena.setPlayBannerSub(sfxBannerSub);
				mapArena.setPlayBannerSubFoe(sfxBannerSubFoe);
				mapArena.setPlayBannerAdd(sfxBannerAdd);
				mapArena.setPlayBannerAddFoe(sfxBannerAddFoe);
				mapArena.setPlayBannerOut(sfxBannerOut);
				mapArena.setPlayBannerOutFoe(sfxBannerOutFoe);
				mapArena.setRendAttackIco(rendAttackIco);
				mapArena.setPlayTicker(sfxTicker);
				mapArena.setPlayAttack(sfxAttack);
				// The twenty-eight bar arrays go to their setters in the order they were loaded,
				// null for any key the document left out.
				mapArena.setRendObjectBarIniBGLarge(iniBgLarge);
				mapArena.setRendObjectBarIniFGLarge(iniFgLarge);
				mapArena.setRendObjectBarIniBGSmall(iniBgSmall);
				mapArena.setRendObjectBarIniFGSmall(iniFgSmall);
				mapArena.setRendObjectBarModBGLarge(modBgLarge);
				mapArena.setRendObjectBarModFGLarge(modFgLarge);
				mapArena.setRendObjectBarModBGSmall(modBgSmall);
				mapArena.setRendObjectBarModFGSmall(modFgSmall);
				mapArena.setRendObjectBarDelBGLarge(delBgLarge);
				mapArena.setRendObjectBarDelFGLarge(delFgLarge);
				mapArena.setRendObjectBarDelBGSmall(delBgSmall);
				mapArena.setRendObjectBarDelFGSmall(delFgSmall);
				mapArena.setRendObjectBarPadBGLarge(padBgLarge);
				mapArena.setRendObjectBarPadFGLarge(padFgLarge);
				mapArena.setRendObjectBarPadBGSmall(padBgSmall);
				mapArena.setRendObjectBarPadFGSmall(padFgSmall);
				mapArena.setRendObjectBarDefBGLarge(defBgLarge);
				mapArena.setRendObjectBarDefFGLarge(defFgLarge);
				mapArena.setRendObjectBarDefBGSmall(defBgSmall);
				mapArena.setRendObjectBarDefFGSmall(defFgSmall);
				mapArena.setRendObjectBarLenBGLarge(lenBgLarge);
				mapArena.setRendObjectBarLenFGLarge(lenFgLarge);
				mapArena.setRendObjectBarLenBGSmall(lenBgSmall);
				mapArena.setRendObjectBarLenFGSmall(lenFgSmall);
				mapArena.setRendObjectBarTicBGLarge(ticBgLarge);
				mapArena.setRendObjectBarTicFGLarge(ticFgLarge);
				mapArena.setRendObjectBarTicBGSmall(ticBgSmall);
				mapArena.setRendObjectBarTicFGSmall(ticFgSmall);
				mapArena.setRendObjectExp(expertise);
				// Top and VIP markers take their plain, allies and rivals variants together in one
				// call each.
				mapArena.setRendObjectTop(rendTop, rendTopAllies, rendTopRivals);
				mapArena.setRendObjectVIP(rendVip, rendVipAllies, rendVipRivals);
				mapArena.setRendObjectInf(rendInf);
				mapArena.setRendObjectMovGuided(rendMovGuided);
				mapArena.setRendObjectMovPatrol(rendMovPatrol);
				mapArena.setRendObjectMovJobber(rendMovJobber);
				mapArena.setRendObjectMovUnload(rendMovUnload);
				mapArena.setRendObjectMovBroken(rendMovBroken);
				mapArena.setRendObjectMovDriver(rendMovDriver);
				mapArena.setRendObjectMntGuided(rendMntGuided);
				mapArena.setRendObjectGenUpdate(rendGenUpdate);
				mapArena.setRendObjectGenDelete(rendGenDelete);
				mapArena.setRendObjectJobIdling(rendJobIdling);
				mapArena.setRendObjectHitRepair(rendHitRepair);
				mapArena.setRendObjectAimHalted(rendAimHalted);
				mapArena.setRendObjectPowWarner(rendPowWarner);
				mapArena.setRendObjectPowFailed(rendPowFailed);
				mapArena.setRendObjectJmpAbsent(rendJmpAbsent);
				// The static counters, the per-level table and the counter icons are handed over
				// as the arrays built above.
				mapArena.setRendObjectNumStatic(rendPhaseTiny);
				mapArena.setRendObjectNum(rendPhase);
				mapArena.setIconObjectNum(rendPhaseIcons);
				mapArena.setIconObjectNumVacant(rendNumVacant);
				mapArena.setIconObjectNumReduce(rendNumReduce);
				mapArena.setIconObjectPad(rendPadIcon);
				mapArena.setIconObjectDef(rendDefIcon);
				mapArena.setIconObjectWay(rendWayIcon);
				mapArena.setIconObjectLen(rendLenIcon);
				mapArena.setIconObjectArm(rendArmIcon);
			}
			
			// Grounds are keyed by ByteValue; a node's view block sets images, colours and
			// spacing, and its hear block sets sounds, each finding or creating the same
			// GroundView.
			final JsonArray landscapes = drip.getArray("arena-ground");
			if(landscapes != null)
			{
				for(int i = 0; i < landscapes.length(); i++)
				{
					final JsonObject node = landscapes.getObject(i);
					final String hKind = Assets.idOf(node);
					if(hKind != null)
					{
						final ByteValue sKind = ByteValue.parse(hKind);
						final JsonObject view = node.getObject("view");
						if(view != null)
						{
							// Grounds are keyed by ByteValue rather than IntCode and are registered with put
							// followed by sort.
							GroundView turfLandscape = (GroundView)session.arenaTurfFx.order.get(sKind);
							if(turfLandscape == null)
							{
								turfLandscape = GroundView.create();
								session.arenaTurfFx.put(sKind, turfLandscape);
								session.arenaTurfFx.sort();
							}
							
							// Major and minor tile sets and their transitions are optional arrays;
							// absent ones reach the setters as null.
							final JsonArray rendLandMajor = view.getArray("rend-major");
							GfxBase[] rendLandSetMajorCash = null;
							if(rendLandMajor != null)
							{
								rendLandSetMajorCash = new GfxBase[rendLandMajor.length()];
								for(int j = 0; j < rendLandSetMajorCash.length; j++)
									rendLandSetMajorCash[j] = Assets.loadImage(resolverSession, rendLandMajor.getString(j));
							}
							
							final JsonArray rendMajorTransition = view.getArray("rend-major-transition");
							GfxBase[] rendMajorTransitionCash = null;
							if(rendMajorTransition != null)
							{
								rendMajorTransitionCash = new GfxBase[rendMajorTransition.length()];
								for(int j = 0; j < rendMajorTransitionCash.length; j++)
									rendMajorTransitionCash[j] = Assets.loadImage(resolverSession, rendMajorTransition.getString(j));
							}
							
							// rain-major and rain-minor fall back to the literal 0xffffffff.
							// Unlike the arena burn tint, a malformed value here has no local
							// catch and fails the whole style load.
							final int majorRainCash = ColorUtils.parseArgbHex(view.getStringOr("rain-major", "0xffffffff"));
							
							final JsonArray rendLandMinor = view.getArray("rend-minor");
							GfxBase[] rendLandSetMinorCash = null;
							if(rendLandMinor != null)
							{
								rendLandSetMinorCash = new GfxBase[rendLandMinor.length()];
								for(int j = 0; j < rendLandSetMinorCash.length; j++)
									rendLandSetMinorCash[j] = Assets.loadImage(resolverSession, rendLandMinor.getString(j));
							}
							
							final JsonArray rendMinorTransition = view.getArray("rend-minor-transition");
							GfxBase[] rendMinorTransitionCash = null;
							if(rendMinorTransition != null)
							{
								rendMinorTransitionCash = new GfxBase[rendMinorTransition.length()];
								for(int j = 0; j < rendMinorTransitionCash.length; j++)
									rendMinorTransitionCash[j] = Assets.loadImage(resolverSession, rendMinorTransition.getString(j));
							}
							
							// Defaults when a key is missing: dist-minor 0, rand-minor 0% parsed
							// to 0, rand-minor-separation 1, and rand-decal 1 further down.
							final int borderSizeCash = view.getInt("dist-minor", 0);
							final int coverageCash = ArrayUtils.parsePercent(view.getStringOr("rand-minor", "0%"));
							final int distribCash = view.getInt("rand-minor-separation", 1);
							final int minorRainCash = ColorUtils.parseArgbHex(view.getStringOr("rain-minor", "0xffffffff"));
							// rend-anime is optional; its fallback is null, and that null is what
							// loadImage receives.
							final GfxBase rendLandAnime = Assets.loadImage(resolverSession, view.getStringOr("rend-anime", null));
							
							final JsonArray rendDecal = view.getArray("rend-decal");
							GfxBase[] rendDecalCash = null;
							if(rendDecal != null)
							{
								rendDecalCash = new GfxBase[rendDecal.length()];
								for(int j = 0; j < rendDecalCash.length; j++)
									rendDecalCash[j] = Assets.loadImage(resolverSession, rendDecal.getString(j));
							}
							
							final int decalFrequencyCash = view.getInt("rand-decal", 1);
							
							turfLandscape.setMajor(rendLandSetMajorCash);
							turfLandscape.setMajorTransition(rendMajorTransitionCash);
							turfLandscape.setMajorRain(majorRainCash);
							turfLandscape.setMinor(rendLandSetMinorCash);
							turfLandscape.setMinorTransition(rendMinorTransitionCash);
							turfLandscape.setMinorDistance(borderSizeCash);
							turfLandscape.setMinorRandom(coverageCash);
							turfLandscape.setMinorSeparation(distribCash);
							turfLandscape.setMinorRain(minorRainCash);
							turfLandscape.setAnime(rendLandAnime);
							turfLandscape.setDecals(rendDecalCash);
							turfLandscape.setDecalRandom(decalFrequencyCash);
						}
						
						// Ground sounds come from the hear block with the same find-or-create, so
						// a ground can carry sounds without having a view block.
						final JsonObject view2 = node.getObject("hear");
						if(view2 != null)
						{
							GroundView turfLandscape = (GroundView)session.arenaTurfFx.order.get(sKind);
							if(turfLandscape == null)
							{
								turfLandscape = GroundView.create();
								session.arenaTurfFx.put(sKind, turfLandscape);
								session.arenaTurfFx.sort();
							}
							final SfxSlot sfxSelect = Assets.loadSound(resolverSession, view2.getString("play-select"));
							final SfxHandle sfxStreamLoop = Assets.loadLoop(resolverSession, view2.getString("loop-stream"));
							turfLandscape.setSelectSound(sfxSelect);
							turfLandscape.setStreamLoop(sfxStreamLoop);
						}
					}
				}
			}
			
			// Weapons use ByteValue keys with findWeaponFx and putWeaponFx and take only an icon
			// as their shape.
			final JsonArray objectTypes = drip.getArray("weapon");
			if(objectTypes != null)
			{
				for(int i = 0; i < objectTypes.length(); i++)
				{
					final JsonObject node = objectTypes.getObject(i);
					final String hKind = Assets.idOf(node);
					if(hKind != null)
					{
						final ByteValue sKind = ByteValue.parse(hKind);
						final JsonObject view = node.getObject("view");
						if(view != null)
						{
							SpriteRef mapObjectType = session.findWeaponFx(sKind);
							if(mapObjectType == null)
							{
								mapObjectType = SpriteRef.create();
								session.putWeaponFx(sKind, mapObjectType);
							}
							mapObjectType.setShape(Assets.loadIcon(resolverSession, view.getString("icon")));
						}
					}
				}
			}
			
			// Genres use IntCode keys in pieceSortFx and also take only an icon.
			final JsonArray objectCastes = drip.getArray("genre");
			if(objectCastes != null)
			{
				for(int i = 0; i < objectCastes.length(); i++)
				{
					final JsonObject node = objectCastes.getObject(i);
					final String hKind = Assets.idOf(node);
					if(hKind != null)
					{
						final IntCode sKind = IntCode.parse(hKind);
						final JsonObject view = node.getObject("view");
						if(view != null)
						{
							ShapeRef mapClass = (ShapeRef)session.pieceSortFx.order.get(sKind);
							if(mapClass == null)
							{
								mapClass = ShapeRef.create();
								session.putPieceSortFx(sKind, mapClass);
							}
							mapClass.setShape(Assets.loadIcon(resolverSession, view.getString("icon")));
						}
					}
				}
			}
			
			// A model node without an id is skipped entirely: neither its view block nor its hear
			// block is read.
			final JsonArray models = drip.getArray("model");
			if(models != null)
			{
				for(int i = 0; i < models.length(); i++)
				{
					final JsonObject node = models.getObject(i);
					final String hKind = Assets.idOf(node);
					if(hKind == null)
					{
						continue;
					}
					final IntCode sKind = IntCode.parse(hKind);
					final JsonObject view = node.getObject("view");
					if(view != null)
					{
						// Models are found through pieceFormsById but stored in both pieceFormFx and
						// pieceFormsById. A new entry must be added to both, or later lookups by
						// code would create a duplicate.
						FxModel object = (FxModel)session.pieceFormsById.get(sKind.value);
						if(object == null)
						{
							object = FxModel.create();
							session.pieceFormFx.put(sKind, object);
							session.pieceFormFx.sort();
							session.pieceFormsById.put(sKind.value, object);
						}
						
						// reset runs on every view block, including one for an entry found from an
						// earlier node, before the values below are applied; the hear block
						// further down does not call it.
						object.reset();
						
						// icon-gal falls back to icon, so shape2DGal is null only when both calls
						// gave null.
						MultiLayerIcon shape2DReal = Assets.loadIcon(resolverSession, view.getString("icon"));
						MultiLayerIcon shape2DGal = Assets.loadIcon(resolverSession, view.getString("icon-gal"));
						if(shape2DGal == null)
						{
							shape2DGal = shape2DReal;
						}
						
						final MultiLayerIcon shape2DSec;
						MultiLayerIcon shape2DSecGal;
						// Without icon-sec the secondary pair copies the public pair as it stands
						// now, before icon-pub is looked at, so icon-pub changes only the public
						// icons.
						if(view.has("icon-sec"))
						{
							shape2DSec = Assets.loadIcon(resolverSession, view.getString("icon-sec"));
							// shape2DGal can be null here only when icon and icon-gal both gave
							// null; then the secondary gal icon reuses icon-sec.
							shape2DSecGal = shape2DGal == null ? shape2DSec : shape2DGal;
						}
						else
						{
							shape2DSec = shape2DReal;
							shape2DSecGal = shape2DGal;
						}
						if(view.has("icon-sec-woman"))
						{
							shape2DSecGal = Assets.loadIcon(resolverSession, view.getString("icon-sec-woman"));
						}
						// icon-pub replaces the public icon but leaves an existing gal icon in
						// place; only a null gal icon is refilled from it.
						if(view.has("icon-pub"))
						{
							shape2DReal = Assets.loadIcon(resolverSession, view.getString("icon-pub"));
							if(shape2DGal == null)
							{
								shape2DGal = shape2DReal;
							}
						}
						if(view.has("icon-pub-woman"))
						{
							shape2DGal = Assets.loadIcon(resolverSession, view.getString("icon-pub-woman"));
						}
						// Argument order is secondary, secondary gal, public, public gal. With
						// only icon = A and icon-pub = B present, the call receives A, A, B, A:
						// the public gal icon stays A because icon-pub did not change it.
						object.setIcons(shape2DSec, shape2DSecGal, shape2DReal, shape2DGal);
						
						// Marks work like icons without gal variants: mark-sec sets the secondary
						// pair, otherwise the secondary pair reuses mark as loaded before mark-pub
						// is seen; mark-pub then replaces only the public pair. Each pair is split
						// with getFirst and getSecond into the four icons setMarks takes.
						Pair mark2DReal = Assets.loadIconPair(resolverSession, view.getString("mark"));
						final Pair mark;
						if(view.has("mark-sec"))
						{
							mark = Assets.loadIconPair(resolverSession, view.getString("mark-sec"));
						}
						else
						{
							mark = mark2DReal;
						}
						if(view.has("mark-pub"))
						{
							mark2DReal = Assets.loadIconPair(resolverSession, view.getString("mark-pub"));
						}
						object.setMarks((MultiLayerIcon)mark.getFirst(), (MultiLayerIcon)mark.getSecond(),
								(MultiLayerIcon)mark2DReal.getFirst(), (MultiLayerIcon)mark2DReal.getSecond());
						
						// The whole-model loop flag and width are applied only when their keys
						// exist; rendAnyWidth is also kept as the fallback width for each phase
						// below, with 0 meaning none was given.
						if(view.has("rend-any-affix"))
						{
							object.setLoop(view.getBoolean("rend-any-affix", false));
						}
						final int rendAnyWidth;
						if(view.has("rend-any-width"))
						{
							rendAnyWidth = view.getInt("rend-any-width", 0);
							object.setOffset(rendAnyWidth);
						}
						else
						{
							rendAnyWidth = 0;
						}
						
						// One pass per ScriptPhase value. Each phase reads rend-<text>, except
						// RUN, which reads plain rend. vectorX, iScale and frames restart at -1,
						// 100 and 1 for every phase and keep those values when the phase has no
						// array, yet they still reach setHost and initPics after the loop.
						for(int j = 0; j < ScriptPhase.VALUES.length; j++)
						{
							final ScriptPhase ss = ScriptPhase.VALUES[j];
							final JsonArray rendPlay;
							if(ss != ScriptPhase.RUN)
							{
								rendPlay = view.getArray("rend-" + ss.text);
							}
							else
							{
								rendPlay = view.getArray("rend");
							}
							
							// vectorX stays -1 when no plain host entry appears in this phase's
							// array.
							int vectorX = -1;
							int iScale = 100;
							int frames = 1;
							
							// clearRenders runs only when the phase has an array, so a phase the
							// document leaves out keeps whatever tiles the model already holds for
							// it.
							if(rendPlay != null)
							{
								object.clearRenders(ss);
								
								for(int jj = 0; jj < rendPlay.length(); jj++)
								{
									// plain strings carry "host" options instead of pictures
									if(rendPlay.get(jj).isString())
									{
										// Every string entry must begin with host, or loading
										// stops with FatalError naming the string. host-hidden
										// also begins with host, which is why it is told apart
										// just below.
										if(!rendPlay.getString(jj).startsWith("host"))
										{
											throw new FatalError("StringXNotRecognizedETC[i18n]: String \"{0}\" not recognized.",
													new Object[] {rendPlay.getString(jj)});
										}
										final int from;
										// from is the prefix length to skip: 11 for host-hidden, 4
										// for host. Only a plain host entry records its index as
										// vectorX; host-hidden leaves vectorX as it was. For
										// example, a third entry reading host scale=120% sets
										// vectorX to 2 and iScale to 120.
										if(rendPlay.getString(jj).startsWith("host-hidden"))
										{
											from = 11;
										}
										else
										{
											from = 4;
											vectorX = jj;
										}
										// The text after the prefix is trimmed and split into
										// words; each word is trimmed and lowercased before
										// matching, so SCALE=80% is read the same as scale=80%.
										final String[] options = Strings.words(rendPlay.getString(jj).substring(from).trim());
										for(int nn = 0; nn < options.length; nn++)
										{
											final String d = options[nn].trim().toLowerCase();
											// Only "scale=" is understood, parsed as a percentage.
											// For example, "scale=150%" gives 150, as
											// parsePercent keeps the number as written. Other
											// options are logged and ignored.
											if(d.startsWith("scale="))
											{
												iScale = ArrayUtils.parsePercent(d.substring(6).trim());
											}
											else
											{
												Log.warn("Parameter \"" + d + "\" not parsed.");
											}
										}
										// A string entry adds no tile; the loop moves straight on
										// to the next entry.
										continue;
									}
									
									final JsonObject rendPlayBeholder = rendPlay.getObject(jj);
									// type is a space-separated list of ActionKind labels. A
									// single n/a or a single dot means no motions: an empty array,
									// planeCount 1 and one cell keyed plain pict.
									final String[] hLayers = Strings.words(rendPlayBeholder.getString("type"));
									final ActionKind[] motion;
									int planeCount = 1;
									if(hLayers.length == 1 && ("n/a".equalsIgnoreCase(hLayers[0]) || ".".equals(hLayers[0])))
									{
										motion = new ActionKind[0];
									}
									else
									{
										motion = new ActionKind[hLayers.length];
										for(int l = 0; l < hLayers.length; l++)
										{
											// An unknown label stops the load with FatalError
											// naming it, so every label in type must be one
											// ActionKind.fromLabel accepts.
											motion[l] = ActionKind.fromLabel(hLayers[l]);
											if(motion[l] == null)
											{
												throw new FatalError("AspectXNotRecognized[i18n]: Aspect \"{0}\" not recognized.",
														new Object[] {hLayers[l]});
											}
											// planeCount is the product of every motion's cost;
											// for costs 2 and 3 it is 6, one cell per combination
											// of variants.
											planeCount *= motion[l].getCost();
											final int ordinal = motion[l].ordinal();
											// For motions whose ordinal is 59, 61, 63, 65, 67, 69
											// or 71, frames rises to the largest such cost; it
											// stays 1 when none of them appears. frames is shared
											// by every tile entry of the phase, so the largest
											// value over the whole phase wins.
											if((ordinal == 59 || ordinal == 61 || ordinal == 63 || ordinal == 65
													|| ordinal == 67 || ordinal == 69 || ordinal == 71)
													&& motion[l].getCost() > frames)
											{
												frames = motion[l].getCost();
											}
										}
									}
									
									// The AutoTile is shaped by the motion list, and each of its
									// cells is addressed by a variant array with one digit per
									// motion.
									final AutoTile autoTile = AutoTile.create(motion);
									// Each j2 is decoded as a mixed-radix number with the first
									// motion as the lowest digit. For costs 2 and 3, j2 = 5 gives
									// 5 % 2 = 1, then 5 / 2 = 2 and 2 % 3 = 2, so fourth is {1, 2}
									// and the key is pict-1-2.
									for(int j2 = 0; j2 < planeCount; j2++)
									{
										int vectorBeta = j2;
										String hRendPieceMore = "pict";
										// fourth is both the cell address passed to setPicAt and
										// the source of the wildcard keys tried when the exact key
										// is missing.
										final int[] fourth = new int[motion.length];
										for(int k = 0; k < motion.length; k++)
										{
											final int variant = vectorBeta % motion[k].getCost();
											hRendPieceMore = hRendPieceMore + "-" + variant;
											fourth[k] = variant;
											vectorBeta /= motion[k].getCost();
										}
										
										String recall;
										int pickVarNew;
										int someProposalTagSizeA;
										// An exact key loads one whole image, which loadImageSlice
										// receives as slice 0 of 1.
										if(rendPlayBeholder.has(hRendPieceMore))
										{
											recall = rendPlayBeholder.getString(hRendPieceMore);
											someProposalTagSizeA = 1;
											pickVarNew = 0;
										}
										else
										{
											recall = null;
											pickVarNew = -1;
											someProposalTagSizeA = 0;
											
											// fall back to a picture keyed with one wildcard, then with two
											for(int ss2 = 0; ss2 < motion.length; ss2++)
											{
												// Single-wildcard fallback: motions are tried left
												// to right and the first key found wins. The slice
												// index is that motion's variant and the slice count
												// is its cost, so for fourth {1, 2} and costs 2 and
												// 3, pict-*-2 loads slice 1 of 2.
												if(recall == null)
												{
													String hRendPiece2 = "pict";
													for(int m = 0; m < motion.length; m++)
													{
														// For fourth {1, 2}, ss2 = 0 builds pict-*-2 and ss2
														// = 1 builds pict-1-*.
														hRendPiece2 = hRendPiece2 + "-" + (ss2 == m ? "*" : String.valueOf(fourth[m]));
													}
													if(rendPlayBeholder.has(hRendPiece2))
													{
														recall = rendPlayBeholder.getString(hRendPiece2);
														pickVarNew = fourth[ss2];
														someProposalTagSizeA = motion[ss2].getCost();
													}
												}
											}
											
											// Two-wildcard fallback over each pair with ss2 before
											// ss22, tried only while nothing has been found. The
											// index treats the earlier motion as the high digit:
											// for fourth {1, 2} and costs 2 and 3, pict-*-* loads
											// slice 1 * 3 + 2 = 5 of 6. Keys with three or more
											// wildcards are never tried.
											for(int ss2 = 0; ss2 < motion.length; ss2++)
											{
												for(int ss22 = ss2 + 1; ss22 < motion.length; ss22++)
												{
													if(recall == null)
													{
														String hRendPiece2 = "pict";
														for(int m = 0; m < motion.length; m++)
														{
															hRendPiece2 = hRendPiece2 + "-"
																	+ (ss2 != m && ss22 != m ? String.valueOf(fourth[m]) : "*");
														}
														if(rendPlayBeholder.has(hRendPiece2))
														{
															recall = rendPlayBeholder.getString(hRendPiece2);
															pickVarNew = fourth[ss2] * motion[ss22].getCost() + fourth[ss22];
															someProposalTagSizeA = motion[ss2].getCost() * motion[ss22].getCost();
														}
													}
												}
											}
										}
										
										// When no key matches, the cell for this combination is
										// left unset on the AutoTile.
										if(recall != null)
										{
											autoTile.setPicAt(fourth, Assets.loadImageSlice(resolverSession, recall, pickVarNew,
													someProposalTagSizeA));
										}
									}
									// Each object entry in the array becomes its own AutoTile,
									// added to the phase in array order.
									object.addTile(autoTile, ss);
								}
							}
							
							// The affix and width keys use ss.text for every phase, RUN included,
							// even though RUN's pictures came from plain rend.
							if(view.has("rend-" + ss.text + "-affix"))
							{
								object.setLoop(view.getBoolean("rend-" + ss.text + "-affix", false), ss);
							}
							// Width resolution: a nonzero rend-<text>-width wins, then a nonzero
							// rend-any-width, then the model's own default for the phase. An
							// explicit 0 is treated the same as a missing key.
							int width = view.getInt("rend-" + ss.text + "-width", 0);
							if(width == 0)
							{
								if(rendAnyWidth != 0)
								{
									width = rendAnyWidth;
								}
								else
								{
									width = object.defaultWidth(ss);
								}
							}
							object.setOffset(width, ss);
							// At 32 frames or more the host is given 360 instead of the frame
							// count: 36 frames pass 360, while 8 frames pass 8. initPics still
							// gets the real count together with the flag.
							final boolean fullCircle = frames >= 32;
							object.setHost(vectorX, iScale, fullCircle ? 360 : frames, ss);
							object.initPics(frames, fullCircle, ss);
						}
						
						// Each stage's palette list falls back to rear. The fallback argument is
						// evaluated before getStringOr runs, so rear is read even when the stage's
						// own key exists.
						final RearList rearIni = RearList.parse(view.getStringOr("rear-ini", view.getString("rear")));
						final RearList rearMod = RearList.parse(view.getStringOr("rear-mod", view.getString("rear")));
						final RearList rearRun = RearList.parse(view.getStringOr("rear-run", view.getString("rear")));
						final RearList rearDel = RearList.parse(view.getStringOr("rear-del", view.getString("rear")));
						final RearList rearEnd = RearList.parse(view.getStringOr("rear-end", view.getString("rear")));
						object.setPalettes(rearIni, rearMod, rearRun, rearDel, rearEnd);
						
						// Maker beams for ini, mod and del fall back to beam-job-maker; the firer,
						// fixer, taker, giver and laser beams have no fallback.
						object.iniSprite = Assets.loadImage(resolverSession, view.getStringOr("beam-job-maker-ini", view.getString("beam-job-maker")));
						object.modSprite = Assets.loadImage(resolverSession, view.getStringOr("beam-job-maker-mod", view.getString("beam-job-maker")));
						object.delSprite = Assets.loadImage(resolverSession, view.getStringOr("beam-job-maker-del", view.getString("beam-job-maker")));
						object.runSprite = Assets.loadImage(resolverSession, view.getString("beam-job-firer"));
						object.hitSprite = Assets.loadImage(resolverSession, view.getString("beam-job-fixer"));
						object.defSprite = Assets.loadImage(resolverSession, view.getString("beam-job-taker"));
						object.volSprite = Assets.loadImage(resolverSession, view.getString("beam-job-giver"));
						object.padSprite = Assets.loadImage(resolverSession, view.getString("beam-amo-laser"));
						
						final GfxBase wireIni = Assets.loadImage(resolverSession, view.getString("wire-ini"));
						final GfxBase wireNon = Assets.loadImage(resolverSession, view.getString("wire-run-power-non"));
						final GfxBase wireBad = Assets.loadImage(resolverSession, view.getString("wire-run-power-bad"));
						final GfxBase wireMid = Assets.loadImage(resolverSession, view.getString("wire-run-power-mid"));
						final GfxBase wireMax = Assets.loadImage(resolverSession, view.getString("wire-run-power-max"));
						object.roofSprite = wireIni;
						object.signSprite = wireNon;
						object.quakeSprite = wireBad;
						object.flashSprite = wireMid;
						object.flickSprite = wireMax;
						
						// "(x:y)" coordinates
						final String[] roof = Strings.split(Strings.replace(Strings.replace(view.getStringOr("roof", "(0:0)"), "(", ""), ")", ""), ':');
						// roof and sign default to (0:0). The parentheses are removed and the rest
						// is split on the colon, so (12:-4) becomes the point 12, -4. A part that
						// is not an integer, or a missing second part, throws and fails the whole
						// style load.
						object.setRoofAnyPlace(Point.of(Integer.parseInt(roof[0]), Integer.parseInt(roof[1])));
						final String[] sign = Strings.split(Strings.replace(Strings.replace(view.getStringOr("sign", "(0:0)"), "(", ""), ")", ""), ':');
						object.setSignAnyPlace(Point.of(Integer.parseInt(sign[0]), Integer.parseInt(sign[1])));
						
						// Every gauge is shown unless its hide key is true, except vol, which is
						// hidden unless hide-hud-gauge-vol is given as false.
						final boolean hideIni = view.getBoolean("hide-hud-gauge-ini", false);
						final boolean hideMod = view.getBoolean("hide-hud-gauge-mod", false);
						final boolean hideDel = view.getBoolean("hide-hud-gauge-del", false);
						final boolean hidePad = view.getBoolean("hide-hud-gauge-pad", false);
						final boolean hideDef = view.getBoolean("hide-hud-gauge-def", false);
						final boolean hideLen = view.getBoolean("hide-hud-gauge-len", false);
						final boolean hideTic = view.getBoolean("hide-hud-gauge-tic", false);
						final boolean hideVol = view.getBoolean("hide-hud-gauge-vol", true);
						object.setGaugeFlags(hideIni, hideMod, hideDel, hidePad, hideDef, hideLen, hideTic, hideVol);
						
						// aura falls back to 0xffffffff, the same default as the ground rain
						// colours.
						object.setSignSlot(ColorUtils.parseArgbHex(view.getStringOr("aura", "0xffffffff")));
						object.setFade(view.getBoolean("fade", false));
						// These percentages are narrowed to byte, which keeps the low eight bits:
						// 100% stays 100, while a value of 200 would become -56.
						object.setHardRigShake((byte)ArrayUtils.parsePercent(view.getStringOr("hard-rig-shake", "0%")));
						object.setSoftMapShake((byte)ArrayUtils.parsePercent(view.getStringOr("soft-map-shake", "0%")));
						object.setSoftMapFlash((byte)ArrayUtils.parsePercent(view.getStringOr("soft-map-flash", "0%")));
						object.setSoftMapFlick((byte)ArrayUtils.parsePercent(view.getStringOr("soft-map-flick", "0%")));
						object.setSoftMapBlack((byte)ArrayUtils.parsePercent(view.getStringOr("soft-map-black", "0%")));
						object.setSoftMapStain((byte)ArrayUtils.parsePercent(view.getStringOr("soft-map-stain", "0%")));
						object.setSoftMapQuake((byte)ArrayUtils.parsePercent(view.getStringOr("soft-map-quake", "0%")));
					}
					
					// Model sounds come from hear and reach the same FxModel through
					// pieceFormsById, creating it in both stores when the view block did not.
					final JsonObject view2 = node.getObject("hear");
					if(view2 != null)
					{
						FxModel mapUnit = (FxModel)session.pieceFormsById.get(sKind.value);
						if(mapUnit == null)
						{
							mapUnit = FxModel.create();
							session.pieceFormFx.put(sKind, mapUnit);
							session.pieceFormFx.sort();
							session.pieceFormsById.put(sKind.value, mapUnit);
						}
						
						final RoundRobinSfx playSelect = Assets.loadSoundSet(resolverSession, view2.getString("play-select"));
						final RoundRobinSfx playSelectGal = Assets.loadSoundSet(resolverSession, view2.getString("play-select-gal"));
						final RoundRobinSfx playTarget = Assets.loadSoundSet(resolverSession, view2.getString("play-target"));
						final RoundRobinSfx playTargetGal = Assets.loadSoundSet(resolverSession, view2.getString("play-target-gal"));
						final RoundRobinSfx playLaunch = Assets.loadSoundSet(resolverSession, view2.getString("play-launch"));
						final RoundRobinSfx playLaunchGal = Assets.loadSoundSet(resolverSession, view2.getString("play-launch-gal"));
						final RoundRobinSfx playCancel = Assets.loadSoundSet(resolverSession, view2.getString("play-cancel"));
						final RoundRobinSfx playCancelGal = Assets.loadSoundSet(resolverSession, view2.getString("play-cancel-gal"));
						final RoundRobinSfx playCreate = Assets.loadSoundSet(resolverSession, view2.getString("play-create"));
						final RoundRobinSfx playUpdate = Assets.loadSoundSet(resolverSession, view2.getString("play-update"));
						final RoundRobinSfx playDelete = Assets.loadSoundSet(resolverSession, view2.getString("play-delete"));
						final RoundRobinSfx playRepair = Assets.loadSoundSet(resolverSession, view2.getString("play-repair"));
						final SfxSlot playEffect = Assets.loadSound(resolverSession, view2.getString("play-effect"));
						final SfxHandle loopStatic = Assets.loadLoop(resolverSession, view2.getString("loop-static"));
						final SfxHandle loopMotion = Assets.loadLoop(resolverSession, view2.getString("loop-motion"));
						final SfxHandle loopMaking = Assets.loadLoop(resolverSession, view2.getString("loop-making"));
						// loop-making-ini, loop-making-mod and loop-making-del each fall back to
						// the shared loop-making handle when absent, so one handle can serve all
						// three.
						final SfxHandle loopMakingIni;
						if(view2.has("loop-making-ini"))
						{
							loopMakingIni = Assets.loadLoop(resolverSession, view2.getString("loop-making-ini"));
						}
						else
						{
							loopMakingIni = loopMaking;
						}
						final SfxHandle loopMakingMod;
						if(view2.has("loop-making-mod"))
						{
							loopMakingMod = Assets.loadLoop(resolverSession, view2.getString("loop-making-mod"));
						}
						else
						{
							loopMakingMod = loopMaking;
						}
						final SfxHandle loopMakingDel;
						if(view2.has("loop-making-del"))
						{
							loopMakingDel = Assets.loadLoop(resolverSession, view2.getString("loop-making-del"));
						}
						else
						{
							loopMakingDel = loopMaking;
						}
						final SfxHandle loopFiring = Assets.loadLoop(resolverSession, view2.getString("loop-firing"));
						final SfxHandle loopFixing = Assets.loadLoop(resolverSession, view2.getString("loop-fixing"));
						final SfxHandle loopTaking = Assets.loadLoop(resolverSession, view2.getString("loop-taking"));
						final SfxHandle loopGiving = Assets.loadLoop(resolverSession, view2.getString("loop-giving"));
						final SfxHandle loopCombat = Assets.loadLoop(resolverSession, view2.getString("loop-combat"));
						
						mapUnit.setSelectVoice(playSelect);
						mapUnit.setMoveVoice(playSelectGal);
						mapUnit.setAttackVoice(playTarget);
						mapUnit.setBuildVoice(playTargetGal);
						mapUnit.setRepairVoice(playLaunch);
						mapUnit.setLoadVoice(playLaunchGal);
						mapUnit.setUnloadVoice(playCancel);
						mapUnit.setDeployVoice(playCancelGal);
						mapUnit.setUndeployVoice(playCreate);
						mapUnit.setHurtVoice(playUpdate);
						mapUnit.setDeathVoice(playDelete);
						mapUnit.setIdleVoice(playRepair);
						mapUnit.padFx = playEffect;
						mapUnit.setSpawnCue(loopStatic);
						mapUnit.setDespawnCue(loopMotion);
						mapUnit.setUpgradeCue(loopMakingIni);
						mapUnit.setCaptureCue(loopMakingMod);
						mapUnit.setLossCue(loopMakingDel);
						mapUnit.setAlertCue(loopFiring);
						mapUnit.setReadyCue(loopFixing);
						mapUnit.setFireCue(loopTaking);
						mapUnit.setImpactCue(loopGiving);
						mapUnit.setAmbientCue(loopCombat);
					}
				}
			}
			
			((Completion)this.quaternary).done();
		}
		catch(final Exception e1)
		{
			((Completion)this.quaternary).fail(e1);
		}
	}

	/**
	 * Failure path, switched on the same kind values as onSuccess. Most kinds pass the exception
	 * to the callback in their slot; kinds 1, 7 and 12 log it and still produce a result, and kind
	 * 6 defers the handling.
	 */
	@Override
	public final void onError(final Exception e1)
	{
		switch(this.kind)
		{
			case 0:
			{
				// Kind 0 reports to its Completion through onError, the same call its success path
				// uses when saving fails.
				Log.error("Error loading map texts.", e1);
				((Completion)this.quaternary).onError(e1);
				return;
			}
			
			case 1:
			{
				// Kind 1 treats a failure as success: onSuccess then runs Achievements.load with
				// the same slots, so later stages still start.
				Log.error("Error loading 'empty' achievements (we continue nevertheless).", e1);
				this.onSuccess();
				return;
			}
			
			case 2:
			{
				((Callback)this.quaternary).onFailure(e1);
				return;
			}
			
			// Kind 3 keeps its callback in primary rather than quaternary.
			case 3:
			{
				((Callback)this.primary).onFailure(e1);
				return;
			}
			
			// Kind 4's callback sits in tertiary, matching the six-argument constructor at the end
			// of the class.
			case 4:
			{
				((GamesListCallback)this.tertiary).onFailure(e1);
				return;
			}
			
			case 5:
			{
				((Completion)this.quaternary).fail(e1);
				return;
			}
			
			case 6:
			{
				// Kind 6 wraps this task and the exception with code 19 in a Deferred and hands it
				// to the platform to run later, rather than reporting at once.
				final Deferred go = new Deferred(this, e1, 19);
				Platform.get().runLater(go);
				return;
			}
			
			case 7:
			{
				// Kind 7 builds stats with a null Config in place of the loaded one and delivers
				// them as the success path does: stored in primary first, then passed to the
				// consumer.
				Log.error("Error loading endeavor stats (we continue nevertheless).", e1);
				final EndeavorStats mapLanguage = new EndeavorStats(null, (FileRef)this.secondary);
				((Holder)this.primary).value = mapLanguage;
				((ValueConsumer)this.quaternary).accept(mapLanguage);
				return;
			}
			
			// Kinds 8, 9 and 10 fail the Signal in tertiary; no marker is changed on failure.
			case 8:
			{
				((Signal)this.tertiary).fail(e1);
				return;
			}
			
			case 9:
			{
				((Signal)this.tertiary).fail(e1);
				return;
			}
			
			case 10:
			{
				((Signal)this.tertiary).fail(e1);
				return;
			}
			
			// Kind 11 keeps its Signal in secondary, unlike kinds 8 to 10.
			case 11:
			{
				((Signal)this.secondary).fail(e1);
				return;
			}
			
			case 12:
			{
				// Kind 12 logs and still merges whatever digest results are present, so packs that
				// did load are delivered.
				Log.error("Error parsing bundle digests.", e1);
				this.mergeDigests();
				return;
			}
			
			// Kind 13 and any unlisted kind report to the Callback in quaternary.
			default:
			{
				((Callback)this.quaternary).onFailure(e1);
				return;
			}
		}
	}

	/**
	 * Success path; each case casts the slots to the layout its constructor set up and ends by
	 * handing a result or a signal onward.
	 */
	@Override
	public final void onSuccess()
	{
		switch(this.kind)
		{
			case 0:
			{
				// Kind 0: primary holds the text slots, secondary the target directory, tertiary
				// the file name and quaternary the Completion.
				final Completion callback = (Completion)this.quaternary;
				try
				{
					final TextBuilder etcTxt = new TextBuilder();
					// Null slots and slots with a null value are skipped. Texts are appended with
					// no separator, so a text that does not end in a line break runs into the
					// next: a followed by b gives the single line ab.
					for(int i = 0; i < ((Slot[])this.primary).length; i++)
					{
						final Holder j = ((Slot[])this.primary)[i];
						if(j != null)
						{
							final Object text = j.value;
							if(text != null)
							{
								etcTxt.append((String)text);
							}
						}
					}
					final String[] textsEOF = Strings.lines(etcTxt.toString());
					// The combined lines go to the child file named by tertiary, with the
					// Completion passed along; a throw while building or saving is logged and
					// reported to it through onError.
					MessageFormatter.writeStringsFile(((FileRef)this.secondary).child((String)this.tertiary), textsEOF, true, callback);
				}
				catch(final Exception e1)
				{
					Log.error("Error saving combined map texts.", e1);
					callback.onError(e1);
				}
				return;
			}
			
			case 1:
			{
				// Kind 1 starts the achievement load with null as its third argument; this task is
				// not passed on, so its part ends here.
				Achievements.load((ValueConsumer)this.primary, (Holder)this.tertiary, null, (Source[])this.quaternary, (FileRef)this.secondary);
				return;
			}
			
			case 2:
			{
				// Kind 2 prunes the unit list in place, then asks the room for the items of
				// visible units, continuing through a Step built from this task and code 11.
				final Holder holder = (Slot)this.primary;
				// drop removed units and, unless everything is viewable, the unknown ones
				for(int index = ((ObjectList)holder.value).size - 1; index >= 0; index--)
				{
					// Walking from the last index down keeps the remaining indexes valid after
					// each remove. A unit whose scan is active is kept even when its status is
					// unknown.
					final Unit unit = (Unit)((ObjectList)holder.value).get(index);
					if(unit.removed)
					{
						((ObjectList)holder.value).remove(index);
						continue;
					}
					if(!unit.status.known && !unit.scan.isActive())
					{
						if((JoinStage)this.secondary != JoinStage.VIEWABLE_ALL)
						{
							((ObjectList)holder.value).remove(index);
						}
					}
				}
				// Only units whose current status is visible are requested, so the id list can be
				// shorter than the pruned unit list.
				final EntryList ids = new EntryList(((ObjectList)holder.value).size);
				for(int index = 0; index < ((ObjectList)holder.value).size; index++)
				{
					final Unit unit = (Unit)((ObjectList)holder.value).get(index);
					if(unit.status.current().isVisible())
					{
						ids.add(unit.id);
					}
				}
				final Step step = new Step(this, 11);
				((RoomController)this.tertiary).requestItems(step, ids);
				return;
			}
			
			case 3:
			{
				// Kind 3: tertiary and quaternary hold the two unit lists, secondary the room and
				// primary the callback; each list is wrapped in an EntryStore for
				// RoomEntry.create.
				final ObjectList objectB_2 = (ObjectList)((Slot)this.tertiary).value;
				final ObjectList tripB_2 = (ObjectList)((Slot)this.quaternary).value;
				final RoomEntry search1 = RoomEntry.create((RoomController)this.secondary, new EntryStore(objectB_2), null, new EntryStore(tripB_2), null);
				((Callback)this.primary).onResult(search1);
				return;
			}
			
			case 4:
			{
				// Kind 4 puts the single unit from primary in a one-element list that takes the
				// first store, with the other units from secondary in the second.
				final ObjectList single = new ObjectList(1);
				single.add((Unit)((Slot)this.primary).value);
				final ObjectList others = (ObjectList)((Slot)this.secondary).value;
				final RoomEntry search1 = RoomEntry.create((RoomController)this.quaternary, new EntryStore(single), null, new EntryStore(others), null);
				((GamesListCallback)this.tertiary).onResult(search1);
				return;
			}
			
			case 5:
			{
				this.applyStyle();
				return;
			}
			
			case 6:
			{
				// Kind 6 places a purchase for the product's sku. The optional Ref in tertiary
				// supplies the extra string, or null when absent, and the outcome comes back to
				// this task through an ActionCallback with code 21.
				Log.info("Inventory.cashier.requestPurchase: running...");
				final Cashier purchases = ((Inventory)this.quaternary).cashier;
				final ActionCallback onDone = new ActionCallback(this, 21);
				final String productId = ((Product)this.secondary).sku;
				final Value item = (Ref)this.tertiary;
				purchases.requestPurchase(onDone, productId, item != null ? ((Text)item.value).string() : null);
				return;
			}
			
			case 7:
			{
				// Kind 7 reads the Config loaded into tertiary and stores the stats in primary
				// before passing them to the consumer, the same order its error path keeps.
				final EndeavorStats mapLanguage = new EndeavorStats((Config)((Holder)this.tertiary).value, (FileRef)this.secondary);
				((Holder)this.primary).value = mapLanguage;
				((ValueConsumer)this.quaternary).accept(mapLanguage);
				return;
			}
			
			case 8:
			{
				// Kinds 8 to 10 change markers only when the match's current ref equals the ref
				// this task was made for; the Signal completes either way, so a waiter is released
				// even when nothing changed.
				final Match execute = (Match)this.quaternary;
				final Ref tickCur = execute.currentRef();
				final Ref ref = (Ref)this.primary;
				if(ref.equals(tickCur))
				{
					final DateTime input = DateTime.now();
					final MarkerKey markerKey = (MarkerKey)this.secondary;
					// The new marker records the current time with every other field null or zero,
					// and is put into the match's markers under its key.
					final Marker objectN = new Marker(new MarkerSpec(markerKey, ref));
					objectN.time = input;
					objectN.note = null;
					objectN.owner = null;
					objectN.path = null;
					objectN.start = 0L;
					objectN.end = 0L;
					objectN.duration = 0L;
					execute.markers.put(markerKey, objectN);
					// The state stamp is set to Long.MIN_VALUE after each marker change, here and
					// in kinds 9 and 10.
					execute.state.stamp = Long.MIN_VALUE;
				}
				((Signal)this.tertiary).done();
				return;
			}
			
			case 9:
			{
				final Match execute = (Match)this.quaternary;
				final Ref tickCur = execute.currentRef();
				if(((Ref)this.primary).equals(tickCur))
				{
					// Kinds 9 and 10 run the same removal under the same ref check.
					execute.markers.remove((MarkerKey)this.secondary);
					execute.state.stamp = Long.MIN_VALUE;
				}
				((Signal)this.tertiary).done();
				return;
			}
			
			case 10:
			{
				final Match execute = (Match)this.quaternary;
				final Ref tickCur = execute.currentRef();
				if(((Ref)this.primary).equals(tickCur))
				{
					execute.markers.remove((MarkerKey)this.secondary);
					execute.state.stamp = Long.MIN_VALUE;
				}
				((Signal)this.tertiary).done();
				return;
			}
			
			case 11:
			{
				// Kind 11 sends a stream request with a leading byte 2 followed by the hash from
				// tertiary; the reply is routed through a ReplyDispatch with code 13 to a
				// ResultCallback on this task with code 19.
				final Connection conferences = (Client)((Registry)this.quaternary).connection;
				final FailureCallback accountModel2 = new ResultCallback(this, 19);
				final String hash = (String)this.tertiary;
				// getClass throws NullPointerException on a null connection, and it sits outside
				// the try, so that case leaves onSuccess with the exception instead of reaching
				// the failure callback.
				conferences.getClass();
				try
				{
					final RequestWriter action = conferences.beginStreamRequest();
					action.writeByte((byte)2);
					action.writeString(hash);
					action.send(new ReplyDispatch(accountModel2, 13));
				}
				catch(final Exception e3)
				{
					// A throw while opening, writing or sending goes to the same failure callback
					// the reply would use.
					accountModel2.onFailure(e3);
				}
				return;
			}
			
			case 12:
			{
				// Kind 12 merges pack digests; its error path does the same after logging.
				this.mergeDigests();
				return;
			}
			
			case 13:
			{
				// a batch of users (BaseNetworkService.fetchBatch): each id's account, found among the
				// loaded ones, with its permissions, in the ids' order
				final app.ids.EntryList ids = (app.ids.EntryList)this.primary;
				final app.ids.EntryStore accounts = (app.ids.EntryStore)((app.asset.Holder)this.secondary).value;
				// One pair per id, joining the matching account, or null when none matches or the
				// store is null, with the entry at the same index of tertiary's array, which must
				// be at least as long as the id list.
				final Pair[] pairs = new Pair[ids.buffer.size];
				for(int i = 0; i < pairs.length; i++)
				{
					app.account.Account account = null;
					// Every account is checked with no early exit, so when two accounts share a
					// key the last one wins.
					for(long j = 0; accounts != null && j < accounts.buffer.size; j++)
					{
						app.account.Account each = (app.account.Account)accounts.get(j);
						if(each != null && each.key.equals(ids.get(i)))
						{
							account = each;
						}
					}
					pairs[i] = new Pair(account, ((Object[])((app.asset.Holder)this.tertiary).value)[i]);
				}
				// the wall that asked shows them: handed on on the app's main thread
				final Callback callback = (Callback)this.quaternary;
				// postRunnable queues the lambda to run on the libGDX application thread; the
				// array built above is what the callback receives.
				com.badlogic.gdx.Gdx.app.postRunnable(() -> callback.onResult(pairs));
				return;
			}
			
			default:
			{
				// Default: pairs each ref in the IdList with the record secondary's list finds for
				// it and with tertiary's detail at the same index, then passes the array to
				// quaternary's callback.
				final IdList list = (IdList)this.primary;
				// Details are indexed in parallel with the ids, so the detail array must be at least
				// as long as the list.
				final Pair[] pairs = new Pair[list.items.size];
				for(int i = 0; i < list.items.size; i++)
				{
					pairs[i] = new Pair((RefRecord)((ObjectList)((Slot)this.secondary).value).find((Ref)list.get(i)),
							((Detail[])((Slot)this.tertiary).value)[i]);
				}
				((Callback)this.quaternary).onResult(pairs);
				return;
			}
		}
	}
	
	/**
	 * Keeps one entry per pack (its locator), replacing an earlier one when the later pack is newer.
	 */
	public void mergeDigests()
	{
		// primary holds one Holder per pack result and secondary the matching files in the same
		// order; quaternary is the loader for each entry and tertiary the callback that gets the
		// merged array.
		final Holder[] results = (Holder[])this.primary;
		final ItemList unique = new ItemList(results.length, true);
		
		for(int i = 0; i < results.length; i++)
		{
			// A result with a null value is skipped, so a failed load simply drops out of the
			// merge.
			if(results[i].value != null)
			{
				boolean isUniqueCandidate = true;
				
				// Each kept entry is compared with the candidate by owner. On a match the
				// candidate replaces it only when its context is newer, taking that entry's
				// position; either way it is not added again. With equal contexts the earlier
				// entry stays.
				for(int j = 0; j < unique.size; j++)
				{
					final game.assets.Deck p = (game.assets.Deck)results[i].value;
					// getClass makes a null pack throw NullPointerException here rather than later
					// in the owner comparison.
					p.getClass();
					final game.assets.Deck x = ((packs.PackEntry)unique.get(j)).pack;
					x.getClass();
					
					if(p.owner.equals(x.owner))
					{
						if(p.getContext().isNewerThan(x.getContext()))
						{
							unique.set(j, new packs.PackEntry((packs.PackLoader)this.quaternary, (app.vfs.VfsFile)((ObjectList)this.secondary).get(i), p));
						}
						isUniqueCandidate = false;
					}
				}
				
				// For results A and B of one owner with B newer, then C of another owner, the list
				// goes [A], then [B], then [B, C].
				if(isUniqueCandidate)
				{
					unique.add(new packs.PackEntry((packs.PackLoader)this.quaternary, (app.vfs.VfsFile)((ObjectList)this.secondary).get(i),
							(game.assets.Deck)results[i].value));
				}
			}
		}
		
		// The callback receives the kept entries in the order each owner was first seen.
		final packs.PackEntry[] uniques = (packs.PackEntry[])unique.toArray(packs.PackEntry.class);
		((Callback)this.tertiary).onResult(uniques);
	}
	
	/**
	 * The boolean only selects this overload and is not stored. The slots are rotated: p goes to
	 * quaternary, s to primary, t to secondary and q to tertiary.
	 */
	public LoadTask(Object p, Object s, Object t, Object q, int tPush, boolean tLoad)
	{
		this.kind = tPush;
		
		this.quaternary = p;
		this.primary = s;
		this.secondary = t;
		this.tertiary = q;
	}
	
	/**
	 * Kind 1 layout, matching the argument order onSuccess passes to Achievements.load: consumer,
	 * holder, sources and file, with null in the third position.
	 */
	public LoadTask(ValueConsumer p_session, Holder p_boardStoreH, Source[] s_bundleList, FileRef t_language)
	{
		this.kind = 1;
		
		this.primary = p_session;
		this.tertiary = p_boardStoreH;
		this.quaternary = s_bundleList;
		this.secondary = t_language;
	}
	
	/**
	 * Kind 7 layout: primary receives the built stats, tertiary supplies the Config value,
	 * secondary the file and quaternary the consumer, on both the success and error paths.
	 */
	public LoadTask(Holder p_languageIn, Holder p_languageOut, FileRef t_model, ValueConsumer s_session)
	{
		this.kind = 7;
		
		this.primary = p_languageIn;
		this.tertiary = p_languageOut;
		this.secondary = t_model;
		this.quaternary = s_session;
	}
	
	/**
	 * e2 and e3 are accepted but not stored. The slots are e1 as the single unit, e4 as the other
	 * units, e5 as the callback and e6 as the room, which is the layout that kind 4 in onSuccess
	 * and onError reads.
	 */
	public LoadTask(Slot e1, Slot e2, Slot e3, Slot e4, GamesListCallback e5, RoomController e6)
	{
		this.kind = 4;
		
		this.primary = e1;
		this.secondary = e4;
		this.tertiary = e5;
		this.quaternary = e6;
	}
}
