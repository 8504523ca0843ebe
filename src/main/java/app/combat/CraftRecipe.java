/*
 * Holds one crafting configuration for a model, filled in by the static create factory from arrays
 * and flags. validate treats the inherited delegate as that Model and checks every field for
 * ranges, duplicates and consistency with the model's OWN, HIT, VOL and job settings. It adds one
 * message to the returned VectorPath for each problem and keeps going, so a single run reports all
 * problems. validate also changes state: it adds matching scenario jobs to agents before checking
 * them. CraftState reads these fields while crafting, and computeYield scales a recipe output by
 * the two penalty flags.
 */
package app.combat;

import app.behavior.ForwardingHandle;
import app.codec.CraftingRecipe;
import app.codec.Notice;
import app.codec.StandPoint;
import app.codec.TypeCodec;
import app.codec.XetcEntry;
import app.collect.ObjectSet;
import app.collect.OrderedStore;
import app.model5.Model;
import app.showcase.MessageUtil;
import stock.StockItem;
import app.util.ArrayUtils;
import galvorio.VectorPath;
import game.Scenario;

public final class CraftRecipe extends ForwardingHandle
{
	/**
	 * Built once when the class loads and shared by every instance.
	 */
	public static final TypeCodec DEFAULT_TYPE = new TypeCodec(23);
////////	
public static CraftRecipe create(XetcEntry[] amounts, CraftingRecipe mix, boolean isAnvil, int mixSpeed, int mixCoin, boolean noHandy, boolean noArms, int rainy, int snowy, int dust, StandPoint stand, Model[] agents, Notice[] inputs, Notice[] outputs){var ret = new CraftRecipe();ret.values = new OrderedStore(amounts.length);for(int i=0;i < amounts.length;i++)ret.values.put(amounts[i].target, amounts[i]);ret.mix = mix;ret.enabled = isAnvil;ret.mixSpeed = mixSpeed;ret.mixBound = mixCoin;ret.speedPenalty = noHandy;ret.yieldPenalty = noArms;ret.mixRainy = rainy;ret.mixSnowy = snowy;ret.mixFlare = dust;ret.stand = stand;ret.agents = ObjectSet.fromArray(agents);ret.genInputs = inputs;ret.genCrafts = outputs;return ret;}
////////
	public int mixRainy, mixSnowy, mixFlare;
	/**
	 * Only checked when agents is non-null, and then at least one agent is required.
	 */
	public StandPoint stand;
	/**
	 * validate may add jobs to this set, so its contents can grow after create.
	 */
	public ObjectSet agents;			// 'useAgent'
	/**
	 * validate renders each non-null entry under the tag "genInput" and reports null entries by
	 * index.
	 */
	public Notice[] genInputs;
	/**
	 * Checked like genInputs, under the tag "genCraft".
	 */
	public Notice[] genCrafts;
	/**
	 * Keyed by each entry's target; validate allows 0 to 4 entries, and CraftState stores one
	 * amount per entry in a fixed array of 4.
	 */
	public OrderedStore values;
	public CraftingRecipe mix;
////////
	public boolean enabled;
	
	/**
	 * validate accepts 1 to 60.
	 */
	public int mixSpeed;
	/**
	 * validate accepts 0 to 100 and needs HIT when it is above 0; CraftState.computeAmount returns
	 * 0 while the HP percent is below it.
	 */
	public int mixBound;
	
	/**
	 * Set from create's noHandy; cuts computeYield and makes computeAmount scale by the map's
	 * speedRate.
	 */
	public boolean speedPenalty;
	/**
	 * Set from create's noArms; cuts computeYield and makes computeAmount scale by the map's
	 * yieldRate.
	 */
	public boolean yieldPenalty;

////////
	public final int getValueCount(){return values.list.size;}
	public final XetcEntry getFirstValue(){
		// The cast throws ClassCastException if the delegate is not a Model.
		Model vol = (Model)delegate;
		//null unless the model is a job with an act taker
		return vol.isJob? vol.job.hasActTaker()? (XetcEntry)values.getValue(0) : null : null;
	}
	public final boolean hasAgents(){return 0 < agents.list.size;}
	/**
	 * Appends messages to out and never stops early, so one bad field does not hide later ones.
	 */
	@Override public final VectorPath validate(Scenario scn){var out = new VectorPath((char)0,2);
	//collect every job whose 'useModel' set contains this model
	for(int i=0;i<scn.getModelCount();i++){var elm = scn.getModelAt(i);if(!agents.index.contains(elm) && elm.isJob){var job = elm.job;
		// Jobs already in agents or not jobs at all are skipped before this test, and addIfAbsent
		// stops a job from being added twice.
		var taken = job.useModel;if(taken.index.contains((Model)delegate))
			agents.addIfAbsent(elm);
	}}
	
	if(!((Model)delegate).isOwn)MessageUtil.logFormattedWith(new StringBuilder(), (Model)delegate,"/VOL-CRAFT: we need OWN also.",out,null);
	
	
	if(values != null){var amounts = values;
	// Up to 4 entries are allowed, matching the 4 slots of CraftState.amounts.
	if(amounts.list.size < 0 || amounts.list.size > 4)
		MessageUtil.logFormattedWith(new StringBuilder(), (Model)delegate,"/VOL-CRAFT: 'val' size needs to be between 0 and 4.",out,null);
	for(int i=0;i < values.list.size; i++)
	{
		var amt = (XetcEntry)values.getValue(i);
		var gr = amt.target;
		// A null target skips the grid and duplicate checks, but its amounts are still
		// range-checked below.
		if(gr == null)MessageUtil.logFormattedWith(new StringBuilder(), (Model)delegate,"/VOL-CRAFT: 'val'.'mat' contains null item.",out,null);
			else {
				if(!gr.grid)
					MessageUtil.logFormattedWith(new StringBuilder(), (Model)delegate,"/VOL-CRAFT: 'val'.'mat' needs to be of type grid.",out,null);
				// Compares each pair i<j once, so one target listed three times gives three
				// messages (0-1, 0-2, 1-2).
				if(1 + i < values.list.size)for(int j=1+i;j < values.list.size;j++)
					if(amt.target.equals(((XetcEntry)values.getValue(j)).target))
						MessageUtil.logFormattedWith(new StringBuilder(), (Model)delegate,"/VOL-CRAFT: same 'val'.'mat' contained more than once.",out,null);
			}
	
		// amount is 'matLimit' (1 to 10000) and limit is 'matSetup' (0 to 10000, at most amount);
		// for example, amount 500 with limit 600 fails only the last of these three checks.
		if(amt.amount < 1 || amt.amount > 10000)
			MessageUtil.logFormattedWith(new StringBuilder(), (Model)delegate,"/VOL-CRAFT: 'val'.'matLimit' needs to be between 1 and 10000.",out,null);
		if(amt.limit < 0 || amt.limit > 10000)
			MessageUtil.logFormattedWith(new StringBuilder(), (Model)delegate,"/VOL-CRAFT: 'val'.'matSetup' needs to be between 0 and 10000.",out,null);
		if(amt.limit > amt.amount)
			MessageUtil.logFormattedWith(new StringBuilder(), (Model)delegate,"/VOL-CRAFT: 'val'.'matSetup' cannot be bigger than 'val'.'matLimit'.",out,null);
	}}else MessageUtil.logFormattedWith(new StringBuilder(), (Model)delegate,"/VOL-CRAFT: 'val' cannot be null.",out,null);
	
	if(mixSpeed < 1 || mixSpeed > 60)MessageUtil.logFormattedWith(new StringBuilder(), (Model)delegate,"/VOL-CRAFT: 'mixSpeed' size needs to be between 1 and 60.",out,null);
	if(mixBound < 0 || mixBound > 100)MessageUtil.logFormattedWith(new StringBuilder(), (Model)delegate,"/GEN-FORGE: 'mixBound' needs to be between 0 and 100.",out,null);
	if(mixBound > 0 && !((Model)delegate).isHit)MessageUtil.logFormattedWith(new StringBuilder(), (Model)delegate,"/GEN-FORGE: 'mixBound' given without HIT.",out,null);
	
	// CraftState treats 100 as no effect and 0 as a full stop for each of these three rates.
	if(mixRainy < 0 || mixRainy > 100)
		MessageUtil.logFormattedWith(new StringBuilder(), (Model)delegate,"/AMO: 'mixRainy' needs to be between 0 and 100.",out,null);
	if(mixSnowy < 0 || mixSnowy > 100)
		MessageUtil.logFormattedWith(new StringBuilder(), (Model)delegate,"/AMO: 'mixSnowy' needs to be between 0 and 100.",out,null);
	if(mixFlare < 0 || mixFlare > 100)
		MessageUtil.logFormattedWith(new StringBuilder(), (Model)delegate,"/AMO: 'mixFlare' needs to be between 0 and 100.",out,null);
	
	if(agents != null){
		if(stand != null){
			// The stand's own messages are merged into out under the "VOL-CRAFT" tag.
			out.addPath(stand.validate((Model)delegate,"VOL-CRAFT"));
			if(agents.list.size <= 0)
				MessageUtil.logFormattedWith(new StringBuilder(), (Model)delegate,"/VOL-CRAFT: 'useStand' defined without any agents.",out,null);
		}
	for(int i=0;i < agents.list.size; i++)
	{
		var pos = (Model)agents.list.get(i);
		// Each agent must be a job with an act giver; the message names the offending agent.
		if(!pos.isJob || !pos.job.hasActGiver())
			out.addFormatted(MessageUtil.concatFour(new StringBuilder(), (Model)delegate,"/VOL-CRAFT: 'useAgent' \"",pos,"\" is not of type JOB.'actGiver'."),null);
	}
	}else MessageUtil.logFormattedWith(new StringBuilder(), (Model)delegate,"/VOL-CRAFT: 'useAgent' cannot be null.",out,null);
	
	if(mix != null)
	{
		// Only the number of outputs is limited; the number of inputs is not.
		if(mix.outputs.length < 0 || mix.outputs.length > 4)MessageUtil.logFormattedWith(new StringBuilder(), (Model)delegate,"/VOL-CRAFT: 'mix'.'matYield' size needs to be between 0 and 4.",out,null);
		for(int i=0;i < mix.inputs.length;i++)
		{
			var pos = mix.inputs[i];
			if(pos.item == null)MessageUtil.logFormattedWith(new StringBuilder(), (Model)delegate,"/VOL-CRAFT: 'mix'.'matInput' cannot have null item.",out,null);
			if(pos.amount < 1 || pos.amount > 10000)MessageUtil.logFormattedWith(new StringBuilder(), (Model)delegate,"/VOL-CRAFT: 'mix'.'matInput' needs to be between 1 and 10000.",out,null);
			// The pos.item != null guard keeps a null item from being dereferenced; that case was
			// already reported above.
			for(int j=1+i;j < mix.inputs.length;j++)
				if(pos.item != null && pos.item.equals(mix.inputs[j].item))
					MessageUtil.logFormattedWith(new StringBuilder(), (Model)delegate,"/VOL-CRAFT: 'mix'.'matInput' has same item more than once.",out,null);
		}
		for(int i=0;i < mix.outputs.length;i++)
		{
			var pos = mix.outputs[i];
			if(pos.item == null)MessageUtil.logFormattedWith(new StringBuilder(), (Model)delegate,"/VOL-CRAFT: 'mix'.'matYield' cannot have null item.",out,null);
			if(pos.amount < 1 || pos.amount > 10000)MessageUtil.logFormattedWith(new StringBuilder(), (Model)delegate,"/VOL-CRAFT: 'mix'.'matYield' needs to be between 1 and 10000.",out,null);
			for(int j=1+i;j < mix.outputs.length;j++)
				if(pos.item != null && pos.item.equals(mix.outputs[j].item))
					MessageUtil.logFormattedWith(new StringBuilder(), (Model)delegate,"/VOL-CRAFT: 'mix'.'matYield' has same item more than once.",out,null);
			
			// A grid output must match the VOL's target, and the VOL's amount must be at least the
			// output amount and divisible by it: VOL 1000 with output 250 passes, while output 300
			// leaves 100 and is reported. The pos.amount != 0 guard keeps the remainder from
			// throwing ArithmeticException.
			var gr = pos.item;
			if(gr == null)continue;
			if(gr.grid){
				
				if(!((Model)delegate).isVol || !((Model)delegate).volume.type.target.equals(gr))
					MessageUtil.logFormattedWith(new StringBuilder(), (Model)delegate,"/VOL-CRAFT: corresponding VOL is missing for 'mix' or has different item.",out,null);
				if(((Model)delegate).isVol && ((Model)delegate).volume.type.amount < pos.amount)
					MessageUtil.logFormattedWith(new StringBuilder(), (Model)delegate,"/VOL-CRAFT: corresponding VOL 'val'.'matLimit' is smaller than 'mix' crafting size.",out,null);
				if(((Model)delegate).isVol && pos.amount != 0 && ((Model)delegate).volume.type.amount % pos.amount != 0)
					MessageUtil.logFormattedWith(new StringBuilder(), (Model)delegate,"/VOL-CRAFT: corresponding VOL 'val'.'matLimit' is not divisible by 'mix' crafting size.",out,null);
			}
			else if(!((Model)delegate).isOwn)MessageUtil.logFormattedWith(new StringBuilder(), (Model)delegate,"/VOL-CRAFT: OWN needed to apply output item.",out,null);
		}
		// A VOL that no grid output fills is reported as unused.
		if(((Model)delegate).isVol)
			{
				boolean fnd = false;
				for(int i=0;i < mix.outputs.length;i++){
					if(mix.outputs[i].item != null && mix.outputs[i].item.grid){fnd = true;break;}
				}
				if(!fnd)MessageUtil.logFormattedWith(new StringBuilder(), (Model)delegate,"/VOL-CRAFT: VOL given but not used during crafting.",out,null);
			}
		// equalsNullSafe lets a single null input and null output compare without throwing; a
		// one-to-one conversion of an item into itself must keep its amount.
		if(mix.inputs.length == 1 && mix.outputs.length == 1 && ArrayUtils.equalsNullSafe(mix.inputs[0].item, mix.outputs[0].item)){
			if(mix.inputs[0].amount != mix.outputs[0].amount)MessageUtil.logFormattedWith(new StringBuilder(), (Model)delegate,"/VOL-CRAFT: we have the same input and output item but the conversion changes the amount.",out,null);
		}
	}else MessageUtil.logFormattedWith(new StringBuilder(), (Model)delegate,"/VOL-CRAFT: 'mix' cannot be null.",out,null);
	if(genInputs != null)
		for(int i=0;i < genInputs.length;i++){
			var pos = genInputs[i];
			if(pos == null)out.addFormatted(new StringBuilder().append((Model)delegate).append("/VOL-CRAFT: 'genInput' at index ").append(i).append(" is null.").toString(),null);
			else out.addPath(pos.render((Model)delegate,"VOL-CRAFT","genInput",false));
		}
	else MessageUtil.logFormattedWith(new StringBuilder(), (Model)delegate,"/VOL-CRAFT: 'genInput' object list cannot be null.",out,null);
	
	if(genCrafts != null)
		for(int i=0;i < genCrafts.length;i++){
			var pos = genCrafts[i];
			if(pos == null)out.addFormatted(new StringBuilder().append((Model)delegate).append("/VOL-CRAFT: 'genCraft' at index ").append(i).append(" is null.").toString(),null);
			else out.addPath(pos.render((Model)delegate,"VOL-CRAFT","genCraft",false));
		}
	else MessageUtil.logFormattedWith(new StringBuilder(), (Model)delegate,"/VOL-CRAFT: 'genCraft' object list cannot be null.",out,null);
	// Returns every message collected; an empty path means no check failed.
	return out;}
	
////////
	public final CraftingRecipe getMix(){return mix;}
	/**
	 * A craft that takes no 'val' materials only extracts: it mines its output from the ground.
	 */
	public final boolean isMining(){return getValueCount() == 0;}
	
	/**
	 * Integer division rounds down at each step: an output of 50 with both penalties gives
	 * 48*50/100 = 24, then 48*24/100 = 11.
	 */
	public final int computeYield(StockItem item)
	{var amt = mix.findOutput(item).amount;
	//each penalty cuts the yield to 48%
	if(speedPenalty)
		amt = 48 * amt /100;
	// Applies to the already reduced value, so both flags together leave about 23%.
	if(yieldPenalty)
		amt = 48 * amt / 100;
	return amt;}
	
////////
}
