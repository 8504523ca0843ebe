/*
 * Builds the editor dialog that edits a spawn table inside a `ChoicePanel`. One constructor is for
 * a faction's actor and adds a utility row whose button hands this dialog, the session and the
 * actor to an `EditorAction` of kind 0. The other constructor edits a bare table and has no such
 * row. In both, a missing actor or table starts the panel from a freshly created spawn table.
 */
package app.editor2;

import actor.Actor;
import app.model4.FixedSizeView;
import app.model4.LinearLayout;
import app.editor7.MapValidatedBundle;
import widget.Element;
import app.gameui.GameSettingsMenu;
import spawn.SpawnTable;
import strings.Texts;
import app.ui13.GameBase;
import app.ui8.Button;
import app.ui8.OrientedBox;
import app.ui8.TextLabel;

public final class FactionSpawningDialog extends OptionsDialog {
   /**
    * The panel whose choice holds the spawn table being edited; it is created in both
    * constructors.
    */
   public final ChoicePanel spawnPanel;
   /** The faction that UiActionTask kind 0 assigns to all units; unset until a picker is shown. */
   public FactionPicker factionPicker;
   /** The unit list that UiActionTask kind 0 refreshes after reassigning; null when none is shown. */
   public app.profile2.Refreshable unitList;

   public FactionSpawningDialog(MapValidatedBundle session, Actor actor) {
      super(session, GameBase.translate("EditFactionSpawning[i18n]: Edit Faction: Spawning"), 480, 350, null);
      LinearLayout content = GameBase.verticalBox(16);
      this.addContent(content, true);
      String assignText = GameBase.translate("AssignToAllFactions[i18n]: Assign to All Factions");
      Button assignButton = new Button(assignText);
      // The action receives this dialog, so it can read the picker and unit list fields above.
      assignButton.stateListener = new EditorAction(this, session, actor, 0);
      FixedSizeView spacer = GameBase.verticalSpacer(6);
      String utilityText = Texts.appendTranslated("Utility[i18n]: Utility", ":", new StringBuilder());
      Element[] row = {spacer, GameBase.shrink(GameBase.tinted(-2130706433, new TextLabel(utilityText))), GameBase.sized(300, assignButton)};
      content.addChild(GameBase.padded(new GameSettingsMenu(".-.", row, 0)), false);
      content.addChild(new OrientedBox(0), false);
      this.spawnPanel = new ChoicePanel(session, 0);
      // A faction's spawning comes from the actor's `stance`.
      this.spawnPanel.setChoice(actor != null ? actor.stance : SpawnTable.create());
      content.addChild(this.spawnPanel, false);
   }

   /**
    * A shorter dialog (340 high instead of 350) without the assign row.
    */
   public FactionSpawningDialog(MapValidatedBundle session, SpawnTable table) {
      super(session, GameBase.translate("EditSpawning[i18n]: Edit: Spawning"), 480, 340, null);
      LinearLayout content = GameBase.verticalBox(16);
      this.addContent(content, true);
      this.spawnPanel = new ChoicePanel(session, 0);
      this.spawnPanel.setChoice(table == null ? SpawnTable.create() : table);
      content.addChild(this.spawnPanel, false);
   }
}
