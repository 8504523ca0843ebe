/*
 * A root that actors rank under, identified by its IntCode id; equality and hashing use only that
 * id. resolve turns scenario text into at most one root. For an id the scenario lacks, it first
 * registers a hidden placeholder so that the lookup which follows finds it. getDisplayName
 * combines name and nickname, falling back on the template focus for each, and toString localizes
 * the name with a per-locale cache.
 */
package actor;

import app.gui.column.Strings;
import app.i18n.ActiveBundle;
import app.objects.DispatchSerializer;
import app.parse.DefinitionParser;
import app.showcase.MessageUtil;
import app.ids.IntCode;
import app.ui13.GameBase;
import app.error.FatalError;
import game.Scenario;
import locale.AppLocale;
import research.model.Focus;
import research.model.Group;
import text.markup.StringUtils;
import util.compare.FieldMarker;

public final class ActorRef implements FieldMarker {

    public String name;
    public AppLocale cachedLocale;
    public String cachedName;

    public String nickname;
    public Focus template;
    public Group config;
    public int rank;
    public boolean visible;
    public final IntCode id;

    public static final DispatchSerializer ID_POOL = new DispatchSerializer(6);

    public static final IntCode ZERO_KEY;
    public static final IntCode ONE_KEY;

    public ActorRef(IntCode id) {
        this.id = id;
    }

    /** A root created only from its id (rank -1) takes no part in the ranking. */
    public final boolean isExcluded() {
        return this.rank < 0;
    }

    /** Only visible roots can be chosen, as the team choice counts them. */
    public final boolean isSelectable() {
        return this.visible;
    }

    static {
        ZERO_KEY = IntCode.valueOf(0);
        ONE_KEY = IntCode.valueOf(1);
        IntCode.valueOf(2);
    }

    /**
     * Blank input gives null. Otherwise newlines count as commas and each part is trimmed and
     * parsed. Every part is registered before the count is checked, so "12" returns root 12, while
     * "12\n13" upserts both ids and then throws a FatalError reporting 2.
     */
    public static ActorRef resolve(Scenario scenario, String infos) throws FatalError {
        ActorRef[] refs;
        if (DefinitionParser.isBlankValue(infos)) {
            refs = new ActorRef[0];
        }
        else {
            String joined = StringUtils.replaceAll(infos, "\n", ",");
            String[] parts = StringUtils.splitLiteral(joined, ",");
            refs = new ActorRef[parts.length];
            for (int i = 0; i < parts.length; ++i) {
                IntCode code = IntCode.parse(parts[i].trim());
                if (scenario.getRootById(code) == null) {
                    ActorRef ref = new ActorRef(code);
                    ref.name = null;
                    ref.cachedLocale = null;
                    ref.nickname = null;
                    // Rank -1 makes isExcluded true, and visible false keeps the placeholder out
                    // of selection.
                    ref.rank = -1;
                    ref.visible = false;
                    ref.template = null;
                    ref.config = null;
                    scenario.upsertRoot(ref);
                }

                refs[i] = scenario.getRootById(code);
            }
        }

        if (refs.length == 0) {
            return null;
        }

        if (refs.length != 1) {
            throw new FatalError("2+ elements encountered while parsing \"" + infos + "\": " + refs.length, null, 0);
        }

        return refs[0];
    }

    /**
     * When a nickname exists on the ref or its template, returns the escaped title followed by the
     * nickname in parentheses, so name "Guard" with nickname "G" gives "Guard (G)". Without a
     * nickname it returns the translated name alone, and only that branch goes through
     * GameBase.translate.
     */
    public final String getDisplayName() {
        String nick = this.nickname;
        String result = null;
        if (nick == null) {
            Focus focus = this.template;
            if (focus != null) {
                nick = focus.info;
            } else {
                nick = null;
            }
        }

        if (nick != null) {
            StringBuilder builder = new StringBuilder();
            String title = this.name;
            if (title == null) {
                Focus focus = this.template;
                if (focus != null) {
                    title = focus.name;
                }
                else {
                    title = null;
                }
            }

            MessageUtil.appendEscaped(title, " (", builder);
            String currentNick = this.nickname;
            if (currentNick != null) {
                result = currentNick;
            }
            else {
                Focus focus = this.template;
                if (focus != null) {
                    result = focus.info;
                }
            }
            return Strings.appendAndGet(result, ")", builder);
        }

        String title = this.name;
        if (title != null) {
            result = title;
        }
        else {
            Focus focus = this.template;
            if (focus != null) {
                result = focus.name;
            }
        }

        return GameBase.translate(result);
    }

    @Override
    public final boolean equals(Object other) {
        boolean result = true;
        if (other == this) {
            return result;
        }

        if (other instanceof ActorRef) {
            if (this.id.equals(((ActorRef) other).id)) {
                return result;
            }
        }

        result = false;
        return result;
    }

    @Override
    public final int hashCode() {
        return this.id.value;
    }

    @Override
    public final String toString() {
        AppLocale locale = AppLocale.getCurrent();
        if (locale != this.cachedLocale) {
            this.cachedLocale = locale;
            this.cachedName = ActiveBundle.current.localize(this.name, locale);
        }

        return this.cachedName;
    }

    @Override
    public final Object getValue() {
        return this.id;
    }
}
