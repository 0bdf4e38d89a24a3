package quaribex.logik;

/**
 * Kategorien des Spielblatts.
 */
public enum Kategorie {
	/**
	 * Declaration order is the row order of the sheet.
	 */
	EINSER("Einser"), ZWEIER("Zweier"), DREIER("Dreier"), VIERER("Vierer"), FUENFER("Fünfer"), SECHSER("Sechser"),
	BONUS("Bonus"), DREIERPASCH("Dreierpasch"), VIERERPASCH("Viererpasch"), FULLHOUSE("Full House"),
	KLEINESTRASSE("Kleine Straße"), GROSSESTRASSE("Große Straße"), QUARIBEX("QuariBex"), CHANCE("Chance");

	/** Die oberen Kategorien in der Reihenfolge der Augenzahlen. */
	public static final Kategorie[] OBEN = { EINSER, ZWEIER, DREIER, VIERER, FUENFER, SECHSER };

	/** Die dreizehn Kategorien, in die ein Spieler einträgt. */
	public static final Kategorie[] SETZBAR = { EINSER, ZWEIER, DREIER, VIERER, FUENFER, SECHSER, DREIERPASCH,
			VIERERPASCH, FULLHOUSE, KLEINESTRASSE, GROSSESTRASSE, QUARIBEX, CHANCE };

	private final String bezeichnung;

	Kategorie(String bezeichnung) {
		this.bezeichnung = bezeichnung;
	}

	/**
	 * Liefert die obere Kategorie der Augenzahl 1 bis 6.
	 */
	public static Kategorie oben(int augen) {
		// Expects 1 to 6; for example 4 gives VIERER, and other values throw
		// ArrayIndexOutOfBoundsException.
		return OBEN[augen - 1];
	}

	/**
	 * Erfragt, ob ein Spieler in diese Kategorie eintragen kann; nur der Bonus nicht.
	 */
	public boolean alle() {
		// Agrees with SETZBAR: every constant but BONUS.
		return this != BONUS;
	}

	@Override
	public String toString() {
		return bezeichnung;
	}
}
