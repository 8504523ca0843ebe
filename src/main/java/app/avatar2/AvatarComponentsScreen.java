/*
 * Shows a centered popup titled "Avatar Components" whose content is a SettingsPanel wrapped
 * around the AvatarEditorScreen taken from Icons.DEFAULT. The editor's handler points at the
 * panel, and the panel's callback points back at this screen, so events pass from the editor to
 * the panel and then to this screen.
 */
package app.avatar2;

import app.awards.ValueRef;
import app.callbacks.SettingsPanel;
import app.crash.Diagnostics;
import app.menu2.PopupWidget;
import app.skin.SpaceSet;
import app.ui13.GameBase;
import icons.Icons;
import icons.ViewBase;
import widget.Widget;

public final class AvatarComponentsScreen extends ViewBase {
   public ActionHandler handler;
   /**
    * This is the same-package ComponentFactory, so kind 0 makes createLayout return
    * WindowFactory(22).
    */
   public static final ComponentFactory FACTORY = new ComponentFactory(0);
   public final SettingsPanel settingsPanel;
   public final PopupWidget popup;
   /** The component selected in the panel; its binding refers to the selected command. */
   public final Selection selection = new Selection();

   /** What the panel has selected. */
   public static final class Selection {
      public final ValueRef binding = new ValueRef();
   }

   public AvatarComponentsScreen() {
      super(Icons.DEFAULT);
      AvatarEditorScreen editorScreen;
      // The editor screen is looked up through its own FACTORY and cast, so that lookup must yield
      // an AvatarEditorScreen.
      SettingsPanel panel = new SettingsPanel(editorScreen = (AvatarEditorScreen)Icons.DEFAULT.getIcon(AvatarEditorScreen.FACTORY), 6);
      editorScreen.handler = new ActionHandler(panel, 1);
      this.settingsPanel = panel;
      this.settingsPanel.callback = new ActionHandler(this, 4);
      this.popup = new PopupWidget(((SpaceSet)Diagnostics.currentGame).popupStyle(), null, null, null);
      this.popup.label = GameBase.translate("AvatarComponents[i18n]: Avatar Components");
      this.popup.setContentView(GameBase.bounded(480, 800, 10, this.settingsPanel));
   }

   @Override
   public final void drawTo(Widget widget, int x, int y) {
      // The x and y arguments are ignored; the popup is always placed centered.
      widget.placeCentered(this.popup);
   }
}
