/*
 * Describes a weapon type keyed by a ByteValue and stored in the scenario's weapon table.
 * findOrCreate returns the stored weapon for an id, registering an unnamed, opaque-tinted
 * placeholder when none exists. validate lists a null name or info and a non-opaque tint. Equality
 * and hashing follow the id, and toString shows the translated name, cached per locale.
 */
package app.model5;

import app.i18n.ActiveBundle;
import app.ids.ByteValue;
import app.ids.ValueHolder;
import app.parse.DefinitionParser;
import galvorio.VectorPath;
import game.Scenario;
import locale.AppLocale;

public final class WeaponDef implements ValueHolder
{
	//--------------------------------------------------------
	// Fields
	//--------------------------------------------------------

	public final ByteValue id;

	public String name;

	public String info;

	/**
	 * ARGB colour whose top byte must be 0xFF to pass validate.
	 */
	public int tint;

	public String cachedText;
	public AppLocale cachedLocale;

	//--------------------------------------------------------
	// Static Methods
	//--------------------------------------------------------

	public static WeaponDef findOrCreate(Scenario scenario, String idStr)
	{
		// Blank ids return null; otherwise the weapon is looked up again after any insert, so the
		// stored instance is returned.
		if (DefinitionParser.isBlankValue(idStr)) return null;
		ByteValue id = ByteValue.parse(idStr.trim());

		if (scenario.getWeapon(id) == null)
		{
			// The placeholder's name and info are null, so validate keeps reporting it until they
			// are set.
			WeaponDef type = new WeaponDef(id);
			type.name = null;
			type.info = null;
			type.tint = 0xFFFFFFFF;
			scenario.upsertWeapon(type);
		}

		return scenario.getWeapon(id);
	}

	//--------------------------------------------------------
	// Constructor(s)
	//--------------------------------------------------------

	public WeaponDef(ByteValue id)
	{
		this.id = id;
	}

	//--------------------------------------------------------
	// API
	//--------------------------------------------------------

	public VectorPath validate(Scenario scenario)
	{
		VectorPath errors = new VectorPath((char)0, 2);

		if (name == null) errors.addFormatted("Weapon \"{0}\": 'name' cannot be null for ID " + this.id + ".", this);
		if (info == null) errors.addFormatted("Weapon \"{0}\": 'info' cannot be null for ID " + this.id + ".", this);
		if ((tint & 0xFF000000) != 0xFF000000) errors.addFormatted("Weapon \"{0}\": 'tint' cannot be transparent for ID " + this.id + ".", this);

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
		// instanceof is false for null, so null compares unequal without a separate check.
		if (o instanceof WeaponDef)
		{
			return this.id.equals(((WeaponDef)o).id);
		}

		return false;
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
			// Unnamed weapons show the numeric id, or "n/a" when the id is null, and leave the
			// cache unchanged.
			return (this.id != null) ? ("" + (int)this.id.value) : "n/a";
		}
		else if (locale != this.cachedLocale)
		{
			// The translation is redone only when the current locale is a different object from
			// the cached one.
			this.cachedLocale = locale;
			this.cachedText = ActiveBundle.current.translate(name, locale);
		}

		return this.cachedText;
	}
}
