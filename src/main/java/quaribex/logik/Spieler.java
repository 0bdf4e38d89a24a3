package quaribex.logik;

import quaribex.logik.analyse.Analyse;

import java.util.EnumMap;

/**
 * Ergebnislage eines Spielers: eingetragene Punkte und der Stand des laufenden Zugs.
 */
public class Spieler {

	/**
	 * Throws per turn. rest counts down from this and trage resets it.
	 */
	private static final int WUERFE = 3;

	private final String name;
	private final EnumMap<Kategorie, Integer> eintragungen = new EnumMap<>(Kategorie.class);
	private int rest = WUERFE;

	public Spieler(String name) {
		this.name = name;
	}

	public String name() {
		return name;
	}

	/**
	 * Erfragt die im Zug verbleibenden Würfe.
	 */
	public int rest() {
		return rest;
	}

	/**
	 * Erfragt, ob in diesem Zug mindestens einmal gewürfelt wurde.
	 */
	public boolean gewuerfelt() {
		// True from the first throw until the points are entered.
		return rest < WUERFE;
	}

	/**
	 * Erfragt, ob die Kategorie setzbar und noch nicht eingetragen ist.
	 */
	public boolean setzbar(Kategorie kategorie) {
		return kategorie.alle() && !eintragungen.containsKey(kategorie);
	}

	/**
	 * Liefert die eingetragenen Punkte der Kategorie, beim Bonus die erreichten Bonuspunkte.
	 */
	public int punkte(Kategorie kategorie) {
		if (kategorie == Kategorie.BONUS) {
			// The bonus is derived, never stored; it counts once the upper sum reaches
			// Analyse.BONUSGRENZE.
			return gesamt() >= Analyse.BONUSGRENZE ? Analyse.BONUS : 0;
		}
		return eintragungen.getOrDefault(kategorie, 0);
	}

	/**
	 * Liefert die Summe der oberen Kategorien.
	 */
	public int gesamt() {
		int gesamt = 0;
		for (Kategorie kategorie: Kategorie.OBEN) {
			gesamt += punkte(kategorie);
		}
		return gesamt;
	}

	/**
	 * Liefert den Endstand: alle eingetragenen Punkte samt Bonus.
	 */
	public int endstand() {
		// BONUS is never stored, so its derived value is added here exactly once.
		int endstand = punkte(Kategorie.BONUS);
		for (int punkte: eintragungen.values()) {
			endstand += punkte;
		}
		return endstand;
	}

	/**
	 * Liefert die relative Streuung der Prognosen dieses Spielers.
	 */
	public double unsicherheit() {
		// The same value for every player.
		return 0.1;
	}

	void zaehleWurf() {
		// Has no lower bound; Spiel.wirf refuses to throw when rest is 0.
		rest--;
	}

	/**
	 * Trägt die Punkte in die Kategorie ein und beendet den Zug.
	 */
	void trage(Kategorie kategorie, int punkte) {
		eintragungen.put(kategorie, punkte);
		// Entering points ends the turn by restoring all throws.
		rest = WUERFE;
	}
}
