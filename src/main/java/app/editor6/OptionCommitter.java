/*
 * Commits the balloon editor dialog. On index 0 it reads text, shape, the option toggle, tail,
 * level and style from the dialog's menus and pushes one BalloonEditAction on the document
 * overlay. When the panel holds a balloon, that balloon is passed to the action; otherwise the
 * constructor without a balloon is used. Every index then closes the dialog.
 */
package app.editor6;

import app.action3.BalloonEditAction;
import balloon.Balloon;
import app.caption.BubbleTail;
import app.caption.CaptionShape;
import app.collect.ObjectList;
import app.ui8.ListMenu;
import app.ui8.SimpleToggle;
import app.editor5.ImageEditor;
import app.menu2.IndexedClickListener;
import menus.PopupPanel;
import app.ui.MainPanel;

public final class OptionCommitter implements IndexedClickListener {
   public final BalloonEditorPanel panel;
   public final MainPanel textPanel;
   public final ListMenu shapeMenu;
   public final SimpleToggle optionToggle;
   public final ListMenu tailMenu;
   public final ListMenu levelMenu;
   public final ObjectList styleList;
   public final ListMenu styleMenu;
   public final PopupPanel dialog;

   public OptionCommitter(BalloonEditorPanel panel, MainPanel textPanel, ListMenu shapeMenu, SimpleToggle optionToggle, ListMenu tailMenu, ListMenu levelMenu, ObjectList styleList, ListMenu styleMenu, PopupPanel dialog) {
      this.panel = panel;
      this.textPanel = textPanel;
      this.shapeMenu = shapeMenu;
      this.optionToggle = optionToggle;
      this.tailMenu = tailMenu;
      this.levelMenu = levelMenu;
      this.styleList = styleList;
      this.styleMenu = styleMenu;
      this.dialog = dialog;
   }

   @Override
   public final void onIndexClick(int index) {
      if (index == 0) {
         String text = this.textPanel.getInputText();
         // A null input is turned into an empty string, so the action never receives null text.
         String name = text == null ? "" : text;
         // The menu index goes straight into CaptionShape.VALUES, so the menu order must match
         // that array.
         CaptionShape shape = CaptionShape.VALUES[this.shapeMenu.selectedIndex];
         boolean option = this.optionToggle.checked;
         // the first tail entry means "no tail"
         int tailIndex = this.tailMenu.selectedIndex;
         BubbleTail tail;
         // Tail entries are shifted by one: index 3 gives BubbleTail.VALUES[2], and index 0 gives
         // null.
         if (tailIndex > 0) {
            tail = BubbleTail.VALUES[tailIndex - 1];
         } else {
            tail = null;
         }

         // The level is the raw zero-based menu index.
         int level = this.levelMenu.selectedIndex;
         // The style is fetched from styleList by the styleMenu index, so the list and the menu
         // must be in the same order.
         Balloon style = (Balloon)this.styleList.get(this.styleMenu.selectedIndex);
         BalloonEditorPanel panel = this.panel;
         if (panel.balloon != null) {
            ImageEditor editor = panel.editorView;
            editor.pushCommand(new BalloonEditAction(editor.getDocument().overlay, panel.balloon, name, shape, option, tail, level, style));
         } else {
            ImageEditor editor = panel.editorView;
            editor.pushCommand(new BalloonEditAction(editor.getDocument().overlay, name, shape, option, tail, level, style));
         }
      }

      // The dialog closes for every index, whether or not anything was committed.
      this.dialog.close();
   }

   @Override
   public final void onClick() {
   }
}
