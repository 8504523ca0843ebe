/*
 * Runs member administration for a MemberPanel. When its Callback fires, it builds and shows an
 * admin dialog with a role menu and a title field. When its ProfileConsumer side gets a user id,
 * it passes that id to the listener of the screen held in the panel's profile slots. Both paths
 * read the shared panel, so memberRole and memberProfile must be set before they run.
 */
package app.profile2;

import app.account.UserId;
import app.advice.ListMenuStyle;
import app.awards.ScreenController;
import app.callbacks.StateUpdater;
import app.crash.Diagnostics;
import app.layout.ReaderOverlay;
import app.gui.column.Strings;
import dialogs.ButtonDialog;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import app.gameui.GameSettingsMenu;
import app.skin.AbstractStyleParser;
import app.ui.state.ButtonState;
import app.ui12.Summary;
import app.ui13.GameBase;
import app.ui2.ClickHandler;
import dialogs.Callback;
import app.ui8.ImageButton;
import app.ui8.ListMenu;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import security.keys.Rank;
import widget.Element;

public final class MemberActionHandler implements ProfileConsumer, Callback {

  /**
   * Set once. MemberPanel makes one handler for its details binder and another for its edit
   * control, and both point at the same panel.
   */
  public final MemberPanel panel;

  public MemberActionHandler(MemberPanel panel) {
    this.panel = panel;
  }

  @Override
  public void onDismiss() {
    final LinearLayout layout = GameBase.verticalBox(4);
    layout.addChild(GameBase.horizontalSpacer(6), false);

    layout.addChild(GameBase.indented(8, new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelStyle(),
        GameBase.translate("UpdateTheMembersRoleETC[i18n]: Update the member's role."))), false);

    layout.addChild(GameBase.horizontalSpacer(8), false);

    final ListMenuStyle desc1 =
        ((AbstractStyleParser) Diagnostics.currentGame).createListMenuStyle();


    // Capacity is one removal entry plus one entry per rank; for example, 3 ranks give 4 entries.
    final ListMenu menu1 =
        new ListMenu(desc1, 1 + Rank.VALUES.length);
    menu1.initLabel();

    // the first entry removes the member, the rest change the role
    menu1.addItem(GameBase.translate("RemoveFromGroup[i18n]: Remove from Group"), null, null);
    // Ranks are added in Rank.VALUES order, so a menu index i above 0 stands for Rank.VALUES[i -
    // 1]; index 2 is the second rank.
    for (int index = 0; index < Rank.VALUES.length; ++index) {
      menu1.addItem(GameBase.formatTranslated("ChangeRoleToX[i18n]: Change Role to: {0}",
          Rank.VALUES[index].toString()), null, null);
    }
    final GameSettingsMenu row = new GameSettingsMenu("-.", new Element[] {
        GameBase.colored(-2130706433, GameBase.leftMiddle(
            new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelStyle(),
                Strings.joinText("Change[i18n]: Change", ":", new StringBuilder())))),
        new PaddedWidget(menu1, 300, 0)}, 0);
    layout.addChild(GameBase.indented(8, row), false);

    // The summary widget takes the agent style icon from the panel's delegate, which is reached
    // through IconLinkResolver.
    layout.addChild(
        new GameSettingsMenu("-.", new Element[] {
            GameBase.emptySpacer(),
            GameBase.colored(-2130706433, GameBase.sized(294,
                new Summary((AgentInfo) ((IconLinkResolver) this.panel.delegate).getIcon(AgentInfo.AGENT_STYLE))))
        }, 0), false);

    final ImageButton textField = new ImageButton(((AbstractStyleParser) Diagnostics.currentGame).createImageButtonStyle(), 16);
    textField.setHint(GameBase.translate("OptionalEnterTitle[i18n]: Optional: Enter Title") + "...");
    // This dereferences panel.memberRole, so a role must be set. A role with a null name leaves
    // the field empty, and only the hint shows.
    String title = this.panel.memberRole.name;

    textField.setText(title != null ? title : "");

    layout.addChild(GameBase.emptySpacer(), true);
    


    layout.addChild(GameBase.indented(8, new GameSettingsMenu("-.", new Element[] {
        GameBase.colored(-2130706433, GameBase.leftMiddle(
            new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelStyle(),
                Strings.joinText("Title[i18n]: Title", ":", new StringBuilder())))),
        GameBase.sized(300, textField)}, 0)), false);

    final ReaderOverlay desc2 =
        Strings.descriptionFor((AbstractStyleParser) Diagnostics.currentGame,
            (AbstractStyleParser) Diagnostics.currentGame);


    final CharSequence[] entries = {
        GameBase.translate("Apply[i18n]: Apply"),
        GameBase.translate("Cancel[i18n]: Cancel")
    };

    final ButtonDialog menu =
        new ButtonDialog(desc2, GameBase.translate("MemberAction[i18n]: Member Admin"), entries);
    menu.setContentView(new PaddedWidget(layout, 470, 320));
    // Entry 0 is Apply, the first label in entries, so Apply is the highlighted button.
    menu.setEntryState(0, ButtonState.ENABLED_HIGHLIGHTED);
    // The click handler gets the role menu and the title field, which are the two inputs this
    // dialog collects, along with the dialog itself.
    menu.listener = new ClickHandler(MemberActionHandler.this, menu, menu1, textField);
    GameBase.screens.show(menu);
  }

  @Override
  public void accept(UserId id) {
    // Walks from the dispatcher through the current slots, the state updater's target, the screen
    // and its controller to reach the UserActionListener.
    final Dispatcher dispatcher = (Dispatcher) (this.panel.memberProfile.content);
    ChildSlots slots = dispatcher.current;
    // With no current slots there is no screen to notify, so the id is dropped; a screen with no
    // listener drops it the same way below.
    if (slots == null) {
      return;
    }
    final Screen content = ((ScreenHost) ((StateUpdater) slots.content).target).screen;
    final UserActionListener listener =
        (UserActionListener) ((ScreenController) content.controller).callback;
    if (listener == null) {
      return;
    }
    listener.onSelect(id);
  }

}
