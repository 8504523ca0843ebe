package app.report;

import app.i18n.ActiveBundle;

import locale.AppLocale;

public enum ReasonType {
    
    /**
     * msgId is a message key translated on each toString; the part after the colon is the fallback
     * text.
     */
    RELATION    ("Relationship[i18n]: Relationship"), 
    LOCATION_ID("HardwareID[i18n]: Hardware ID"), 
    LOCATION_IP("NetworkIP[i18n]: Network IP");
    
    public final String msgId;
    
    private ReasonType(String translationKey) { this.msgId = translationKey; }
    
    /** @return Pretty-printed current locale's string notation for this instance. */
    @Override
    public final String toString() { return ActiveBundle.INSTANCE.translate(msgId, AppLocale.getCurrent()); }
}
