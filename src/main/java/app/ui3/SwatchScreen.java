/*
 * Builds a horizontal row: a link label between two spacers, then a square button at the right.
 * The label uses the game's text layout and is the only child added with true, while the spacers
 * and the button pass false. The button uses a 54 by 54 style with solid-colour backgrounds for
 * its states. It takes both its icon and its popup from the builder's owner and reports state
 * changes through a DispatchRunnable with code 19. getTarget returns the row.
 */
package app.ui3;

import app.advice.ButtonStyle;
import app.advice.InputRenderer;
import app.advice.NodeGroup;
import app.avatar2.DispatchRunnable;
import app.crash.Diagnostics;
import app.effects.SolidRect;
import app.skin.AbstractStyleParser;
import app.model4.LinearLayout;
import app.geometry.Alignment;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import app.ui13.GameBase;
import app.ui2.PanelBuilder;
import app.ui8.Button;
import app.ui8.LinkWidget;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class SwatchScreen extends ViewBase {

	public static final ComponentFactory FACTORY = new ComponentFactory(1);

	public final LinearLayout panel;
	public final LinkWidget swatch;
	public final Button view;
	public String label;

	public SwatchScreen(IconLinkResolver theme, PanelBuilder state) {

		super(theme);

		panel = GameBase.horizontalBox(4);

		{

			NodeGroup complayout = ((AbstractStyleParser) Diagnostics.currentGame).createTextLayout();

			swatch = new LinkWidget(complayout);

			panel.addChild(GameBase.verticalSpacer(5), false);
			panel.addChild(swatch, true);
			panel.addChild(GameBase.verticalSpacer(5), false);
		}

		{

			SolidRect rollunderlay = new SolidRect(-8355712);
			SolidRect rollscreen = new SolidRect(-7303024);
			SolidRect pushunderlay = new SolidRect(-6250336);
			SolidRect pushscreen = new SolidRect(-14671840);

			Object defaults = InputRenderer.TYPE;

			ButtonStyle border = new ButtonStyle(Insets.of(0, 0, 0, 0), Size.of(54, 54), Gapping.of(0),
					((AbstractStyleParser) Diagnostics.currentGame).getClickSound(),
					((AbstractStyleParser) Diagnostics.currentGame)
							.getTextSizeNormal(),
					((AbstractStyleParser) Diagnostics.currentGame)
							.getTextSizeNormal(),
					Alignment.TEXT_C_VIEW_L,
					0, Size.ofMax(0, 0), rollunderlay, 0, Size.ofMax(0, 0), rollunderlay,
					0, Size.ofMax(0, 0), rollscreen, 0, Size.ofMax(0, 0), rollscreen,
					0, Size.ofMax(0, 0), pushunderlay, 0, Size.ofMax(0, 0), pushunderlay,
					0, Size.ofMax(0, 0), pushscreen);

			view = new Button(
					new InputRenderer(border), null, null, null);

			// The builder must be non-null here, because its owner is read for both the icon and
			// the popup.
			view.setIconForAll(state.owner);
			view.setPopup(state.owner);
			view.stateListener = new DispatchRunnable(this, 19);

			panel.addChild(GameBase.rightTop(view), false);
		}
	}

	@Override
	public final Element getTarget() {

		return panel;
	}
}
