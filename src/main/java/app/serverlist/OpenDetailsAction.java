/*
 * Reacts to a toggle-off on a faction details panel by opening a centred dialog for the actor
 * selected in its menu. kind 0 opens a PromptDialog that holds the actor and shows its translated
 * name. Any other kind opens a TransferPanel aimed at the actor and fills its asset menu from the
 * own actor's cmdQueue.
 */
package app.serverlist;

import actor.Actor;
import app.ui8.ItemGroup;
import controller.GameController;
import app.editor.AbstractFontRenderer;
import game.sfx.MultiLayerIcon;
import app.ui13.GameBase;
import app.ui8.ImageButton;
import app.ui8.ListMenu;
import app.collect.ObjectList;
import app.ui8.StateListenerAdapter;
import app.effects.AlignedWrapper;
import app.effects.FixedSizeWrapper;
import game.assets.EffectManager;
import app.codec4.StockItemFx;
import stock.Asset;
import stock.ItemCount;
import stock.StockItem;

public final class OpenDetailsAction
        extends StateListenerAdapter {
    public final int kind;
    public final FactionDetailsPanel panel;
    public final GameController game;

    public OpenDetailsAction(FactionDetailsPanel panel, GameController game, int kind) {
        this.kind = kind;
        this.panel = panel;
        this.game = game;
        super();
    }

    @Override
    public final void onToggleOff() {
        switch (this.kind) {
            case 0: {
                // Expects a selected actor, since its name is read right away.
                Actor selected = (Actor)this.panel.menu.selectedItem;
                PromptDialog factionDetailsDialog = new PromptDialog(this.game);
                factionDetailsDialog.pending = selected;
                ((ImageButton)factionDetailsDialog.input).setText(GameBase.translate(selected.getName()));
                GameBase.root.placeCentered(factionDetailsDialog);
                return;
            }
            default: {
                Actor selected = (Actor)this.panel.menu.selectedItem;
                TransferPanel transferPanel = new TransferPanel(this.game);
                transferPanel.target = selected;
                GameController controller = transferPanel.game;
                Asset assets = controller.getSettings().cmdQueue;
                ListMenu listMenu = transferPanel.assetMenu;
                // Clearing comes before the loop, so the menu and the item list hold exactly the
                // cmdQueue entries and the stepper starts at 0.
                listMenu.clearAll();
                ObjectList itemGroup = transferPanel.assets;
                itemGroup.reset();
                ItemGroup pager = transferPanel.amountStepper;
                int index = 0;
                pager.setClampedValue(0);
                // Each cmdQueue item adds one menu entry and one assets entry in the same order,
                // so a menu index also indexes the assets list. Each entry uses the item's centred
                // 20 by 20 icon for both of its icon arguments.
                while (index < assets.items.list.size) {
                    ItemCount entry = assets.items.getValue(index);
                    StockItem item = entry.item;
                    EffectManager effects = controller.network;
                    StockItemFx fx = effects.findStockItemFx(item.itemId);
                    String name = item.toString();
                    MultiLayerIcon icon = fx.icon;
                    AlignedWrapper alignedIcon = AbstractFontRenderer.alignCenter(new FixedSizeWrapper(20, 20, icon));
                    listMenu.addItem(name, alignedIcon, alignedIcon);
                    itemGroup.add(item);
                    ++index;
                }
                // The panel is placed on the root only after its lists are complete.
                GameBase.root.placeCentered(transferPanel);
                return;
            }
        }
    }
}
