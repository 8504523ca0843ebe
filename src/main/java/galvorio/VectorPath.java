/*
 * Keeps one ObjectList of segments whose element kind depends on the caller. It can hold Vector2
 * points added by moveTo, lineTo, quadTo and cubicTo and closed into a TriangulatedShape by
 * computeBounds, or MessageKey entries collected without duplicates and thrown as one FatalError
 * by raise. It can also hold Signature2 entries searched by bytes or extension, SoftwareInfo
 * entries looked up by identifier, or FormattedLabel lines joined by toString when type is 4. Each
 * method casts elements to the kind it expects, so one path should hold a single kind.
 */
package galvorio;

import app.asset.Signature2;
import app.math.MathUtil;
import app.collect.ObjectList;
import app.collect.TextBuilder;
import app.error.FatalError;
import app.error.MessageKey;
import app.geometry.TriangulatedShape;
import app.math.Vector2;
import app.release.FormattedLabel;
import app.release.SoftwareInfo;
import app.release.TextValue;
import lombok.SneakyThrows;
import text.markup.StringUtils;
import ui.text.TextItem;
import util.pairs.TripleStore;

public final class VectorPath {
    
    public final int type;
    public ObjectList segments;
    
    public static final VectorPath createEmpty() {
        // The char constructor leaves segments null; addEntry creates the list on first use, while
        // lineTo, add and the lookups need it already set.
        return new VectorPath('\0', 2);
    }
    public static final VectorPath fromSegments(Signature2 ...entries) {
        VectorPath output = new VectorPath('\0', 6);
        // The capacity equals the entry count; each entry must be a Signature2 for findMatch and
        // hasNameIgnoreCase.
        output.segments = new ObjectList(entries.length, true);
        output.segments.addAll(entries, entries.length);
        return output;
    }
    
    /**
     * The first parameter is not read, and segments is not allocated.
     */
    public VectorPath(char ignore, int seed) {
        this.type = seed;
    }
    
    public VectorPath(int kind, byte unused) {
        super();
        type = kind;
        // Kind 3 preallocates 16 slots; every other kind uses the default list.
        switch (kind) {
            case 3:
                segments = new ObjectList(16, true);
                break;
            default:
                segments = new ObjectList();
                break;
        }
    }
    public VectorPath(VectorPath source) {
        super();
        type = 3;
        // Each element is copied with the TripleStore copy constructor, so every source element
        // must be a TripleStore; the copy always has type 3.
        segments = new ObjectList(source.segments.size, true);
        for (int idx = 0; idx < source.segments.size; idx++) {
            segments.add(new TripleStore((TripleStore) source.segments.get(idx)));
        }
    }
    public VectorPath(int size, int kind) {
        super();
        type = kind;
        segments = new ObjectList(size, true);
    }
    public VectorPath(SoftwareInfo[] entries) {
        super();
        type = 5;
        segments = ObjectList.of(entries);
    }
    
    public final void moveTo(float x, float y) {
        // There is no separate subpath: moving appends the point the same way lineTo does, and an
        // exact repeat of the last point is dropped.
        lineTo(new Vector2(x,y));
    }
    
    /**
     * Same as moveTo: appends the point (x, y).
     */
    public final void add(float x, float y) {
        moveTo(x, y);
    }

    /**
     * The outline of the points added so far, as a polygon with its bounds (see computeBounds).
     */
    public final TriangulatedShape build() {
        return computeBounds();
    }

    public final void cubicTo(float x, float y, float ax, float ay, float bx, float by) {
        Vector2 endPoint = new Vector2(x,y);
        // The curve starts at the last point, or at (0, 0) when the path is empty; the last
        // element must be a Vector2.
        Vector2 currentPoint = segments.size > 0 ? ((Vector2) segments.get(segments.size - 1)) : new Vector2(0,0);
        int stag = 24;
        float x0 = currentPoint.x, y0 = currentPoint.y;
        float x3 = endPoint.x, y3 = endPoint.y;
        // With 24 steps, points at t = 1/24 .. 23/24 are added, then the end point, so one call
        // appends up to 24 points.
        for (int idx = 1; idx < stag; idx++) {
            float t = (float) idx/(float) stag;
            float nx = MathUtil.cubicBezier(t, x0, x3, ax, bx);
            float ny = MathUtil.cubicBezier(t, y0, y3, ay, by);
            lineTo(new Vector2(nx,ny));
        }
        lineTo(endPoint);
    }
    
    public final void quadTo(float x, float y, float ax, float ay, int count) {
        Vector2 lastPoint = new Vector2(x,y);
        Vector2 origin = segments.size > 0 ? ((Vector2) segments.get(segments.size - 1)) : new Vector2(0,0);
        float x0 = origin.x, y0 = origin.y;
        float x2 = lastPoint.x, y2 = lastPoint.y;
        // A count of 4 adds t = 0.25, 0.5 and 0.75, then (x, y); a count of 1 or less adds only
        // the end point.
        for (int idx = 1; idx < count; idx++) {
            float t = (float) idx/count;
            float nx = MathUtil.quadBezier(t, x0, x2, ax);
            float ny = MathUtil.quadBezier(t, y0, y2, ay);
            lineTo(new Vector2(nx,ny));
        }
        lineTo(lastPoint);
    }
    public final void addPath(VectorPath input) {
        if (input != null && input.segments != null && input.segments.size >= 1) for (int idx = 0; idx < input.segments.size; idx++) {
            // Every element of input must be a MessageKey; each one goes through addEntry, so
            // duplicates are skipped.
            MessageKey entry = (MessageKey) input.segments.get(idx);
            addEntry(entry);
        }
    }
    
    public final void addText(String format) {
        // The null literal becomes the whole varargs array, so the entry gets a null argument
        // array rather than one null argument.
        addFormatted(format, null);}
    public final void addFormatted(String format, Object ...args) {
        addEntry(new MessageKey(format,args));}
    /** Short name of addFormatted that the goals use. */
    public final void addf(String format, Object ...args) {
        addFormatted(format, args);}
    /** Same as addFormatted, under the name that the trigger checks use. */
    public final void format(String format, Object ...args) {
        addFormatted(format, args);}
    /** Same as addPath, under the name that the trigger checks use. */
    public final void append(VectorPath input) {
        addPath(input);}
    public final void addEntry(MessageKey entry) {
        if (entry == null) {return;}
        if (segments == null) {
            segments = new ObjectList(8, true);
        }
        // Scans all existing entries with equals, newest first, so adding n entries costs O(n^2)
        // comparisons and equal entries are kept only once.
        for (int idx = segments.size - 1; idx >= 0; idx--) {
            Object cur = segments.get(idx);
            if (entry.equals(cur)) {
                return;
            }
        }
        segments.add(entry);
    }
    public final void lineTo(Vector2 vector) {
        // Only a repeat of the immediately previous point is skipped; an equal point earlier in
        // the path is added again.
        if (segments.size != 0 && ((Vector2) segments.get(segments.size - 1)).equals(vector)) {return;}
        segments.add(vector);
    }
    public final void add(FormattedLabel item) {
        segments.add(item);}
    public final void addRecord(TextItem entry) {
        segments.add(entry);}
    
    public final TriangulatedShape computeBounds() {
        ObjectList input = segments;
        // A closing point equal to the first one is removed from segments itself, not from a copy;
        // five points with last = first leave four.
        if (input.size >= 2) {
                Vector2 first = (Vector2) input.get(0);
                Object last = input.get(input.size - 1);
                if (first.equals(last)) {
                    input.removeAt(input.size - 1);
                }
        }
        TriangulatedShape output = new TriangulatedShape(this, input);
        // The extremes start past any float, so the first point sets all four; with no points they
        // keep these values.
        output.minX = +Float.MAX_VALUE; 
        output.minY = +Float.MAX_VALUE;
        output.maxX = -Float.MAX_VALUE;
        output.maxY = -Float.MAX_VALUE;
        for (int idx = 0; idx < output.points.size; idx++) {
            Vector2 point = (Vector2) output.points.get(idx);
            float px = point.x, py = point.y;
            if (px < output.minX) output.minX = px;
            if (py < output.minY) output.minY = py;
            if (px > output.maxX) output.maxX = px;
            if (py > output.maxY) output.maxY = py;
        }
        output.nonEmpty = output.getWidth() >= 0F;
        return output;
    }
    public final Signature2 findMatch(byte[] data) {
        // Returns the first Signature2 in list order whose matches accepts data, or null if none
        // does.
        for (int idx = 0; idx < segments.size; idx++) {
            Signature2 curSig = ((Signature2) segments.get(idx));
            if (curSig.matches(data)) {
                return curSig;
            }
        }
        return null;
    }
    public final SoftwareInfo findEntry(TextValue value) {
        for (int idx = 0; idx < segments.size; idx++) {
            if (((SoftwareInfo) segments.get(idx)).identifier.equals(value)) {
                return (SoftwareInfo) segments.get(idx);
            }
        }
        return null;
    }
    public final boolean hasMatch(byte[] data) {
        return findMatch(data) != null;}
    public final boolean hasNameIgnoreCase(String value) {
        for (int idx = 0; idx < segments.size; idx++) {
            Signature2 curSig = ((Signature2) segments.get(idx));
            String fileEx = curSig.extension;
            // A null value never matches, so the result is false.
            if (value != null && value.equalsIgnoreCase(fileEx)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * SneakyThrows lets FatalError leave the method without a throws clause, even if it is a
     * checked exception.
     */
    @SneakyThrows
    public final void raise() {
        FatalError crash = null;
        // An error is thrown exactly when segments holds at least one entry, even if every key in
        // it is null; otherwise the method returns normally.
        boolean override = (segments != null && segments.size >= 1);
        app.i18n.MessageKey msg = null;
        if (override)    {
            app.i18n.MessageKey[] cache = new app.i18n.MessageKey[segments.size];
            for (int idx = 0; idx < cache.length; idx++) {
                cache[idx] = ((MessageKey) segments.get(idx)).key;
            }
            TextBuilder result = new TextBuilder(cache.length*80);
            int o_idx = 0;
            ObjectList args = new ObjectList(cache.length*2, true);
            for (int idx = 0; idx < cache.length; idx++) {
                app.i18n.MessageKey curTmp = cache[idx];
                if (curTmp == null) {continue;}
                // Builds an outer pattern with one placeholder per message, separated by newlines,
                // each pointing at the slot in args where that message's rewritten pattern is
                // stored.
                if (args.size > 0) {result.append("\n");}
                o_idx = args.size;
                result.append("{");
                result.appendInt(o_idx);
                result.append("}");
                String pattern = curTmp.pattern;
                Object[] curArgs = curTmp.args;
                
                if (curArgs != null) { 
                    // shift placeholders so they point at this message's args in the merged list
                    int offset = args.size + 1;
                    // Renumbering runs from the highest index down so a placeholder that has
                    // already been shifted is not shifted again; in ascending order, {0} would
                    // become {1} and then {2}.
                    for (int x = curArgs.length - 1; x >= 0; x--) {
                        String subArg = "{"+x+"}";
                        pattern = StringUtils.replaceAll(pattern, subArg, "{"+(x + offset)+"}");
                    }
                    // For example, "A {0}" with x gives the outer pattern "{0}" and args ["A {1}",
                    // x]; then "B {0} {1}" with y and z appends "\n{2}" and the args "B {3} {4}",
                    // y, z.
                    args.add(pattern);
                    for (int x = 0; x < curArgs.length; x++) {
                        args.add(curArgs[x]);
                    }
                }
                else {
                    args.add(pattern);
                }
            }
            msg = new app.i18n.MessageKey(result.toString(), args.toArray(Object.class));
            crash = new FatalError(msg.pattern, msg.args, 0);
        }
        if (crash != null) throw crash;
    }
    
    public final String toString() {
        String result;
        // Type 4 joins each FormattedLabel's text, each followed by a newline; other types use
        // Object.toString.
        switch (type) {
            default:
            result = super.toString();
            break;
            case 4:
                result = "";
                for (int idx = 0; idx < segments.size; idx++) {
                    result += ((FormattedLabel) segments.get(idx)).format(false,false) + "\n";
                }
            break;
        }
        return result;
    }
    
}
