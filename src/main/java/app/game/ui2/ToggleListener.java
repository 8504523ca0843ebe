/*
 * Copies a widget's visibility into one of nine GameOptions flags chosen by kind. Kinds 0 to 7
 * each pick one flag, and any other kind writes detailHinting. Each branch writes the flag and
 * calls notifyChanged only when the value differs, so repeated events with the same visibility
 * fire no notification.
 */
package app.game.ui2;

import app.setup.GameOptions;
import app.ui2.VisibilityListener;

public final class ToggleListener implements VisibilityListener {
		public final int kind;
		public final GameOptions target;

		public ToggleListener(GameOptions target, int kind) {
			this.kind = kind;
			this.target = target;
		}

		@Override
		public final void onVisibilityChanged(boolean widgetVisible) {
			// In order, kinds 0 to 7 map to detailOverviewAny, detailOverviewMap, unitRadii,
			// cloakVision, labels, parallax, speedControl and cameraFollow.
			switch(this.kind) {
				case 0: {
					GameOptions src = this.target;
					if (widgetVisible != src.detailOverviewAny) {
						src.detailOverviewAny = widgetVisible;
						src.notifyChanged();
					}
				} break;
				// detailOverviewMap is assigned only when it changes, followed by notifyChanged, so
				// it is saved right away.
				case 1: {
					GameOptions src = this.target;
					if (widgetVisible != src.detailOverviewMap) {
						src.detailOverviewMap = widgetVisible;
						src.notifyChanged();
					}
				} break;
				case 2: {
					GameOptions src = this.target;
					if (widgetVisible != src.unitRadii) {
						src.unitRadii = widgetVisible;
						src.notifyChanged();
					}
				} break;
				case 3: {
					GameOptions src = this.target;
					if (widgetVisible != src.cloakVision) {
						src.cloakVision = widgetVisible;
						src.notifyChanged();
					}
				} break;
				case 4: {
					GameOptions src = this.target;
					if (widgetVisible != src.labels) {
						src.labels = widgetVisible;
						src.notifyChanged();
					}
				} break;
				case 5: {
					GameOptions src = this.target;
					if (widgetVisible != src.parallax) {
						src.parallax = widgetVisible;
						src.notifyChanged();
					}
				} break;
				case 6: {
					GameOptions src = this.target;
					if (widgetVisible != src.speedControl) {
						src.speedControl = widgetVisible;
						src.notifyChanged();
					}
				} break;
				case 7: {
					GameOptions src = this.target;
					if (widgetVisible != src.cameraFollow) {
						src.cameraFollow = widgetVisible;
						src.notifyChanged();
					}
				} break;
				// Negative kinds and any kind above 7 end up here and set detailHinting.
				default: {
					GameOptions src = this.target;
					if (widgetVisible != src.detailHinting) {
						src.detailHinting = widgetVisible;
						src.notifyChanged();
					}
					break;
				}
			}
		}
	}
