/*
 * Binds model objects into a wrapped screen or panel: each bind method stores its argument in
 * boundData, casts the forwarded target to the screen type it expects, and writes the argument's
 * values into that screen's labels and views, or clears them when the argument is null. The mode
 * field is fixed by whichever constructor was used, and only mode 12 changes activation, where the
 * tutorial controller in boundData is attached to or detached from the TaskRunner in owner. Most
 * screen-specific constructors install a listener built on this binder, and the mode 13 and mode
 * 10 ones load their data at once. The casts are unchecked, so each bind method must only be
 * called when the target is of its type.
 */
package app.task;

import app.model4.SizeProvider;
import app.account.ClanDetails;
import app.account.UserId;
import app.achievements.AchievementData;
import app.achievements.RewardType;
import app.admin.KeyListScreen;
import app.avatar.AvatarAssembly;
import app.avatar.Breed;
import app.avatar.BreedStyleKey;
import app.avatar.Feature;
import app.avatar2.ActionHandler;
import app.avatar2.MainPage;
import app.avatar2.MakerEditorPanel;
import app.avatar2.ScreenState;
import app.avatar2.SelectionScreen;
import app.awards.AwardEditScreen;
import app.awards.AwardsListScreen;
import app.callback4.ResultCallback;
import callbacks.CallbackDispatcher;
import app.calendar.EventDetailsPanel;
import app.calendar.TemplateForm;
import app.calendar.WareEditorScreen;
import app.client.MapStore;
import app.codec3.Objective;
import app.codec3.Quest;
import app.codec3.ZoneEntry;
import app.collect.ObjectHashSet;
import app.collect.ObjectList;
import app.daemon.ComponentProvider;
import app.film.PictProxy;
import app.layout2.CardinalDirection;
import app.ids.IdTable;
import app.ids.Suid;
import app.ids.Value;
import app.cache.locale.LocaleSession;
import app.mark.MarkOperation;
import app.model4.ContentView;
import app.model4.TimedTransitionView;
import app.model4.WidgetGroup;
import app.modpack.PackLocator;
import app.network.NetworkManager;
import packs.PackEntry;
import app.ranking2.RankedPlayer;
import app.release.SoftwareInfo;
import app.rota.ManagerDelegate;
import app.screen.DashboardScreen;
import app.screens.BaseScreen;
import app.screens.PlayerListScreen;
import app.tutorial.TutorialCanvas;
import app.tutorial.TutorialController;
import app.ui.state.Visibility;
import app.ui12.Summary;
import app.ui13.GameBase;
import app.ui8.Button;
import app.ui8.PushButton;
import app.ui8.TextLabel;
import app.util.ArrayUtils;
import icons.ForwardingView;
import icons.Icons;
import icons.ViewBase;
import scheduling.SlotId;
import scheduling.TaskEntry;
import scheduling.TaskRunner;
import text.markup.MarkupFormatter;
import text.markup.StringUtils;
import ui.widget.ViewGroup;
import ui.widget.Widget;
import widget.Element;

public final class ViewBinder extends ForwardingView {
   /**
    * Whatever was bound last; its type depends on the constructor and bind method, e.g. an
    * ObjectList in mode 3, an ObjectHashSet in mode 4, a TutorialController in mode 12, a
    * SoftwareInfo in mode 13, a UserId in mode 10, or the model object a bind method was last
    * given.
    */
   public Object boundData;
   /**
    * Fixed by the constructor; only setActiveRecursive reads it, and only mode 12 gets its own
    * behaviour there.
    */
   public final int mode;
   /**
    * Set here only by the mode 12 constructor, which stores the TaskRunner that setActiveRecursive
    * registers with, and by the mode 10 constructor, which stores the relay manager used to
    * schedule the load.
    */
   public Object owner;
   /** The width limits that the bound view is laid out in, where a screen sets them (mode 5). */
   public SizeProvider sizeProvider;
   /** The controller that is active in the bound view, where a screen keeps one (the avatar shop's frame). */
   public Object controller;

   /**
    * In mode 12 the superclass pass runs first, then the tutorial controller is attached to or
    * detached from the runner; every other mode only forwards to the superclass.
    */
   @Override
   public void setActiveRecursive(boolean active) {
      switch(this.mode) {
         case 12: {
            super.setActiveRecursive(active);
            TutorialController controller = (TutorialController)this.boundData;
            TaskRunner runner = (TaskRunner)this.owner;
            if (active) {
               // When the runner has no table nothing is registered, so activation has no effect
               // on the controller.
               if (runner.table != null) {
                  runner.callbacks.add(controller);
                  // If the runner's current group already holds an entry for the controller's
                  // model and key, that entry is applied at once rather than waiting for the next
                  // change.
                  if (runner.table.getGroup(runner.index).contains(controller.model, controller.key)) {
                     controller.apply((TaskEntry)runner.table.getGroup(runner.index).slots.order.get(controller.key));
                  }
               }
            } else if (runner.table != null) {
               // Deactivation mirrors activation: the controller leaves the callback list and,
               // when its key is present in the current group, is reset.
               runner.callbacks.removeValue(controller, false);
               if (runner.table.getGroup(runner.index).contains(controller.model, controller.key)) {
                  controller.reset();
               }
            }
            return;
         }
         default:
            super.setActiveRecursive(active);
            return;
      }
   }

   public void bindSelection(AvatarAssembly assembly) {
      // Compared by reference: binding the same assembly again skips setMaker, so the panel is
      // only updated on a real change.
      if (assembly != (AvatarAssembly)this.boundData) {
         this.boundData = assembly;
         ((MakerEditorPanel)this.target).setMaker(assembly);
      }
   }

   public void bindState(LocaleSession session) {
      this.boundData = session;
      KeyListScreen screen = (KeyListScreen)this.target;
      // boundData is always replaced, but the screen is only reset when the session differs by
      // reference from its selectedKey; then the key handler, key list and list view are cleared
      // before the bars are switched.
      if (session != screen.selectedKey) {
         screen.selectedKey = session;
         screen.keyHandler = null;
         screen.keyList.clear();
         screen.listView.reset();
         ViewGroup header = screen.header;
         ViewGroup topBar = screen.topBar;
         // A session shows the top bar and hides the header, and null does the reverse, so exactly
         // one of the two is visible.
         if (session != null) {
            topBar.setVisibility(Visibility.VISIBLE);
            header.setVisibility(Visibility.INVISIBLE_GONE);
            return;
         }
         topBar.setVisibility(Visibility.INVISIBLE_GONE);
         header.setVisibility(Visibility.VISIBLE);
      }
   }

   /**
    * feature must be non-null, since every line reads it; count only affects the colour label.
    */
   public void bindRecord(Feature feature, long count) {
      this.boundData = feature;
      MainPage page = (MainPage)this.target;
      TextLabel colorLabel = page.colorLabel;
      TextLabel kindLabel = page.kindLabel;
      Widget freeLabel = page.freeLabel;
      TextLabel secondLabel = page.secondLabel;
      TextLabel firstLabel = page.firstLabel;
      ContentView content = page.content;
      Summary adapter = page.adapter;
      String title = GameBase.translate(feature.artName);
      content.setCanvas(feature.pict);
      // Names not marked as translated are passed through parseUnderline before they are shown.
      firstLabel.setText(!feature.translated ? MarkupFormatter.parseUnderline(title) : title);
      secondLabel.setText(MarkupFormatter.replaceTokens(feature.buildSnapshot().describe()));
      adapter.applyValue(feature.revision);
      // The adapter and the free label get opposite visibility, so a ready feature shows the free
      // label and an unready one shows the adapter with its revision.
      adapter.setVisibility(feature.isReady() ? Visibility.INVISIBLE_GONE : Visibility.VISIBLE);
      freeLabel.setVisibility(feature.isReady() ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
      kindLabel.setText(GameBase.translate(IdTable.names.lookup(feature.part)));
      // A positive count shows as a multiplier, e.g. 3 gives "3×", while zero or a negative count
      // gives "∅".
      colorLabel.setText(count > 0L ? count + "\u00d7" : "\u2205");
   }

   public void bindTeam(Quest quest, ZoneEntry zone, RankedPlayer player) {
      this.boundData = quest;
      WareEditorScreen editor = (WareEditorScreen)this.target;
      TextLabel extraField = editor.extraField;
      TextLabel ownerField = editor.ownerField;
      TextLabel wareField = editor.wareField;
      TextLabel roomField = editor.roomField;
      TextLabel modeField = editor.modeField;
      TextLabel nameField = editor.nameField;
      ContentView listModel = editor.listModel;
      // A null quest clears every field and the list model's content; a non-null quest also needs
      // a non-null zone, because its details are read without a check.
      if (quest != null) {
         PackLocator locator = zone.details.locator;
         // The preview comes from the cached pack for the zone's locator, and if that is not
         // cached, a ScreenTask for the editor is passed to the network monitor's request while
         // the preview keeps what it showed.
         PackEntry entry = ((MapStore)editor.content.cacheProvider).findBundle(locator);
         if (entry != null) {
            listModel.setCanvas(entry.pack.settings.bounds);
         } else {
            ((NetworkManager)editor.content.contextProvider).monitor.request(new ScreenTask(editor, 24), locator);
         }

         String title = GameBase.translate(quest.title);
         nameField.setText(!quest.enabled ? MarkupFormatter.parseUnderline(title) : title);
         // Player count plus the team count when present, e.g. 8 players and 2 teams give "8 (2
         // Teams)", and no team count gives "8".
         modeField.setText(new StringBuilder().append(String.valueOf(zone.details.playerCount))
               .append(zone.details.teamCount != null ? " (" + zone.details.teamCount.longValue() + " Teams)" : "").toString());
         roomField.setText(GameBase.translate(zone.name));
         // Without a player, the translated unavailable text is shown underlined in place of a
         // label.
         wareField.setText(player != null ? GameBase.translate(player.label) : MarkupFormatter.parseUnderline(GameBase.translate("unavailable[i18n]: unavailable")));
         ownerField.setText(zone.details.timing.describe(true));
         // A revision of 5 yields "{LINE}used{/LINE}: 5x" before replaceTokens processes the
         // markers.
         extraField.setText(MarkupFormatter.replaceTokens("{LINE}used{/LINE}: " + quest.revision + "x"));
         return;
      }

      listModel.setContent(null);
      nameField.setText(null);
      modeField.setText(null);
      roomField.setText(null);
      wareField.setText(null);
      ownerField.setText(null);
      extraField.setText(null);
   }

   /**
    * Same shape as bindTeam but for an objective: non-null fills ten views and needs a non-null
    * zone, null clears all ten, and the icon comes straight from the objective rather than from a
    * pack cache.
    */
   public void bindEntry(Objective objective, ZoneEntry zone, RankedPlayer player) {
      this.boundData = objective;
      EventDetailsPanel panel = (EventDetailsPanel)this.target;
      TextLabel formValue = panel.formDetail;
      TextLabel actionValue = panel.roomDetail;
      TextLabel wareModeValue = panel.wareModeDetail;
      TextLabel wareValue = panel.wareModeLabel;
      TextLabel wareSubtitle = panel.roomLabel;
      TextLabel roomField = panel.formLabel;
      TextLabel modeField = panel.wareLabel;
      TextLabel roomModeText = panel.dateLabel;
      TextLabel wareText = panel.titleLabel;
      ContentView contentBounds = panel.icon;
      if (objective != null) {
         contentBounds.setCanvas(objective.icon);
         String title = GameBase.translate(objective.name);
         wareText.setText(!objective.translated ? MarkupFormatter.parseUnderline(title) : title);
         StringBuilder builder = new StringBuilder().append(String.valueOf(zone.details.playerCount));
         Long teamCount = zone.details.teamCount;
         String empty = "";
         String teams;
         if (teamCount != null) {
            teams = " (" + zone.details.teamCount.longValue() + " Teams)";
         } else {
            teams = "";
         }

         roomModeText.setText(builder.append(teams).toString());
         modeField.setText(GameBase.translate(zone.name));
         // The cycle mode's text, with the count appended in parentheses only when the mode's
         // showsCount is true, e.g. a count of 4 adds " (4)".
         roomField.setText(new StringBuilder().append(objective.cycle.mode().toString())
               .append(objective.cycle.mode().showsCount() ? " (" + objective.cycle.count + ")" : empty).toString());
         wareSubtitle.setText(player != null ? GameBase.translate(player.label) : MarkupFormatter.parseUnderline(GameBase.translate("unavailable[i18n]: unavailable")));
         wareValue.setText(zone.details.timing.describe(true));
         wareModeValue.setText(MarkupFormatter.replaceTokens("{LINE}Kind{/LINE}: " + GameBase.translate(Objective.kinds.labelOf(objective.kind))));
         // An iteration limit of Long.MAX_VALUE leaves this label empty; otherwise it shows "done"
         // once iterations reach the limit, or the remainder, e.g. limit 10 with 3 iterations
         // gives "7 more".
         actionValue.setText(objective.iterationLimit == Long.MAX_VALUE ? null
               : MarkupFormatter.replaceTokens(new StringBuilder("{LINE}Iter{/LINE}: ")
               .append(objective.iterations >= objective.iterationLimit ? "done" : objective.iterationLimit - objective.iterations + " more").toString()));
         formValue.setText(objective.status.toString());
         return;
      }

      contentBounds.setCanvas(null);
      wareText.setText(null);
      roomModeText.setText(null);
      modeField.setText(null);
      roomField.setText(null);
      wareSubtitle.setText(null);
      wareValue.setText(null);
      wareModeValue.setText(null);
      actionValue.setText(null);
      formValue.setText(null);
   }

   /**
    * Fills the template form from a zone or clears it on null; the preview uses the same
    * cache-or-request path as bindTeam, with the form as the ScreenTask target.
    */
   public void bindVersion(ZoneEntry zone) {
      this.boundData = zone;
      TemplateForm form = (TemplateForm)this.target;
      TextLabel timeField = form.timeField;
      TextLabel turnField = form.turnField;
      TextLabel heightField = form.heightField;
      TextLabel widthField = form.widthField;
      TextLabel sizeField = form.sizeField;
      TextLabel nameField = form.nameField;
      ContentView preview = form.preview;
      if (zone != null) {
         PackLocator locator = zone.details.locator;
         PackEntry entry = ((MapStore)form.board.cacheProvider).findBundle(locator);
         if (entry != null) {
            preview.setCanvas(entry.pack.settings.bounds);
         } else {
            ((NetworkManager)form.board.contextProvider).monitor.request(new ScreenTask(form, 25), locator);
         }

         nameField.setText(GameBase.translate(zone.name));
         sizeField.setText(new StringBuilder().append(String.valueOf(zone.details.playerCount))
               .append(zone.details.teamCount != null ? " (" + zone.details.teamCount.longValue() + " Teams)" : "").toString());
         widthField.setText(GameBase.translate(zone.details.description));
         heightField.setText("Version: " + zone.details.version.format());
         turnField.setText(zone.details.timing.describe(true));
         timeField.setText(zone.details.timing.describeTurnLimit());
         return;
      }

      preview.setCanvas(null);
      nameField.setText(null);
      sizeField.setText(null);
      widthField.setText(null);
      heightField.setText(null);
      turnField.setText(null);
      timeField.setText(null);
   }

   public void bindKind(AchievementData achievement) {
      this.boundData = achievement;
      AwardEditScreen screen = (AwardEditScreen)this.target;
      TextLabel gainValue = screen.gainValueLabel;
      TextLabel gainLabel = screen.gainLabel;
      TextLabel valueLabel = screen.valueLabel;
      TextLabel awardLabel = screen.nameLabel;
      ContentView scrollState = screen.iconView;
      // A null achievement clears the icon and all four labels.
      if (achievement != null) {
         scrollState.setCanvas(achievement.icon);
         awardLabel.setText(GameBase.translate(achievement.title));
         Value award = achievement.award;
         // The award's value must be a Suid; its type's numeric value indexes RewardType.ALL, so
         // it has to fall inside that array, and the name is shown upper-cased.
         valueLabel.setText(StringUtils.toUpperString(RewardType.ALL[((Suid)award.value).getType().value].toString()));
         gainLabel.setText(String.valueOf(achievement.time));
         gainValue.setText("Kind: " + GameBase.translate(IdTable.names.lookup(achievement.key)));
         return;
      }

      scrollState.setCanvas(null);
      awardLabel.setText(null);
      valueLabel.setText(null);
      gainLabel.setText(null);
      gainValue.setText(null);
   }

   public void bindColorFilter(ClanDetails clan) {
      this.boundData = clan;
      ItemHolder holder = (ItemHolder)this.target;
      TextLabel dateView = holder.dateView;
      TextLabel detailView = holder.detailView;
      TextLabel nameView = holder.nameView;
      TextLabel statusView = holder.statusView;
      // tag and name fall back to "*" when null; lastUpdated must be non-null, while a null
      // lastSeen shows the translated n/a text.
      if (clan != null) {
         boolean verified = clan.verified;
         String tag = clan.tag;
         nameView.setText(tag == null ? "*" : tag);
         // -2130706433 is 0x80FFFFFF: half-transparent white for unverified entries
         int dimmed = -2130706433;
         // All three alpha boxes get -1, every bit set, when verified, and the dimmed value
         // otherwise.
         holder.subtitleView.alpha = verified ? -1 : -2130706433;
         String name = clan.name;
         detailView.setText(name != null ? name : "*");
         holder.countView.alpha = verified ? -1 : -2130706433;
         dateView.setText(clan.lastUpdated.format("{MMM} {D}, {YYYY}"));
         if (clan.lastSeen != null) {
            statusView.setText(clan.lastSeen.format("{MMM} {D}, {YYYY}"));
         } else {
            statusView.setText(GameBase.translate("na[i18n]: n/a"));
         }

         holder.titleView.alpha = verified ? -1 : dimmed;
         return;
      }

      // On null the labels are cleared and the status reads n/a, but the three alpha values keep
      // their last setting.
      nameView.setText(null);
      detailView.setText(null);
      dateView.setText(null);
      statusView.setText(GameBase.translate("na[i18n]: n/a"));
   }

   /**
    * Stores the style key as the screen's selection, then shows or hides each child of the root
    * panel, reading the child count again on every pass.
    */
   public void updateChildrenVisibility(BreedStyleKey styleKey) {
      SelectionScreen screen = (SelectionScreen)this.target;
      screen.selection = styleKey;
      int index = 0;

      while(true) {
         WidgetGroup rootPanel = screen.rootPanel;
         if (index >= rootPanel.children.size) {
            return;
         }

         ScreenState child = (ScreenState)rootPanel.getChild(index);
         Visibility visibility;
         // A child is visible when there is no key, when its snapshot equals the key, or when it
         // shares the key's breed (null-safe) and is not flagged; e.g. a different snapshot of the
         // same breed stays visible, while another breed, or a flagged child without an exact
         // match, is hidden.
         if (styleKey == null) {
            visibility = Visibility.VISIBLE;
         } else if (!styleKey.equals(child.state.buildSnapshot())) {
            Breed breed = child.state.breed;
            if (!ArrayUtils.equalsNullSafe(styleKey.breed, breed) || child.state.flagged) {
               visibility = Visibility.INVISIBLE_GONE;
            } else {
               visibility = Visibility.VISIBLE;
            }
         } else {
            visibility = Visibility.VISIBLE;
         }

         child.setVisibility(visibility);
         ++index;
      }
   }

   /**
    * Generic form: the caller picks the mode, and boundData and owner start null.
    */
   public ViewBinder(ViewBase view, int mode) {
      super(view);
      this.mode = mode;
   }

   /**
    * Mode 3: a new ObjectList becomes boundData, and a GuideTask built on this binder is installed
    * as the screen's listener.
    */
   public ViewBinder(SelectionScreen screen) {
      super(screen);
      this.mode = 3;
      this.boundData = new ObjectList(64, true);
      screen.listener = new GuideTask(this, 29);
   }

   /**
    * Mode 4: boundData starts as an empty ObjectHashSet, and the screen must really be a
    * PlayerListScreen, because the item listener is set through a cast.
    */
   public ViewBinder(BaseScreen screen) {
      super(screen);
      this.mode = 4;
      this.boundData = new ObjectHashSet(64);
      ActionHandler handler = new ActionHandler(this, 11);
      ((PlayerListScreen)screen).itemListener = handler;
   }

   /**
    * Mode 12: the chart gets target as its only child, with forward off and transitionStart at
    * Long.MAX_VALUE, and the runner is kept in owner so that setActiveRecursive can register the
    * controller built here.
    */
   public ViewBinder(TutorialCanvas canvas, TaskRunner runner, SlotId slot, Comparable key, Element target, CardinalDirection direction, int first, int second, CallbackDispatcher dispatcher) {
      super(canvas);
      this.mode = 12;
      TimedTransitionView chart = canvas.chart;
      chart.setSingleChild(target);
      chart.forward = false;
      chart.transitionStart = Long.MAX_VALUE;
      this.owner = runner;
      this.boundData = new TutorialController(this, slot, key, direction, first, second, dispatcher);
   }

   /**
    * Mode 13: builds its own DashboardScreen from the default factory and fills it at once; a null
    * info clears the texts, removes the icon and popup and applies a fixed fallback colour theme.
    */
   public ViewBinder(SoftwareInfo info) {
      super((DashboardScreen)Icons.DEFAULT.create(DashboardScreen.FACTORY));
      this.mode = 13;
      DashboardScreen screen = (DashboardScreen)this.target;
      screen.listener = new ManagerDelegate(this, 25);
      this.boundData = info;
      TextLabel statusView = screen.statusView;
      PushButton inputField = screen.inputField;
      Button mainView = screen.mainView;
      if (info != null) {
         PictProxy options = info.options;
         mainView.setIconForAll(options);
         mainView.setPopup(options);
         screen.applyColorTheme(info.flags);
         inputField.setText(GameBase.translate(info.apiName));
         statusView.setText(GameBase.translate(info.company));
      } else {
         mainView.setIconForAll(null);
         mainView.setPopup(null);
         screen.applyColorTheme(-65536);
         inputField.setText(null);
         statusView.setText(null);
      }
   }

   /**
    * Mode 1: boundData starts null, so the first bindSelection with a non-null assembly always
    * reaches setMaker.
    */
   public ViewBinder(MakerEditorPanel panel) {
      super(panel);
      this.mode = 1;
      panel.changeListener = new GuideTask(this, 15);
   }

   public ViewBinder(AwardsListScreen screen, ComponentProvider provider, UserId user) {
      super(screen);
      this.mode = 10;
      // Mode 10: the relay manager from the provider's NetworkManager context is kept in owner.
      MarkOperation marks = ((NetworkManager)provider.contextProvider).relayManager;
      this.owner = marks;
      // boundData is still null here, so any non-null user starts a load: the screen is marked as
      // loading and a ResultCallback on this binder is scheduled for that user, while a null user
      // schedules nothing.
      if (user != (UserId)this.boundData) {
         this.boundData = user;
         screen.setLoading(true);
         ResultCallback callback = new ResultCallback(this, 5);
         marks.output.schedule(callback, Long.MAX_VALUE, user, false);
      }
   }
}
