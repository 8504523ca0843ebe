package app.action2;

import app.advice.InputStyleBase;
import app.callbacks.ChatInputAction;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.skin.AbstractStyleParser;
import app.task.TerminalField;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

/**
 * A screen controller for entering the contents of a promo code to be redeemed.
 */
public final class RedeemScreen extends ViewBase {
    public static final OwnerInfo FACTORY = new OwnerInfo(8);
    public ComponentProvider promo;
    public final TerminalField codeField;

    public RedeemScreen( IconLinkResolver iconMap) {
        super( iconMap);

        // Create the text field where user will enter their promo code into.
        InputStyleBase inputStyle = ((AbstractStyleParser)Diagnostics.currentGame).createInputStyle();
        // Field arguments 35 and 4 are passed unchanged to TerminalField.
        this.codeField = new TerminalField(inputStyle, 35, 4);
        this.codeField.setTextOrEmpty("");
        this.codeField.setHint(GameBase.translate("EnterHere[i18n]: Enter here") + "...");
        // Submitting the field triggers action 2, which is expected to start the redeem request.
        this.codeField.listener = new ChatInputAction(this, 2);
    }

    @Override
    public final Element getTarget() {
        return this.codeField;
    }
}
