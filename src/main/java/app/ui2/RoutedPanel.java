/*
 * An aligned widget whose update behaviour depends on kind, and kind is fixed by the constructor
 * that ran; source holds the object that mode reads. Kind 0 takes a home screen and keeps the game
 * menu spinner and the avatar in step with running and login state. Kind 1 takes an item button
 * and hides its child unless the item can be used. Kind 2 takes a holder and shows its child while
 * the player has stock or a piece has a target. Kind 3 wraps a translator view and only runs the
 * base update.
 */
package app.ui2;

import app.layout2.HorizontalFit;
import app.layout2.VerticalFit;
import app.ui13.GameBase;
import app.context.ComponentRegistry;
import app.control.Controller;
import app.gui.column.ScrollerBase;
import app.daemon.ComponentProvider;
import app.effects.WrapperNode;
import app.error2.ArenaException;
import app.game.BaseScreen;
import app.graphics.Clock;
import app.render3.AlignedWidgetHandler;
import app.film.Picture;
import stock.StockItem;
import app.ui2.ChatPanel;
import app.items.ItemButton;
import app.view2.ItemFactory;
import icons.Icons;
import app.model4.AlignedWidget;
import app.model4.FixedSizeLayout;
import app.network.NetworkManager;
import app.model5.Piece;
import app.players.PlayerState;
import app.stats.view.TranslatorView;
import app.admin.TranslationScreen;
import app.ui.state.Visibility;
import session.UserProfile;
import widget.Element;
import widget.Widget;

public final class RoutedPanel extends AlignedWidget {
    /**
     * Values 0 to 3; final and set only in constructors, so a panel never switches mode.
     */
    public final int kind;
    public final Object source;

    /**
     * Kind 3: a TranslatorView over the icon registered for TranslationScreen.FACTORY, held at
     * width 360 with padding 10 on two sides.
     */
    public RoutedPanel() {
        super(HorizontalFit.LEFT, VerticalFit.TOP);
        this.kind = 3;
        ItemFactory key = TranslationScreen.FACTORY;
        TranslationScreen panel = (TranslationScreen) Icons.DEFAULT.getIcon(key);
        this.source = new TranslatorView(panel);
        setSingleChild(GameBase.padded(new FixedSizeLayout((Element) this.source, 360, 0), 10, 0, 10, 0));
    }

    @Override
    public void update(Clock clock) {
        switch (this.kind) {
            case 0:
                {
                    // Unlike the other kinds, this one runs the base update before its own checks.
                    super.update(clock);
                    HomeScreen home = (HomeScreen) this.source;
                    boolean running = ((GameMenuView) home.viewTheme.getPanel().target).isRunning();
                    ComponentProvider provider = home.viewTheme;
                    if (running && ((NetworkManager) provider.contextProvider).session.isLoggedIn()) {
                        // spinnerShown makes show and hide run once per change rather than on
                        // every frame.
                        if (!home.spinnerShown) {
                            home.spinnerShown = true;
                            ((GameMenuView) provider.getPanel().target).spinner.show();
                        }
                        UserProfile profile = ((NetworkManager) provider.contextProvider).session.profile;
                        if (profile != null) {
                            WrapperNode avatarView = home.avatarView;
                            app.pixel.Canvas current = avatarView.child;
                            Picture avatar = profile.avatar;
                            // The avatar is compared by identity, so setChild runs only when the
                            // profile's avatar object is replaced.
                            if (current != avatar) {
                                avatarView.setChild(avatar);
                            }
                        }
                    } else if (home.spinnerShown) {
                        home.spinnerShown = false;
                        ((GameMenuView) provider.getPanel().target).spinner.hide();
                    }
                    return;
                }
            case 1:
                {
                    Element child = this.child;
                    ItemButton button = (ItemButton) this.source;
                    Controller controller = button.controller;
                    Visibility visibility;
                    // With no match in progress, the item is hidden whatever its type.
                    if (((BaseScreen) controller.screen).gamePanel.match != null) {
                        boolean freeItems = ((BaseScreen) controller.screen).gamePanel.match.getSettings().rules.items.freeItems;
                        StockItem item = button.item;
                        // With free items, type ordinal 0 is always visible, 1 only while count is
                        // above 0, and 2 never; e.g. ordinal 1 with count 0 is hidden. Any other
                        // ordinal throws.
                        if (freeItems) {
                            int ordinal = item.type.ordinal();
                            if (ordinal != 0) {
                                if (ordinal != 1) {
                                    if (ordinal != 2) {
                                        throw new ArenaException("Item type not implemented: " + item.type, 0);
                                    }
                                    visibility = Visibility.INVISIBLE_GONE;
                                } else if (button.count() <= 0) {
                                    visibility = Visibility.INVISIBLE_GONE;
                                } else {
                                    visibility = Visibility.VISIBLE;
                                }
                            } else {
                                visibility = Visibility.VISIBLE;
                            }
                        } else {
                            // Without free items, ordinals 0 and 1 both need a count above 0, so a
                            // type-0 item with count 0 is hidden here but shown above.
                            int ordinal = item.type.ordinal();
                            if (ordinal != 0 && ordinal != 1) {
                                if (ordinal != 2) {
                                    throw new ArenaException("Item type not implemented: " + item.type, 0);
                                }
                                visibility = Visibility.INVISIBLE_GONE;
                            } else if (button.count() <= 0) {
                                visibility = Visibility.INVISIBLE_GONE;
                            } else {
                                visibility = Visibility.VISIBLE;
                            }
                        }
                    } else {
                        visibility = Visibility.INVISIBLE_GONE;
                    }
                    child.setVisibility(visibility);
                    super.update(clock);
                    return;
                }
            case 2:
                {
                    Element child = this.child;
                    // The chat panel is taken from the holder's c_2 field; the cast must hold.
                    ChatPanel chatPanel = (ChatPanel) ((com.android.billingclient.api.d) this.source).c_2;
                    PlayerState state = chatPanel.currentState();
                    Visibility visibility;
                    // No own state: pieces are scanned from the last index down, and the first
                    // active piece with a target makes the child visible and ends the update.
                    if (state == null) {
                        // no own state: shown while any active piece has a target
                        if (((BaseScreen) chatPanel.screen).gamePanel.match != null) {
                            for (int i = ((BaseScreen) chatPanel.screen).gameState().getPieceCount() - 1; i >= 0; i--) {
                                Piece piece = ((BaseScreen) chatPanel.screen).gameState().getPiece(i);
                                if (piece != null && piece.active && piece.effect.target != null) {
                                    Visibility shown = Visibility.VISIBLE;
                                    child.setVisibility(shown);
                                    super.update(clock);
                                    return;
                                }
                            }
                        }
                        visibility = Visibility.INVISIBLE_GONE;
                        child.setVisibility(visibility);
                        super.update(clock);
                        return;
                    }
                    // A state with an empty or negative stack count hides the child.
                    if (state.stack.count <= 0) {
                        visibility = Visibility.INVISIBLE_GONE;
                        child.setVisibility(visibility);
                        super.update(clock);
                        return;
                    }
                    visibility = Visibility.VISIBLE;
                    child.setVisibility(visibility);
                    super.update(clock);
                    return;
                }
            default:
                super.update(clock);
                return;
        }
    }

    /**
     * Kind 1: the button is the source, read on each update.
     */
    public RoutedPanel(Element child, ItemButton button) {
        super(child);
        this.kind = 1;
        this.source = button;
    }

    /**
     * Kind 0: the header becomes the child and the home screen the source.
     */
    public RoutedPanel(HomeScreen home, AlignedWidgetHandler header) {
        super(header, null);
        this.kind = 0;
        this.source = home;
    }

    /**
     * Kind 2: the scroller is centred, and the holder is the source.
     */
    public RoutedPanel(ScrollerBase scroller, com.android.billingclient.api.d holder) {
        super(scroller, HorizontalFit.CENTER, VerticalFit.MIDDLE);
        this.kind = 2;
        this.source = holder;
    }
}
