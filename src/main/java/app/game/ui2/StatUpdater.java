/*
 * Writes a ListMenu selection into one GameOptions field chosen by kind, and calls notifyChanged
 * only when the new value differs from the old one.
 */
package app.game.ui2;

import app.setup.GameOptions;
import app.ui8.Callback;
import app.ui8.ListMenu;
import game2.AiDifficulty;

public final class StatUpdater implements Callback {
		public final int kind;
		public final GameOptions target;
		public final ListMenu source;

		public StatUpdater(GameOptions target, ListMenu source, int kind) {
			this.kind = kind;
			this.target = target;
			this.source = source;
		}

		@Override
		public final void onChange() {
			switch(this.kind) {
				case 0: {
					final int idx = this.source.selectedIndex;
					// index 0 means no difficulty selected
					final AiDifficulty newVal = idx < 1 ? null : AiDifficulty.VALUES[idx - 1];
					GameOptions src = this.target;
					if (newVal != src.difficultyAi) {
						src.difficultyAi = newVal;
						src.notifyChanged();
					}
				} break;
				case 1: {
					// Index 0 gives a minimum zoom of 10, and each step adds 5, so index 2 gives
					// 20.
					final int newVal = (this.source.selectedIndex * 5) + 10;
					GameOptions src = this.target;
					if (newVal != src.zoomMin) {
						src.zoomMin = newVal;
						src.notifyChanged();
					}
				} break;
				// Any other kind sets zoomMax from 100 in steps of 5, so index 4 gives 120.
				default: {
					final int newVal = 100 + (this.source.selectedIndex * 5);
					GameOptions src = this.target;
					if (newVal != src.zoomMax) {
						src.zoomMax = newVal;
						src.notifyChanged();
					}
					break;
				}
			}
		}
	}
