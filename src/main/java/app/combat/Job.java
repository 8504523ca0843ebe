/*
 * Holds a model's job settings: per-ability rates, the model sets each ability works on, an
 * operating range and a rod offset. create fills these from arrays and computes the squared range.
 * validate must then run against the scenario. It adds every scenario model that names this job's
 * model as an agent into the matching set, and derives the fix-mode flags and the placement-type
 * flags. It then checks rates, sets, range and rod against each other, appending each problem to
 * the returned warning path instead of stopping. isTypeFlagged and the mode flags only hold
 * meaningful values after validate.
 */
package app.combat;

import app.codec.CraftingRecipe;
import app.codec.Order;
import app.codec.TypeCodec;
import app.codec.Vec3i;
import app.codec.XetcEntry;
import app.collect.ObjectSet;
import app.model5.Model;
import app.showcase.MessageUtil;
import stock.ItemCount;
import stock.StockItem;
import galvorio.VectorPath;
import game.Scenario;

public final class Job extends app.behavior.ForwardingHandle   
{

 public static final TypeCodec MAX_OPS_TOKEN = new TypeCodec(0x0f);

 /**
  * Every coordinate starts at Integer.MIN_VALUE, which lies outside the rod range validate
  * accepts. create overwrites it through assign, keeping this final instance.
  */
 public final Vec3i rod = Vec3i.of(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);

 public static final int MIN_OPS_LIMIT = Vec3i.scale;
 /**
  * With scale s, each rod coordinate must lie from -2s to 2s inclusive.
  */
 public static final int MIN_ROD_LIMIT = 2 * -MIN_OPS_LIMIT;
 public static final int MAX_ROD_LIMIT = 2 * MIN_OPS_LIMIT;


 public ObjectSet iniModel; // validate() adds models whose 'iniAgent' contains us


 /**
  * Each rate counts as present only when it is above zero. validate accepts 0 to 1_000_000 for the
  * maker, firer and fixer rates, and 0 to 10_000 for the taker and giver rates.
  */
 public int actMakerIni, actMakerMod, actMakerDel, actFirer, actFixer, actTaker, actGiver;

 public int opsRange;
 public boolean repeatable;
 public boolean rodFixed;
 public ObjectSet modModel, delModel, firerModel, fixModel;
 public boolean hasLayMode, hasMovMode, hasVolMode;
 
 public ObjectSet digModel;
 public ObjectSet useModel;
 /** The items a job model starts with queued, in the order they run. */
 public final app.model5.ModelOrderQueue queue = new app.model5.ModelOrderQueue();


 /**
  * Square of opsRange as a long, so it cannot overflow int. It is refreshed by updateOpsSquare.
  */
 public long opsRangeSquared;
 

 public final int getOpsRange() { return this.opsRange; }
 public final boolean hasActFirer() { return this.actFirer > 0; }
 public final boolean hasActFixer() { return this.actFixer > 0; }
 /** A fixer whose fix models include both placed (LAY) and moving (MOV) ones. */
 public final boolean isRepairBoth() { return this.actFixer > 0 && this.hasLayMode && this.hasMovMode; }
 public final boolean hasActGiver() { return this.actGiver > 0; }
 /**
  * True if any of the three maker rates is positive; a rate of 0 or below counts as absent.
  */
 public final boolean hasActMaker() { return 
                                                  this.actMakerIni > 0 
                                              || this.actMakerMod > 0 
                                              || this.actMakerDel > 0; 
                                    }

 public final boolean hasActMakerDel() { return this.actMakerDel > 0; }
 public final boolean hasActMakerIni() { return this.actMakerIni > 0; }
 public final boolean hasActMakerMod() { return this.actMakerMod > 0; }
 public final boolean hasActTaker() { return this.actTaker > 0; }

 public final boolean containsDigModel(Model m) { return this.digModel.index.contains(m); }
  public boolean[] modelTypeFlags;
  /**
   * Reads the array that validate builds, indexed by a placement ordinal. Before validate runs the
   * array is null.
   */
  public final boolean isTypeFlagged(Order p) { return this.modelTypeFlags[p.index]; }





 /**
  * Stores the rates, range and rod as given and turns each model array into a set. The three mode
  * flags start false and modelTypeFlags stays unset until validate runs.
  */
 public static Job create(
       int actMakerIni
     , int actMakerMod
     , int actMakerDel
     , int actFirer
     , int actFixer
     , int actTaker
     , int actGiver

     , int opsRange
     , boolean repeatable
     , Vec3i rod
     , boolean rodFixed
     , Model[] iniModel
     , Model[] modModel
     , Model[] delModel
     , Model[] firerModel
     , Model[] fixModel
     , Model[] digModel
     , Model[] useModel 
                         )
   {
    Job j = new Job();

    j.actMakerIni = actMakerIni; 
    j.actMakerMod = actMakerMod; 
    j.actMakerDel = actMakerDel; 
    j.actFirer = actFirer; 
    j.actFixer = actFixer; 
    j.hasLayMode = false; 
    j.hasMovMode = false; 
    j.hasVolMode = false; 
    j.actTaker = actTaker; 
    j.actGiver = actGiver;

    j.opsRange = opsRange; 
    j.repeatable = repeatable; 
    j.rod.assign(rod);
    j.rodFixed = rodFixed;       
    j.iniModel = ObjectSet.fromArray(iniModel);
    j.modModel = ObjectSet.fromArray(modModel);
    j.delModel = ObjectSet.fromArray(delModel);
    j.firerModel = ObjectSet.fromArray(firerModel);
    j.fixModel = ObjectSet.fromArray(fixModel);

    j.useModel = ObjectSet.fromArray(useModel);
    j.digModel = ObjectSet.fromArray(digModel);

    // Computes the square from the range just stored, so a new Job has a usable square without
    // validate.
    j.updateOpsSquare();

    return j;
   } // end create


 public final int getActFixer() { return this.actFixer; }

 public final Model getDigModel(int index) { return (Model)this.digModel.list.get(index); }

 public final void updateOpsSquare() 
   {
    int x = this.opsRange; 
    // The long cast keeps large ranges exact: 50000 gives 2500000000, which would overflow int.
    // Integer.MAX_VALUE is mapped to Long.MAX_VALUE, so the maximum range stays unbounded when
    // compared as a square.
    this.opsRangeSquared = (x == Integer.MAX_VALUE) ? Long.MAX_VALUE : ((long)x * (long)x); 
   }   
   
 public VectorPath validate(Scenario scen)
 {
  // Collects every warning found below. It is returned even when it stays empty.
  VectorPath warn = new VectorPath((char)0, 2);

  // Recomputes the square because opsRange is public and may have changed since create.
  this.updateOpsSquare();

  // Each of these scans walks every scenario model once. It adds a model whose agent list for that
  // role contains this job's model, if the model has the matching capability flag and is not
  // already in the set. Re-running validate therefore adds no duplicates.
  for (int k=0; k<scen.getModelCount(); k++)
   { 
    Model m = scen.getModelAt(k); 
    if (!this.iniModel.index.contains(m) && m.isGen && m.buildInfo.iniAgent.index.contains((Model)this.delegate))
     {
      this.iniModel.addIfAbsent(m);
     }
   }

  for (int k=0; k<scen.getModelCount(); k++)
   {
    Model m = scen.getModelAt(k);
    if (!this.modModel.index.contains(m) && m.isGen && m.buildInfo.modAgent.index.contains((Model)this.delegate))
     {
      this.modModel.addIfAbsent(m);
     }
   }

  for   (int k=0; k<scen.getModelCount(); k++)
   {
    Model m = scen.getModelAt(k);
    if (!this.delModel.index.contains(m) && m.isGen && m.buildInfo.delAgent.index.contains((Model)this.delegate))
     {
      this.delModel.addIfAbsent(m);
     }
   }

  for   (int k=0; k<scen.getModelCount(); k++)
   {
    Model m = scen.getModelAt(k);
    if (!this.firerModel.index.contains(m) && m.isMov && m.mountData.lenAgent.index.contains((Model)this.delegate))
     {
      this.firerModel.addIfAbsent(m);
     }
   }


  for   (int k=0; k<scen.getModelCount(); k++)
   {
    Model m = scen.getModelAt(k);
    if (!this.fixModel.index.contains(m) && m.isHit && m.hitInfo.fixAgents.index.contains((Model)this.delegate))
     {
      this.fixModel.addIfAbsent(m);
     }
   }
  
  // Resets the flags so a second validate does not keep modes from fix models scanned earlier.
  this.hasLayMode = false; this.hasMovMode = false; this.hasVolMode = false;
  // placement ordinals 2, 3 and 4 of the fix models set the mode flags
  for   (int k=0; k<this.fixModel.list.size; k++)
   {
    // For example, fix models with placement ordinals 2 and 4 set hasLayMode and hasVolMode but
    // not hasMovMode, so isRepairBoth stays false.
    switch (((Model)this.fixModel.list.get(k)).position.lay2.ordinal())
     {
      case 2: this.hasLayMode = true; break;
      case 3: this.hasMovMode = true; break;
		case 4: this.hasVolMode = true; break;
      default: break; // ignore rest
     } 
   }


  // A model joins digModel when it has a volume whose target is this job's model.
  for   (int k=0; k<scen.getModelCount(); k++)
   {
    Model m = scen.getModelAt(k);
    if (!this.digModel.index.contains(m) && m.isVol && m.volume.containsTarget((Model)this.delegate))
     {
      this.digModel.addIfAbsent(m);
     }
   }

  for   (int k=0; k<scen.getModelCount(); k++)
   {
    Model m = scen.getModelAt(k);
    if (!this.useModel.index.contains(m) && m.isVolCraft && m.hitData.agents.index.contains((Model)this.delegate))
     {
      this.useModel.addIfAbsent(m);
     }
   }

    // One flag per Order value, rebuilt on every validate, so flags from removed dig models do not
    // survive.
    this.modelTypeFlags = new boolean[Order.VALUES.length];
    for( int i = 0; i < modelTypeFlags.length; i++ ) {
        this.modelTypeFlags[i] = false;
    }
    
    for( int i = 0; i < this.digModel.list.size; i++ ) {
        Model mod = (Model) this.digModel.list.get(i);

        if( mod != null ) {
            // For example, dig models placed at ordinals 3 and 5 flag entries 3 and 5, and the
            // taker check further down compares other volumes against these. Null entries flag
            // nothing.
            this.modelTypeFlags[mod.position.lay2.ordinal()] = true;
        }
    }
 




  // None of the checks from here on stops validation. Each one only appends a message.
  if (!((Model)this.delegate).isOwn)                                                        MessageUtil.logFormattedWith(new StringBuilder(), (Model)this.delegate, "/JOB: we need OWN also.", warn, null);
  // Both bounds are inclusive: 0 and 1_000_000 pass, -1 and 1_000_001 warn.
  if ((this.actMakerIni < 0) || (this.actMakerIni > 1_000_000))                             MessageUtil.logFormattedWith(new StringBuilder(), (Model)this.delegate, "/JOB: 'actMakerIni' value needs to be between 0% and 1000000%.", warn, null);
  if ((this.actMakerMod < 0) || (this.actMakerMod > 1_000_000))                             MessageUtil.logFormattedWith(new StringBuilder(), (Model)this.delegate, "/JOB: 'actMakerMod' value needs to be between 0% and 1000000%.", warn, null);
  if ((this.actMakerDel < 0) || (this.actMakerDel > 1_000_000))                             MessageUtil.logFormattedWith(new StringBuilder(), (Model)this.delegate, "/JOB: 'actMakerDel' value needs to be between 0% and 1000000%.", warn, null);
  if ((this.actFirer < 0) || (this.actFirer > 1_000_000))                                   MessageUtil.logFormattedWith(new StringBuilder(), (Model)this.delegate, "/JOB: 'actFirer' value needs to be between 0% and 1000000%.", warn, null);
  if ((this.actFixer < 0) || (this.actFixer > 1_000_000))                                   MessageUtil.logFormattedWith(new StringBuilder(), (Model)this.delegate, "/JOB: 'actFixer' value needs to be between 0% and 1000000%.", warn, null);

  // Taker and giver rates use a tighter inclusive range of 0 to 10_000.
  if ((this.actTaker < 0) || (this.actTaker > 10_000))                                      MessageUtil.logFormattedWith(new StringBuilder(), (Model)this.delegate, "/JOB: 'actTaker' value needs to be between 0% and 10000%.", warn, null);
  if ((this.actGiver < 0) || (this.actGiver > 10_000))                                      MessageUtil.logFormattedWith(new StringBuilder(), (Model)this.delegate, "/JOB: 'actGiver' value needs to be between 0% and 10000%.", warn, null);

  // Fires when every rate is zero or negative, since each has* test needs a value above zero.
  if (!this.hasActMakerIni() && !this.hasActMakerMod() && !this.hasActMakerDel() && !this.hasActFirer() && !this.hasActFixer() && !this.hasActTaker() && !this.hasActGiver())         MessageUtil.logFormattedWith(new StringBuilder(), (Model)this.delegate, "/JOB: no 'act*' defined.", warn, null);

  // Warns when any maker, firer or fixer rate is positive at the same time as a taker or giver
  // rate.
  if (( this.hasActMakerIni() ||  this.hasActMakerMod() ||  this.hasActMakerDel() ||  this.hasActFirer() ||  this.hasActFixer())
   && (                                                                              this.hasActTaker() || this.hasActGiver()))       
   {
    MessageUtil.logFormattedWith(new StringBuilder(), (Model)this.delegate, "/JOB: 'actMaker*'/'actFirer'/'actFixer' and 'actTaker'/'actGiver' should not be mixed.", warn, null);
   } 

  // These run after the scenario scans, so a set counts as empty only if no scenario model named
  // this job as an agent either.
  if (this.hasActMakerIni() && (this.iniModel.list.size == 0))          { MessageUtil.logFormattedWith(new StringBuilder(), (Model)this.delegate, "/JOB: we are 'actMakerIni', but no 'iniModel' assigned.", warn, null); }
  if (this.hasActMakerMod() && (this.modModel.list.size == 0))          { MessageUtil.logFormattedWith(new StringBuilder(), (Model)this.delegate, "/JOB: we are 'actMakerMod', but no 'modModel' assigned.", warn, null); }
  if (this.hasActMakerDel() && (this.delModel.list.size == 0))          { MessageUtil.logFormattedWith(new StringBuilder(), (Model)this.delegate, "/JOB: we are 'actMakerDel', but no 'delModel assigned.", warn, null); }
  if (this.hasActFirer() && (this.firerModel.list.size == 0))           { MessageUtil.logFormattedWith(new StringBuilder(), (Model)this.delegate, "/JOB: we are 'actFirer', but no 'lenModel' assigned.", warn, null); }
  if (this.hasActFixer() && (this.fixModel.list.size == 0))             { MessageUtil.logFormattedWith(new StringBuilder(), (Model)this.delegate, "/JOB: we are 'actFixer', but no 'fixModel' assigned.", warn, null); }



  if (this.hasActTaker()) 
   { 
    // A taker without MOV passes only if it has a layout.
    if (((Model)this.delegate).isMov == false)      { if (((Model)this.delegate).hasLayout == false) { MessageUtil.logFormattedWith(new StringBuilder(), (Model)this.delegate, "/JOB: 'actTaker' needs to have either LAY or MOV.", warn, null); }  }

    if (((Model)this.delegate).isVolCraft == false) { MessageUtil.logFormattedWith(new StringBuilder(), (Model)this.delegate, "/JOB: 'actTaker' needs to have VOL-CRAFT.", warn, null); }
	   	// Needs exactly one value entry, so both zero and two or more entries warn.
	   	if ((((Model)this.delegate).isVolCraft == true) && (((Model)this.delegate).hitData.getValueCount() != 1)) 
     { MessageUtil.logFormattedWith(new StringBuilder(), (Model)this.delegate, "/JOB: 'actTaker' needs to have VOL-CRAFT with just 1 single input.", warn, null);  }

    if (this.digModel.list.size == 0) { MessageUtil.logFormattedWith(new StringBuilder(), (Model)this.delegate, "/JOB: we are 'actTaker', but no 'digModel' assigned.", warn, null); }

    // Checks each dig model against this job's model. The LAY-related checks apply only when this
    // job's model has a layout.
    for (int k=0; k<this.digModel.list.size; k++)
     {
      Model tempD = (Model)this.digModel.list.get(k);
      if (tempD == null)                              { MessageUtil.logFormattedWith(new StringBuilder(), (Model)this.delegate, "/JOB: 'digModel' is null.", warn, null); } else
       {
	           if (((Model)this.delegate).hasLayout == true)       { if (tempD.isMov == true)          warn.addFormatted(MessageUtil.concatFour(new StringBuilder(), (Model)this.delegate, "/JOB: 'digModel' \"", tempD, "\" has MOV."), null); }
	           if (((Model)this.delegate).hasLayout == true)       { if (tempD.hasLayout == false)     warn.addFormatted(MessageUtil.concatFour(new StringBuilder(), (Model)this.delegate, "/JOB: 'digModel' \"", tempD, "\" has no LAY."), null); }

					   if (((Model)this.delegate).hasLayout == true)       { if (((Model)this.delegate).layout.kind.hasMine && tempD.hasLayout) warn.addFormatted(MessageUtil.concatFour(new StringBuilder(), (Model)this.delegate, "/JOB: 'digModel' \"", tempD, "\" has LAY but we are mining a mine."), null); }

					   if (((Model)this.delegate).hasLayout == true )      { if (((Model)this.delegate).layout.models.index.contains(tempD) == false) 
         { warn.addFormatted(MessageUtil.concatFour(new StringBuilder(), (Model)this.delegate, "/JOB: 'digxModel' \"", tempD, "\" not found as 'boxModel' in JOB."), null); } 
        }

        if (tempD.isVol == false) 
         { warn.addFormatted(MessageUtil.concatFour(new StringBuilder(), (Model)this.delegate, "/JOB: 'digModel' \"", tempD, "\" cannot be mined."), null);  
         } 
        else                                    
         { 
          // The dig model's volume must list this job's model as its target, mirroring how the
          // digModel scan above picks models.
          if (tempD.volume.containsTarget((Model)this.delegate) == false) warn.addFormatted(MessageUtil.concatFour(new StringBuilder(), (Model)this.delegate, "/JOB: 'digModel' \"", tempD, "\" doesn't have us as 'digAgent'."), null);

		        if (((Model)this.delegate).isVolCraft == false) {} else  
          {
				        // The mined item must be one of our VOL-CRAFT values. If our mix recipe
				        // also takes that item, the value amount must be twice the recipe input: a
				        // recipe input of 3 needs a value of 6.
				        StockItem rrxx = tempD.volume.type.target;
           if (((Model)this.delegate).hitData.values.order.contains(rrxx) == false) MessageUtil.logFormattedWith(new StringBuilder(), (Model)this.delegate, "/JOB: 'digModel' VOL-CRAFT doesn't contain VOL.'val' input item.", warn, null);
           else
            {
             XetcEntry valX = (XetcEntry)((Model)this.delegate).hitData.values.order.get(rrxx);

             CraftingRecipe mixR = ((Model)this.delegate).hitData.mix; if (mixR != null)

              {
               ItemCount rrInput = mixR.findInput(rrxx); if (rrInput != null) { if (valX.amount != (2*rrInput.amount)) MessageUtil.logFormattedWith(new StringBuilder(), (Model)this.delegate, "/JOB: 'digModel' VOL-CRAFT 'mix' and 'val' needs to have double the size for input.", warn, null); }          
              }                                    	       
            }
          }
         }
       }
     }


    // Also runs when digModel is empty, and warns if the VOL-CRAFT has no value entry at all.
    if (((Model)this.delegate).isVolCraft) 
     { if (((Model)this.delegate).hitData.getValueCount( ) <= 0) 
        { MessageUtil.logFormattedWith(new StringBuilder(), (Model)this.delegate, "/JOB: 'actTaker' given but VOL-CRAFT doesn't contain it what's taken.", warn, null);
        }
       else
        {
         // other volumes of the taken item with a flagged placement should be in 'digModel' too
         StockItem rrxx = ((Model)this.delegate).hitData.getFirstValue().target;

         for (int k=0; k<scen.getModelCount(); k++) 
          { 
	          Model r1 = scen.getModelAt(k);
           // Looks at every volume holding a positive amount of that item, skipping models whose
           // job has a giver rate. A remaining volume whose placement ordinal is flagged by some
           // dig model, but which is itself missing from digModel, gets a warning.
           if (r1.isVol && r1.volume.type.target.equals(rrxx) && (r1.volume.type.amount > 0))
            {
             if ((r1.isJob == false)
              || (r1.job.hasActGiver() == false))
              {  
               if (this.isTypeFlagged(r1.position.lay2) && (this.digModel.index.contains(r1) == false)) 		       { warn.addFormatted(MessageUtil.concatFour(new StringBuilder(), (Model)this.delegate, "/JOB: 'digModel' should also contain \"", r1, "\" to match others with same placement type."), null); }
				         }
				        }
				      }
				     }
     } 
   }





  // A giver must be MOV and VOL and have at least one use model. Each use model must be VOL-CRAFT
  // and list this job's model among its agents.
  if (this.hasActGiver()) 
   { if (!((Model)this.delegate).isMov) 
      { MessageUtil.logFormattedWith(new StringBuilder(), (Model)this.delegate, "/JOB: 'actGiver' needs MOV.", warn, null); }

			   if (!((Model)this.delegate).isVol) 
      { MessageUtil.logFormattedWith(new StringBuilder(), (Model)this.delegate, "/JOB: 'actGiver' needs VOL.", warn, null); }

		  	if (this.useModel.list.size == 0) { MessageUtil.logFormattedWith(new StringBuilder(), (Model)this.delegate, "/JOB: we are 'actGiver', but no 'useModel' assigned.", warn, null); }

    for (int k=0; k<this.useModel.list.size; k++)   
     {
      Model tempD = (Model)this.useModel.list.get(k);
      if (tempD == null)                              { MessageUtil.logFormattedWith(new StringBuilder(), (Model)this.delegate, "/JOB: 'useModel' is null.", warn, null); }
      else  
       { 
  	     if (tempD.isVolCraft == false)                           { warn.addFormatted(MessageUtil.concatFour(new StringBuilder(), (Model)this.delegate, "/JOB: 'useModel' \"", tempD, "\" is not VOL-CRAFT."), null); }
        if (tempD.hitData.agents.index.contains((Model)this.delegate) == false) { warn.addFormatted(MessageUtil.concatFour(new StringBuilder(), (Model)this.delegate, "/JOB: 'useModel' \"", tempD, "\" doesn't have us as 'useAgent'."), null); } 
  	    }
     }
   }


// check the relation between 'opsRange' and [MOV,LAY]
  if ((this.opsRange >= MIN_OPS_LIMIT) && (this.opsRange <= Integer.MAX_VALUE)) { /* ok */ } else 
  if (this.opsRange != 0) 
   { 
    // Reached for a nonzero range below MIN_OPS_LIMIT, such as a negative value or one just under
    // the limit. 0 is accepted here and checked separately below.
    warn.addFormatted(new StringBuilder().append((Model)this.delegate).append("/JOB: 'opsRange' value needs to be between ").append(MIN_OPS_LIMIT).append(" and 2147483647 or 0.").toString(), null);
   }

  // The maximum range is accepted only for movable models.
  if (this.opsRange == Integer.MAX_VALUE) { if (!((Model)this.delegate).isMov) { MessageUtil.logFormattedWith(new StringBuilder(), (Model)this.delegate, "/JOB: 'opsRange' cannot be \"max\" for static objects.", warn, null); }
                           }
  // A range of 0 is accepted only for models with a layout.
  if (this.opsRange == 0)              { if (!((Model)this.delegate).hasLayout) { MessageUtil.logFormattedWith(new StringBuilder(), (Model)this.delegate, "/JOB: 'opsRange' cannot be '0' unless LAY.", warn, null); }
                           }

  if (this.rod == null) 
   { MessageUtil.logFormattedWith(new StringBuilder(), (Model)this.delegate, "/JOB: 'rod' cannot be null.", warn, null);
     return warn; 
   }   

  // Each of the three coordinates is checked against the same inclusive bounds. A coordinate still
  // at the initial Integer.MIN_VALUE fill fails here.
  if ((this.rod.xPos < MIN_ROD_LIMIT) || (this.rod.xPos > MAX_ROD_LIMIT)
   || (this.rod.yPos < MIN_ROD_LIMIT) || (this.rod.yPos > MAX_ROD_LIMIT)
   || (this.rod.zPos < MIN_ROD_LIMIT) || (this.rod.zPos > MAX_ROD_LIMIT)
      ) 
   { MessageUtil.logFormatted(new StringBuilder().append((Model)this.delegate).append("/JOB: 'rod' needs to be between ").append(MIN_ROD_LIMIT).append(" and "), MAX_ROD_LIMIT, " for each parameter.", warn, null);  }

  // When x and y are both 0, rodFixed is expected to be true. The z value does not affect this
  // check.
  if ((this.rodFixed == false) && (this.rod.xPos == 0) && (this.rod.yPos == 0))
   { MessageUtil.logFormattedWith(new StringBuilder(), (Model)this.delegate, "/JOB: 'rodFixed' should be true if both x and y are 0.", warn, null);  }

  return warn;
 }

}
