/*
 * Holds the owner settings of one model and checks them against that model. create fills every
 * configurable field from its arguments and sets the derived fields useDrain, hubMinor and
 * houseCount to false or zero; validate later recomputes those three from the owning Model.
 * validate then runs each rule in turn and appends one message per failed rule to a VectorPath
 * report, together with the reports of every Notice it renders. validate and isHubCandidate both
 * cast delegate to Model, so the owning Model has to be attached as delegate before either is
 * called. The accessors only read fields, except isHubCandidate, which combines the model's own
 * flags with capMulti and capAgent.
 */
package app.combat;

import app.behavior.ForwardingHandle;
import app.codec.Altitude;
import app.codec.Movement;
import app.codec.Notice;
import app.codec.Order;
import app.codec.TypeCodec;
import app.collect.ObjectSet;
import app.model5.Model;
import galvorio.VectorPath;
import game.Scenario;

/**
 * Owner settings of a Model (its ownerData, and the validator of its pieces): how far the model's
 * pieces detect others by day, by night and through cloak, who may capture them, whether they are a
 * hub, the houses they give, and the notices that run when they detonate (tnt), are bombed (bmb),
 * are captured or cloak. delegate is the owning Model. TypeCodec kind 19 (DEFAULT_CONFIG) reads and
 * writes the settings.
 */
public final class UnitValidator extends ForwardingHandle {
  public static final TypeCodec DEFAULT_CONFIG = new TypeCodec(19);

  /** Whether the object editor offers its pieces the commando toggle; the codec has no field for it. */
  public boolean canBeCommando;
  /** Whether the object editor offers its pieces the must-survive toggle. */
  public boolean canMustSurvive;
  /** Whether its pieces belong to a center, so the object editor offers the center menu. */
  public boolean hasCenter;
  public boolean bmb;
  /**
   * The models allowed to capture pieces of this model; validate reports a null set, entries that
   * are not MOV models or do not list this model in their capture index, and entries that appear
   * more than once.
   */
  public ObjectSet capAgent;
  public boolean capMulti;
  public boolean capReset;
  public boolean nonOwner;
  public boolean bmbErase;
  public boolean effectOnly;
  public Notice[] bmbReacts;
  /**
   * validate accepts 0, or 1 to 16, and also requires detNight to be no larger than this value.
   */
  public int det;
  public boolean useMajor;
  /**
   * create copies det into this field, because it takes no separate night range, so a freshly
   * created validator always has detNight equal to det.
   */
  public int detNight;
  /**
   * Derived, not configured: create sets it to false and validate overwrites it from the owning
   * model on every run.
   */
  public boolean useDrain;
  /**
   * validate requires this to be no larger than detNight, so the ranges form a chain, detCloak <=
   * detNight <= det.
   */
  public int detCloak;
  public boolean fogCloak;
  public boolean hub;
  public boolean ragSpawn;
  public boolean ragCrate;
  /**
   * Derived: validate recomputes it from hub and the owning model, so any value set beforehand is
   * replaced.
   */
  public boolean hubMinor;
  public boolean actSpawn;
  public boolean tntErase;
  public boolean colGroup;
  public boolean actGroup;
  public Notice[] subReact;
  public Notice[] addReact;
  public boolean ragMover;
  /**
   * validate accepts 0 to 256 inclusive.
   */
  public int bedHouse;
  public boolean useHouse;
  /**
   * Derived: validate sets it to this model's own house use plus that of each owned trap on a
   * MOV-MOUNT model.
   */
  public int houseCount;
  /**
   * validate accepts 0 to 1000000 and compares it with the VOL amount when the model has VOL.
   */
  public int bmbReactUsage;
  /**
   * validate accepts 0 to 1000000.
   */
  public int bmbReactPower;
  public Notice[] subCloak;
  public Notice[] addCloak;
  public Notice[] tntReacts;
  /**
   * validate accepts 0 to 1000000 and requires it not to exceed the model's VOL amount.
   */
  public int tntReactUsage;
  /**
   * validate accepts 0, or -120 to 60, and a non-zero value only together with tnt.
   */
  public int tntReactDelay;
  /**
   * validate accepts 0, or 1 to 6; a non-zero timer requires both tntReactTotal and tntReactModel,
   * and a zero timer requires neither.
   */
  public int tntReactTimer;
  /**
   * validate accepts 0 to 10, and a non-zero value only when tntReactTimer is non-zero.
   */
  public int tntReactTotal;
  public Model bmbReactModel;
  public boolean tnt;
  public Model tntReactModel;
  public int bmbReactRange;

  /** True while pieces of the model may not be deployed. */
  public boolean blocked;
  /** A piece of the model is manned (a crewed turret or bunker). */
  public boolean manned;
  /** A piece of the model stands guard. */
  public boolean sentry;
  /** Damage the model's pieces have taken; 0 when whole. */
  public int damage;
  public boolean broken;
  /** Pieces of the model count as own load in a bay (MountBay.hasOwnLoad). */
  public boolean enabled;
  /** Pieces of the model are not removed by area effects. */
  public boolean indestructible;
  public boolean crafter;
  public boolean support;
  public int rank;
  public int skill;

  /** True when the model's pieces are broken down. */
  public final boolean isBroken() {
    return broken;
  }

  /** True when the model crafts for its owner. */
  public final boolean isCrafter() {
    return crafter;
  }

  /** True when the model supports its owner's other pieces. */
  public final boolean isSupport() {
    return support;
  }

  public final int getRank() {
    return rank;
  }

  public final int getSkill() {
    return skill;
  }

  public final boolean isActSpawn() {
    return actSpawn;
  }

  public final boolean hasBmb() {
    return bmb;
  }

  public final boolean isCapMulti() {
    return capMulti;
  }

  /**
   * True only when the model has no lax position, is GEN, its build info allows replacement and
   * sets capToRemoved, capMulti is off and the capAgent set is empty; capAgent must be non-null
   * here, since isNotEmpty is called on it unchecked.
   */
  public final boolean isHubCandidate() {
    Model model = (Model) delegate;
    return !model.position.lax
        && model.isGen
        && !model.buildInfo.disableReplace
        && model.buildInfo.capToRemoved
        && !capMulti
        && !capAgent.isNotEmpty();
  }

  public final boolean isRagCrate() {
    return ragCrate;
  }

  public final boolean isRagMover() {
    return ragMover;
  }

  /**
   * Returns the collected messages, one per failed rule plus the appended reports of rendered
   * notices; an empty report means every rule passed. The three derived fields are written before
   * any check runs.
   */
  public final VectorPath validate(Scenario scenario) {
    VectorPath report = VectorPath.createEmpty();
    // Derived flags are recomputed from the owning model on every validation.
    if (((Model) delegate).isBuilt) {
      useDrain = false;
    } else if (((Model) delegate).position.isEff()) {
      useDrain = false;
    } else if (((Model) delegate).position.hasTag()) {
      useDrain = false;
    } else if (((Model) delegate).isMov && ((Model) delegate).mountData.hasGig()) {
      useDrain = false;
    } else if (((Model) delegate).isHit && !((Model) delegate).hitInfo.hasEndAlter()) {
      useDrain = !capMulti && !nonOwner;
    } else {
      useDrain = false;
    }

    // Reads actSpawn, ragSpawn and ragCrate through the model's ownerData rather than through this
    // object's own fields.
    hubMinor =
        !hub
            && !((Model) delegate).position.isEff()
            && !((Model) delegate).position.hasTag()
            && !((Model) delegate).isMov
            && !((Model) delegate).ownerData.actSpawn
            && !((Model) delegate).ownerData.ragSpawn
            && !((Model) delegate).ownerData.ragCrate;
    // Own house usage plus that of every trap that is owned.
    houseCount = useHouse ? 1 : 0;
    // Example: useHouse true on a MOV-MOUNT model with three traps, two of them owned and one of
    // those with useHouse, gives houseCount 1 + 1 = 2.
    if (((Model) delegate).isMovMount) {
      for (int trapIdx = 0; trapIdx < ((Model) delegate).trapData.size(); trapIdx++) {
        Model trap = ((Model) delegate).trapData.getMntPlace(trapIdx);
        if (trap.isOwn) {
          houseCount += trap.ownerData.useHouse ? 1 : 0;
        }
      }
    }
    // 0 means no detection and passes; any other value outside 1..16, such as 17 or -1, is
    // reported.
    if (det != 0 && (det < 1 || det > 16)) {
      report.addText(delegate + "/OWN: 'det' needs to be 0 or between 1 and 16.");
    }
    // A MOV model with a gig may use det only when the gig is NUKE or PATH; the same rule is
    // repeated below for detNight and detCloak.
    if (det != 0
        && ((Model) delegate).isMov
        && ((Model) delegate).mountData.hasGig()
        && ((Model) delegate).mountData.getGig() != Movement.NUKE
        && ((Model) delegate).mountData.getGig() != Movement.PATH) {
      report.addText(
          delegate
              + "/OWN: 'det' cannot be used for MOV /w GIG unless GIG.NUKE/PATH.");
    }
    if (det != 0 && ((Model) delegate).position.isEff()) {
      report.addText(delegate + "/OWN: 'det' cannot be used for EFF.");
    }
    if (detNight != 0 && (detNight < 1 || detNight > 16)) {
      report.addText(
          delegate + "/OWN: 'detNight' needs to be 0 or between 1 and 16.");
    }
    if (detNight != 0
        && ((Model) delegate).isMov
        && ((Model) delegate).mountData.hasGig()
        && ((Model) delegate).mountData.getGig() != Movement.NUKE
        && ((Model) delegate).mountData.getGig() != Movement.PATH) {
      report.addText(
          delegate
              + "/OWN: 'detNight' cannot be used for MOV /w GIG unless GIG.NUKE/PATH.");
    }
    // Runs even when det is 0, so det 0 with detNight 3 is reported, and so is det 8 with detNight
    // 10.
    if (detNight > det) {
      report.addText(
          delegate
              + "/OWN: 'detNight' needs to be equal or smaller than 'det'.");
    }
    if (detNight != 0 && ((Model) delegate).position.isEff()) {
      report.addText(delegate + "/OWN: 'detNight' cannot be used for EFF.");
    }
    if (detCloak != 0 && (detCloak < 1 || detCloak > 16)) {
      report.addText(
          delegate + "/OWN: 'detCloak' needs to be 0 or between 1 and 16.");
    }
    if (detCloak != 0
        && ((Model) delegate).isMov
        && ((Model) delegate).mountData.hasGig()
        && ((Model) delegate).mountData.getGig() != Movement.NUKE
        && ((Model) delegate).mountData.getGig() != Movement.PATH) {
      report.addText(
          delegate
              + "/OWN: 'detCloak' cannot be used for MOV /w GIG unless GIG.NUKE/PATH.");
    }
    // Example: detNight 4 with detCloak 6 is reported; detCloak 0 always passes this rule.
    if (detCloak > detNight) {
      report.addText(
          delegate
              + "/OWN: 'detCloak' needs to be equal or smaller than 'detNight'.");
    }
    if (detCloak != 0 && ((Model) delegate).position.isEff()) {
      report.addText(delegate + "/OWN: 'detCloak' cannot be used for EFF.");
    }
    // Checked only when bmbErase is off and the model is a GEN whose moddable base is VOL-POWER
    // with a positive useDrain.
    if (!this.bmbErase
        && ((Model) delegate).isGen
        && ((Model) delegate).buildInfo.hasBase()
        && ((Model) delegate).buildInfo.getModBase().isVolPower
        && ((Model) delegate).buildInfo.getModBase().amoData.useDrain > 0) {
      report.addText(
          delegate
              + "/OWN: VOL-POWER.'useDrain' needs to be '0' for special moddable units (otherwise we can't update the recon).");
    }
    // A null set is reported and its per-agent checks are skipped; later rules that read capAgent
    // guard against null themselves.
    if (capAgent == null) {
      report.addText(delegate + "/OWN: 'capAgent' cannot be null.");
    } else {
      for (int capIdx = 0; capIdx < capAgent.getCount(); capIdx++) {
        Model agent = (Model) capAgent.get(capIdx);
        if (!agent.isMov || !agent.mountData.cap.index.contains(delegate)) {
          report.addText(
              agent
                  + "/OWN: 'capAgent' \""
                  + agent
                  + "\" is not of type MOV or doesn't have us listed.");
        }
        // Compares each agent with every later entry, so an agent listed twice gives one duplicate
        // message and one listed three times gives three.
        for (int other = capIdx + 1; other < capAgent.getCount(); other++) {
          if (agent.equals(capAgent.get(other))) {
            report.addText(
                agent
                    + "/OWN: same 'capAgent' \""
                    + agent
                    + "\" is contained more than once.");
          }
        }
      }
    }
    // The null case is already reported above, so this rule only catches an empty set.
    if (capMulti && capAgent != null && capAgent.getCount() <= 0) {
      report.addText(delegate + "/OWN: 'capMulti' without 'capAgent' defined.");
    }
    if (capMulti && ((Model) delegate).position.isEff()) {
      report.addText(delegate + "/OWN: 'capMulti' cannot have EFF.");
    }
    if (capMulti && ((Model) delegate).isHit) {
      report.addText(delegate + "/OWN: 'capMulti' cannot have HIT.");
    }
    if (capMulti && ((Model) delegate).isGen) {
      report.addText(delegate + "/OWN: 'capMulti' cannot have GEN.");
    }
    // capReset depends on capMulti, and capMulti in turn needs a non-empty capAgent set.
    if (capReset && !capMulti) {
      report.addText(
          delegate + "/OWN: 'capReset' cannot be true without 'capMulti'.");
    }
    if (nonOwner && fogCloak) {
      report.addText(
          delegate
              + "/OWN: 'nonOwner' cannot be true if 'fogCloak' is true.");
    }
    if (nonOwner && actSpawn) {
      report.addText(
          delegate + "/OWN: 'nonOwner' cannot be true if 'actSpawn' is true.");
    }
    if (nonOwner
        && capAgent != null
        && capAgent.getCount() == 0
        && (((Model) delegate).isMov
            || ((Model) delegate).isMovMount
            || ((Model) delegate).isJob
            || ((Model) delegate).isAmoFight)) {
      report.addText(
          delegate
              + "/OWN: 'nonOwner' cannot be true for MOV, MOV-MOUNT, JOB, AMO-FIGHT without a 'capAgent'.");
    }
    // Any capture or rag setting forces nonOwner, while the rule just above forbids nonOwner on
    // MOV, MOV-MOUNT, JOB or AMO-FIGHT models without an agent, so those model kinds need at least
    // one capAgent.
    if (!nonOwner
        && ((capAgent != null && capAgent.getCount() > 0) || capMulti || ragSpawn || ragCrate)) {
      report.addText(
          delegate
              + "/OWN: 'nonOwner' must be true if there are 'capAgent', 'capMulti', 'ragSpawn', 'ragCrate'.");
    }
    // useMajor requires a MOV and HIT model that is not EFF, not tagged and not TMP, has no gig,
    // lenLimit or endAlter, and has capMulti and nonOwner both false.
    if (useMajor && ((Model) delegate).position.isEff()) {
      report.addText(delegate + "/OWN: 'useMajor' cannot have POS.'eff'.");
    }
    if (useMajor && ((Model) delegate).position.hasTag()) {
      report.addText(delegate + "/OWN: 'useMajor' cannot have POS.'tag'.");
    }
    if (useMajor && ((Model) delegate).isBuilt) {
      report.addText(delegate + "/OWN: 'useMajor' cannot have TMP.");
    }
    if (useMajor && !((Model) delegate).isMov) {
      report.addText(delegate + "/OWN: 'useMajor' requires MOV.");
    }
    if (useMajor && ((Model) delegate).isMov && ((Model) delegate).mountData.hasGig()) {
      report.addText(delegate + "/OWN: 'useMajor' cannot have MOV.'gig'.");
    }
    if (useMajor && ((Model) delegate).isMov && ((Model) delegate).mountData.isLimited()) {
      report.addText(delegate + "/OWN: 'useMajor' cannot have MOV.'lenLimit'.");
    }
    if (useMajor && !((Model) delegate).isHit) {
      report.addText(delegate + "/OWN: 'useMajor' requires HIT.");
    }
    if (useMajor && ((Model) delegate).isHit && ((Model) delegate).hitInfo.hasEndAlter()) {
      report.addText(delegate + "/OWN: 'useMajor' cannot have HIT.'endAlter'.");
    }
    if (useMajor && ((Model) delegate).isGen) {
      ((Model) delegate).buildInfo.getClass();
    }
    if (useMajor && ((Model) delegate).isGen) {
      ((Model) delegate).buildInfo.getClass();
    }
    if (useMajor && (capMulti || nonOwner)) {
      report.addText(
          delegate
              + "/OWN: 'useMajor' requires 'capMulti' and 'nonOwner' to both be false.");
    }
    // hub requires capMulti and excludes EFF, HIT, GEN and MOV models.
    if (hub && !capMulti) {
      report.addText(delegate + "/OWN: 'hub' requires 'capMulti'.");
    }
    if (hub && ((Model) delegate).position.isEff()) {
      report.addText(delegate + "/OWN: 'hub' cannot have EFF.");
    }
    if (hub && ((Model) delegate).isHit) {
      report.addText(delegate + "/OWN: 'hub' cannot have HIT.");
    }
    if (hub && ((Model) delegate).isGen) {
      report.addText(delegate + "/OWN: 'hub' cannot have GEN.");
    }
    if (hub && ((Model) delegate).isMov) {
      report.addText(delegate + "/OWN: 'hub' cannot have MOV.");
    }
    if (hubMinor && hub) {
      report.addText(delegate + "/OWN: 'hubMinor' cannot have 'hub'.");
    }
    if (hubMinor && ((Model) delegate).position.isEff()) {
      report.addText(delegate + "/OWN: 'hubMinor' cannot have EFF.");
    }
    if (hubMinor && ((Model) delegate).position.hasTag()) {
      report.addText(delegate + "/OWN: 'hubMinor' cannot have TAG.");
    }
    if (hubMinor && ((Model) delegate).isMov) {
      report.addText(delegate + "/OWN: 'hubMinor' cannot have MOV.");
    }
    if (hubMinor && actSpawn) {
      report.addText(delegate + "/OWN: 'hubMinor' cannot have 'actSpawn''.");
    }
    if (hubMinor && ragSpawn) {
      report.addText(delegate + "/OWN: 'hubMinor' cannot have 'ragSpawn'.");
    }
    if (hubMinor && ragCrate) {
      report.addText(delegate + "/OWN: 'hubMinor' cannot have 'ragCrate.");
    }
    // Both ends are inclusive, so 0 and 256 pass and 257 is reported.
    if (bedHouse < 0 || bedHouse > 256) {
      report.addText(delegate + "/OWN: 'bedHouse' needs to be between 0 and 256.");
    }
    if (useHouse && ((Model) delegate).position.isEff()) {
      report.addText(delegate + "/OWN: 'useHouse' cannot have POS.'eff'.");
    }
    if (useHouse && ((Model) delegate).isBuilt) {
      report.addText(delegate + "/OWN: 'useHouse' cannot have TMP.");
    }
    if (useHouse && !((Model) delegate).isMov) {
      report.addText(delegate + "/OWN: 'useHouse' given for non-MOV object.");
    }
    if (useHouse && (((Model) delegate).isMov && ((Model) delegate).mountData.hasGig())) {
      report.addText(delegate + "/OWN: 'useHouse' cannot have MOV.'gig'.");
    }
    // An empty list with tnt on is reported here and again by the list check further down.
    if (tnt && tntReacts != null && tntReacts.length <= 0) {
      report.addText(delegate + "/OWN: 'tnt' given without 'tntReact'.");
    }
    if (!tnt && tntReacts != null && tntReacts.length > 0) {
      report.addText(delegate + "/OWN: 'tnt' disabled but 'tntReact' listed.");
    }
    if (!tnt && tntReactDelay != 0) {
      report.addText(
          delegate + "/OWN: 'tnt' disabled but 'tntReactDelay' is active.");
    }
    if (!tnt && tntReactTimer != 0) {
      report.addText(
          delegate + "/OWN: 'tnt' disabled but 'tntReactTimer' is active.");
    }
    if (!tnt && tntReactTotal != 0) {
      report.addText(
          delegate + "/OWN: 'tnt' disabled but 'tntPulseTimes' is active.");
    }
    // Flags models whose explosion has no timer (tntReactTimer 0) but that do not set tntErase.
    if (!tntErase && tntReactTimer == 0) {
      report.addText(
          delegate + "/OWN: 'tntErase' disabled for non-temporal explosion.");
    }
    if (tntReactUsage < 0 || tntReactUsage > 1000000) {
      report.addText(
          delegate + "/MOV: 'tntReactUsage' needs to be between 0 and 1000000.");
    }
    // Without VOL, a positive usage is reported only when the scenario has a timed stock item.
    if (tntReactUsage > 0
        && !((Model) delegate).isVol
        && scenario.getTimedStockItem() != null) {
      report.addText(
          delegate + "/MOV: 'tntReactUsage' needs to be 0 if no VOL given.");
    }
    // Example: usage 500 against a VOL amount of 300 is reported; usage 300 passes.
    if (tntReactUsage > 0
        && ((Model) delegate).isVol
        && tntReactUsage > ((Model) delegate).volume.type.amount) {
      report.addText(
          delegate + "/MOV: 'tntReactUsage' is larger than VOL.valLimit.");
    }
    // Example: -130 and 61 are reported, while -120, 0 and 60 pass.
    if (tntReactDelay != 0 && (tntReactDelay < -120 || tntReactDelay > 60)) {
      report.addText(
          delegate
              + "/OWN: 'tntReactDelay' needs to be 0 or between -120 and 60.");
    }
    if (tntReactTimer != 0 && (tntReactTimer < 1 || tntReactTimer > 6)) {
      report.addText(
          delegate + "/OWN: 'tntReactTimer' needs to be 0 or between 1 and 6.");
    }
    if (tntReactTotal < 0 || tntReactTotal > 10) {
      report.addText(
          delegate + "/OWN: 'tntReactTotal' needs to be between 0 and 10.");
    }
    // The timer and the total must both be zero or both be non-zero.
    if (tntReactTimer != 0 && tntReactTotal == 0) {
      report.addText(
          delegate
              + "/OWN: 'tntReactTimer' is active but 'tntPulseTimes*' is not set.");
    }
    if (tntReactTimer == 0 && tntReactTotal != 0) {
      report.addText(
          delegate
              + "/OWN: 'tntReactTimer' is inactive but 'tntPulseTimes*' is set.");
    }
    if (tntReactTimer != 0 && tntReactModel == null) {
      report.addText(
          delegate
              + "/OWN: 'tntReactTimer' is active but 'tntReactModel*' is null.");
    }
    if (tntReactTimer == 0 && tntReactModel != null) {
      report.addText(
          delegate
              + "/OWN: 'tntReactTimer' is inactive but 'tntReactModel*' is non-null.");
    }
    // A null list is reported once; otherwise each null item is reported and each other notice is
    // rendered against the scenario under the OWN/tntReact label, and its report is appended.
    if (tntReacts == null) {
      report.addText(delegate + "/OWN: 'tntReact' object list cannot be null.");
    } else {
      if (tnt && tntReacts.length <= 0) {
        report.addText(delegate + "/OWN: 'tntReact' list is empty.");
      }
      for (int index = 0; index < tntReacts.length; index++) {
        Notice notice = tntReacts[index];
        if (notice == null) {
          report.addText(delegate + "/OWN: 'tntReact' list item is null.");
        } else {
          report.addPath(notice.renderWith(scenario, ((Model) delegate), "OWN", "tntReact"));
        }
      }
    }
    // Mirrors the tnt rules: bmb needs a non-empty bmbReact list and a bmbReactModel, and neither
    // may be set while bmb is off.
    if (bmb && bmbReacts != null && bmbReacts.length <= 0) {
      report.addText(delegate + "/OWN: 'bmb' given without 'bmbReact'.");
    }
    if (!bmb && bmbReacts != null && bmbReacts.length > 0) {
      report.addText(delegate + "/OWN: 'bmb' disabled but 'bmbReact' listed.");
    }
    if (bmb && bmbReactModel == null) {
      report.addText(
          delegate + "/OWN: 'bmb' is active but 'bmbReactModel*' is null.");
    }
    if (!bmb && bmbReactModel != null) {
      report.addText(
          delegate
              + "/OWN: 'bmb' is inactive but 'bmbReactModel*' is non-null.");
    }
    if (bmbReacts == null) {
      report.addText(delegate + "/OWN: 'bmbReact' object list cannot be null.");
    } else {
      if (bmb && bmbReacts.length <= 0) {
        report.addText(delegate + "/OWN: 'bmbReact' list is empty.");
      }
      for (int index = 0; index < bmbReacts.length; index++) {
        Notice notice = bmbReacts[index];
        if (notice == null) {
          report.addText(delegate + "/OWN: 'bmbReact' list item is null.");
        } else {
          report.addPath(notice.renderWith(scenario, ((Model) delegate), "OWN", "bmbReact"));
        }
      }
    }
    // Unlike the tnt usage, the bmb usage is bounded and compared with VOL, but it has no delay,
    // timer or total to check.
    if (bmbReactUsage < 0 || bmbReactUsage > 1000000) {
      report.addText(
          delegate + "/MOV: 'bmbReactUsage' needs to be between 0 and 1000000.");
    }
    if (bmbReactUsage > 0 && !((Model) delegate).isVol && scenario.getTimedStockItem() != null) {
      report.addText(
          delegate + "/MOV: 'bmbReactUsage' needs to be 0 if no VOL given.");
    }
    if (bmbReactUsage > 0
        && ((Model) delegate).isVol
        && bmbReactUsage > ((Model) delegate).volume.type.amount) {
      report.addText(
          delegate + "/MOV: 'bmbReactUsage' is larger than VOL.valLimit.");
    }
    if (bmbReactPower < 0 || bmbReactPower > 1000000) {
      report.addText(
          delegate + "/POS: 'bmbReactPower' needs to be between 0 and 1000000.");
    }
    if (ragSpawn && ((Model) delegate).isHit) {
      report.addText(delegate + "/OWN: 'ragSpawn' cannot have HIT.");
    }
    if (ragCrate && ((Model) delegate).isHit) {
      report.addText(delegate + "/OWN: 'ragCrate' cannot have HIT.");
    }
    // Each of capMulti, ragSpawn and ragCrate needs a layout whose kind has a gate.
    if (capMulti && !(((Model) delegate).hasLayout && ((Model) delegate).layout.getKind().hasGate)) {
      report.addText(
          delegate + "/OWN: 'capMulti' needs to have LAY with Box.OPEN.");
    }
    if (ragSpawn && !(((Model) delegate).hasLayout && ((Model) delegate).layout.getKind().hasGate)) {
      report.addText(
          delegate + "/OWN: 'ragSpawn' needs to have LAY with Box.OPEN.");
    }
    if (ragCrate && !(((Model) delegate).hasLayout && ((Model) delegate).layout.getKind().hasGate)) {
      report.addText(
          delegate + "/OWN: 'ragCrate' needs to have LAY with Box.OPEN.");
    }
    // ragMover is valid only on a HIT and MOV model without gig or lenLimit, placed on earth at
    // altitude LVL.
    if (ragMover) {
      if (!((Model) delegate).isHit
          || !((Model) delegate).isMov
          || ((Model) delegate).mountData.hasGig()
          || ((Model) delegate).mountData.isLimited()
          || !((Model) delegate).position.locEarth
          || ((Model) delegate).position.alt != Altitude.LVL) {
        report.addText(delegate + "/OWN: 'ragMover' is not valid for the unit.");
      }
    }
    // Counts the four flags as 0 or 1 each; for example, capMulti and ragSpawn both true give 2
    // and are reported, while a single true flag passes.
    boolean bad =
        (capMulti ? 1 : 0) + (actSpawn ? 1 : 0) + (ragSpawn ? 1 : 0) + (ragCrate ? 1 : 0) >= 2;
    if (bad) {
      report.addText(
          delegate
              + "/OWN: 'capMulti', 'actSpawn', 'ragSpawn' and 'ragCrate' can only be true for one of them.");
    }
    // ragSpawn or ragCrate needs colGroup here and actGroup in the next rule.
    if (!colGroup && (ragSpawn || ragCrate)) {
      report.addText(
          delegate
              + "/OWN: 'colGroup' not set but we have 'ragSpawn' or 'ragCrate' true.");
    }
    if (!actGroup && (ragSpawn || ragCrate)) {
      report.addText(
          delegate
              + "/OWN: 'actGroup' not set but we have 'ragSpawn' or 'ragCrate' true.");
    }
    // actSpawn requires the model's lay2 placement to be FIX.
    if (actSpawn && (((Model) delegate).position.lay2 != Order.FIX)) {
      report.addText(
          delegate + "/OWN: 'actSpawn' needs to have placement type FIX.");
    }
    if (subReact == null) {
      report.addText(delegate + "/OWN: 'subReact' object list cannot be null.");
    } else {
      for (int index = 0; index < subReact.length; index++) {
        Notice notice = subReact[index];
        if (notice == null) {
          report.addText(delegate + "/OWN: 'subReact' list item is null.");
        } else {
          report.addPath(notice.renderWith(scenario, ((Model) delegate), "OWN", "subReact"));
        }
      }
    }
    if (addReact == null) {
      report.addText(delegate + "/OWN: 'addReact' object list cannot be null.");
    } else {
      for (int index = 0; index < addReact.length; index++) {
        Notice notice = addReact[index];
        if (notice == null) {
          report.addText(delegate + "/OWN: 'addReact' list item is null.");
        } else {
          report.addPath(notice.renderWith(scenario, ((Model) delegate), "OWN", "addReact"));
        }
      }
    }
    // As with the other notice lists, a null subCloak is reported; a non-empty one also needs
    // fogCloak.
    if (subCloak == null) {
      report.addText(delegate + "/OWN: 'subCloak' object list cannot be null.");
    } else {
      if (subCloak.length > 0 && !fogCloak) {
        report.addText(
            delegate
                + "/OWN: 'subCloak' objects defined but object cannot cloak.");
      }
      for (int index = 0; index < subCloak.length; index++) {
        Notice notice = subCloak[index];
        if (notice == null) {
          report.addText(delegate + "/OWN: 'subCloak' list item is null.");
        } else {
          report.addPath(notice.renderWith(scenario, ((Model) delegate), "OWN", "subCloak"));
        }
      }
    }
    // addCloak is the last rule, so returning early here skips only its own item checks.
    if (addCloak == null) {
      report.addText(delegate + "/OWN: 'addCloak' object list cannot be null.");
      return report;
    }
    if (addCloak.length > 0 && !fogCloak) {
      report.addText(
          delegate
              + "/OWN: 'addCloak' objects defined but object cannot cloak.");
    }
    for (int index = 0; index < addCloak.length; index++) {
      Notice notice = addCloak[index];
      if (notice == null) {
        report.addText(delegate + "/OWN: 'addCloak' list item is null.");
      } else {
        report.addPath(notice.renderWith(scenario, ((Model) delegate), "OWN", "addCloak"));
      }
    }
    return report;
  }

  /** The detection range by day; 0 when pieces of the model detect nothing. */
  public final int getDetRange() {
    return det;
  }

  public final int getDetCloak() {
    return detCloak;
  }

  /**
   * Builds a validator from configuration values. No night range is passed, and the derived fields
   * and the fields without a parameter keep fixed starting values until validate or other code
   * sets them.
   */
  public static UnitValidator create(
      int det,
      int detCloak,
      boolean fogCloak,
      Model[] capAgents,
      boolean capMulti,
      boolean capReset,
      boolean nonOwner,
      boolean effectOnly,
      boolean useMajor,
      boolean hub,
      int bedHouse,
      boolean useHouse,
      boolean tnt,
      boolean tntErase,
      Notice[] tntReacts,
      int tntUsage,
      int tntDelay,
      int tntTimer,
      int tntTotal,
      Model tntModel,
      boolean bmb,
      boolean bmbErase,
      Notice[] bmbReacts,
      int bmbUsage,
      int bmbPower,
      Model bmbModel,
      boolean ragSpawn,
      boolean ragCrate,
      boolean ragMover,
      boolean colGroup,
      boolean actGroup,
      boolean actSpawn,
      Notice[] subReact,
      Notice[] addReact,
      Notice[] subCloak,
      Notice[] addCloak) {
    UnitValidator owner = new UnitValidator();
    owner.det = det;
    // detNight starts equal to det, so the rule that detNight may not exceed det always passes on
    // a fresh validator.
    owner.detNight = det;
    owner.detCloak = detCloak;
    owner.fogCloak = fogCloak;
    owner.capAgent = ObjectSet.fromArray(capAgents);
    owner.capMulti = capMulti;
    owner.capReset = capReset;
    owner.nonOwner = nonOwner;
    owner.effectOnly = effectOnly;
    owner.useMajor = useMajor;
    // useDrain, hubMinor and houseCount get placeholder values here; validate computes their real
    // values.
    owner.useDrain = false;
    owner.hub = hub;
    owner.hubMinor = false;
    owner.bedHouse = bedHouse;
    owner.useHouse = useHouse;
    owner.houseCount = 0;
    owner.tnt = tnt;
    owner.tntErase = tntErase;
    owner.tntReacts = tntReacts;
    owner.tntReactUsage = tntUsage;
    owner.tntReactDelay = tntDelay;
    owner.tntReactTimer = tntTimer;
    owner.tntReactTotal = tntTotal;
    owner.tntReactModel = tntModel;
    owner.bmb = bmb;
    owner.bmbErase = bmbErase;
    owner.bmbReacts = bmbReacts;
    owner.bmbReactUsage = bmbUsage;
    owner.bmbReactPower = bmbPower;
    owner.bmbReactModel = bmbModel;
    owner.ragSpawn = ragSpawn;
    owner.ragCrate = ragCrate;
    owner.ragMover = ragMover;
    owner.colGroup = colGroup;
    owner.actGroup = actGroup;
    owner.actSpawn = actSpawn;
    owner.subReact = subReact;
    owner.addReact = addReact;
    owner.subCloak = subCloak;
    owner.addCloak = addCloak;
    // Fields without a parameter here, such as broken, rank, skill or the object editor toggles,
    // keep their Java defaults of false or 0.
    return owner;
  }
}
