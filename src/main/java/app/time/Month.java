package app.time;

import app.i18n.ActiveBundle;

import app.ui13.GameBase;

import locale.AppLocale;

import text.markup.StringUtils;

/**
 * The months of the Gregorian year.
 */
public enum Month
{
    /**
     * The first key gives the full name and the second the short form.
     */
    JAN("MonthJanuary[i18n]: January", "MonthJan[i18n]: Jan."),
    FEB("MonthFebruary[i18n]: February", "MonthFeb[i18n]: Feb."),
    MAR("MonthMarch[i18n]: March", "MonthMar[i18n]: Mar."),
    APR("MonthApril[i18n]: April", "MonthApr[i18n]: Apr."),
    MAY("MonthMay[i18n]: May", "MonthMay[i18n]: May"),
    JUN("MonthJune[i18n]: June", "MonthJun[i18n]: Jun."),
    JUL("MonthJuly[i18n]: July", "MonthJul[i18n]: Jul."),
    AUG("MonthAugust[i18n]: August", "MonthAug[i18n]: Aug."),
    SEP("MonthSeptember[i18n]: September", "MonthSept[i18n]: Sept."),
    OCT("MonthOctober[i18n]: October", "MonthOct[i18n]: Oct."),
    NOV("MonthNovember[i18n]: November", "MonthNov[i18n]: Nov."),
    DEC("MonthDecember[i18n]: December", "MonthDec[i18n]: Dec.");

    /**
	 * All months, in order.
	 */
    public static final Month[] VALUES = Month.values();

    // ======== Instance Fields =============================

    public final String abbrev;
    
    public final String fullName;
	public final String shortName;
	
    private Month(String fullName, String shortName)
    {
    	// A translation shorter than three characters gives a shorter abbreviation.
    	String debugName = GameBase.translateNoContext(fullName);
        // Upper-case form of at most three letters taken from the translated full name.
        this.abbrev = StringUtils.toUpperString(debugName.substring(0, Math.min(3, debugName.length())));
        this.fullName = fullName;
        this.shortName = shortName;
    }

    // ======== Accessor Methods ============================
    
    /**
     * Returns the month's name as a string, using the current locale.
     * @return the localized month's name.
     */
    @Override
    public final String toString()
    {
    	AppLocale locale = AppLocale.getCurrent();
    	// Looks up the key again on every call, so the result follows the current locale.
    	String lookup = ActiveBundle.current.translate(this.fullName, locale);
        return lookup;
    }
}
