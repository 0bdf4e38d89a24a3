package quaribex.logik.auswertung;

import quaribex.Eigenschaften;
import quaribex.bedienung.auswahl.Auswahl;
import quaribex.logik.Kategorie;
import quaribex.logik.Wuerfel;

/**
 * Implementiert die erweiterten Regeln mit Joker-, Bonus- und Setzzwangnachrichten.
 */
public class Erweitert extends Klassisch {
	private static final long serialVersionUID = 81708878516443751L;

	/** Zugehörige Auswahlklasse. */
	public static final Class<? extends Auswahl> AUSWAHLKLASSE = quaribex.bedienung.auswahl.Erweitert.class;

	/** Regelbezeichnung für die anzuzeigende Auswahl der Regelvarianten. */
	public static final String REGEL = "Erweiterte Regeln";

	/** Standardabweichung der Gesamtpunkte. */
	private static final int ABWEICHUNG = 60;

	/** Mittelwert der Gesamtpunkte. */
	private static final int MITTELWERT = 240;

	/** Ob eine Bonusnachricht anstehen soll. */
	private boolean istBonusnachrichtAngefordert = false;

	/** Ob eine Jokernachricht anstehen soll. */
	private boolean istJokerNachrichtAngefordert = false;

	/** Ob eine Setzzwangnachricht anstehen soll. */
	private boolean istSetzzwangNachrichtAngefordert = false;

	/**
	 * Erstellt die Auswertung mit der Analyse für erweiterte Regeln.
	 * 
	 * @param wuerfelsatz
	 *            zu verwendender Wuerfelsatz
	 */
	public Erweitert(final Wuerfel[] wuerfelsatz) {
		// The cast in spicker relies on the analysis created here.
		super(wuerfelsatz, new quaribex.logik.analyse.Erweitert(wuerfelsatz));
	}

	@Override
	public int abweichung() {
		return ABWEICHUNG;
	}

	@Override
	public int mittelwert() {
		return MITTELWERT;
	}

	@Override
	public String spicker(final Kategorie kategorie) {
		final boolean aktiv = Eigenschaften.GLOBAL.aktiv("Spicker");

		// The joker text replaces the usual cheat sheet only for the QUARIBEX category. Every other
		// case falls back to the classic cheat sheet.
		if (aktiv && aktiver.gewuerfelt() && ((quaribex.logik.analyse.Erweitert) analyse).istJokerVorliegend(aktiver)
				&& kategorie == Kategorie.QUARIBEX) {
			String text = "<p align=center><em>Joker (+ 100 Bonuspunkte)!</em></p>"
					+ "<p>Bitte Wurf in freies Feld eintragen.</p>";

			if (sindTippsAngefordert()) {
				return "<html>" + text + "<p>Kontextmenü!</p></html>";
			} else {
				return "<html>" + text + "</html>";
			}
		} else {
			return super.spicker(kategorie);
		}
	}

	@Override
	public String text(final Kategorie kategorie) {
		// Joker is checked before bonus, so with both flags set QUARIBEX shows only "Joker!".
		if (kategorie == Kategorie.QUARIBEX && istJokerNachrichtAngefordert) {
			return "Joker!";
		} else if (kategorie == Kategorie.QUARIBEX && istBonusnachrichtAngefordert) {
			return "Bonus!";
		} else if (istSetzzwangNachrichtAngefordert
				&& kategorie == Kategorie.oben(wuerfelsatz[0].augen())) {
			// Reached only for the upper category that Kategorie.oben gives for the first die's
			// face.
			return "Gesetzt!";
		} else {
			return null;
		}
	}

	@Override
	public String toString() {
		return REGEL;
	}

	/**
	 * Legt fest, ob eine Bonusnachricht anstehen soll.
	 * 
	 * @param istBonusErzielt
	 *            ob ein Bonus erzielt wurde
	 */
	public void zeigeBonusnachricht(final boolean istBonusErzielt) {
		istBonusnachrichtAngefordert = istBonusErzielt;
	}

	/**
	 * Legt fest, ob eine Jokernachricht anstehen soll. Ist der Joker verfügbar, werden die Würfel gesperrt.
	 * 
	 * @param istJokerVerfuegbar
	 *            Jokerregel anwendbar
	 */
	public void zeigeJokernachricht(final boolean istJokerVerfuegbar) {
		// Passing false leaves the dice as they are; they are not re-enabled here.
		if (istJokerVerfuegbar) {
			for (Wuerfel w : wuerfelsatz) {
				w.darstellungsmodell().setEnabled(false);
			}
		}

		istJokerNachrichtAngefordert = istJokerVerfuegbar;
	}

	/**
	 * Legt fest, ob eine Setzzwangnachricht anstehen soll. Liegt der Setzzwang vor, werden die Würfel gesperrt.
	 * 
	 * @param istSetzzwangGegeben
	 *            ob der Setzzwang vorliegt
	 */
	public void zeigeSetzzwangnachricht(final boolean istSetzzwangGegeben) {
		// As with the joker, passing false does not re-enable the dice.
		if (istSetzzwangGegeben) {
			for (Wuerfel w : wuerfelsatz) {
				w.darstellungsmodell().setEnabled(false);
			}
		}

		istSetzzwangNachrichtAngefordert = istSetzzwangGegeben;
	}
}
