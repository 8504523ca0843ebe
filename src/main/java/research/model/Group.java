/*
 * Defines a group, built like a focus: a keyed, tinted entry whose need set collects granted ideas
 * together with everything they need. Parsing turns an id list into groups that the scenario holds
 * as epochs, registering placeholders for unknown ids. Hashing and equality use only the key, and
 * the localized text is cached per locale.
 */
package research.model;

import app.collect.ObjectList;
import app.collect.ObjectSet;
import app.error.FatalError;
import app.i18n.ActiveBundle;
import app.ids.IntCode;
import app.objects.DispatchSerializer;
import app.parse.DefinitionParser;
import game.Scenario;
import locale.AppLocale;
import text.markup.StringUtils;
import util.compare.FieldMarker;

public final class Group implements FieldMarker {

    public static final DispatchSerializer TYPE = new DispatchSerializer(9);

    public int tint;
    public ObjectSet need;
    public String name, renderedText, info;
    public AppLocale lastLocale;
    public final IntCode key;

    public Group(IntCode id) {
        this.key = id;
    }

    public static Group create(IntCode id, String text, String info, int tint, Idea[] need) {
        var res = new Group(id);
        res.name = text;
        res.lastLocale = null;
        res.info = info;
        res.tint = tint;
        // addChild below expands each idea through its needs, so the set can end up larger than
        // need.length.
        res.need = new ObjectSet(need.length);
        for (int i = 0; i < need.length; i++) {
            res.addChild(need[i]);
        }
        return res;
    }

    public static Group[] parseList(Scenario scenario, String inputString) {
        if (DefinitionParser.isBlankValue(inputString)) return null;

        // Blank input returns null, not an empty array; after newlines become commas, blank
        // entries are dropped.
        final String str = StringUtils.replaceAll(inputString, "\n", ",");
        String[] data  = StringUtils.splitLiteral(str, ",");
        var list = new ObjectList(data.length, true);
        String val;
        IntCode id;
        Group ep;
        for(int i=0; i < data.length; i++){
            val = DefinitionParser.normalizeId(data[i].trim());
            if (DefinitionParser.isBlankValue(val)) continue;

            id = IntCode.parse(val);
            // A missing id creates an unnamed group with tint -1 and no needs, stored so that
            // later lookups return that same object.
            if (scenario.getEpochById(id) == null) {
                ep = Group.create(id, null, null, -1, new Idea[0]);
                scenario.upsertEpoch(ep);
            }
            list.add(scenario.getEpochById(id));
        }
        Group[] out = new Group[list.size];
        list.toArray(out);
        return out;
    }

    public static Group parseSingle(Scenario scenario, String str) throws FatalError {
        Group e = null;
        Group[] data = parseList(scenario, str);
        // Zero ids give null and one id gives its group; two or more raise a FatalError quoting
        // the input and the count, so "x,y" reports 2.
        if (data == null || data.length == 0) return null;

        if (data.length == 1) {
            e = data[0];
        } else {
            throw new FatalError(new StringBuilder("2+ elements encountered while parsing ")
                .append("\"").append(str).append("\": ").append(data.length)
                    .toString(), null, 0);
        }
        return e;
    }

    public final void addChild(Idea tec) {
        this.need.addIfAbsent(tec);
        // Recursion visits each needed idea, so the set ends up transitively closed over needs.
        for (int i = 0; i < tec.needCount(); i++) addChild((Idea) tec.need.list.get(i));
    }

    @Override
    public final int hashCode() {
        return key.value;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Group)) return false;
        return key.equals(((Group) other).key);
    }

    @Override
    public Object getValue() {
        return key;
    }

    @Override
    public String toString() {
        final AppLocale	cur		= AppLocale.getCurrent();

        // Without a name, the key's number stands in, or "n/a" when there is no key.
        if (name == null) return (key != null) ? (""+key.value) : "n/a";

        if (cur != lastLocale) {
            lastLocale = cur;
            final String src = (info != null) ? info : name;
            renderedText = ActiveBundle.current.resolve(src, cur);
        }
        return renderedText;
    }
}
