/*
 * Holds one scenario model: its key, its names and texts, and optional typed parts (build, forge,
 * movement, mount, owner, job, volume, craft, power, hit, ammo and others), many of them paired
 * with an is- or has- flag. parseAll turns a text list of ids into models and registers
 * placeholder models in the Scenario for ids it does not know yet; parseOne narrows that result to
 * at most one. validate walks the fields in a fixed order and collects messages into one
 * VectorPath: the basic fields, the position, the layout rules for 'den', 'pit' and the box, the
 * volume rules, and then the validate output of each part that is set. Identity is the key value
 * alone, which equals, hashCode and getValue all use. getLabel caches the translated names on
 * first use.
 */
package app.model5;

import app.codec.Altitude;
import app.codec.BoxLayout;
import app.codec.CardinalDirection;
import app.codec.ScriptPhase;
import app.codec.TileType;
import app.codec.Vec3i;
import app.collect.ObjectList;
import app.combat.AmmoConfig;
import app.combat.Armament;
import app.combat.CraftRecipe;
import app.combat.ForgeConfig;
import app.combat.HitProfile;
import app.combat.Job;
import app.combat.ModelSpec;
import app.combat.MountBay;
import app.combat.MovementConfig;
import app.combat.ObjectDefinition;
import app.combat.PositionSpec;
import app.combat.PowerPole;
import app.combat.RelayDef;
import app.combat.TmpSettings;
import app.combat.UnitValidator;
import app.combat.WeaponConfig;
import app.error.FatalError;
import app.ids.IntCode;
import app.objects.DispatchSerializer;
import app.parse.DefinitionParser;
import app.showcase.MessageUtil;
import app.ui13.GameBase;
import galvorio.VectorPath;
import game.Scenario;
import text.markup.StringUtils;
import util.compare.FieldMarker;

/**
 * Individual "Model" entity within "Scenario".
 */
public final class Model
	implements FieldMarker {

	public final static DispatchSerializer DEFAULT_SEED = new DispatchSerializer(19);

	/** Identifier. */
	public final IntCode key;

	/**
	 * Order value. parseAll sets it to 0 on placeholder models, and setRank replaces it.
	 */
	public int rank;

	/** Identifier. */
	public String name;

	/** Identifier (display). */
	public String displayName;

	/** Info text (display). */
	public String displayInfo;

	/** Piece identifier. */
	public PieceDef type;

	/** Info text. */
	public String info;

	/** Color tint of model. */
	public int tint;

	/** Position definition. */
	public PositionSpec position;

	/** Flag if a layout is set. */
	public boolean hasLayout;

	/** Layout definition. */
	public ModelSpec layout;

	/** Flag if of type GEN. */
	public boolean isGen;

	/** GEN definition. */
	public ObjectDefinition buildInfo;

	/** Flag if of type GEN-FORGE. */
	public boolean isGenForge;

	/** Forge data. */
	public ForgeConfig mapObject;

	/** Flag if of type MOV. */
	public boolean isMov;

	/** MOV definition. */
	public MovementConfig mountData;

	/** Flag if of type MOV-MOUNT. */
	public boolean isMovMount;

	/** Mount definition. */
	public MountBay trapData;

	/** OWN definition. */
	public UnitValidator ownerData;

	/** Flag if of type OWN. */
	public boolean isOwn;

	/** Job info of model. */
	public Job job;

	/** Flag if of type JOB. */
	public boolean isJob;

	/** VOL definition. */
	public AmmoConfig volume;

	/** Relay of model. */
	public RelayDef resource;

	/** Cached translated name. */
	public String cachedName;

	/**
	 * Flag if of type VOL. validate requires it for 'pit' layouts, forbids it for 'den' layouts,
	 * and checks it before it reads volume.hostile.
	 */
	public boolean isVol;

	/** Flag if of type VOL-CRAFT. */
	public boolean isVolCraft;

	/** VOL-CRAFT definition. */
	public CraftRecipe hitData;

	/**
	 * parseAll sets this to false on the placeholder models it creates.
	 */
	public boolean isDen;

	/**
	 * Flag if of type VOL-POWER. validate rejects it on both 'den' and 'pit' layouts.
	 */
	public boolean isVolPower;

	/** VOL-POWER definition. */
	public PowerPole amoData;

	/** Flag if of type HIT. */
	public boolean isHit;

	/** Cached translated display name. */
	public String cachedDisplayName;

	/** Hit settings of model. */
	public HitProfile hitInfo;

	/** Flag if hit settings are set. */
	public boolean hasHitInfo;

	/**
	 * Flag if of type AMO. validate rejects it on both 'den' and 'pit' layouts.
	 */
	public boolean isAmo;

	/** Ammunition data. */
	public WeaponConfig fightData;

	/** Flag if of type AMO-FIGHT. */
	public boolean isAmoFight;

	/** AMO-FIGHT definition. */
	public Armament agent;

	public boolean isBuilt;

	/**
	 * When set, validate skips the info, tint and type checks. It also validates this part on its
	 * own near the end.
	 */
	public TmpSettings flagData;

	/**
	 * setResource keeps this in step with resource: true exactly when a non-null relay was passed.
	 */
	public boolean hasResource;

	// Flags and parts that the editors, the AI and the panels read on a model; pieces made from
	// it start from these.
	public boolean active, enabled, hidden, placeable, deployable, isUnique, isWeapon;
	public boolean areaCapable, autoAdvance, blocksGrid, detachable, requiresOwner, restricted;
	public boolean seeObjects, ranged;
	/** Reach of a ranged model, in map units. */
	public int range;
	/** Number of pieces that one build of this model gives. */
	public int buildCount = 1;
	/**
	 * These parts are created with every model and cannot be swapped out, because the fields are
	 * final.
	 */
	public final ModelKind kind = new ModelKind();
	public final ModelPlacement placement = new ModelPlacement();
	public final ModelRules rules = new ModelRules();
	public final ModelOwner owner = new ModelOwner();
	/** Which actors own pieces of this model in a world. */
	public final ModelOwnership ownership = new ModelOwnership(this);
	public boolean hasLock, hasSpeed, hasOffset, hasOffsets, hasOverlay, hasRallySettings, hasSticky;
	public boolean hasGate, hasLink, hasParent, hasTemplate, isObject, hasAmounts;
	public ModelParent parent;
	public ModelSpawn spawn;
	public final ModelOrders orders = new ModelOrders();
	public ModelLock lock;
	public ModelValue speed;
	public ModelOffset offset;
	public ModelRallySettings rallySettings;
	public ModelSticky sticky;
	public ModelGate gate;
	public ModelLink link;
	public ModelTemplate template;
	public ModelObject object;
	public ModelStats stats;
	public ModelLoadout loadout;

	/**
	 * Constructor.
	 * @param key_ Identifier.
	 */
	public Model(IntCode key_) {
		super();
		// The key is fixed for the model's life. equals, hashCode and getValue read key or
		// key.value without a null check, so they need a non-null key; getLabel is the only method
		// that handles a null key.
		this.key = key_;
	}

	/**
	 * Remove "Model".
	 * @param list_ List of items.
	 * @param elem_ Item to remove.
	 * @return Items without the removed one.
	 */
	public static Model[] without(Model[] list_, Model elem_) {
		// A null array gives back null rather than an empty array.
		if(list_ == null) {
			return null;
		}
		ObjectList result = new ObjectList(list_.length, true);
		for(int i = 0; i < list_.length; i++) {
			// Matching uses equals, so every element whose key value equals elem_'s key value is
			// dropped, not only the same instance. Example: keys [3, 5, 3] without a model of key
			// 3 gives [5]. A null elem_ matches nothing. Elements of the array must be non-null,
			// because equals is called on each one.
			if(!list_[i].equals(elem_)) {
				result.add(list_[i]);
			}
		}
		Model[] resultA = new Model[result.size];
		result.toArray(resultA);
		return resultA;
	}

	/**
	 * Convert to "Model".
	 * @param worldMap_ Scenario.
	 * @param content_ Model data.
	 * @return List of items.
	 */
	public static Model[] parseAll(Scenario worldMap_, String content_) {
		// Blank input gives an empty array, never null.
		if(DefinitionParser.isBlankValue(content_)) {
			return new Model[0];
		}
		// Flattens every bracket and line layout into one comma list. Example: "[a][b]\nc" becomes
		// "[a][b],c", then "[a,b],c" once "][" is replaced, then "a,b,c" once the single brackets
		// are removed. "][" must be replaced before the single brackets are removed; otherwise
		// "[a][b]" would become "ab".
		content_ = StringUtils.replaceAll(content_, "\n", ",");
		content_ = StringUtils.replaceAll(content_, " ", "");
		content_ = StringUtils.replaceAll(content_, "][", ",");
		content_ = StringUtils.replaceAll(content_, "[", "");
		content_ = StringUtils.replaceAll(content_, "]", "");
		final String[] lineA = StringUtils.splitLiteral(content_, ",");
		final ObjectList result = new ObjectList(lineA.length, true);
		for(int i = 0; i < lineA.length; i++) {
			String lineString = lineA[i].trim();
			lineString = DefinitionParser.normalizeId(lineString);
			// Empty pieces, such as those from ",," or a trailing comma, are skipped and add
			// nothing to the result.
			if(DefinitionParser.isBlankValue(lineString)) {
				continue;
			}
			IntCode idEntry = IntCode.parse(lineString);
			// A placeholder is created only for an id the scenario lacks, and every field except
			// the key is left empty. Known ids reuse the scenario's own model, so the output holds
			// the scenario's instances. An id listed twice appears twice in the output.
			if(worldMap_.getModelById(idEntry) == null) {
				Model lineItem = new Model(idEntry);
				lineItem.isDen = false;
				lineItem.name = null;
				lineItem.displayName = null;
				lineItem.info = null;
				lineItem.displayInfo = null;
				lineItem.tint = 0;
				lineItem.type = null;
				lineItem.rank = 0;
				worldMap_.upsertModel(lineItem);
			}
			// The model is looked up again after the upsert, so the result always comes from the
			// scenario. This relies on upsertModel making the new model findable by getModelById.
			result.add(worldMap_.getModelById(idEntry));
		}
		final Model[] resultA = new Model[result.size];
		result.toArray(resultA);
		return resultA;
	}

	/**
	 * Convert a single {@link Model} entity.
	 * @param worldMap_ Game instance.
	 * @param content_ Raw file data.
	 * @return {@link Model} object.
	 * @throws FatalError If more than one element is found.
	 */
	public static Model parseOne(Scenario worldMap_, String content_)
			throws FatalError {
		final Model[] result = parseAll(worldMap_, content_);
		// Empty input gives null. Two or more ids throw, but by then parseAll has already
		// registered placeholders for any unknown ids.
		if(result.length == 0) {
			return null;
		}
		if(result.length == 1) {
			return result[0];
		}
		throw new FatalError("2+ elements encountered while parsing \""
			+ content_ + "\": " + result.length, null, 0);
	}

	/**
	 * Obtain item value of "name".
	 * @return Internal object name.
	 */
	public final String getName() {
		return this.name;
	}

	/**
	 * Obtain display name for user.
	 * @return Display name.
	 */
	public final String getDisplayName() {
		return this.displayName;
	}

	/**
	 * Obtain internal key of object.
	 * @return Internal ID.
	 */
	public final IntCode getKey() {
		return this.key;
	}

	/**
	 * Format item as a line.
	 * @param isLong_ Flag for long or short version.
	 * @return Formatted string.
	 */
	public final String formatLine(boolean isLong_) {
		// The label is wrapped in {LINE}...{/LINE} markers, followed by ": " and the info text.
		final StringBuilder result = new StringBuilder("{LINE}");
		// The long form translates displayName when it is set. Otherwise the short cached label
		// from getLabel(false) is used.
		result.append((isLong_ && (this.displayName != null)) ?
			GameBase.translate(this.displayName) :
			this.getLabel(false));
		result.append("{/LINE}: ");
		// The info text is translated on every call and is not cached. The long form prefers
		// displayInfo and falls back to info.
		result.append((isLong_ && (this.displayInfo != null)) ?
			GameBase.translate(this.displayInfo) :
			GameBase.translate(this.info));
		return result.toString();
	}

	@Override
	public final boolean equals(Object obj_) {
		// Two models are equal when their key values match, whatever their other fields hold. This
		// agrees with hashCode, which returns the same value.
		return (obj_ instanceof Model) &&
			(this.key.value == ((Model) obj_).key.value);
	}

	public final void setResource(RelayDef res_) {
		// A non-null relay gets this model as its delegate, so the relay can reach back to it.
		// Passing null clears the flag, but it does not reset the delegate of any relay set
		// before.
		this.resource = res_;
		if(res_ != null) {
			this.hasResource = true;
			res_.delegate = this;
		} else {
			this.hasResource = false;
		}
	}

	public final void setPosition(PositionSpec pos_) {
		// pos_ must not be null, because its delegate is set right away to link the position back
		// to this model.
		position = pos_;
		position.delegate = this;
	}

	@Override
	public final int hashCode() {
		return this.key.value;
	}

	public final void setType(PieceDef type_) {
		this.type = type_;
	}

	public final void setRank(int rank_) {
		this.rank = rank_;
	}

	/**
	 * Obtain label instead of name.
	 * @param isLong_ Flag if the display label is needed.
	 * @return Formatted label.
	 */
	public final String getLabel(boolean isLong_) {
		// With no name, the label falls back to the key value as a decimal string, or to "n/a"
		// when the key is null too. Nothing is cached in this case.
		if(this.name == null) {
			if(this.key != null) {
				return "" + this.key.value;
			}
			return "n/a";
		}
		// Both caches are filled together on the first call that has a name. If displayName is
		// null, the long label equals the short one. Example: name "x" with no displayName sets
		// both caches to the translation of "x". Later changes to name or displayName do not show
		// up here while cachedName stays set.
		if(this.cachedName == null) {
			this.cachedName = GameBase.translate(this.name);
			this.cachedDisplayName = (this.displayName != null) ?
				GameBase.translate(this.displayName) : this.cachedName;
		}
		if(isLong_) {
			return this.cachedDisplayName;
		}
		return this.cachedName;
	}

	/**
	 * Check if content is valid.
	 * @param worldMap_ Game instance.
	 * @return Errors.
	 */
	public final VectorPath validate(Scenario worldMap_) {
		final VectorPath result = new VectorPath('\0', 2);
		// Messages are added in the order of the checks, so the output lists the basic fields
		// first and the parts last.
		if(this.name == null) {
			result.addFormatted(
				"Model \"{0}\": 'name' cannot be null.", this);
		}
		// The info, tint and type checks apply only to a model that has a position whose eff is
		// false and that has no flagData.
		if((this.position != null) && !this.position.eff
				 && (this.flagData == null)) {
			if(this.info == null) {
				result.addFormatted(
					"Model \"{0}\": 'info' cannot be null.", this);
			}
			// The top byte of the tint must be fully set. Example: 0xff00ff00 passes, and
			// 0x80ffffff is reported.
			if((this.tint & 0xff000000) != 0xff000000) {
				result.addFormatted(
					"Model \"{0}\": 'tint' cannot be transparent.", this);
			}
			// A missing type is reported only when the build part demands a build on the map.
			if((this.type == null)
				 && (this.buildInfo != null)
				 && this.buildInfo.requiresBuild) {
				result.addFormatted(
					"Model \"{0}\": 'type' cannot be null if buildable on"
					+ " map.", this);
			}
		}
		// A missing position is logged here. Otherwise the position's own messages are added to
		// the result.
		if(this.position == null) {
			MessageUtil.logConcat(this, "/POS: cannot be null.", result, null);
		} else {
			final VectorPath scalarDest = this.position.validate(worldMap_);
			result.addPath(scalarDest);
		}
		if(this.layout != null) {
			// Every layout message goes into this separate path, which is added to the result in
			// one step after the layout checks.
			final VectorPath grid = new VectorPath('\0', 2);
			// Besides checking, validate recomputes layout.ready here: it becomes true as soon as
			// any listed model is GEN with an enabled build part, the same test as isBuildable.
			layout.ready = false;
			for(int i = 0; i < layout.models.list.size; i++) {
				Model obsCompare = (Model) layout.models.list.get(i);
				if((obsCompare != null) && obsCompare.isGen
						&& obsCompare.buildInfo.enabled) {
					layout.ready = true;
					break;
				}
			}
			// MOV is rejected for any layout. A 'den' that is also MOV gets this message and the
			// 'den' one below.
			if(this.isMov) {
				MessageUtil.logFormattedWith(new StringBuilder(),
					this, "/LAY: cannot be of type MOV.", grid,
					null);
			}
			// enabled marks the layout as a 'den' in the messages. A 'den' excludes every typed
			// part checked in this branch.
			if(this.layout.enabled) {
				if(this.position.alt == Altitude.AIR) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this,
						"/LAY: default altitude 'alt' cannot be in the air for"
						+ " 'den'.", grid, null);
				}
				if(this.position.dirAlter
					 || this.position.angAlter) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this,
						"/LAY: POS.'dirAlter' and POS.'angAlter' need to be"
						+ " false for 'den'.", grid, null);
				}
				if(this.isVol) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this,
						"/LAY: 'den' cannot be of type VOL.", grid, null);
				}
				if(this.isGen) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this,
						"/LAY: 'den' cannot be of type GEN.", grid, null);
				}
				if(this.isGenForge) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this,
						"/LAY: 'den' cannot be of type GEN-FORGE.", grid,
						null);
				}
				if(this.isMov) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this,
						"/LAY: 'den' cannot be of type MOV.", grid, null);
				}
				if(this.isMovMount) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this,
						"/LAY: 'den' cannot be of type MOV-MOUNT.", grid,
						null);
				}
				if(this.isOwn) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this,
						"/LAY: 'den' cannot be of type OWN.", grid, null);
				}
				if(this.isJob) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this, "/LAY: 'den' cannot be of type"
							+ " JOB.", grid, null);
				}
				if(this.isVolCraft) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this,
						"/LAY: 'den' cannot be of type VOL-CRAFT.", grid,
						null);
				}
				if(this.isVolPower) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this,
						"/LAY: 'den' cannot be of type VOL-POWER.", grid, null);
				}
				if(this.isHit) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this,
						"/LAY: 'den' cannot be of type HIT.", grid, null);
				}
				if(this.isAmo) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this,
						"/LAY: 'den' cannot be of type AMO.", grid, null);
				}
				if(this.isAmoFight) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this, "/LAY: 'den' cannot be of type"
							+ " AMO-FIGHT.", grid, null);
				}
			} else {
				// denCover is allowed only on a 'den' layout.
				if(this.layout.denCover) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this,
						"/LAY: 'denCover' cannot be true for non-'den'.", grid,
						null);
				}
			}
			// A layout cannot be both 'pit' and 'den'.
			if(this.layout.pit && this.layout.enabled) {
				MessageUtil.logFormattedWith(new StringBuilder(),
					this,
					"/LAY: 'pit' and 'den' cannot be true at the same time.",
					grid, null);
			}
			// A 'pit' shares the altitude and direction limits of a 'den', but unlike a 'den' it
			// requires VOL.
			if(this.layout.pit) {
				if(this.position.alt == Altitude.AIR) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this,
						"/LAY: default altitude 'alt' cannot be in the air for"
						+ " 'pit'.", grid, null);
				}
				if(this.position.dirAlter
					 || this.position.angAlter) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this,
						"/LAY: POS.'dirAlter' and POS.'angAlter' need to be"
						+ " false for 'pit'.", grid, null);
				}
				if(!this.isVol) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this,
						"/LAY: 'pit' type requires VOL.", grid,
						null);
				}
				if(this.isGenForge) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this,
						"/LAY: 'pit' cannot be of type GEN-FORGE.", grid,
						null);
				}
				if(this.isMov) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this,
						"/LAY: 'pit' cannot be of type MOV.", grid, null);
				}
				if(this.isMovMount) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this,
						"/LAY: 'pit' cannot be of type MOV-MOUNT.", grid,
						null);
				}
				if(this.isJob) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this,
						"/LAY: 'pit' cannot be of type JOB.", grid, null);
				}
				if(this.isVolCraft) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this,
						"/LAY: 'pit' cannot be of type VOL-CRAFT.", grid,
						null);
				}
				if(this.isVolPower) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this,
						"/LAY: 'pit' cannot be of type VOL-POWER.", grid, null);
				}
				if(this.isHit) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this, "/LAY: 'pit' cannot be of type"
						+ " HIT.", grid, null);
				}
				if(this.isAmo) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this, "/LAY: 'pit' cannot be of type"
						+ " AMO.", grid, null);
				}
				if(this.isAmoFight) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this,
						"/LAY: 'pit' cannot be of type AMO-FIGHT.", grid,
						null);
				}
			}
			// The box checks below run only when the layout has a box.
			if(this.layout.kind != null) {
				if(this.layout.enabled && !this.layout.isSingleTile()) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this,
						"/LAY: 'box' needs to be 1x1 for 'den'.", grid, null);
				}
				if(this.layout.enabled && !this.layout.kind.hasGate) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this,
						"/LAY: 'box' needs to be set to 'open' for 'den'!",
						grid, null);
				}
				// For a 'den', the box's north offsets must both equal Vec3i.halfScale, which is
				// the (0.5, 0.5) named in the message.
				if(this.layout.enabled
					&& ((this.layout.kind.getOffsetX(CardinalDirection.N)
						!= Vec3i.halfScale)
					|| (this.layout.kind.getOffsetY(CardinalDirection.N)
						!= Vec3i.halfScale))) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this,
						"/LAY: 'box' needs to be have coordinates (0.5, 0.5)"
						+ " for 'den'!", grid, null);
				}
				if(this.layout.pit && !this.layout.isSingleTile()) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this,
						"/LAY: 'box' needs to be 1x1 for 'pit'.", grid, null);
				}
				if(this.layout.pit && !this.layout.kind.hasGate) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this,
						"/LAY: 'box' needs to be set to 'open' for 'pit'!",
						grid, null);
				}
				if(this.layout.pit
					&& ((this.layout.kind.getOffsetX(CardinalDirection.N)
						!= Vec3i.halfScale)
					|| (this.layout.kind.getOffsetY(CardinalDirection.N)
						!= Vec3i.halfScale))) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this,
						"/LAY: 'box' needs to be have coordinates (0.5, 0.5)"
						+ " for 'pit'!", grid, null);
				}
				// hasWater stands for Box.BLOC elements in these messages.
				if(this.layout.kind.hasWater && this.isGen) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this,
						"/LAY: 'box' with Box.BLOC type elements cannot be"
						+ " built via GEN (sectors wrong otherwise).", grid,
						null);
				}
				if(this.layout.kind.hasWater && (this.isVol)
					&& this.volume.hostile) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this,
						"/LAY: 'box' with Box.BLOC type elements cannot have"
						+ " VOL.'volErase' set (sectors wrong otherwise).",
						grid, null);
				}
				// A BLOC box with HIT is accepted only if the hit part is armor-immune, or if its
				// end part exists, is HIT and is armor-immune. Any other combination is reported.
				if(this.layout.kind.hasWater && (this.isHit)
					&& !this.hitInfo.armorImmune
					&& ((!this.hitInfo.hasEndAlter())
						|| (!this.hitInfo.endAlter.isHit)
						|| (!this.hitInfo.endAlter.hitInfo
						.armorImmune))) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this,
						"/LAY: 'box' has Box.BLOC but also HIT /w destructible"
						+ " padding.", grid, null);
				}
				if(this.layout.kind.hasWater
					&& (this.layout.kind.hasDestructible
						|| this.layout.kind.hasMine)) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this,
						"/LAY: 'box' cannot have Box.BLOC and Box.WALL/GATE"
						+ " mixed.", grid, null);
				}
				// A box with WALL or GATE elements needs HIT.
				if((this.layout.kind.hasDestructible || this.layout.kind.hasMine)
					 && !this.isHit) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this,
						"/LAY: 'box' has Box.WALL/GATE but no HIT.", grid,
						null);
				}
				// A box with MINE elements needs JOB with an act taker. job is read only when
				// isJob holds.
				if(this.layout.kind.hasFast && (!this.isJob
					 || !this.job.hasActTaker())) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this,
						"/LAY: 'box' has Box.MINE but not of type"
						+ " JOB.'actTaker'.", grid, null);
				}
				// Tiles are stored row by row: row r, column c sits at r * width + c.
				BoxLayout obs = this.layout.kind;
				// Every edge of the box needs at least one non-NONE tile
				check: {
					// The nested loops test the left column, the right column, the top row and the
					// bottom row in turn. Only a non-NONE tile on all four edges reaches "break
					// check", which skips the message. Every other exit (an edge loop that runs
					// out, or any "break BITS") falls through to the message.
					BITS: for(int i = 0; i < obs.height; i++) {
						if(obs.tiles[i * obs.width] == TileType.NONE) {
							continue;
						}
						for(int j = 0; j < obs.height; j++) {
							if(obs.tiles[j * obs.width + (obs.width - 1)]
								 != TileType.NONE) {
								for(int k = 0; k < obs.width; k++) {
									if(obs.tiles[k] != TileType.NONE) {
										for(int l = 0; l < obs.width; l++) {
											if(obs.tiles[(obs.height - 1) * obs
												.width + l] != TileType.NONE) {
												break check;
											}
										}
										break BITS;
									}
								}
								break BITS;
							}
						}
						break BITS;
					}
					MessageUtil.logFormattedWith(
						new StringBuilder(), this, "/LAY: 'box'"
							+ " has 1+ edges with Box.NONE type only (bogus and"
							+ " needs to be removed).", grid, null);
				}
				// The size range is checked after the edge scan, which already indexes tiles by
				// width and height. Example: a width of 9 or 0 is reported.
				if((this.layout.kind.width < 1) || (this.layout.kind.width > 8)) {
					MessageUtil.logFormattedWith(
						new StringBuilder(), this, "/LAY: 'box'"
							+ " width needs to be between 1 and 8.", grid, null);
				}
				if((this.layout.kind.height < 1) || (this.layout.kind.height > 8)) {
					MessageUtil.logFormattedWith(
						new StringBuilder(), this, "/LAY: 'box'"
							+ " height needs to be between 1 and 8.", grid,
						null);
				}
				// mode holds the allowed rotations. When it is null, its count and direction
				// checks are skipped.
				if(this.layout.mode == null) {
					MessageUtil.logFormattedWith(
						new StringBuilder(), this,
						"/LAY: 'boxRange' cannot be null.", grid, null);
				} else {
					if(this.layout.mode.size() <= 0) {
						MessageUtil.logFormattedWith(
							new StringBuilder(), this,
							"/LAY: 'boxRange' count needs to be larger than"
								+ " 0.", grid, null);
					}
					// A 'den' (and likewise a 'pit') must have exactly one rotation, and it must
					// be N.
					if(this.layout.enabled && ((this.layout.mode.size() != 1) ||
							(this.layout.mode
								.getDirection(0) != CardinalDirection.N))) {
						MessageUtil.logFormattedWith(
							new StringBuilder(), this,
							"/LAY: 'boxRange' needs to be 'N' for 'den'.", grid,
							null);
					}
					if(this.layout.pit && ((this.layout.mode.size() != 1)
						 || (this.layout.mode
						.getDirection(0) != CardinalDirection.N))) {
						MessageUtil.logFormattedWith(
							new StringBuilder(), this,
							"/LAY: 'boxRange' needs to be 'N' for 'pit'.", grid,
							null);
					}
				}
				// Each box model must itself have a 'pit' layout. For a JOB model, it must also be
				// listed among the job's dig models. Null entries are reported and skipped.
				for(int i = 0; i < this.layout.models.list.size; i++) {
					Model boxCompare = (Model) layout.models.list.get(i);
					if(boxCompare == null) {
						MessageUtil.logFormattedWith(
							new StringBuilder(), this,
							"/LAY: 'boxModel' is null.", grid, null);
						continue;
					}
					// The layout of boxCompare is read only when it has one.
					if(!boxCompare.hasLayout || (!boxCompare.layout.pit)) {
						grid.addFormatted(MessageUtil
							.concatFour(new StringBuilder(), this,
							"/LAY: 'boxModel' \"", boxCompare,
							"\" not of type PIT."), null);
					}
					if(this.isJob
						 && !this.job.containsDigModel(boxCompare)) {
						grid.addFormatted(MessageUtil
							.concatFour(new StringBuilder(), this,
							"/LAY: 'boxModel' \"", boxCompare,
							"\" not found as 'digModel' in JOB."), null);
					}
				}
				// With POS.'lax' set, the layout can be neither 'den' nor 'pit', and its box must
				// be open.
				if((this.position != null) && this.position.lax && this.layout.enabled) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this,
						"/LAY: 'den' needs to be false if POS.'lax' is set to"
						+ " true.", grid, null);
				}
				if((this.position != null) && this.position.lax && this.layout.pit) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this,
						"/LAY: 'pit' needs to be false if POS.'lax' is set to"
						+ " true.", grid, null);
				}
				if((this.position != null) && this.position.lax
					 && !this.layout.kind.hasGate) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this,
						"/LAY: if we are non-OPEN, then POS.'lax' needs to be"
						+ " false.", grid, null);
				}
				// lckReach is allowed only on MOV-MOUNT models.
				if(this.layout.lckReach && !this.isMovMount) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this,
						"/LAY: 'lckReach' can only be true for MOV-MOUNT.", grid,
						null);
				}
				// modCliff excludes both 'den' and 'pit', and it requires a 1x1 box.
				if(this.layout.modCliff && this.layout.enabled) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this,
						"/LAY: 'den' needs to be false if 'modCliff' is set to"
						+ " true.", grid, null);
				}
				if(this.layout.modCliff && this.layout.pit) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this,
						"/LAY: 'pit' needs to be false if 'modCliff' is set to"
						+ " true.", grid, null);
				}
				if(this.layout.modCliff && !this.layout.isSingleTile()) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this,
						"/LAY: 'box' width and heights needs to be 1x1 if"
						+ " 'modCliff' is set to true.", grid, null);
				}
				// A missing mode is already reported above, so this check only runs when mode is
				// set.
				if(this.layout.modCliff && (this.layout.mode != null)
					&& ((this.layout.mode.size() != 2) ||
						(!this.layout.mode.contains(CardinalDirection.N))
						|| (!this.layout.mode.contains(CardinalDirection.S)))) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this,
						"/LAY: rotation has to be set to 'NS' if 'modCliff' is"
						+ " set to true.", grid, null);
				}
			} else {
				// Without a box, only this message is logged; the other layout checks continue
				// below.
				MessageUtil.logFormattedWith(new StringBuilder(),
					this, "/LAY: 'box' cannot be null.", grid,
					null);
			}
			// ref needs exactly one entry per ScriptPhase value.
			if(this.layout.pathIds == null) {
				MessageUtil.logFormattedWith(new StringBuilder(),
					this, "/LAY: 'ref' cannot be null.", grid,
					null);
			} else {
				if(this.layout.pathIds.length != ScriptPhase.VALUES.length) {
					MessageUtil.logFormatted(new StringBuilder()
						.append(this)
						.append("/LAY: 'ref' array needs to have length "),
						ScriptPhase.VALUES.length, ".", grid, null);
				}
			}
			// A null hatch entry is reported and skipped. Each other entry validates itself with
			// this model's "/LAY" prefix.
			if(this.layout.hatches != null) {
				String header = this + "/LAY";
				for(int i = 0; i < this.layout.hatches.length; i++) {
					HatchEntry entryScan = layout.hatches[i];
					if(entryScan == null) {
						grid.addFormatted(
							header + ": 'addPlace' list contains a 'null'"
							+ " entry.", layout);
						continue;
					}
					final VectorPath iRes = entryScan
						.validate(header);
					grid.addPath(iRes);
				}
			} else {
				// A null hatch list is reported with the layout as the message argument.
				grid.addFormatted(
					"Arena/Turf \"{0}\": 'addPlace' cannot be 'null'.",
					layout);
			}
			// Null entries in the item list are reported. The entries are not validated further.
			if(this.layout.items != null) {
				final String header = this + "/LAY:";
				for(int i = 0; i < this.layout.items.size; i++) {
					if(this.layout.items.get(i) == null) {
						grid.addFormatted(
							header + " 'delPlace' list contains a 'null'"
							+ " entry.", layout);
					}
				}
			} else {
				grid.addFormatted(
					this + "/LAY: 'delPlace' cannot be 'null'.",
					layout);
			}
			// The layout messages join the result only after all layout checks, so they appear
			// together.
			result.addPath(grid);
		}
		// Each optional part that is set validates itself against the scenario, and its messages
		// are added in this fixed order.
		if(this.buildInfo != null) {
			final VectorPath cpu = buildInfo
				.validate(worldMap_);
			result.addPath(cpu);
		}
		if(this.mapObject != null) {
			final VectorPath cpu = mapObject.validate(worldMap_);
			result.addPath(cpu);
		}
		if(this.mountData != null) {
			final VectorPath cpu = mountData.validate(worldMap_);
			result.addPath(cpu);
		}
		if(this.trapData != null) {
			final VectorPath cpu = trapData.validate(worldMap_);
			result.addPath(cpu);
		}
		if(this.ownerData != null) {
			final VectorPath cpu = ownerData.validate(worldMap_);
			result.addPath(cpu);
		}
		if(this.job != null) {
			final VectorPath cpu = job.validate(worldMap_);
			result.addPath(cpu);
		}
		// Volume messages are gathered in their own path and added as one block at the end.
		if(this.volume != null) {
			final VectorPath grid = new VectorPath('\0', 2);
			if(this.volume.type == null) {
				MessageUtil.logFormattedWith(new StringBuilder(),
					this, "/VOL: item 'val' cannot be null.",
					grid, null);
			} else {
				if(this.volume.type.target == null) {
					MessageUtil.logFormattedWith(new StringBuilder(),
						this, "/VOL: item 'val'.'mat' cannot be"
							+ " null.", grid, null);
				} else {
					// A material with a non-zero loss requires the model to be OWN.
					if((this.volume.type.target.loss != 0)
						 && (!this.isOwn)) {
						MessageUtil.logFormattedWith(new StringBuilder(),
							this, "/VOL: item 'val'.'mat' needs"
								+ " OWN if we have loss specified.", grid, null);
					}
					if(!this.volume.type.target.grid) {
						MessageUtil.logFormattedWith(new StringBuilder(),
							this, "/VOL: item 'val'.'mat' not of"
								+ " type grid.", grid, null);
					}
					if((this.volume.type.amount < 0)
						 || this.volume.type.amount > Integer.MAX_VALUE) {
						MessageUtil.logFormattedWith(new StringBuilder(),
							this, "/VOL: 'val'.'matLimit' needs to"
								+ " be between 0 and 2147483647.", grid, null);
					}
					if((this.volume.type.limit < 0)
						 || this.volume.type.limit > Integer.MAX_VALUE) {
						MessageUtil.logFormattedWith(new StringBuilder(),
							this, "/VOL: 'val'.'matSetup' needs to"
								+ " be between 0 and 2147483647.", grid, null);
					}
					// The setup amount cannot exceed the limit. Example: amount 100 with limit 150
					// is reported.
					if(this.volume.type.limit > this.volume.type.amount) {
						MessageUtil.logFormattedWith(new StringBuilder(),
							this, "/VOL: 'val'.'matSetup' cannot"
								+ " be bigger than 'val'.'matLimit'.", grid, null);
					}
				}
			}
			if(this.volume.targets == null) {
				MessageUtil.logFormattedWith(new StringBuilder(),
					this, "/VOL: 'digAgent' cannot be null.", grid,
					null);
			} else {
				// Stand limits are validated only when present. Stand limits with an empty agent
				// list are also reported.
				if(this.volume.limits != null) {
					final VectorPath inputX = this.volume.limits
						.validate(this, "VOL");
					grid.addPath(inputX);
					if(this.volume.targets.list.size <= 0) {
						MessageUtil.logFormattedWith(new StringBuilder(),
							this, "/VOL: 'digStand' defined"
							+ " without any agents.", grid, null);
					}
				}
				// Having at least one dig agent constrains the position altitude and rules out a
				// BLOC box.
				if(this.volume.targets.list.size >= 1) {
					if(this.position.alt != Altitude.LVL) {
						MessageUtil.logFormattedWith(new StringBuilder(),
							this, "/VOL: minable resources with"
							+ " 'digAgent' cannot only have POS.'alt' with Alt.LEVEL.",
							grid, null);
					}
					if(this.hasLayout
						 && this.layout.kind.hasWater) {
						MessageUtil.logFormattedWith(new StringBuilder(),
							this, "/VOL: minable resources with"
								+ " 'digAgent' cannot be a block (needs to be"
							+ " destructible).", grid, null);
					}
				}
				// Every dig agent must be a JOB model with an act taker. job is read only when
				// isJob holds.
				for(int i = 0; i < this.volume.targets.list.size; i++) {
					Model digm = (Model) this.volume.targets.list.get(i);
					if((!digm.isJob) || (!digm.job.hasActTaker())) {
						grid.addFormatted(MessageUtil.concatFour(
							new StringBuilder(), this,
							"/VOL: 'digAgent' \"", digm, "\" is not of type"
							+ " JOB.'actTaker'."), null);
					}
				}
			}
			result.addPath(grid);
		}
		if(this.hitData != null) {
			final VectorPath cpu = this.hitData
				.validate(worldMap_);
			result.addPath(cpu);
		}
		if(this.amoData != null) {
			final VectorPath cpu = this.amoData.validate(worldMap_);
			result.addPath(cpu);
		}
		if(this.hitInfo != null) {
			final VectorPath cpu = this.hitInfo.validate(worldMap_);
			result.addPath(cpu);
		}
		if(this.fightData != null) {
			final VectorPath cpu = this.fightData.validate(worldMap_);
			result.addPath(cpu);
		}
		if(this.agent != null) {
			final VectorPath cpu = this.agent.validate(worldMap_);
			result.addPath(cpu);
		}
		if(this.flagData != null) {
			final VectorPath cpu = this.flagData.validate(worldMap_);
			result.addPath(cpu);
		}
		if(this.resource != null) {
			final VectorPath cpu = this.resource.validate(worldMap_);
			result.addPath(cpu);
		}
		// An empty path means no problems were found. No check throws for a rule it reports.
		return result;
	}

	/**
	 * A model whose OWN part is indestructible cannot be lost.
	 */
	public final boolean isSafe() {
		// ownerData is read only when isOwn holds, so a model without OWN is never safe.
		return this.isOwn && this.ownerData.indestructible;
	}

	/**
	 * A model whose OWN part is broken counts as dead.
	 */
	public final boolean isDead() {
		// ownerData is read only when isOwn holds, so a model without OWN is never dead.
		return this.isOwn && this.ownerData.isBroken();
	}

	/**
	 * Buildable: GEN with an enabled build definition, as validate counts a layout ready.
	 */
	public final boolean isBuildable() {
		// buildInfo is read only when isGen holds. This is the same test validate uses to set
		// layout.ready.
		return this.isGen && this.buildInfo.enabled;
	}

	@Override
	public final String toString() {
		// Uses the short label, so a model without a name prints its key value or "n/a".
		// validate's messages rely on this through "{0}" and string concatenation.
		return this.getLabel(false);
	}

	/*
	 * (non-Javadoc)
	 * @see util.compare.FieldMarker#getValue()
	 */
	@Override
	public final Object getValue() {
		// Returns the key, which is the same identity that equals and hashCode use.
		return this.key;
	}

}
