package controller;

/**
 * How long the controller's last frame update took; the HUD shows it in milliseconds when the
 * frame timing display is on.
 */
public final class Clock {

    private int millis;

    public int getMillis (){
        return this.millis;
    }

    public void record (long elapsed){
        this.millis = (int) elapsed;
    }
}
