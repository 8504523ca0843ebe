package app.editor2;

import app.media.ContentPanel;
import app.media.ListPanel;
import app.ui.state.ButtonState;
import app.ui8.Action;
import app.events.ValueEvent;
import app.tasks2.MainMenu;
import tasks.NodeGroup;

/**
 * Change callback of the audio editor: the file chooser is enabled only while the "custom..."
 * entry, the last of the sound list, is picked, and the name field only once a custom file is
 * chosen too. Built with a kind, it holds the owner of a screen launched with it: kind 15, the
 * menu that launched the multiplayer screen, takes the events that the screen sends it.
 */
public final class EditorCallback implements Action {
   public final Object owner;
   public final int kind;

   public EditorCallback(EditorDialog2 dialog) {
      this(dialog, 0);
   }

   public EditorCallback(Object owner, int kind) {
      this.owner = owner;
      this.kind = kind;
   }

   /**
    * Kind 15: an event of the multiplayer screen. Kind 2 is the LAN screen's Host... with "New
    * Game..." chosen, the port in its value: the menu's New Game opens, and the game created there
    * is hosted on that port (Dispatcher kind 30).
    */
   public void send(ValueEvent event) {
      if (this.kind == 15 && event.kind == 2) {
         MainMenu menu = (MainMenu)this.owner;
         menu.forward(new NodeGroup(menu, null, new Dispatcher(event, 30), true));
      }
   }

   @Override
   public void run3() {
      if (this.owner instanceof EditorDialog2) {
         EditorDialog2 dialog = (EditorDialog2)this.owner;
         boolean custom = dialog.figureList.selectedIndex == dialog.figureList.getItemCount() - 1;
         dialog.content3.onStateChanged(custom ? ButtonState.ENABLED : ButtonState.DISABLED);
         boolean chosen = custom && ((ContentPanel)((ListPanel)dialog.content3.target).adapter.target).content != null;
         dialog.effectList.onStateChanged(chosen ? ButtonState.ENABLED : ButtonState.DISABLED);
      }
   }
}
