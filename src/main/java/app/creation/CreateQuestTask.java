package app.creation;

import app.async.Completion;
import app.codec3.IdKey;
import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.editor4.I18nHandler;
import app.gameui.Label;
import app.io.RequestWriter;
import app.network.NetworkManager;
import app.notes.Note;
import app.quests.QuestStep;
import app.responses.ResponseHandler;
import pool.PoolService;

/**
 * Creates a quest on the server in two steps, while label shows that it is busy. Kind 2 gets the
 * id that the server handed out for the new quest and sends the quest's steps and notes under
 * it; kind 3 gets the answer to that, and the handler is told that the quest was created. A
 * failure in either step ends the busy label and is shown.
 */
public final class CreateQuestTask extends Completion<Object> {

	/** Request code that stores a quest's steps and notes under its id. */
	private static final byte STORE = 22;

	public final Label label;
	public final ComponentProvider provider;
	public final I18nHandler handler;
	public final QuestStep[] steps;
	public final Note[] notes;
	public final int kind;

	public CreateQuestTask(Label label, ComponentProvider provider, I18nHandler handler, QuestStep[] steps, Note[] notes, int kind) {
		this.label = label;
		this.provider = provider;
		this.handler = handler;
		this.steps = steps;
		this.notes = notes;
		this.kind = kind;
	}

	@Override
	public void onSuccess(Object result) {
		switch (this.kind) {
			case 2: {
				IdKey id = (IdKey) result;
				CreateQuestTask stored = new CreateQuestTask(this.label, this.provider, this.handler, this.steps, this.notes, 3);
				PoolService channel = ((NetworkManager) this.provider.contextProvider).taskRunner;
				try {
					RequestWriter request = channel.getConnection().newRequest();
					request.writeByte(STORE);
					IdKey.CODEC.writeValue(request, id);
					request.writeInt(this.steps.length);
					for (int i = 0; i < this.steps.length; i++) {
						QuestStep.CODEC.writeValue(request, this.steps[i]);
					}
					request.writeInt(this.notes.length);
					for (int i = 0; i < this.notes.length; i++) {
						Note.CODEC.writeValue(request, this.notes[i]);
					}
					request.send(new ResponseHandler(stored, 16));
				} catch (Exception e) {
					stored.onFailure(e);
				}
				return;
			}
			default:
				this.label.deactivate();
				this.handler.onDone();
				return;
		}
	}

	@Override
	public void onFailure(Exception error) {
		this.label.deactivate();
		AbstractFontRenderer.showThrowablePopup(error, null);
	}
}
