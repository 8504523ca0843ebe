/*
 * Repeating task that reads a number typed into its source label and applies it to the owner's
 * editor as an undoable command. The mode decides the effect: 0 sets the current frame, 1 and 2
 * set a movie's base time and base offset, 3 to 6 fill one of four scale arguments, and any other
 * mode sets layer alpha from a percentage. An edit arriving within a second of the last applied
 * one updates the editor's current command if it is of the same kind; otherwise a new command is
 * made. Errors are logged, not thrown.
 */
package app.editor6;

import app.action3.Action;
import app.action3.AlphaLayersAction;
import app.action3.ScaleAction;
import app.action3.TimingStep;
import app.action3.XPositionStep;
import app.action3.YPositionStep;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.crash.RepeatingTask;
import app.editor5.EditorSession;
import app.editor5.ImageEditor;
import app.frames.Movie;
import app.frames.SpriteFrame;
import app.frames.Timeline;
import app.ui8.ImageButton;
import app.util.ArrayUtils;
import icons.ViewBase;
import app.math.MathUtil;

public final class TimeFrameUpdater extends RepeatingTask {
   /**
    * Fixed per instance. It selects the branch in run, and with it the types that owner and source
    * are cast to: ValueLabelItem for modes 0 to 2, ValueLabel otherwise.
    */
   public final int mode;
   public final ViewBase owner;
   public final ImageButton source;
   /**
    * Time of the last applied edit. It advances only after a change succeeds and is compared with
    * the app clock to decide whether to merge.
    */
   public long lastUpdate;

   public TimeFrameUpdater(ViewBase owner, ImageButton source, int mode) {
      super();
      this.mode = mode;
      this.owner = owner;
      this.source = source;
      // A far-past start time ensures the first edit always starts a new command without the
      // elapsed-time subtraction overflowing.
      this.lastUpdate = Long.MIN_VALUE / 2;
   }

   @Override
   public final void run() {
      switch (this.mode) {
         case 0: {
            SettingsPanel settings = (SettingsPanel)this.owner;
            if (settings.panel.getDocument().view != null) {
               try {
                  // Any exception from parsing or applying is caught below and logged, leaving
                  // lastUpdate unchanged.
                  int frame = ArrayUtils.parseLeadingInt(((ValueLabelItem)this.source).getTextString());
                  long now = ConfigReport.getApp().currentTime();
                  // Edits within a second are merged into the previous command.
                  Action current;
                  if (now - this.lastUpdate > 1000L) {
                     current = null;
                  } else {
                     current = settings.panel.getCurrentCommand();
                  }

                  TimingStep step;
                  // When current is null, instanceof is false, so a new TimingStep is pushed and
                  // becomes the command later edits may reuse.
                  if (current instanceof TimingStep) {
                     step = (TimingStep)current;
                  } else {
                     step = new TimingStep();
                     settings.panel.pushCommand(step);
                  }

                  EditorSession session = settings.panel.getDocument();
                  step.elementIndex = frame;
                  // A negative frame is still recorded on the step but not applied to the view.
                  if (frame > 0) {
                     session.view.setFrame(frame);
                  } else if (frame == 0) {
                     session.view.setFrame(0);
                  }

                  this.lastUpdate = now;
               } catch (Exception e) {
                  Diagnostics.logSevere("Error altering time.", e);
               }
            }

            return;
         }
         case 1: {
            SettingsPanel settings = (SettingsPanel)this.owner;
            Movie movie = settings.panel.getDocument().view;
            if (movie != null) {
               try {
                  int frame = ArrayUtils.parseLeadingInt(((ValueLabelItem)this.source).getTextString());
                  // The frame is clamped to 0..maxFrame, where maxFrame is the frame count minus
                  // the base offset minus the layer count. For example, 100 frames, offset 10 and
                  // 2 layers give at most 88, so 95 becomes 88. A negative maxFrame yields a
                  // negative frame, which is stored on the step but not applied.
                  if (frame < 0) {
                     frame = 0;
                  } else {
                     int maxFrame = movie.getFrameCount() - movie.baseOffset - movie.layerMetadata.getLayerCount();
                     if (maxFrame < frame) {
                        frame = maxFrame;
                     }
                  }

                  long now = ConfigReport.getApp().currentTime();
                  Action current;
                  if (now - this.lastUpdate > 1000L) {
                     current = null;
                  } else {
                     current = settings.panel.getCurrentCommand();
                  }

                  YPositionStep step;
                  if (current instanceof YPositionStep) {
                     step = (YPositionStep)current;
                  } else {
                     step = new YPositionStep("Timing[i18n]: Timing", new Object[0]);
                     step.fixedTime = -1;
                     settings.panel.pushCommand(step);
                  }

                  EditorSession session = settings.panel.getDocument();
                  step.fixedTime = frame;
                  if (frame >= 0) {
                     Movie target = session.view;
                     // The preview timeline, when present, gets the same base time as the movie.
                     target.baseTime = frame;
                     Timeline preview = target.preview;
                     if (preview != null) {
                        preview.baseTime = frame;
                     }
                  }

                  this.lastUpdate = now;
               } catch (Exception e) {
                  Diagnostics.logSevere("Error altering time.", e);
               }
            }

            return;
         }
         case 2: {
            SettingsPanel settings = (SettingsPanel)this.owner;
            Movie movie = settings.panel.getDocument().view;
            if (movie != null) {
               try {
                  int frame = ArrayUtils.parseLeadingInt(((ValueLabelItem)this.source).getTextString());
                  if (frame < 0) {
                     frame = 0;
                  } else {
                     // Mirrors mode 1 for the offset, but subtracts the base time instead. For
                     // non-negative limits this keeps base time plus offset plus layer count
                     // within the frame count.
                     int maxFrame = movie.getFrameCount() - movie.baseTime - movie.layerMetadata.getLayerCount();
                     if (maxFrame < frame) {
                        frame = maxFrame;
                     }
                  }

                  long now = ConfigReport.getApp().currentTime();
                  Action current;
                  if (now - this.lastUpdate > 1000L) {
                     current = null;
                  } else {
                     current = settings.panel.getCurrentCommand();
                  }

                  XPositionStep step;
                  if (current instanceof XPositionStep) {
                     step = (XPositionStep)current;
                  } else {
                     step = new XPositionStep("Timing[i18n]: Timing", new Object[0]);
                     step.fixedOffset = -1;
                     settings.panel.pushCommand(step);
                  }

                  EditorSession session = settings.panel.getDocument();
                  step.fixedOffset = frame;
                  if (frame >= 0) {
                     Movie target = session.view;
                     target.baseOffset = frame;
                     Timeline preview = target.preview;
                     if (preview != null) {
                        preview.baseOffset = frame;
                     }
                  }

                  this.lastUpdate = now;
               } catch (Exception e) {
                  Diagnostics.logSevere("Error altering time.", e);
               }
            }

            return;
         }
         case 3: {
            int value;
            long now;
            long last;
            try {
               // Integer.parseInt throws NumberFormatException on empty or non-numeric text. That
               // is logged here, and the method returns before any command is touched.
               value = Integer.parseInt(((ValueLabel)this.source).getTextString());
               now = ConfigReport.getApp().currentTime();
               last = this.lastUpdate;
            } catch (Exception e) {
               Diagnostics.logSevere("Error parsing value.", e);
               return;
            }

            long elapsed = now - last;
            TransformToolbar toolbar = (TransformToolbar)this.owner;
            try {
               ScaleAction action = this.scaleAction(toolbar, elapsed);
               // Modes 3, 4, 5 and 6 put the value in the first, second, third and fourth slot
               // respectively, with Integer.MIN_VALUE in the other three.
               action.scaleBy(toolbar.document.getDocument(), value, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
               this.lastUpdate = now;
               return;
            } catch (Exception e) {
               Diagnostics.logSevere("Error parsing value.", e);
            }

            return;
         }
         case 4: {
            int value;
            long now;
            long last;
            try {
               value = Integer.parseInt(((ValueLabel)this.source).getTextString());
               now = ConfigReport.getApp().currentTime();
               last = this.lastUpdate;
            } catch (Exception e) {
               Diagnostics.logSevere("Error parsing value.", e);
               return;
            }

            long elapsed = now - last;
            TransformToolbar toolbar = (TransformToolbar)this.owner;
            try {
               ScaleAction action = this.scaleAction(toolbar, elapsed);
               // Same flow as mode 3, with the value in the second slot.
               action.scaleBy(toolbar.document.getDocument(), Integer.MIN_VALUE, value, Integer.MIN_VALUE, Integer.MIN_VALUE);
               this.lastUpdate = now;
               return;
            } catch (Exception e) {
               Diagnostics.logSevere("Error parsing value.", e);
            }

            return;
         }
         case 5: {
            int value;
            long now;
            long last;
            try {
               value = Integer.parseInt(((ValueLabel)this.source).getTextString());
               now = ConfigReport.getApp().currentTime();
               last = this.lastUpdate;
            } catch (Exception e) {
               Diagnostics.logSevere("Error parsing value.", e);
               return;
            }

            long elapsed = now - last;
            TransformToolbar toolbar = (TransformToolbar)this.owner;
            try {
               ScaleAction action = this.scaleAction(toolbar, elapsed);
               // Same flow as mode 3, with the value in the third slot.
               action.scaleBy(toolbar.document.getDocument(), Integer.MIN_VALUE, Integer.MIN_VALUE, value, Integer.MIN_VALUE);
               this.lastUpdate = now;
               return;
            } catch (Exception e) {
               Diagnostics.logSevere("Error parsing value.", e);
            }

            return;
         }
         case 6: {
            int value;
            long now;
            long last;
            try {
               value = Integer.parseInt(((ValueLabel)this.source).getTextString());
               now = ConfigReport.getApp().currentTime();
               last = this.lastUpdate;
            } catch (Exception e) {
               Diagnostics.logSevere("Error parsing value.", e);
               return;
            }

            long elapsed = now - last;
            TransformToolbar toolbar = (TransformToolbar)this.owner;
            try {
               ScaleAction action = this.scaleAction(toolbar, elapsed);
               // Same flow as mode 3, with the value in the fourth slot.
               action.scaleBy(toolbar.document.getDocument(), Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, value);
               this.lastUpdate = now;
               return;
            } catch (Exception e) {
               Diagnostics.logSevere("Error parsing value.", e);
            }

            return;
         }
         default: {
            int alpha;
            long now;
            long last;
            // With integer division, 50 gives 50 * 255 / 100 = 127, and 150 is first clamped to
            // 100, giving 255.
            try {
               // Percentage 0..100 mapped to 0..255.
               alpha = MathUtil.clamp(Integer.parseInt(((ValueLabel)this.source).getTextString()), 0, 100) * 255 / 100;
               now = ConfigReport.getApp().currentTime();
               last = this.lastUpdate;
            } catch (Exception e) {
               Diagnostics.logSevere("Error parsing value.", e);
               return;
            }

            long elapsed = now - last;
            TransformToolbar toolbar = (TransformToolbar)this.owner;
            try {
               AlphaLayersAction action;
               // A new AlphaLayersAction is pushed when more than a second has passed, when the
               // current command is of another kind, or when it does not match the current frames.
               // Otherwise the current action is reused.
               if (elapsed > 1000L) {
                  ImageEditor editor = toolbar.document;
                  SpriteFrame[] frames = editor.getAllItems();
                  action = new AlphaLayersAction("Frame[i18n]: Frame", editor.getDocument().view, frames);
                  action.alpha = -1;
                  editor.pushCommand(action);
               } else {
                  ImageEditor editor = toolbar.document;
                  SpriteFrame[] frames = editor.getAllItems();
                  if (editor.getCurrentCommand() instanceof AlphaLayersAction) {
                     action = (AlphaLayersAction)editor.getCurrentCommand();
                     if (!action.matches(editor, frames)) {
                        action = new AlphaLayersAction("Frame[i18n]: Frame", editor.getDocument().view, frames);
                        action.alpha = -1;
                        editor.pushCommand(action);
                     }
                  } else {
                     action = new AlphaLayersAction("Frame[i18n]: Frame", editor.getDocument().view, frames);
                     action.alpha = -1;
                     editor.pushCommand(action);
                  }
               }

               EditorSession session = toolbar.document.getDocument();
               // The alpha is stored on the action and applied to the session, so the command
               // holds the latest value of the burst.
               action.alpha = alpha;
               action.applyAlpha(session, alpha);
               this.lastUpdate = now;
               return;
            } catch (Exception e) {
               Diagnostics.logSevere("Error parsing value.", e);
            }

            return;
         }
      }
   }

   // Reuses the current scale command if it was made within the last second for the same frames.
   private ScaleAction scaleAction(TransformToolbar toolbar, long elapsed) {
      ScaleAction action;
      // After more than a second the current command is ignored, even if it is a matching
      // ScaleAction. This method pushes nothing itself; it returns the reused command or what
      // ScaleAction.create gives for all of the editor's items.
      if (elapsed > 1000L) {
         ImageEditor editor = toolbar.document;
         action = ScaleAction.create(editor, editor.getAllItems());
      } else {
         ImageEditor editor = toolbar.document;
         SpriteFrame[] frames = editor.getAllItems();
         if (editor.getCurrentCommand() instanceof ScaleAction) {
            action = (ScaleAction)editor.getCurrentCommand();
            if (!action.matches(editor, frames)) {
               action = ScaleAction.create(editor, frames);
            }
         } else {
            action = ScaleAction.create(editor, frames);
         }
      }

      return action;
   }
}
