/*
 * "free seats" becomes "free" while "sold out" stays as it is; a null slot throws.
 */
package com.evneza.Utilities;

public class ThessFestUtils {

	/**
	 * A screening's slot as the screens show it: any slot text containing "free" reads "free",
	 * every other slot is given as stored.
	 */
	public static String CanonicalSlot(String slot) {
		return slot.contains("free") ? "free" : slot;
	}
}
