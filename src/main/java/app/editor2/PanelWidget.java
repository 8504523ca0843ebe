/*
 * Runs a panel in one of several modes chosen by kind, with source cast to match: a child shown
 * only at wide widths, a nine-slice frame, a chat panel that dims the rest of its owner, an
 * achievement popup that cycles through queued awards, and a child hidden on narrow viewports. The
 * drawing branches paint their own backdrop before the base render draws the children. The update
 * branches set visibility either after or before the base update. An optional callback takes
 * pointer motion ahead of the base dispatch.
 */
package app.editor2;

import app.achievements.Award;
import app.achievements.AwardKey;
import app.achievements.AwardLimit;
import app.callbacks.StateUpdater;
import app.callbacks.ViewBinder;
import app.client.GameSettings;
import app.client.UsageSource;
import app.client.UsageTracker;
import app.collect.ObjectList;
import app.config.ConfigReport;
import app.daemon.ComponentProvider;
import app.editor3.UnitSelectionPanel;
import app.effects.NineSliceLayout;
import app.font.Alignment;
import app.gameui.GameSettingsMenu;
import app.gameui.PanelBase;
import app.graphics.Batch;
import app.graphics.Clock;
import app.input.PointerTracker;
import app.model4.AlignedWidget;
import ui.ClientProvider;
import app.render3.InsetWidgetHandler;
import app.ui.state.Visibility;
import app.ui13.GameBase;
import app.ui2.AchievementScreen;
import app.ui2.ChatPanel;
import app.ui2.GameMenuView;
import ui.widget.ViewGroup;
import widget.Element;

public final class PanelWidget extends PanelBase {

   public final int kind;
   public final Object source;
   /**
    * Run when a pointer goes down on the panel itself, not on a child that takes the touch (the
    * chat panel expands its chat this way); null for none.
    */
   public Runnable callback;

   @Override
   public boolean dispatchMotion(int pointer, boolean pressed, float amount, int x, int y, PointerTracker tracker) {
      // While any pointer is down, a set callback runs and the event is reported handled without
      // calling the base dispatch.
      if (this.callback != null && tracker.pointerCount > 0) {
         this.callback.run();
         return true;
      }

      return super.dispatchMotion(pointer, pressed, amount, x, y, tracker);
   }

   @Override
   public void render(Batch batch) {
      switch(this.kind) {
      case 1:
         int frameWidth = this.width;
         int frameHeight = this.height;
         ((NineSliceLayout)this.source).draw(batch, -1, -1, frameWidth + 3, frameHeight + 1);
         super.render(batch);
         return;
      case 2:
         int chatWidth = this.width;
         int chatHeight = this.height;
         // The panel's absolute vertical position, which is also the height of the band to dim
         // above it.
         int offsetY = this.computeAbsoluteY(0, 0);
         int ownerHeight = this.getOwner().height;
         // Dim the areas above and below the chat panel
         if(offsetY > 0) {
            batch.fillRect(0.0F, (float)(-offsetY), (float)chatWidth, (float)offsetY, 1610612736);
         }

         if(ownerHeight > chatHeight) {
            // With an owner height of 600, an offset of 100 and a chat height of 300, the top band
            // covers the 100 pixels above, and the bottom band runs from 300 for 200 pixels,
            // reaching the owner's bottom edge.
            batch.fillRect(0.0F, (float)chatHeight, (float)chatWidth, (float)(ownerHeight - chatHeight - offsetY), 1610612736);
         }

         ((ChatPanel)this.source).frame.draw(batch, 0, 0, chatWidth, chatHeight);
         super.render(batch);
         return;
      case 3:
         int panelWidth = this.width;
         int panelHeight = this.height;
         AchievementScreen screen = (AchievementScreen)this.source;
         screen.panel.draw(batch, 0, 0, panelWidth, panelHeight);
         screen.font.drawAligned(batch, screen.title, 419430399, 73, 13, 198, 30, Alignment.CENTRED, Alignment.POPULAR);
         super.render(batch);
         return;
      default:
         super.render(batch);
      }
   }

   @Override
   public void update(Clock clock) {
      Object source = this.source;
      switch(this.kind) {
      case 0:
         super.update(clock);
         // A width of 700 or more shows the child; anything narrower hides it.
         this.child.setVisibility(((StateUpdater)source).width >= 700?Visibility.VISIBLE:Visibility.INVISIBLE_GONE);
         return;
      case 3:
         super.update(clock);
         AchievementScreen screen = (AchievementScreen)source;
         Award session = screen.session;
         ComponentProvider theme = screen.viewTheme;
         Object award = null;
         // Show the next pending award for five seconds, then pause for one second
         if(session == null) {
            if(!((GameSettings)theme.settingsProvider).renderAwardPopup) {
               return;
            }

            if(ConfigReport.getApp().activeOverlay != null) {
               return;
            }

            // lastUnlockTime is compared with the clock's frame count, and while it is ahead the
            // pause after the last popup is still running.
            if(screen.lastUnlockTime >= clock.getFrameCount()) {
               return;
            }

            // Clearing the deadline means a key that yields no AWARD entry leaves no pause, so the
            // next update pulls the next key at once.
            screen.lastUnlockTime = Long.MIN_VALUE;
            UsageTracker tracker = (UsageTracker)(UsageSource)theme.executorProvider;
            ObjectList keys = tracker.buffer;
            if(keys.size > 0) {
               if(keys.size > 0) {
                  award = (AwardKey)keys.removeIndex(0);
                  award = tracker.counts.findAward((AwardKey)award);
               }

               // Only entries of type AWARD start a popup; each key is taken from the list once,
               // so other keys are dropped and an award shown is not shown again.
               if(award != null && ((Award)award).type == AwardLimit.AWARD) {
                  // The popup opens with the award's image and translated title, and the menu's
                  // left transition runs in reverse.
                  screen.session = (Award)award;
                  screen.lastUnlockTime = clock.getFrameCount() + 5000L;
                  screen.layout.setCanvas(screen.session.image);
                  screen.badge.setText(GameBase.translate(screen.session.title));
                  ((GameMenuView)theme.getPanel().target).leftTransition.startReverse();
               }
            }

            return;
         }

         if(screen.lastUnlockTime >= clock.getFrameCount()) {
            return;
         }

         // Once the deadline passes, the award is dropped, a 1000-unit pause starts and the
         // transition runs forward again.
         screen.session = null;
         screen.lastUnlockTime = clock.getFrameCount() + 1000L;
         ((GameMenuView)theme.getPanel().target).leftTransition.startForward();
         return;
      case 4:
         Element element = this.child;
         // Narrow viewports hide the element unless the overview is set to show on any screen.
         element.setVisibility(GameBase.viewport.width < 984 && !ClientProvider.getOptions().detailOverviewAny?Visibility.INVISIBLE_GONE:Visibility.VISIBLE);
         super.update(clock);
         return;
      default:
         super.update(clock);
      }
   }

   public PanelWidget(UnitSelectionPanel panel, GameSettingsMenu menu) {
      super(menu, 0, 0, 125, 0);
      this.kind = 4;
      this.source = panel;
   }

   public PanelWidget(AchievementScreen screen, AlignedWidget parent) {
      super(parent, 2, 8, 2, 2);
      this.kind = 3;
      this.source = screen;
   }

   /**
    * Kinds 0 and 1 have no other constructor, so they come through here with the inset handler and
    * a view group.
    */
   public PanelWidget(ViewGroup group, Object source, int kind) {
      super(InsetWidgetHandler.INSTANCE, group);
      this.kind = kind;
      this.source = source;
   }

   /**
    * The chat view is wrapped in a BasicPanel and then an AlignedWidget before being passed to the
    * base constructor.
    */
   public PanelWidget(ChatPanel chat, icons.ViewBase view) {
      super(new AlignedWidget(new app.ui2.BasicPanel(view)), 10, 2, 5, 1);
      this.kind = 2;
      this.source = chat;
   }
}
