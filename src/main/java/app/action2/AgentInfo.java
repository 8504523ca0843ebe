/*
 * On each tick, flushes the target held by the given LayData. The stored mode picks a switch
 * branch, but every branch, including the default, makes the same flush call.
 */
package app.action2;

import app.core.DiagnosticBase;

public final class AgentInfo extends DiagnosticBase {

    /**
     * Set once at construction and never changed. Any int is accepted, because values outside 0 to
     * 5 fall to the default branch.
     */
    public final int mode;
    public final LayData layData;

    public AgentInfo(LayData layData, int mode) {
        this.mode = mode;
        this.layData = layData;
    }

    @Override
    public final void tick() {
        switch (this.mode) {
            case 0 -> {
                this.layData.target.flush();
            }
            case 1 -> {
                this.layData.target.flush();
            }
            case 2 -> {
                this.layData.target.flush();
            }
            case 3 -> {
                this.layData.target.flush();
            }
            case 4 -> {
                this.layData.target.flush();
            }
            case 5 -> {
                this.layData.target.flush();
            }
            default -> this.layData.target.flush();
        }
    }
}
