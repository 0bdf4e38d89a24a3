package quaribex.logik;

/** Ereignisse eines Würfels. */
public enum CEWuerfel {
	/**
	 * Carried in CEQuariBex; test for it with adressiert(ce, CEWuerfel.class).
	 */
	ANWAHL, ABWAHL, WURF
}
