package calendar;

import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.picture.PictureView;
import app.ui13.GameBase;
import icons.IconFactory;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * One entry of a pool list: the picture of its map, the action that the entry runs and the
 * services of the list that it belongs to. KEY is the key that a list's resolver makes it for.
 */
public final class PoolItem extends ViewBase {
	public static final admin.ItemKey KEY = new admin.ItemKey() {
		@Override
		public IconFactory createLayout() {
			return new IconFactory<PoolItem>() {
				@Override
				public PoolItem create(IconLinkResolver resolver) {
					return new PoolItem(resolver);
				}

				@Override
				public AbstractFontRenderer getType() {
					return KEY;
				}
			};
		}
	};

	public final PictureView image = new PictureView();
	public final LinearLayout content = GameBase.verticalBox(2);
	public EntryAction action;
	public ComponentProvider owner;

	public PoolItem(Object resolver) {
		super(resolver);
	}

	@Override
	public Element getTarget() {
		return content;
	}

	/** Shown on its own, the entry sits centred in a popup; x and y are ignored. */
	@Override
	public void drawTo(Widget widget, int x, int y) {
		PopupWidget popup = new PopupWidget();
		popup.setContentView(content);
		widget.placeCentered(popup);
	}
}
