/*
 * Toggles one element's visibility on every update before delegating to the ProgressBar update.
 * Mode 0 treats owner as a WallPanel and target as a DelegatingEditor, and shows the wrapped child
 * when posting would cost credits. Any other mode treats owner as a MainMenuBar and target as an
 * InsetWidget, shown only when the open content is an ImageEditor whose document has a view.
 */
package app.callback4;

import app.account.UserId;
import app.callbacks.DelegatingEditor;
import app.client.ClientBase;
import app.client.Inventory;
import app.editor5.AbstractContent;
import app.editor5.ImageEditor;
import app.editor6.MainMenuBar;
import app.gameui.ProgressBar;
import app.graphics.Clock;
import app.ids.Value;
import app.inventory.CreditRules;
import app.model4.InsetWidget;
import app.session.Session;
import app.ui.state.Visibility;
import icons.ViewBase;
import app.text.TextUtils;
import widget.Element;

// ═══════════════════════════════════════════════════════════════════════════
// ROW VISIBILITY UPDATER
// Mode 0: shows the post cost row when posting costs credits.
// Other modes: shows the target when the active editor content has a selection.
// ═══════════════════════════════════════════════════════════════════════════

public final class VisibilityUpdater extends ProgressBar {
    public final int mode;
    public final ViewBase owner;
    public final Element target;

    public VisibilityUpdater(ViewBase owner, Element child, Element target, int mode) {
        super(0, child);
        this.mode = mode;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void update(Clock clock) {
        switch (mode) {
        case 0: {
            Session session = Session.current();
            Element target = this.target;
            // Without a session the cost row is always hidden.
            if (session != null) {
                CreditRules rules = ((Inventory) (ClientBase) session.clockProvider).getInventory();
                Value attachment = ((WallPanel) this.owner).attachment;
                CharSequence text = ((DelegatingEditor) target).getText();
                long baseCost;
                // An attachment waives the base cost; for example baseCredit 5 with no
                // attachment gives baseCost 5, and with one gives 0.
                if (attachment != null || !(rules.baseCredit > 0L)) {
                    baseCost = 0L;
                } else {
                    baseCost = rules.baseCredit;
                }

                long textCost;
                // Text adds its credit only when the text is valid and the attachment is not a
                // UserId. For example, baseCredit 5 and textCredit 3 with no attachment and valid
                // text give 8, so the row shows; a UserId attachment makes both parts 0 and hides
                // it.
                if (rules.textCredit > 0L && TextUtils.isValid(text) && !(attachment instanceof UserId)) {
                    textCost = rules.textCredit;
                } else {
                    textCost = 0L;
                }

                // Mode 0 changes the wrapped child, while the default mode changes target instead;
                // any positive total shows it.
                this.child.setVisibility(textCost + baseCost > 0L ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
            } else {
                this.child.setVisibility(Visibility.INVISIBLE_GONE);
            }

            super.update(clock);
            return;
        }
        default: {
            AbstractContent content = ((MainMenuBar) this.owner).menuHandler.content;
            InsetWidget insets = (InsetWidget) this.target;

            // Any other content type, including null content, hides the target.
            if (content instanceof ImageEditor) {
                insets.setVisibility(((ImageEditor) content).getDocument().view != null ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
            } else {
                insets.setVisibility(Visibility.INVISIBLE_GONE);
            }

            super.update(clock);
            return;
        }
        }
    }
}
