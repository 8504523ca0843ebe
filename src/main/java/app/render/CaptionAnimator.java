/*
 * Draws a queue of caption lines, each fading in, staying, fading out and then being dropped,
 * centred horizontally over the attached scene view. Outside code appends text to lines.
 * renderContent stamps each new line with the frame time in the parallel lineTimes buffer, so both
 * collections keep the same length and order, oldest first. Timing comes from the style's fade and
 * show durations. Every size query reports zero.
 */
package app.render;

import app.callback5.FinalPairPredicate;
import app.collect.ObjectList;
import app.collect.RingBuffer;
import app.font.Alignment;
import app.font.FontMetrics;
import app.geometry.Insets;
import app.graphics.Batch;
import app.pixel.Canvas;
import app.ui12.MultiCallback;
import app.ui6.SceneView;
import ui.widget.ViewGroup;
import widget.Widget;

public abstract class CaptionAnimator implements FinalPairPredicate {
   public SceneView model;
   public static final MultiCallback typeToken = new MultiCallback(26);
   public final ObjectList lines = new ObjectList(4, true);
   /**
    * Start time in milliseconds of the entry in lines at the same index; entries are added only at
    * the end and removed only from the front, as lines are.
    */
   public final RingBuffer lineTimes;
   public final Insets padding;
   public final FontMetrics font;
   public final int fontColor;
   /**
    * Fraction of the free height above the text: 0 places the text at the top, 1 at height minus
    * text height.
    */
   public final double position;
   public final long fadeInMillis;
   public final long showMillis;
   public final Canvas background;

   public CaptionAnimator(CaptionStyle style) {
      this.lineTimes = new RingBuffer(4, 2);
      this.padding = style.padding;
      this.font = style.font;
      this.fontColor = style.fontColor;
      this.position = style.position;
      // Style durations are in seconds; for example 0.25 becomes 250 ms, rounded to the nearest
      // millisecond.
      this.fadeInMillis = Math.round(style.durationFade * 1000.0D);
      this.showMillis = Math.round(style.durationShow * 1000.0D);
      this.background = style.background;
   }

   @Override
   public final void handleNode(Widget node) {
      // The node must be a SceneView, or the cast throws.
      this.model = (SceneView)node;
   }

   @Override
   public final void render(Batch batch) {
   }

   @Override
   public final void renderContent(Batch batch) {
      if(this.lines.size > 0) {
         long now = batch.getTime();

         // Lines without a timestamp yet start their animation now.
         long cutoff;
         // A line lives for fade in plus show plus fade out; with fade 500 and show 2000, any line
         // started before now minus 3000 has expired.
         for(cutoff = now - this.fadeInMillis - this.showMillis - this.fadeInMillis; this.lineTimes.size < this.lines.size; this.lineTimes.addLong(now)) {
            ;
         }

         // Expiry checks only the front, which works because start times are appended in frame
         // order and so ascend.
         while(this.lineTimes.size > 0 && this.lineTimes.getLong(0) < cutoff) {
            this.lines.removeAt(0);
            this.lineTimes.removeFirst();
         }

         ViewGroup view = this.model;
         int width = view.width;
         int height = view.height;

         for(int index = 0; index < this.lines.size; ++index) {
            CharSequence text = (CharSequence)this.lines.get(index);
            long elapsed = now - this.lineTimes.getLong(index);
            int textWidth = this.font.measureText(text);
            int textHeight = this.font.offsetFor(textWidth, text);
            int x = (width - textWidth) / 2;
            // For example, position 0.5 in a 300 px view with 20 px text gives y = 140.
            int y = (int)Math.round(this.position * (double)(height - textHeight));
            boolean faded = false;
            // Fade-in: alpha rises linearly, so 250 ms into a 500 ms fade gives 0.5.
            if(elapsed < this.fadeInMillis) {
               batch.setAlpha((float)elapsed / (float)this.fadeInMillis);
               faded = true;
            } else if(elapsed > this.fadeInMillis + this.showMillis) {
               float fade = (float)this.fadeInMillis;
               batch.setAlpha((this.showMillis + fade + fade - elapsed) / fade);
               faded = true;
            }

            int boxWidth = this.padding.left + textWidth + this.padding.right;
            int boxHeight = this.padding.top + textHeight + this.padding.bottom;
            long time = elapsed;
            // The background box grows the text rectangle by the padding on each side and is
            // animated by the line's own elapsed time.
            this.background.drawRegionTimed(batch, x - this.padding.left, y - this.padding.top, boxWidth, boxHeight, time);
            Alignment alignment = Alignment.POPULAR;
            this.font.drawAligned(batch, text, this.fontColor, x, y, textWidth, textHeight, alignment, alignment);
            // Only lines that changed alpha call popColor, so lines drawn at full opacity leave
            // the batch's colour state alone.
            if(faded) {
               batch.popColor();
            }
         }
      }

   }

   /**
    * All four size queries return zero.
    */
   @Override
   public final int getMaxWidth() {
      return 0;
   }

   @Override
   public final int getMarginLeft() {
      return 0;
   }

   @Override
   public final int measurePreferredWidth(int height) {
      return 0;
   }

   @Override
   public final int measurePreferredHeight(int width) {
      return 0;
   }
}
