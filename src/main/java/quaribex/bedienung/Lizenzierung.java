/*
 * Builds a modal dialog with the licensing notes, a link to a page on how the program was made,
 * the full GPL text in a scrolling read-only pane, and a link to the German translation.
 * Everything is stacked vertically in one BoxLayout panel and ends with an OK button that hides
 * the dialog. The two inner listener classes turn labels into links that open in the system
 * browser. The dialog also follows look-and-feel changes.
 */
package quaribex.bedienung;

import quaribex.Ressource;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

class Lizenzierung extends JDialog
	implements PropertyChangeListener
{
	private static final ImageIcon LIZENZ = Grafik.icon("Lizenzierung.gif");
	private static final String GPL = "GPL.html";
	private static final String GPL_DE = "GPLde.html";
	/**
	 * The three URLs are resolved once when the class loads and are shared by the labels and the
	 * link listeners.
	 */
	private static final URL GPL_URL = Ressource.LIESMICH.url(GPL);
	private static final URL GPL_DE_URL = Ressource.LIESMICH.url(GPL_DE);
	private static final URL ENTSTEHUNG_URL = Ressource.ANLEITUNG.url("Entstehung.html");
	private static final Font ERGAENZUNGSFONT = new Font("Dialog", Font.PLAIN, 10);

	Lizenzierung()
	{ JLabel label;
		// Lets propertyChange redraw the dialog after a look-and-feel switch.
		UIManager.addPropertyChangeListener(this);
		setModal(true);
		setTitle("QuariBex (Information)");
		setIconImages(Oberflaeche.LOGOS);

		JPanel feld = new JPanel();
		feld.setLayout(new BoxLayout(feld, BoxLayout.Y_AXIS));
		feld.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

		feld.add(label = new JLabel("QuariBex ist freie Software und unterliegt der GNU General Public License."));
		label.setAlignmentX(CENTER_ALIGNMENT);

		feld.add(label = new JLabel(
			"Jeglicher Weiterverkauf ist untersagt, die kostenlose Weitergabe ist ausdrücklich erwünscht."));
		label.setAlignmentX(CENTER_ALIGNMENT);

		feld.add(label = new JLabel(
			"Kommentare, Fehler oder Erweiterungswünsche per E-Mail bitte an <info@quaribex.example>."));
		label.setAlignmentX(CENTER_ALIGNMENT);

		feld.add(Box.createVerticalStrut(8));
		feld.add(label = new JLabel(
			"(C) Max Mustermann; Anleitung basiert auf Entwurf von Erika Musterfrau"));
		label.setAlignmentX(CENTER_ALIGNMENT);

// zur Info, welche Tools zum Bau von QuariBex verwendet wurden
		feld.add(Box.createVerticalStrut(12));
		feld.add(label = new JLabel("Näheres über Drittkomponenten und eingesetzte Hilfsmittel:"));
		label.setFont(ERGAENZUNGSFONT);
		label.setAlignmentX(CENTER_ALIGNMENT);
		// The label shows the URL itself as its text; VerweisEntstehung opens it when clicked.
		feld.add(label = new JLabel(ENTSTEHUNG_URL.toString()));
		label.setAlignmentX(CENTER_ALIGNMENT);
		label.setFont(ERGAENZUNGSFONT);
		label.setForeground(Color.BLUE);
		label.addMouseListener(new VerweisEntstehung());

// GPL-Text
		feld.add(Box.createVerticalStrut(12));
		JEditorPane gpl;
		// If the GPL file cannot be loaded, the user sees a warning, and a pane holding an inline
		// message takes its place so that the dialog is still built.
		try
		{	gpl = new JEditorPane(GPL_URL);
			gpl.setToolTipText("GPL im Original-Wortlaut (Kleingedrucktes :)");
		}
		catch (IOException e)
		{	e.printStackTrace();
			Signal.WARNUNG.play();
			JOptionPane.showMessageDialog(this,
				"Die Lizenzdatei \"" + GPL + "\" kann nicht geladen werden!\n" +
				"Ein vollständiges Paket muss diese Datei enthalten!\n",
				"QuariBex (Warnung)", JOptionPane.WARNING_MESSAGE);
			gpl = new JEditorPane("text", "Die Lizenzdatei \"" + GPL + "\" kann nicht geladen werden!\n" +
				"Eine vollständige Distribution muss diese Datei enthalten!");
		}
		// Read-only in both cases, whether the file loaded or the fallback is used.
		gpl.setEditable(false);
		JScrollPane gplfeld = new JScrollPane(gpl);
		// Fixed preferred size of 620 by 250 pixels, so a long licence text scrolls inside the
		// pane instead of stretching the dialog.
		gplfeld.setPreferredSize(new Dimension(620, 250));
		gplfeld.setBorder(
			BorderFactory.createTitledBorder(null, "GNU General Public License:", 
				TitledBorder.LEFT, TitledBorder.ABOVE_TOP));
		gplfeld.setAlignmentX(CENTER_ALIGNMENT);
		feld.add(gplfeld);
		feld.add(Box.createVerticalStrut(4));
		feld.add(label = new JLabel("Deutsch unter " + GPL_DE_URL));
		label.setFont(ERGAENZUNGSFONT);
		label.setForeground(Color.BLUE);
		label.setAlignmentX(CENTER_ALIGNMENT);
		// Clicking this label opens the German GPL URL in the system browser.
		label.addMouseListener(new VerweisGpl());

		feld.add(Box.createVerticalStrut(12));
		JButton ok = new JButton(
			"OK, jetzt weiß ich ganz genau Bescheid...", LIZENZ);
		ok.setToolTipText("Anklicken um weiterzuspielen");
		ok.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			} // Ende actionPerformed
		} ); // Ende Anonyme Klasse
		ok.setAlignmentX(CENTER_ALIGNMENT);
		feld.add(ok);

		setContentPane(feld);
		// Enter closes the dialog.
		getRootPane().setDefaultButton(ok);
		// Computes the dialog size from the preferred sizes, including the fixed scroll-pane size.
		pack();
	} // Ende Lizenzierung

	@Override
	public void propertyChange(PropertyChangeEvent event)
	{ if (event.getPropertyName().equals("lookAndFeel"))
			SwingUtilities.updateComponentTreeUI(this);
	} // Ende propertyChange

	/**
	 * An inner (non-static) class, so setCursor changes the cursor of the enclosing dialog, not of
	 * the label. Browse failures are only printed to standard output.
	 */
	class VerweisGpl implements MouseListener
	{
		@Override public void mouseClicked(MouseEvent e) {
			try {
				Desktop.getDesktop().browse(GPL_DE_URL.toURI());
			} catch (Exception ex) {
				System.out.println(ex);
			}
		} // mouseClicked
		@Override public void mousePressed(MouseEvent e) { }
		@Override public void mouseReleased(MouseEvent e) { }
		@Override public void mouseEntered(MouseEvent e) {
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		} // mouseEntered
		@Override public void mouseExited(MouseEvent e) {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		} // mouseExited
	} // Ende Klasse VerweisGpl

	/**
	 * Same link behaviour as VerweisGpl, but for the page on how the program was made.
	 */
	class VerweisEntstehung implements MouseListener
	{
		@Override public void mouseClicked(MouseEvent e) {
			try {
				Desktop.getDesktop().browse(ENTSTEHUNG_URL.toURI());
			} catch (Exception ex) {
				System.out.println(ex);
			}
		} // mouseClicked
		@Override public void mousePressed(MouseEvent e) { }
		@Override public void mouseReleased(MouseEvent e) { }
		@Override public void mouseEntered(MouseEvent e) {
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		} // mouseEntered
		@Override public void mouseExited(MouseEvent e) {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		} // mouseExited
	} // Ende Klasse VerweisEntstehung

} // Ende Klasse Lizenzierung
