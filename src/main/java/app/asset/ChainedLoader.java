/*
 * Child loader that forwards onUpdate and isCompleted to its parent and ties one next step,
 * callNext, to its own completion. Until setCallNext attaches the step, isComplete is false.
 * Progress updates are copied to the step, and hasPendingData runs it at full progress.
 */
package app.asset;

import app.collect.ObjectList;
import app.error2.ArenaException;
import app.gui.column.Strings;
import app.load.LoadStep;
import app.load.TerminalStep;

public final class ChainedLoader extends Loader {
    /**
     * Set once by setCallNext and read under callNextLock.
     */
    public LoadStep callNext;
    public final Object callNextLock;

    public ChainedLoader(Loader loader, boolean enabled, int i) {
        super(loader, enabled, i);
        this.callNextLock = new Object();
    }

    @Override
    public final void onUpdate() {
        this.parent.onUpdate();
    }

    @Override
    public final boolean hasPendingData() {
        // The base result is ignored; the answer depends on the step.
        super.hasPendingData();
        LoadStep step;
        synchronized (this.callNextLock) {
            step = this.callNext;
        }
        if (step != null) {
            step.setProgress(1.0f);
            step.run();
            // True only for a TerminalStep.
            return step instanceof TerminalStep;
        }
        // With no step, reports a coding error and answers true.
        Strings.reportError("No callnext defined.", "Coding Error in Loader.");
        return true;
    }

    @Override
    public final boolean collectErrors(ObjectList errors) {
        super.collectErrors(errors);
        LoadStep step;
        synchronized (this.callNextLock) {
            step = this.callNext;
        }
        if (step != null) {
            // Gives the same answer as hasPendingData, but without running the step.
            return step instanceof TerminalStep;
        }
        return true;
    }

    @Override
    public final boolean isComplete() {
        boolean z;
        synchronized (this.callNextLock) {
            z = this.callNext != null;
        }
        // Without a step the loader is not complete, whatever the base loader says.
        if (z) {
            return super.isComplete();
        }
        return false;
    }

    @Override
    public final void updateProgress(float f) {
        super.updateProgress(f);
        LoadStep step;
        synchronized (this.callNextLock) {
            step = this.callNext;
        }
        if (step != null) {
            step.setProgress(f);
        }
    }

    @Override
    public final boolean isCompleted() {
        return this.parent.isCompleted();
    }

    public final void setCallNext(LoadStep step) {
        synchronized (this.callNextLock) {
            if (this.callNext != null) {
                throw new ArenaException("Coding Error in Loader: callnext is already attached (max. 1).", 0);
            }
            this.callNext = step;
        }
        // Starts the step at 0, then updates the parent so it checks again now that isComplete can
        // be true.
        step.setProgress(0.0f);
        onUpdate();
    }
}
