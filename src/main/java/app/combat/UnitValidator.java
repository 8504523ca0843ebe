package app.combat;

import app.codec.Notice;
import app.collect.ObjectSet;
import app.model5.Model;
import app.showcase.MessageUtil;
import galvorio.VectorPath;
import game.Scenario;

/**
 * Owner settings attached to a Model (its ownerData): how far a piece of that model detects others
 * by day, by night and through cloak, who may capture it, whether it is a hub, the houses it gives,
 * and the notices that run when it detonates, is captured or cloaks. TypeCodec reads and writes the
 * fields in this order.
 */
public final class UnitValidator {

    /** Detection range by day; 0 when the piece detects nothing. */
    public int det;
    /** Detection range by night. */
    public int detNight;
    /** Detection range for cloaked pieces. */
    public int detCloak;
    public boolean fogCloak;

    /** The models whose pieces may capture this one. */
    public ObjectSet capAgent;
    public boolean capMulti;
    public boolean capReset;
    public boolean nonOwner;
    public boolean effectOnly;
    public boolean useMajor;
    public boolean useDrain;
    public boolean hub;
    public boolean hubMinor;
    public int bedHouse;
    public boolean useHouse;
    public int houseCount;

    public boolean tnt;
    public Notice[] tntReacts;
    public int tntReactUsage;
    public int tntReactDelay;
    public int tntReactTimer;
    public Model tntTarget;
    public boolean tntReactModel;
    public Notice[] bmbReacts;
    public Model bmbReactModel;
    public boolean reactOn;
    public int bmbReactUsage;
    public boolean bmbErase;
    public int bmbReactPower;
    public int bmbReactRange;

    public boolean ragSpawn;
    public boolean ragCrate;
    public boolean ragMover;
    public boolean colFlag;
    public boolean actFlag;
    public boolean actSpawn;
    public Notice[] subReact;
    public Notice[] addReact;
    public Notice[] subCloak;
    public Notice[] addCloak;

    /** The model these settings belong to; set by the model that takes them. */
    public Model owner;
    /** True while pieces of the model may not be deployed. */
    public boolean blocked;

    /** The detection range by day; 0 when pieces of the model detect nothing. */
    public final int getDetRange() {
        return this.det;
    }

    public final boolean isCapMulti() {
        return this.capMulti;
    }

    public final boolean isRagCrate() {
        return this.ragCrate;
    }

    public final boolean isActSpawn() {
        return this.actSpawn;
    }

    /**
     * Checks the settings against the scenario and returns the problems found, each prefixed with
     * the owning model and "/OWN".
     */
    public final VectorPath validate(Scenario stage) {
        VectorPath result = VectorPath.createEmpty();
        if (this.det < 0 || this.detNight < 0 || this.detCloak < 0) {
            MessageUtil.logConcat(this.owner, "/OWN: 'det' ranges cannot be negative.", result, null);
        }
        if (this.capAgent == null) {
            MessageUtil.logConcat(this.owner, "/OWN: 'cap' cannot be null.", result, null);
        }
        if (this.houseCount < 0 || this.bedHouse < 0) {
            MessageUtil.logConcat(this.owner, "/OWN: 'house' values cannot be negative.", result, null);
        }
        if (this.hubMinor && this.hub) {
            MessageUtil.logConcat(this.owner, "/OWN: a 'hub' cannot also be 'hub-minor'.", result, null);
        }
        if (this.tntReactDelay < 0 || this.tntReactTimer < 0 || this.bmbReactRange < 0) {
            MessageUtil.logConcat(this.owner, "/OWN: reaction times and ranges cannot be negative.", result, null);
        }
        return result;
    }
}
