package callback;

import app.account.UserId;
import app.achievements.AchievementData;
import app.achievements.WorthKey;
import app.awards.AdjustAwardsScreen;
import app.cache.locale.FailureCallback;
import app.gameui.Label;
import app.gui.column.Strings;
import app.remote.AchievementService;
import app.replies.ReplyHandler;
import app.server.ServerContext;
import app.service.RemoteService;
import app.task.TaskState;
import streams.MessageWriter;

/**
 * What the user chose in a button dialog; kind tells the dialog.
 * <ul>
 * <li>17: the adjust awards dialog of an AdjustAwardsScreen (the screen). Adjust (button 0) sends
 * the count typed for the award selected in the list to the award service, for the screen's user;
 * the reply goes to FailureCallback kind 3, which reads the screen back as this state's task.
 * Cancel (button 1) closes the dialog.</li>
 * </ul>
 */
public final class DialogCallback extends TaskState implements app.gameui.DialogCallback {

	public DialogCallback(Object screen, int kind) {
		super(screen, kind);
	}

	@Override
	public void onProgress(int index) {
		AdjustAwardsScreen adjust = (AdjustAwardsScreen) this.screen;
		if (index != 0) {
			adjust.dialog.close();
			return;
		}
		Label progress = Strings.createProgress("adjusting[i18n]: adjusting", new StringBuilder(), "...", false);
		FailureCallback callback = new FailureCallback(this, progress, 3);
		try {
			// The list listener enables Adjust only while an award is selected.
			AchievementData award = (AchievementData) adjust.awardData.valueAt(adjust.countSpinner.selectedIndex);
			long count = Long.parseLong(adjust.countField.getTextString().trim());
			RemoteService service = (AchievementService) ((ServerContext) adjust.provider.server).services.achievementService;
			MessageWriter writer = service.newRequest();
			// Request 13 (the one after the award service's 12): the user, the award and its new
			// count. This layout is the one that the game's stand-in server must answer.
			writer.writeByte((byte) 13);
			UserId.CODEC.writeValue(writer, adjust.userId);
			WorthKey.pool.writeValue(writer, award.award);
			writer.writeLong(count);
			writer.send(new ReplyHandler(callback, 1));
		} catch (Exception e) {
			// A bad count or a failed send ends like a failed reply: the label is reset and the
			// error shown.
			callback.onFailure(e);
		}
	}

	@Override
	public void onDone() {
		// 17: the request, if any, reports through its own callback; the dialog's end needs
		// nothing more.
	}
}
