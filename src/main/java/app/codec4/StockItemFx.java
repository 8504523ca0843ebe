/*
 * Holds two icons and a renderer for a stock item, each starting null from create and filled
 * through the setters. check inspects all three fields and records a problem for each one that is
 * null. Icons that are present must both be 32 by 32, and their own dimension results are added to
 * the same path.
 */
package app.codec4;

import galvorio.VectorPath;
import game.sfx.GfxBase;
import game.sfx.MultiLayerIcon;

public final class StockItemFx {
    public MultiLayerIcon icon;
    public MultiLayerIcon iconStore;
    public GfxBase rend;

    public static StockItemFx create() {
        var obj = new StockItemFx();
        obj.icon = null;
        obj.iconStore = null;
        obj.rend = null;
        return obj;
    }

    /**
     * Runs every check without stopping early, so one call reports every missing or misshapen
     * field.
     */
    public VectorPath check() {
        final VectorPath path = new VectorPath('\0', 2);
        if (icon == null) {
            path.addFormatted("FXStockItem.icon is 'null'.", null);
        } else {
            path.addPath(icon.checkDimensions("FXStockItem.icon", 32, 32));
        }
        if (iconStore == null) {
            path.addFormatted("FXStockItem.iconStore is 'null'.", null);
        } else {
            path.addPath(iconStore.checkDimensions("FXStockItem.iconStore", 32, 32));
        }
        if (rend == null) {
            path.addFormatted("FXStockItem.rend is 'null'.", null);
        }
        return path;
    }

    public void setIcon(MultiLayerIcon v) {
        this.icon = v;
    }

    public void setIconStore(MultiLayerIcon v) {
        this.iconStore = v;
    }

    public void setRend(GfxBase v) {
        this.rend = v;
    }
}
