package quaribex.bedienung.auswahl;

import quaribex.logik.Kategorie;
import quaribex.logik.auswertung.Auswertung;

/**
 * Kontextmenü einer Kategorie bei erweiterten Regeln; es gleicht dem klassischen.
 */
public class Erweitert extends Klassisch
{
	/**
	 * Same menu as the classic one, so that the extended rules can name their own class.
	 */
	public Erweitert(Auswertung auswertung, Kategorie kategorie)
	{ super(auswertung, kategorie);
	} // Ende Erweitert

} // Ende Klasse Erweitert
