package quaribex.logik;

/** Ereignisse der Statistik. */
public enum CEStatistik {
	/**
	 * Fired by Statistik.trageEin when a finished game kept at least one entry on the list.
	 */
	BESTER
}
