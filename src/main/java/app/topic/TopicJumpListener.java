package app.topic;

import app.collect.ObjectList;
import app.ui8.Action;
import app.ui8.LinkWidget;
import app.ui8.ListMenu;
import view.ScrollPane;

/**
 * Jumps a scrolled document to the topic that a drop-down picks; kind says what the fields hold.
 * <ul>
 * <li>6: topics are the heading blocks of the document, in the order of the drop-down's items;
 * the scroll pane shows the document view.</li>
 * </ul>
 */
public final class TopicJumpListener implements Action {
	public final ObjectList topics;
	public final ListMenu menu;
	public final ScrollPane scroll;
	public final LinkWidget view;
	public final int kind;
	/** Kept for the page that made the listener. */
	public final boolean flag;

	public TopicJumpListener(ObjectList topics, ListMenu menu, ScrollPane scroll, LinkWidget view, int kind, boolean flag) {
		this.topics = topics;
		this.menu = menu;
		this.scroll = scroll;
		this.view = view;
		this.kind = kind;
		this.flag = flag;
	}

	@Override
	public void run3() {
		switch (kind) {
			default: {
				// 6: the view has no per-block positions, so the heading's place is estimated from
				// its index among the document's blocks: the block n of m starts n / m down the view.
				int selected = menu.selectedIndex;
				if (selected < 0 || selected >= topics.size) {
					return;
				}
				ObjectList blocks = view.page.children;
				int index = blocks.indexOf(topics.get(selected), true);
				if (index < 0 || blocks.size == 0) {
					return;
				}
				scroll.scrollBy((int) ((long) view.height * index / blocks.size));
				return;
			}
		}
	}
}
