/*
 * Aligned widget whose render in mode 1 paints filled bands under its content. Every other mode,
 * including the default 0, draws only the content.
 */
package app.gameui;

import app.render3.AlignedWidgetHandler;
import app.model4.AlignedWidget;
import app.graphics.Batch;
import widget.Element;

public class ProgressBar extends AlignedWidget {

    public final int mode;

    public ProgressBar() {
        super(AlignedWidgetHandler.INSTANCE, null);
        this.mode = 0;
    }

    public ProgressBar(int mode, Element content) {
        super(AlignedWidgetHandler.INSTANCE, content);
        this.mode = mode;
    }

    @Override
    public void render(Batch gl) {
            switch(this.mode) {
              case 1:
                // The bands are painted before super.render so that the content sits on top. For a
                // 200 by 50 bar, the band covers rows 0 to 29 and the line covers rows 47 to 49.
                int w = this.width;
                int h = this.height;
                // Background, a top band and a thin bottom line.
                gl.fillRect(0.0f, 0.0f, w, h, -16753786);
                gl.fillRect(0.0f, 0.0f, w, 30, -16746578);
                gl.fillRect(0.0f, h - 3, w, 3, -1172444);
                super.render(gl);
                break;
              default:
                super.render(gl);
            }
          }
}
