package app.time;

import app.ui12.MultiCallback;

/**
 * A visitor over the concrete {@link DateFieldBase} types.
 */
public interface FieldVisitor
{
	/**
	 * Shared constants with argument values 4 and 5.
	 */
	MultiCallback FIELD_SLOT_A = new MultiCallback(4);
	MultiCallback FIELD_SLOT_B = new MultiCallback(5);
	
	// ======== Methods =====================================
	
    /**
     * Visits a year field.
     */
    void visitYear(YearField year);

    /**
     * Visits a year-month field.
     */
    void visitMonth(YearMonthField yearMonth);

    /**
     * Visits a year-month-day field.
     */
    void visitDay(YearMonthDayField yearMonthDay);
}
