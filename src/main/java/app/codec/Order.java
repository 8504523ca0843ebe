/*
 * Five named order kinds, each with a display label returned by toString and its ordinal cached in
 * index; VALUES holds them in declaration order.
 */
package app.codec;

import app.collect.SerialCodec;
import locale.AppLocale;

public enum Order
{
	DEN("Den"),
	PIT("Pit"),
	LAY("Lay"),
	FIX("Fix"),
	MOV("Mov");

	public static final SerialCodec DEFAULT_TYPE = new SerialCodec(27);
	public final String label;
	public static final Order[] VALUES = values();
	public final int index = ordinal();

	private Order(String label)
	{
		this.label = label;
	}

	@Override
	public final String toString()
	{
		AppLocale.getCurrent();
		return label;
	}
}
