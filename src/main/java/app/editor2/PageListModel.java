/*
 * Feeds rows to a ListSynchronizer from one of two sources, picked by the kind each constructor
 * sets. Kind 0 serves a ComicPanel with one row per stage of the palette map's mission, generated
 * and cached labels, icons from the actor each stage names, and the campaign's current stage
 * position as its limit. Kind 1 serves a UnitSelectionPanel with rows for the DispatchTask entries
 * available to the session's settings actor, labeled and numbered from the matching button. Both
 * kinds run values through the same scroll-pane conversion.
 */
package app.editor2;

import app.boot.DispatchTask;
import app.boot.StatePlay;
import app.collect.ObjectList;
import app.editor.AbstractFontRenderer;
import app.editor3.UnitSelectionPanel;
import app.effects.ColoredImage;
import app.geometry.PolygonShape;
import app.pixel.Canvas;
import app.stats.view.TranslatorView;
import actor.Actor;
import game.assets.Campaign;
import game.assets.Ref;
import game.mission.Mission;
import text.markup.StringUtils;
import ui.widget.ListSynchronizer;

public final class PageListModel extends ListSynchronizer {

	public final Object source;
	public final Object buffer;
	public final int kind;

	public PageListModel(UnitSelectionPanel unitPanel, TranslatorView view, DispatchTask[] tasks) {
		super(view);
		kind = 1;
		source = unitPanel;
		// For kind 1 the buffer is the task array scanned on every count.
		buffer = tasks;
	}

	public PageListModel(ComicPanel panel, ComicPanel owner) {
		super(owner);
		kind = 0;
		source = panel;
		// For kind 0 the buffer is the label cache filled by getLabel.
		buffer = new ObjectList(32, true);
	}

	@Override
	public final int getLimit() {
		// Kind 1 always returns 0; kind 0 returns -1 when there is no campaign, else the current
		// stage's position in its stages.
		switch (this.kind) {
			case 1: {
				return 0;
			}
			default: {
				ComicPanel panel = (ComicPanel) source;
				Mission mission = panel.screen.getPalette().getCampaign();
				return mission == null ? -1 : mission.stages.indexOf(mission.getCurrentStage(), false);
			}
		}
	}

	@Override
	public final int getCount() {
		switch (this.kind) {
			case 1: {
				Actor actor = ((StatePlay) ((UnitSelectionPanel) source).delegate).session.getSettings();
				int count = 0;
				int position = 0;
				// Counts tasks available to the actor; three tasks of which the first and third
				// are available give 2.
				while (true) {
					DispatchTask[] tasks = (DispatchTask[]) buffer;
					if (position >= tasks.length) {
						break;
					}
					if (tasks[position].isIdAvailable(actor)) {
						++count;
					}
					++position;
				}

				return count;
			}
			default: {
				// Reads map.stage with no check, so a stage must be present.
				return ((ComicPanel) source).screen.getPalette().map.stage.source.stages.size;
			}
		}
	}

	@Override
	public final String getLabel(int index) {
		switch (this.kind) {
			case 1: {
				UnitSelectionPanel unitPanel = (UnitSelectionPanel) source;
				Actor unit = ((StatePlay) unitPanel.delegate).session.getSettings();
				// The label is the payload of the index-th button that findNthMatchingButton finds
				// for this actor.
				return (String) UnitSelectionPanel.findNthMatchingButton(unitPanel, (DispatchTask[]) buffer, unit, index).payload;
			}
			default: {
				// Labels are created on demand and cached
				while (true) {
					ObjectList vector = (ObjectList) buffer;
					if (index < vector.size) {
						return (String) vector.get(index);
					}
					// Grows the cache until it reaches index, numbering from 1 through padLong;
					// asking for index 2 on an empty cache adds entries for 1, 2 and 3 and returns
					// the third.
					vector.add("M." + StringUtils.padLong(2, vector.size + 1));
				}
			}
		}
	}

	@Override
	public final Canvas getValue(int index) {
		switch (this.kind) {
			case 1: {
				UnitSelectionPanel unitPanel = (UnitSelectionPanel) source;
				Actor unit = ((StatePlay) unitPanel.delegate).session.getSettings();
				int ordinal = UnitSelectionPanel.findNthMatchingButton(unitPanel, (DispatchTask[]) buffer, unit, index).index;
				PolygonShape geometry = PolygonShape.createPolygon(0.0f, 0.0f, 20.0f, 20.0f, 16);
				// The icon pairs a 20 by 20 polygon with the matching button's index.
				return new ColoredImage(geometry, ordinal);
			}
			default: {
				ComicPanel panel = (ComicPanel) source;
				Campaign stage = panel.screen.getPalette().map;
				// A stage whose key finds no mission, or whose altKey finds no actor in it, yields
				// null.
				Ref arg = stage.findMission(panel.screen.getPalette().map.stage.source.getStage(index).key);
				if (arg != null) {
					Actor actor = arg.source.findActor(panel.screen.getPalette().map.stage.source.getStage(index).altKey);
					if (actor != null) {
						return actor.getIcon(panel.screen.getPalette().map.mapState);
					}
				}

				return null;
			}
		}
	}

	@Override
	public final Canvas convertValue(Canvas canvas) {
		// The switch does not change the result: every kind gets the same scroll-pane wrapping.
		switch (this.kind) {
			case 0: {
				return AbstractFontRenderer.createScrollPane(canvas);
			}
		}

		return AbstractFontRenderer.createScrollPane(canvas);
	}
}
