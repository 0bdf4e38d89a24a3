/*
 * Shows the game's HTML help pages in a read-only editor pane inside a dialog, with a button bar
 * for going back, jumping to the start page and closing. The field seite always holds the page the
 * pane shows, and history holds the pages left behind. Clicking a link pushes seite and loads the
 * target. The start button also pushes seite and then loads STARTSEITE. The back button pops the
 * last page and loads it. After each move the two navigation buttons are enabled or disabled again
 * from history and seite. The dialog also registers with UIManager so that a look-and-feel switch
 * redraws it.
 */
package quaribex.bedienung;

import quaribex.Ressource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.Stack;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class Hilfe extends JDialog
	implements PropertyChangeListener, HyperlinkListener
{
	/**
	 * Spacing constants in pixels: the outer empty border, the gap between the pane and the button
	 * bar, and the gap between the buttons.
	 */
	private static final int DIALOGRAHMENABSTAND = 8;
	private static final int FELDRAHMENABSTAND = 4;
	private static final int BUTTONABSTAND = 8;
	/**
	 * Preferred size of the scroll pane around the page, 640 by 448 pixels; pack() sizes the
	 * dialog from it.
	 */
	private static final int BREITE = 640;
	private static final int HOEHE = 448;
	/**
	 * Resolved once when the class loads; its protocol also decides the window title.
	 */
	private static final URL STARTSEITE = Ressource.ANLEITUNG.url("index.html");

	private final JEditorPane browser = new JEditorPane();
	/**
	 * Pages to return to, with the newest on top; the back button is enabled only while this is
	 * not empty.
	 */
	private final Stack<URL> history = new Stack<>();
	private final JButton inhalt = new JButton("Zum Hilfebeginn");
	/**
	 * Must always match the page the pane shows, because it is the value pushed onto history on
	 * the next move.
	 */
	private URL seite = STARTSEITE;

	private final JButton zurueck = new JButton("Schritt zurück");

	/**
	 * An IOException from loading the start page is not caught here, so a missing start page makes
	 * the constructor fail.
	 */
	Hilfe() throws Exception
	{ super();
		// Lets propertyChange redraw this dialog when the look-and-feel changes.
		UIManager.addPropertyChangeListener(this);

		browser.setPage(seite); 
		browser.setEditable(false);
		browser.addHyperlinkListener(this);

		inhalt.addActionListener(new ActionListener()
		{	@Override
			public void actionPerformed(ActionEvent event)
			{ try
				{	history.push(seite);
					// The current page is pushed first, so the back button can return to it.
					seite = STARTSEITE;
					browser.setPage(seite);
					// This button is disabled because the start page is now showing.
					inhalt.setEnabled(false);
				}
				catch (Exception exception)
				{	exception.printStackTrace();
				}
			} // Ende actionPerformed
		} ); // Ende Anonyme Klasse

		zurueck.addActionListener(new ActionListener()
		{	@Override
			public void actionPerformed(ActionEvent event)
			{ try
				{	seite = history.pop();
					browser.setPage(seite);
				}
				catch (Exception exception)
				{	exception.printStackTrace();
					Signal.WARNUNG.play();
					JOptionPane.showMessageDialog(Hilfe.this,
						"Hilfe-Datei nicht gefunden!\n" +
						"Java-Exception:\n" + exception,
						"QuariBex (Warnung)", JOptionPane.WARNING_MESSAGE);
				}
				// Runs after success and after failure alike. Back stays enabled only while pages
				// remain. The start button uses a reference comparison (!=), so only the
				// STARTSEITE object itself counts as the start page.
				zurueck.setEnabled(!history.empty());
				inhalt.setEnabled(seite != STARTSEITE);
			} // Ende actionPerformed
		} ); // Ende Anonyme Klasse

		// An "http" start page gives the title "über Internet"; any other protocol, for example a
		// file or jar URL, gives "aus Installation".
		setTitle("QuariBex (Hilfe " +
			(STARTSEITE.getProtocol().equals("http") ? "über Internet" : "aus Installation") + ")");
		setIconImages(Oberflaeche.LOGOS);
		setContentPane(hilfefeld());
		pack();
	} // Ende Hilfe(Konstruktor)

	/**
	 * Only ACTIVATED events, which are clicks, navigate; ENTERED and EXITED events from hovering
	 * are ignored.
	 */
	@Override
	public void hyperlinkUpdate(HyperlinkEvent event)
	{ if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
		{	try
			{	// setPage loads in the background and reports no failure, so the page is opened first.
				event.getURL().openStream().close();
				// This runs only after the stream opened, so a broken link leaves history, seite
				// and the buttons unchanged.
				history.push(seite);
				seite = event.getURL();
				browser.setPage(seite); 
				zurueck.setEnabled(true);
				// A URL taken from a link is a new object, so by reference it differs from
				// STARTSEITE and the start button becomes enabled.
				inhalt.setEnabled(seite != STARTSEITE);
			}
			catch (Exception exception)
			{	exception.printStackTrace();
				Signal.WARNUNG.play();
				JOptionPane.showMessageDialog(Hilfe.this,
					"Kann die folgende Seite nicht öffnen:\n" + event.getURL() + "\n" +
					"Java-Exception:\n" + exception,
					"QuariBex (Warnung)", JOptionPane.WARNING_MESSAGE);
			}
		}
	} // Ende hyperlinkupdate

	/**
	 * Redraws the whole dialog's component tree in the new look-and-feel.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event)
	{ if (event.getPropertyName().equals("lookAndFeel"))
			SwingUtilities.updateComponentTreeUI(this);
	} // Ende propertyChange

	/**
	 * Builds the content pane: the scrolling browser fills the centre, the button bar sits below
	 * it, and an 8-pixel empty border surrounds both.
	 */
	private JPanel hilfefeld()
	{ JPanel hilfefeld = new JPanel(new BorderLayout(FELDRAHMENABSTAND, FELDRAHMENABSTAND));
		hilfefeld.setBorder(BorderFactory.createEmptyBorder(
			DIALOGRAHMENABSTAND, DIALOGRAHMENABSTAND, DIALOGRAHMENABSTAND, DIALOGRAHMENABSTAND));
		JScrollPane scrollPane = new JScrollPane(browser);
		scrollPane.setPreferredSize(new Dimension(BREITE, HOEHE));
		hilfefeld.add(scrollPane, BorderLayout.CENTER);
		hilfefeld.add(leiste(), BorderLayout.SOUTH);
		return hilfefeld;
	} // Ende hilfefeld

	/**
	 * Both navigation buttons start disabled, because nothing has been visited yet.
	 */
	private JPanel leiste() // liegt unten, also hier Buttons
	{ inhalt.setEnabled(false); // zu Beginn wird die Startseite gezeigt
		zurueck.setEnabled(false);
		// GridLayout ignores the column count when the row count is non-zero. The three buttons
		// therefore end up in one row of three equal cells.
		JPanel leiste = new JPanel(new GridLayout(1, 2, BUTTONABSTAND, 0));
		leiste.add(inhalt);
		leiste.add(zurueck);
		JButton beenden = new JButton("Hilfe beenden");
		// Hiding rather than disposing keeps the dialog, its page and its history for the next
		// time it is shown.
		beenden.requestFocus();
		beenden.addActionListener(new ActionListener()
		{	@Override
			public void actionPerformed(ActionEvent e)
			{	setVisible(false);
			} // Ende actionPerformed
		} ); // Ende Anonyme Klasse
		// Enter anywhere in the dialog closes it.
		getRootPane().setDefaultButton(beenden);
		leiste.add(beenden);
		return leiste;
	} // Ende leiste

} // Ende Klasse Hilfe
