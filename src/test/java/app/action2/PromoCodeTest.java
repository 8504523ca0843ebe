package app.action2;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.android.RunningApp;
import app.menu.StateMenu;
import app.ui13.GameBase;
import app.ui2.AccountPageTest;
import gameserver.StandIn;
import icons.ForwardingView;
import widget.Element;
import widget.Widget;

/**
 * A promo code redeemed by the logged-in player: the account page's Promo, touched, opens the redeem
 * dialog (over the root, with the session's provider); the code typed into its field and sent with
 * Enter goes to the game server's stand-in, which keeps no promo code, and its refusal is shown to
 * the player.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoCodeTest {

	/** The redeem form's code field in the shown tree (its form shows it through a forwarding view), or null. */
	static Element codeField(Widget widget) {
		if (widget instanceof ForwardingView && ((ForwardingView) widget).target instanceof RedeemScreen) {
			return ((RedeemScreen) ((ForwardingView) widget).target).codeField;
		}
		for (int i = 0; widget != null && i < widget.getChildCount(); i++) {
			Element found = codeField(widget.getChild(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void aPromoCodeIsRefusedWithTheServersMessage() throws Exception {
		StandIn standIn = StandIn.start();
		RunningApp app = RunningApp.start();
		app.waitForScreen(StateMenu.class);
		AccountPageTest.openAccountPage(app, "Alice", "alices");
		app.touch("Promo...");
		Element field = app.waitFor("the code's field", () -> codeField(RunningApp.shown()));
		app.type(field, "SPRING26");
		app.key(android.view.KeyEvent.KEYCODE_ENTER);
		Widget refusal = app.waitFor("the server's answer", () -> RunningApp.containing(GameBase.hudView, "is not valid"));
		assertTrue(String.valueOf(RunningApp.textOf(refusal)), RunningApp.textOf(refusal).toString().contains("The promo code \"SPRING26\" is not valid."));
		assertTrue(app.errors.toString(), app.errors.isEmpty());
		app.stop();
		standIn.stop();
	}
}
