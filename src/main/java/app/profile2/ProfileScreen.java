/*
 * Builds a read-only profile page for one account. A left column stacks ten tooltip rows, each
 * pairing an icon box from a SlotGrid slot with a label or a link button. A right-top block holds
 * a disabled ProfileBinder and a description label. The name and username rows also carry five
 * shared copy actions, which read the labels and the user field when they run, not at build time.
 * The constructor only builds widgets and leaves every field's text unset. The rows must exist
 * before the stack that lists them, and content is assigned last and is what getTarget returns.
 */
package app.profile2;

import app.account.Account;
import app.daemon.ComponentProvider;
import app.advice.KnobNode;
import app.advice.LabelStyle;
import app.crash.Diagnostics;
import app.effects.Box;
import app.font.ScaledFont;
import app.dialogs.ButtonListener;
import app.gui.bars.TitleBar;
import app.gui.column.Strings;
import app.model4.AlignedWidget;
import app.model4.ContentView;
import app.model4.FixedSizeView;
import app.model4.OverlayLayout;
import app.gameui.GameSettingsMenu;
import app.skin.AbstractStyleParser;
import app.ui.state.ButtonState;
import app.ui10.SlotGrid;
import app.ui13.GameBase;
import app.ui3.ButtonGroupLayout;
import app.ui8.DelayedHoverPane;
import app.ui8.PushButton;
import app.ui8.TextLabel;
import app.ui8.TypedLabel;
import com.android.billingclient.api.d;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class ProfileScreen extends ViewBase {

  /**
   * Set to ButtonState.DISABLED in the constructor and shifted by offset into the right-top block.
   */
  public final ProfileBinder profileView;

  /**
   * Its text is what Copy Display Name puts on the clipboard.
   */
  public final TextLabel nameField;

  /**
   * Drawn through colorLabel with a fixed colour rather than labelledElement. Its text is what
   * Copy Username copies.
   */
  public final TextLabel usernameField;

  public final TextLabel statusField;

  public final TextLabel flagsField;

  /**
   * A TypedLabel built on a KnobNode, centred in the right-top block inside the same colour
   * wrapper used for the username.
   */
  public final TypedLabel descriptionStyle;

  public final TextLabel lastLoginField;

  /**
   * Each DelayedHoverPane field is a finished row, with its translated tooltip, that is placed
   * directly into the left stack.
   */
  public final DelayedHoverPane lastLoginRow;

  public final TextLabel countryField;

  public final DelayedHoverPane countryRow;

  /**
   * Has no row of its own: it sits under inceptionField in the inception row, uses a larger font,
   * and is what Copy ID# copies.
   */
  public final TextLabel titleField;

  public final TextLabel inceptionField;

  public final DelayedHoverPane inceptionRow;

  public final TextLabel quoteField;

  public final DelayedHoverPane quoteRow;

  /**
   * The website and email entries are PushButtons built from createTextLabel, wrapped and
   * left-aligned, unlike the plain text rows.
   */
  public final PushButton websiteLink;

  public final DelayedHoverPane websiteRow;

  public final DelayedHoverPane emailRow;

  public final PushButton emailLink;

  /**
   * The overlay of the left column and the right-top block; assigned last because it needs both.
   */
  public final OverlayLayout content;

  /**
   * Not set in the constructor. The two Copy Link actions read it when they fire, so it must hold
   * the shown account by then.
   */
  public Account user;

  /** The session the profile page was opened for (see PageFactory.openProfile). */
  public ComponentProvider source;

  /** Told of the page's button presses (see PageFactory.openProfile). */
  public ButtonListener listener;

  /** The screen's head: the viewer's session, as the user menu sets it on opening. */
  public final ProfileHeader header = new ProfileHeader();

  /** The page's title band; PageFactory.openProfile titles it by the account's type. */
  public final TitleBar titleBar = Strings.titleBar((AbstractStyleParser) Diagnostics.currentGame, (AbstractStyleParser) Diagnostics.currentGame);

  /**
   * The 4-unit spacer between the inception date and the title, kept as a field, unlike the other
   * spacers, which are made inline.
   */
  public final FixedSizeView spacer;

  @Override
  public final Element getTarget() {
    return this.content;
  }

  /**
   * resolver must supply the ClanScreen style icon. slots supplies slot0 to slot9, one icon per
   * row in stack order; slots 2 to 9 are cast to Box, while slots 0 and 1 are passed as they are.
   */
  public ProfileScreen(IconLinkResolver resolver, SlotGrid slots) {
    super(resolver);
    this.profileView = new ProfileBinder((ClanScreen) resolver.getIcon( ClanScreen.CLAN_STYLE ) );
    this.profileView.setEnabledState( ButtonState.DISABLED );

    this.nameField = new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelStyle());
    this.usernameField = new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelStyle());

    this.statusField = new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelStyle());
    this.flagsField = new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelStyle());
    final KnobNode knobNode = ((AbstractStyleParser) Diagnostics.currentGame).createKnobNode();
    this.descriptionStyle = new TypedLabel(knobNode);


    this.lastLoginField = new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelStyle());

    {
      final GameSettingsMenu layout =
          new GameSettingsMenu("..-", new Element[] {new ContentView((Box) slots.slot4),
              GameBase.verticalSpacer(4),
              Strings.labelledElement(this.lastLoginField, this.lastLoginField)}, 0);


      final DelayedHoverPane target =
          new DelayedHoverPane(
              Strings.tooltipFor(
                  (AbstractStyleParser) Diagnostics.currentGame,
                  (AbstractStyleParser) Diagnostics.currentGame),
              layout,
              GameBase.translate(
                  "ProfileLastLoginETC[i18n]: The time of the last time online."));
      this.lastLoginRow = target;
    }
    {
      this.countryField = new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelStyle());
      final GameSettingsMenu layout =
          new GameSettingsMenu("..-", new Element[] {new ContentView((Box) slots.slot5),
              GameBase.verticalSpacer(4),
              Strings.labelledElement(this.countryField, this.countryField)}, 0);

      final DelayedHoverPane target =
          new DelayedHoverPane(Strings.tooltipFor(
              (AbstractStyleParser) Diagnostics.currentGame,
              (AbstractStyleParser) Diagnostics.currentGame),
              layout,
              GameBase.translate(
                  "ProfileCountryETC[i18n]: The country selected by the user."));


      this.countryRow = target;
    }
    {
      {
        this.titleField = new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelStyle());
        // the title label uses a larger font than the other labels
        ((app.style.LabelStyle) this.titleField.owner).textFont =
            ScaledFont.ofWidth(((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal(), 22.0f);
      }
      {
        this.inceptionField = new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelStyle());
        this.spacer = GameBase.verticalSpacer(4);
        this.inceptionRow =
            new DelayedHoverPane(Strings.tooltipFor(
                (AbstractStyleParser) Diagnostics.currentGame,
                (AbstractStyleParser) Diagnostics.currentGame),
                new GameSettingsMenu(".....", new Element[] {
                    new ContentView((Box) slots.slot6),
                    GameBase.verticalSpacer(4),
                    GameBase.leftMiddle(this.inceptionField), this.spacer,
                    GameBase.leftMiddle(GameBase.offset(this.titleField, 0, 0, -10, -10))}, 0),
                GameBase.translate(
                    "ProfileInceptionETC[i18n]: The inception date selected by the user."));
      }
    }
    {
      this.quoteField = new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelStyle());
      this.quoteRow =
          new DelayedHoverPane(Strings.tooltipFor(
              (AbstractStyleParser) Diagnostics.currentGame,
              (AbstractStyleParser) Diagnostics.currentGame),
              new GameSettingsMenu("..-", new Element[] {
                  new ContentView((Box) slots.slot7),
                  GameBase.verticalSpacer(4),
                  Strings.labelledElement(this.quoteField, this.quoteField)}, 0),
              GameBase.translate(
                  "ProfileQuoteETC[i18n]: The public quote written by the user."));
    }
    {
      this.websiteLink = new PushButton(((AbstractStyleParser) Diagnostics.currentGame).createTextLabel());
      final GameSettingsMenu layout =
          new GameSettingsMenu("..-", new Element[] {new ContentView((Box) slots.slot8),
              GameBase.verticalSpacer(4), GameBase.leftMiddle(GameBase.wrapped(this.websiteLink))}, 0);

      final DelayedHoverPane target =
          new DelayedHoverPane(Strings.tooltipFor(
              (AbstractStyleParser) Diagnostics.currentGame,
              (AbstractStyleParser) Diagnostics.currentGame),
              layout,
              GameBase.translate("ProfileWebsiteETC[i18n]: The user's website."));

      this.websiteRow = target;
    }
    {
      this.emailLink = new PushButton(((AbstractStyleParser) Diagnostics.currentGame).createTextLabel());

      final GameSettingsMenu layout =
          new GameSettingsMenu("..-", new Element[] {new ContentView((Box) slots.slot9),
              GameBase.verticalSpacer(4), GameBase.leftMiddle(GameBase.wrapped(this.emailLink))}, 0);

      final DelayedHoverPane target = new DelayedHoverPane(Strings.tooltipFor(
          (AbstractStyleParser) Diagnostics.currentGame,
          (AbstractStyleParser) Diagnostics.currentGame), layout,
          GameBase.translate("ModeratorEmailETC[i18n]: The moderator's email address."));

      this.emailRow = target;
    }


    // Each lambda reads its label when it runs, so it copies whatever text the label holds at that
    // moment.
    final d copyUsername =
        new d("CopyUsername[i18n]: Copy Username", () -> {
          Diagnostics.currentGame.copyTextLink(ProfileScreen.this.usernameField.getText());
        });

    final d copyName =
        new d("CopyDisplayName[i18n]: Copy Display Name", () -> {
          Diagnostics.currentGame.copyTextLink(ProfileScreen.this.nameField.getText());
        });

    final d copyID =
        new d("CopyIDNUM[i18n]: Copy ID#", () -> {
          Diagnostics.currentGame.copyTextLink(ProfileScreen.this.titleField.getText());
        });

    final d copyLink =
        new d("CopyLink[i18n]: Copy Link", () -> {
          // Differs from copyLinkAsText only in the boolean passed to Account.copyTextLink; both
          // read the user field at click time.
          Diagnostics.currentGame.copyTextLink(ProfileScreen.this.user.copyTextLink(
              true));
        });

    final d copyLinkAsText =
        new d("CopyLinkRawForm[i18n]: Copy Link (Raw Form)", () -> {
          Diagnostics.currentGame.copyTextLink(ProfileScreen.this.user.copyTextLink(
              false));
        });

    // The same array instance goes to both the display-name and username groups, so both offer the
    // same five entries in this order.
    final d[] actions = {copyUsername, copyName, copyID, copyLink, copyLinkAsText};



    // The display-name row; slot0 is passed straight to ContentView, without the Box cast the
    // later rows use.
    final GameSettingsMenu menuBox1 = new GameSettingsMenu("..-", new Element[] {new ContentView(slots.slot0),
        GameBase.verticalSpacer(4), Strings.labelledElement(this.nameField, this.nameField)}, 0);

    final ButtonGroupLayout menu1 =
        new ButtonGroupLayout( new DelayedHoverPane(Strings.tooltipFor(
            (AbstractStyleParser) Diagnostics.currentGame,
            (AbstractStyleParser) Diagnostics.currentGame), menuBox1,
            GameBase.translate("ProfileNameDisplayETC[i18n]: The user's display name.")), actions);




    final GameSettingsMenu menuBox2 =
        new GameSettingsMenu("..-", new Element[] {new ContentView(slots.slot1), GameBase.verticalSpacer(4),
            Strings.colorLabel( this.usernameField, this.usernameField,
                -2130706433)}, 0);

    final ButtonGroupLayout menu2 =
        new ButtonGroupLayout( new DelayedHoverPane(Strings.tooltipFor(
            (AbstractStyleParser) Diagnostics.currentGame,
            (AbstractStyleParser) Diagnostics.currentGame), menuBox2,
            GameBase.translate("ProfileNameETC[i18n]: The user's username.")), actions);


    // The status and flags rows are plain tooltip rows with no copy actions.
    final DelayedHoverPane statusPanel =
        new DelayedHoverPane(Strings.tooltipFor(
            (AbstractStyleParser) Diagnostics.currentGame,
            (AbstractStyleParser) Diagnostics.currentGame),
            new GameSettingsMenu("..-", new Element[] {new ContentView((Box) slots.slot2),
                GameBase.verticalSpacer(4),
                Strings.labelledElement(this.statusField, this.statusField)}, 0),
            GameBase.translate("ProfileStatusETC[i18n]: The user's account status."));


    final DelayedHoverPane flagsPanel =
        new DelayedHoverPane(Strings.tooltipFor(
            (AbstractStyleParser) Diagnostics.currentGame,
            (AbstractStyleParser) Diagnostics.currentGame),
            new GameSettingsMenu("..-", new Element[] {new ContentView((Box) slots.slot3),
                GameBase.verticalSpacer(4),
                Strings.labelledElement(this.flagsField, this.flagsField)}, 0),
            GameBase.translate("ProfileFlagETC[i18n]: The user's account flags."));





    // Stack order, top to bottom: display name, username, status, flags, last login, country,
    // inception and title, quote, website, email.
    final GameSettingsMenu menuStack = new GameSettingsMenu("..........", new Element[] {menu1, menu2,
        statusPanel, flagsPanel,
        this.lastLoginRow, this.countryRow, this.inceptionRow, this.quoteRow, this.websiteRow,
        this.emailRow}, 1);
    // fillXTop wraps the stack to form the left column of the overlay.
    final AlignedWidget leftColumn = GameBase.fillXTop(menuStack);



    // Uses the local GameSettingsMenu; this.content is only assigned at the end.
    final GameSettingsMenu content =
        new GameSettingsMenu("...", new Element[] {
            GameBase.leftTop(GameBase.offset(this.profileView, -5, 0, -5, 0)),
            GameBase.horizontalSpacer(5),
            GameBase.centerMiddle(GameBase.colored(-2130706433, this.descriptionStyle))}, 1);

    // rightTop keeps the binder block in the upper right while the left column fills the rest.
    this.content =
        GameBase.overlay(leftColumn, GameBase.rightTop(content));
  }

  public final static PageKey DEFAULT_STYLE = new PageKey( 23 );
}
