package app.editor4;

import app.collect.ObjectList;
import app.editor2.ScenarioEditor;
import app.editor7.MapValidatedBundle;
import app.effects.Box;
import app.effects.IndexedWrapper;
import app.gui.column.DraggableComponent;
import app.gui.column.ItemMode;
import app.graphics.Clock;
import app.model4.WidgetGroup;
import app.server.GameKind;
import app.ui.state.ButtonState;
import app.ui8.BaseMenu;
import app.util.ArrayUtils;
import text.markup.MarkupFormatter;

import static app.ui13.GameBase.translate;

/**
 * Menu kept in step with the editor's scenario rows. The four lists hold, per menu item and at the
 * same index, its kind, untranslated label, locked flag and hidden flag; every add, set and
 * removal touches all four together so they stay aligned with the items.
 */
public final class ChoiceList extends BaseMenu
{

	// Fields (field defs and constructor)
	public final ScenarioEditor model;

	
	public final ObjectList kinds;

	
	public final ObjectList labels;

	
	public final ObjectList enabledFlags;

	
	public final ObjectList hiddenFlags;

	
	// The icons for the campaign item.
	public final Box campaignIcons;
	public final IndexedWrapper campaignIconStyle;

	
	// The icons for hidden, complete scenarios.
	public final Box linkedScenarioIcons;
	public final IndexedWrapper linkedScenarioStyle;

	
	// The icons for hidden, incomplete scenarios.
	public final Box scenarioIcons;
	public final IndexedWrapper scenarioStyle;

	
	// The icons for visible, complete scenarios.
	public final Box templateIcons;
	public final IndexedWrapper templateStyle;

	
	// The icons for visible, incomplete scenarios.
	public final Box plainIcons;
	public final IndexedWrapper plainStyle;

	
	// The palette the items were last built for.
	public MapValidatedBundle selection = null;

	
	/**
	 * The unused icon box and style are accepted but never stored. The regular and packed scenario
	 * icons become the hidden-incomplete and visible-complete icons respectively.
	 */
	public ChoiceList(ScenarioEditor model, ObjectList kinds,
		ObjectList labels, ObjectList enabledFlags, ObjectList hiddenFlags,
		Box unusedIcons, IndexedWrapper unusedStyle,
		Box campaignIcons, IndexedWrapper campaignIconStyle,
		Box linkedScenarioIcons, IndexedWrapper linkedScenarioStyle,
		Box regularScenarioIcons, IndexedWrapper regularScenarioStyle,
		Box packedScenarioIcons, IndexedWrapper packedScenarioStyle,
		Box plainIcons, IndexedWrapper plainStyle)
	{
		// The base menu is built with 128; what that number sets is decided by the base class.
		super(128);
		this.model = model;
		this.kinds = kinds;
		this.labels = labels;
		this.enabledFlags = enabledFlags;
		this.hiddenFlags = hiddenFlags;
		this.campaignIcons = campaignIcons;
		this.campaignIconStyle = campaignIconStyle;
		this.linkedScenarioIcons = linkedScenarioIcons;
		this.linkedScenarioStyle = linkedScenarioStyle;
		this.scenarioIcons = regularScenarioIcons;
		this.scenarioStyle = regularScenarioStyle;
		this.templateIcons = packedScenarioIcons;
		this.templateStyle = packedScenarioStyle;
		this.plainIcons = plainIcons;
		this.plainStyle = plainStyle;
	}	

	@Override
	public final void update(Clock time)
	{
		// Rebuild the items when the model's palette was replaced.
		var palette = selection;
		
		// Compared by identity, so a new palette object forces a full rebuild even if its contents
		// are equal.
		if (palette != model.getPalette())
		{
			selection = model.getPalette();
		
			kinds.clear();
			labels.clear();
			enabledFlags.clear();
			hiddenFlags.clear();
			// The lists are cleared together with the items so the index alignment holds from
			// empty.
			reset();
		}

		// The items are left alone while one of them is being dragged.
		WidgetGroup group = this.content;
		boolean dragging = false;
		// Scans from the last child down and stops at the first item in drag mode.
		int i = group.children.size - 1;
		while (i >= 0)
		{
			var item = (DraggableComponent) group.getChild(i);
			
			if (item.dragState == ItemMode.DRAG)
			{
				dragging = true;
				break;
			}
			
			i--;
		}

		// Rebuilding while an item is dragged would replace the item under the pointer, so the
		// sync waits until no drag is in progress.
		if (!dragging)
		{
			if (selection != null)
			{
				var size = 0;
				
				// The campaign item comes first if the model has one.
				if (model.isCampaignActive())
				{
					// An empty menu gets the campaign item appended; otherwise slot 0 is
					// overwritten only when its kind or label differ, so an unchanged item is not
					// rebuilt every frame.
					if (getItemCount() <= 0)
					{
						var label = translate("Campaign[i18n]: Campaign");
						kinds.add(GameKind.CAMPAIGN);
						labels.add("Campaign[i18n]: Campaign");
						enabledFlags.add(true);
						hiddenFlags.add(false);
						addItem(label, this.campaignIcons,
							this.campaignIconStyle);
					}
					else
					{
						var pos = 0;
						
						if (kinds.get(pos) != GameKind.CAMPAIGN ||
							!ArrayUtils.equalsNullSafe((CharSequence) labels.get(pos),
							"Campaign[i18n]: Campaign"))
						{
							kinds.set(pos, GameKind.CAMPAIGN);
							labels.set(pos, "Campaign[i18n]: Campaign");
							enabledFlags.set(pos, true);
							hiddenFlags.set(pos, false);
							
							var label = translate("Campaign[i18n]: Campaign");
							setItem(pos, label, this.campaignIcons,
								this.campaignIconStyle);
						}
					}
					
					// The campaign item is always shown disabled, and scenario rows start at index
					// 1 instead of 0.
					group.getChild(0).onStateChanged(ButtonState.DISABLED);
					size = 1;
				}
				
				for (int row = 0; row < model.getEntryCount(); row++)
				{
					// Item position is the row shifted by one when the campaign item occupies slot
					// 0; for example row 2 with a campaign sits at item 3.
					var pos = row + size;
					
					// Pick the icons by the hidden and complete flags.
					Box icons;
					IndexedWrapper style;
					if (model.isEntryEnabled(row))
					{
						if (model.isEntryCampaignMode(row))
						{
							icons = linkedScenarioIcons;
							style = linkedScenarioStyle;
						}
						else
						{
							icons = scenarioIcons;
							style = scenarioStyle;
						}
					}
					else if (model.isEntryCampaignMode(row))
					{
						icons = templateIcons;
						style = templateStyle;
					}
					else
					{
						icons = plainIcons;
						style = plainStyle;
					}
					
					// If entry does not exist...
					if (pos >= getItemCount())
					{
						// Add menu item to synchronize entry.
						var label = model.getEntryName(row);
						kinds.add(GameKind.SCENARIO);
						labels.add(label);
						
						// The list stores the locked flag under the name enabledFlags; the same
						// flag drives the underlining below.
						enabledFlags.add(model.isEntryLocked(row));
						hiddenFlags.add(model.isEntryEnabled(row));
						
						// Unlocked entries are shown underlined.
						CharSequence item = translate(label);
						if (!model.isEntryLocked(row))
						{
							// Only unlocked rows get underline markup applied to the translated
							// label.
							item = MarkupFormatter.parseUnderline("" + item);
						}
						
						addItem(item, icons, style);
					}
					// If that data differs from the model...
					else if (kinds.get(pos) != GameKind.SCENARIO ||
						!ArrayUtils.equalsNullSafe((CharSequence) labels.get(pos),
						model.getEntryName(row)) || 
						((Boolean) enabledFlags.get(pos) != model.isEntryLocked(row)) ||
						((Boolean) hiddenFlags.get(pos) != model.isEntryEnabled(row)))
					{
						// Replace menu item's icon / label metadata.
						kinds.set(pos, GameKind.SCENARIO);
						labels.set(pos, model.getEntryName(row));
						enabledFlags.set(pos, model.isEntryLocked(row));
						hiddenFlags.set(pos, model.isEntryEnabled(row));

						// Unlocked entries are shown underlined.
						CharSequence item = translate(model.getEntryName(row));
						if (!model.isEntryLocked(row))
						{
							item = MarkupFormatter.parseUnderline(item + "");
						}
						
						setItem(pos, item, icons, style);
					}
					
					// Every scenario row is re-enabled on each pass, whether or not it changed.
					group.getChild(pos).onStateChanged(ButtonState.ENABLED);
				}
				
				// Remove items beyond the model's entries.
				while (size + model.getEntryCount() < getItemCount())
				{
					kinds.removeAt(getItemCount() - 1);
					labels.removeAt(getItemCount() - 1);
					enabledFlags.removeAt(getItemCount() - 1);
					hiddenFlags.removeAt(getItemCount() - 1);
					
					removeAt(getItemCount() - 1);
				}
			}
			
			// If nothing is chosen in the model...
			if (findSelectedIndex() >= 0)
			{
				if (this.model.getPalette().choiceType == null)
				{
					setSelectedIndex(-1);
				}
			}
		}
		
		// The base update runs every frame, including while dragging.
		super.update(time);
	}
}
