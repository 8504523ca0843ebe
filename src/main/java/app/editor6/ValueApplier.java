/*
 * Reads a 0-100 value from one of the labels and writes it, scaled, into one byte of every item in
 * the toolbar's document through a FlagLayersAction. index picks both the label and the byte.
 * Parse or apply failures are logged and leave lastUpdate unchanged, so the next edit's timing is
 * still measured from the last success.
 */
package app.editor6;

import app.action3.FlagLayersAction;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.crash.ExecutableBase;
import app.editor5.EditorSession;
import app.editor5.ImageEditor;
import app.frames.SpriteFrame;
import app.math.MathUtil;
import app.ui8.ImageButton;

public final class ValueApplier extends ExecutableBase {
   @Override
   public final void execute() {
      int index = this.index;
      int value;
      int shift;
      int mask;
      long now;
      long last;
      try {
         // percentage typed by the user, scaled to a channel byte
         value = MathUtil.clamp(Integer.parseInt(this.labels[index].getTextString()), 0, 100) * 255 / 100;
         // For example, index 1 gives shift 16 and mask 0x00FF0000, and a value of 127 then
         // becomes the bits 0x007F0000.
         shift = 24 - index * 8;
         mask = 255 << shift;
         now = ConfigReport.getApp().currentTime();
         last = this.lastUpdate;
      } catch (Exception e) {
         Diagnostics.logSevere("Error parsing value.", e);
         return;
      }

      // The first edit has no earlier time, so it counts as far apart and always pushes a new
      // action.
      long elapsed = last == Long.MIN_VALUE ? Long.MAX_VALUE : now - last;
      TransformToolbar toolbar = this.toolbar;
      Exception error;
      try {
         FlagLayersAction action;
         // edits close together in time extend the current undo step
         if (elapsed > 1000L) {
            ImageEditor editor = toolbar.document;
            SpriteFrame[] frames = editor.getAllItems();
            action = new FlagLayersAction("Frame[i18n]: Frame", editor.getDocument().view, frames);
            action.setBits = 0;
            action.clearBits = 0;
            editor.pushCommand(action);
         } else {
            ImageEditor editor = toolbar.document;
            SpriteFrame[] frames = editor.getAllItems();
            // A recent edit reuses the current command only if it is a FlagLayersAction that
            // matches this editor and its current item set.
            if (!(editor.getCurrentCommand() instanceof FlagLayersAction) || !(action = (FlagLayersAction)editor.getCurrentCommand()).matches(editor, frames)) {
               action = new FlagLayersAction("Frame[i18n]: Frame", editor.getDocument().view, frames);
               action.setBits = 0;
               action.clearBits = 0;
               editor.pushCommand(action);
            }
         }

         EditorSession session = toolbar.document.getDocument();
         int bits = value << shift;
         // setBits replaces only this byte, while clearBits gathers every byte touched, so one
         // merged action can carry changes to several bytes.
         action.setBits = action.setBits & ~mask | bits;
         action.clearBits |= mask;
         action.applyFlags(session, bits, mask);
         this.lastUpdate = now;
         return;
      } catch (Exception e) {
         error = e;
      }

      Diagnostics.logSevere("Error parsing value.", error);
   }

   public final TransformToolbar toolbar;
   public long lastUpdate;
   public final ImageButton[] labels;
   public final int index;

   public ValueApplier(TransformToolbar toolbar, ImageButton[] labels, int index) {
      this.toolbar = toolbar;
      this.labels = labels;
      this.index = index;
      this.lastUpdate = Long.MIN_VALUE;
   }
}
