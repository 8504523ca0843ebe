package game.mission;

import app.collect.ObjectList;
import app.edit.EditBuffer;
import app.objects.Configuration;
import app.objects.Record;
import game.Scenario;
import game2.AiDifficulty;
import game2.PlayerSlot;

/**
 * A mission while a campaign is being edited: its rule set, configuration, texts, stages and the
 * player it is played with. selectedStage -1 means no stage is selected.
 */
public final class MissionDraft {
	public final EditBuffer buffer;
	public Scenario scenario;
	public Configuration configuration;
	public String name;
	public String description;
	public String notes;
	public ObjectList stages;
	public int selectedStage;
	public PlayerSlot player;
	public PlayerSlot opponent;
	public AiDifficulty difficulty;
	public boolean modified;

	public MissionDraft(EditBuffer buffer) {
		this.buffer = buffer;
	}

	public final Record getStage(int index) {
		return (Record) stages.get(index);
	}
}
