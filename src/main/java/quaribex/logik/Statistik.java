package quaribex.logik;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fuehrt die Bestenliste der zehn besten Endstaende und merkt sich die Raenge, die im letzten Spiel erreicht wurden.
 */
public class Statistik extends Aenderungen<CEStatistik> {

	/**
	 * At most ten entries are kept.
	 */
	private static final int PLAETZE = 10;

	/**
	 * Ein im letzten Spiel erreichter Rang der Bestenliste.
	 */
	public static class Rang {

		/**
		 * Ein Eintrag der Bestenliste.
		 */
		public static class Eintrag {

			private final String name;
			private final int punkte;
			private String kommentar;

			Eintrag(String name, int punkte) {
				this.name = name;
				this.punkte = punkte;
			}

			public String name() {
				return name;
			}

			public int punkte() {
				return punkte;
			}

			public String kommentar() {
				return kommentar;
			}

			public void kommentiere(String kommentar) {
				this.kommentar = kommentar;
			}
		}

		private final int rangnummer;
		private final Eintrag neueintrag;

		Rang(int rangnummer, Eintrag neueintrag) {
			this.rangnummer = rangnummer;
			this.neueintrag = neueintrag;
		}

		public int rangnummer() {
			return rangnummer;
		}

		public Eintrag neueintrag() {
			return neueintrag;
		}
	}

	private final ArrayList<Rang.Eintrag> bestenliste = new ArrayList<>();
	private final ArrayList<Rang> raenge = new ArrayList<>();

	/**
	 * Liefert die Bestenliste, den besten Eintrag zuerst.
	 */
	public List<Rang.Eintrag> bestenliste() {
		// A read-only view that reflects later changes.
		return Collections.unmodifiableList(bestenliste);
	}

	/**
	 * Liefert die im letzten Spiel erreichten Raenge.
	 */
	public ArrayList<Rang> raenge() {
		// The live list; it is cleared and refilled for each finished game.
		return raenge;
	}

	/**
	 * Traegt die Endstaende eines beendeten Spiels ein; bei Gleichstand steht der aeltere Eintrag vorn.
	 */
	void trageEin(List<Spieler> spieler) {
		List<Rang.Eintrag> neue = new ArrayList<>();
		for (Spieler teilnehmer: spieler) {
			Rang.Eintrag eintrag = new Rang.Eintrag(teilnehmer.name(), teilnehmer.endstand());
			int platz = 0;
			// ">=" places the new entry after equal scores. For example, with 50, 40, 40 a new 40
			// goes to index 3.
			while (platz < bestenliste.size() && bestenliste.get(platz).punkte() >= eintrag.punkte()) {
				platz++;
			}
			// Players are inserted in game order, so on a tie an earlier player of the same game
			// ranks first.
			bestenliste.add(platz, eintrag);
			neue.add(eintrag);
		}
		while (bestenliste.size() > PLAETZE) {
			// Trimming happens after all inserts, so one new entry can push out another.
			bestenliste.remove(PLAETZE);
		}
		raenge.clear();
		for (int platz = 0; platz < bestenliste.size(); ++platz) {
			// Eintrag has no equals, so only this game's objects match, even against an older
			// entry with the same name and score.
			if (neue.contains(bestenliste.get(platz))) {
				raenge.add(new Rang(platz + 1, bestenliste.get(platz)));
			}
		}
		// Fires only when at least one new entry kept a place; otherwise raenge stays empty.
		if (!raenge.isEmpty()) {
			fireStateChanged(CEStatistik.BESTER);
		}
	}
}
