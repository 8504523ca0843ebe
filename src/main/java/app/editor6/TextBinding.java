/*
 * A label whose text follows a value on its owner view and is rewritten only when that value
 * changes by reference. Mode 0 shows an AudioPanel's filter sound as "FX: [*.EXT]", with the
 * extension matched from the sound's bytes. Mode 1 shows a BalloonPanel's selected clip text,
 * translated and passed through MarkupFormatter.cleanup. Mode 2, built by FrameToolbar, shows the
 * editor path's name through Diagnostics.fadedText. A null value brings back the fallback text
 * given to the constructor.
 */
package app.editor6;

import app.advice.DefaultLabelFactory;
import app.crash.Diagnostics;
import app.film.Sound2;
import app.graphics.Clock;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import app.vfs.VfsEntry;
import app.vfs.VfsFile;
import icons.IconLinkResolver;
import icons.ViewBase;
import app.text.TextStyle;
import text.markup.MarkupFormatter;
import text.markup.StringUtils;

public final class TextBinding extends TextLabel {
   public final int mode;
   public final ViewBase owner;
   /**
    * Holds the fallback text in modes 0 and 2, but the last shown clip text in mode 1.
    */
   public String lastText;
   /**
    * Holds the last sound or path in modes 0 and 2, but the fallback text in mode 1.
    */
   public Object lastValue;

   public TextBinding(FrameToolbar toolbar, DefaultLabelFactory labelFactory, String text, String emptyText) {
      super(labelFactory, text);
      // Mode 2 starts with the placeholder shown and lastValue null, so the first non-null path is
      // always written.
      this.mode = 2;
      this.owner = toolbar;
      this.lastText = emptyText;
      this.lastValue = null;
   }

   @Override
   public final void update(Clock clock) {
      ViewBase target = this.owner;
      switch(this.mode) {
      case 0:
         Sound2 sound = ((AudioPanel)target).track.getDocument().filter;
         if (sound != null) {
            // Compares references, so a different but equal Sound2 object still rewrites the text.
            if (sound != (Sound2)this.lastValue) {
               this.lastValue = sound;
               byte[] data = sound.data;
               this.setText("FX: [*." + StringUtils.toUpperString(Sound2.FORMATS.findMatch(data).getExtension()) + "]");
            }
         } else {
            // Clearing lastValue makes the next non-null sound rewrite the text even if it is the
            // same object as before.
            this.lastValue = null;
            this.setText(this.lastText);
         }
         return;
      case 1:
         String clipText = ((BalloonPanel)target).selectedClip.text;
         if (clipText != null) {
            // A reference comparison: an equal string held in a new object still triggers
            // translation and a rewrite.
            if (clipText != this.lastText) {
               this.lastText = clipText;
               this.setText(MarkupFormatter.cleanup(GameBase.translate(clipText)));
            }
         } else {
            // Clearing lastText makes the next non-null clip text rewrite the label.
            this.lastText = null;
            this.setText((String)this.lastValue);
         }
         return;
      default:
         VfsEntry entry = ((FrameToolbar)target).view.path;
         if (entry != null) {
            // The entry is compared by reference with the last one shown; only a new object
            // renames the label.
            if ((VfsFile)this.lastValue != entry) {
               this.lastValue = entry;
               String name = entry.getName();
               IconLinkResolver resolver = MarkupFormatter.codec;
               this.setText(Diagnostics.fadedText(-1, name));
            }
         } else {
            this.lastValue = null;
            this.setText(this.lastText);
         }
         return;
      }
   }

   public TextBinding(BalloonPanel panel, DefaultLabelFactory labelFactory, String emptyText) {
      super((TextStyle)labelFactory);
      this.mode = 1;
      this.owner = panel;
      // In mode 1 the fields swap roles, so the fallback goes into lastValue and lastText starts
      // null.
      this.lastValue = emptyText;
      this.lastText = null;
   }

   public TextBinding(AudioPanel panel, DefaultLabelFactory labelFactory, String emptyText) {
      super((TextStyle)labelFactory);
      this.mode = 0;
      this.owner = panel;
      this.lastText = emptyText;
      this.lastValue = null;
   }
}
