/*
 * Keeps the build, upgrade and removal rules of one Model, reached as delegate, and answers
 * whether an actor may build it and where. create copies raw arrays into the public fields and
 * leaves hasForge, inModChain and modChainHasProc false. validate then scans every scenario model
 * to add the jobs, forges and mounts that name this model, recomputes those three flags, and
 * returns a VectorPath with one text per problem found. canBuildFor, hasMissingTec and
 * acquireAllTec recurse through the initial models of a GEN forge into their own definitions, and
 * acquireTech recurses through each idea's prerequisites. collectTargets turns the iniLocal and
 * iniGlobe limits into candidate areas.
 */
package app.combat;

import app.behavior.ForwardingHandle;
import app.codec.Notice;
import app.codec.StandPoint;
import app.codec.TypeCodec;
import app.collect.ObjectHashSet;
import app.collect.ObjectList;
import app.collect.ObjectSet;
import app.collect.RankedList;
import app.model5.Model;
import app.model5.Piece;
import app.arena.MapGrid;
import app.arena.Node;
import app.ui13.GameBase;
import galvorio.VectorPath;
import game.AlertLevel;
import game.AlertRecord;
import game.GameState;
import game.Scenario;
import game.mission.World;
import research.model.Focus;
import research.model.Group;
import research.model.Idea;
import research.model.TreeHolder;
import research.model.UnlockChecker;
import actor.Actor;
import actor.ActorRef;
import stock.Asset;

/**
 * Wraps one Model as delegate. Every field is public and set in create; validate later adds models
 * to the agent, forge and mount sets and rewrites the forge and chain flags.
 */
public final class ObjectDefinition extends ForwardingHandle<Model> {

   /**
    * Copies each argument into a fresh instance. kin and kinEpoch stay null when their arrays are
    * null, and canBuildFor reads null as "no restriction". An empty array instead gives an empty
    * set, which validate reports. The agent, forge and mount sets are built through
    * ObjectSet.fromArray and are the same objects that validate later extends in place.
    */
   public static ObjectDefinition create(
      Focus[] parFocusList,
      boolean kinOnly,
      Group[] kinLvls,
      Idea[] parTeclist,
      boolean useTec,
      boolean enabled,
      Asset pIniPrice,
      int pIniLabor,
      int pIniForce,
      StandPoint pIniStand,
      Model[] parIniAgent,
      Model[] parIniForge,
      Model[] parIniMount,
      Notice[] pIniSpawn,
      Notice[] pIniReact,
      int pIniLocal,
      int pIniGlobe,
      boolean pIniIsKing,
      boolean pIniIsNoob,
      boolean pIniIsHead,
      Model pModTarget,
      Asset pModPrice,
      int pModLabor,
      int pModForce,
      StandPoint pModStand,
      Model[] parModAgent,
      Model[] parModForge,
      Notice[] pModSpawn,
      Notice[] pModReact,
      boolean pIsRemoval,
      Asset pDelYield,
      int pDelLabor,
      int pDelForce,
      StandPoint pDelStand,
      Model[] parDelAgent,
      Model[] parDelForge,
      Notice[] pDelSpawn,
      Notice[] pDelReact)
   {
      final ObjectDefinition t_newItem = new ObjectDefinition();

      t_newItem.hasForge = false; // recomputed by validate()

      if (parFocusList != null) {
         // The set is sized to the array, and addIfAbsent drops repeats, so a focus list [a, a, b]
         // gives a two-entry set.
         t_newItem.kin = new ObjectSet(parFocusList.length);
         for (int cnt = 0; cnt < parFocusList.length; cnt++) {
            t_newItem.kin.addIfAbsent(parFocusList[cnt]);
         }
      }
      else {
         t_newItem.kin = null;
      }
      t_newItem.kinOnly = kinOnly;
      if (kinLvls != null) {
         t_newItem.kinEpoch = new ObjectSet(kinLvls.length);
         for (int cnt = 0; cnt < kinLvls.length; cnt++) {
            t_newItem.kinEpoch.addIfAbsent(kinLvls[cnt]);
         }
      }
      else {
         t_newItem.kinEpoch = null;
      }
      // Unlike kin, tec has no null branch. It is always a set, possibly empty, so hasTec,
      // hasAllTec and validate read it directly.
      t_newItem.tec = new ObjectSet(parTeclist.length);
      for (int cnt = 0; cnt < parTeclist.length; cnt++) {
         t_newItem.tec.addIfAbsent(parTeclist[cnt]);
      }
      t_newItem.useTec = useTec;
      t_newItem.enabled = enabled;

      t_newItem.iniPrice = pIniPrice;
      t_newItem.iniLabor = pIniLabor;
      t_newItem.iniForce = pIniForce;
      t_newItem.iniStand = pIniStand;
      // These sets hold only what the caller listed. validate adds every scenario model that names
      // this one, so they are complete only after validation.
      t_newItem.iniAgent = ObjectSet.fromArray(parIniAgent);
      t_newItem.iniForge = ObjectSet.fromArray(parIniForge);
      t_newItem.iniMount = ObjectSet.fromArray(parIniMount);
      t_newItem.iniSpawn = pIniSpawn;
      t_newItem.iniReact = pIniReact;
      t_newItem.iniLocal = pIniLocal;
      t_newItem.iniGlobe = pIniGlobe;
      t_newItem.kinGated = pIniIsKing;
      t_newItem.iniInept = pIniIsNoob;
      t_newItem.iniMorph = pIniIsHead;

      t_newItem.modBase = pModTarget;
      t_newItem.modPrice = pModPrice;
      t_newItem.modLabor = pModLabor;
      t_newItem.modForce = pModForce;
      t_newItem.modStand = pModStand;
      t_newItem.modAgent = ObjectSet.fromArray(parModAgent);
      t_newItem.modForge = ObjectSet.fromArray(parModForge);
      t_newItem.modSpawn = pModSpawn;
      t_newItem.modReact = pModReact;
      // Both chain flags start false here and are set only by the chain walk in validate. Until
      // then isModUsable treats the object as outside any chain.
      t_newItem.inModChain = false;
      t_newItem.modChainHasProc = false;

      t_newItem.removes = pIsRemoval;
      t_newItem.delYield = pDelYield;
      t_newItem.delLabor = pDelLabor;
      t_newItem.delForce = pDelForce;
      t_newItem.delStand = pDelStand;
      t_newItem.delAgent = ObjectSet.fromArray(parDelAgent);
      t_newItem.delForge = ObjectSet.fromArray(parDelForge);
      t_newItem.delSpawn = pDelSpawn;
      t_newItem.delReact = pDelReact;

      // Computed once from the arguments. Example: enabled with iniForce 0 and no initial agents
      // gives false; iniForce 5 gives true. validate adds agents to iniAgent but does not
      // recompute this flag.
      t_newItem.requiresBuild = (t_newItem.enabled && (t_newItem.iniForce != 0 || t_newItem.iniAgent.list.size > 0));

      return t_newItem;
   }


   /**
    * Unlocks parTech for the actor when its UnlockChecker lacks it: it adds the idea, drops
    * cachedResult after the idea set changes, and posts a high-level alert naming the idea. It
    * then recurses depth-first into every idea in parTech's need list. It returns true if parTech
    * or any prerequisite was newly unlocked, so an all-known tree gives false.
    */
   public static boolean acquireTech(World parContext, final Actor parActor, final Idea parTech) {
      boolean t_result = false;

      final UnlockChecker t_equip = parActor.equipment;
      if (!t_equip.isUnlocked(parTech)) {
         t_equip.ideas.addIfAbsent(parTech);
         t_equip.cachedResult = null;

         final AlertRecord t_notice = AlertRecord.createDefault();
         t_notice.setAlertState(parActor, true, false);
         t_notice.level = AlertLevel.HIGH;
         t_notice.text = GameBase.formatTranslated("TechAcquiredX[i18n]: Acquired: {0}", parTech);
         parContext.addMessage(t_notice);
         t_result = true;
      }

      // Prerequisites are visited even when parTech was already unlocked, so an idea that was
      // added earlier without its needs gets them here.
      for (int cnt = 0; cnt < parTech.needCount(); cnt++) {
         if (acquireTech(parContext, parActor, (Idea) parTech.need.list.get(cnt))) {
            t_result = true;
         }
      }

      return t_result;
    }


   /**
    * A non-null modBase marks the object as upgradable. validate uses this to choose between the
    * upgrade checks and the "must be neutral" checks.
    */
   public final boolean hasBase() {
      return (modBase != null);
   }


   /**
    * Usable only with a modBase. Inside a mod chain (inModChain, set by validate) no tech test is
    * made. Outside one, a GEN base also needs the actor to hold all of the base's tec. A null
    * actor passes, because hasAllTec accepts it. Example: a non-GEN base gives true for any actor.
    */
   public final boolean isModUsable(final Actor parActor) {
      boolean t_result = false;
      if (hasBase()) {

         t_result = true;

         if (!inModChain) {
            if (modBase.isGen) {
               if (!modBase.buildInfo.hasAllTec(parActor)) {
                  t_result = false;
               }
            }
         }
      }
      return t_result;
   }


   public final boolean hasMissingTec(World parContext) {
      // Techs are looked up on the root actor reference keyed by ONE_KEY. An idea counts as
      // present if either its config or its template need index contains it.
      ActorRef t_pl = parContext.board.getRootById(ActorRef.ONE_KEY);

      // Own tec list:
      for (int cnt = (tec.list.size - 1); cnt >= 0; cnt--) {
         // A single own idea absent from both indexes ends the search with true before any initial
         // model is inspected.
         Idea t_tec = (Idea) tec.list.get(cnt);
         if ((!t_pl.config.need.index.contains(t_tec)) && (!t_pl.template.need.index.contains(t_tec))) {

            // Tech fehlt:
            return true;
         }
      }

      // Templates from all possible build objects:
      if (delegate.isGenForge) {
         Model t_m;
         // The label lets the inner loop skip the "return false" below as soon as one idea of the
         // current model is missing, and move on to the next initial model.
         nextModel:
         for (int cnt = (delegate.mapObject.iniModels.size - 1); cnt >= 0; cnt--) {
            // Example: a forge with two initial models, the first missing one idea and the second
            // complete, returns false on reaching the second.
            t_m = delegate.mapObject.getIniModel(cnt);
            for (int cnt2 = (t_m.buildInfo.tec.list.size - 1); cnt2 >= 0; cnt2--) {
               Idea t_tec = (Idea) t_m.buildInfo.tec.list.get(cnt2);
               if ((t_pl.config.need.index.contains(t_tec)) || (t_pl.template.need.index.contains(t_tec))) continue;

               // Tech fehlt, nächstes Objekt prüfen:
               continue nextModel;
            }

            // This object has all its tecs:
            return false;
        }  }

      // Reached with all own tec present. A non-GEN object then has nothing missing (false). A GEN
      // forge gets true, because none of its initial models, possibly none at all, had every idea
      // present.
      return delegate.isGenForge;
   }


   public final boolean hasIniForge() {
      // iniForge holds the forges that validate found listing this model among their initial
      // models, plus any passed to create.
      return iniForge.isNotEmpty();
   }


   public final boolean hasIniMount(final Model parMaker) {
      // iniMount is filled by validate with MOV mount models whose trap data contains this model.
      return iniMount.index.contains(parMaker);
   }


   public final boolean hasTec() {
      return tec.isNotEmpty();
   }


   public final boolean hasAllTec(final Actor parActor) {
      // A null actor counts as holding every idea, so canBuildFor without an actor passes the tech
      // gate.
      if (parActor == null) return true;
      for (int cnt = (tec.list.size - 1); cnt >= 0; cnt--) {
         if (!parActor.equipment.isUnlocked((Idea) tec.list.get(cnt))) return false;
      }
      return true;
   }


   /**
    * Unlocks each own idea through acquireTech, which also pulls in its prerequisites. For a GEN
    * forge it then repeats this for every initial model's definition, recursively. It returns true
    * if anything new was unlocked anywhere. The loops run from the end down, which sets the order
    * in which alerts are added.
    */
   public final boolean acquireAllTec(final World parContext, final Actor parActor) {
      boolean t_result = false;

      // Acquire own technology:
      for (int cnt = (tec.list.size - 1); cnt >= 0; cnt--) {
         if (acquireTech(parContext, parActor, (Idea) tec.list.get(cnt))) {
            t_result = true;
         }
      }

      // Acquire from dependent GEN's as well:
      if (delegate.isGenForge) {
         for (int cnt = (delegate.mapObject.iniModels.size - 1); cnt >= 0; cnt--) {
            if (delegate.mapObject.getIniModel(cnt).buildInfo.acquireAllTec(parContext, parActor)) {
               t_result = true;
            }
         }
      }

      return t_result;
   }


   public final boolean hasForgeFlag() {
      // Stays false after create and reflects the initial forges only after validate has run.
      return hasForge;
   }


   public final boolean isRemoval() {
      return removes;
   }


   public final Asset getIniPrice() {
      return iniPrice;
   }
   public final Model getModBase() {
      return modBase;
   }
   public final Asset getModPrice() {
      return modPrice;
   }


   public final void collectTargets(final World parContext, final Actor parActor, final ObjectHashSet parIniAreas) {
      // A non-buildable object must carry iniLocal at MAX_VALUE (validate checks this), so it
      // contributes no areas. Without an actor nothing is added either.
      if ((iniLocal >= Integer.MAX_VALUE) || (parActor == null)) return;

      final MapGrid t_terrain = parContext.grid;
      final GameState t_instance = parContext.state;
      final int t_turn = t_instance.turn;

      // The restricted branch is taken while the actor's count of this model is below iniGlobe.
      // From turn 14, when a modBase exists, the count of that base must also be below iniGlobe.
      // Otherwise the code falls through and every grid area is offered.
      if (  (parActor.getStat(delegate) < delegate.buildInfo.iniGlobe) &&
            ((t_turn < 14) ||
             ((modBase == null) || (parActor.getStat(modBase) < delegate.buildInfo.iniGlobe))))
      {
         // Only before turn 3 or once the route is finished:
         if ((t_turn >= 3) && (!t_instance.route.finished)) return;

         // The cursor is borrowed from the shared scratch pool and is handed back before this
         // branch returns. An early return between borrow and release would keep it out of the
         // pool.
         final RankedList t_zoneRanks = parContext.scratch.obtainCursor();
         final ObjectList t_pressure = parActor.buffs;
         for (int cnt = (t_pressure.size - 1); cnt >= 0; cnt--) {
            final Piece t_circle = (Piece) t_pressure.items[cnt];
            // From turn 14 pieces owned by the modBase count too, so an upgraded base still opens
            // its areas. Before that, only the delegate's own pieces count.
            if (  (t_circle.ownership.equals(delegate)) ||
                  ((t_turn >= 14) && (t_circle.ownership.equals(modBase)))  )
            {
               // Each matching piece adds one to the tally of the area at its position, so rankOf
               // later reads how many such pieces stand there.
               t_zoneRanks.addCount(1, t_terrain.getAreaAtPos(t_circle.placed.position));
            }
         }

         for (int cnt = (t_zoneRanks.list.size - 1); cnt >= 0; cnt--) {
            final Node t_sectorArc = (Node) t_zoneRanks.list.get(cnt);
            // Only areas holding at least iniLocal matching pieces qualify. Example: with iniLocal
            // 2, an area with three pieces is added and one with a single piece is not.
            if (t_zoneRanks.rankOf(t_sectorArc) >= iniLocal) {
               parIniAreas.add(t_sectorArc);
         }  }

         parContext.scratch.releaseCursor(t_zoneRanks);
         return;
      }

      // Reached when a global count has hit iniGlobe. Every area of the grid is then a candidate
      // and no per-area tally is made.
      for (int cnt = (t_terrain.areas.size - 1); cnt >= 0; cnt--) {
         parIniAreas.add(t_terrain.areas.get(cnt));
      }
   }


   /** Whether the object can be built at all, apart from any game or actor: disabled objects can't. */
   public final boolean isBuildable() {
      return enabled;
   }


   public final boolean isBuildable(final World parContext, final Actor parActor) {
      // Same as canBuildFor with parIgnoreFocus false, so kin is enforced only before turn 6 or
      // when kinOnly is set.
      return canBuildFor(parContext, parActor, false);
   }


   /**
    * Applies a chain of gates, and any failing gate falls through to false: enabled; the model not
    * in the actor's faction spawn list; all tec unlocked and, with useTec, the route enabled; with
    * kinGated, turn below 2 or the route ready; for a GEN forge without iniInept, at least one
    * buildable initial model; then the kin and epoch checks.
    */
   public final boolean canBuildFor(final World parContext, final Actor parActor, final boolean parIgnoreFocus) {
      if (enabled) {
         if (parActor != null) {
            // An actor whose faction spawn set already includes this model may not build it,
            // whatever else holds.
            if (parActor.factionSpawns.factionSpawn.index.contains(delegate)) return false;
         }
         if (hasAllTec(parActor) && ((!useTec) || (parContext.state.route.enabled))) {
            if ((!kinGated) || (parContext.state.turn < 2) || (parContext.state.route.ready)) {
               // iniInept lets a GEN forge pass without any buildable initial model. Non-GEN
               // objects pass this gate directly.
               boolean t_buildable = (iniInept) || (!delegate.isGenForge);
               if (!t_buildable) {
                  for (int cnt = (delegate.mapObject.iniModels.size - 1); cnt >= 0; cnt--) {
                     // The recursion passes false, so the kin check for produced models depends on
                     // turn and kinOnly, not on the caller's parIgnoreFocus.
                     if (delegate.mapObject.getIniModel(cnt).buildInfo.canBuildFor(parContext, parActor, false)) {
                        t_buildable = true;
                        break;
                  }  }
               }

               if (t_buildable) {
                  // Without an actor the focus is null, so any non-null kin set then rejects the
                  // build.
                  final Focus t_focus = (parActor != null) ? parActor.stats.resolveFocus() : null;

                  // Kin check:
                  boolean t_kinOk;
                  // parIgnoreFocus as true forces the kin check, as do turns below 6 and kinOnly.
                  // A null kin never restricts. Example: at turn 8 with kinOnly false and
                  // parIgnoreFocus false, any focus passes even though kin is set.
                  if (((parContext.state.turn < 6) || kinOnly || parIgnoreFocus) && (kin != null)) {
                     t_kinOk = (t_focus != null) && kin.index.contains(t_focus);
                  }
                  else {
                     t_kinOk = true;
                  }

                  if (t_kinOk) {
                     // Epoch check:
                     Group t_group = null;
                     // The group comes from the ability tree's root, else from the config of the
                     // context's info. It stays null for a null actor, which fails whenever
                     // kinEpoch is set.
                     if (parActor != null) {
                        final TreeHolder t_tree = parActor.abilities;
                        if (t_tree.root != null) {
                           t_group = t_tree.root;
                        }
                        else {
                           final ActorRef t_ref = t_tree.context.getInfo();
                           if (t_ref != null) {
                              t_group = t_ref.config;
                        }  }
                     }

                     if ((kinEpoch == null) || ((t_group != null) && kinEpoch.index.contains(t_group))) {
                        return true;
                     }
                  }
               }
         }  }
      }
      return false;
   }


   /**
    * Must run before hasForgeFlag or isModUsable give meaningful answers. It first completes the
    * back-reference sets by scanning every scenario model. It then recomputes hasForge and the
    * chain flags, and finally checks the build, upgrade and removal sections, each enabled one for
    * valid values and each disabled one for neutral values. An empty path means no problem was
    * found.
    */
   public final VectorPath validate(final Scenario parScenario) {
      final VectorPath t_result = VectorPath.createEmpty();

   // Collect the objects that build, upgrade or remove this one:

      // iniAgent:
      for (int cnt = 0; cnt < parScenario.getModelCount(); cnt++) {
         final Model t_maker = parScenario.getModelAt(cnt);
         // The contains test together with addIfAbsent keeps each set free of repeats, so calling
         // validate again does not grow it.
         if ((!iniAgent.contains(t_maker)) && (t_maker.isJob)) {
            if (t_maker.job.iniModel.index.contains(delegate)) {
               iniAgent.addIfAbsent(t_maker);
         }  }
      }

      // iniForge:
      for (int cnt = 0; cnt < parScenario.getModelCount(); cnt++) {
         final Model t_makerGen = parScenario.getModelAt(cnt);
         // A GEN forge joins iniForge when its map object lists this model among its initial
         // models.
         if ((!iniForge.contains(t_makerGen)) && (t_makerGen.isGenForge) && (t_makerGen.mapObject.hasIniModelIn(delegate))) {
            iniForge.addIfAbsent(t_makerGen);
      }  }

      // iniMount:
      for (int cnt = 0; cnt < parScenario.getModelCount(); cnt++) {
         final Model t_makerMov = parScenario.getModelAt(cnt);
         // Mount models join iniMount when their trap data holds this model as a sub-model;
         // hasIniMount answers from this set.
         if ((!iniMount.contains(t_makerMov)) && (t_makerMov.isMovMount) && (t_makerMov.trapData.containsSubModel(delegate))) {
            iniMount.addIfAbsent(t_makerMov);
      }  }

      // modAgent:
      for (int cnt = 0; cnt < parScenario.getModelCount(); cnt++) {
         final Model t_maker = parScenario.getModelAt(cnt);
         if ((!modAgent.contains(t_maker)) && (t_maker.isJob)) {
            if (t_maker.job.modModel.index.contains(delegate)) {
               modAgent.addIfAbsent(t_maker);
         }  }
      }

      // modForge:
      for (int cnt = 0; cnt < parScenario.getModelCount(); cnt++) {
         final Model t_makerGen = parScenario.getModelAt(cnt);
         if ((!modForge.contains(t_makerGen)) && (t_makerGen.isGenForge)) {
            if (t_makerGen.mapObject.modModels.contains(delegate, false)) {
               modForge.addIfAbsent(t_makerGen);
      }  }  }

    // Special case hasForge:
    hasForge = false;
      // hasForge is set as soon as one initial forge's map object has ctl. The checks near the end
      // then require every initial forge to be ctl and the other agent and forge sets to be empty.
      for (int cnt = 0; cnt < iniForge.getCount(); cnt++) {
         if (((Model) iniForge.get(cnt)).mapObject.ctl) {
            hasForge = true;
            break;
         }
      }

    // Chaincheck:
    inModChain = false;
    modChainHasProc = false;
    Model t_chain = modBase;
    // Follows modBase links through GEN models for at most 256 steps, so a loop that never returns
    // to this model still ends. Example: A upgrades from B and B from A, both GEN. From A the walk
    // reaches B's base, which is A, so A is in a chain.
    for (int t_len = 0; t_len < 0x100; t_len++) {
       if ((t_chain == null) || (!t_chain.isGen)) break;
       t_chain = t_chain.buildInfo.modBase;

       if (delegate.equals(t_chain)) {
          inModChain = true;
          // This flag reflects only whether the delegate has a display name at the moment the
          // chain is found.
          modChainHasProc = (delegate.getDisplayName() != null);
          break;
       }
    }

    // delAgent:
    for (int cnt = 0; cnt < parScenario.getModelCount(); cnt++) {
       final Model t_maker = parScenario.getModelAt(cnt);
       if ((!delAgent.contains(t_maker)) && (t_maker.isJob)) {
          if (t_maker.job.delModel.index.contains(delegate)) {
             delAgent.addIfAbsent(t_maker);
       }  }
    }

    // delForge:
    for (int cnt = 0; cnt < parScenario.getModelCount(); cnt++) {
       final Model t_makerGen = parScenario.getModelAt(cnt);
       if ((!delForge.contains(t_makerGen)) && (t_makerGen.isGenForge)) {
          if (t_makerGen.mapObject.delModels.contains(delegate, false)) {
             delForge.addIfAbsent(t_makerGen);
    }  }  }

   // Validate special case w/hasForge:

      if (hasForge) {
         for (int cnt = 0; cnt < iniForge.getCount(); cnt++) {
            if (!((Model) iniForge.get(cnt)).mapObject.ctl) {
               t_result.addText(delegate + "/GEN: 'iniForge' not of type 'ctl'.");
         }  }

         if (iniAgent.isNotEmpty()) {
            t_result.addText(delegate + "/GEN: 'iniAgent' list should be empty.");
         }
         if (modForge.isNotEmpty()) {
            t_result.addText(delegate + "/GEN: 'modForge' list should be empty.");
         }
         if (modAgent.isNotEmpty()) {
            t_result.addText(delegate + "/GEN: 'modAgent' list should be empty.");
         }
         if (delForge.isNotEmpty()) {
            t_result.addText(delegate + "/GEN: 'delForge' list should be empty.");
         }
         if (delAgent.isNotEmpty()) {
            t_result.addText(delegate + "/GEN: 'delAgent' list should be empty.");
         }
      }

      // An empty kin or kinEpoch set would reject every actor whenever its check applies in
      // canBuildFor, so it is reported. null is the form for "no restriction".
      if ((kin != null) && (!kin.isNotEmpty())) {
         t_result.addText(delegate + "/GEN: 'kin' cannot be an empty list.");
      }

      if ((kinEpoch != null) && (!kinEpoch.isNotEmpty())) {
         t_result.addText(delegate + "/GEN: 'kinEpoch' cannot be an empty list.");
      }

      // Techs on an object that can be neither built, upgraded nor removed could never be needed
      // by canBuildFor or isModUsable.
      if (tec.isNotEmpty() && (!enabled) && (!hasBase()) && (!isRemoval())) {
         t_result.addText(delegate + "/GEN: object cannot be built, updated or removed but has 'tec' assigned.");
      }

      if (enabled) {
         // The enabled build section starts here. A layout object may not take initial forges or
         // mounts, and both need MOV and OWN on the delegate.
         if ((delegate.hasLayout) && (iniForge.isNotEmpty())) {
            t_result.addText(delegate + "/GEN: LAY found but cannot be used with 'iniForge'.");
         }

         if ((delegate.hasLayout) && (iniMount.isNotEmpty())) {
            t_result.addText(delegate + "/GEN: LAY found but cannot be used with 'iniMount'.");
         }

         if (iniPrice == null) {
            t_result.addText(delegate + "/GEN: 'iniPrice' cannot be 'null'.");
         }
         else {
            if (iniPrice.hasNegative()) {
               t_result.addText(delegate + "/GEN: 'iniPrice' needs to be greater or equal to 0.");
            }
            t_result.addPath(iniPrice.validate(parScenario, delegate + "/GEN: "));
         }

          // Labor accepts 0 or 1 to 600000. Example: -5 and 600001 are reported, 0 and 1 are not.
          if (((iniLabor < 1) || (iniLabor > 600000)) && (iniLabor != 0)) {
             t_result.addText(delegate + "/GEN: 'iniLabor' needs to be between 1 and 600000 or 0.");
         }

          if ((iniForce < 0) || (iniForce > 100000)) {
              t_result.addText(delegate + "/GEN: 'iniForce' needs to be between 0 and 100000.");
          }

          // With force and labor both non-zero the delegate needs OWN. Setting iniLabor to 0 lifts
          // this requirement.
          if ((iniForce > 0) && (iniLabor != 0) && (!delegate.isOwn)) {
              t_result.addText(delegate + "/GEN: if an 'iniForce' is given, the object also requires OWN unless no 'iniLabor' is given.");
          }

         if (iniAgent == null) {
            t_result.addText(delegate + "/GEN: 'iniAgent' cannot be null.");
         }
         else {
            for (int cnt = 0; cnt < iniAgent.getCount(); cnt++) {
               final Model t_maker = (Model) iniAgent.get(cnt);
               if ((!t_maker.isJob) || (!t_maker.job.hasActMakerIni())) {
                  t_result.addText(t_maker + "/GEN: 'iniAgent' \"" + t_maker + "\" is not of type JOB.'actMakerIni'.");
               }

               // The pairwise scan reports each later copy against each earlier one. Three copies
               // of the same maker give three messages, two give one.
               for (int cnt2 = (cnt + 1); cnt2 < iniAgent.getCount(); cnt2++) {
                  if (t_maker.equals(iniAgent.get(cnt2))) {
                     t_result.addText(t_maker + "/MOV: same 'iniAgent' \"" + t_maker + "\" is contained more than once.");
         }  }  }  }

         if ((iniForge.getCount() > 0)  && (!delegate.isMov)) {
            t_result.addText(delegate + "/GEN: non-MOV cannot have a 'iniForge'.");
         }

         if ((iniForge.getCount() > 0) && (!delegate.isOwn)) {
            t_result.addText(delegate + "/GEN: we need OWN if we have a 'iniForge' specified.");
         }

         if ((iniMount.getCount() > 0)  && (!delegate.isMov)) {
            t_result.addText(delegate + "/GEN: non-MOV cannot have a 'iniMount'.");
         }

         if ((iniMount.getCount() > 0) && (!delegate.isOwn)) {
            t_result.addText(delegate + "/GEN: we need OWN if we have a 'iniMount' specified.");
         }

         // Each initial Notice checks itself through renderWith, tagged with its section and list
         // name. A null array or element is reported instead.
         if (iniSpawn != null) {
            for (int cnt = 0; cnt < iniSpawn.length; cnt++) {
               final Notice t_init = iniSpawn[cnt];
               if (t_init != null) {
                  t_result.addPath(t_init.renderWith(parScenario, delegate, "GEN", "iniSpawn"));
               }
               else {
                  t_result.addText(delegate + "/GEN: 'iniSpawn' list item is null.");
            }  }
         }
         else {
            t_result.addText(delegate + "/GEN: 'iniSpawn' object list cannot be null.");
         }

         if (iniReact != null) {
            for (int cnt = 0; cnt < iniReact.length; cnt++) {
               final Notice t_init = iniReact[cnt];
               if (t_init != null) {
                  t_result.addPath(t_init.renderWith(parScenario, delegate, "GEN", "iniReact"));
               }
               else {
                  t_result.addText(delegate + "/GEN: 'iniReact' list item is null.");
            }  }
         }
         else {
            t_result.addText(delegate + "/GEN: 'iniReact' object list cannot be null.");
         }

         if ((iniLocal < 1) || (iniLocal > Integer.MAX_VALUE)) {
             t_result.addText(delegate + "/GEN: 'iniLocal' needs to be between 1 and "+Integer.MAX_VALUE+".");
         }

         if ((iniGlobe < 1) || (iniLocal > Integer.MAX_VALUE)) {
             t_result.addText(delegate + "/GEN: 'iniGlobe' needs to be between 1 and "+Integer.MAX_VALUE+".");
         }

         // Example: iniLocal 5 with iniGlobe 3 is reported. An area would need more pieces than
         // the actor may hold in total.
         if (iniLocal > iniGlobe) {
             t_result.addText(delegate + "/GEN: 'iniLocal' needs to be smaller or equal to 'iniGlobe'.");
         }

         // iniInept only matters for GEN objects, because canBuildFor reads it only when
         // delegate.isGenForge.
         if (iniInept && !delegate.isGenForge) {
            t_result.addText(delegate + "/GEN: 'iniInept' set to true for non GEN-FORGE object.");
         }

         // A morphing build needs a model to morph from and may not charge a separate upgrade
         // price.
         if (iniMorph && (modBase == null)) {
            t_result.addText(delegate + "/GEN: 'iniMorph' without 'mod'.");
         }

         if (iniMorph && (!modPrice.isEmpty())) {
            t_result.addText(delegate + "/GEN: 'iniMorph' with 'modPrice' that is non-zero.");
         }
      }

      else {
         // A disabled object must be fully neutral: empty price, zero labor and force, non-null
         // empty sets and arrays, and both limits at MAX_VALUE, which is the value collectTargets
         // skips.
         if (!iniPrice.isEmpty()) {
            t_result.addText(delegate + "/GEN: object cannot be built but has 'iniPrice' assigned.");
         }

         if (iniLabor != 0) {
             t_result.addText(delegate + "/GEN: object cannot be built but has 'iniLabor' assigned.");
         }

         if (iniForce != 0) {
             t_result.addText(delegate + "/GEN: object cannot be built but has 'iniForce' assigned.");
         }

         if ((iniAgent == null) || (iniAgent.getCount() > 0)) {
             t_result.addText(delegate + "/GEN: object cannot be built but has 'iniAgent' assigned or null.");
         }

         if ((iniForge == null) || (iniForge.getCount() > 0)) {
             t_result.addText(delegate + "/GEN: object cannot be built but has 'iniForge' assigned or null.");
         }

         if ((iniMount == null) || (iniMount.getCount() > 0)) {
             t_result.addText(delegate + "/GEN: object cannot be built but has 'iniMount' assigned or null.");
         }

         if ((iniSpawn == null) || (iniSpawn.length > 0)) {
             t_result.addText(delegate + "/GEN: object cannot be built but has 'iniSpawn' assigned or null.");
         }

         if ((iniReact == null) || (iniReact.length > 0)) {
             t_result.addText(delegate + "/GEN: object cannot be built but has 'iniReact' assigned or null.");
         }

         if (iniLocal != Integer.MAX_VALUE)   {
             t_result.addText(delegate + "/GEN: object cannot be built but has 'iniLocal' assigned.");
         }

         if (iniGlobe != Integer.MAX_VALUE)   {
             t_result.addText(delegate + "/GEN: object cannot be built but has 'iniGlobe' assigned.");
     }  }

      // Stands are validated even when their section is disabled. A stand with a non-null but
      // empty agent set is reported, since no agent would use it.
      if (iniStand != null) {
         t_result.addPath(iniStand.validate(delegate, "GEN"));
         if ((iniAgent != null) && (iniAgent.getCount() <= 0)) {
            t_result.addText(delegate + "/GEN: 'iniStand' defined without any agents.");
      }  }

      if (modBase != null) {
         // Upgrading between two layout objects needs the same layout kind and mode.
         if (modBase.hasLayout && delegate.hasLayout) {
            if ((!modBase.layout.getKind().equals(delegate.layout.getKind())) || (!modBase.layout.getMode().equals(delegate.layout.getMode()))) {
               t_result.addText(delegate + "/GEN: LAY-component does not match with 'mod'.");
         }  }

         if (modBase.hasLayout && modForge.isNotEmpty()) {
            t_result.addText(delegate + "/GEN: LAY found but cannot be used if 'mod' has 'modForge'.");
         }

         // Two MOV objects must share the position radius, so the upgraded piece fits its old
         // space.
         if (  (modBase.isMov)   &&
               (delegate.isMov) &&
               (modBase.position.rad != delegate.position.rad)   )
         {
            t_result.addText(delegate + "/GEN: 'mod' needs to have the same POS.'rad' as this object if of type MOV.");
         }

         if (modBase.position.isEff()) {
            t_result.addText(delegate + "/GEN: EFF not valid for 'mod'.");
         }

         // The upgrade section repeats the build checks with modPrice, modLabor and modForce, and
         // the agent set must hold JOB makers with actMakerMod.
         if (modPrice == null) {
            t_result.addText(delegate + "/GEN: 'modPrice' cannot be 'null'.");
         }
         else {
            if (modPrice.hasNegative()) {
               t_result.addText(delegate + "/GEN: 'modPrice' needs to be greater or equal to 0.");
            }
            t_result.addPath(modPrice.validate(parScenario, delegate + "/GEN: "));
         }

          if (((modLabor < 1) || (modLabor > 600000)) && (modLabor != 0)) {
             t_result.addText(delegate + "/GEN: 'modLabor' needs to be between 1 and 600000 or 0.");
          }

          // A layout object upgraded from a MOV base needs modLabor of at least 1. A value of 0 is
          // accepted elsewhere but not here.
          if ((modLabor < 1) && delegate.hasLayout && (modBase.isMov))   {
             t_result.addText(delegate + "/GEN: 'modLabor' needs to be between greater or equal 1 if converting from LAY -> MOV.");
          }

          if ((modForce < 0) || (modForce > 100000)) {
             t_result.addText(delegate + "/GEN: 'modForce' needs to be between 0 and 100000.");
         }

         if (modAgent == null) {
            t_result.addText(delegate + "/GEN: 'modAgent' cannot be null.");
         }
         else {
            for (int cnt = 0; cnt < modAgent.getCount(); cnt++) {
               final Model t_maker = (Model) modAgent.get(cnt);
               if ((!t_maker.isJob) || (!t_maker.job.hasActMakerMod())) {
                  t_result.addText(t_maker + "/GEN: 'modAgent' \"" + t_maker + "\" is not of type JOB.'actMakerMod'.");
               }

               // Same pairwise duplicate scan as for iniAgent, one message per earlier copy.
               for (int cnt2 = (cnt + 1); cnt2 < modAgent.getCount(); cnt2++) {
                  if (t_maker.equals(modAgent.get(cnt2))) {
                     t_result.addText(t_maker + "/MOV: same 'modAgent' \"" + t_maker + "\" is contained more than once.");
         }  }  }  }

         if ((modForge.getCount() > 0)  && (!delegate.isMov)) {
            t_result.addText(delegate + "/GEN: non-MOV cannot have a 'modForge'.");
         }

         if ((modForge.getCount() > 0) && (!delegate.isOwn)) {
            t_result.addText(delegate + "/GEN: we need OWN if we have a 'modForge' specified.");
         }

         if (modSpawn != null) {
            for (int cnt = 0; cnt < modSpawn.length; cnt++) {
               final Notice t_init = modSpawn[cnt];
               if (t_init != null) {
                  t_result.addPath(t_init.renderWith(parScenario, delegate, "GEN", "modSpawn"));
               }
               else {
                  t_result.addText(delegate + "/GEN: 'modSpawn' list item is null.");
            }  }
         }
         else {
            t_result.addText(delegate + "/GEN: 'modSpawn' object list cannot be null.");
         }

         if (modReact != null) {
            for (int cnt = 0; cnt < modReact.length; cnt++) {
               final Notice t_init = modReact[cnt];
               if (t_init != null) {
                  t_result.addPath(t_init.renderWith(parScenario, delegate, "GEN", "modReact"));
               }
               else {
                  t_result.addText(delegate + "/GEN: 'modReact' list item is null.");
            }  }
         }
         else {
            t_result.addText(delegate + "/GEN: 'modReact' object list cannot be null.");
         }
      }

      else {
         // Without a modBase all upgrade values must be neutral: empty price, zero labor and
         // force, and non-null empty sets and arrays.
         if (!modPrice.isEmpty()) {
            t_result.addText(delegate + "/GEN: object cannot be upgraded but has 'modPrice' assigned.");
         }

         if (modLabor != 0) {
            t_result.addText(delegate + "/GEN: object cannot be upgraded but has 'modLabor' assigned.");
         }

         if (modForce != 0) {
            t_result.addText(delegate + "/GEN: object cannot be upgraded but has 'modForce' assigned.");
         }

         if ((modAgent == null) || (modAgent.getCount() > 0)) {
            t_result.addText(delegate + "/GEN: object cannot be upgraded but has 'modAgent' assigned or null.");
         }

         if ((modForge == null) || (modForge.getCount() > 0)) {
            t_result.addText(delegate + "/GEN: object cannot be upgraded but has 'modForge' assigned or null.");
         }

         if ((modSpawn == null) || (modSpawn.length > 0)) {
            t_result.addText(delegate + "/GEN: object cannot be built but has 'modSpawn' assigned or null.");
         }

         if ((modReact == null) || (modReact.length > 0)) {
            t_result.addText(delegate + "/GEN: object cannot be built but has 'modReact' assigned or null.");
      }  }

      if (modStand != null) {
         t_result.addPath(modStand.validate(delegate, "GEN"));
         if ((modAgent != null) && (modAgent.getCount() <= 0)) {
            t_result.addText(delegate + "/GEN: 'modStand' defined without any agents.");
      }  }

      if (removes) {
         // The removal section mirrors the build section, with delYield in place of the price and
         // JOB makers needing actMakerDel.
         if (delegate.hasLayout && delForge.isNotEmpty()) {
            t_result.addText(delegate + "/GEN: LAY found but cannot be used with 'delForge'.");
         }

         if (delYield == null) {
            t_result.addText(delegate + "/GEN: 'delYield' cannot be 'null'.");
         }
         else {
            if (delYield.hasNegative()) {
               t_result.addText(delegate + "/GEN: 'delYield' needs to be greater or equal to 0.");
            }
            t_result.addPath(delYield.validate(parScenario, delegate + "/GEN: "));
         }

         // Same range as the other labor values: 0, or 1 to 600000.
         if (((delLabor < 1) || (delLabor > 600000)) && (delLabor != 0)) {
            t_result.addText(delegate + "/GEN: 'delLabor' needs to be between 1 and 600000 or 0.");
         }

         if ((delForce < 0) || (delForce > 100000)) {
            t_result.addText(delegate + "/GEN: 'delForce' needs to be between 0 and 100000.");
         }

         if (delAgent == null) {
            t_result.addText(delegate + "/GEN: 'delAgent' cannot be null.");
         }
         else {
            for (int cnt = 0; cnt < delAgent.getCount(); cnt++) {
               final Model t_maker = (Model) delAgent.get(cnt);
               if ((!t_maker.isJob) || (!t_maker.job.hasActMakerDel())) {
                  t_result.addText(t_maker + "/GEN: 'delAgent' \"" + t_maker + "\" is not of type JOB.'actMakerDel'.");
               }

               // Pairwise duplicate scan again; three identical agents give three messages.
               for (int cnt2 = (cnt + 1); cnt2 < delAgent.getCount(); cnt2++) {
                  if (t_maker.equals(delAgent.get(cnt2))) {
                     t_result.addText(t_maker + "/MOV: same 'delAgent' \"" + t_maker + "\" is contained more than once.");
         }  }  }  }

         if ((delForge.getCount() > 0)  && (!delegate.isMov)) {
            t_result.addText(delegate + "/GEN: non-MOV cannot have a 'delForge'.");
         }

         if ((delForge.getCount() > 0) && (!delegate.isOwn)) {
            t_result.addText(delegate + "/GEN: we need OWN if we have a 'delForge' specified.");
         }

         if (delSpawn != null) {
            for (int cnt = 0; cnt < delSpawn.length; cnt++) {
               final Notice t_init = delSpawn[cnt];
               if (t_init != null) {
                  t_result.addPath(t_init.renderWith(parScenario, delegate, "GEN", "delSpawn"));
               }
               else {
                  t_result.addText(delegate + "/GEN: 'delSpawn' list item is null.");
            }  }
         }
         else {
            t_result.addText(delegate + "/GEN: 'delSpawn' object list cannot be null.");
         }

         if (delReact != null) {
            for (int cnt = 0; cnt < delReact.length; cnt++) {
               final Notice t_init = delReact[cnt];
               if (t_init != null) {
                  t_result.addPath(t_init.renderWith(parScenario, delegate, "GEN", "delReact"));
               }
               else {
                  t_result.addText(delegate + "/GEN: 'delReact' list item is null.");
            }  }
         }
         else {
            t_result.addText(delegate + "/GEN: 'delReact' object list cannot be null.");
         }
      }

      else {
         // Without removal, every removal value must be neutral in the same way as the disabled
         // build and upgrade sections.
         if (!delYield.isEmpty()) {
            t_result.addText(delegate + "/GEN: object cannot be removed but has 'delYield' assigned.");
         }

         if (delLabor != 0) {
            t_result.addText(delegate + "/GEN: object cannot be removed but has 'delLabor' assigned.");
         }

         if (delForce != 0) {
            t_result.addText(delegate + "/GEN: object cannot be removed but has 'delForce' assigned.");
         }

         if ((delAgent == null) || (delAgent.getCount() > 0)) {
            t_result.addText(delegate + "/GEN: object cannot be removed but has 'delAgent' assigned or null.");
         }

         if ((delForge == null) || (delForge.getCount() > 0)) {
            t_result.addText(delegate + "/GEN: object cannot be removed but has 'delForge' assigned or null.");
         }

         if ((delSpawn == null) || (delSpawn.length > 0)) {
            t_result.addText(delegate + "/GEN: object cannot be built but has 'delSpawn' assigned or null.");
         }

         if ((delReact == null) || (delReact.length > 0)) {
            t_result.addText(delegate + "/GEN: object cannot be built but has 'delReact' assigned or null.");
      }  }

      if (delStand != null) {
         // A removal stand is checked on its own, and is also reported when the removal agent set
         // is empty.
         t_result.addPath(delStand.validate(delegate, "GEN"));
         if ((delAgent != null) && (delAgent.getCount() <= 0)) {
            t_result.addText(delegate + "/GEN: 'delStand' defined without any agents.");
      }  }

      return t_result;
   }


   public static final TypeCodec defaultKind = new TypeCodec(11);

   // Initial:
   public Asset iniPrice;
   /**
    * Labor and force of the initial build. validate limits labor to 0 or 1 to 600000 and force to
    * 0 to 100000.
    */
   public int iniLabor, iniForce;
   public StandPoint iniStand;
   /**
    * Filled from create and completed by validate with every job, GEN forge and mount that names
    * this model.
    */
   public ObjectSet iniAgent, iniForge, iniMount;
   public Notice[] iniSpawn, iniReact;
   /**
    * iniLocal is the per-area count of matching pieces that collectTargets requires; iniGlobe is
    * the actor-wide count that switches it to all areas. Both are MAX_VALUE when the object cannot
    * be built.
    */
   public int iniLocal, iniGlobe;
   /**
    * kinGated holds building back from turn 2 until the route is ready. iniInept lets a GEN forge
    * be built without a buildable initial model. iniMorph requires a modBase and an empty
    * modPrice.
    */
   public boolean kinGated, iniInept, iniMorph;

   // Upgrade:
   public Model modBase;
   /**
    * Upgrade cost values, checked by validate only while modBase is set and required to be neutral
    * otherwise.
    */
   public Asset modPrice;
   public int modLabor, modForce;
   public StandPoint modStand;
   public ObjectSet modAgent, modForge;
   /**
    * Written only by validate; true when an initial forge's map object has ctl.
    */
   public boolean hasForge;
   public Notice[] modSpawn, modReact;
   /**
    * Written only by validate's chain walk. inModChain makes isModUsable skip the base's tech
    * test.
    */
   public boolean inModChain, modChainHasProc;

   // Remove:
   public boolean removes;
   /**
    * Value returned on removal, checked like the initial price when removes is set.
    */
   public Asset delYield;
   public int delLabor, delForce;
   public StandPoint delStand;
   public ObjectSet delAgent, delForge;
   public Notice[] delSpawn, delReact;

   // Technology and kinship:
   public ObjectSet tec;
   /**
    * Focus values allowed to build; null means any focus.
    */
   public ObjectSet kin;
   public boolean kinOnly;
   /**
    * Groups the actor's ability tree must resolve to; null means any group.
    */
   public ObjectSet kinEpoch;
   /**
    * useTec adds the route-enabled gate to canBuildFor, and enabled is the first gate there.
    * requiresBuild is derived in create only.
    */
   public boolean requiresBuild, useTec, enabled;

   // Build rules that the orders, the AI and the validator read: the model that gets built,
   // whether building it ends a chain, and how a replaced or removed piece counts.
   public Model lenModel;
   public Asset stock;
   public boolean standalone, stopsChain, managed, cancelAtGoal, capToRemoved, disableReplace;
   /** The kind of object that an owner's limits count; a stunned piece keeps acting when shared,
    * and an exclusive one holds its cell alone. */
   public int typeId;
   public boolean shared, exclusive;
   /** The label shown beside the model in a forge's build list. */
   public DefinitionText text;
   /** How a managed piece behaves while it idles. */
   public DefinitionBehavior behavior;

   /** The built model admits teleports through its bay. */
   public final boolean hasTelAdmit() {
      // The tests short-circuit, so a null lenModel yields false before its trap data is read.
      return (this.lenModel != null) && this.lenModel.isMovMount && this.lenModel.trapData.hasTelAdmit();
   }

   /** The built model flies by itself: a missile. */
   public final boolean isMissile() {
      // isMov is tested before mountData is read, so non-MOV models never reach it.
      return (this.lenModel != null) && this.lenModel.isMov && this.lenModel.mountData.isFlying();
   }

   /** The built model carries a nuke-capable armament. */
   public final boolean isNuclear() {
      // The agent is read only for models flagged isAmoFight.
      return (this.lenModel != null) && this.lenModel.isAmoFight && this.lenModel.agent.nukeCapable;
   }

   /** The built model can leave its place in the world. */
   public final boolean isMobile(World world) {
      // The world is passed through to the mount data, so the same model may be mobile in one
      // world and not in another.
      return (this.lenModel != null) && this.lenModel.isMov && this.lenModel.mountData.allows(world);
   }

}
