package app.editor2;

import app.graphics.Clock;
import app.layout2.Orientation;
import app.model4.LinearLayout;
import app.ui8.TextLabel;
import game.Scenario;
import research.model.Focus;
import spawn.SpawnTable;
import stock.Asset;
import stock.ItemCount;
import stock.StockItem;

/**
 * A column of choices in a faction editor. Kind 0 holds the spawn table that the spawning dialog
 * edits, kind 1 the stock amounts (tech spawns) of a faction; each row shows a stock item and its
 * amount. The context is the editor's model (or the game controller of the panel's buttons).
 */
public final class ChoicePanel extends LinearLayout {

	public final int kind;
	public final Object context;
	/** The spawn table shown by kind 0. */
	public SpawnTable choice;
	private Asset asset;
	private TextLabel[] rows;

	public ChoicePanel(Object context, int kind) {
		super(Orientation.VERTICAL);
		this.context = context;
		this.kind = kind;
	}

	public void setChoice(SpawnTable table) {
		this.choice = table;
	}

	/**
	 * Shows the amounts of the asset, one row a stock item of its catalog.
	 */
	public void setAsset(Asset asset) {
		this.asset = asset;
		removeAllChildren();
		rows = null;
	}

	public Asset getAsset() {
		return asset;
	}

	/**
	 * Adds to the layout one row for each stock item of the scenario that the focus's commander
	 * has a count for.
	 */
	public void buildCommanderPanel(Scenario scenario, LinearLayout layout, Focus focus) {
		layout.removeAllChildren();
		layout.addChild(new TextLabel(String.valueOf(focus)), false);
		for (int i = 0; i < scenario.getStockItemCount(); i++) {
			StockItem item = scenario.getStockItemAt(i);
			layout.addChild(new TextLabel(item.name), false);
		}
	}

	@Override
	public void update(Clock timer) {
		if (asset != null) {
			int count = asset.items.getCount();
			if (rows == null || rows.length != count) {
				removeAllChildren();
				rows = new TextLabel[count];
				for (int i = 0; i < count; i++) {
					rows[i] = new TextLabel("");
					addChild(rows[i], false);
				}
			}
			for (int i = 0; i < count; i++) {
				ItemCount entry = asset.items.getValue(i);
				rows[i].setText(entry.getItem().name + ": " + entry.getAmount());
			}
		}
		super.update(timer);
	}
}
