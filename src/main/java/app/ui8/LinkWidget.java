package app.ui8;

import app.advice.NodeGroup;
import app.android.AnimatedCursor;
import app.android.MouseHandler;
import app.backend2.GoogleSignInProvider;
import app.callback5.PairPredicate;
import app.collect.ObjectSet;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.crash.LinkHandler;
import app.editor.AbstractFontRenderer;
import app.events2.Listener;
import widget.EventSink;
import app.gameui.LogSink;
import app.graphics.Clock;
import app.input.PointerTracker;
import app.menu2.DropdownMenu;
import app.resource.ResourceManager;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import app.ui.state.ButtonState;
import markup.TextBuilder;
import app.web.UrlCodec;
import text.markup.MarkupFormatter;
import ui.widget.Widget;

public class LinkWidget extends Widget {

	/**
	 * ROLL only comes from dispatchHover; PUSH is the pressed state whose release navigates.
	 */
	public ToggleState state = ToggleState.NORM;

	/** Opens the links that are not handled here. */
	public LinkHandler handler = DEFAULT_PARAMS;
	public static final LogSink DEFAULT_PARAMS = new LogSink(1);

	/**
	 * The page to display. If set and part of a manager then {@code run()} and {@code pause()} will be
	 * called as appropriate to keep forms refreshed.
	 */
	public TextBuilder page;
	/**
	 * The page root's millis value last seen; update compares it on each call to detect a changed
	 * page.
	 */
	public long pageVersion;

	// the url being highlighted/pushed
	public String pendingUrl = null;
	public final ObjectSet recentUrls = new ObjectSet(8);

	/**
	 * Mirrors the last setActiveRecursive call, so setTarget knows whether to pause the old page
	 * and run the new one.
	 */
	public boolean attached = false;

	public LinkWidget (NodeGroup a) {
		this(a, null, 0);
	}
	public LinkWidget (NodeGroup a, TextBuilder f, int n) {
		super(a);
		handler = DEFAULT_PARAMS;
		if (f != null) setTarget(f);
	}
	
	/** Change out the appearance. */
	@Override public final void attachTo (EventSink src) {
		setContent(((AbstractStyleParser)src).createLinkRenderer());
	}

	/**
	 * Restores the look of the link under the pointer before forgetting it, so no link stays
	 * highlighted.
	 */
	@Override public final void detach () {
		state = ToggleState.NORM;
		if (pendingUrl != null) {
			if (page != null) ((NodeGroup)owner).updateLinkStatus(pendingUrl, ButtonLook.ORIGINAL);
			pendingUrl = null;
		}
	}

	/**
	 * On deactivation any cursor pushed through the owner's linkHandle is popped and the handle
	 * cleared before the page is paused.
	 */
	@Override public final void setActiveRecursive (boolean active) {
		attached = active;
		if (!active) {
			NodeGroup app = (NodeGroup)owner;
			if (app.linkHandle != null) {
				AnimatedCursor curse = app.linkTarget;
				((MouseHandler)app.linkHandle).popCursor(curse);
				app.linkHandle = null;
			}
		}
		// Reactivating resets every link's status, since the page may have changed while paused.
		if (page != null) {
			if (active) {
				page.run();
				((NodeGroup)owner).updateLinkStatus(null, ButtonLook.ORIGINAL);
			} else
				page.pause();
		}
	}

	@Override public final boolean isFocusable () { return enabledState != ButtonState.DISABLED; }

	/**
	 * Returns true when a link is involved or the widget is in ROLL; a NORM widget that the
	 * pointer is outside returns false.
	 */
	@Override public final boolean dispatchMotion (int pid, boolean start, float press, int x, int y, PointerTracker tracker) {
		if (enabledState == ButtonState.DISABLED) {
			state = ToggleState.NORM;
			return false;
		} else if (containsPoint(x, y)) {
			if (state != ToggleState.PUSH) {
				String url = ((NodeGroup)owner).getTextAt(x, y);
				// When the pointer moves to other text, the old link is put back to ORIGINAL
				// before the new one is taken, even if the new one is null.
				if (url != pendingUrl) {
					if (pendingUrl != null && page != null) ((NodeGroup)owner).updateLinkStatus(pendingUrl, ButtonLook.ORIGINAL);
					pendingUrl = url;
				}
				if (tracker.pointerCount > 0) {
					state = ToggleState.PUSH;
					if (pendingUrl != null) {
						if (page != null) ((NodeGroup)owner).updateLinkStatus(pendingUrl, ButtonLook.SELECTED);
						return true;
					}
				} else {
					state = ToggleState.NORM;
					if (pendingUrl != null) {
						if (page != null) ((NodeGroup)owner).updateLinkStatus(pendingUrl, ButtonLook.ORIGINAL);
						return true;
					}
				}
			} else if (tracker.pointerCount == 0) {
				state = ToggleState.NORM;
				if (pendingUrl != null) {
					if (page != null) ((NodeGroup)owner).updateLinkStatus(pendingUrl, ButtonLook.ORIGINAL);
					navigate(pendingUrl, x, y);
					pendingUrl = null;
					return true;
				}
			}
		} else if (state == ToggleState.PUSH) {
			state = ToggleState.NORM;
			if (pendingUrl != null) {
				if (page != null) ((NodeGroup)owner).updateLinkStatus(pendingUrl, ButtonLook.ORIGINAL);
				pendingUrl = null;
				return true;
			}
		} else if (state != ToggleState.ROLL) {
			return false;
		}
		return true;
	}

	/**
	 * Same flow as dispatchMotion with l or r held as a press, plus ROLLOVER for a link under a
	 * pointer with no button held.
	 */
	@Override public final boolean dispatchHover (boolean l, boolean r, int x, int y, PointerTracker tracker) {
		if (enabledState == ButtonState.DISABLED) {
			state = ToggleState.NORM;
			return false;
		} else if (containsPoint(x, y)) {
			if (state != ToggleState.PUSH) {
				String url = ((NodeGroup)owner).getTextAt(x, y);
				if (url != pendingUrl) {
					if (pendingUrl != null) {
						if (page != null) ((NodeGroup)owner).updateLinkStatus(pendingUrl, ButtonLook.ORIGINAL);
					}
					pendingUrl = url;
				}
				if (l || r) {
					state = ToggleState.PUSH;
					if (pendingUrl != null) {
						if (page != null) ((NodeGroup)owner).updateLinkStatus(pendingUrl, ButtonLook.SELECTED);
					}
				} else {
					state = ToggleState.ROLL;
					if (pendingUrl != null) {
						if (page != null) ((NodeGroup)owner).updateLinkStatus(pendingUrl, ButtonLook.ROLLOVER);
					}
				}
			} else if (!l && !r) {
				state = ToggleState.NORM;
				if (pendingUrl != null) {
					if (page != null) ((NodeGroup)owner).updateLinkStatus(pendingUrl, ButtonLook.ORIGINAL);
					navigate(pendingUrl, x, y);
					pendingUrl = null;
				}
			}
		} else if (state == ToggleState.PUSH) {
			state = ToggleState.NORM;
			if (pendingUrl != null) {
				if (page != null) ((NodeGroup)owner).updateLinkStatus(pendingUrl, ButtonLook.ORIGINAL);
				pendingUrl = null;
			}
		} else if (state != ToggleState.ROLL) {
			return false;
		}
		return true;
	}

	/** Follows the given link; "text://" links are shown in a popup at the given position. */
	public final void navigate (String url, int x, int y) {
		if (url != null  &&  url.startsWith("text://")) {
			DropdownMenu item = new DropdownMenu();
			String text;
			try {
				text = UrlCodec.decode(url.substring(7));
			} catch (Exception e) {
				Diagnostics.logSevere("Error parsing text \"" + url + "\".", e);
				// If decoding fails, the whole url, prefix included, is shown instead.
				text = url;
			}
			text = MarkupFormatter.cleanup(text);
			// The text label is padded and capped at a width of 240, then placed at the widget's
			// screen origin plus the local x and y.
			item.setContentView(GameBase.limitWidth(GameBase.pad(new TextLabel(text), 10, 10, 12, 12), 240, Integer.MAX_VALUE));
			placeChild(item, getScreenX() + x, getScreenY() + y);
		} else if (handler != null) {
			if (AbstractFontRenderer.isHttpUrl(url)) {
				ResourceManager res = ConfigReport.getApp();
				GoogleSignInProvider nav = res.input;
				res.openUrl(url);
			}
			else if (url != null  &&  url.startsWith("mailto:")) {
				ResourceManager res = ConfigReport.getApp();
				res.openUrl(url);
			}
			else
				handler.openLink(url);
		}
	}

	/** Set the target to a new markup form. */
	public final void setTarget (TextBuilder target) {
		if (target != page) {
			// The old page is paused only if it was running, that is, while attached.
			if (attached && page != null) page.pause();
			page = target;
			if (page != null) ((NodeGroup)owner).updateLinkStatus(null, ButtonLook.ORIGINAL);
			if (attached && page != null) page.run();
			// Recording the version here keeps the next update from seeing a false change and
			// laying out twice.
			if (target != null) pageVersion = target.root.millis;
			requestLayout();
		}
	}
	
	@Override public void update (Clock time) {
		if (page != null) {
			long newVersion = page.root.millis;
			if (newVersion != pageVersion) {
				pageVersion = newVersion;
				((NodeGroup)owner).updateLinkStatus(null, ButtonLook.ORIGINAL);
				requestLayout();
			}
		}
	}
	
	/** Return the appearance. */
	@Override public final PairPredicate getContent () {
		return (NodeGroup) owner;
	}

	@Override public final Listener getSpec () { return (NodeGroup) owner; }
	
	/**
	 * Takes its renderer from Diagnostics.currentGame, which must be an AbstractStyleParser.
	 */
	public LinkWidget (TextBuilder page) {
		this(((AbstractStyleParser) Diagnostics.currentGame).createRichTextRenderer(), page, 0);
	}
}
