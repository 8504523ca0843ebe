/*
 * Shows either a placeholder or an info row for an account. The info row holds a profile binder,
 * the account's title and an edit button, laid over a horizontal gradient. `setBalloon` fills the
 * row and makes it visible, and `clearBalloon` empties it. Both switch between the two children of
 * a `StateUpdater`, which `getTarget` exposes as the panel's element. The binder and the edit
 * button each report to their own `AcceptRejectListener` bound to this panel.
 */
package app.profile2;

import app.account.Account;
import app.account.TeamDetails;
import app.advice.DefaultLabelFactory;
import app.callbacks.SettingsPanel;
import app.callbacks.StateUpdater;
import app.crash.Diagnostics;
import app.film.PictProxy;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.layout2.Orientation;
import app.model4.AlignedWidget;
import app.model4.FixedSizeView;
import app.model4.LinearLayout;
import app.skin.AbstractStyleParser;
import app.ui.state.Visibility;
import app.ui13.GameBase;
import app.ui3.ButtonColor;
import app.ui3.QuadPanel;
import app.ui8.TextItem;
import app.ui8.TextLabel;
import app.widget.LinkedWidget;
import icons.IconLinkResolver;
import icons.Icons;
import icons.ViewBase;
import security.keys.Permissions;
import widget.Element;

public final class BalloonPanel extends ViewBase {
   public static final ViewFactory PAD = new ViewFactory(4);
   /**
    * Last shown renderer and title, kept so `setBalloon` can tell whether anything changed.
    */
   public PictProxy ownerRef;
   public Account balloon;
   public String ownerName;
   public Permissions mode;
   public Dispatcher editor;
   public TeamDetails selection;
   public final TextLabel nameLabel;
   public final TextItem placeholderView;
   public final LinearLayout infoView;
   public final ProfileBinder shapeSelector;
   /**
    * Holds the placeholder and the info view as siblings; visibility decides which one shows.
    */
   public final StateUpdater content = new StateUpdater(this, 20, (byte) 0);
   public final SettingsPanel shapePicker;

   /**
    * Stores the account and permissions, rebinds the selector and swaps the placeholder for the
    * info view. A null account passes the change check when a different account was shown and
    * clears the name label.
    */
   public final void setBalloon(Account account, Permissions permissions) {
      // Skip the update when the same account with the same renderer and title is shown already.
      if (account != this.balloon || account != null && (this.ownerRef != account.renderer || this.ownerName != account.title)) {
         // Renderer and title are compared by reference. A title string equal in text but a
         // different object therefore still counts as a change.
         this.balloon = account;
         PictProxy renderer;
         if (account != null) {
            renderer = account.renderer;
         } else {
            renderer = null;
         }

         this.ownerRef = renderer;
         String title;
         if (account != null) {
            title = account.title;
         } else {
            title = null;
         }

         this.ownerName = title;
         this.mode = permissions;
         ProfileBinder binder = this.shapeSelector;
         // The second binding argument is always null here.
         binder.bind(account, null, permissions);
         this.nameLabel.setText(title);
         // Hides the placeholder even when the account is null, so a null account shows an empty
         // info row.
         this.placeholderView.setVisibility(Visibility.INVISIBLE_GONE);
         this.infoView.setVisibility(Visibility.VISIBLE);
      }

   }

   public BalloonPanel() {
      super(Icons.DEFAULT);
      IconLinkResolver resolver = Icons.DEFAULT;
      AbstractStyleParser style = (AbstractStyleParser)Diagnostics.currentGame;
      TextItem placeholder = new TextItem(Strings.createTextItemStyle(style, style));
      this.placeholderView = placeholder;
      // Placeholder is added before the info view; neither visibility is set here.
      this.content.addChild(placeholder, false);
      LinearLayout box = GameBase.verticalBox(2);
      this.infoView = box;
      this.content.addChild(box, false);
      ProfileBinder binder = new ProfileBinder((ClanScreen)resolver.getIcon(ClanScreen.CLAN_STYLE));
      this.shapeSelector = binder;
      AcceptRejectListener listener = new AcceptRejectListener(this);
      binder.listener = listener;
      AbstractStyleParser labelStyle = (AbstractStyleParser)Diagnostics.currentGame;
      DefaultLabelFactory labelFactory = labelStyle.createLabelFactory();
      this.nameLabel = new TextLabel(labelFactory);
      // The edit button gets a separate listener instance from the binder's, both bound to this
      // panel.
      this.shapePicker = new SettingsPanel((QuadPanel)resolver.getIcon(QuadPanel.TYPE_ID), ButtonColor.EDIT);
      this.shapePicker.callback = new AcceptRejectListener(this);
      Orientation orientation = Orientation.HORIZONTAL;
      TextLabel label = this.nameLabel;
      SettingsPanel picker = this.shapePicker;
      AlignedWidget binderCell = GameBase.alignLeft(this.shapeSelector);
      FixedSizeView gap = GameBase.verticalSpacer(5);
      AlignedWidget labelCell = GameBase.alignLeft(label);
      FixedSizeView filler = GameBase.emptySpacer();
      AlignedWidget pickerCell = GameBase.alignRight(picker);
      // Five cells: the binder, a spacer, the title, a filler, and the edit button aligned right.
      GameSettingsMenu row = new GameSettingsMenu("...-.", new Element[]{binderCell, gap, labelCell, filler, pickerCell}, 0);
      LinkedWidget background = GameBase.gradient(orientation, 419430399, 16777215, row);
      LinearLayout info = this.infoView;
      info.addChild(background, false);
      FixedSizeView bottomGap = GameBase.spacing(2);
      info.addChild(bottomGap, false);
   }

   @Override
   public final Element getTarget() {
      return this.content;
   }

   /**
    * Resets the account, permissions, binding and label, but leaves `ownerRef` and `ownerName` as
    * they were. After this, `setBalloon` with a null account is skipped, because both the account
    * and the field are null.
    */
   public final void clearBalloon() {
      this.balloon = null;
      this.mode = null;
      this.shapeSelector.bind(null, null, (Permissions) null);
      this.nameLabel.setText(null);
      // Without a selection the panel keeps whichever child was visible, now with emptied
      // contents.
      if (this.selection != null) {
         this.placeholderView.setVisibility(Visibility.VISIBLE);
         this.infoView.setVisibility(Visibility.INVISIBLE_GONE);
      }

   }
}
