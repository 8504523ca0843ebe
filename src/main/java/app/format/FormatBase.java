/*
 * Serves as the base for number formats and holds static helpers for the editor and UI. Formats
 * override formatScaled, and format is formatScaled with scale 1; other subclasses use run3 and
 * the CampaignListener callbacks, which here either throw or do nothing. The static helpers build
 * status and error text, run a batch upload one project at a time, route requests to the
 * scheduler's task groups, open export panels, derive export file names, write API documentation
 * into a TextBuilder and create components tied to the task chain.
 */
package app.format;

import app.layout2.CardinalDirection;
import app.asset.Loader;
import app.asset.Signature2;
import app.atlas.SoundGroup;
import app.avatar2.ResultHandler;
import app.backend2.ActionDispatcher;
import app.task.ViewBinder;
import app.text.markup.FormattedText;
import app.text.markup.ListBlock;
import app.text.markup.ListItem;
import app.bundles.ui.CampaignListener;
import app.calendar.TaskHolder;
import callbacks.CallbackDispatcher;
import app.client.GameSettings;
import app.collect.ObjectList;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.editor4.DelegatingListener;
import app.editor.AbstractFontRenderer;
import app.editor5.AbstractContent;
import app.editor5.ContentHolder;
import app.editor5.EditorSession;
import app.editor6.ExportAction;
import app.editor6.ExportCallback;
import app.film.Clip;
import app.film.Film;
import app.film.PictBase;
import app.film.Toon;
import app.font.FontMetrics;
import game.functional.BiTransformer;
import app.ui13.GameBase;
import app.gameui.Label;
import app.gameui.Toolbar;
import app.gui.column.Strings;
import app.i18n.ActiveBundle;
import icons.Icons;
import app.ids.IntCode;
import app.ids.Pair;
import app.image.PngEncoder;
import app.callbacks.BackgroundTask;
import app.callbacks.ScreenLauncher;
import locale.AppLocale;
import markup.TextBuilder;
import app.ui.state.MessageType;
import packs.PackEntry;
import app.ui11.PageFactory;
import reactive.Subject;
import app.rota.Notification;
import app.rota.Notifier;
import app.rota.Session;
import scheduling.ChannelTable;
import scheduling.RequestId;
import scheduling.SchedulerHolder;
import scheduling.SlotId;
import scheduling.TaskGroup;
import scheduling.TaskRunner;
import app.state.GameRegistry;
import app.task.Task;
import app.async.Priority;
import text.markup.MarkupFormatter;
import text.markup.StringUtils;
import app.tutorial.TutorialCanvas;
import app.vfs.VfsEntry;
import app.vfs.VfsFile;
import widget.Element;

/**
 * This class offers some convenience methods for various
 * scenarios:
 * <ul><li>Scaling numbers</li><li>Confirming an action</li></ul>
 * Some formats may only be able to process positive numbers.
 */
public abstract class FormatBase implements CampaignListener {
	/**
	 * Whole-number entry point: a scale of 1 means ScaleFormat's plain mode prints no fraction
	 * part.
	 */
	public String format(long absoluteNumber) {
		return formatScaled(absoluteNumber, 1);
	}

	/**
	 * Formats a number that is given in units of {@code 1 / scale}. The formats implement it; the
	 * other classes that share this base never format and throw.
	 */
	public String formatScaled(long absoluteNumber, long scale) {
		throw new UnsupportedOperationException(getClass().getName() + ".formatScaled");
	}

	@Override
	public void onConfirm() {
		/* nothing by default */
	}

	@Override
	public void onCancel() {
		/* nothing by default */
	}

	/**
	 * Runs the task that a kind-switch subclass stands for (GameTask); the formats never run.
	 */
	public void run3() {
		throw new UnsupportedOperationException(getClass().getName() + ".run3");
	}

	public static SoundGroup infoStyle;
	public static SoundGroup warnStyle;
	public static SoundGroup okStyle;
	public static SoundGroup errorStyle;

	/**
	 * Builds one status line for a project: its qualified file name in emphasis, then, in bold,
	 * either the translated OK text in one tint when error is null or the error's toString in
	 * quotes with another tint.
	 */
	public static String describeError(PackEntry project, Exception error) {
		String msg;
		if (error == null) {
			msg = MarkupFormatter.tint(-16711936, GameBase.translate("OK[i18n]: OK"));
		} else {
			msg = MarkupFormatter.tint(-40960, '"' + error.toString() + '"');
		}
		
		return MarkupFormatter.emphasize(qualifiedName(project.file)) + ": " + MarkupFormatter.bold(msg);
	}

	public static FontMetrics leftAlign;
	public static FontMetrics centerAlign;
	public static FontMetrics rightAlign;
	public static FontMetrics topAlign;
	/** The font of the listing panels' table text. */
	public static FontMetrics metrics;

	public static void uploadBatch(ComponentProvider context, Label result, ObjectList projects, ObjectList modified) {
		// An empty queue ends the batch: the progress label hides, a success dialog lists all
		// paths collected in modified, and the workspace refreshes.
		if (projects.size <= 0) {
			result.hide();

			TextBuilder msg = TextBuilder.create();
			msg.appendText("BatchUploadCompletedETC[i18n]: Batch-Upload has completed.");

			String[] paths = new String[modified.size];
			modified.toArray(paths);

			msg.appendList(1, paths, 0);
			AbstractFontRenderer.showDialogWithOk(MessageType.SUCCESS, GameBase.translate("BatchUploadCompleted[i18n]: Batch-Upload Completed"), msg, null);

			ConfigReport.getApp().getWorkspace().refresh();

			return;
		}

		// Takes the head of the queue, so projects shrinks by one per call; the label shows the
		// current file behind "..", and the ResultHandler gets the shortened queue, the modified
		// list and the label along with the load result.
		PackEntry project = (PackEntry) projects.removeIndex(0);
		VfsFile file = project.file;

		String path = qualifiedName(file);
		result.text = MarkupFormatter.parseStrike(".." + path);

		ResultHandler resultHandler = new ResultHandler(context, modified, project, result, projects);

		Loader.load(resultHandler, file);
	}

	/**
	 * Retries the queued requests against the current task group and then
	 * offers the given request to it or to a later enabled group; a request
	 * that nothing accepts is queued.
	 */
	public static void dispatch(RequestId requestId, Object value) {
		TaskRunner runner = SchedulerHolder.queue;
		ChannelTable table = runner.table;
		// Nothing is retried, dispatched or queued while the runner has no channel table.
		if (table == null) {
			return;
		}

		if (table != null) {
			int i = 0;
			// i advances only on a miss, because removeIndex shifts the next pair into slot i;
			// each match advances the runner, so later pairs are tested against the new current
			// group.
			while (i < runner.removals.size) {
				Pair pair = (Pair) runner.removals.get(i);
				TaskGroup group = runner.table.getGroup(runner.index);
				if (group.hasMatch((RequestId) pair.first, pair.second)) {
					runner.removals.removeIndex(i);
					runner.advance(runner.index);
					// advance can clear the table, which ends the chain, so the loop stops before
					// reading groups from it.
					if (runner.table == null) {
						return;
					}
				} else {
					i++;
				}
			}
		}

		// A null request only flushes the queued pairs.
		if (requestId != null) {
			TaskGroup group = runner.table.getGroup(runner.index);
			// The current group is tried without checking enabled; the later groups below must be
			// enabled to match.
			if (group.hasMatch(requestId, value)) {
				runner.advance(runner.index);
				return;
			}

			int start = runner.index + 1;
			int count = runner.table.groups.size;

			for (int i = start; i < count; i++) {
				group = runner.table.getGroup(i);
				if (group.enabled && group.hasMatch(requestId, value)) {
					runner.advance(i);
					return;
				}
			}

			// An unmatched request waits in removals and is retried at the start of the next
			// dispatch call.
			runner.removals.add(new Pair(requestId, value));
		}
	}

	/**
	 * Shortcut with offset 0; both shortcuts reach openWith with factor 0.
	 */
	public static void openDefault(AbstractContent content, Signature2 signature) {
		openAt(content, signature, 0);
	}

	public static void openWith(AbstractContent content, Signature2 signature, float factor, long offset) {
		// The Toon, Clip, Film and PICT signatures open an export overlay; every other signature
		// opens a text panel in the owner's working path, named by resolveReference.
		if (!Toon.HEADER.equals(signature) && !Clip.header.equals(signature) && !Film.header.equals(signature) && !PictBase.PICT_TYPE.equals(signature)) {
			EditorSession session = content.getDocument();
			String name = resolveReference(content, signature);
			ExportCallback task = new ExportCallback(signature, session, offset, factor, content);
			ScreenLauncher.openTextPanel(task, content.owner.workingPath, name);
		} else {
			ExportAction action = new ExportAction(content, signature, factor, offset);
			EditorSession session = content.getDocument();
			PageFactory.showOverlay(action, session, false);
		}
	}

	public static void openAt(AbstractContent content, Signature2 signature, long offset) {
		openWith(content, signature, 0, offset);
	}

	public static String qualifiedName(VfsFile packFile) {
		String shortName;
		// Names longer than 10 characters stand alone; shorter ones get their root's name as a
		// prefix, e.g. "a.pak" under root "mods" gives "mods/a.pak".
		if (packFile.getName().length() > 10) {
			shortName = packFile.getName();
		} else {
			StringBuilder parts = new StringBuilder();
			parts.append(packFile.getRoot().getName());
			parts.append('/');
			parts.append(packFile.getName());
			shortName = parts.toString();
		}
	
		return shortName;
	}

	/**
	 * Writes a heading with the resource path, then for each entry its translated type name
	 * (entry.first) and a list with one item per endpoint of every session in entry.third;
	 * entry.second is the io segment of the route.
	 */
	public static void writeApiDocs(AppLocale language, TextBuilder text, String resourcePath, TaskHolder... entries) {
		Object[] args = new Object[]{resourcePath};
		text.appendHeading(2, ActiveBundle.current.format(language, "APIResourcePathX[i18n]: Resource Path: {CODE}{0}{/CODE}", args));

		for (int i = 0; i < entries.length; i++) {
			TaskHolder entry = entries[i];
			String resourceType = (String) entry.first;

			String nodeTitle = ActiveBundle.current.translate(resourceType, language);
			text.appendText(nodeTitle);

			// Initial list capacity of eight slots per session.
			int expectedItemCount = 8 * ((ObjectList) entry.third).size;
			ListBlock block = new ListBlock();
			block.items = new ObjectList(expectedItemCount, true);
			block.startType = 0;
			block.listType = 1;
			block.applyMarkers();
			block.startType = 0;
			block.applyMarkers();
			block.applyMarkers();
			text.add(block);

			for (int j = 0; j < ((ObjectList) entry.third).size; j++) {
				Session session = (Session) ((ObjectList) entry.third).get(j);

				String route;
				// A session without a name gets the read-write route, a named one a read-only
				// route; e.g. resourcePath "maps", io "x" and name "a" give
				// "/api/maps-db/io-x/{BOLD}ro-a{/BOLD}/".
				if (session.name == null) {
					route = "/api/" + resourcePath + "-db/io-" + (String) entry.second + "/{BOLD}rw{/BOLD}/";
				} else {
					route = "/api/" + resourcePath + "-db/io-" + (String) entry.second + "/{BOLD}ro-" + session.name + "{/BOLD}/";
				}

				for (int k = 0; k < session.queue.size; k++) {
					Notifier endpoint = (Notifier) session.queue.get(k);

					String url = "";
					// One GET line per recipient, joined by newlines, each being the route
					// followed by that recipient.
					for (int l = 0; l < endpoint.recipients.length; l++) {
						if (url.length() > 0) {
							url = url + "\n";
						}

						url += "{CODE}{BOLD}GET{/BOLD} {LINE}" + route + endpoint.recipients[l] + "{/LINE}{/CODE}";
					}

					String parameters = "";
					for (int l = 0; l < endpoint.queue.size; l++) {
						Notification param = (Notification) endpoint.queue.get(l);

						if (parameters.length() > 0) {
							parameters += '\n';
						}

						parameters += "Parameter ";
						parameters += "{CODE}" + param.key + "{/CODE}";
						if (param.secure) {
							parameters += " (optional)";
						}

						parameters += ": ";

						String paramDescription = param.value;
						paramDescription = ActiveBundle.current.translate(paramDescription, language);
						parameters += paramDescription;
					}

					// Item text: the GET lines, then the translated endpoint label, then one line
					// per parameter with its translated description.
					String title = url + '\n';

					String endpointTitle = endpoint.label;
					endpointTitle = ActiveBundle.current.translate(endpointTitle, language);
					title += endpointTitle + '\n';
					title += parameters;

					// Inserting at the current size appends, so items keep the endpoint order.
					int index = block.items.size;
					FormattedText item = new ListItem();
					if (title != null) {
						item.setText(title);
					}

					block.items.insert(index, item);
					block.applyMarkers();
				}
			}
		}
	}

	public static Subject createSubject(BiTransformer function) {
		Subject subject = new Subject();
		// The subject is passed as both of the first two arguments and keeps the returned
		// coroutine as its continuation.
		subject.continuation = Diagnostics.createCoroutineUnintercepted(subject, subject, function);
		return subject;
	}

	public static String resolveReference(AbstractContent content, Signature2 signature) {
		// A null signature means PNG.
		if (signature == null) {
			signature = PngEncoder.PNG_SIGNATURE;
		}

		VfsEntry path = content.path;
		// Content without a path: a signature equal to the content's gives the content's own name,
		// any other gives "export", each with the signature's extension.
		if (path == null) {
			String owner;
			if (content.getSignature().equals(signature)) {
				owner = content.getSignature().name + "." + signature.extension;
			} else {
				owner = "export." + signature.extension;
			}

			return owner;
		}

		String pathName = StringUtils.getPackageName(path.getName());
		String reference;
		// Content exported to a different signature gets a "~export" infix when the settings'
		// exportSuffix flag is on, e.g. "level~export.png" instead of "level.png".
		if (content.getSignature().equals(signature) == false && ((GameSettings) GameRegistry.context.settingsProvider).exportSuffix) {
			reference = pathName + "~export." + signature.extension;
		} else {
			reference = pathName + '.' + signature.extension;
		}

		return reference;
	}

	public static void confirmClose(Task listener, ContentHolder holder) {
		// Unmodified content runs listener at once; otherwise the inquiry dialog's
		// DelegatingListener handles the answer, with Continue as the first button and Cancel as
		// the second.
		if (holder.content.isModified() == false) {
			listener.run();
		} else {
			DelegatingListener handler = new DelegatingListener(listener, 1);
			CharSequence[] buttonLabels = new CharSequence[]{GameBase.translate("Continue[i18n]: Continue"), GameBase.translate("Cancel[i18n]: Cancel")};
			AbstractFontRenderer.showDialogNoResult(MessageType.INQUIRY, GameBase.translate("UnsavedChanges[i18n]: Unsaved Changes"), GameBase.translate("UnsavedChangesContinueETC[i18n]: You have unsaved changes. Do you really want to continue?"), handler, buttonLabels);
		}
	}

	public static Element createComponent(SlotId slotId, Comparable topic, Element content, boolean useContainer, CardinalDirection initialDirection, int headerPadding, int footerPadding, ActionDispatcher actionDispatcher) {
		ViewBinder payload = null;
		// A ViewBinder is built only while the scheduler has a channel table; otherwise payload
		// stays null.
		boolean chainInactive = SchedulerHolder.queue.table == null;
		if (chainInactive == false) {
			TutorialCanvas image = (TutorialCanvas) Icons.DEFAULT.get(TutorialCanvas.KEY);
			TaskRunner queue = SchedulerHolder.queue;
			Element align = content;
			// In container mode the ViewBinder gets no align element, since content goes into the
			// toolbar beside it.
			if (useContainer) {
				align = null;
			}

			CallbackDispatcher callback = new CallbackDispatcher(actionDispatcher, 26);
			payload = new ViewBinder(image, queue, slotId, topic, align, initialDirection, headerPadding, footerPadding, callback);
		}

		Toolbar chainAlign;
		// Container mode returns a toolbar holding content and, when a payload exists, the payload
		// aligned left-top.
		if (useContainer) {
			chainAlign = new Toolbar(2, 1);
			chainAlign.appendChild(content);
			if (payload != null) {
				chainAlign.appendChild(GameBase.leftTop(payload));
			}

			return chainAlign;
		}

		// Without a container, a null content yields the left-top payload, and a present payload
		// replaces content.
		if (content == null) {
			return GameBase.leftTop(payload);
		} else {
			if (payload != null) {
				content = payload;
			}
		}

		return content;
	}

	/**
	 * Plain variant: no container, facing north, no padding and no action dispatcher.
	 */
	public static Element createSimpleComponent(SlotId slotId, IntCode code, Element listener) {
		CardinalDirection direction = CardinalDirection.NORTH;
		return createComponent(slotId, code, listener, false, direction, 0, 0, null);
	}

	public static void saveWithProgress(AbstractContent content) {
		// Builds a label from the saving key and "...", which the background task receives along
		// with the content, scheduled at standard priority.
		Label label = Strings.createLabel("saving[i18n]: saving", new StringBuilder(), "...", false);

		BackgroundTask task = new BackgroundTask(label, content, 21, (byte) 0);
		ConfigReport.getApp().schedule(task, Priority.STD);
	}
}
