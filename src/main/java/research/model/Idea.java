/*
 * Defines an idea (a study) with a cost, an open flag, a status and a set of directly needed
 * ideas. Ids parse into ideas that the scenario holds as studies, with placeholders registered for
 * unknown ids. validate gathers every rule an idea breaks into one message path instead of
 * stopping at the first. Equality and hashing rest on the key alone, and the name is resolved
 * through the active bundle once per locale.
 */
package research.model;

import app.collect.ObjectList;
import app.collect.ObjectSet;
import app.error.FatalError;
import app.i18n.ActiveBundle;
import app.ids.IntCode;
import app.codec.TypeCodec;
import app.objects.DispatchSerializer;
import app.parse.DefinitionParser;
import galvorio.VectorPath;
import game.Scenario;
import locale.AppLocale;
import stock.Asset;
import text.markup.StringUtils;
import util.compare.FieldMarker;

public final class Idea implements FieldMarker {

    public static final DispatchSerializer TYPE = new DispatchSerializer(10);
    /** Writes and reads an idea by its key, against the {@link research.ResearchTree} of a plan. */
    public static final TypeCodec CODEC = new TypeCodec(30);

    public int tint;
    public ObjectSet need;
    public String name, renderedText, info;
    public AppLocale lastLocale;
    public Asset cost;
    public boolean open;
    /** The idea's status, by whose order lists sort ideas; null until one is given. */
    public IdeaStatus status;
    public final IntCode key;

    public Idea(IntCode id) {
        this.key = id;
    }

    public static Idea create(IntCode id, String text, String info, int tint, boolean open,
                              Asset asset, Idea[] need) {
        Idea res = new Idea(id);
        res.name = text;
        res.lastLocale = null;
        res.info = info;
        res.tint = tint;
        res.open = open;
        res.cost = asset;
        // Unlike focus and group, only the listed ideas are added; their own needs are not
        // expanded.
        res.need = new ObjectSet(need.length);
        for (int i = 0; i < need.length; i++) {
            res.need.addIfAbsent(need[i]);
        }
        return res;
    }

    public static Idea[] parseList(Scenario scenario, String inputString) {
        // Blank input yields an empty array rather than null, which is why parseSingle tests only
        // the length.
        if (DefinitionParser.isBlankValue(inputString)) return new Idea[0];

        final String str = StringUtils.replaceAll(inputString, "\n", ",");
        String[] data  = StringUtils.splitLiteral(str, ",");
        var list = new ObjectList(data.length, true);
        String val;
        IntCode id;
        Idea ep;
        for(int i=0; i < data.length; i++){
            val = DefinitionParser.normalizeId(data[i].trim());
            if (DefinitionParser.isBlankValue(val)) continue;

            id = IntCode.parse(val);
            if (scenario.getStudyById(id) == null) {
                // Placeholders are closed and unnamed, with tint -1 and no cost, so validate
                // reports them until name, info and cost are set.
                ep = Idea.create(id, null, null, -1, false, null, new Idea[0]);
                scenario.upsertStudy(ep);
            }
            list.add(scenario.getStudyById(id));
        }
        Idea[] out = new Idea[list.size];
        list.toArray(out);
        return out;
    }

    public static Idea parseSingle(Scenario scenario, String str) throws FatalError {
        Idea e = null;

        Idea[] data = parseList(scenario, str);
        if (data.length == 0) return null;

        if (data.length == 1) {
            e = data[0];
        } else {
            throw new FatalError(new StringBuilder("2+ elements encountered while parsing ")
                    .append("\"").append(str).append("\": ").append(data.length)
                    .toString(), null, 0);
        }
        return e;
    }

    public int needCount() {
        return this.need.list.size;
    }

    public final VectorPath validate(Scenario scenario) {
        // Always returns a path, never null; each failed rule adds its own message.
        var body = new VectorPath('\0', 2);

        if (name == null)
            body.addFormatted("Study/Idea \"{0}\": 'name' cannot be null.", this);
        if (info == null)
            body.addFormatted("Study/Idea \"{0}\": 'info' cannot be null.", this);
        // The alpha byte must be fully opaque: 0xFFFF0000 passes, while 0x80FF0000 masks to
        // 0x80000000 and is reported; the placeholder tint -1 passes.
        if ((tint & 0xFF_00_00_00) != 0xFF_00_00_00)
            body.addFormatted("Study/Idea \"{0}\": 'tint' cannot be transparent.", this);
        if (cost == null)
            body.addFormatted("Study/Idea \"{0}\": 'cost' cannot be null.", this);
        else
            body.addPath(cost.validate(scenario, "Study/Idea \"" + this + "\": "));

        if ((cost != null) && (cost.hasNegative()))
            body.addFormatted("Study/Idea \"{0}\": 'cost' cannot be negative.", this);

        // Only open ideas may carry a non-empty cost.
        if ((cost != null) && (!cost.isEmpty()) && (!open))
            body.addFormatted("Study/Idea \"{0}\": non-open with 'cost' assigned.", this);

        // Returns early because the checks below read need.list.
        if (need == null)  {
            body.addFormatted("Study/Idea \"{0}\": 'need' cannot be 'null'.", this);
            return body;
        }

        if (need.list.size > 1) {
            body.addFormatted("Study/Idea \"{0}\": 'need' list is currently limited to max. 1 item.", this);
        }

        // Each null entry is reported separately, so two nulls give two messages.
        for (int i = 0; i < need.list.size; i++) {
            if (need.list.get(i) == null) {
                body.addFormatted("Study/Idea \"{0}\": 'need' list contains a 'null' entry.", this);
            }
        }
        return body;
    }

    @Override
    public final int hashCode() {
        return key.value;
    }

    @Override
    public final boolean equals(Object other) {
        // Equal keys mean equal ideas, so a placeholder and a fully defined idea with the same id
        // compare equal.
        if (other == null) return false;
        if (!(other instanceof Idea)) return false;
        return key.equals(((Idea) other).key);
    }

    @Override
    public Object getValue() {
        return key;
    }

    @Override
    public String toString() {
        final AppLocale	cur	= AppLocale.getCurrent();
        if (name == null) return (key != null) ? (""+key.value) : "n/a";

        // Unlike Focus and Group, info is not used here; only the name is resolved.
        if (cur != lastLocale) {
            lastLocale = cur;
            renderedText = ActiveBundle.current.resolve(name, cur);
        }
        return renderedText;
    }
}
