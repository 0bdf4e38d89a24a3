/*
 * Main window that owns one Statistik and one Spielplatz for the whole session. A new game
 * replaces the Spiel inside the same Spielplatz but keeps the Statistik, so the best list lasts as
 * long as the window. The menus route actions to the Spielplatz (tips, suggestion), to the global
 * Eigenschaften (Spicker), or to dialogs, and failures while opening Hilfe or Netzwerk are
 * reported through warne.
 */
package quaribex.bedienung;

import quaribex.Eigenschaften;
import quaribex.logik.Spiel;
import quaribex.logik.Spieler;
import quaribex.logik.Statistik;
import quaribex.logik.auswertung.Erweitert;
import quaribex.logik.auswertung.Klassisch;

import java.awt.Dialog;
import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Hauptfenster mit den Menüs und dem Spielfeld.
 */
public class Oberflaeche extends JFrame
{
	/**
	 * Loaded once and shared with the Netzwerk dialog as its icon.
	 */
	static final List<Image> LOGOS = List.of(Grafik.icon("Logo.png").getImage());

	final Statistik statistik = new Statistik();
	/**
	 * The first game has one player named "Spieler 1", uses classic rules, and shares the window's
	 * statistik.
	 */
	final Spielplatz spielplatz = new Spielplatz(new Spiel(List.of("Spieler 1"), false, statistik));

	public Oberflaeche()
	{ super("QuariBex");
		setIconImages(LOGOS);
		// Kommentierung is told about every change that the statistik fires and is given the
		// Spielplatz.
		statistik.addChangeListener(new Kommentierung(spielplatz));

		JMenuBar leiste = new JMenuBar();
		JMenu spiel = new JMenu("Spiel");
		spiel.add("Neues Spiel…").addActionListener(event -> neuesSpiel());
		spiel.add("Bestenliste").addActionListener(event -> zeigeBestenliste());
		spiel.add("Netzwerk…").addActionListener(event -> zeigeNetzwerk());
		spiel.addSeparator();
		spiel.add("Beenden").addActionListener(event -> System.exit(0));
		leiste.add(spiel);

		JMenu extras = new JMenu("Extras");
		// The checkbox starts from the global setting, which is on by default, and writes each
		// toggle back into it.
		JCheckBoxMenuItem spicker = new JCheckBoxMenuItem("Spicker", Eigenschaften.GLOBAL.aktiv("Spicker"));
		spicker.addActionListener(event -> Eigenschaften.GLOBAL.schalte("Spicker", spicker.isSelected()));
		extras.add(spicker);
		JCheckBoxMenuItem tipps = new JCheckBoxMenuItem("Tipps");
		tipps.addActionListener(event -> spielplatz.fordereTipps(tipps.isSelected()));
		extras.add(tipps);
		JMenuItem vorschlag = extras.add("Vorschlag");
		vorschlag.addActionListener(event -> spielplatz.schlageVor());
		// Vorschlag's enabled state is recomputed every time the Extras menu opens: it is enabled
		// only after at least one throw with throws left, so after the third throw (rest 0) it is
		// greyed out.
		extras.addMenuListener(new MenuListener()
		{	@Override
			public void menuSelected(MenuEvent event)
			{ Spieler aktiver = spielplatz.spiel().aktiver();
				vorschlag.setEnabled(aktiver.gewuerfelt() && aktiver.rest() > 0);
			} // Ende menuSelected
			@Override public void menuDeselected(MenuEvent event) { }
			@Override public void menuCanceled(MenuEvent event) { }
		} ); // Ende Anonyme Klasse
		leiste.add(extras);

		JMenu hilfe = new JMenu("Hilfe");
		hilfe.add("Hilfe").addActionListener(event -> zeigeHilfe());
		hilfe.add("Lizenzierung").addActionListener(event -> zeige(new Lizenzierung()));
		hilfe.add("Info").addActionListener(event -> zeige(new Info()));
		leiste.add(hilfe);
		setJMenuBar(leiste);

		setContentPane(spielplatz);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		pack();
		setLocationRelativeTo(null);
	} // Ende Oberflaeche

	/**
	 * Centres the dialog over the main window before showing it.
	 */
	private void zeige(Dialog dialog)
	{ dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
	} // Ende zeige

	/**
	 * Any exception while building the help dialog becomes a warning instead of reaching the event
	 * thread.
	 */
	private void zeigeHilfe()
	{ try
		{	zeige(new Hilfe());
		}
		catch (Exception exception)
		{	warne("Die Hilfe kann nicht geöffnet werden!", exception);
		}
	} // Ende zeigeHilfe

	/**
	 * The lobby receives the names of the current game's players in their playing order.
	 */
	private void zeigeNetzwerk()
	{ ArrayList<String> teilnehmer = new ArrayList<>();
		for (Spieler spieler : spielplatz.spiel().spieler())
			teilnehmer.add(spieler.name());
		try
		{	zeige(new Netzwerk(this, teilnehmer));
		}
		catch (Exception exception)
		{	warne("Das Netzwerk ist nicht erreichbar!", exception);
		}
	} // Ende zeigeNetzwerk

	/**
	 * The stack trace goes to standard error, and the dialog shows the message followed by the
	 * exception's text.
	 */
	private void warne(String meldung, Exception exception)
	{ exception.printStackTrace();
		Signal.WARNUNG.play();
		JOptionPane.showMessageDialog(this, meldung + "\nJava-Exception:\n" + exception,
			"QuariBex (Warnung)", JOptionPane.WARNING_MESSAGE);
	} // Ende warne

	private void neuesSpiel()
	{ JTextField namen = new JTextField("Spieler 1", 24);
		JComboBox<String> regeln = new JComboBox<>(new String[] { Klassisch.REGEL, Erweitert.REGEL });
		int antwort = JOptionPane.showConfirmDialog(this,
			new Object[] { "Namen der Spieler, durch Komma getrennt:", namen, "Regeln:", regeln },
			"QuariBex (Neues Spiel)", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (antwort != JOptionPane.OK_OPTION)
			return;
		List<String> spieler = new ArrayList<>();
		// The limit -1 keeps trailing empty parts, so "Anna," yields "Anna" and "" and is rejected
		// below; an empty field yields one "" and is rejected too.
		for (String name : namen.getText().split(",", -1))
			spieler.add(name.trim());
		if (spieler.contains(""))
		{	Signal.WARNUNG.play();
			JOptionPane.showMessageDialog(this, "Jeder Spieler braucht einen Namen!",
				"QuariBex (Warnung)", JOptionPane.WARNING_MESSAGE);
		}
		else
			spielplatz.beginne(new Spiel(spieler, Erweitert.REGEL.equals(regeln.getSelectedItem()), statistik));
	} // Ende neuesSpiel

	private void zeigeBestenliste()
	{ StringBuilder text = new StringBuilder();
		// rang counts the printed entries, so it is still 0 afterwards only if the list is empty.
		int rang = 0;
		for (Statistik.Rang.Eintrag eintrag : statistik.bestenliste())
		{	text.append(++rang).append(". ").append(eintrag.name()).append(": ").append(eintrag.punkte()).append(" Punkte");
			if (eintrag.kommentar() != null)
				text.append(" – ").append(eintrag.kommentar());
			text.append('\n');
		}
		JOptionPane.showMessageDialog(this, rang == 0 ? "Die Bestenliste ist noch leer." : text.toString(),
			"QuariBex (Bestenliste)", JOptionPane.PLAIN_MESSAGE);
	} // Ende zeigeBestenliste

} // Ende Klasse Oberflaeche
