/*
 * Listens for statistics change events. When a best-list event arrives, it asks each player who
 * has just entered the high-score list for a comment. It extends JOptionPane so that
 * showInputDialog can be called without a class prefix.
 */
package quaribex.bedienung;

import quaribex.logik.CEQuariBex;
import quaribex.logik.CEStatistik;
import quaribex.logik.Statistik;

import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Kommentierung extends JOptionPane
	implements ChangeListener
{
	/**
	 * Icon shown in the input dialog, and the sound played for each new rank.
	 */
	private static final ImageIcon BESTER = Grafik.icon("Bester.png");
	private static final Geraeusch TADA = new Geraeusch("TaDa.wav");

	/**
	 * Parent component over which the input dialogs are centred.
	 */
	private final Spielplatz spielplatz;

	public Kommentierung(Spielplatz spielplatz)
	{ this.spielplatz = spielplatz; }

	/**
	 * Reacts only when CEQuariBex.adressiert accepts the event for CEStatistik, and then only to
	 * the BESTER event; every other event falls through to default.
	 */
	@Override
	public void stateChanged(ChangeEvent ce)
	{ if (CEQuariBex.adressiert(ce, CEStatistik.class))
		{	CEQuariBex<CEStatistik> cej = CEQuariBex.ereignisbehaelter(ce);
			switch (cej.ereignis())
			{ case BESTER :
					Statistik statistik = (Statistik)ce.getSource();
					kommentiere(statistik.raenge());
					break;
				default :
					break;
			} // Ende switch
		} // Ende if
	} // Ende stateChanged

	/**
	 * The sound plays for every rank in the list. The prompt appears only for entries that have no
	 * comment yet, so an entry that was already commented is not asked again.
	 */
	private void kommentiere(ArrayList<Statistik.Rang> rangmerker)
	{ for (Statistik.Rang rang : rangmerker)
		{	TADA.play();
			Statistik.Rang.Eintrag eintrag = rang.neueintrag();
			if (eintrag.kommentar() == null)
			{	String kommentar = (String)showInputDialog(spielplatz,
					"Gratulation!\n" + eintrag.name() + " ist auf Rang " + rang.rangnummer() +
						" der Bestenliste!\n\n" + eintrag.name() + ",\n" +
						"diesen Erfolg kannst du hier kommentieren:",
					"QuariBex (Aufnahme in Bestenliste)", INFORMATION_MESSAGE, BESTER, null, null);
				// showInputDialog returns null when the user cancels, and that null is passed to
				// kommentiere unchanged.
				eintrag.kommentiere(kommentar);
			} // Ende if null
		} // Ende for rangmerker
	} // Ende kommentiere

} // Ende Klasse Kommentierung
