/*
 * Maps an integer type code to a shared factory key for the IconFactory interface, leaving
 * creation of the view to subclasses. Codes 0 and 1 give the ContentPane and PreviewPane keys.
 */
package app.view3;

import app.admin.OptionsScreen;
import app.calendar.BasePanel;
import app.calendar.BaseView;
import app.calendar.EventDetailsPanel;
import app.calendar.EventEditorPanel;
import app.calendar.EventSettingsPanel;
import app.calendar.GameEditorDialog;
import app.calendar.GameSearchPage;
import app.calendar.GameSettingsScreen;
import app.calendar.GameSetupListPage;
import app.calendar.MainMenu;
import app.calendar.MatchmakerPage;
import app.calendar.MatchmakingPage;
import app.calendar.MatchmakingPoolPage;
import app.calendar.OfficialEventsPage;
import app.calendar.ScheduleInfoPage;
import app.calendar.ScheduleScreen;
import app.calendar.ScheduleStore;
import app.calendar.ScreenState;
import app.calendar.SettingsScreen;
import app.calendar.TemplateEditor;
import app.calendar.TemplateForm;
import app.calendar.TemplatesScreen;
import app.calendar.WareEditorScreen;
import app.editor.AbstractFontRenderer;
import app.game.ui.ButtonView;
import app.game.ui.ChartView;
import app.game.ui.FormView;
import icons.IconFactory;
import voting.VoteDialog;

public abstract class ViewType
  implements IconFactory
{
  /**
   * Fixed at construction, and getType is final, so a subclass cannot change which key an instance
   * reports.
   */
  public final int type;

  @Override
  public final AbstractFontRenderer getType()
  {
    // Java matches case labels wherever default stands, so codes 0 to 27 hit their cases, 28 falls
    // out to ChartView.FACTORY, and any other code, such as -1 or 29, returns ButtonView.FACTORY;
    // e.g. 12 gives ScheduleStore.COMPARATOR.
    switch (this.type)
    {
    default:
      return ButtonView.FACTORY;
    case 0:
      return ContentPane.ICON_SIZE;
    case 1:
      return PreviewPane.PREVIEW_SIZE;
    case 2:
      return VoteDialog.FACTORY;
    case 3:
      return OptionsScreen.FRAME_SIZE;
    case 4:
      return GameSettingsScreen.settingsKey;
    case 5:
      return GameEditorDialog.dialogKey;
    case 6:
      return WareEditorScreen.editorKey;
    case 7:
      return GameSetupListPage.TYPE_ID;
    case 8:
      return MatchmakerPage.TYPE_ID;
    case 9:
      return EventSettingsPanel.DEFAULT_INSET;
    case 10:
      return EventEditorPanel.KEY;
    case 11:
      return EventDetailsPanel.KEY;
    case 12:
      return ScheduleStore.COMPARATOR;
    case 13:
      return ScheduleScreen.COMPARATOR;
    case 14:
      return SettingsScreen.ID;
    case 15:
      return TemplateEditor.ID;
    case 16:
      return TemplateForm.ID;
    case 17:
      return ScreenState.stateKey;
    case 18:
      return TemplatesScreen.templatesKey;
    case 19:
      return MatchmakingPoolPage.PAGE_TYPE;
    case 20:
      return MatchmakingPage.TYPE_ID;
    case 21:
      return GameSearchPage.TYPE_ID;
    case 22:
      return OfficialEventsPage.TYPE_ID;
    case 23:
      return ScheduleInfoPage.TYPE_ID;
    case 24:
      return BasePanel.EMPTY;
    case 25:
      return MainMenu.KEY;
    case 26:
      return BaseView.ID;
    case 27:
      return FormView.FACTORY;
    case 28:
    }
    return ChartView.FACTORY;
  }

  public ViewType(int paramInt)
  {
    this.type = paramInt;
  }
}
