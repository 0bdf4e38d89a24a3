package quaribex.logik.analyse;

import quaribex.logik.Kategorie;
import quaribex.logik.Spieler;
import quaribex.logik.Wuerfel;

public class Erweitert extends Klassisch {

	private static final long serialVersionUID = -3064026868041038008L;

	/**
	 * Zuschlag fuer einen weiteren QuariBex, wenn der QuariBex bereits mit Punkten gesetzt ist.
	 */
	private static final int JOKER = 100;

	/**
	 * Implementiert den Eintrag der kleinen Strasse.
	 */
	class KleineStrasse extends Klassisch.KleineStrasse {

		private static final long serialVersionUID = -244259498879083805L;

		KleineStrasse() {
		}

		/**
		 * Bewertet KleineStrasse.
		 */
		@Override
		protected void bewerte(Spieler spieler) {

			if (istJokerVorliegend(spieler)) {
				// With a joker the small straight scores a fixed 30, whatever the dice show.
				wert = 30;
			} else {
				super.bewerte(spieler);
			}
		}
	}

	/**
	 * Implementiert den Eintrag der grossen Strasse.
	 */
	class GrosseStrasse extends Klassisch.GrosseStrasse {

		private static final long serialVersionUID = -4794832240142053236L;

		GrosseStrasse() {
		}

		/**
		 * Bewertet GrosseStrasse.
		 */
		@Override
		protected void bewerte(Spieler spieler) {

			if (istJokerVorliegend(spieler)) {
				// With a joker the large straight scores a fixed 40.
				wert = 40;
			} else {
				super.bewerte(spieler);
			}
		}
	}

	/**
	 * Implementiert den Eintrag des QuariBex.
	 */
	class QuariBex extends Klassisch.QuariBex {

		private static final long serialVersionUID = -1936696859004502372L;

		QuariBex() {
		}

		/**
		 * Bewertet den Eintrag, wobei der Joker nur gutgeschrieben wird, wenn der QuariBex bereits mit Punkten gesetzt wurde.
		 */
		@Override
		protected void bewerte(Spieler spieler) {

			super.bewerte(spieler);

			// Applies only if the QuariBex row already holds points; with 50 there, a new five of a
			// kind rates 150.
			if (wert > 0 && spieler.punkte(Kategorie.QUARIBEX) > 0) {
				wert = spieler.punkte(Kategorie.QUARIBEX) + JOKER;
			}
		}
	}

	/**
	 * Implementiert die Eintragungen der erweiterten Analyse.
	 */
	class Eintragungen extends Analyse.Eintragungen {

		private static final long serialVersionUID = -3746750646308026451L;

		/**
		 * The implicit super constructor has already added the upper rows, bonus and chance; these
		 * puts add the lower rows.
		 */
		Eintragungen() {

			put(Kategorie.DREIERPASCH, new Dreierpasch());
			put(Kategorie.VIERERPASCH, new Viererpasch());
			put(Kategorie.FULLHOUSE, new FullHouse());
			put(Kategorie.KLEINESTRASSE, new KleineStrasse());
			put(Kategorie.GROSSESTRASSE, new GrosseStrasse());
			put(Kategorie.QUARIBEX, new QuariBex());
		}
	}

	public Erweitert(Wuerfel[] wuerfelsatz) {
		super(wuerfelsatz);
	}

	/**
	 * Erzeugt die Eintragungen der erweiterten Analyse.
	 */
	@Override
	protected Eintragungen eintragungen() {
		return new Eintragungen();
	}

	/**
	 * Erkennt, ob der Joker in einer Situation gueltig ist.
	 * 
	 * @param spieler
	 *            Spieler, dessen Ergebnislage auf das Vorhandensein eines Jokers untersucht werden soll.
	 * @return 'true', wenn ein Fuenferpasch vorliegt, der QuariBex mit Punkten gesetzt ist und die zugehoerige obere
	 *         Kategorie nicht mehr setzbar ist.
	 */
	public boolean istJokerVorliegend(Spieler spieler) {

		// Checking the first die is enough, since a five of a kind shows the same pips on every
		// die.
		if (paschkarte.get(Paschaufzaehlung.FUENFERPASCH).booleanValue() && spieler.punkte(Kategorie.QUARIBEX) > 0 && !spieler.setzbar(Kategorie.oben(wuerfelsatz[0].augen()))) {
			return true;
		}

		return false;
	}

	/**
	 * Erkennt, ob ein Setzzwang gegeben ist.
	 * 
	 * @param spieler
	 *            Spieler, dessen Ergebnislage auf das Vorhandensein eines Setzzwangs untersucht werden soll.
	 * @return 'true', wenn ein Fuenferpasch vorliegt, der QuariBex mit Punkten gesetzt ist und die zugehoerige obere
	 *         Kategorie noch setzbar ist.
	 */
	public boolean istSetzzwangGegeben(Spieler spieler) {

		// Same conditions as the joker except the matching upper row, so the two never hold at
		// once.
		if (paschkarte.get(Paschaufzaehlung.FUENFERPASCH).booleanValue() && spieler.punkte(Kategorie.QUARIBEX) > 0 && spieler.setzbar(Kategorie.oben(wuerfelsatz[0].augen()))) {
			return true;
		}

		return false;
	}
}
