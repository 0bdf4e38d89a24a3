/*
 * Builds a modal about-dialog: a title, a clickable homepage link, the version taken from the
 * package manifest, credit lines, and a logo button that hides the dialog. The text labels are
 * stacked vertically in one panel above the logo button. The dialog also follows look-and-feel
 * changes through UIManager.
 */
package quaribex.bedienung;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URI;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

class Info extends JDialog
	implements PropertyChangeListener
{
	/**
	 * Used both as the visible label text and as the URI passed to the system browser.
	 */
	private static final String HOMEPAGE = "http://quaribex.example";
	private static final ImageIcon LOGO = Grafik.icon("Info.png");

	private static final Font AUTOR = new Font("Dialog", Font.BOLD, 14);
	private static final Font TITEL = new Font("Dialog", Font.BOLD + Font.ITALIC, 18);

	Info()
	{
		UIManager.addPropertyChangeListener(this);
		JLabel label;
		// The reference titel keeps the title label, while label is reused for every later line.
		JLabel titel = label = new JLabel("QuariBex");
		label.setFont(TITEL);
		label.setAlignmentX(CENTER_ALIGNMENT);
		// From here, label is the homepage link that is added to the text panel below the title.
		label = new JLabel(HOMEPAGE);

		// Turns the label into a link. A click opens the URI in the default browser, and any
		// failure, such as a desktop without browse support, is only printed to standard output.
		// setCursor refers to the enclosing dialog, so the hand cursor covers the whole dialog
		// while the pointer is over the label.
		label.addMouseListener(new MouseListener() {
			@Override public void mouseClicked(MouseEvent e) {
				try {
					Desktop.getDesktop().browse(new URI(HOMEPAGE));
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
		} ); // Ende Anonyme Klasse MouseListener

		// BorderLayout with 4-pixel gaps: the text panel goes north, the logo button goes in the
		// centre.
		JPanel info = new JPanel(new BorderLayout(4, 4));
		setContentPane(info);
		info.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));

		JPanel text = new JPanel();
		text.add(titel);
		// titel was added before the BoxLayout was set; this still works because BoxLayout
		// arranges all children when layout takes place.
		text.setLayout(new BoxLayout(text, BoxLayout.Y_AXIS));
		text.add(label);
		label.setForeground(Color.BLUE);
		label.setAlignmentX(CENTER_ALIGNMENT);
		text.add(Box.createVerticalStrut(4));
		// getImplementationVersion returns null when the manifest records no version, and the
		// label then has no text.
		text.add(label = new JLabel(Package.getPackage("quaribex").getImplementationVersion()));
		label.setFont(AUTOR);
		label.setAlignmentX(CENTER_ALIGNMENT);
		text.add(label = new JLabel("von"));
		label.setFont(AUTOR);
		label.setAlignmentX(CENTER_ALIGNMENT);
		text.add(label = new JLabel("Max Mustermann"));
		label.setFont(AUTOR);
		label.setAlignmentX(CENTER_ALIGNMENT);
		text.add(Box.createVerticalStrut(8));
		text.add(label = new JLabel("Nach dem Spiel Fuffy auf dem Atari ST -"));
		label.setAlignmentX(CENTER_ALIGNMENT);
		text.add(label = new JLabel("geschrieben im Jahr 1988 von"));
		label.setAlignmentX(CENTER_ALIGNMENT);
		text.add(label = new JLabel("Hans Beispiel und Karl Muster."));
		label.setAlignmentX(CENTER_ALIGNMENT);
		text.add(Box.createVerticalStrut(8));
		text.add(label = new JLabel("(C) Max Mustermann"));
		label.setAlignmentX(CENTER_ALIGNMENT);	
		text.add(label = new JLabel("QuariBex ist freie Software."));
		label.setAlignmentX(CENTER_ALIGNMENT);	
		text.add(label = new JLabel("Siehe hierzu Menüeintrag \"Lizenzierung\"."));
		label.setAlignmentX(CENTER_ALIGNMENT);	
		info.add(text, BorderLayout.NORTH);

		// The logo itself is the close button; its empty border leaves 8 pixels above and below
		// it.
		JButton ok = new JButton(LOGO);
		ok.setToolTipText("Anklicken um weiterzuspielen");
		ok.setBorder(BorderFactory.createEmptyBorder(8, 0, 8, 0));
		info.add(ok, BorderLayout.CENTER);
		ok.addActionListener(new ActionListener()
		{	@Override
			public void actionPerformed(ActionEvent e)
			{	setVisible(false);
			} // Ende actionPerformed
		} ); // Ende Anonyme Klasse ActionListener
		// Enter closes the dialog as well.
		getRootPane().setDefaultButton(ok);
		setTitle("QuariBex (Information)");
		setIconImages(Oberflaeche.LOGOS);
		// Modal: setVisible(true) blocks the caller until the dialog is hidden.
		setModal(true);
		pack();
	} // Ende Info

	/**
	 * Redraws the dialog when the look-and-feel property changes.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		if (evt.getPropertyName().equals("lookAndFeel"))
			SwingUtilities.updateComponentTreeUI(this);
	} // Ende propertyChange

} // Ende Klasse Info
