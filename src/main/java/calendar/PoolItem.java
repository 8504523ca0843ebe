package calendar;

import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.picture.PictureView;
import icons.ColumnView;
import icons.IconFactory;
import icons.IconLinkResolver;

/**
 * One entry of a pool list: the picture of its map, the action that the entry runs and the
 * services of the list that it belongs to. KEY is the key that a list's resolver makes it for.
 */
public final class PoolItem extends ColumnView {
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
	public EntryAction action;
	public ComponentProvider owner;

	public PoolItem(Object resolver) {
		super(resolver, 2);
	}
}
