/*
 * Defines a focus: a keyed, tinted entry whose need set holds the ideas it grants, expanded
 * through their own needs. Lists of foci are parsed from comma- or newline-separated ids and
 * looked up in, or registered with, the scenario. Equality and hashing rest only on the key, and
 * the display text is resolved from the active bundle and cached until the locale changes.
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

public final class Focus implements FieldMarker {

	public static final DispatchSerializer TYPE = new DispatchSerializer(11);

	public ObjectSet need;
	public String name, info, renderedText;
	public AppLocale lastLocale;
        public final IntCode key;
	public int tint;

	public Focus(IntCode id) {
		this.key = id;
	}

	public static Focus create(IntCode id, String text, String info, int tint, Idea[] techs) {
		Focus res = new Focus(id);
		res.name = text;
		res.lastLocale = null;
		res.info = info;
		res.tint = tint;
		// The set is sized for the direct ideas; addChild also pulls in each idea's needs, so the
		// set may grow beyond that.
		res.need = new ObjectSet(techs.length);
		for (int i = 0; i < techs.length; i++) {
			res.addChild(techs[i]);
		}
		return res;
	}

	public static Focus[] parseList(Scenario scenario, String inputString) {
		if (DefinitionParser.isBlankValue(inputString)) return null;

		// Newlines become commas, so "a,\nb" splits into a, an empty entry that is skipped, and b.
		final String str = StringUtils.replaceAll(inputString, "\n", ",");
		String[] data  = StringUtils.splitLiteral(str, ",");
		var list = new ObjectList(data.length, true);
		String val;
		IntCode id;
		Focus ep;
		for(int i=0; i < data.length; i++){
			val = DefinitionParser.normalizeId(data[i].trim());
			if (DefinitionParser.isBlankValue(val)) continue;

			id = IntCode.parse(val);
			// Unknown ids get a placeholder focus registered in the scenario, so later lookups
			// return that same object.
			if (scenario.getTrait(id) == null) {
				ep = Focus.create(id, null, null, -1, new Idea[0]);
				scenario.upsertTrait(ep);
			}
			list.add(scenario.getTrait(id));
		}
		Focus[] out = new Focus[list.size];
		list.toArray(out);
		return out;
	}

	public static Focus parseSingle(Scenario scenario, String str) throws FatalError {
		Focus e = null;
		Focus[] data = parseList(scenario, str);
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

	/**
	 * Adds the idea and, recursively, every idea it needs; if A needs B and B needs C, adding A
	 * leaves A, B and C in the set.
	 */
	public final void addChild(Idea tec) {
		this.need.addIfAbsent(tec);
		for (int i = 0; i < tec.needCount(); i++) addChild((Idea) tec.need.list.get(i));
	}

	@Override
	public int hashCode() {
		return key.value;
	}

	@Override
	public final boolean equals(Object other) {
		if (other == this) return true;
		if (!(other instanceof Focus)) return false;
		return key.equals(((Focus) other).key);
	}

	@Override
	public Object getValue() {
		return key;
	}

	@Override
	public String toString() {
		final AppLocale	cur	= AppLocale.getCurrent();
		if (name == null) return (key != null) ? (""+key.value) : "n/a";

		// Text is resolved again only when the locale object changes; info takes precedence over
		// name as the bundle key.
		if (cur != lastLocale) {
			lastLocale = cur;
			final String src = (info != null) ? info : name;
			renderedText = ActiveBundle.current.resolve(src, cur);
		}
		return renderedText;
	}
}
