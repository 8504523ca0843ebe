/*
 * Declares a panel type that adds nothing to BasePanel.
 */
package app.serverlist;

import app.widget.BasePanel;

public final class ServerEmptyPanel extends BasePanel {
}
