/*
 * Binds one UI toggle to one boolean setting of a GameSettings, chosen by mode. Each case writes
 * the value and saves only when it differs from the current one, so repeated identical events
 * cause no save. Modes 3 and 4 also copy the setting into a static AbstractFontRenderer flag on
 * every call. Mode 13 calls updateSecureNetIo before saving, and mode 14 sets the global content
 * type. Proxy selection is forwarded to the settings, and refresh does nothing.
 */
package app.client;

import app.editor.AbstractFontRenderer;
import app.rota.RotaEntry;
import app.ui2.VisibilityListener;
import app.dashboard.StatusListener;
import net.rallaro.ProxyEndpoint;

public final class FlagBinding implements VisibilityListener, StatusListener {

	public final GameSettings owner;

	public final int mode;

	@Override
	public void onVisibilityChanged(boolean enabled) {
		switch (this.mode) {
			case 1:
				if (this.owner.tutorHints != enabled) {
					this.owner.tutorHints = enabled;
					this.owner.save();
				}
				return;

			case 2:
				if (enabled != this.owner.touchMode) {
					this.owner.touchMode = enabled;
					this.owner.save();
				}
				return;

			case 3:
				if (enabled != this.owner.keyboardOnscreen) {
					this.owner.keyboardOnscreen = enabled;
					this.owner.save();
				}
				// Runs even when nothing changed, so the static flag always matches the stored
				// setting after any event.
				AbstractFontRenderer.dialogOpen = this.owner.keyboardOnscreen;
				return;

			case 4:
				if (enabled != this.owner.keyboardOnscreenSystem) {
					this.owner.keyboardOnscreenSystem = enabled;
					this.owner.save();
				}
				AbstractFontRenderer.manualLoaded = this.owner.keyboardOnscreenSystem;
				return;

			case 5:
				if (enabled != this.owner.vibration) {
					this.owner.vibration = enabled;
					this.owner.save();
				}
				return;

			case 6:
				if (enabled != this.owner.scrollMouseEdge) {
					this.owner.scrollMouseEdge = enabled;
					this.owner.save();
				}
				return;

			case 7:
				if (enabled != this.owner.loginAuto) {
					this.owner.loginAuto = enabled;
					this.owner.save();
				}
				return;

			case 8:
				if (enabled != this.owner.renderAwardPopup) {
					this.owner.renderAwardPopup = enabled;
					this.owner.save();
				}
				return;

			case 9:
				if (enabled != this.owner.windowRemember) {
					this.owner.windowRemember = enabled;
					this.owner.save();
				}
				return;

			case 10:
				if (enabled != this.owner.exportSuffix) {
					this.owner.exportSuffix = enabled;
					this.owner.save();
				}
				return;

			case 11:
				if (enabled != this.owner.renderFps) {
					this.owner.renderFps = enabled;
					this.owner.save();
				}
				return;

			case 12:
				if (enabled != this.owner.renderMem) {
					this.owner.renderMem = enabled;
					this.owner.save();
				}
				return;

			case 13:
				if (enabled != this.owner.netIoSecure) {
					this.owner.netIoSecure = enabled;
					// The secure network setting is applied before the save, so a save sees it
					// already in effect.
					this.owner.updateSecureNetIo();
					this.owner.save();
				}
				return;

			case 14:
				if (enabled != this.owner.netIoBinary) {
					// Binary mode sets the shared content type to application/octet-stream, and
					// text mode sets it to text/plain.
					RotaEntry.contentType = enabled ? "application/octet-stream" : "text/plain";
					this.owner.netIoBinary = enabled;
					this.owner.save();
				}
				return;

			case 15:
				if (enabled != this.owner.netWebSocket) {
					this.owner.netWebSocket = enabled;
					this.owner.save();
				}
				return;

			// Mode 0 and any mode outside 1 to 15 control cameraNub.
			default:
				if (this.owner.cameraNub != enabled) {
					this.owner.cameraNub = enabled;
					this.owner.save();
				}
		}
	}

	@Override
	public void onSelect(ProxyEndpoint net) {
		this.owner.setNetIoChoiceProxy(net);
	}

	@Override
	public void refresh() {
	}

	/**
	 * Mode is fixed at construction, so each binding controls exactly one setting.
	 */
	public FlagBinding(GameSettings owner, int mode) {
		super();
		this.mode = mode;
		this.owner = owner;
	}

}
