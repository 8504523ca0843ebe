package app.editor6;

import app.behavior.ForwardingHandle;
import app.bundles.ui.ConfirmDialogScreen;
import app.bundles.ui.PendingMapsScreen;
import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.gameui.Callback;
import app.ui.state.MessageType;
import app.ui13.GameBase;
import app.client.DownloadQueue;
import app.client.DownloadRegistry;
import app.editor2.ActionHandler;
import app.editor3.EventHandler;
import app.model4.LinearLayout;
import app.tutorial.TutorialSelectionView;
import app.ui8.Button;
import icons.Icons;
import icons.ViewBase;

/**
 * Wraps one pooled dialog view and records which dialog it is, so getCanvas can cast the delegate
 * to the matching type. The callback receives the dialog's result; the static helpers open the
 * smaller dialogs that need no view of their own and hand the answer to the given callback.
 */
public class DialogLauncher extends ForwardingHandle {

	/**
	 * Receiver of the dialog's result; callers set it before the launcher is shown.
	 */
	public Object callback;
	/**
	 * Selects the cast in getCanvas: 0 insert blank frames, 1 cut frames, 4 pending maps, 5 confirm.
	 */
	public final int kind;

	public DialogLauncher(ViewBase view, int kind) {
		super(view);
		this.kind = kind;
	}

	@Override
	public final ViewBase getCanvas() {
		switch (this.kind) {
			case 0:
				return (InsertBlankFramesDialog) delegate;
			case 1:
				return (CutFramesDialog) delegate;
			case 4:
				return (PendingMapsScreen) delegate;
			case 5:
				return (ConfirmDialogScreen) delegate;
			default:
				return (ViewBase) delegate;
		}
	}

	/**
	 * Asks the question with the given options; the callback, where it takes progress, gets the
	 * index of the chosen option and then the completion call.
	 */
	private static void ask(Object callback, String title, String message, String... options) {
		Callback listener = callback instanceof Callback ? (Callback) callback : null;
		AbstractFontRenderer.showDialog(MessageType.INQUIRY, title, message, listener, options);
	}

	private static String ok() {
		return GameBase.translate("OK[i18n]: OK");
	}

	private static String cancel() {
		return GameBase.translate("Cancel[i18n]: Cancel");
	}

	/**
	 * Asks whether to connect; option 0 connects, anything else cancels. With a stored state the
	 * question is about resuming it.
	 */
	public static void launch(Object task, boolean hasState) {
		String message = hasState
				? GameBase.translate("ResumeGame[i18n]: Resume the game in progress?")
				: GameBase.translate("Connect[i18n]: Connect to the game?");
		ask(task, GameBase.translate("Connect[i18n]: Connect"), message, ok(), cancel());
	}

	/**
	 * The Home screen's offer of the tutorials while some are not done: the tutorial dialog.
	 */
	public static void launch(Object callbacks, ComponentProvider context) {
		showTutorialDialog(callbacks, context);
	}

	/**
	 * Asks to open the pack at the given location.
	 */
	public static void showProgressDialog(Object callback, ComponentProvider context, Object pack, Object a, Object b) {
		ask(callback, GameBase.translate("Download[i18n]: Download"),
				GameBase.formatTranslated("OpenPackETC[i18n]: Open {0}?", String.valueOf(pack)), ok(), cancel());
	}

	/**
	 * Shows the room's dialog for its competition: the task (GameTask kind 0) builds it over the
	 * room, with its enrolment controls, and shows it.
	 */
	public static void showRoomDialog(Object task, ComponentProvider context, String name, Object rules, Object room) {
		((app.state.GameTask) task).run3();
	}

	/**
	 * Asks to use the proxy: the parsed address where one is set, else the stored one. A status
	 * listener is handed that proxy when OK is chosen; another callback gets the chosen option.
	 */
	public static void showProxyDialog(Object callback, Object current, Object parsed) {
		Object proxy = parsed != null ? parsed : current;
		if (callback instanceof app.dashboard.StatusListener && proxy != null) {
			app.dashboard.StatusListener listener = (app.dashboard.StatusListener) callback;
			callback = new Callback() {
				@Override
				public void onProgress(int option) {
					if (option == 0) {
						listener.onSelect((net.rallaro.ProxyEndpoint) proxy);
					}
				}

				@Override
				public void onDone() {
				}
			};
		}
		ask(callback, GameBase.translate("Proxy[i18n]: Proxy"),
				GameBase.formatTranslated("UseProxyETC[i18n]: Use proxy {0}?", String.valueOf(proxy)), ok(), cancel());
	}

	/**
	 * The tutorial selection: one row a tutorial of the context's registry (editor2.ActionHandler
	 * kind 25 starts it, as the callbacks ask), and a row that marks all of them done (kind 26).
	 */
	public static void showTutorialDialog(Object callbacks, ComponentProvider context) {
		TutorialSelectionView view = (TutorialSelectionView) Icons.DEFAULT.getIcon(TutorialSelectionView.KEY);
		DialogLauncher launcher = new DialogLauncher(view, 6);
		launcher.callback = callbacks;
		view.selection = new EventHandler(launcher, 0);
		LinearLayout rows = GameBase.verticalBox(4);
		for (DownloadQueue tutorial : ((DownloadRegistry) context.clientProvider).entries) {
			Button row = new Button(GameBase.translate((String) tutorial.items));
			row.stateListener = new ActionHandler(view, tutorial.lock, 25);
			rows.addChild(row, false);
		}
		Button done = new Button(GameBase.translate("MarkAllAsDone[i18n]: Mark all as done"));
		done.stateListener = new ActionHandler(view, context.settingsProvider, 26);
		rows.addChild(done, false);
		// the rows lie inside the scroller's padding, where its touches reach them, and the
		// scroller takes the size of its rows (a scroller alone measures as its frame)
		view.content.setSingleChild(GameBase.pad(16, rows));
		view.pane.setContentView(null);
		view.pane.setContentView(GameBase.fixedSize(view.content, 320, rows.measurePreferredHeight(288) + 32));
		GameBase.root.handlePress(launcher);
	}

	/**
	 * Asks to open the pack; option 0 opens it.
	 */
	public static void openPack(Object callback, ComponentProvider campaign, Object pack, Object a, Object b) {
		ask(callback, GameBase.translate("Open[i18n]: Open"),
				GameBase.formatTranslated("OpenPackETC[i18n]: Open {0}?", String.valueOf(pack)), ok(), cancel());
	}

	/**
	 * Asks for confirmation; when cancelable a second option cancels.
	 */
	public static void showConfirmation(Object task, boolean cancelable) {
		String title = GameBase.translate("Confirm[i18n]: Confirm");
		String message = GameBase.translate("AreYouSure[i18n]: Are you sure?");
		if (cancelable) {
			ask(task, title, message, ok(), cancel());
		} else {
			ask(task, title, message, ok());
		}
	}

	/**
	 * Asks to start the game on the given map; option 0 starts it.
	 */
	public static void startGame(Object callback, ComponentProvider game, Object map, Object rules, Object play, Object key) {
		ask(callback, GameBase.translate("StartGame[i18n]: Start Game"),
				GameBase.formatTranslated("StartGameOnETC[i18n]: Start the game on {0}?", String.valueOf(map)), ok(), cancel());
	}

	/**
	 * Asks to apply the animation setup; a flag, where given, tells whether it applies to the
	 * width (true) or the spacing (false).
	 */
	public static void showSetupDialog(Object callback, Object spec, Boolean flag) {
		String title = flag == null ? GameBase.translate("Height[i18n]: Height")
				: flag ? GameBase.translate("Width[i18n]: Width") : GameBase.translate("Spacing[i18n]: Spacing");
		ask(callback, title, String.valueOf(spec), ok(), cancel());
	}
}
