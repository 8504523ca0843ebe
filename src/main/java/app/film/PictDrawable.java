/*
 * Adapts a parsed film to the canvas interface. run retains the film with the app's active-task
 * hints and no listener, and pause releases it. Size queries and drawing, including the time
 * argument, go straight to the film.
 */
package app.film;

import app.config.ConfigReport;
import app.graphics.BatchApi;
import app.pixel.CanvasBase;

public final class PictDrawable extends CanvasBase
{
    public final ParsedFilm picture;
    
    public PictDrawable(final ParsedFilm picture) {
        this.picture = picture;
    }
    
    @Override
    public void run() {
        // Hints are read when run is called, and with no listener a retain failure is not reported
        // here.
        this.picture.retain(null, ConfigReport.getApp().activeTask);
    }
    
    @Override
    public int getWidth() {
        return this.picture.width;
    }
    
    @Override
    public int getHeightAt(final int n) {
        return this.picture.getHeightAt(n);
    }
    
    @Override
    public int getHeight() {
        return this.picture.height;
    }
    
    @Override
    public void pause() {
        this.picture.pause();
    }
    
    @Override
    public void drawExtended(final BatchApi batchApi, final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8, final long n9) {
        this.picture.drawExtended(batchApi, n, n2, n3, n4, n5, n6, n7, n8, n9);
    }
    
    @Override
    public int getWidthAt(final int n) {
        return this.picture.getWidthAt(n);
    }
}
