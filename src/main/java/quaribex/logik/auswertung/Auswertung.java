package quaribex.logik.auswertung;

import quaribex.Eigenschaften;
import quaribex.logik.Aenderungen;
import quaribex.logik.CEAblauf;
import quaribex.logik.Kategorie;
import quaribex.logik.Spieler;
import quaribex.logik.Wuerfel;
import quaribex.logik.analyse.Analyse;

import java.io.Serializable;

/**
 * Stellt die Vorgaben zur Auswertung der Würfelwürfe bereit.<p/>
 * Eine Auswertung liegt bezüglich eines Regelwerks vor, kennt den Wuerfelsatz und hat eine Analyse, welche Punkte
 * für die Kategorien und Würfel vorhanden sind.<br/>
 * Weiterhin liefert eine Auswertung den Spicker zu einer Kategorie sowie regelabhängige Texte.
 */
public abstract class Auswertung extends Aenderungen<CEAblauf> implements Serializable {
	private static final long serialVersionUID = -8998187500583793899L;

	/** Analyse der Würfelwürfe. */
	protected final Analyse analyse;

	/** Die gemeinsam ausgewerteten Würfel. */
	protected final Wuerfel[] wuerfelsatz;

	/** Besagt, ob Tipps aktuell angefordert sind. */
	protected boolean sindTippsAngefordert;

	/** Spieler, der zuletzt gewürfelt hat. */
	protected Spieler aktiver;

	/**
	 * Erstellt die Auswertung zum angegebenen Würfelsatz.
	 * 
	 * @param wuerfelsatz zu verwendender Wuerfelsatz
	 * @param analyse verwendete Analyse
	 */
	protected Auswertung(final Wuerfel[] wuerfelsatz, final Analyse analyse) {
		this.wuerfelsatz = wuerfelsatz;
		this.analyse = analyse;
	}

	/**
	 * Erfragt die Standardabweichung der Gesamtpunkte.
	 * 
	 * @return Standardabweichung
	 */
	public abstract int abweichung();

	/**
	 * Erfragt den Spieler, der zuletzt die Würfel warf.
	 * 
	 * @return aktueller Spieler
	 */
	public Spieler aktiver() {
		return aktiver;
	}

	/**
	 * Schaltet die Tipps ein oder aus. Beim Einschalten wird die Prognose für den aktiven Spieler erstellt.
	 * 
	 * @param tipps gesetzter Status für Tipps
	 */
	public void aktiviereTipps(boolean tipps) {
		// Only the switch from off to on runs the prognosis, so repeated requests for the same
		// throw do not recompute it.
		if (tipps && !sindTippsAngefordert) {
			analyse.prognostiziere(aktiver);
			sindTippsAngefordert = true;
		}

		// Switching off only clears the flag.
		sindTippsAngefordert = tipps;
	}

	/**
	 * Erfragt die Analyse.
	 * 
	 * @return Analyse
	 */
	public Analyse analyse() {
		return analyse;
	}

	/**
	 * Erstellt einen Vorschlag für die beste Kategorie.
	 * 
	 * @see #erstelleVorschlag(Kategorie)
	 */
	public void erstelleVorschlag() {
		// Makes sure the prognosis for the current throw has run before the best category is
		// requested.
		aktiviereTipps(true);
		erstelleVorschlag(analyse.bester());
	}

	/**
	 * Erstellt für jeden Würfel einen Vorschlag, ob er für die angegebene Kategorie erneut geworfen werden sollte,
	 * und benachrichtigt die Zuhörer.
	 *
	 * @param bevorzugt anzustrebende Kategorie
	 */
	public void erstelleVorschlag(Kategorie bevorzugt) {
		for (Wuerfel wuerfel : wuerfelsatz) {
			wuerfel.setzeVorschlag(analyse.erneut(bevorzugt, wuerfel));
		}

		// Listeners are notified once, after every die has its suggestion.
		fireStateChanged(CEAblauf.VORGESCHLAGEN);
	}

	/**
	 * Erfragt den Mittelwert der Gesamtpunkte.
	 * 
	 * @return Erwartungswert
	 */
	public abstract int mittelwert();

	/**
	 * Reagiert auf einen Wurf und errechnet die Analyse neu.
	 * 
	 * @param spieler Spieler, der den Wurf erzielt hat
	 */
	public void reagiereAufWurf(Spieler spieler) {
		// Clearing the flag makes the next tip request run the prognosis for this new throw.
		aktiver = spieler;
		sindTippsAngefordert = false;
		analyse.errechne(spieler);
	}

	/**
	 * Erfragt, ob Tipps angefordert sind.
	 * 
	 * @see #aktiviereTipps(boolean)
	 * 
	 * @return ob Tipps angefordert sind
	 */
	public boolean sindTippsAngefordert() {
		return sindTippsAngefordert;
	}

	/**
	 * Erstellt den Spicker für die Kategorie mit den erzielbaren Punkten. Sind Tipps angefordert, werden zusätzliche
	 * Hinweise angehängt.
	 * 
	 * @param kategorie zugreifbare Kategorie
	 * 
	 * @return Spicker für die Kategorie, oder <code>null</code>
	 */
	public String spicker(Kategorie kategorie) {
		String spicker = null;

		final boolean aktiv = Eigenschaften.GLOBAL.aktiv("Spicker");
		// Needs aktiver to be set by reagiereAufWurf first, since it is dereferenced whenever the
		// option is on. Returns null when the option is off or the category cannot be set.
		if (aktiv && aktiver.gewuerfelt() && aktiver.setzbar(kategorie) && kategorie.alle()) {
			int wert = analyse.wert(kategorie);
			// The singular is used only for exactly 1, so 0 reads "0 Punkte".
			spicker = wert + (wert != 1 ? " Punkte" : " Punkt");

			if (sindTippsAngefordert()) {
				spicker = "<html><p>" + spicker + "</p>"
						+ "<p><small><i>Siehe auch Kontextmenü!</i></small></p>"
						+ "<p><small><i>Beachte Menü \"Extras\".</i></small></p>"
						+ "</html>";
			}
		}

		return spicker;
	}

	/**
	 * Erstellt den Text für Benachrichtigungen gemäß der eingestellten Regeln.
	 * 
	 * @param kategorie Kategorie, zu der der Text gehört
	 * 
	 * @return Text, oder <code>null</code>
 	 */
	public abstract String text(Kategorie kategorie);

	/**
	 * Erfragt die für Benutzer lesbare Regelbezeichnung.
	 * 
	 * @return Regelbezeichnung
	 */
	@Override
	public abstract String toString();
}
