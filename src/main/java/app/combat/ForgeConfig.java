/*
 * Holds a forge's unit settings in three parallel groups: models to build (ini), to upgrade (mod)
 * and to remove (del). Each group has a model list, a flag, a force and a bound, and the ini group
 * also has queue and rerun settings, with a ctl switch over all of them. The static create copies
 * everything in, and the getters and membership queries only read it afterwards. validate checks
 * the settings against the Model held as the handle's delegate and adds one message per problem to
 * the report it returns, carrying on past most failures.
 */
package app.combat;

import app.behavior.ForwardingHandle;
import app.codec.Movement;
import app.codec.TypeCodec;
import app.collect.ObjectList;
import app.model5.Model;
import app.showcase.MessageUtil;
import ai.scoring.ChainScore;
import galvorio.VectorPath;
import game.Scenario;

public final class ForgeConfig extends ForwardingHandle {
    public static final TypeCodec MAX_TROOPS;
    static { MAX_TROOPS = new TypeCodec(12); }

    public ObjectList modModels;
    public boolean modFlag;

    public int modForce;

    public int modBound;

    public ObjectList delModels;
    public boolean delFlag;

    public int delForce;

    public int delBound;


    public boolean ctl;

    public ObjectList iniModels;
    public boolean iniFlag;


    public int iniForce;


    public int iniBound;


    public int iniQueue;

    public boolean iniRerun;

    /**
     * The field order differs from the parameter order, with ctl and the ini group first, so
     * callers must match the signature by position.
     */
    public static ForgeConfig create(boolean ctl, Model[] iniModels, boolean iniFlag, int iniForce, int iniBound, int iniQueue, boolean iniRerun, Model[] modModels, boolean modFlag, int modForce, int modBound, Model[] delModels, boolean delFlag, int delForce, int delBound) {
        ForgeConfig config = new ForgeConfig();
        config.ctl = ctl;

        config.iniModels = ObjectList.of(iniModels);
        config.iniFlag = iniFlag;
        config.iniForce = iniForce;
        config.iniBound = iniBound;
        config.iniQueue = iniQueue;
        config.iniRerun = iniRerun;

        config.modModels = ObjectList.of(modModels);
        config.modFlag = modFlag;
        config.modForce = modForce;
        config.modBound = modBound;

        config.delModels = ObjectList.of(delModels);
        config.delFlag = delFlag;
        config.delForce = delForce;
        config.delBound = delBound;
        return config;
    }

    
    public final int getDelForce() {
    	return delForce;
    }

    
    public final int getIniForce() {
    	return iniForce;
    }



    /**
     * Valid indexes run from 0 to getIniModelCount() minus one.
     */
    public final Model getIniModel(int index) {
        return (Model) iniModels.get(index);
    }

    public final int getIniModelCount() {
        return iniModels.size;
    }

    public final int getModForce() {
    	return modForce;
    }

    /**
     * Same membership test as hasIniModelIn(Model); both pass false as the second argument of
     * contains.
     */
    public final boolean containsIniModel(Model model) {
        return iniModels.contains(model, false);
    }

    /** Whether the model is one of the iniModels, that is one that this forge builds. */
    public final boolean hasIniModelIn(Model model) {
        return iniModels.contains(model, false);
    }

    /**
     * Scans each chain's units in order and returns true at the first one found in iniModels; an
     * empty array, or chains with no units, give false.
     */
    public final boolean hasIniModelIn(ChainScore[] chains) {
        for (int i = 0; i < chains.length; i++) {
            ChainScore chain = chains[i];
            for(int pi=0; pi < chain.size(); pi++){
                Model unit = chain.unitAt(pi);
                if(iniModels.contains(unit, false)){
                    return true;
                }
            }
        }
        return false;
    }

    // Collects every configuration problem into the returned report.
    public final VectorPath validate(Scenario scenario) {
        // Reused by the three bay-listing loops at the end.
        boolean bool;
        VectorPath report = new VectorPath((char)0, 2);

        // Checks on the delegate model come first; each failure is logged into report and
        // validation carries on.
        if (!((Model)super.delegate).isOwn) {
            MessageUtil.logFormattedWith(new StringBuilder(), (Model)super.delegate, "/GEN-FORGE: we need OWN also.", report, null);
        }


        if (((Model)super.delegate).isMov) {
            MessageUtil.logFormattedWith(new StringBuilder(), (Model)super.delegate, "/GEN-FORGE: cannot have MOV (otherwise targeting/rally-point cannot be differentiated when targeting). NOTE: maybe OK now -- ask developer!", report, null);
        }

        // ctl mode demands a single ini model that costs nothing, no rerun, no mod or del lists,
        // and a MOV-MOUNT with exactly one bay stand and no mount places.
        if(ctl){
            // The size check guards get(0) in the else branch; with zero or several ini models,
            // this single message stands in for the model rules below.
            if(iniModels.size != 1) {
                MessageUtil.logFormattedWith(new StringBuilder(), (Model)super.delegate, "/GEN-FORGE: if 'ctl' is true, we need an 'iniModel' list size of 1.", report, null);
            } else {
                Model model = (Model) iniModels.get(0);

                // The cost rule applies only to a Gen model whose iniPrice is non-empty; a non-Gen
                // model passes here but is reported later as not buildable.
                if(model.isGen && ! model.buildInfo.iniPrice.isEmpty()){
                    MessageUtil.logFormattedWith(new StringBuilder(), (Model)super.delegate, "/GEN-FORGE: if 'ctl' is true, we need an 'iniModel' that doesn't cost assets.", report, null);
                }
                // The gig rule runs only for movable models; a non-movable one is reported by the
                // loop over iniModels below.
                if(model.isMov){
                    Movement gig = model.mountData.gig;
                    if ( gig != Movement.NUKE && gig != Movement.WARP) {
                        MessageUtil.logFormattedWith(new StringBuilder(), (Model)super.delegate, "/GEN-FORGE: if 'ctl' is true, we need an 'iniModel' of type GIG.NUKE or GIG.WARP.", report, null);
                    }
                }
            }

            if(iniRerun){
                MessageUtil.logFormattedWith(new StringBuilder(), (Model)super.delegate, "/GEN-FORGE: if 'ctl' is true, we need 'iniRerun' to be set to false also.", report, null);
            }

            if(modModels.size > 0 || delModels.size > 0){
                MessageUtil.logFormattedWith(new StringBuilder(), (Model)super.delegate, "/GEN-FORGE: if 'ctl' is true, we cannot have 'modModel' or 'delModel' list.", report, null);
            }

            // The empty then-branch inverts the test: the message is added when the delegate lacks
            // MOV-MOUNT or its bayStand size is anything but 1, e.g. 0 or 2. The short-circuit &&
            // leaves trapData unread when isMovMount is false.
            if(((Model)super.delegate).isMovMount && ((Model)super.delegate).trapData.bayStand.size == 1){
            } else {
                MessageUtil.logFormattedWith(new StringBuilder(), (Model)super.delegate, "/GEN-FORGE: if 'ctl' is true, we need MOV-MOUNT.'bayStand' size of 1.", report, null);
            }

            // The null check comes before size, so a missing mntPlace counts as empty.
            if(((Model)super.delegate).isMovMount && ((Model)super.delegate).trapData.mntPlace != null && ((Model)super.delegate).trapData.mntPlace.size > 0){
                MessageUtil.logFormattedWith(new StringBuilder(), (Model)super.delegate, "/GEN-FORGE: if 'ctl' is true, we need MOV-MOUNT.'mntPlace' should be empty.", report, null);
            }
        }

        // Applies in every mode: at least one of the three lists must hold a model.
        if(iniModels.size == 0 && modModels.size == 0 && delModels.size == 0){
            MessageUtil.logFormattedWith(new StringBuilder(), (Model)super.delegate, "/GEN-FORGE: 'iniModel', 'modModel' and 'delModel' all have no content.", report, null);
        }

        if(iniModels.size > 12) {
            MessageUtil.logFormattedWith(new StringBuilder(), (Model)super.delegate, "/GEN-FORGE: 'iniModel' count of troops needs to be 12 or less.", report, null);
        }

        // Each of the three list loops compares every model with those after it, so a model
        // present k times yields k(k-1)/2 duplicate messages; e.g. [A, B, A, A] gives two at mi=0
        // and one at mi=2, three in all.
        for (int mi = 0; mi < iniModels.size; mi++) {
            Model model = (Model) iniModels.get(mi);
            if (!model.isMov) {
                // Per-model messages put the offending model into the text through concatFour and
                // are added to report directly, unlike the fixed messages above.
                report.addFormatted(MessageUtil.concatFour(new StringBuilder(), (Model)super.delegate, "/GEN-FORGE: 'iniModel' \"", model, "\" is non-movable."), null);
            }
            if (!model.isGen || !model.buildInfo.enabled) {
                report.addFormatted(MessageUtil.concatFour(new StringBuilder(), (Model)super.delegate, "/GEN-FORGE: 'iniModel' \"", model, "\" is not buildable."), null);
            }

            int mj = mi+1;
            while (mj < iniModels.size) {
                Object other = iniModels.get(mj);
                if (model.equals(other)) {
                    report.addFormatted(MessageUtil.concatFour(new StringBuilder(), (Model)super.delegate, "/GEN-FORGE: same 'iniModel' \"", model, "\" is contained more than once."), null);
                }
                ++mj;
            }
        }

        // Force is accepted in 1..100000 inclusive and bound in 0..100 inclusive; the mod and del
        // groups repeat the same ranges.
        if (iniForce < 1 || iniForce > 100000) {
            MessageUtil.logFormattedWith(new StringBuilder(), (Model)super.delegate, "/GEN-FORGE: 'iniForce' needs to be between 1 and 100000.", report, null);
        }
        if (iniBound < 0 || iniBound > 100) {
            MessageUtil.logFormattedWith(new StringBuilder(), (Model)super.delegate, "/GEN-FORGE: 'iniBound' needs to be between 0 and 100.", report, null);
        }
        // A bound above 0 is reported unless the delegate has HIT.
        if(iniBound > 0 && ! ((Model)super.delegate).isHit) {
            MessageUtil.logFormattedWith(new StringBuilder(), (Model)super.delegate, "/GEN-FORGE: 'iniBound' given without HIT.", report, null);
        }
        if (iniQueue < 1 || iniQueue > 5) {
            MessageUtil.logFormattedWith(new StringBuilder(), (Model)super.delegate, "/GEN-FORGE: 'iniQueue' needs to be between 1 and 5.", report, null);
        }
        // This is separate from the 1..5 range: with two ini models an iniQueue of 3 fails here,
        // and with an empty iniModels list any iniQueue of at least 1 fails too.
        if(iniQueue > iniModels.size){
            MessageUtil.logFormattedWith(new StringBuilder(), (Model)super.delegate, "/GEN-FORGE: 'iniQueue' needs to be the same or less as the 'iniModel' count.", report, null);
        }



        for (int mi = 0; mi < modModels.size; mi++) {
            Model model = (Model) modModels.get(mi);
            if (!model.isMov) {
                report.addFormatted(MessageUtil.concatFour(new StringBuilder(), (Model)super.delegate, "/GEN-FORGE: 'modModel' \"", model, "\" is non-movable."), null);
            }
            // isMov and hasGig are tested first, so mountData and gig are read only when the model
            // has them.
            if(model.isMov && model.mountData.hasGig() && model.mountData.gig.isSolid){
                report.addFormatted(MessageUtil.concatFour(new StringBuilder(), (Model)super.delegate, "/GEN-FORGE: 'modModel' \"", model, "\" has incompatible 'gig' (cannot be controlled, i.e. 'auto')."), null);
            }
            // For mod models, upgradable means Gen with a base in buildInfo; the del loop tests
            // buildInfo.removes instead, and the ini loop tests buildInfo.enabled.
            if (!model.isGen || !model.buildInfo.hasBase()) {
                report.addFormatted(MessageUtil.concatFour(new StringBuilder(), (Model)super.delegate, "/GEN-FORGE: 'modModel' \"", model, "\" is not upgradable."), null);
            }

            int mj = mi+1;
            while (mj < modModels.size) {
                Object other = modModels.get(mj);
                if (model.equals(other)) {
                    report.addFormatted(MessageUtil.concatFour(new StringBuilder(), (Model)super.delegate, "/GEN-FORGE: same 'modModel' \"", model, "\" is contained more than once."), null);
                }
                ++mj;
            }
        }

        if (modForce < 1 || modForce > 100000) {
            MessageUtil.logFormattedWith(new StringBuilder(), (Model)super.delegate, "/GEN-FORGE: 'modForce' needs to be between 1 and 100000.", report, null);
        }

        if (modBound < 0 || modBound > 100) {
            MessageUtil.logFormattedWith(new StringBuilder(), (Model)super.delegate, "/GEN-FORGE: 'modBound' needs to be between 0 and 100.", report, null);
        }
        if(modBound > 0 && ! ((Model)super.delegate).isHit) {
            MessageUtil.logFormattedWith(new StringBuilder(), (Model)super.delegate, "/GEN-FORGE: 'modBound' given without HIT.", report, null);
        }


        for (int mi = 0; mi < delModels.size; mi++) {
            Model model = (Model) delModels.get(mi);
            if (!model.isMov) {
                report.addFormatted(MessageUtil.concatFour(new StringBuilder(), (Model)super.delegate, "/GEN-FORGE: 'delModel' \"", model, "\" is non-movable."), null);
            }
            if (!model.isGen || !model.buildInfo.removes) {
                report.addFormatted(MessageUtil.concatFour(new StringBuilder(), (Model)super.delegate, "/GEN-FORGE: 'delModel' \"", model, "\" is not removable."), null);
            }

            int mj = mi+1;
            while (mj < delModels.size) {
                Object other = delModels.get(mj);
                if (model.equals(other)) {
                    report.addFormatted(MessageUtil.concatFour(new StringBuilder(), (Model)super.delegate, "/GEN-FORGE: same 'delModel' \"", model, "\" is contained more than once."), null);
                }
                ++mj;
            }
        }


        if (delForce < 1 || delForce > 100000) {
            MessageUtil.logFormattedWith(new StringBuilder(), (Model)super.delegate, "/GEN-FORGE: 'delForce 'needs to be between 1 and 100000.", report, null);
        }

        if (delBound < 0 || delBound > 100) {
            MessageUtil.logFormattedWith(new StringBuilder(), (Model)super.delegate, "/GEN-FORGE: 'delBound' needs to be between 0 and 100.", report, null);
        }
        if(delBound > 0 && ! ((Model)super.delegate).isHit) {
            MessageUtil.logFormattedWith(new StringBuilder(), (Model)super.delegate, "/GEN-FORGE: 'delBound' given without HIT.", report, null);
        }

        
        
        // Without MOV-MOUNT the method returns here, so none of the bay-listing checks below run
        // for such a delegate.
        if(! ((Model)super.delegate).isMovMount){
            MessageUtil.logFormattedWith(new StringBuilder(), (Model)super.delegate, "/GEN-FORGE: needs to have MOV-MOUNT space.", report, null);
            return report;
        }

        // Every model in all three lists must be listed in the delegate's bay according to
        // trapData.hasBayModel; each missing one gets its own message.
        for(int ii=0; ii < iniModels.size; ii++){
            Model model = (Model) iniModels.get(ii);
            bool = ((Model)super.delegate).trapData.hasBayModel(model);
            if(! bool){
                report.addFormatted(MessageUtil.concatFour(new StringBuilder(), (Model)super.delegate, "/GEN-FORGE: MOV-MOUNT has not listed 'iniModel' \"", model, "\""), null);
            }
        }
        for(int mi=0; mi < modModels.size; mi++){
            Model model = (Model) modModels.get(mi);
            bool = ((Model)super.delegate).trapData.hasBayModel(model);
            if(! bool){
                report.addFormatted(MessageUtil.concatFour(new StringBuilder(), (Model)super.delegate, "/GEN-FORGE: MOV-MOUNT has not listed 'modModel' \"", model, "\""), null);
            }
        }
        for(int di=0; di < delModels.size; di++){
            Model model = (Model) delModels.get(di);
            bool = ((Model)super.delegate).trapData.hasBayModel(model);
            if(! bool){
                report.addFormatted(MessageUtil.concatFour(new StringBuilder(), (Model)super.delegate, "/GEN-FORGE: MOV-MOUNT has not listed 'delModel' \"", model, "\""), null);
            }
        }

        return report;
    }
}
