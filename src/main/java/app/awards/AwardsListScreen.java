/*
 * Shows a player's awards: setLoading puts either a loading item or the awards box into root, and
 * showAwards appends to that box an error label, a "No awards received." label, or a column of
 * award items two per row. Each item takes its icon and hover text from the award data for the
 * stat's type and a count from the stat's value, shortened with a prefix above 9999. showAwards
 * never clears the box, so each call adds below earlier content.
 */
package app.awards;

import app.crash.Diagnostics;

import data.IndexedMap;

import app.avatar2.DecoratedView;

import app.pixel.Canvas;

import app.ui13.GameBase;

import handler.ScreenKey;

import app.render3.BlockHandlerV;

import icons.Icons;
import icons.ViewBase;

import app.model4.AlignedWidget;
import app.model4.LinearLayout;
import layout.MapComparator;

import app.collect.ObjectList;

import text.markup.MarkupFormatter;

import app.achievements.AchievementData;
import app.achievements.PlayerStat;

import app.layout2.Orientation;

import widget.Element;

import app.advice.DefaultLabelFactory;
import app.advice.LabelElement;

import app.gui.column.Strings;

import app.skin.AbstractStyleParser;

import app.gui.column.Strings;

import app.format.ScaleFormat;
import app.format.SiPrefix;

import app.ui8.Button;
import app.ui8.DelayedHoverPane;
import app.ui8.PressState2;
import app.ui8.TextItem;
import app.ui8.TextLabel;

import app.stats.view.TranslatorView;

public final class AwardsListScreen extends ViewBase {

	public static final ScreenKey KEY = new ScreenKey(11);
	public final LinearLayout root = GameBase.stackBox(4);
	public final TextItem loadingItem;
	public final LinearLayout awardsBox;

	public AwardsListScreen() {
		super(Icons.DEFAULT);
		AbstractStyleParser style = (AbstractStyleParser) Diagnostics.currentGame;
		LabelElement itemStyle = Strings.textItemStyle(style, style);
		String loadingText = Strings.labelText("loading[i18n]: loading", "...", new StringBuilder());
		loadingItem = new TextItem(itemStyle, loadingText);
		awardsBox = GameBase.verticalBox(2);
	}

	public final void showAwards(IndexedMap awardData, IndexedMap userAwards) {
		LinearLayout awardsBox = this.awardsBox;
		// Either map being null leads to the error label, added straight to awardsBox with no
		// column.
		if (awardData != null && userAwards != null) {
			ObjectList list = userAwards.entries;
			LinearLayout column = GameBase.verticalBox((int) (long) list.size + 2);
			awardsBox.addChild(column, false);
			long count = list.size;
			long index = 0L;
			if (count > 0L) {
				// The entry list is sorted in place, with a comparator over awardData, before any
				// item is built.
				list.sort(new MapComparator(awardData, 3));
				// Awards are laid out two per row.
				LinearLayout row = null;
				for (; index < list.size; index += 1L) {
					PlayerStat stat = (PlayerStat) userAwards.valueAt(index);
					AchievementData data = (AchievementData) awardData.find(stat.type);
					long amount = stat.value;
					ScreenKey itemKey = BitmapCodec.KEY;
					BitmapCodec item = (BitmapCodec) Icons.DEFAULT.get(itemKey);
					TranslatorView itemView = new TranslatorView(item);
					DelayedHoverPane holder = item.buttonHolder;
					Button button = item.button;
					// A stat whose type has no award data still gets an item, with no icon and no
					// hover text.
					if (data != null) {
						button.setIconForAll(data.icon);
						StringBuilder builder = new StringBuilder("{LINE}");
						Strings.translateWithSuffix(data.title, "{/LINE}: ", builder);
						// The text is "{LINE}", the translated title with the "{/LINE}: " suffix,
						// then the translated description, all passed through replaceTokens.
						holder.text = MarkupFormatter.replaceTokens(builder.append(GameBase.translate(data.description)).toString());
					} else {
						button.setIconForAll(null);
						holder.text = null;
					}
					PressState2 state = PressState2.NORM;
					Canvas icon = button.icons[0];
					TextLabel countLabel = item.countLabel;
					// The count shows only when the button's first icon is set; otherwise the
					// label text is cleared.
					if (icon != null) {
						if (amount > 9999L) {
							long value = amount / 1L;
							// The search starts at the last prefix and walks down; index 0 is
							// never tried, and when nothing from index 1 up fits, B with no
							// decimals is used.
							int i = SiPrefix.PREFIXES.length - 1;
							String text;
							// Pick the largest prefix that fits, with fewer decimals for bigger values.
							while (true) {
								if (i < 1) {
									text = ScaleFormat.formatPrefixed(value, SiPrefix.B, 0);
									break;
								}
								SiPrefix prefix = SiPrefix.PREFIXES[i];
								long factor = prefix.factor;
								if (value >= factor) {
									long scaled = value / factor;
									// Decimals follow value / factor: 1 to 9 gets 2, 10 to 99 gets
									// 1, 100 and up gets 0; a quotient of 12 shows one decimal.
									text = ScaleFormat.formatPrefixed(value, prefix, scaled <= 9L ? 2 : scaled <= 99L ? 1 : 0);
									break;
								}
								i--;
							}
							countLabel.setText(text);
						} else {
							countLabel.setText(String.valueOf(amount));
						}
					} else {
						countLabel.setText(null);
					}
					AlignedWidget cell = GameBase.alignedStart(itemView);
					DecoratedView decorated = new DecoratedView(cell, 5, 5, 0, 0, 9);
					// A null row starts a pair: the item opens a horizontal row added to the
					// column, and the next item joins it and resets row to null.
					if (row == null) {
						BlockHandlerV flow = BlockHandlerV.DEFAULT;
						Orientation orientation = Orientation.HORIZONTAL;
						row = new LinearLayout(flow, orientation);
						row.addChild(decorated, true);
						column.addChild(row, false);
					} else {
						row.addChild(decorated, true);
						row = null;
					}
				}
				// An odd last item gets an empty spacer as its partner, so its row still holds two
				// cells.
				if (row != null) {
					row.addChild(GameBase.emptySpacer(), true);
				}
				return;
			}
			DefaultLabelFactory labelStyle = ((AbstractStyleParser) Diagnostics.currentGame).getLabelStyle();
			String noneText = GameBase.translate("AwardsNoneReceivedETC[i18n]: No awards received.");
			column.addChild(GameBase.tinted(-2130706433, new TextLabel(labelStyle, noneText)), false);
			return;
		}
		DefaultLabelFactory labelStyle = ((AbstractStyleParser) Diagnostics.currentGame).getLabelStyle();
		String errorText = GameBase.translate("AwardsErrorLoadingETC[i18n]: Error loading awards.");
		awardsBox.addChild(new TextLabel(labelStyle, errorText), false);
	}

	@Override
	public final Element getTarget() {
		return root;
	}

	public final void setLoading(boolean loading) {
		LinearLayout root = this.root;
		// root holds one child at a time: the loading item or awardsBox.
		root.removeAllChildren();
		if (loading) {
			root.addChild(loadingItem, true);
			return;
		}
		root.addChild(awardsBox, true);
	}
}
