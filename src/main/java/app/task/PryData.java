package app.task;

import app.collect.ObjectList;
import app.model4.LinearLayout;
import gui.BusyPopup;
import widget.Element;

/**
 * The parts of a clan list that its loading callback (TaskCallback kind 0) fills in: layout shows
 * placeholder until the clans arrive, then scroller over clanList; adminGroup shows only to users
 * who pass the access check, and progressPopup stays up while the clans load.
 */
public final class PryData {
	public LinearLayout layout;
	public Element placeholder;
	public Element scroller;
	public Element adminGroup;
	public ObjectList clanList;
	public BusyPopup progressPopup;
}
