/*
 * One listener type serves many callback interfaces. kind picks the branch and target holds the
 * object that branch casts to, so each kind must be paired with the target type its methods
 * expect, or a ClassCastException follows. The colour path runs from a picker through kind 2 or 3
 * to a SettingsPanel's callback. Reply handlers read a success flag, then either a payload or an
 * encoded error. The no-argument constructor makes a kind 9 key tracker whose target is an array
 * of press times, one per KeyCode.
 */
package app.ui3;

import app.callback.ActionTask;
import app.callbacks.ResultCallback;
import app.callbacks.ScreenLauncher;
import app.callbacks.SettingsPanel;
import app.avatar.LayerKey;
import app.color.ColorUtils;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.editor2.ButtonStateUpdater2;
import app.error.FatalError;
import app.error.LevelError;
import app.film.Clip;
import app.film.Film;
import app.film.Sound2;
import app.gameui.Callback;
import app.io.FlowControlReader;
import app.media.ContentPanel;
import app.media.ListPanel;
import app.media.LoadListener;
import app.media.MediaListener;
import app.model4.TransitionListener;
import app.rpc.MapActions;
import app.shortcuts.KeyCode;
import app.shortcuts.ModifierKey;
import app.state.BaseState2;
import app.system.Platform;
import app.system.Platform2;
import app.task.TaskRunner;
import app.translate.ServiceInfo2;
import app.ui4.MenuAction;
import app.ui8.ImageButton;
import app.vfs.VfsFile;
import app.chess.ChessGame;
import app.net2.AbstractFileHandle;
import chess.Game;
import net.dortavo.StreamList;
import net.dortavo.StreamSource;
import text.markup.StringUtils;
import app.ui13.GameBase;
import tasks.Task;
import app.math.MathUtil;
import java.util.Arrays;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

public final class MultiListener implements Task, Callback, LoadListener, MediaListener, TransitionListener, MapActions, StreamList, ImageCallback, app.pipeline.ResultListener {
	/**
	 * Selects the branch in methods that switch on it; methods without a switch use target
	 * directly, whatever the kind.
	 */
	public final int kind;
	public final Object target;

	public MultiListener(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void onDone() {
	}

	@Override
	public void execute() {
		// Kind 13 opens a panel for the ListPanel's selection and passes a new kind 12 listener,
		// whose onFailure shows errors; every other kind runs target as an ActionTask.
		switch (kind) {
			case 13: {
				final var listener = new MultiListener(this, 12);
				final var panel = (ListPanel) target;
				ScreenLauncher.openPanelFlagged(new com.android.billingclient.api.d(24, listener, panel.selection, false), panel.state, false);
				break;
			}
			default: {
				final var task = (ActionTask) target;
				task.run();
			}
		}
	}

	@Override
	public void onStateChanged(boolean complete) {
		// Clears the HUD renderer's listener before the transition, then moves to the target's
		// current state and drops that reference.
		final var transition = GameBase.hudView.renderer;
		transition.listener = null;
		transition.transitionTo(((BaseState2) target).current);
		final var state = (BaseState2) target;
		state.current = null;
		final var stack = state.stack;
		// When the app is not ready, the cleanup is deferred as an ActionTask set as the app
		// state. Entries removed from the stack receive onEnter only while stack.state is nonzero.
		if (ConfigReport.getApp().isReady()) {
			// Drop all but the newest state.
			while (stack.screenStack.size >= 2) {
				final var next = (BaseState2) stack.screenStack.removeIndex(0);
				if (stack.state != 0) {
					next.onEnter();
				}
			}
		} else {
			final var task = new ActionTask((BaseState2) target, false, 12);
			ConfigReport.getApp().setState(task);
		}
		Diagnostics.logTrace("Created/DONE " + target);
		final ServiceInfo2 info = ConfigReport.getApp().getServiceInfo();
		// A missing service info counts as an unknown platform, so the graphics configuration is
		// logged only on a desktop platform.
		if ((info != null ? info.platform : Platform.UNKNOWN).category == Platform2.DESKTOP) {
			Diagnostics.logTrace(ConfigReport.graphicConfiguration());
		}
		// Cleared under FADE_LOCK so that threads reading fadeActive under the same lock see the
		// change.
		synchronized (BaseState2.FADE_LOCK) {
			BaseState2.fadeActive = false;
		}
	}

	public void setColor(int color) {
		switch (kind) {
			case 2: {
				final var listener = (MultiListener) ((SettingsPanel) target).callback;
				if (listener != null) {
					final var panel = (ColorPickerPanel) listener.target;
					// Keeps the panel's current alpha and replaces only the lower 24 bits; a zero
					// alpha becomes 0xFF000000. Example: color 0x12345678 with panel colour
					// 0x80FFFFFF gives 0x80345678, and with 0x00FFFFFF gives 0xFF345678.
					final var alpha = panel.colorState.color & 0xFF000000;

					final var newColor = (color & 0x00FFFFFF) | (alpha != 0 ? alpha : 0xFF000000);

					panel.hexField.replaceText(ColorUtils.toHexString(newColor, false, panel.swapToggle.isActive()));
					panel.colorState.color = newColor;

					// Forwards the merged colour, so a BoardScreen picker (kind 3) receives the
					// alpha-adjusted value.
					if (panel.changeListener != null) {
						panel.changeListener.setColor(newColor);
					}
				}
				break;
			}
			default: {
				// The callback must be a listener whose target is a BoardScreen; a null callback
				// makes the call do nothing.
				final var listener = (MultiListener) ((SettingsPanel) target).callback;
				if (listener != null) {
					final var panel = (BoardScreen) listener.target;
					panel.icon.color = color;

					var cb = (ValueCallback) ((SettingsPanel) panel.handler.target).callback;
					if (cb != null) {
						cb.onValueChanged(color);
					}

					panel.menu.runAnimations();
				}
			}
		}
	}

	@Override
	public void onFailure(Exception e) {
		// Every kind shows the exception in a popup with no extra context.
		switch (kind) {
			case 12: {
				AbstractFontRenderer.showThrowablePopup(e, null);
				break;
			}
			case 26: {
				AbstractFontRenderer.showThrowablePopup(e, null);
				break;
			}
			default: {
				AbstractFontRenderer.showThrowablePopup(e, null);
			}
		}
	}

	@Override
	public void onResponse(FlowControlReader reader) {
		switch (kind) {
			case 5: {
				// The flag must be read first: true means a payload follows (a LayerKey for kind
				// 5, nothing for other kinds), and false means an error encoded by
				// LevelError.CODEC.
				final var success = reader.readBoolean();
				final var target = (ResultCallback) this.target;
				if (success) {
					target.onSuccess((LayerKey) LayerKey.FACTORY.read(reader));
				} else {
					target.onFailure((Exception) LevelError.CODEC.read(reader));
				}
				break;
			}
			case 6: {
				final var success = reader.readBoolean();
				final var target = (TaskRunner) this.target;
				if (success) {
					target.onSuccess();
				} else {
					target.onFailure((Exception) LevelError.CODEC.read(reader));
				}
				break;
			}
			default: {
				final var success = reader.readBoolean();
				final var target = (TaskRunner) this.target;
				if (success) {
					target.onSuccess();
				} else {
					target.onFailure((Exception) LevelError.CODEC.read(reader));
				}
			}
		}
	}

	/** As the listener of a StreamProcessor (kind 6, from Builder): the reply is read as in onResponse. */
	@Override
	public void onResult(FlowControlReader reader) {
		onResponse(reader);
	}

	@Override
	public void onLoaded(Sound2 sound, VfsFile location) {
		// A null sound is ignored. A null location still updates the content, but leaves the panel
		// state null and the button text unchanged.
		if (sound != null) {
			final var target = (MultiListener) this.target;
			final var panel = (ListPanel) target.target;
			final var content = (ContentPanel) panel.adapter.target;
			content.content = sound;
			content.refresh(true);

			final var root = location != null ? location.getRoot() : null;
			((ListPanel) target.target).state = root;

			final var cb = (ButtonStateUpdater2) ((SettingsPanel) ((ListPanel) target.target).store.target).callback;
			if (cb != null && location != null) {
				((ImageButton) cb.owner.inner).setText(StringUtils.getPackageName(location.getName()));
			}
		}
	}

	public boolean isKeyDown(KeyCode key) {
		// target is a press-time array indexed by KeyCode ordinal; Long.MAX_VALUE marks a released
		// key, and any other value is the time the key went down.
		return ((long[]) target)[key.ordinal()] < Long.MAX_VALUE;
	}

	public boolean isEitherKeyDown(ModifierKey modifier) {
		return isKeyDown(modifier.left) || isKeyDown(modifier.right);
	}

	@Override
	public StreamSource get(int index) {
		final var array = (StreamSource[]) target;
		return array[MathUtil.wrap(index, array.length)];
	}

	@Override
	public void onError(Exception e) {
		// Transport errors go to the same target the success path uses: a ResultCallback for kind
		// 5 and a TaskRunner otherwise.
		switch (kind) {
			case 5: {
				((ResultCallback) target).onFailure(e);
				break;
			}
			case 6: {
				((TaskRunner) target).onFailure(e);
				break;
			}
			default: {
				((TaskRunner) target).onFailure(e);
			}
		}
	}

	public boolean isAltDown() {
		return isKeyDown(KeyCode.ALT_LEFT) || isKeyDown(KeyCode.ALT_RIGHT);
	}

	@Override
	public void onResult(byte[] data, VfsFile location) {
		switch (kind) {
			case 26: {
				// Null data is ignored. The decoder's match test runs before parsing, so a foreign
				// file reports a wrong file type instead of a parse error, and parse failures are
				// shown wrapped in a FatalError.
				if (data != null) {
					final var accepted = Clip.decoder.hasMatch(data);
					if (accepted) {
						try {
							final var clip = Clip.fromBytes(data);
							if (clip.film != null) {
								clip.film.run();
							}
							if (clip.film != null) {
								clip.film.pause();
							}
							throw null;
						} catch (Exception e) {
							AbstractFontRenderer.showThrowablePopup(new FatalError(e, "ErrorParsingDataETC[i18n]: Error parsing the data.", (Object[]) null), null);
						}
					} else {
						AbstractFontRenderer.showThrowablePopup(new FatalError("WrongFileTypeETC[i18n]: Wrong file type.", null, 0), null);
					}
				}
				break;
			}
			default: {
				// Same flow as kind 26, but with Film's decoder.
				if (data != null) {
					final var accepted = Film.decoder.hasMatch(data);
					if (!accepted) {
						AbstractFontRenderer.showThrowablePopup(new FatalError("WrongFileTypeETC[i18n]: Wrong file type.", null, 0), null);
					} else {
						try {
							final var film = Film.create(data);
							film.getHeight2();
							film.getWidth2();
							throw null;
						} catch (Exception e) {
							AbstractFontRenderer.showThrowablePopup(new FatalError(e, "ErrorParsingDataETC[i18n]: Error parsing the data.", (Object[]) null), null);
						}
					}
				}
			}
		}
	}

	@Override
	public int count() {
		return ((StreamSource[]) target).length;
	}

	public boolean isCtrlDown() {
		return isKeyDown(KeyCode.CONTROL_LEFT) || isKeyDown(KeyCode.CONTROL_RIGHT);
	}

	public boolean isShiftDown() {
		return isKeyDown(KeyCode.SHIFT_LEFT) || isKeyDown(KeyCode.SHIFT_RIGHT);
	}

	public void setKeyState(KeyCode key, boolean down) {
		((long[]) target)[key.ordinal()] = down ? ConfigReport.getApp().currentTime() : Long.MAX_VALUE;
	}

	public void setShiftState(boolean flag) {
		setKeyState(KeyCode.SHIFT_LEFT, flag);
		setKeyState(KeyCode.SHIFT_RIGHT, flag);
	}

	/** Set once a press has taken the input, so that later presses leave it. */
	private boolean captured;

	public void capture() {
		captured = true;
	}

	public boolean isCaptured() {
		return captured;
	}

	/** The device has a hardware keyboard. */
	public boolean isHardware() {
		return Gdx.input.isPeripheralAvailable(Input.Peripheral.HardwareKeyboard);
	}

	/** The device can show an on-screen keyboard. */
	public boolean isOnscreen() {
		return Gdx.input.isPeripheralAvailable(Input.Peripheral.OnscreenKeyboard);
	}

	@Override
	public void onProgress(int percent) {
		final var panel = ((MenuAction) target).panel;
		// Deleting the old game's file may fail; the error is logged and a new game is still
		// created.
		try {
			final var oldGame = (Game) panel.mainView.rules;
			final var file = (AbstractFileHandle) ChessGame.getInstance().getPathFor(oldGame.id);
			file.delete();
		} catch (Exception e) {
			Diagnostics.logSevere("Chess: error deleting file.", e);
		}
		panel.mainView.rules = Game.newGame();
		final var entry = panel.mainView.getEntry(0);
		((Game) panel.mainView.rules).assignPlayers(entry.player.id, percent == 0);
		panel.moveHistory.enabled = true;
	}

	public MultiListener() {
		kind = 9;
		// Every key starts released, since all KeyCode.VALUES.length slots are filled with
		// Long.MAX_VALUE.
		target = new long[KeyCode.VALUES.length];
		Arrays.fill(((long[]) target), Long.MAX_VALUE);
	}
}
