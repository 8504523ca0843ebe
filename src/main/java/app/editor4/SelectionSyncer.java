/*
 * Copies the ChoiceList's selected item into the editor palette's choiceType, choiceIndex and
 * selectedUnit when they differ, and clears the choice when nothing valid is selected. kinds is
 * expected to hold one kind per list item, as ChoiceList fills it, so the selected list index is
 * also an index into kinds. Scenario items are turned into model row indexes by subtracting the
 * number of non-scenario items.
 */
package app.editor4;

import app.error2.ArenaException;
import app.collect.ObjectList;
import app.crash.ExecutableBase;
import app.editor2.ScenarioEditor;
import app.server.GameKind;

public final class SelectionSyncer extends ExecutableBase
{

	// Fields (field defs and constructor)
	public final ScenarioEditor view;

	
	public final ChoiceList list;

	
	public final ObjectList kinds;

	
	public SelectionSyncer(ScenarioEditor view, ChoiceList list,
		ObjectList kinds)
	{
		this.view = view;
		this.list = list;
		this.kinds = kinds;
	}

	// Class methods
	@Override
	public final void execute()
	{
		if (view.getPalette() == null)
		{
			return;
		}
		
		final var list = this.list;
		var selected = list.findSelectedIndex();
		
		if (selected >= 0 && selected < list.getItemCount())
		{
			// Count the items that are not scenarios.
			var itemIndex = 0;
			// All non-scenario kinds are counted, not only those before the selection; with kinds
			// [CAMPAIGN, SCENARIO, SCENARIO] and selected 2, itemIndex is 1 and the palette gets
			// row 1. This matches ChoiceList, which puts the campaign item first.
			for (var i = 0; i < kinds.size; i++)
			{
				if (kinds.get(i) != GameKind.SCENARIO)
				{
					itemIndex++;
				}
			}
			
			// Nothing to do if the palette already matches the selection.
			if ((view.getPalette().choiceType == kinds.get(selected)) &&
				((view.getPalette().choiceType != GameKind.SCENARIO) ||
				(view.getPalette().choiceIndex == selected - itemIndex)))
			{
				// Returning early when the kind and, for scenarios, the row already match keeps
				// selectedUnit from being reset to null on every run.
				return;
			}
	
			// Copy the selected item to the palette.
			switch ((GameKind) kinds.get(selected))
			{
				case CAMPAIGN:
				{
					view.getPalette().choiceType = GameKind.CAMPAIGN;
					view.getPalette().choiceIndex = 0;
					view.getPalette().selectedUnit = null;
			
					return;
				}
				
				case TEMPLATE:
				{
					view.getPalette().choiceType = GameKind.TEMPLATE;
					view.getPalette().choiceIndex = 0;
					view.getPalette().selectedUnit = null;
					
					return;
				}
				
				case SCENARIO:
				{
					view.getPalette().choiceType = GameKind.SCENARIO;
					view.getPalette().choiceIndex = selected - itemIndex;
					view.getPalette().selectedUnit = null;
			
					return;
				}
			
				default:
				{
					// Any other kind stops with an ArenaException that names it.
					throw new ArenaException("Choice not implemented: " +
						kinds.get(selected) + ".", 0);
				}
			}
		}

		// Without a selection the palette chooses nothing.
		if (view.getPalette().choiceType != null)
		{
			// Reached when there is no selection or the index is out of range; the null check
			// above avoids rewriting a palette that already chooses nothing.
			view.getPalette().choiceType = null;
			view.getPalette().choiceIndex = 0;
			view.getPalette().selectedUnit = null;
		}
	}
}
