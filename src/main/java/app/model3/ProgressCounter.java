/*
 * Text item that renders a layout node's progress as tinted text and tracks whether the node's
 * hint is ready. layout sets the state from the node's level, forces a text rebuild when the
 * actor's done count changes, and sets ready from the parent's and the node's progress.
 */
package app.model3;

import actor.Actor;
import game.mission.World;
import text.markup.MarkupFormatter;
import ui.text.TextItem;

public final class ProgressCounter extends TextItem {
	
	public final World world;
	public final Actor actor;
	public final LayoutNode node;
	public final boolean counted;
	/**
	 * Starts at Integer.MIN_VALUE so that the first layout with a required item sees a change and
	 * clears the cached key.
	 */
	public int lastIndex = Integer.MIN_VALUE;

	public ProgressCounter(LayoutNode node, boolean calculate, String kind, int key, Actor actor, World world, boolean counted) {
		this.node = node;
		this.actor = actor;
		this.world = world;
		this.counted = counted;
		super(key, kind, calculate); }
	
	@Override public final String getRawText() {
		// An uncounted counter shows no text.
		if (!counted) return null;
		var node = this.node;
		if (node.requiredItem != null) {
			// With the main stock only the required amount is shown, with no done count.
			if (node.useMainStock) {
				var value = MarkupFormatter.tint(-1, String.valueOf(node.requiredAmount));
				return value; }
			// Progress is capped at count: with 7 of the decoration done and count 5, this shows
			// "5/5"; none done shows "0/count".
			var value = MarkupFormatter.tint(-1,
					Math.min(actor.doneCmds.getAmount(node.requiredItem), node.requiredAmount) +
					"/" + node.requiredAmount);
			return value; }
		// Without a required item, level is shown against index and capped, so level 3 with index
		// 2 shows "2/2".
		var value = MarkupFormatter.tint(-1,
				Math.min(node.level, node.index) +
				"/" + node.index);
		return value; }
	
	@Override public final void layout() {
		var node = this.node;
		setState(node.level);
		if (node.requiredItem != null) {
			int found = actor.doneCmds.getAmount(node.requiredItem);
			if (found != lastIndex) {
				lastIndex = found;
				// Clears the cached key only when the decoration's done count changes, which forces
				// the text to be rebuilt.
				cachedKey = null; } }
		
		var parent = node.parent;
		// Order matters: an unfinished parent hides the hint, an unfinished node shows it, and a
		// finished node hides a shown hint after the wait below.
		if (parent != null && parent.level < parent.index) {
			ready = false;
		} else if (node.level < node.index) {
			ready = true;
		} else if (node.hideHintWhenDone && ready) {
			var state = world.state;
			// The hint is hidden once turns times span reaches the node's timestamp plus 10000.
			if (state.owner.turns * state.ownerInfo.span >= node.timestamp + 10000L) {
				ready = false; } } }
}
