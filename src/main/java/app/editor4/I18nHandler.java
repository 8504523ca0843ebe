/*
 * Shared callback object whose behaviour is picked by the mode given at construction. Its owner is
 * typed as Object and is cast, by the methods that use it, to the type that mode expects.
 * File-picker results arrive in onColors, which loads a project, submits a scenario task, saves
 * the current campaign, downloads localized archives into a folder, or uploads a message bundle.
 * run either opens a detail screen or sends a quest-creation request, and onProgress reacts only
 * to a result of 0 by deleting an entry or a quest. Owner and mode are the only state and are
 * final, so a handler built with the wrong owner type fails with ClassCastException when its
 * method is called.
 */
package app.editor4;

import app.admin.AdminScreen;
import app.admin.ActionRunner;
import app.admin.AdminPanel;
import app.admin.KeyListScreen;
import app.admin.SaveTask;

import app.pending.StampKey;

import app.async.FailureCallback;
import app.async.JobPriority;

import app.callback.ExceptionCallback;

import connection.Connection;

import app.collect.ActionTask;

import app.common.ActionItem;
import app.common.ColumnListener;
import app.gui.column.Strings;

import app.daemon.ComponentProvider;

import app.asset.AsyncLoader;
import app.concurrent.FileTasks;
import app.asset.ValueHolder;
import app.asset.ProgressCallback;

import app.creation.CreateQuestTask;

import app.callbacks.ScreenLauncher;

import game.assets.Campaign;

import app.cache.locale.LocalizedCache;

import app.editing.ProjectSession;

import app.behavior.ForwardingHandle;

import app.errors.EditorException;

import app.core.App;


import app.editor.AbstractFontRenderer;

import app.gameui.Callback;
import app.gameui.Label;

import app.highlight.HighlightHolder;
import app.highlight.HighlightState;

import app.i18n.LocaleBundle;

import app.importing.ReadMode;

import widget.Element;

import app.loading.LoadStep;

import locale.AppLocale;

import app.model4.LayoutBox;
import app.model4.SizeProvider;

import batch.request.BatchSender;
import app.responses.ResponseHandler;

import app.notes.Note;

import app.project.ProjectBundle;

import io.Request;

import app.questui.QuestCreation;
import app.questui.QuestEditorPanel;
import app.questui.QuestNode;
import app.questui.QuestOverview;
import app.questui.QuestPanel;
import app.questui.QuestSelection;

import app.codec3.Quest;
import app.quests.QuestStep;

import app.responses.DownloadResponse;

import app.editor2.ActionHandler;
import app.editor2.MenuActionHandler;
import app.editor2.ScenarioEditor;
import app.scenario.ScenarioPanel;

import app.ui9.LoadTask;

import app.network.NetworkManager;
import app.network.BaseNetworkService;

import app.storage.RecordSource;
import app.parse.ScenarioLoader;

import app.network.ListingService;

import app.callbacks.ResultCallback;
import app.film.CallbackBase;
import app.tasks.StatusCallback;
import app.task.TaskHandler;
import app.tasks.TaskWrapper;
import common.Triple;

import app.texts.Translations;

import app.ui.state.ButtonState;
import app.ui.state.MessageType;

import app.ui2.BackgroundJob;

import app.ui3.ColorsCallback;
import app.ui3.TextCallback;

import app.ui8.ChangeListener;
import app.ui8.Command;
import app.ui8.TabContainer;

import app.vfs.VfsFile;

import widget.Widget;

public final class I18nHandler implements ColorsCallback, Callback, TemplateCallback, ChangeListener, ColumnListener, SizeProvider, Command, TextCallback, app.ui8.Callback, app.gui.column.ChromaOp {

	public I18nHandler(Object owner, int mode) {
		this.owner = owner;
		this.mode = mode;
	}
	
	public final Object owner;
	
	public final int   mode;

	private final void onStart() {

	}             
	
	private final void onStop() {

	}             
	
	private final void onReset() {

	}             
	
	@Override
	public final void onDone() {
		
		switch (mode) {

			case 1:
				onStop();
			break;
			
			case 2:
				onReset();
			break;
		}
	}           
	
	@Override
	public final void run() {
		
		switch (mode) {

			case 24: {

				// Mode 24 reads the panel's selected Triple, whose second element is the action
				// task; a null task leaves things unchanged.
				final ActionTask task = (ActionTask) ((Triple) ((QuestEditorPanel) this.owner).selection.value).second;

				if (task != null) {

					// The kind-25 handler becomes the detail screen's callback; the quest is the
					// third element of the task's own source Triple.
					final I18nHandler handler = new I18nHandler(task, 25);

					final QuestSelection range = (QuestSelection) task.extra;

					ScreenLauncher.openDetail(handler, range.source, range.key, range.value, (Quest) ((Triple) task.source).third);
				}
			}
			break;

			default: {

				// The kind-26 handler wraps this one and is handed to CreateQuestTask, together
				// with the steps and notes from the owning QuestCreation.
				final I18nHandler handler = new I18nHandler(this, 26);

				final QuestCreation creation = (QuestCreation) this.owner;

				final ComponentProvider provider = creation.provider;

				final QuestStep[] steps = creation.steps;

				final Note[] notes = creation.notes;

				final Label label = Strings.concat("creating[i18n]: creating", new StringBuilder(), "...", false);

				final BaseNetworkService channel = ((NetworkManager) provider.contextProvider).taskRunner;

				final FailureCallback callback = new CreateQuestTask(label, provider, handler, steps, notes, 2);

				final Connection connection = (LoadTask) channel.connection;

				// Building or sending the request (the single byte 21) can throw. That exception
				// goes to onFailure on the same callback the response handler was given, so both
				// outcomes reach CreateQuestTask.
				try {

					final Request request = connection.newRequest();

					request.writeByte((byte) 21);

					request.send(new ResponseHandler(callback, 16));

				} catch (Exception e) {

					callback.onFailure(e);
				}
			}
			break;
		}
	}        
	
	@Override
	public final void accept(ComponentProvider p) {
		
		// Same steps as EditorCallback.accept. It is used with kind 7 from EditorAction, so the
		// owner must be that action.
		final ScenarioEditor editor = ((EditorAction) this.owner).editor;

		editor.setMapInfo(p);

		editor.getPalette().reload();
	}  
	
	public final void highlightSelection() {
		
		// Kind 19 reaches the panel through a nested handler, and any other kind through a
		// QuestNode's parent overview. Either way a null target does nothing, and otherwise entry
		// 0 of the table is highlighted.
		switch (mode) {

			case 19: {

				final I18nHandler target = (I18nHandler) ((HighlightHolder) this.owner).target;

				if (target != null) {
					((QuestPanel) target.owner).table.setEntryState(0, ButtonState.ENABLED_HIGHLIGHTED);
				}
			}
			break;

			default: {

				final QuestNode node = (QuestNode) ((HighlightHolder) this.owner).target;

				if (node != null) {
					((QuestOverview) node.parent).table.setEntryState(0, ButtonState.ENABLED_HIGHLIGHTED);
				}
			}
			break;
		}
	}	
	
	@Override
	public final void perform() {
		
		// The owner must be a KeyListScreen; refresh is static and takes it as its argument.
		KeyListScreen.refresh((KeyListScreen) this.owner);
	}

	/** A filter list that changed refreshes the key list, as perform does (mode 18). */
	@Override
	public final void onChange() {
		perform();
	}

	/** Lays out and redraws the owner's view again, as a panel's theme does after one of its fields changed. */
	public final void invalidate() {

		((Element) this.owner).invalidate();
	}
	
	@Override
	public final boolean isEnabled(ActionItem action) {
		
		// The action argument is ignored; the owner's active state alone decides.
		return ((HighlightState) this.owner).isActive();
	}           
	
	@Override
	public final void onChange(int row, int column) {
		
		final ScenarioEditor editor = (ScenarioEditor) this.owner;

		// the editor's indices are shifted by one when it shows headers
		if (editor.isCampaignActive()) {
			// For example, with a campaign active, a change at row 3, column 2 moves entry 2, 1.
			row--;
			column--;
		}

		editor.moveEntry(row, column);

		editor.getPalette().reload();
	}               
	
	@Override
	public final int getMinSize(LayoutBox parent) {
		
		// An owner at least 600 tall gets 160 and anything smaller gets 130; for example, 720
		// gives 160 and 599 gives 130.
		if (((AdminScreen) this.owner).size.y >= 600) {
			return 160;
		}
		
		return 130;
	}           
	
	@Override
	public void onColors(VfsFile[] files) {
		
		// Every branch ignores a null or empty selection and uses only the first file.
		switch (mode) {

			case 3: {
				
				if (files == null) {
					return;
				}
				
				if (files.length < 1) {
					return;
				}

				final VfsFile file = files[0];

				final app.tasks2.ActionTask task = (app.tasks2.ActionTask) this.owner;

				// The current project's file (null when there is no project) is read before
				// setPending(null) and is handed to the kind-8 result callback.
				final ProjectSession session = ((MenuActionHandler) task.arg).owner.session;
				
				final ProjectBundle bundle = session.project;
				
				final VfsFile previous = bundle != null ? bundle.file : null;
				
				session.setPending(null);

				final Label label = Strings.concat("updating[i18n]: updating", new StringBuilder(), "...", false);

				final ResultCallback callback = new ResultCallback(this, previous, label, 8);

				final CallbackBase wrapper = new CallbackBase(callback, 2);

				RecordSource.load(new LoadStep(14, wrapper, file, false), file, true);
			}
			break;
			
			case 4: {

				if (files == null) {
					return;
				}
				
				if (files.length < 1) {
					return;
				}

				final VfsFile file = files[0];

				final Label label = Strings.concat("loading[i18n]: loading", new StringBuilder(), "...", false);
				
				final ScenarioEditor b = ((MenuActionHandler) ((app.tasks2.ActionTask) this.owner).arg).owner;

				final StatusCallback asyncResultHandler = new StatusCallback(this, label, 19);
				
				// The kind-19 status callback gets this handler and the label; submitTask is
				// static and takes the chosen file.
				ScenarioEditor.submitTask(asyncResultHandler, file);
			}
			break;
			
			case 5: {
								
				final ScenarioPanel b = (ScenarioPanel) this.owner;
				
				if (files == null) {
					//nothing selected
					return;
				}
				
				if (files.length < 1) {
					return;
				}

				final VfsFile file = files[0];

				final Label label = Strings.concat("saving[i18n]: saving", new StringBuilder(), "...", false);

				try {

					// The session is flushed before the palette's campaign is read and the save
					// job is built from it.
					b.editor.session.flush();
					
					final ScenarioEditor handle = b.editor;
					
					final ResultCallback callback = new ResultCallback(this, label, file, 10);

					final Campaign document = handle.getPalette().map;
					
					final ScenarioLoader loader = ScenarioLoader.getInstance();
					
					final ExceptionCallback onDone = new ExceptionCallback(callback, 3);

					final BackgroundJob job = new BackgroundJob(loader, file, document, onDone, 2);
					
					// Exceptions raised while preparing and scheduling the job reach the catch
					// below, which also hides the label.
					App.getApp().schedule(job, JobPriority.STD);

				} catch (Exception e) {

					label.deactivate();

					AbstractFontRenderer.showError(e, null);
				}
			}

			break;

			case 14: {

				if (files == null) {
					return;
				}
				
				if (files.length < 1) {
					return;
				}

				// Kind 14 writes into the folder of the chosen file, and that path must end in
				// "txt/": ".../export/txt/" passes, while ".../export/" shows an error and stops.
				final VfsFile file = files[0].getFolder();
				
				final String mt = file.getPath();
				
				if (!mt.endsWith("txt/")) {
										
					AbstractFontRenderer.showMessage(MessageType.FAILURE, "Wrong Directory", "The output folder needs to end in \".../txt/*\".");
					
					return;
				}

				final Label label = Strings.concat("downloading[i18n]: downloading", new StringBuilder(), "...", false);

				final ActionRunner bt = (ActionRunner) this.owner;

				final AdminPanel ddi = bt.owner;

				// One slot more than the list's count, because slot 0 holds the request without a
				// locale: with 3 entries, 4 requests go out, and slots 1 to 3 use entries 0 to 2.
				final int cnt = 1 + (int) ddi.pageListener.getCount();
				
				final ValueHolder[] str = new ValueHolder[cnt];

				// Every holder below gets its loader from this scheduler before setCallDone hands
				// them all to the SaveTask.
				final AsyncLoader scheduler = AsyncLoader.create();

				final AppLocale a0 = null;
				
				// one archive request per entry, the first one without a locale
				for (int i = 0; i < cnt; ++i) {
					
					final ValueHolder ctx = str[i] = new ValueHolder(null);

					final LocalizedCache source = ddi.pageListener;

					final ProgressCallback progress = scheduler.newDecodedLoad(ctx);
					
					final AppLocale al = i == 0 ? a0 : ddi.pageListener.getEntry(i - 1).localeOf();
					
					final BaseNetworkService channel = source.getView();

					final StampKey archive = source.store;

					final Connection connection = (BatchSender) channel.connection;

					try {

						// Each archive request may take up to 180000 ms, which is three minutes.
						connection.setTimeout(180000L);

						final Request request = connection.newRequest();

						// Request layout: byte 61, then the archive key, then the locale, which is
						// null for slot 0.
						request.writeByte((byte) 61);

						StampKey.CODEC.write(request, archive);

						AppLocale.cache.write(request, al);

						request.send(new DownloadResponse(progress, 2));

					} catch (Exception e) {

						// A failed request is reported to its own progress callback, and the loop
						// goes on with the next locale.
						progress.onFailure(e);
					}
				}
				
				// Six more holders receive the system info and the scenario, media and AI
				// listings, each fetched over the full range 0 to Long.MAX_VALUE.
				final ValueHolder ctxSysInfo = new ValueHolder(null);
				
				final ValueHolder ctxBpInfo = new ValueHolder(null);
				
				final ValueHolder ctxGRtInfo = new ValueHolder(null);
				
				final ValueHolder ctxVideoInfo = new ValueHolder(null);
				
				final ValueHolder ctxAIBPInfo = new ValueHolder(null);
				
				final ValueHolder ctxAIMdlInfo = new ValueHolder(null);

				((NetworkManager) ddi.rootHolder.contextProvider).system.request(scheduler.newDecodedLoad(ctxSysInfo));
				
				final ListingService runner = ((NetworkManager) ddi.rootHolder.contextProvider).scenarios;
				
				runner.listing.fetch(scheduler.newDecodedLoad(ctxBpInfo), 0L, Long.MAX_VALUE, true);
				
				runner.content.fetch(scheduler.newDecodedLoad(ctxGRtInfo), 0L, Long.MAX_VALUE, false);
				
				((NetworkManager) ddi.rootHolder.contextProvider).media.listing.fetch(scheduler.newDecodedLoad(ctxVideoInfo), 0L, Long.MAX_VALUE, true);
				
				((NetworkManager) ddi.rootHolder.contextProvider).ai.listing.fetch(scheduler.newDecodedLoad(ctxAIBPInfo), 0L, Long.MAX_VALUE, false);
				((NetworkManager) ddi.rootHolder.contextProvider).ai.content.fetch(scheduler.newDecodedLoad(ctxAIMdlInfo), 0L, Long.MAX_VALUE, false);

				// The SaveTask gets the label, the per-locale holders, the six info holders and
				// the target folder.
				scheduler.setCallDone(

					new SaveTask(this, label, str, ctxSysInfo, ctxBpInfo, ctxGRtInfo, ctxVideoInfo, ctxAIBPInfo, ctxAIMdlInfo, file)
				);
			}
			break;

			default:

				if (files == null) {
					return;
				}
				
				if (files.length < 1) {
					return;
				}

				final VfsFile file = files[0];

				if(!LocaleBundle.isBundleFile(file)) {
					
					AbstractFontRenderer.showMessage(MessageType.FAILURE, "Wrong File", "You have selected the wrong file, please make sure you select a {BOLD}msg_bundle*.properties{/BOLD} file.");
					
					return;
				}

				if (!LocaleBundle.isBundleFile(file)) {
					throw new EditorException("Not a messages bundle. Check with prop(...) first.", 0);
				}

				// the locale is taken from the suffix of the bundle's file name
				final String suffix = file.getName().substring(10, file.getName().length() - 11);

				// The suffix lies between the 10-character "msg_bundle" prefix and the
				// 11-character ".properties" ending: "msg_bundle_de.properties" gives "_de" and
				// locale "de", while "msg_bundle.properties" gives "" and a null locale.
				final AppLocale locale = "".equals(suffix) ? null : AppLocale.parse(suffix.substring(1));

				final Label label = Strings.concat("uploading[i18n]: uploading", new StringBuilder(), "...", false);

				final ResultCallback callback = new ResultCallback(this, locale, label);

				// The file is read as plain text asynchronously, and the kind-9 ExceptionCallback
				// passes the result or the error to the ResultCallback holding the locale.
				FileTasks.readAsync(new ExceptionCallback(callback, 9), file, ReadMode.PLAIN);
			break;
		}
	}             

	/**
	 * Kind 13 is the roll policy of the main menu's item list (owner: the menu's image loader):
	 * the rolled items go to a second column once the menu has its large layout.
	 */
	@Override
	public final boolean shouldRoll(app.gui.column.ColumnLayout layout) {
		return ((app.checkout.ImageLoader) this.owner).isLarge();
	}

	@Override
	public int getMaxSize(LayoutBox parent) {
		
		// The parent's bounds clamp the minimum size from getMinSize; a parent without bounds
		// gives 0.
		final Element boundedSize = parent.bounds;

		if (boundedSize != null) {
			return boundedSize.clamp(getMinSize(parent));
		}

		return 0;
	}           

	@Override
	public void onProgress(int s) {
		
		// Both branches act only when s is 0, and any other value is ignored.
		switch (mode) {
			
			case 6:
				
				if (s == 0) {

					final ActionHandler handler = (ActionHandler) this.owner;

					final ScenarioEditor editor = (ScenarioEditor) handler.owner;

					// Removes the editor's selected entry and reloads the palette before the
					// payload list's selection is cleared row by row.
					editor.removeSelectedEntry();

					editor.getPalette().reload();

					final TabContainer list = (TableView) handler.payload;

					// deselect every row
					for (int x = 0; x < list.getItemCount(); x += 1) {
						list.setItemSelected(x, false);
					}
				}
			break;
			
			default:
				final QuestPanel panel = (QuestPanel) ((TaskWrapper) this.owner).target;

				if (s == 0) {

					// label stays null if currentQuest throws, so only the error is shown; once
					// showProgress has returned, the label is hidden again on failure.
					Label label = null;

					try {
						final Quest quest = panel.quests.currentQuest();

						label = AbstractFontRenderer.showProgress(Translations.translate("deleting[i18n]: deleting") + "...", false);

						// The kind-23 TaskHandler gets the label and the quest, and the query is
						// made with the quest's key on the panel's task runner.
						final TaskHandler handler = new TaskHandler(this, label, quest, 23);

						((NetworkManager) panel.applyButton.contextProvider).taskRunner.queryPool(handler, quest.key);
					} catch (Exception ex) {
						if (label != null) {
							label.deactivate();
						}
						AbstractFontRenderer.showError(ex, null);
					}
				}

				break;
			}
	}        
}
