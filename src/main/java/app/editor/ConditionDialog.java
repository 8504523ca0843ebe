package app.editor;

import app.ui8.ListMenu;
import app.ui8.SimpleToggle;
import views.Panel;

/**
 * The condition part of a trigger dialog: a list of condition kinds and one option panel a kind,
 * of which only the panel of the chosen kind is shown.
 */
public final class ConditionDialog {
    public ListMenu kindList;
    public Panel flagPanel;
    public SimpleToggle flagToggle;
    public Panel countPanel;
    public ListMenu countList;
    public Panel timePanel;
    public ListMenu timeList;
    public Panel optionPanel;
    public SimpleToggle optionToggle;
    public Panel groupPanel;
    /** One toggle a group of the world, by position. */
    public SimpleToggle[] groupToggles;
}
