/*
 * Turns icon link text into drawable canvases and builds icon handles from renderers, using one
 * cache for everything it keeps. That cache holds referenced canvases under their names, one
 * IconFactory per renderer, and per-play pairs of match state and time that the sibling comparison
 * reads. The static builders produce the "{ICON:ref:…}" and "{ICON:key:…}" forms. resolve, in
 * turn, takes the scheme-prefixed text alone, such as "key:42&". The comparison expects a pair to
 * be stored for every play key it meets.
 */
package icons;

import app.behavior.ForwardingHandle;
import app.codec5.Play;
import app.collect.ByteBuffer2;
import app.core.Resolver;
import app.core.StyledText;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.editor.GestureType;
import app.film.PictBase;
import app.ids.Pair;
import app.model4.ChildComparator;
import app.model4.SiblingOrder;
import app.pixel.Canvas;
import app.shortcuts.KeyCode;
import app.shortcuts.ModifierKey;
import app.time.DateTime;
import app.ui12.PlayHolder;
import app.ui13.GameBase;
import app.view4.MatchState;
import widget.Element;

public class IconLinkResolver implements Resolver, ChildComparator, panels.PanelContext {
    /**
     * Public, and it can be supplied by the second constructor, so several resolvers may work on
     * one cache.
     */
    public final ByteBuffer2 cache;

    // Both variants start with an empty cache of capacity 128.
    public IconLinkResolver(int variant) {
        switch (variant) {
            case 1:
                cache = new ByteBuffer2(128);
                return;
            default:
                cache = new ByteBuffer2(128);
                return;
        }
    }

    /**
     * The link of a modifier is the link of its left key (null gives ANY_KEY's).
     */
    public static String keyLink(ModifierKey key, boolean withAmpersand) {
        return keyLink(key != null ? key.left : null, withAmpersand);
    }

    public static String refLink(String reference) {
        // The reference goes through escapeMarkup before it is embedded. resolve's ref: branch
        // looks up its text as given, without reversing any escaping.
        return "{ICON:ref:" + Diagnostics.escapeMarkup(reference) + "}";
    }

    /**
     * A null key writes ANY_KEY's code. For example, code 42 with the flag gives "{ICON:key:42&}",
     * which resolve's key: branch reads back as code 42 with the ampersand flag set.
     */
    public static String keyLink(KeyCode key, boolean withAmpersand) {
        StringBuilder builder = new StringBuilder();
        builder.append("{ICON:key:");

        int code;
        if (key != null) {
            code = key.code;
        } else {
            code = KeyCode.ANY_KEY.code;

        }

        builder.append(code);
        builder.append(withAmpersand ? "&" : "");
        builder.append("}");
        return builder.toString();
    }


    @Override
    public Canvas resolve(String link) {
        // A null link gives null without logging.
        if (link == null) {
            return null;
        } else {
            if (link.startsWith("bin:")) {
                try {
                    // The text after "bin:" is Base64-decoded and built into a pict. Any failure
                    // while decoding or building is logged and yields null.
                    return PictBase.fromBytes(AbstractFontRenderer.decodeBase64(link.substring(4)));
                } catch (Exception e) {
                    Diagnostics.logTrace("Lookup error parsing pict \"" + link + "\".");
                    return null;
                }
            }

            if (link.startsWith("ref:")) {
                // Looks the name up in the cache and casts it. An entry of another type under that
                // name raises ClassCastException, which is not caught here.
                return (Canvas) this.cache.get(link.substring(4));
            }

            if (link.startsWith("aid:")) {
                String gestureKey = link.substring(4);
                GestureType gesture = null;

                // Linear search by key, where the first gesture whose key matches wins. Its
                // ordinal then selects the icon from GameBase.gestureIcons.
                for (int i = 0; i < GestureType.all.length; ++i) {
                    if (GestureType.all[i].key.equals(gestureKey)) {
                        gesture = GestureType.all[i];
                        break;
                    }
                }

                if (gesture != null) {
                    return new StyledText(GameBase.gestureIcons[gesture.ordinal()], 2.0F, 0);
                }

                Diagnostics.logTrace("Lookup error parsing aid \"" + link + "\".");
                return null;
            }

            if (link.startsWith("key:")) {
                try {
                    String keyText = link.substring(4);
                    boolean withAmpersand;
                    int keyCode;
                    // A trailing "&" is the flag that keyLink writes and is cut off before
                    // parsing. So "42&" parses as 42 with the flag, and "42" as 42 without it.
                    if (keyText.endsWith("&")) {
                        withAmpersand = true;
                        keyCode = Integer.parseInt(keyText.substring(0, keyText.length() - 1));
                    } else {
                        withAmpersand = false;
                        keyCode = Integer.parseInt(keyText);
                    }

                    // Codes that map to no KeyCode fall back to ANY_KEY instead of failing. Text
                    // that is not an integer throws instead and is caught below.
                    KeyCode key = KeyCode.fromCode(keyCode);
                    if (key == null) {
                        key = KeyCode.ANY_KEY;
                    }

                    return new StyledText(GameBase.keyIcon(key, withAmpersand), 2.0F, 1);
                } catch (Exception e) {
                    Diagnostics.logTrace("Lookup error parsing pict \"" + link + "\".");
                    return null;
                }
            } else {
                // Any other prefix is logged and gives null.
                Diagnostics.logTrace("Icon link not recognized: \"" + link + "\".");
                return null;
            }
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends ForwardingHandle> T getIcon(AbstractFontRenderer renderer) {
        IconFactory factory = (IconFactory) this.cache.get(renderer);
        if (factory == null) {
            factory = renderer.createLayout();
            this.cache.put(renderer, factory);
        }

        return (T) factory.create(this);
    }

    public ForwardingHandle create(AbstractFontRenderer renderer) {
        // Same as getIcon: a new handle on every call.
        return getIcon(renderer);
    }

    public ForwardingHandle get(AbstractFontRenderer renderer) {
        // Despite the name, this builds a new handle on each call, exactly like create.
        return getIcon(renderer);
    }

    /** The view built for the renderer, for callers that show it as a screen. */
    public ViewBase createView(AbstractFontRenderer renderer) {
        // Throws ClassCastException when the renderer's factory makes a handle that is not a
        // ViewBase.
        return (ViewBase) getIcon(renderer);
    }

    public synchronized void register(IconFactory iconFactory) {
        // Stores the factory under its own type, so a later getIcon for that renderer finds it in
        // the cache and skips createLayout.
        this.cache.put(iconFactory.getType(), iconFactory);
    }

    /**
     * The style that the skin registers under the key (a {@link app.ui12.MultiCallback} type):
     * what the panels built in this resolver style their widgets with; null when it has none. A
     * panel's own style (input.Styles.TYPE) is made new for each panel.
     */
    @Override
    public Object getStyle(Object key) {
        // Both branches need the running game to be an AbstractStyleParser. Any other key must be
        // a MultiCallback, or the cast below throws.
        if (key == input.Styles.TYPE) {
            // a panel's style draws that panel alone: each gets a padded box of the skin
            return ((app.skin.AbstractStyleParser) Diagnostics.currentGame).panelStyle();
        }
        return ((app.skin.AbstractStyleParser) Diagnostics.currentGame).lookup((app.ui12.MultiCallback) key);
    }

    @Override
    public SiblingOrder compare(Element a, Element b) {
        // Non-holders compare equal with each other and sort after any PlayHolder.
        if (!(a instanceof PlayHolder)) {
            return (b instanceof PlayHolder) ? SiblingOrder.B_BEFORE_A : SiblingOrder.EQUAL;

        } else if (!(b instanceof PlayHolder)) {
            return SiblingOrder.A_BEFORE_B;

        } else {
            Play rightPlay;
            Play leftPlay = ((PlayHolder) a).play;
            rightPlay = ((PlayHolder) b).play;
            // Each play's cache entry is a Pair of its match state and time. The entry must exist,
            // because its fields are read directly.
            MatchState leftMatch = (MatchState) ((Pair) this.cache.get(leftPlay.playKey)).first;
            MatchState rightMatch = (MatchState) ((Pair) this.cache.get(rightPlay.playKey)).first;

            // With the same state, plays are ordered by time, newest first, with missing times
            // last. For example, a at 10:00 and b at 09:00 gives A_BEFORE_B, while a with no time
            // against a timed b gives B_BEFORE_A.
            if (leftMatch == rightMatch) {
                DateTime leftTime = (DateTime) ((Pair) this.cache.get(leftPlay.playKey)).second;
                DateTime rightTime = (DateTime) ((Pair) this.cache.get(rightPlay.playKey)).second;

                if (leftTime == null) {
                    return (rightTime == null) ? SiblingOrder.EQUAL : SiblingOrder.B_BEFORE_A;
                }
                if (rightTime == null) {
                    return SiblingOrder.A_BEFORE_B;
                }

                if (leftTime.isEqual(rightTime)) {
                    return SiblingOrder.EQUAL;
                }
                return leftTime.isAfter(rightTime) ? SiblingOrder.A_BEFORE_B : SiblingOrder.B_BEFORE_A;
            }

            // Different states are ordered by enum ordinal, lower first. For example, ordinals 1
            // and 3 give A_BEFORE_B.
            return (leftMatch.ordinal() < rightMatch.ordinal()) ? SiblingOrder.A_BEFORE_B : SiblingOrder.B_BEFORE_A;
        }
    }

    /**
     * Uses the given cache as is, so references, factories and play entries are shared with
     * whoever else holds it.
     */
    public IconLinkResolver(ByteBuffer2 cache) {
        this.cache = cache;
    }
}
