/*
 * Splits text into lines, one per call, treating \n, \r, \r\n and \n\r as one break each. pos
 * marks where the next line starts, so "a\n\nb" gives "a", "" and "b", and nextLine returns null
 * once pos reaches the end.
 */
package app.markup;

public final class LineReader {

    public final String text;

    public int  pos;
    public boolean scanLf, scanCr;

    public LineReader(String text) {
        this.text = text;
        scanLf = scanCr = true;
    }

    public final String nextLine() {

        int posLf = -1, posCr = -1;

        // A flag goes false once its search finds nothing, so later calls skip a search that
        // cannot succeed.
        if (scanLf) {
            posLf = text.indexOf('\n', pos);

            if (posLf == -1)
                scanLf = false;
        }

        if (scanCr) {
            posCr = text.indexOf('\r', pos);

            if (posCr == -1)
                scanCr = false;
        }

        if (posLf == -1 && posCr == -1) {

            if (pos == text.length())
                return null;

            String line = text.substring(pos, text.length());

            pos = text.length();

            return line;
        }
        else if (posLf == -1 || (posCr != -1 && posLf >= posCr)) {
            posLf = posCr;
        }

        String line = text.substring(pos, posLf);

        pos = posLf;

        boolean lf = true, cr = true;

        // skip the line break: at most one '\n' and one '\r'
        while (pos < text.length() && (lf && text.charAt(pos) == '\n' || cr && text.charAt(pos) == '\r')) {

            if (text.charAt(pos) == '\n')
                lf = false;

            if (text.charAt(pos) == '\r')
                cr = false;

            pos++;
        }

        return line;
    }
}
