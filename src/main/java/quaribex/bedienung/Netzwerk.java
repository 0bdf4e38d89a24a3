/*
 * Builds the network lobby dialog around one Leitung object, which serves as the model of the
 * instance table, receives typed chat lines through a "Senden" property change and handles both
 * button clicks. Chat lines come back through zeige and are appended to the read-only text area.
 * Closing the window is routed through the Abbruch button, so Leitung sees the same action either
 * way.
 */
package quaribex.bedienung;

import quaribex.organisation.Leitung;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Dialog der Netzwerk-Lobby: die QuariBex-Instanzen im Netz mit ihren Teilnehmern und ein Chat.
 */
class Netzwerk extends JDialog
	implements Leitung.Chat
{
	final Leitung leitung;
	final JTextArea chat = new JTextArea(8, 40);
	final JTextField eingabe = new JTextField();
	final JButton abbruch = new JButton("Abbruch");

	Netzwerk(Frame besitzer, ArrayList<String> teilnehmer) throws IOException
	{ super(besitzer, "QuariBex (Netzwerk)");
		// Leitung is created first because the listener registrations and the table below all use
		// it; the constructor declares IOException, which Oberflaeche.zeigeNetzwerk catches along
		// with any other exception.
		leitung = new Leitung(teilnehmer);
		leitung.verfolge(this);
		// Typed text reaches Leitung as the new value of a "Senden" property change; because the
		// old value is null, the same message sent twice still fires each time.
		addPropertyChangeListener("Senden", leitung);

		JTable tabelle = new JTable(leitung);
		for (int spalte = 0; spalte < leitung.getColumnCount(); ++spalte)
			tabelle.getColumnModel().getColumn(spalte).setPreferredWidth(leitung.breite(spalte));
		// The visible table area is as wide as the table and five rows high; more rows scroll.
		tabelle.setPreferredScrollableViewportSize(new Dimension(tabelle.getPreferredSize().width, tabelle.getRowHeight() * 5));
		chat.setEditable(false);
		// Pressing Enter in the input field sends its text and then clears it.
		eingabe.addActionListener(event ->
		{	firePropertyChange("Senden", null, eingabe.getText());
			eingabe.setText("");
		} );

		JButton aufnahme = new JButton("Aufnahme");
		// Leitung gets clicks of both buttons as ActionEvents; without an explicit action command,
		// a JButton reports its text ("Aufnahme" or "Abbruch").
		aufnahme.addActionListener(leitung);
		abbruch.addActionListener(leitung);
		abbruch.addActionListener(event -> dispose());
		// Auch das Schließen des Fensters beendet die Teilnahme.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		// windowClosing calls doClick, so closing the window runs every Abbruch listener,
		// including Leitung's and the one that disposes the dialog.
		addWindowListener(new WindowAdapter()
		{	@Override
			public void windowClosing(WindowEvent event)
			{	abbruch.doClick();
			} // Ende windowClosing
		} ); // Ende Anonyme Klasse

		JPanel knoepfe = new JPanel();
		knoepfe.add(aufnahme);
		knoepfe.add(abbruch);
		JPanel unten = new JPanel(new BorderLayout(4, 4));
		unten.add(eingabe, BorderLayout.NORTH);
		unten.add(knoepfe, BorderLayout.SOUTH);
		JPanel feld = new JPanel(new BorderLayout(4, 4));
		feld.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		feld.add(new JScrollPane(tabelle), BorderLayout.NORTH);
		feld.add(new JScrollPane(chat), BorderLayout.CENTER);
		feld.add(unten, BorderLayout.SOUTH);
		setContentPane(feld);
		setIconImages(Oberflaeche.LOGOS);
		pack();
	} // Ende Netzwerk

	/**
	 * Leitung.Chat callback; for example a participant "Anna" of instance "x" sending "Hallo" adds
	 * the line "Anna (x): Hallo".
	 */
	@Override
	public void zeige(String identifikation, String teilnehmer, String text)
	{ chat.append(teilnehmer + " (" + identifikation + "): " + text + "\n");
	} // Ende zeige

} // Ende Klasse Netzwerk
