/*
 * Fixed-size layout that holds the clan list and resizes the owning ClanScreen's toggleRow
 * whenever its button state changes. DISABLED takes the banner box size, and every other state
 * takes the flag slot size.
 */
package app.profile2;

import app.crash.Diagnostics;
import app.model4.InsetWidget;
import app.model4.FixedSizeLayout;
import app.skin.AbstractStyleParser;
import app.ui.state.ButtonState;

public final class ThemedToggleButton extends FixedSizeLayout {

    public final ClanScreen clanScreen;

    public final UserStatusIcons statusIcons;

    public ThemedToggleButton(ClanScreen clan, InsetWidget holder, UserStatusIcons icons) {
        super(((AbstractStyleParser) Diagnostics.currentGame).createLayoutStyle(), holder, 0, 0);
        clanScreen = clan;
        statusIcons = icons;
    }

    @Override
    public void onStateChanged(ButtonState state) {
        // The state is stored first. The resize goes through clanScreen.toggleRow, which is this
        // instance as ClanScreen builds it, and that field must already be set.
        enabledState = state;
        if (state == ButtonState.DISABLED) {
            clanScreen.toggleRow.setWidth(statusIcons.bannerBox.width);
            clanScreen.toggleRow.setHeight(statusIcons.bannerBox.height);
        } else {
            clanScreen.toggleRow.setWidth(statusIcons.flagSlot.width);
            clanScreen.toggleRow.setHeight(statusIcons.flagSlot.height);
        }
    }
}
