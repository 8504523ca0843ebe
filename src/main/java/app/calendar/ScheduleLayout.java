/*
 * One inset widget type whose drawing, per-frame update and button-state handling are chosen by
 * the kind fixed in each constructor, with target holding the object acted on. For kind 0 (a
 * DayPanel) and kind 1 (a ChoiceView), each update refreshes the data fetcher and walks its cache.
 * It then creates, refreshes or drops one row per entry, re-sorts the rows, shows at most
 * visibleCount of them, and swaps the layer between the row list and a header. Entries already
 * seen are skipped using the owner's selectedItem, which is advanced at the end of each pass.
 * Kinds 2, 3, 4 and 5 only add drawing or forwarding around the superclass behaviour.
 */
package app.calendar;

import app.editor3.SwapHost;
import app.ui13.GameBase;
import app.bundles.ui.MapDownloadScreen;
import app.codec3.IdKey;
import app.codec3.Milestone;
import app.codec3.MilestoneLink;
import app.codec3.Objective;
import app.codec3.ObjectiveLink;
import app.collect.OrderedStore;
import app.ui8.Button;
import app.editor3.SwapHost;
import app.effects.NineSliceLayout;
import app.error2.ArenaException;
import app.game.ui.ChartView;
import app.geometry.Shapes;
import app.graphics.Batch;
import app.graphics.Clock;
import app.hud3.MenuBuilder;
import icons.IconLinkResolver;
import icons.ViewBase;
import app.model4.ClampedWidget;
import app.model4.ContentView;
import app.model4.InsetWidget;
import app.model4.LinearLayout;
import text.markup.MarkupFormatter;
import pool.PoolFetcher;
import app.render3.InsetWidgetHandler;
import app.ui12.GameRoundView;
import app.ui.state.ButtonState;
import app.ui.state.Visibility;
import sync.ReadGuard;
import app.time.DateTime;
import app.timecontrol.ClockSettings;
import app.timecontrol.TimeClass;
import app.ui3.ButtonColor;

/**
 * Inset container whose drawing, updating and state handling depend on the
 * object it was built for (see {@link #kind}).
 */
public final class ScheduleLayout extends InsetWidget
{
   @Override
   public void render(final Batch batch)
   {
      switch(this.kind)
      {
      // The cast holds because the kind-2 constructor replaces target with a nine-slice frame. The
      // frame is drawn before the children so they paint over it.
      case 2:
         // draw background
         final NineSliceLayout frame = (NineSliceLayout) this.target;
         frame.drawRegionTimed(batch, 0, 0, this.width, this.height, batch.getTime());
         super.render(batch);
         break;

      case 4:
         // The shape is drawn first, from y 1 with height reduced by 4. The status labels are then
         // refreshed before the children are drawn, so the children show the new values in the
         // same frame.
         Shapes.drawShape(batch, 0.0f, 1.0f, this.width, this.height - 4, 3.0f, 0x18000000);
         ((GameRoundView)this.target).updateStatusLabels();
         super.render(batch);
         break;

      // Kinds 0, 1, 3 and 5 add nothing to drawing.
      default:
         super.render(batch);
         break;
      }
   }

   @Override
   public void update(final Clock clock)
   {
      switch(this.kind)
      {
      // Kind 0 targets a DayPanel. super.update runs first so children update before rows are
      // changed. A null fetcher is what DayPanel.setData stores when no provider is given, and
      // then nothing else is done.
      case 0:
      {
         super.update(clock);
         final DayPanel panel = (DayPanel) this.target;
         final PoolFetcher schedule = panel.currentSchedule;
         if(schedule == null)
         {
            break;
         }
         // The cache is refreshed before it is read so this pass sees current entries.
         schedule.refreshIfStale();
         // create view elements for each entry
         final long now = DateTime.currentMillis();
         final LinearLayout rows = panel.refreshQueue;
         OrderedStore ratings;
         // The loop reads ratingsCache again on every pass and checks k against that store's
         // current size, so it follows whichever store the fetcher holds at that moment. ratings
         // is kept after the loop for the newest-entry pass.
         for(int k = 0; ; k++)
         {
            ReadGuard.check();
            ratings = schedule.ratingsCache;
            if(k >= ratings.order.size)
            {
               break;
            }
            ReadGuard.check();
            final ObjectiveLink ratingLink = (ObjectiveLink) ratings.getValue(k);
            // Entries not newer than selectedItem were handled in an earlier update and are
            // skipped. After setData clears selectedItem, every entry is processed. For example,
            // if selectedItem is the suid of entry 5, an entry with an older suid is skipped,
            // while a newer one is handled.
            if(panel.selectedItem != null && !ratingLink.suid.isAfter(panel.selectedItem))
            {
               continue;
            }
            final Objective objective = ratingLink.objective;
            final IdKey ratingId = ratingLink.key;
            // find existing view
            EventStatusModel row = null;
            // Linear search for an existing row by key. The first match wins, so each key is
            // expected to have at most one row.
            for(int i = 0; i < rows.children.size; i++)
            {
               final EventStatusModel candidate = (EventStatusModel) rows.getChild(i);
               if(candidate.context.key.equals(ratingId))
               {
                  row = candidate;
                  break;
               }
            }
            // find history entry with the same id
            ReadGuard.check();
            final OrderedStore history = schedule.historyCache;
            final int historySize = history.order.size;
            MilestoneLink histLink = null;
            // A history link matches when the first part of its pair key equals the rating's key.
            // The loop stops at the first such link.
            for(int i = 0; i < historySize; i++)
            {
               final MilestoneLink candidate = (MilestoneLink) history.getValue(i);
               if(((app.ids.ComparablePair) candidate.key.value).first.equals(ratingId))
               {
                  histLink = candidate;
                  break;
               }
            }
            // An entry gets a row only if it has no history link or that link's openUntil has
            // passed, the filter is null or equals the category, and the objective is enabled with
            // used below capacity. For example, with capacity 10 and used 10 the row is removed.
            final boolean appendEntry = (histLink == null || histLink.milestone.openUntil.millis < now)
                  && (panel.filter == null || panel.filter.equals(objective.category))
                  && (objective.enabled && objective.used < objective.capacity);
            if(appendEntry)
            {
               if(row == null)
               {
                  // A new row is built from the panel's own delegate resolver and appended
                  // unsorted. Sorting happens once after all entries are processed.
                  row = new EventStatusModel((ScheduleInfoPage) ((IconLinkResolver) panel.delegate).get(ScheduleInfoPage.TYPE_ID));
                  rows.addChild(row, false);
               }
               // services and context must be set before refreshInfo, which rebuilds the row from
               // them.
               row.services = panel.colorScheme;
               // refresh the view
               row.context = ratingLink;
               row.refreshInfo();
            }
            else if(row != null)
            {
               // An entry that no longer qualifies loses its existing row. This only happens for
               // entries newer than selectedItem, since older ones were skipped above.
               rows.remove(row);
            }
         }
         // refresh entries whose date changed
         for(int i = 0; i < rows.children.size; i++)
         {
            final EventStatusModel row = (EventStatusModel) rows.getChild(i);
            // Refresh when a date appeared (nextTime null, objective start set) or the shown start
            // differs; a row with both dates null is left alone.
            if
            (
                  (row.nextTime == null && row.context.objective.start != null
               || (row.nextTime != null && !row.nextTime.isEqual(row.context.objective.start)))
            )
            {
               row.refreshInfo();
            }
         }
         // sort entries
         rows.setSorter(DayPanel.DEFAULT_COMPARATOR);
         // adjust visibility
         int toShow = panel.visibleCount;
         // Rows are already sorted, so the first visibleCount rows become visible and the rest are
         // gone. For example, with visibleCount 3 and 5 rows, rows 0 to 2 show, rows 3 and 4 are
         // hidden, and toShow ends at 0.
         for(int i = 0; i < rows.children.size; i++)
         {
            final EventStatusModel row = (EventStatusModel) rows.getChild(i);
            // hide elements that are beyond visible count
            if(toShow > 0)
            {
               row.setVisibility(Visibility.VISIBLE);
               toShow--;
            }
            else
            {
               row.setVisibility(Visibility.INVISIBLE_GONE);
            }
         }
         // show the list if any row is visible, else the header
         if(toShow < panel.visibleCount)
         {
            // toShow below visibleCount means at least one row is shown. The layer is swapped to
            // the list only while the header is still attached, so the swap happens once rather
            // than every frame. With visibleCount 0 the header always stays.
            if(panel.header.getParent() != null)
            {
               panel.layer.setSingleChild(rows);
            }
         }
         else
         {
            // No row was shown, so the header is put back, again only if it is not already
            // attached.
            if(panel.header.getParent() == null)
            {
               panel.layer.setSingleChild(panel.header);
            }
         }
         // remember the newest entry
         for(int k = 0; ; k++)
         {
            // Second pass over the same store records the largest suid seen, so the next update
            // skips these entries in the loop above.
            ReadGuard.check();
            if(k >= ratings.order.size)
            {
               break;
            }
            ReadGuard.check();
            final ObjectiveLink ratingLink = (ObjectiveLink) ratings.getValue(k);
            if(panel.selectedItem == null || ratingLink.suid.isAfter(panel.selectedItem))
            {
               panel.selectedItem = ratingLink.suid;
            }
         }
         break;
      }

      // Kind 1 targets a ChoiceView and mirrors kind 0 over the loader's history cache. Rows are
      // ValueSource objects keyed by their board link, and expiry depends on the view's OpenState.
      case 1:
      {
         super.update(clock);
         final ChoiceView choiceView = (ChoiceView) this.target;
         final PoolFetcher loader = choiceView.loader;
         if(loader == null)
         {
            break;
         }
         loader.refreshIfStale();
         // create view elements as needed
         final long now_ = DateTime.currentMillis();
         final LinearLayout list = choiceView.list;
         OrderedStore historyStore;
         for(int k = 0; ; k++)
         {
            ReadGuard.check();
            historyStore = loader.historyCache;
            if(k >= historyStore.order.size)
            {
               break;
            }
            ReadGuard.check();
            final MilestoneLink histLink = (MilestoneLink) historyStore.getValue(k);
            // Same newest-entry skip as kind 0, using the ChoiceView's own selectedItem.
            if(choiceView.selectedItem != null && !histLink.suid.isAfter(choiceView.selectedItem))
            {
               continue;
            }
            final Milestone history = histLink.milestone;
            // find existing view
            ValueSource row = null;
            for(int i = 0; i < list.children.size; i++)
            {
               final ValueSource candidate = (ValueSource) list.getChild(i);
               if(candidate.board.key.equals(histLink.key))
               {
                  row = candidate;
                  break;
               }
            }
            // entry has run out for the current state
            final OpenState state = choiceView.state;
            // Expiry is judged per state. OPEN uses openUntil. OPENED uses runningUntil and
            // OPENED_FINISHED uses finishedUntil, and each counts only when that date is set. For
            // example, in OPENED with runningUntil null an entry never expires here.
            final boolean expired =
                  (state == OpenState.OPEN && history.openUntil.millis < now_)
               || (state == OpenState.OPENED && history.runningUntil != null && history.runningUntil.millis < now_)
               || (state == OpenState.OPENED_FINISHED && history.finishedUntil != null && history.finishedUntil.millis < now_);
            if(!expired)
            {
               // check new row
               if(row == null)
               {
                  // append new row
                  final MainMenu menu = (MainMenu) ((IconLinkResolver) choiceView.delegate).get(MainMenu.KEY);
                  // The new row wraps a menu resolved from the view's delegate. The menu gets an
                  // AgentInfo bound to the row, and the row gets one bound to this layout, before
                  // the row is appended unsorted.
                  row = new ValueSource(menu);
                  menu.gameState = new AgentInfo(row, 21);
                  row.gameState = new AgentInfo(this, 23);
                  list.addChild(row, false);
               }
               // refresh the view
               final OpenState rowState = choiceView.state;
               // The row records the state it was built for. The visibility pass below reads
               // row.mode, not the view's current state.
               row.mode = rowState;
               row.board = histLink;
               final MainMenu view = (MainMenu) row.target;
               view.board = histLink;
               // Clock settings exist only when the link has a play. Live time classes get the
               // clock icon and others the flag icon. Without settings the icon is cleared and
               // made INVISIBLE.
               final ClockSettings settings = histLink.play != null
                     ? histLink.play.setup.clock
                     : null;
               final ContentView rowIcon = view.gridModel;
               if(settings != null)
               {
                  if
                  (
                        TimeClass.of(settings.mode).isLive()
                  )
                  {
                     rowIcon.setCanvas(view.config.clockIcon);
                  }
                  else
                  {
                     rowIcon.setCanvas(view.config.flagIcon);
                  }
                  rowIcon.setVisibility(Visibility.VISIBLE);
               }
               else
               {
                  // no clock info - hide icon
                  rowIcon.setCanvas(null);
                  rowIcon.setVisibility(Visibility.INVISIBLE);
               }
               // The name is translated first and then escaped, so markup characters in it show as
               // plain text in the rich-text label.
               view.itemList.setRichText(
                  MarkupFormatter.escape(
                        GameBase.translate(history.name)));
               // An entry link means enrolled. A play without an entry shows the not-enrolled
               // label. With neither, both labels are gone.
               if(histLink.entry != null)
               {
                  view.enrolledLabel.setVisibility(Visibility.VISIBLE);
                  view.notEnrolledLabel.setVisibility(Visibility.INVISIBLE_GONE);
               }
               else if(histLink.play != null)
               {
                  view.enrolledLabel.setVisibility(Visibility.INVISIBLE_GONE);
                  view.notEnrolledLabel.setVisibility(Visibility.VISIBLE);
               }
               else
               {
                  view.enrolledLabel.setVisibility(Visibility.INVISIBLE_GONE);
                  view.notEnrolledLabel.setVisibility(Visibility.INVISIBLE_GONE);
               }
               // Any OpenState other than the three handled throws ArenaException.
               switch(rowState)
               {
               case OPEN:
                  view.summaryModel.setVisibility(Visibility.INVISIBLE_GONE);
                  view.enrollmentStatus.setVisibility(Visibility.VISIBLE);
                  break;
               case OPENED:
                  view.summaryModel.setVisibility(Visibility.VISIBLE);
                  view.summaryModel.setText(
                        GameBase.translate("running[i18n]: running")
                        + "...");
                  view.enrollmentStatus.setVisibility(Visibility.INVISIBLE_GONE);
                  break;
               case OPENED_FINISHED:
                  view.summaryModel.setVisibility(Visibility.VISIBLE);
                  view.summaryModel.setText(
                        GameBase.translate("finished[i18n]: finished"));
                  view.enrollmentStatus.setVisibility(Visibility.INVISIBLE_GONE);
                  break;
               default:
                  throw new ArenaException("Type not implemented: " + rowState, 0);
               }
               // A finished play switches the action button to the VIEW colour. All other cases,
               // including no play, use PLAY.
               if(histLink.play != null && histLink.play.finished)
               {
                  view.actionBar.setButtonColor(ButtonColor.VIEW);
               }
               else
               {
                  view.actionBar.setButtonColor(ButtonColor.PLAY);
               }
            }
            else if(row != null)
            {
               list.remove(row);
            }
         }
         // remove entries that ran out for the current state
         for(int i = 0; i < list.children.size; )
         {
            // This pass also reaches rows whose entries were skipped above as already seen, so
            // those expire too. The index advances only when nothing is removed, because a removal
            // shifts the next row into slot i.
            final ValueSource row = (ValueSource) list.getChild(i);
            final Milestone hist = row.board.milestone;
            final OpenState state = choiceView.state;
            if
            (
                  (state == OpenState.OPEN && hist.openUntil.millis < now_)
               || (state == OpenState.OPENED && hist.runningUntil != null && hist.runningUntil.millis < now_)
               || (state == OpenState.OPENED_FINISHED && hist.finishedUntil != null && hist.finishedUntil.millis < now_)
            )
            {
               list.remove(row);
            }
            else
            {
               i++;
            }
         }
         // sort entries
         list.setSorter(ChoiceView.ID2);
         // adjust visibility
         int toShow_ = choiceView.visibleCount;
         for(int i = 0; i < list.children.size; i++)
         {
            final ValueSource row = (ValueSource) list.getChild(i);
            // Per-mode hiding happens before counting. OPEN rows always count. OPENED rows are
            // hidden while openUntil has not passed or runningUntil is set. OPENED_FINISHED rows
            // are hidden when runningUntil is null or finishedUntil has passed. Rows hidden via
            // continue do not use up toShow_.
            switch(row.mode)
            {
            case OPEN:
               break;
            case OPENED:
               if(row.board.milestone.openUntil.millis >= DateTime.currentMillis()
                     || row.board.milestone.runningUntil != null)
               {
                  row.setVisibility(Visibility.INVISIBLE_GONE);
                  continue;
               }
               break;
            case OPENED_FINISHED:
               if(row.board.milestone.runningUntil == null
                     || (row.board.milestone.finishedUntil != null
                        && row.board.milestone.finishedUntil.millis < DateTime.currentMillis()))
               {
                  row.setVisibility(Visibility.INVISIBLE_GONE);
                  continue;
               }
               break;
            default:
               throw new ArenaException("Type not implemented: " + row.mode, 0);
            }
            // The remaining rows fill the visibleCount slots in sorted order. For example, with
            // visibleCount 2 and three eligible rows, the third is gone.
            if(toShow_ > 0)
            {
               row.setVisibility(Visibility.VISIBLE);
               toShow_--;
            }
            else
            {
               row.setVisibility(Visibility.INVISIBLE_GONE);
            }
         }
         // show the list if any row is visible, else the header
         if(toShow_ < choiceView.visibleCount)
         {
            // The same header/list swap as kind 0, done only on a change of which one is attached.
            if(choiceView.header.getParent() != null)
            {
               choiceView.layer.setSingleChild(list);
            }
         }
         else
         {
            if(choiceView.header.getParent() == null)
            {
               choiceView.layer.setSingleChild(choiceView.header);
            }
         }
         // remember the newest entry
         for(int k = 0; ; k++)
         {
            // historyStore is the last store read in the first loop, and its largest suid becomes
            // the skip mark for the next update.
            ReadGuard.check();
            if(k >= historyStore.order.size)
            {
               break;
            }
            ReadGuard.check();
            final MilestoneLink chartLink = (MilestoneLink) historyStore.getValue(k);
            if(choiceView.selectedItem == null
                  || chartLink.suid.isAfter(choiceView.selectedItem))
            {
               choiceView.selectedItem = chartLink.suid;
            }
         }
         break;
      }

      // Kind 5 refreshes the map download panels after the children update, on every frame.
      case 5:
         super.update(clock);
         ((MapDownloadScreen) this.target).refreshPanels();
         break;

      default:
         super.update(clock);
         break;
      }
   }

   @Override
   public void onStateChanged(final ButtonState state)
   {
      switch(this.kind)
      {
      // Kind 3 keeps the state in enabledState and forwards it to the chart's model instead of
      // calling the superclass handler.
      case 3:
         this.enabledState = state;
         ((ChartView)this.target).model.onStateChanged(state);
         break;

      default:
         super.onStateChanged(state);
      }
   }

   /**
    * Construct and size the view.
    * @param stats view instance
    * @param wh frame style
    * @param kind nature of the view
    */
   public ScheduleLayout(final ViewBase stats, final InsetWidgetHandler wh, final int kind)
   {
      // General constructor. The caller chooses kind, target is the given view, and all insets are
      // zero. DayPanel uses it with kind 0.
      this.kind = kind;
      this.target = stats;
      super(wh, null, 0, 0, 0, 0);
   }

   public ScheduleLayout(final ChartView data, final Button screen)
   {
      // Kind 3 builds on a button and forwards state changes to the chart.
      this.kind = 3;
      this.target = data;
      super(screen);
   }

   public ScheduleLayout(final MapDownloadScreen data, final InsetWidgetHandler screen)
   {
      // Kind 5 with insets of 3 on each side.
      this.kind = 5;
      this.target = data;
      super(screen, null, 3, 3, 3, 3);
   }

   public ScheduleLayout(final SwapHost data, final ClampedWidget screen)
   {
      // Kind 2 is the only one whose target is not the argument. After super, target becomes a
      // nine-slice frame cut from the host resource's labelO at fixed region bounds.
      this.kind = 2;
      super(screen, 14, 14, 20, 20);
      final MenuBuilder stats = (MenuBuilder) data.state.resource;
      // actual frame
      this.target=new NineSliceLayout(stats.labelO,
            0,56,57,78,
            0,92,93,118);
   }

   /**
    * Behaviour selector.
    */
   public final int kind;

   /**
    * Target object to act upon.
    */
   public final Object target;

   /**
    * How many items the chart's list has selected (kind 3); 0 while nothing is.
    */
   public int selectedCount;

   /**
    * @param data view whose status labels are updated on drawing
    * @param screen frame style
    */
   public ScheduleLayout(final GameRoundView data, final InsetWidgetHandler screen)
   {
      // Kind 4 with insets 4, 0, 0, 3, in the argument order the superclass takes.
      this.kind = 4;
      this.target = data;
      super(screen, null, 4, 0, 0, 3);
   }
}
