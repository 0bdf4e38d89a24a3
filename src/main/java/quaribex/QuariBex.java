package quaribex;

import quaribex.bedienung.Oberflaeche;

import javax.swing.SwingUtilities;

/**
 * Start des Programms: zeigt das Hauptfenster.
 */
public class QuariBex {

	public static void main(String[] args) {
		// Builds and shows the main window on the Swing event thread.
		SwingUtilities.invokeLater(() -> new Oberflaeche().setVisible(true));
	}
}
