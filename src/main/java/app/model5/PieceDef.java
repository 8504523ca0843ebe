/*
 * Describes a piece sort identified by an IntCode and stored in the scenario's branch table.
 * findOrCreate returns the stored sort for an id, registering a placeholder first when none
 * exists. validate checks the fields and counts the scenario models whose type is this sort.
 * Equality and hashing use the id, and toString shows the translated name, caching it per locale.
 */
package app.model5;

import app.i18n.ActiveBundle;
import app.ids.IntCode;
import app.parse.DefinitionParser;
import galvorio.VectorPath;
import game.Scenario;
import locale.AppLocale;
import util.compare.FieldMarker;

public final class PieceDef implements FieldMarker
{
	//--------------------------------------------------------
	// Fields
	//--------------------------------------------------------

	public final IntCode id;

	/**
	 * Passed to the active bundle's translate in toString, and must be non-null to pass validate.
	 */
	public String name;

	public String info;

	/**
	 * ARGB colour; validate requires the top byte to be 0xFF, so a tint such as 0x80FFFFFF is
	 * reported as transparent.
	 */
	public int tint;

	/** Flag if pieces of this sort can be entered (offers the enter-or-target trigger). */
	public boolean enterable;

	/** Flag if pieces of this sort stand off the tile grid (kept when multi-tile pieces are cleared). */
	public boolean ignoresTiles;

	/** Flag if this sort is shown in listings; a new sort is visible. */
	public boolean visible = true;

	/**
	 * Translated name and the locale it was produced for; toString refreshes both only when the
	 * current locale object changes.
	 */
	public String cachedText;
	public AppLocale cachedLocale;

	//--------------------------------------------------------
	// Static Methods
	//--------------------------------------------------------

	public static PieceDef findOrCreate(Scenario scenario, String idStr)
	{
		// Blank ids return null without touching the scenario.
		if (DefinitionParser.isBlankValue(idStr)) return null;
		IntCode id = IntCode.parse(idStr.trim());

		if ((PieceDef)scenario.branches.order.lookup(id) == null)
		{
			// The placeholder has null name and info, which validate reports until they are filled
			// in, and an opaque tint that passes the alpha check.
			PieceDef type = new PieceDef(id);
			type.name = null;
			type.info = null;
			type.tint = 0xFFFFFFFF;
			scenario.upsertBranch(type);
		}

		// Looked up again so the caller always gets the instance stored in the scenario.
		return (PieceDef)scenario.branches.order.lookup(id);
	}

	//--------------------------------------------------------
	// Constructor(s)
	//--------------------------------------------------------

	public PieceDef(IntCode id)
	{
		this.id = id;
	}

	//--------------------------------------------------------
	// API
	//--------------------------------------------------------

	public VectorPath validate(Scenario scenario)
	{
		VectorPath errors = new VectorPath((char)0, 2);

		if (name == null) errors.addFormatted("Piece/Sort \"{0}\": 'name' cannot be null for ID " + this.id + ".", this);
		if (info == null) errors.addFormatted("Piece/Sort \"{0}\": 'info' cannot be null for ID " + this.id + ".", this);
		if ((tint & 0xFF000000) != 0xFF000000) errors.addFormatted("Piece/Sort \"{0}\": 'tint' cannot be transparent for ID " + this.id + ".", this);

		// Count models assigned to this sort
		int assignCount = 0;

		// Counts the models whose type equals this sort; more than 25 is reported together with
		// the actual count.
		for (int i = 0; i < scenario.getModelCount(); i++)
		{
			if (this.equals(scenario.getModelAt(i).type)) assignCount++;
		}

		if (assignCount > 25) errors.addFormatted("Piece/Sort \"{0}\": {1} models assigned while the maximum is {2}.", this, assignCount, 25);

		return errors;
	}

	@Override
	public Object getValue()
	{
		return this.id;
	}

	@Override
	public boolean equals(Object o)
	{
		if (o == null || !(o instanceof PieceDef)) return false;

		return this.id.equals(((PieceDef)o).id);
	}

	@Override
	public int hashCode()
	{
		return this.id.value;
	}

	@Override
	public String toString()
	{
		AppLocale locale = AppLocale.getCurrent();
		if (this.name == null)
		{
			// Without a name, the raw id number is shown, or "n/a" when the id is null, and the
			// cache is left untouched.
			return (this.id != null) ? ("" + this.id.value) : "n/a";
		}
		else if (locale != this.cachedLocale)
		{
			this.cachedLocale = locale;
			this.cachedText = ActiveBundle.current.translate(this.name, locale);
		}

		return this.cachedText;
	}
}
