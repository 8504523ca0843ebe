/*
 * Declares handlers that take a configure call and report active state, priority and visibility.
 */
package app.core;

import app.admin.CallbackHub;

public interface ControlHandler {
    public static final CallbackHub defaultFlags = new CallbackHub(6);

    void configure(int i11, int i12, int i13, boolean z11, String str);

    boolean isActive();

    int getPriority();

    boolean isVisible();
}
