/*
 * Takes 27 asset holders, one for each menu texture. When bindAll runs, it copies each holder's
 * value into a new MenuBuilder and then registers that builder with the resource cache. Holders
 * map to builder fields strictly by constructor position, so the 26th feeds iconZ and the 27th
 * feeds iconSheet. Pictures are retained as they are assigned, one canvas is wrapped in a started
 * divider, one sheet is started, and the other sheets are stored as they are. Every holder must
 * already carry a value of the expected type, because bindAll casts each value and calls methods
 * on it without any null or type checks.
 */
package app.hud3;

import app.asset.Holder;

import app.effects.OrientedDivider;

import app.film.PictBase;

import app.hud.base.CellBase;

import app.pixel.ExtendedCanvas;

import app.events.Startable;

import app.scale.ScaleConfig;

import app.state.ResourceCache;

public final class MenuCells extends CellBase {
    public final Holder cellB;
    public final Holder cellC;
    public final Holder cellD;
    public final Holder cellE;
    public final Holder cellF;
    public final Holder cellG;
    public final Holder cellH;
    public final Holder cellI;
    public final Holder cellJ;
    public final Holder cellK;
    public final Holder cellL;
    public final Holder cellM;
    public final Holder cellN;
    public final Holder cellO;
    public final Holder cellP;
    public final Holder cellQ;
    public final Holder cellR;
    public final Holder cellS;
    public final Holder cellT;
    public final Holder cellU;
    public final Holder cellV;
    public final Holder cellW;
    public final Holder cellX;
    public final Holder cellY;
    public final Holder cellZ;
    public final Holder cellAa;
    public final Holder cellBb;

    /**
     * Position decides everything here. Example: holder 1 goes to cellB and ends up as labelA, and
     * holder 9 goes to cellJ and ends up as labelI.
     */
    public MenuCells(Holder holder, Holder holder2, Holder holder3, Holder holder4, Holder holder5, Holder holder6, Holder holder7, Holder holder8, Holder holder9, Holder holder10, Holder holder11, Holder holder12, Holder holder13, Holder holder14, Holder holder15, Holder holder16, Holder holder17, Holder holder18, Holder holder19, Holder holder20, Holder holder21, Holder holder22, Holder holder23, Holder holder24, Holder holder25, Holder holder26, Holder holder27) {
        this.cellB = holder;
        this.cellC = holder2;
        this.cellD = holder3;
        this.cellE = holder4;
        this.cellF = holder5;
        this.cellG = holder6;
        this.cellH = holder7;
        this.cellI = holder8;
        this.cellJ = holder9;
        this.cellK = holder10;
        this.cellL = holder11;
        this.cellM = holder12;
        this.cellN = holder13;
        this.cellO = holder14;
        this.cellP = holder15;
        this.cellQ = holder16;
        this.cellR = holder17;
        this.cellS = holder18;
        this.cellT = holder19;
        this.cellU = holder20;
        this.cellV = holder21;
        this.cellW = holder22;
        this.cellX = holder23;
        this.cellY = holder24;
        this.cellZ = holder25;
        this.cellAa = holder26;
        this.cellBb = holder27;
    }

    @Override
    public final void bindAll() {
        // A new builder is made on each call, so calling bindAll again builds and registers
        // another builder and retains every picture a second time.
        MenuBuilder menuBuilder = new MenuBuilder();
        menuBuilder.labelA = (PictBase) this.cellB.value;
        // Each picture is retained as soon as it is assigned; MenuBuilder.dispose later pauses
        // every one of them.
        menuBuilder.labelA.retainWith(null);
        menuBuilder.labelB = (PictBase) this.cellC.value;
        menuBuilder.labelB.retainWith(null);
        menuBuilder.topFrame = (PictBase) this.cellD.value;
        menuBuilder.topFrame.retainWith(null);
        menuBuilder.sideFrame = (PictBase) this.cellE.value;
        menuBuilder.sideFrame.retainWith(null);
        // cellF holds a canvas rather than a picture, so it is wrapped in a divider and started
        // instead of being retained.
        menuBuilder.panelE = new OrientedDivider((ExtendedCanvas) this.cellF.value);
        menuBuilder.panelE.run();
        menuBuilder.labelF = (PictBase) this.cellG.value;
        menuBuilder.labelF.retainWith(null);
        menuBuilder.labelG = (PictBase) this.cellH.value;
        menuBuilder.labelG.retainWith(null);
        // Sheets such as iconH are stored without a retain or start call.
        menuBuilder.iconH = (ScaleConfig) this.cellI.value;
        menuBuilder.labelI = (PictBase) this.cellJ.value;
        menuBuilder.labelI.retainWith(null);
        menuBuilder.labelJ = (PictBase) this.cellK.value;
        menuBuilder.labelJ.retainWith(null);
        menuBuilder.labelK = (PictBase) this.cellL.value;
        menuBuilder.labelK.retainWith(null);
        menuBuilder.labelL = (PictBase) this.cellM.value;
        menuBuilder.labelL.retainWith(null);
        menuBuilder.iconM = (ScaleConfig) this.cellN.value;
        ((Startable) menuBuilder.iconM).run();
        menuBuilder.iconN = (ScaleConfig) this.cellO.value;
        menuBuilder.labelO = (PictBase) this.cellP.value;
        menuBuilder.labelO.retainWith(null);
        menuBuilder.iconP = (ScaleConfig) this.cellQ.value;
        menuBuilder.buttonFrame = (PictBase) this.cellR.value;
        menuBuilder.buttonFrame.retainWith(null);
        menuBuilder.iconR = (ScaleConfig) this.cellS.value;
        menuBuilder.labelS = (PictBase) this.cellT.value;
        menuBuilder.labelS.retainWith(null);
        menuBuilder.iconT = (ScaleConfig) this.cellU.value;
        menuBuilder.iconU = (ScaleConfig) this.cellV.value;
        menuBuilder.iconV = (ScaleConfig) this.cellW.value;
        menuBuilder.iconW = (ScaleConfig) this.cellX.value;
        menuBuilder.iconX = (ScaleConfig) this.cellY.value;
        menuBuilder.labelY = (PictBase) this.cellZ.value;
        menuBuilder.labelY.retainWith(null);
        menuBuilder.iconZ = (ScaleConfig) this.cellAa.value;
        menuBuilder.iconSheet = (ScaleConfig) this.cellBb.value;
        // Registration comes last, so a failed cast or a null value stops bindAll before any
        // builder reaches the cache.
        ResourceCache.register(menuBuilder);
    }
}
