package app.editor2;

import app.behavior.ForwardingHandle;
import app.boot.StateEdit;
import app.menu2.MenuItemBase;
import app.server.GameKind;
import app.core.App;

public final class StateMenuItem extends MenuItemBase {
	public final int kind;
	public final ScenarioEditor owner;

	public StateMenuItem(ScenarioEditor editor, String label, int kind) {
		super(label, null);
		this.kind = kind;
		this.owner = editor;
	}

	public StateMenuItem(ScenarioEditor editor) {
		super("Save", Character.valueOf('\u000e'));
		this.kind = 18;
		this.owner = editor;
	}

	public StateMenuItem(ScenarioEditor editor, String label) {
		super(label, Character.valueOf('★'));
		this.kind = 15;
		this.owner = editor;
	}

	@Override
	public boolean isClickable() {
		switch(this.kind) {
		case 6:
			return false;
		case 7:
			return false;
		default:
			return super.isClickable();
		}
	}

	@Override
	public boolean isEnabled() {
		switch(this.kind) {
		case 0:
			return this.owner.getPalette().map.isActive();
		case 1:
			return this.owner.getPalette().map.isActive();
		case 2:
			return this.owner.getPalette().map.isActive();
		case 3:
			return this.owner.getPalette().map.isActive();
		case 4:
			return this.owner.getPalette() != null;
		case 5:
			return this.owner.getPalette() != null;
		case 8:
			return this.owner.getPalette().choiceType == GameKind.SCENARIO;
		case 9:
			ScenarioEditor editor = this.owner;
			return editor.getPalette() != null && editor.getPalette().map.isPreRelease();
		case 10:
			return this.owner.getPalette() != null;
		case 12:
			ForwardingHandle handle = this.owner;
			return !((StateEdit)handle.delegate).readOnly && handle.getPalette() != null && handle.getPalette().context != null && (((StateEdit)handle.delegate).selection == null ? handle.getPalette().map.defaultSettings == null : ((StateEdit)handle.delegate).selection.isEqual(handle.getPalette().map.defaultSettings));
		case 13:
			return this.owner.getPalette() != null;
		case 14:
			return !((StateEdit)this.owner.delegate).readOnly && this.owner.getPalette() != null || App.getApp().loader.devel;
		case 15:
			return !((StateEdit)this.owner.delegate).readOnly && this.owner.getPalette() != null;
		case 16:
			return App.getApp().loader.devel;
		case 17:
			return this.owner.getPalette() != null;
		case 18:
			ForwardingHandle saveHandle = this.owner;
			return !((StateEdit)saveHandle.delegate).readOnly && saveHandle.getPalette() != null && saveHandle.getPalette().context != null && (((StateEdit)saveHandle.delegate).selection == null ? saveHandle.getPalette().map.defaultSettings != null : !((StateEdit)saveHandle.delegate).selection.isEqual(saveHandle.getPalette().map.defaultSettings));
		case 19:
			return !((StateEdit)this.owner.delegate).readOnly && this.owner.getPalette() != null;
		default:
			return super.isEnabled();
		}
	}

	@Override
	public Boolean getCheckedState() {
		switch(this.kind) {
		case 6:
			return this.owner.getPalette().enabled;
		case 7:
			return this.owner.getPalette().restricted;
		case 11:
			return this.owner.getPalette().map.isActive();
		default:
			return super.getCheckedState();
		}
	}
}
