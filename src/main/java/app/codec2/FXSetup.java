/*
 * Holds one optional cursor slot per tool, plus shared static int curves. Callers fill the
 * nineteen slots through the setters, then use isEmpty to tell whether none was filled and
 * validate to list each one still missing. isEmpty and validate check the same nineteen slots in
 * the same order, so a setup with some slots filled is neither empty nor valid. The static curves
 * are built once when the class loads and are never rebuilt.
 */
package app.codec2;

import galvorio.VectorPath;

import game.sfx.Cursor2;

import app.io.IntStack;

public final class FXSetup {
    public static final RecordSerializer DEFAULT = new RecordSerializer(0);
    public static final IntStack longCurve;
    public static final IntStack longerCurve;
    public static final IntStack longestCurve;
    public static final IntStack mediumCurve;
    public static final IntStack shortCurve;
    public Cursor2 toolCreate;
    public Cursor2 toolCreateBox;
    public Cursor2 toolPatrol;
    public Cursor2 toolSelect;
    public Cursor2 toolSelectBox;
    public Cursor2 toolSelectFoe;
    public Cursor2 toolSelectPal;
    public Cursor2 toolTarget;
    public Cursor2 toolTargetAdd;
    public Cursor2 toolTargetAimAttack;
    public Cursor2 toolTargetAimAttackBig;
    public Cursor2 toolTargetAimHoster;
    public Cursor2 toolTargetAimJobber;
    public Cursor2 toolTargetAimLinker;
    public Cursor2 toolTargetAimOccupy;
    public Cursor2 toolTargetAimPrying;
    public Cursor2 toolTiling;
    public Cursor2 toolTilingBox;
    public Cursor2 toolUnload;

    static {
        int[] mediumValues = {527, 50, 6, 2};
        mediumCurve = new IntStack(mediumValues);
        longCurve = new IntStack(527, 60, 50, 40, 6, 4, 2, 1);
        longerCurve = new IntStack(527, 160, 80, 60, 50, 40, 20, 12, 6, 4, 2, 1);
        longestCurve = new IntStack(527, 200, 160, 120, 80, 60, 50, 40, 30, 20, 12, 8, 6, 4, 2, 1);
        int[] shortValues = {527, 6};
        shortCurve = new IntStack(shortValues);
    }

    /**
     * Returns true only when all nineteen slots are null; setting any single slot, such as
     * toolPatrol alone, makes it false.
     */
    public final boolean isEmpty() {
        return this.toolSelect == null && this.toolSelectPal == null && this.toolSelectFoe == null && this.toolSelectBox == null && this.toolTarget == null && this.toolTargetAdd == null && this.toolTargetAimAttack == null && this.toolTargetAimAttackBig == null && this.toolTargetAimOccupy == null && this.toolTargetAimPrying == null && this.toolTargetAimJobber == null && this.toolTargetAimHoster == null && this.toolTargetAimLinker == null && this.toolPatrol == null && this.toolUnload == null && this.toolCreate == null && this.toolCreateBox == null && this.toolTiling == null && this.toolTilingBox == null;
    }

    /**
     * No setter checks for null, so passing null empties a slot again, which isEmpty then counts
     * as unset and validate reports.
     */
    public final void setToolCreate(Cursor2 toolCreate) {
        this.toolCreate = toolCreate;
    }

    public final void setToolCreateBox(Cursor2 toolCreateBox) {
        this.toolCreateBox = toolCreateBox;
    }

    public final void setToolPatrol(Cursor2 toolPatrol) {
        this.toolPatrol = toolPatrol;
    }

    public final void setToolSelect(Cursor2 toolSelect) {
        this.toolSelect = toolSelect;
    }

    public final void setToolSelectBox(Cursor2 toolSelectBox) {
        this.toolSelectBox = toolSelectBox;
    }

    public final void setToolSelectFoe(Cursor2 toolSelectFoe) {
        this.toolSelectFoe = toolSelectFoe;
    }

    public final void setToolSelectPal(Cursor2 toolSelectPal) {
        this.toolSelectPal = toolSelectPal;
    }

    public final void setToolTarget(Cursor2 toolTarget) {
        this.toolTarget = toolTarget;
    }

    public final void setToolTargetAdd(Cursor2 toolTargetAdd) {
        this.toolTargetAdd = toolTargetAdd;
    }

    public final void setToolTargetAimAttack(Cursor2 toolTargetAimAttack) {
        this.toolTargetAimAttack = toolTargetAimAttack;
    }

    public final void setToolTargetAimAttackBig(Cursor2 toolTargetAimAttackBig) {
        this.toolTargetAimAttackBig = toolTargetAimAttackBig;
    }

    public final void setToolTargetAimHoster(Cursor2 toolTargetAimHoster) {
        this.toolTargetAimHoster = toolTargetAimHoster;
    }

    public final void setToolTargetAimJobber(Cursor2 toolTargetAimJobber) {
        this.toolTargetAimJobber = toolTargetAimJobber;
    }

    public final void setToolTargetAimLinker(Cursor2 toolTargetAimLinker) {
        this.toolTargetAimLinker = toolTargetAimLinker;
    }

    public final void setToolTargetAimOccupy(Cursor2 toolTargetAimOccupy) {
        this.toolTargetAimOccupy = toolTargetAimOccupy;
    }

    public final void setToolTargetAimPrying(Cursor2 toolTargetAimPrying) {
        this.toolTargetAimPrying = toolTargetAimPrying;
    }

    public final void setToolTiling(Cursor2 toolTiling) {
        this.toolTiling = toolTiling;
    }

    public final void setToolTilingBox(Cursor2 toolTilingBox) {
        this.toolTilingBox = toolTilingBox;
    }

    public final void setToolUnload(Cursor2 toolUnload) {
        this.toolUnload = toolUnload;
    }

    /**
     * Reports gaps without stopping early: every null slot adds its own message, in the order
     * checked here rather than the order the fields are declared. When only toolPatrol and
     * toolUnload are null, the result holds exactly those two messages, patrol first. A fully set
     * instance returns the new path with no messages added.
     */
    public final VectorPath validate() {
        VectorPath vec = new VectorPath('\0', 2);
        if (this.toolSelect == null) {
            vec.addFormatted("FXSetup.toolSelect is 'null'.", null);
        }
        if (this.toolSelectPal == null) {
            vec.addFormatted("FXSetup.toolSelectPal is 'null'.", null);
        }
        if (this.toolSelectFoe == null) {
            vec.addFormatted("FXSetup.toolSelectFoe is 'null'.", null);
        }
        if (this.toolSelectBox == null) {
            vec.addFormatted("FXSetup.toolSelectBox is 'null'.", null);
        }
        if (this.toolTarget == null) {
            vec.addFormatted("FXSetup.toolTarget is 'null'.", null);
        }
        if (this.toolTargetAdd == null) {
            vec.addFormatted("FXSetup.toolTargetAdd is 'null'.", null);
        }
        if (this.toolTargetAimAttack == null) {
            vec.addFormatted("FXSetup.toolTargetAimAttack is 'null'.", null);
        }
        if (this.toolTargetAimAttackBig == null) {
            vec.addFormatted("FXSetup.toolTargetAimAttackBig is 'null'.", null);
        }
        if (this.toolTargetAimOccupy == null) {
            vec.addFormatted("FXSetup.toolTargetAimOccupy is 'null'.", null);
        }
        if (this.toolTargetAimPrying == null) {
            vec.addFormatted("FXSetup.toolTargetAimPrying is 'null'.", null);
        }
        if (this.toolTargetAimJobber == null) {
            vec.addFormatted("FXSetup.toolTargetAimJobber is 'null'.", null);
        }
        if (this.toolTargetAimHoster == null) {
            vec.addFormatted("FXSetup.toolTargetAimHoster is 'null'.", null);
        }
        if (this.toolTargetAimLinker == null) {
            vec.addFormatted("FXSetup.toolTargetAimLinker is 'null'.", null);
        }
        if (this.toolPatrol == null) {
            vec.addFormatted("FXSetup.toolPatrol is 'null'.", null);
        }
        if (this.toolUnload == null) {
            vec.addFormatted("FXSetup.toolUnload is 'null'.", null);
        }
        if (this.toolCreate == null) {
            vec.addFormatted("FXSetup.toolCreate is 'null'.", null);
        }
        if (this.toolCreateBox == null) {
            vec.addFormatted("FXSetup.toolCreateBox is 'null'.", null);
        }
        if (this.toolTiling == null) {
            vec.addFormatted("FXSetup.toolTiling is 'null'.", null);
        }
        if (this.toolTilingBox == null) {
            vec.addFormatted("FXSetup.toolTilingBox is 'null'.", null);
        }
        return vec;
    }
}
