package app.effects;

import app.editor.BaseNode;

/**
 * Node that draws a text value with an {@link app.font.FontMetrics} font.
 * Sizes are 0 while no text is set.
 */
public class TextElement extends BaseNode {

    public final app.font.FontMetrics font;
    public final int wrapWidth;
    public app.font.Alignment alignment;
    public final app.font.Alignment anchor;
    public CharSequence text;

    /**
     * Constructs a text element with no text value.
     *
     * @param font       font used to draw the text
     */
    public TextElement(app.font.FontMetrics font) {
        // -1 is the wrap width passed on to the font when no explicit width is given.
        this(font, null, -1);
    }

    public TextElement(app.font.FontMetrics font, CharSequence text, int wrapWidth) {
        this(font, text, wrapWidth, app.font.Alignment.CENTRED);
    }

    public TextElement(app.font.FontMetrics font, CharSequence text, int wrapWidth, app.font.Alignment alignment) {
        this(font, text, wrapWidth, alignment, 0);
    }

    /**
     * The x argument is accepted but not stored or used.
     */
    public TextElement(app.font.FontMetrics font, CharSequence text, int wrapWidth, app.font.Alignment alignment, int x) {
        this.font = font;
        // Goes through the overridable setText, so a subclass's override runs here before its own
        // fields are initialised.
        this.setText(text);
        this.wrapWidth = wrapWidth;
        this.alignment = alignment;
        // Anchor is always CENTRED; only the alignment can vary or be changed later.
        this.anchor = app.font.Alignment.CENTRED;
    }

    /** Returns the current text value, or {@code null} if none has been set. */
    public CharSequence getText() {
        return this.text;
    }

    /**
     * Sets the text value from a plain {@code CharSequence}.
     *
     * @param text new text value (may be {@code null})
     */
    public void setText(CharSequence text) {
        this.text = text;
    }

    /** Draws the text, if any, within the given region. */
     @Override
      public void drawRegionTimed(app.graphics.BatchApi g, int posX, int posY,
                                  int canvasWidth, int canvasHeight, long dt) {
        CharSequence text = this.getText();
        // With no text nothing is drawn, matching the zero sizes reported below.
        if (text != null)
          this.font.drawAligned(g, text, this.wrapWidth, 
                                    posX, posY, canvasWidth, canvasHeight, 
                                    this.alignment, 
                                    this.anchor);
      }

    @Override
    public final void run() {
      // Run and pause only reach the font; the text itself holds no running state.
      this.font.run();
    }
    
    @Override
    public final void pause() {
      this.font.pause();
    }

    /**
     * {@inheritDoc} <p>Returns the advance width of the text block, or 0 if
     * no text has been set.
     */
    @Override
    public int getWidth() {
      CharSequence text = this.getText();
      return text != null
             ? this.font.measureText(text)
             : 0;
    }

    @Override
    public int getWidthAt(int y) {
      // Argument is forwarded to the font's indexAt with the text; 0 without text.
      CharSequence text = this.getText();
      return text != null
             ? this.font.indexAt(y, text)
             : 0;
    }

    /**
     * {@inheritDoc} <p>Returns the font's size, or 0 if no text has been set.
     */
    @Override
    public final int getHeight() {
      return this.getText() != null
             ? this.font.lineHeight()
             : 0;
    }
    
    /**
     * {@inheritDoc} <p>Returns the height of the text at the given width, or 0 if
     * no text has been set.
     */
    @Override
    public final int getHeightAt(int y) {
      CharSequence text = this.getText();
      return text != null
             ? this.font.offsetFor(y, text)
             : 0;
    }

}
