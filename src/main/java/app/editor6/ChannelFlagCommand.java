/*
 * When reset is called, it pushes one undoable action that sets or clears a single channel bit on
 * all frames returned by the editor's getAllItems. The channel index picks which bit, and the
 * matching toggle's checked state decides whether the bit is cleared or set.
 */
package app.editor6;

import app.action3.SetFrameFlagsAction;
import app.ui8.SimpleToggle;
import app.editor5.ImageEditor;
import app.error2.ArenaException;
import app.frames.SpriteFrame;
import app.crash.Diagnostics;

public final class ChannelFlagCommand extends Diagnostics {
   public final TransformToolbar toolbar;
   public final int channel;
   public final SimpleToggle[] toggles;

   public ChannelFlagCommand(TransformToolbar toolbar, int channel, SimpleToggle[] toggles) {
      this.toolbar = toolbar;
      this.channel = channel;
      this.toggles = toggles;
   }

   @Override
   public final void reset() {
      byte mask;
      // Channels 0 to 3 map to the bits 8, 4, 2 and 1, highest bit first. Any other index throws
      // before anything is pushed.
      switch(this.channel) {
      case 0:
         mask = 8;
         break;
      case 1:
         mask = 4;
         break;
      case 2:
         mask = 2;
         break;
      case 3:
         mask = 1;
         break;
      default:
         throw new ArenaException("Index not implemented: " + this.channel, 0);
      }

      ImageEditor editor = this.toolbar.document;
      int flags;
      // The mask limits the change to the one bit. A checked toggle writes 0 there, which clears
      // it, and an unchecked one writes the mask, which sets it; for example, channel 1 unchecked
      // gives flags 4 and mask 4.
      if (this.toggles[this.channel].checked) {
         flags = 0;
      } else {
         flags = mask;
      }

      SpriteFrame[] frames = editor.getAllItems();
      editor.pushCommand(new SetFrameFlagsAction(editor.getDocument().view, flags, mask, frames));
   }
}
