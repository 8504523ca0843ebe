/*
 * This task's run method branches on kind. Kinds 0, 1 and 2 take a cached Resource, store it on
 * the given state, and then start a follow-up load through a TaskCallback that wraps this task and
 * a loading label. Any other kind, including the 3 set by the two-argument constructor, checks a
 * loaded AssetBank for IDs already in a Bank and merges it into the default bank. The meaning of
 * target and owner depends on kind: they hold a state plus a file or load listener, or a bank plus
 * a holder.
 */
package app.editor4;

import app.asset.Holder;
import app.asset.LoadListener;
import app.boot.StateEdit;
import app.boot.StatePlay;
import app.boot.StateSaga;
import app.task.Task;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.editor2.ScenarioEditor;
import app.editor3.MultiHandler;
import app.gameui.Label;
import app.gui.column.Strings;
import app.hud3.MenuBuilder;
import app.ids.IntCode;
import app.state.BaseState2;
import app.state.GameRegistry;
import app.state.Resource;
import app.state.ResourceCache;
import app.task.TaskCallback;
import app.ui.state.MessageType;
import app.ui13.GameBase;
import app.vfs.VfsFile;
import game.assets.AssetBank;
import game.assets.Bank;
import game.assets.BankHolder;
import widget3.NullLayer;

public final class ResourceLoadTask extends Task {
	public final int kind;
	public final Object target;
	public final Object owner;

	/**
	 * For kind 0, target must be a StateEdit and owner a VfsFile or null. For kinds 1 and 2,
	 * target must be a StatePlay or StateSaga and owner a LoadListener, or the casts in run fail.
	 */
	public ResourceLoadTask(BaseState2 state, Object owner, int kind) {
		super();
		this.kind = kind;
		this.target = state;
		this.owner = owner;
	}

	public ResourceLoadTask(Holder holder, Bank from) {
		super();
		kind = 3;
		this.owner = holder;
		this.target = from;
	}

	@Override
	public final void run() {
		switch (kind) {
		case 0:
			MultiHandler type = ResourceSet.TYPE;
			boolean containsResource;
			// The presence check holds the ResourceCache class lock, but the value itself is
			// fetched again after the lock is released.
			synchronized (ResourceCache.class) {
				containsResource = ResourceCache.get(type) != null;
			}
			if (containsResource) {
				Resource tmpRes = ResourceCache.get(type);
				StateEdit tmpState = (StateEdit) target;
				tmpState.resource = tmpRes;
				GameRegistry.dispatch(tmpState);
				VfsFile result = (VfsFile) owner;
				// With a null file the state is only dispatched, and no load task is submitted.
				if (result != null) {
					Label progress = Strings.buildLabel("loading[i18n]: loading",
							new StringBuilder(), "...", false);
					TaskCallback callback = new TaskCallback(this, progress, 16);
					ScenarioEditor.submitTask(callback, result);
				}
			} else {
				// With no cached resource set, a message dialog is shown instead of opening the
				// editor, over the page that the load's empty layer (put up as the next task) took
				// down and the task after it brings back.
				app.config.ConfigReport.getApp().applyState(state.StateHandler::restore, app.async.Priority.STD);
				AbstractFontRenderer.showMessageDialog(MessageType.DEFAULT,
						GameBase
								.translate("MapEditor[i18n]: Editor"),
						GameBase
								.translate("MapEditorOnlyForDesktopInstallsETC[i18n]: The map editor is currently only available for desktop installations (Windows, Mac OS X, Linux). It requires proper file system access, a large screen, large amount of memory and partly a computer mouse to properly function. Sorry for the inconvenience."));
			}
			return;
		case 1:
			Resource tmpResource_1 = ResourceCache.get(MenuBuilder.menuType);
			((StatePlay) target).resource = tmpResource_1;
			Label progress_1 = Strings.buildLabel(
					"loading[i18n]: loading", new StringBuilder(), "...",
					false);
			TaskCallback cb_1 = new TaskCallback(this, progress_1, 25);
			((LoadListener) owner).load(cb_1);
			return;
		case 2:
			Resource tmpResource_2 = ResourceCache.get(NullLayer.TYPE);
			((StateSaga) target).resource = tmpResource_2;
			Label progress_2 = Strings.buildLabel(
					"loading[i18n]: loading", new StringBuilder(), "...",
					false);
			TaskCallback cb_2 = new TaskCallback(this, progress_2, 29);
			((LoadListener) owner).load(cb_2);
			return;
		default:
			// The holder's value may be null; the duplicate checks are then skipped, and the merge
			// below runs with null.
			Holder<AssetBank> task1 = (Holder<AssetBank>) owner;
			if (task1.value != null) {
				int gfxCount = task1.value.gfxCount();
				// Each of the three loops only logs an error for an ID already found in one of the
				// target bank's lists. Nothing is removed, and the merge below still runs.
				for (int i = 0; i < gfxCount; i++) {
					IntCode gfxId = task1.value.getGfx(i).key;
					if (((Bank) target).graphics.order
							.contains(gfxId) == true)
						Diagnostics
								.logErrorArg(
										task1.value.getGfx(i).key.value,
										"Duplicate GFX: ID {0}");
				}
				int sfxCount = task1.value.sfxCount();
				for (int j = 0; j < sfxCount; j++) {
					IntCode sfxId = task1.value.getSfx(j).val;
					if (((Bank) target).cursors.order
							.contains(sfxId) == true)
						Diagnostics
								.logErrorArg(
										task1.value.getSfx(j).val.value,
										"Duplicate SFX: ID {0}");
				}
				int cursorCount = task1.value.cursors.list.size;
				for (int k = 0; k < cursorCount; k++) {
					IntCode cursorId = task1.value.getCursor(k).key;
					if (((Bank) target).textures.order
							.contains(cursorId) == true)
						Diagnostics.logErrorArg(task1.value
								.getCursor(k).key
								.value, "Duplicate CUR: ID {0}");
				}
			}

			Bank device = BankHolder.defaultBank;
			AssetBank task = task1.value;
			AssetBank pool = device.parent;
			// If the default bank already has a parent, the new bank is copied into it. Otherwise
			// the new bank becomes the parent and, when it is not null, is run and then cancelled.
			if (pool != null)
				pool.copyFrom(task, true);
			else {
				device.parent = task;
				if (task != null) {
					task.run();
					device.parent.cancel();
				}
			}
		}
	}
}
