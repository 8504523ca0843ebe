/*
 * Parses a definition string into Notice objects. It accepts comma-separated entries, and line
 * breaks also separate entries. Entries starting with "alert:" become AlertNotice objects. Entries
 * starting with "popup:" become OutSpec objects that wrap a LocalizedText bound to a Descriptor,
 * which is created and registered in the scenario when the scenario has none. Every other entry
 * becomes one or more Placement objects for a parsed Model, and a "rad:" prefix spreads them on a
 * circle. Any exception inside parse is rethrown as a FatalError that quotes the whole input.
 * removeFor filters arrays by the kind code that isHidden reads, and renderWith delegates to the
 * subclass render.
 */
package app.codec;

import app.collect.ObjectList;
import app.error.FatalError;
import app.hash.StringHash;
import app.i18n.MessageFormatter;
import app.ids.IntCode;
import app.math.MathUtil;
import app.model5.Model;
import app.objects.Descriptor;
import app.objects.LocalizedText;
import app.parse.DefinitionParser;
import galvorio.VectorPath;
import game.AlertLevel;
import game.Scenario;
import text.markup.StringUtils;

/**
 * Special graphics and text with location and movement parameters.
 */
public abstract class Notice {

    /**
     * Type and version code 2 for the base Notice type; AlertNotice declares its own code 3.
     */
    public static final TypeCodec TYPE_NOTICE = new TypeCodec(2);

    /**
     * Parses <i>Notices</i> from a comma-separated list. Line breaks count as commas.
     * 
     * @param scenario  used to resolve models and pop-up descriptors
     * @param toBeParsedStrings  comma-separated list to parse
     * @return parsed <i>Notices</i>
     * @throws FatalError  on invalid format
     */
    public static Notice[] parse(Scenario scenario, String toBeParsedStrings) throws FatalError {
        // Blank input gives an empty array, not null, so callers can always iterate the result.
        if (DefinitionParser.isBlankValue(toBeParsedStrings))
            return new Notice[0];
        // Turning newlines into commas lets multi-line definitions split the same way as
        // single-line ones.
        final String parsedStrings = StringUtils.replaceAll(toBeParsedStrings, "\n", ",");

        try {
            final String             notices[] = StringUtils.splitLiteral(parsedStrings, ",");
            // The list is presized to the entry count, but "rad:" entries can add several
            // placements each, so it may grow.
            final ObjectList<Notice> result    = new ObjectList<>(notices.length, true);

            for (int n = 0; n < notices.length; ++n) {
                // The entry is trimmed in place so that the prefix checks and later substring
                // offsets ignore surrounding whitespace.
                notices[n] = notices[n].trim();

                if (notices[n].startsWith("alert:")) {
                    // The "|A:" and "|G:" markers become plain "|". For example,
                    // "alert:warn|A:key|true|false" yields the fields warn, key, true, false after
                    // the first ':'.
                    String arguments = StringUtils.replaceAll(notices[n], "|A:", "|");
                    arguments = StringUtils.replaceAll(arguments, "|G:", "|");
                    final String[] splits = StringUtils.splitByChar(arguments.substring(arguments.indexOf(':') + 1), '|');
                    final String levelString = splits[0];
                    AlertLevel level = null;

                    // The level id is matched case-insensitively against AlertLevel.levels. If no
                    // id matches, level stays null and the notice is still created.
                    for (int l = 0; l < AlertLevel.levels.length; ++l) {
                        if (AlertLevel.levels[l].id.equalsIgnoreCase(levelString)) {
                            level = AlertLevel.levels[l];
                            break;
                        }
                    }
                    arguments = MessageFormatter.toResourceKey(splits[1]);
                    // Boolean.valueOf gives true only for "true" in any case, so any other text
                    // means false. A missing field throws, and that becomes a FatalError.
                    final boolean enabled = Boolean.valueOf(splits[2]);
                    final boolean sticky = Boolean.valueOf(splits[3]);
                    final AlertNotice alert = new AlertNotice();
                    alert.enabled = enabled;
                    alert.sticky = sticky;
                    alert.alert = level;
                    alert.text = arguments;
                    result.add(alert);
                    continue;
                }
                // Popup fields are: descriptor name, text, optional button name, enabled flag and
                // sticky flag. All five must be present.
                if (notices[n].startsWith("popup:")) {
                    final String arguments = StringUtils.replaceAll(StringUtils.replaceAll(notices[n], "|A:", "|"), "|G:", "|");
                    final String[] splits = StringUtils.splitByChar(arguments.substring(arguments.indexOf(':') + 1), '|');
                    final boolean enabled = Boolean.valueOf(splits[3]);
                    final boolean sticky = Boolean.valueOf(splits[4]);
                    // The descriptor code is the StringHash of the name and its length, so the
                    // same name always maps to the same code.
                    final IntCode popUpCode = IntCode.valueOf(splits[0] != null ? StringHash.hash(splits[0].length(), splits[0]) : 0);
                    Descriptor popUp = scenario.findDescriptor(popUpCode);

                    // An unknown code gets a bare descriptor (no label, icon or parent, index -1).
                    // It is added to the scenario, so later entries with that name reuse it.
                    if (popUp == null) {
                        popUp = new Descriptor(popUpCode);
                        popUp.label = null;
                        popUp.icon = null;
                        popUp.parent = null;
                        popUp.index = -1;
                        scenario.addDescriptor(popUp);
                    }
                    final String text = MessageFormatter.toResourceKey(splits[1]);
                    IntCode button = null;

                    // A blank button field leaves button null, and the LocalizedText then carries
                    // no button.
                    if (!DefinitionParser.isBlankValue(splits[2]))
                        button = IntCode.valueOf(splits[2] != null ? StringHash.hash(splits[2].length(), splits[2]) : 0);
                    final LocalizedText content = LocalizedText.create();
                    content.descriptor = popUp;
                    content.textKey = text;
                    content.button = button;
                    final OutSpec out = new OutSpec();
                    // The enabled flag is stored in hidden and the sticky flag in wide.
                    out.hidden = enabled;
                    out.wide = sticky;
                    out.content = content;
                    result.add(out);
                    continue;
                }
                // Percent signs are stripped, so an amplitude written "50%" parses as 50.
                notices[n] = StringUtils.replaceAll(notices[n], "%", "");
                // By default an entry makes a single placement with no circular spread.
                int amount = 1, degree = 0, radius = 0; // factors

                // The format is rad:<radius>x<count>[/<startDegree>]:<rest>. For
                // "rad:1.5x4/90:tank": degree=90, amount=4, radius=round(Vec3i.scale*1.5), and the
                // entry becomes "tank".
                if (notices[n].startsWith("rad:")) {
                    try {
                        final String arguments = notices[n].substring(4);
                        String size = arguments.substring(0, arguments.indexOf(":"));
                        notices[n] = arguments.substring(arguments.indexOf(":") + 1);
                        final int slash = size.indexOf("/");

                        if (slash >= 0) {
                            degree = Integer.parseInt(size.substring(slash + 1));
                            size   = size.substring(0, slash);
                        }
                        final int cross = size.indexOf("x");
                        amount = Integer.parseInt(size.substring(cross + 1));
                        radius = MathUtil.round(Vec3i.scale * Float.parseFloat(size.substring(0, cross)));
                    } catch (Exception e) {
                        // Errors in the radius prefix are reported with the whole input string.
                        throw new FatalError(e, "InvalidStringXETC[i18n] Invalid string {0}.", new Object[] { parsedStrings });
                    }
                }

                // The model and all placement fields are parsed again on each iteration, for every
                // copy requested by amount.
                for (int i = 0; i < amount; ++i) {
                    final Model model;
                    final byte amplitude;
                    final PlaceKind placeKind;
                    final Vec3i location;
                    final boolean fixed, is2D;
                    final int layerOrStore, speed, delay;
                    // Without "-gen:" the entry is just a model name, given defaults: LOC, origin,
                    // amplitude 100, layer -1, no speed or delay.
                    final int substance = StringUtils.safeIndexOf(0, notices[n], "-gen:");

                    if (substance < 0) {
                        model        = Model.parseOne(scenario, notices[n].trim());
                        placeKind    = PlaceKind.LOC;
                        location     = Vec3i.of(0, 0, 0);
                        amplitude    = 100;
                        fixed        = false;
                        layerOrStore = -1;
                        speed        = 0;
                        is2D         = false;
                        delay        = 0;
                    } else {
                        // The model name runs up to the first '-'. The '|'-separated fields after
                        // "-gen:" are: amplitude, place kind, position[@layer], "fix", speed,
                        // "2D", delay.
                        model = Model.parseOne(scenario, notices[n].substring(0, notices[n].indexOf("-")));
                        final String[] splits = StringUtils.splitLiteral(notices[n].substring(substance + 5).trim(), "|");
                        final String positionString, layerString;

                        if (splits.length >= 3) {
                            // A position field such as "<pos>@3" is split at '@' into the part for
                            // Vec3i.parse and the layer text.
                            final int refIndex = splits[2].indexOf('@');
                            positionString = refIndex >= 0 ? splits[2].substring(0, refIndex) : splits[2];
                            layerString    = refIndex >= 0 ? splits[2].substring(refIndex + 1) : null;
                        }
                        else {
                            positionString = null;
                            layerString    = null;
                        }
                        // The delay field is cut at the index indexOfAnyOrEnd gives for "ms", so
                        // "250ms" parses as 250.
                        final int delayEnd = splits.length >= 7 ? StringUtils.indexOfAnyOrEnd(0, splits[6], "ms") : -1;
                        // The cast to byte wraps values above 127. For example, 200 is stored as
                        // -56.
                        amplitude = (byte) Integer.parseInt(splits[0].trim());

                        if (splits.length >= 2) {
                            PlaceKind found = null;
                            for (int k = 0; k < PlaceKind.VALUES.length; ++k) {
                                // The place-kind label is matched case-insensitively. An unknown
                                // label leaves placeKind null, and only an absent field defaults
                                // to LOC.
                                if (PlaceKind.VALUES[k].label.equalsIgnoreCase(splits[1])) {
                                    found = PlaceKind.VALUES[k];
                                    break;
                                }
                            }
                            placeKind = found;
                        } else {
                            placeKind = PlaceKind.LOC;
                        }
                        location     = positionString != null ? Vec3i.parse(positionString) : Vec3i.of(0, 0, 0);
                        fixed        = splits.length >= 4 ? "fix".equals(splits[3].trim()) : false;
                        // The layer is -2 for "rnd", the parsed number when one is given, and -1
                        // when there is no '@' part.
                        layerOrStore = layerString != null ? "rnd".equals(layerString) ? -2 : Integer.parseInt(layerString) : -1;
                        // Speed is scaled by Vec3i.scale. The 0.001f is added before rounding,
                        // which nudges values that float error leaves just below a rounding
                        // boundary.
                        speed        = splits.length >= 5 ? MathUtil.round(Float.parseFloat(splits[4].trim()) * Vec3i.scale + 0.001f) : 0;
                        is2D         = splits.length >= 6 ? "2D".equals(splits[5].trim()) : false;
                        delay        = splits.length >= 7 ? Integer.parseInt(splits[6].substring(0, delayEnd)) : 0;
                    }

                    // spread the placements evenly on a circle
                    if (radius > 0) {
                        // The y offset is negated. The angle then advances by 360/amount in
                        // integer degrees, so amount 7 gives steps of 51 and a final gap of 54.
                        location.offsetXY(MathUtil.cosAt(degree, radius), -MathUtil.sinAt(degree, radius));
                        degree += 360 / amount;
                    }
                    // Entries whose model does not parse to a Model are skipped without error.
                    if (model != null)
                        result.add(Placement.build(model, amplitude, placeKind, location, fixed, layerOrStore, speed, is2D, delay));
                }
            }
            return result.toArray(Notice.class);
        }
        catch (Exception e) {
            // Every failure, including FatalErrors thrown inside the loop, is wrapped once more
            // with the full input string.
            throw new FatalError(e, "ErrorParsingXETC[i18n]: Error parsing \"{0}\".", new Object[] { parsedStrings });
        }
    }

    /**
     * Removes hidden <i>Placements</i> of a specific <i>Model</i> from the <i>Notice</i> array.
     * 
     * @param notices  array to filter
     * @param target  <i>Model</i> to remove
     * @return filtered array or {@code null}
     */
    public static Notice[] removeFor(Notice[] notices, Model target) {
        // Null input gives null, not an empty array.
        if (notices == null)
        	return null;
        final ObjectList<Notice> result = new ObjectList<>(notices.length, true);

        // Non-hidden notices are always kept. Hidden ones (kind 20) are cast to Placement and
        // dropped only when their target equals the given model.
        for (int n = 0; n < notices.length; ++n)
            if (!notices[n].isHidden() || !((Placement) notices[n]).target.equals(target))
                result.add(notices[n]);
        // The result is copied into an array of exact size, so it can be shorter than the input.
        final Notice[] filtered = new Notice[result.size];
        result.copyInto(filtered);
        return filtered;
    }

    /** Indicates whether this <i>Notice</i> is a hidden <i>Placement</i>. */
    public final boolean isHidden() { return kind() == 20; }

    /**
     * Builds this <i>Notice's</i> vector path.
     * 
     * @param verse  <i>Scenario</i> context
     * @param prefix  <i>Model</i> the notice belongs to
     * @param missing  section name
     * @param sync  key name
     * @return the built vector path
     */
    public final VectorPath renderWith(Scenario verse, Model prefix, String missing, String sync) {
        // verse is not used, and wholly is always passed as false.
        return render(prefix, missing, sync, false);
    }

    /**
     * Provides the type of this <i>Notice</i>.
     * 
     * @return this <i>Notice</i> type
     */
    public abstract byte kind();

    /**
     * Builds this <i>Notice's</i> vector path.
     * 
     * @param prefix  <i>Model</i> the notice belongs to
     * @param missing  section name
     * @param sync  key name
     * @param wholly  rendering flag
     * @return the built vector path
     */
    public abstract VectorPath render(Model prefix, String missing, String sync, boolean wholly);
}
