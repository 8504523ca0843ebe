/*
 * Listener that switches a CommunityPanel tab when its toggle turns off. Indexes 0 to 3 pick ROOT,
 * CONF, PEER and CLAN, and any other index picks CAST. Each call passes null and the panel's
 * tabLocked value, read at the moment of the call.
 */
package app.ui2;

import app.ui8.StateListenerAdapter;

public final class NavigateAction extends StateListenerAdapter {
    public final int index;
    public final CommunityPanel owner;

    public NavigateAction(CommunityPanel owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onToggleOff() {
        switch (this.index) {
            case 0:
                this.owner.selectTab(PeerLevel.ROOT, null, this.owner.tabLocked);
                break;
            case 1:
                this.owner.selectTab(PeerLevel.CONF, null, this.owner.tabLocked);
                break;
            case 2:
                this.owner.selectTab(PeerLevel.PEER, null, this.owner.tabLocked);
                break;
            case 3:
                this.owner.selectTab(PeerLevel.CLAN, null, this.owner.tabLocked);
                break;
            default:
                this.owner.selectTab(PeerLevel.CAST, null, this.owner.tabLocked);
        }
    }
}
