package avatar;

import app.behavior.ForwardingHandle;
import app.chat.ChatChannelView;
import app.chat.ChatPanelView;
import app.context.ComponentRegistry;
import app.editor.AbstractFontRenderer;
import icons.IconFactory;
import icons.IconLinkResolver;
import icons.Icons;
import ranking.RankingCell;
import ranking.RankingList;

/**
 * Layout key of a view of the rankings (kind 10 of {@link AbstractFontRenderer}); its own kind
 * picks the view that a resolver builds for it: 0 the list of a rankings search
 * ({@link RankingList}), 1 one ranked user's cell in it ({@link RankingCell}), 2 the message area
 * of the chat panel ({@link ChatPanelView}), 3 the view of one chat channel
 * ({@link ChatChannelView}). The client's registry keeps one view of each key.
 */
public final class ComponentKey extends AbstractFontRenderer implements IconFactory, ComponentRegistry.Factory {
	public final int kind;

	public ComponentKey(int kind) {
		super(10);
		this.kind = kind;
	}

	@Override
	public final IconFactory createLayout() {
		return this;
	}

	@Override
	public final ForwardingHandle create(IconLinkResolver resolver) {
		switch (kind) {
			case 0:
				return new RankingList(resolver);
			case 1:
				return new RankingCell(resolver);
			case 2:
				return new ChatPanelView(resolver);
			case 3:
				return new ChatChannelView(resolver);
			default:
				throw new IllegalStateException("No view for kind " + kind);
		}
	}

	@Override
	public final AbstractFontRenderer getType() {
		return this;
	}

	@Override
	public final Object create() {
		return Icons.DEFAULT.getIcon(this);
	}
}
