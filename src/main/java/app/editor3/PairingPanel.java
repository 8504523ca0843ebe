/*
 * Builds a grid of buttons, one for each generated, build-enabled model of the current scenario,
 * ordered by rank then key and followed by 25 filler circles inside a 261 by 260 frame. The lists
 * widgets, entries, labels and roles stay index-aligned, so row i's frame, model, hover pane and
 * assigned shortcut key share index i, and RowAction reads them by that index. Each update shows
 * only the rows whose model type equals selectedPiece and that the settings actor can build. It
 * numbers their shortcut keys consecutively and hides one filler per shown row.
 */
package app.editor3;

import actor.Actor;
import app.collect.ActionTask;
import app.collect.ObjectList;
import app.effects.AlignedWrapper;
import app.effects.FixedSizeWrapper;
import app.effects.FlaggedWrapper;
import app.effects.IndexedWrapper;
import app.effects.InsetWrapper;
import app.effects.TextElement;
import app.font.ScaledFont;
import app.font.ScopedStateNode;
import app.font.Alignment;
import app.font.TintSettings;
import app.game.ui.FormView;
import app.gameui.CircleIndicator;
import app.format.FormatBase;
import app.layout2.CardinalDirection;
import app.map.MapView;
import text.markup.MarkupFormatter;
import app.model5.Model;
import app.model5.PieceDef;
import app.overlay.PieceIcon;
import app.model4.AlignedWidget;
import app.model4.WrapLayout;
import app.graphics.Clock;
import game.Scenario;
import app.setup.GameOptions;
import app.setup.Markers;
import controller.GameController;
import app.shortcuts.KeyCode;
import app.ui.CellGrid;
import app.task.TaskAction;
import icons.Icons;
import app.text.KeyNames;
import app.ui.state.ButtonState;
import app.ui.state.Visibility;
import app.ui13.GameBase;
import app.ui8.DelayedHoverPane;
import app.ui8.LabelView;
import icons.ViewBase;
import game.mission.World;
import widget.Element;

public final class PairingPanel extends AlignedWidget {
	public final GameController panelOwner;
	public final ObjectList widgets;
	public final ObjectList entries;
	public final ObjectList labels;
	public final ObjectList roles;
	public final Element[] slots;
	/**
	 * When null, every row is hidden on the next update.
	 */
	public PieceDef selectedPiece;

	@Override
	public final void update(Clock clock) {
		GameController scr = this.panelOwner;
		World state = scr.tracker.currentWorld();
		int showSlots = 0;
		for(int i = 0; i < this.widgets.count; ++i) {
			Element widget = (Element) this.widgets.get(i);
			Model target = (Model) this.entries.get(i);
			// Hidden rows do not advance showSlots, so the next shown row takes the key this one
			// would have had.
			if(this.selectedPiece == null || !this.selectedPiece.equals(target.type)) {
				widget.setVisibility(Visibility.INVISIBLE_GONE);
				continue;
			}
			Actor m = scr.getSettings();
			if(m == null || !target.buildInfo.canBuildFor(state, m, false)) {
				widget.setVisibility(Visibility.INVISIBLE_GONE);
				continue;
			}
			// rows past the last slot key get no shortcut
			KeyCode role = KeyCode.ALL[GameOptions.f1Key.ordinal() + showSlots];
			if(role.ordinal() > GameOptions.f24Key.ordinal()) {
				role = null;
			}
			// The label is rebuilt only when the row's key differs, by reference, from the one
			// stored, so rows whose key stays the same keep their text.
			if(this.roles.get(i) != role) {
				this.roles.set(i, role);
				DelayedHoverPane sub1 = (DelayedHoverPane) this.labels.get(i);
				sub1.text = MarkupFormatter.replaceTokens(((role != null)
					? (KeyNames.format(role, true) + " ")
					: "") + target.getLabel(false));
			}
			widget.setVisibility(Visibility.VISIBLE);
			++showSlots;
		}
		// Fillers below index showSlots are removed. With 4 shown rows, fillers 0 to 3 disappear
		// and the visible cell count stays at 25 while no more than 25 rows show.
		for(int j = 0; j < this.slots.length; ++j) {
			this.slots[j].setVisibility((j < showSlots)
				? Visibility.INVISIBLE_GONE
				: Visibility.VISIBLE);
		}
		super.update(clock);
	}

	public PairingPanel(GameController scr, ActionTask task, MapView mapView) {
		this.panelOwner = scr;
		Scenario matrix = scr.tracker.currentWorld().scenario;
		// Ten models give a 5-column layout, and the same half of the model count is passed to
		// each of the four lists.
		WrapLayout flow = new WrapLayout(matrix.getCount() / 2);
		FormView ibtn = (FormView)Icons.DEFAULT.create(FormView.FACTORY);
		LabelView caption = ibtn.label;
		caption.setText(null);
		ibtn.model.setEnabledState(ButtonState.ENABLED_HIGHLIGHTED);
		caption.setBaseStyle(CellGrid.shared.cells[0]);
		caption.onClick = new TaskAction(task, 16);
		ScaledFont pixel = ScaledFont.of(app.editor.AbstractFontRenderer.getFont(), 12.f);
		TintSettings tint = TintSettings.createDefault();
		tint.setBaseAlpha(-16777216);
		ScopedStateNode bright = ScopedStateNode.withState(pixel, tint);
		this.widgets = new ObjectList(matrix.getCount() / 2, true);
		this.entries = new ObjectList(matrix.getCount() / 2, true);
		this.labels = new ObjectList(matrix.getCount() / 2, true);
		this.roles = new ObjectList(matrix.getCount() / 2, true);
		for(int i = 0; i < matrix.getCount(); ++i) {
			Model m1 = matrix.getModel(i);
			if(!m1.isGen || !m1.buildInfo.enabled) {
				continue;
			}
			// keep entries ordered by rank, then by id
			int j;
			// Finds the insertion point: the first entry with a higher rank, or the same rank and
			// a higher key value. With ranks 1 and 3 present, a rank 2 model goes in at index 1,
			// and equal rank and key go after the existing entry.
			for(j = 0; j < this.entries.count; ++j) {
				Model m2 = (Model) this.entries.get(j);
				if(m2.rank > m1.rank || (m2.rank == m1.rank && m2.key.value > m1.key.value)) {
					break;
				}
			}
			String title = m1.getLabel(true);
			PieceIcon icon = new PieceIcon(scr, m1);
			icon.highlighted = true;
			TextElement label = new TextElement(bright, MarkupFormatter.replaceTokens(title), -1);
			label.alignment = Alignment.POPULAR;
			RowAction btn = new RowAction(this, m1, mapView);
			AlignedWrapper iconOnly = app.editor.AbstractFontRenderer.alignLeftBottom(new InsetWrapper(icon, 5, 0, -8, 5));
			AlignedWrapper labelOnly = app.editor.AbstractFontRenderer.alignRightBottom(new InsetWrapper(label, 0, 6, 0, 3));
			btn.setIcon(app.editor.AbstractFontRenderer.createLayerGroup(iconOnly, new FixedSizeWrapper(52, 52, labelOnly)));
			IndexedWrapper ibgO = new IndexedWrapper(-12566464, btn.getIcon(app.ui8.PressState2.NORM));
			btn.setSubtitle(new FlaggedWrapper(ibgO));
			btn.setAction(new com.android.billingclient.api.d(13, task, m1, false));
			DelayedHoverPane w = new DelayedHoverPane(GameBase.withSize(btn, 52, 52), null);
			Element frame = FormatBase.createComponent(Markers.slot13, m1.key, w, false, CardinalDirection.NORTH, 0, 0, null);
			// The same index j goes to the layout and to all four lists, keeping them aligned.
			// Rows come before the fillers because those are appended only after this loop.
			flow.insertChild(j, frame);
			this.widgets.insert(j, frame);
			this.entries.insert(j, m1);
			this.labels.insert(j, w);
			this.roles.insert(j, null);
		}
		this.slots = new Element[25];
		for(int k = 0; k < 25; ++k) {
			this.slots[k] = GameBase.withSize(GameBase.inset(3, new CircleIndicator(150994943, 3, 3, null)), 52, 52);
			flow.appendChild(this.slots[k]);
		}
		Element panelFrame = GameBase.withSize(flow, 261, 260);
		this.setSingleChild(panelFrame);
	}
}
