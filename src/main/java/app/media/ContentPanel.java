/*
 * View holding an optional sound, shown as a button whose icon and popup come from the left or
 * right half of split bounds. Button presses dispatch back to this panel with code 26. A context
 * menu on the button offers a translated remove entry whose holder clears the sound. The panel's
 * target element is a delegating view wrapping that menu.
 */
package app.media;

import app.advice.InputRenderer;
import app.asset.Holder;
import app.avatar2.DispatchRunnable;
import app.ui8.Button;
import app.editor.AbstractFontRenderer;
import app.effects.FixedSizeWrapper;
import app.effects.FlaggedWrapper;
import app.effects.AlignedWrapper;
import app.film.Sound2;
import app.menu2.MenuItemBase;
import app.ui2.PanelBuilder;
import app.geometry.Insets;
import app.timeline.SplitBounds;
import app.ui13.GameBase;
import app.ui3.ComponentFactory;
import app.ui3.DelegatingView;
import app.ui3.ImageContextMenu;
import app.ui3.MultiListener;
import app.ui3.NonEmptyCheck;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class ContentPanel extends ViewBase {

	public final SplitBounds model;
	public Sound2 content;
	public final DelegatingView view;
	public final Button list;
	public static final ComponentFactory DESCRIPTOR = new ComponentFactory(23);
	public MultiListener store;
	/** Holds the value whose tag a press of the button invokes; empty until the panel is bound. */
	public final Holder binding = new Holder();

	public ContentPanel(IconLinkResolver service, PanelBuilder s, SplitBounds model) {
		super(service);
		this.model = model;
		final InputRenderer panel = s.buildPanel(Insets.of(0, 0, 0, 0));
		final AlignedWrapper frame = AbstractFontRenderer.alignCenter(null);
		// The skin fixes the icon area at 30 by 30 around a centred frame.
		final FixedSizeWrapper skin = new FixedSizeWrapper(30, 30, frame);
		Button button = new Button(panel, null, skin, null);
		button.stateListener = new DispatchRunnable(this, 26);
		final ContentHolder bundle = new ContentHolder(this);
		final String menuLabel = GameBase.translate("RemoveContent[i18n]: Remove Content");
		// The menu and its item each get their own ContentHolder. Both act on this panel, so
		// either one clears the same content field.
		MenuItemBase menuItem = new NonEmptyCheck(this, menuLabel, 1);
		menuItem.bind(new ContentHolder(this), null);
		final MenuItemBase[] actions = {menuItem};
		final ImageContextMenu menu = new ImageContextMenu(button, bundle, actions, 1);
		this.list = button;
		this.view = new DelegatingView(this, menu, 2);
	}

	@Override
	public final Element getTarget() {
		return this.view;
	}

	/**
	 * true shows the right half of the split bounds and false the left, and clearing the content
	 * passes false.
	 */
	public final void refresh(boolean push) {
		if (push) {
			this.list.setIconForAll(this.model.right);
			this.list.setPopup(AbstractFontRenderer.wrapColorLayer(new FlaggedWrapper(this.model.right)));
		} else {
			this.list.setIconForAll(this.model.left);
			this.list.setPopup(AbstractFontRenderer.wrapColorLayer(new FlaggedWrapper(this.model.left)));
		}
	}
}
