package app.editor2;

import app.action2.CoinStoreScreen;
import app.editor5.ContentType;
import app.editor5.EditorSession;
import app.editor5.ImageEditor;
import app.editor6.SettingsPanel;
import app.gameui.GameSettingsMenu;
import app.graphics.Clock;
import app.layout2.Orientation;
import app.model4.LinearLayout;
import app.parse.TaskDispatcher;
import app.serverlist.FactionDetailsPanel;
import app.ui.state.Visibility;
import controller.GameController;
import widget.Element;

/**
 * The vertical body of a panel, kept in step with the panel's state on each update. The kind
 * tells which panel built it: 0 the faction details, 1 the element settings (the loop group shows
 * only for movies), 3 the coin store.
 */
public final class ViewStateUpdater extends LinearLayout {

	public final int kind;
	public final Object owner;
	public final Object source;
	public final GameSettingsMenu loopSettings;

	public ViewStateUpdater(FactionDetailsPanel owner, GameController game) {
		super(Orientation.VERTICAL);
		this.kind = 0;
		this.owner = owner;
		this.source = game;
		this.loopSettings = null;
	}

	public ViewStateUpdater(SettingsPanel owner, Element[] sections, GameSettingsMenu loopSettings) {
		super(Orientation.VERTICAL, sections.length);
		this.kind = 1;
		this.owner = owner;
		this.source = sections;
		this.loopSettings = loopSettings;
		for (Element section : sections) {
			addChild(section, false);
		}
	}

	public ViewStateUpdater(CoinStoreScreen owner, TaskDispatcher dispatcher, int kind) {
		super(Orientation.VERTICAL);
		this.kind = kind;
		this.owner = owner;
		this.source = dispatcher;
		this.loopSettings = null;
	}

	@Override
	public void update(Clock clock) {
		if (kind == 1) {
			ImageEditor editor = ((SettingsPanel) owner).panel;
			EditorSession document = editor != null ? editor.getDocument() : null;
			boolean movie = document != null && (document.type == ContentType.MOVIE || document.type == ContentType.MOVIE_CLIP);
			loopSettings.setVisibility(movie ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
		}
		super.update(clock);
	}
}
