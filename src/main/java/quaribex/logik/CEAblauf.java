package quaribex.logik;

/** Ereignisse des Spielablaufs. */
public enum CEAblauf {
	/**
	 * Carried in CEQuariBex; test for it with adressiert(ce, CEAblauf.class).
	 */
	VORGESCHLAGEN
}
