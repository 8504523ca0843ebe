/*
 * Builds a vertical box holding a spacer and a frame, and returns that box as its target. The
 * frame holds the themed settings panel, padded by 8 on every side. The inner panel reports back
 * through a dispatcher bound to this view with code 25, while the dispatcher field is left for the
 * owner to set.
 */
package app.ui2;

import app.avatar2.ComponentFactory;
import app.callbacks.ThemedPanel;
import app.crash.Diagnostics;
import app.editor2.Dispatcher;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import app.model4.InsetWidget;
import app.render3.FrameStyle;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import widget.Element;

public final class SettingsPanel extends BaseView {
	public static final ComponentFactory KEY = new ComponentFactory(25);
	public boolean visible;
	/** False while the whole UI is locked. */
	public boolean enabled = true;
	public boolean dirty;
	public Dispatcher dispatcher;
	public final app.callbacks.SettingsPanel settingsPanel;
	public final LayoutParams layout;
	public final PaddedWidget padded;
	public final LinearLayout root;

	public SettingsPanel(IconLinkResolver icons) {
		super(icons);
		this.visible = true;
		this.dirty = false;
		this.root = GameBase.verticalBox(2);
		this.root.addChild(GameBase.emptySpacer(), true);
		FrameStyle frameStyle = ((AbstractStyleParser) Diagnostics.currentGame).frameStyle();
		// The frame uses the current game's frame style with 2, and it is added after the spacer
		// so it sits below it.
		this.layout = new LayoutParams(this, frameStyle, 2);
		this.root.addChild(this.layout, false);
		// The themed panel is fetched from the resolver by the type of its factory's key. Each
		// SettingsPanel wraps whatever that resolver returns for the key.
		this.settingsPanel = new app.callbacks.SettingsPanel((ThemedPanel) icons.getIcon(ThemedPanel.FACTORY.getType()));
		this.settingsPanel.callback = new Dispatcher(this, 25);
		InsetWidget busyIndicator = GameBase.padAll(8, this.settingsPanel);
		this.padded = new PaddedWidget(busyIndicator, 0, 0);
		this.layout.setContent(this.padded);
	}

	@Override
	public final Element getTarget() {
		return this.root;
	}
}
