package quaribex.logik.auswertung;

import quaribex.bedienung.auswahl.Auswahl;
import quaribex.logik.Kategorie;
import quaribex.logik.Wuerfel;
import quaribex.logik.analyse.Analyse;

/**
 * Implementiert die klassischen Regeln.
 */
public class Klassisch extends Auswertung {
	private static final long serialVersionUID = -6095824767073891696L;

	/** Zugehörige Auswahlklasse. */
	public static final Class<? extends Auswahl> AUSWAHLKLASSE = quaribex.bedienung.auswahl.Klassisch.class;

	/** Regelbezeichnung für Auswahl der Regelvarianten. */
	public static final String REGEL = "Klassische Regeln";

	/** Standardabweichung der Gesamtpunkte. */
	private static final int ABWEICHUNG = 45;

	/** Mittelwert der Gesamtpunkte. */
	private static final int MITTELWERT = 235;

	/**
	 * Erstellt die Auswertung mit der Analyse für klassische Regeln.
	 * 
	 * @param wuerfelsatz zu verwendender Wuerfelsatz
	 */
	public Klassisch(final Wuerfel[] wuerfelsatz) {
		// Uses the classic analysis. Erweitert instead calls the protected constructor with its
		// own analysis.
		this(wuerfelsatz, new quaribex.logik.analyse.Klassisch(wuerfelsatz));
	}

	/**
	 * Ermöglicht Unterklassen, eine andere Analyse zu verwenden.
	 *
	 * @param wuerfelsatz zu verwendender Wuerfelsatz
	 * @param analyse benötigte Analyse
	 */
	protected Klassisch(final Wuerfel[] wuerfelsatz, final Analyse analyse) {
		// Subclasses pass their own analysis through here, so the base class always receives a
		// non-default analysis from them.
		super(wuerfelsatz, analyse);
	}

	@Override
	public int abweichung() {
		return ABWEICHUNG;
	}

	@Override
	public int mittelwert() {
		return MITTELWERT;
	}

	/**
	 * Always returns null. Erweitert overrides this to report joker, bonus and forced-entry
	 * messages.
	 */
	@Override
	public String text(final Kategorie kategorie) {
		// Für diese Regeln gibt es keine Nachrichten.
		return null;
	}

	@Override
	public String toString() {
		return REGEL;
	}
}
