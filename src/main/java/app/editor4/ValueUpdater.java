/*
 * Refreshes a text label from editor or funding state on each clock update. Text is written only
 * when the watched value differs from the one cached in lastValue: the scenario pack locator for
 * mode 0, the scenario title for mode 1, and the funding period for every other mode.
 */
package app.editor4;

import app.time.DateFieldBase;

import app.behavior.ForwardingHandle;

import app.inventory.Allocation;

import app.action2.FundingScreen;

import text.markup.MarkupFormatter;

import app.modpack.PackLocator;

import app.advice.DefaultLabelFactory;

import app.editor2.ScenarioEditor;

import app.texts.Translations;

import app.graphics.Clock;

import app.title.FlagInfo;

import app.ui8.TextLabel;

import app.util.ArrayUtils;

public final class ValueUpdater extends TextLabel {
	
	public ValueUpdater(ScenarioEditor editor, int mode) {

		this.source = editor;

		this.mode = mode;
	}
	
	/**
	 * Funding-screen constructor; it always takes the period branch, mode 2.
	 */
	public ValueUpdater(FundingScreen screen, DefaultLabelFactory producer) {
		
		super(producer);
		
		this.mode = 2;
		
		this.source = screen;
	}

	public final Object source;
	
	public Comparable lastValue = null;

	// 0=scenario pack, 1=scenario title, 2=funding period
	public final int mode;


	@Override
	public final void update(Clock d1) {

		final Object o = this.source;
		
		switch (this.mode) {

			case 1:

				final ScenarioEditor k = (ScenarioEditor) o;

				if (k.getPalette() != null) {

					if (!k.getPalette().map.title.sameAs((FlagInfo) this.lastValue)) {

						// only update if changed
						final FlagInfo title = k.getPalette().map.title;

						lastValue = title;

						setText(title.getText());
					}

				} else {

					lastValue = null;
					setText((String) null);
				}

			break;

			default:

				final FundingScreen screen = (FundingScreen) o;

				final Allocation entry = screen.stats;

				// A screen without stats counts as a null period. equalsNullSafe still lets a
				// change between null and a period trigger a refresh, and a null period clears the
				// text.
				final DateFieldBase ddi = entry != null ? entry.period : null;

				if (!ArrayUtils.equalsNullSafe(ddi, (DateFieldBase) lastValue)) {

					// only update if changed
					lastValue = ddi;

					if (ddi != null) {

						setText(MarkupFormatter.replaceTokens(Translations.format("PeriodUnderlinedX[i18n]: {LINE}Period{/LINE}: {0}",
								ddi.formatWithLocale("{MMMMMMMM}, {YYYY}"))));
					} else {

						setText((String) null);
					}

				}

			break;

			case 0:
				final ScenarioEditor k1 = (ScenarioEditor) o;

				if (k1.getPalette() != null) {

					// lastValue starts as null, so the first pass writes the text, shown as "#"
					// followed by the locator's string form.
					if (!k1.getPalette().map.map.equals((PackLocator) this.lastValue)) {

						// only update if changed
						lastValue = k1.getPalette().map.map;
						setText("#" + (PackLocator) lastValue);
					}

				} else {

					// Clearing the cache here makes the locator be written again once a palette
					// returns.
					lastValue = null;
					setText((String) null);
				}
		}

	}
}
