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

/**
 * Maps a numeric view type to the static key of the screen it builds. Codes 0 and 1 belong to this
 * package's panes.
 */
public abstract class ViewType
  implements IconFactory
{
  public final int type;

  @Override
  public final AbstractFontRenderer getType()
  {
    // Codes 0 to 27 each have their own key. Code 28 reaches ChartView.FACTORY after the switch.
    // Any other value, including a negative one, gets ButtonView.FACTORY. A new code needs its own
    // case here, or it silently gets the ButtonView key.
    switch (this.type)
    {
    default:
      AbstractFontRenderer localAbstractFontRenderer16 = ButtonView.FACTORY;
      return localAbstractFontRenderer16;
    case 0:
      // The same key PreviewPane uses to look up its ContentPane.
      AbstractFontRenderer localAbstractFontRenderer1 = ContentPane.ICON_SIZE;
      return localAbstractFontRenderer1;
    case 1:
      AbstractFontRenderer localAbstractFontRenderer2 = PreviewPane.PREVIEW_SIZE;
      return localAbstractFontRenderer2;
    case 2:
      AbstractFontRenderer localAbstractFontRenderer3 = VoteDialog.FACTORY;
      return localAbstractFontRenderer3;
    case 3:
      AbstractFontRenderer localAbstractFontRenderer4 = OptionsScreen.FRAME_SIZE;
      return localAbstractFontRenderer4;
    case 4:
      AbstractFontRenderer localAbstractFontRenderer5 = GameSettingsScreen.settingsKey;
      return localAbstractFontRenderer5;
    case 5:
      AbstractFontRenderer localAbstractFontRenderer6 = GameEditorDialog.dialogKey;
      return localAbstractFontRenderer6;
    case 6:
      AbstractFontRenderer localAbstractFontRenderer7 = WareEditorScreen.editorKey;
      return localAbstractFontRenderer7;
    case 7:
      AbstractFontRenderer localAbstractFontRenderer8 = GameSetupListPage.TYPE_ID;
      return localAbstractFontRenderer8;
    case 8:
      AbstractFontRenderer localAbstractFontRenderer9 = MatchmakerPage.TYPE_ID;
      return localAbstractFontRenderer9;
    case 9:
      AbstractFontRenderer localAbstractFontRenderer10 = EventSettingsPanel.DEFAULT_INSET;
      return localAbstractFontRenderer10;
    case 10:
      AbstractFontRenderer localAbstractFontRenderer11 = EventEditorPanel.KEY;
      return localAbstractFontRenderer11;
    case 11:
      AbstractFontRenderer localAbstractFontRenderer12 = EventDetailsPanel.KEY;
      return localAbstractFontRenderer12;
    case 12:
      AbstractFontRenderer localAbstractFontRenderer13 = ScheduleStore.COMPARATOR;
      return localAbstractFontRenderer13;
    case 13:
      AbstractFontRenderer localAbstractFontRenderer14 = ScheduleScreen.COMPARATOR;
      return localAbstractFontRenderer14;
    case 14:
      AbstractFontRenderer localAbstractFontRenderer15 = SettingsScreen.ID;
      return localAbstractFontRenderer15;
    case 15:
      AbstractFontRenderer localAbstractFontRenderer17 = TemplateEditor.ID;
      return localAbstractFontRenderer17;
    case 16:
      AbstractFontRenderer localAbstractFontRenderer18 = TemplateForm.ID;
      return localAbstractFontRenderer18;
    case 17:
      AbstractFontRenderer localAbstractFontRenderer19 = ScreenState.stateKey;
      return localAbstractFontRenderer19;
    case 18:
      AbstractFontRenderer localAbstractFontRenderer20 = TemplatesScreen.templatesKey;
      return localAbstractFontRenderer20;
    case 19:
      AbstractFontRenderer localAbstractFontRenderer21 = MatchmakingPoolPage.PAGE_TYPE;
      return localAbstractFontRenderer21;
    case 20:
      AbstractFontRenderer localAbstractFontRenderer22 = MatchmakingPage.TYPE_ID;
      return localAbstractFontRenderer22;
    case 21:
      AbstractFontRenderer localAbstractFontRenderer23 = GameSearchPage.TYPE_ID;
      return localAbstractFontRenderer23;
    case 22:
      AbstractFontRenderer localAbstractFontRenderer24 = OfficialEventsPage.TYPE_ID;
      return localAbstractFontRenderer24;
    case 23:
      AbstractFontRenderer localAbstractFontRenderer25 = ScheduleInfoPage.TYPE_ID;
      return localAbstractFontRenderer25;
    case 24:
      AbstractFontRenderer localAbstractFontRenderer26 = BasePanel.EMPTY;
      return localAbstractFontRenderer26;
    case 25:
      AbstractFontRenderer localAbstractFontRenderer27 = MainMenu.KEY;
      return localAbstractFontRenderer27;
    case 26:
      AbstractFontRenderer localAbstractFontRenderer28 = BaseView.ID;
      return localAbstractFontRenderer28;
    case 27:
      AbstractFontRenderer localAbstractFontRenderer29 = FormView.FACTORY;
      return localAbstractFontRenderer29;
    // Case 28 is empty and drops out of the switch to the return below.
    case 28:
    }
    AbstractFontRenderer localAbstractFontRenderer30 = ChartView.FACTORY;
    return localAbstractFontRenderer30;
  }

  public ViewType(int paramInt)
  {
    this.type = paramInt;
  }
}
