package quaribex.bedienung.auswahl;

import quaribex.logik.Kategorie;
import quaribex.logik.auswertung.Auswertung;

/**
 * Kontextmenü einer Kategorie bei klassischen Regeln.
 */
public class Klassisch extends Auswahl
{
	/**
	 * Adds nothing to Auswahl. The public constructor is what the reflective lookup needs.
	 */
	public Klassisch(Auswertung auswertung, Kategorie kategorie)
	{ super(auswertung, kategorie);
	} // Ende Klassisch

} // Ende Klasse Klassisch
