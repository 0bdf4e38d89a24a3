package quaribex.bedienung.auswahl;

import quaribex.logik.Kategorie;
import quaribex.logik.Spieler;
import quaribex.logik.auswertung.Auswertung;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Kontextmenü einer Kategorie des Spielblatts; erstellt wird es aus der Auswahlklasse der aktuellen Regeln.
 */
public abstract class Auswahl extends JPopupMenu
{
	/**
	 * Subclasses are built by reflection and need a public (Auswertung, Kategorie) constructor.
	 */
	protected Auswahl(final Auswertung auswertung, final Kategorie kategorie)
	{ super(kategorie.toString());
		JMenuItem vorschlag = new JMenuItem("Vorschlag");
		Spieler aktiver = auswertung.aktiver();
		// Ein Vorschlag gilt nur, solange der Zug noch Würfe hat.
		vorschlag.setEnabled(aktiver != null && aktiver.gewuerfelt() && aktiver.rest() > 0);
		vorschlag.addActionListener(new ActionListener()
		{	@Override
			public void actionPerformed(ActionEvent event)
			{	auswertung.aktiviereTipps(true);
				auswertung.erstelleVorschlag(kategorie);
			} // Ende actionPerformed
		} ); // Ende Anonyme Klasse
		add(vorschlag);
		if (auswertung.sindTippsAngefordert())
		{	JMenuItem wichtung = add("Wichtung: " + Math.round(100 * auswertung.analyse().wichtung(kategorie)) + " %");
			wichtung.setEnabled(false);
		}
	} // Ende Auswahl

} // Ende Klasse Auswahl
