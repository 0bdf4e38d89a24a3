/*
 * UI tests start the application through QuariBex.main and drive menus, dialogs, the score table
 * and the dice buttons on the event thread. The static helpers warte, aufEdt, finde and dialog are
 * shared with the other UI tests. Modal dialogs are opened with invokeLater so the test thread
 * stays free to find them, and each main window opened by starte is disposed after its test.
 */
package quaribex.bedienung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import quaribex.QuariBex;
import quaribex.logik.Kategorie;
import quaribex.logik.Spiel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Test;

public class OberflaecheTest {

	private final List<Window> offen = new ArrayList<>();

	@After
	public void schliesse() throws Exception {
		SwingUtilities.invokeAndWait(() -> offen.forEach(Window::dispose));
	}

	/**
	 * Polls up to 150 times at 100 ms intervals, about 15 seconds; null and Boolean.FALSE both
	 * count as not yet met, and any other value is returned, so the helper can also fetch a
	 * result.
	 */
	static <T> T warte(Callable<T> bedingung) throws Exception {
		for (int versuch = 0; versuch < 150; ++versuch) {
			T wert = aufEdt(bedingung);
			if (wert != null && !Boolean.FALSE.equals(wert)) {
				return wert;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("Zeit abgelaufen");
	}

	/**
	 * Runs the call directly when already on the event thread, because invokeAndWait would throw
	 * there; otherwise the list carries the result out of the Runnable and checked exceptions are
	 * wrapped.
	 */
	static <T> T aufEdt(Callable<T> aufruf) throws Exception {
		if (SwingUtilities.isEventDispatchThread()) {
			return aufruf.call();
		}
		List<T> ergebnis = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				ergebnis.add(aufruf.call());
			} catch (Exception exception) {
				throw new IllegalStateException(exception);
			}
		});
		return ergebnis.get(0);
	}

	@SuppressWarnings("unchecked")
	static <T extends Component> T finde(Container behaelter, Class<T> klasse, String text) {
		for (Component komponente: behaelter.getComponents()) {
			if (klasse.isInstance(komponente) && (text == null || (komponente instanceof JButton
					&& text.equals(((JButton) komponente).getText())))) {
				return (T) komponente;
			}
			if (komponente instanceof Container) {
				T gefunden = finde((Container) komponente, klasse, text);
				if (gefunden != null) {
					return gefunden;
				}
			}
		}
		return null;
	}

	/**
	 * Polls until a showing JDialog with exactly this title exists, which suits modal dialogs
	 * opened through invokeLater.
	 */
	static JDialog dialog(String titel) throws Exception {
		return warte(() -> {
			for (Window fenster: Window.getWindows()) {
				if (fenster instanceof JDialog && fenster.isShowing() && titel.equals(((JDialog) fenster).getTitle())) {
					return (JDialog) fenster;
				}
			}
			return null;
		});
	}

	private Oberflaeche starte() throws Exception {
		// The frames existing before main are recorded so the newly shown frame can be told apart
		// and cast to Oberflaeche.
		List<Frame> vorher = Arrays.asList(Frame.getFrames());
		QuariBex.main(new String[0]);
		Oberflaeche oberflaeche = warte(() -> {
			for (Frame fenster: Frame.getFrames()) {
				if (!vorher.contains(fenster) && fenster.isShowing()) {
					return (Oberflaeche) fenster;
				}
			}
			return null;
		});
		offen.add(oberflaeche);
		return oberflaeche;
	}

	private static MouseEvent klick(JTable blatt, Kategorie kategorie, int taste) {
		// Targets column 1 in the row given by the category's ordinal, 2 pixels inside the cell,
		// with the modifier mask matching the button.
		Rectangle zelle = blatt.getCellRect(kategorie.ordinal(), 1, true);
		return new MouseEvent(blatt, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
				taste == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK,
				zelle.x + 2, zelle.y + 2, 1, false, taste);
	}

	@Test
	public void startZeigtHauptfensterMitMenuesUndBereitemSpiel() throws Exception {
		Spielplatz spielplatz = starte().spielplatz;
		aufEdt(() -> {
			JMenuBar leiste = ((Oberflaeche) SwingUtilities.getWindowAncestor(spielplatz)).getJMenuBar();
			List<String> menues = new ArrayList<>();
			for (int i = 0; i < leiste.getMenuCount(); ++i) {
				menues.add(leiste.getMenu(i).getText());
			}
			assertEquals(List.of("Spiel", "Extras", "Hilfe"), menues.subList(0, 3));
			assertTrue(spielplatz.wuerfeln.isEnabled());
			// Before the first roll the active player has 3 throws left.
			assertEquals(3, spielplatz.spiel().aktiver().rest());

			spielplatz.wuerfeln.doClick();
			MouseEvent chance = klick(spielplatz.blatt, Kategorie.CHANCE, MouseEvent.BUTTON1);
			assertTrue(spielplatz.blatt.getToolTipText(chance).endsWith(" Punkte"));
			// A right click on the cell is expected to open the classic choice menu as the first
			// element of the current menu selection path.
			spielplatz.blatt.dispatchEvent(klick(spielplatz.blatt, Kategorie.CHANCE, MouseEvent.BUTTON3));
			JPopupMenu auswahl = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
			assertEquals(quaribex.bedienung.auswahl.Klassisch.class, auswahl.getClass());
			// Hiding the popup clears the open menu selection before the window is disposed.
			auswahl.setVisible(false);
			return null;
		});
	}

	private static JMenuItem eintrag(Oberflaeche oberflaeche, int menue, String text) {
		JMenu liste = oberflaeche.getJMenuBar().getMenu(menue);
		for (int i = 0; i < liste.getItemCount(); ++i) {
			if (liste.getItem(i) != null && text.equals(liste.getItem(i).getText())) {
				return liste.getItem(i);
			}
		}
		return null;
	}

	@Test
	public void neuesSpielVerlangtNamenUndNimmtDieRegeln() throws Exception {
		Oberflaeche oberflaeche = starte();
		JMenuItem neu = eintrag(oberflaeche, 0, "Neues Spiel…");
		// Both name inputs are entered with rule index 1; after both, a dialog titled "QuariBex
		// (Warnung)" is expected and is closed.
		for (String namen: new String[] { "Anna, ", "Anna, Bernd" }) {
			// invokeLater because the click opens a modal dialog, which would block invokeAndWait
			// until it closed.
			SwingUtilities.invokeLater(neu::doClick);
			JDialog frage = dialog("QuariBex (Neues Spiel)");
			SwingUtilities.invokeAndWait(() -> {
				finde(frage, JTextField.class, null).setText(namen);
				finde(frage, JComboBox.class, null).setSelectedIndex(1);
				finde(frage, JButton.class, UIManager.getString("OptionPane.okButtonText")).doClick();
			});
		}
		JDialog warnung = dialog("QuariBex (Warnung)");
		SwingUtilities.invokeAndWait(warnung::dispose);
		// Polls until the new game has two players; choosing index 1 is expected to yield the
		// extended scoring.
		Spiel spiel = warte(() -> oberflaeche.spielplatz.spiel().spieler().size() == 2 ? oberflaeche.spielplatz.spiel() : null);
		assertEquals("Bernd", spiel.spieler().get(1).name());
		assertTrue(spiel.auswertung() instanceof quaribex.logik.auswertung.Erweitert);
		SwingUtilities.invokeAndWait(() -> {
			JTable blatt = oberflaeche.spielplatz.blatt;
			oberflaeche.spielplatz.wuerfeln.doClick();
			// Die Kategorie des ersten Würfels bringt Punkte und ist auch beim Setzzwang erlaubt.
			Kategorie kategorie = Kategorie.oben(spiel.wuerfelsatz()[0].augen());
			blatt.dispatchEvent(klick(blatt, kategorie, MouseEvent.BUTTON1));
			assertTrue(spiel.spieler().get(0).punkte(kategorie) > 0);
			// Entering the points ends Anna's turn, so Bernd becomes the active player.
			assertEquals("Bernd", spiel.aktiver().name());
		});
	}

	@Test
	public void tippsUndVorschlagAusDemMenueExtras() throws Exception {
		Oberflaeche oberflaeche = starte();
		Spielplatz spielplatz = oberflaeche.spielplatz;
		SwingUtilities.invokeAndWait(() -> {
			spielplatz.wuerfeln.doClick();
			eintrag(oberflaeche, 1, "Tipps").doClick();
			assertTrue(spielplatz.spiel().auswertung().sindTippsAngefordert());
			eintrag(oberflaeche, 1, "Vorschlag").doClick();
			assertTrue(spielplatz.status.getText().endsWith("Vorschlag: " + spielplatz.spiel().auswertung().analyse().bester()));
			spielplatz.wuerfelknoepfe[0].doClick();
			spielplatz.wuerfeln.doClick();
			// Each roll uses one throw, so after two rolls 1 is left; the requested tips stay in
			// force after the second roll.
			assertEquals(1, spielplatz.spiel().aktiver().rest());
			assertTrue(spielplatz.spiel().auswertung().sindTippsAngefordert());
		});
	}

	@Test
	public void ganzesSpielEndetMitKommentarInDerBestenliste() throws Exception {
		Oberflaeche oberflaeche = starte();
		Spielplatz spielplatz = oberflaeche.spielplatz;
		// Each iteration rolls once and enters the result in the next category; invokeAndWait for
		// the roll waits behind the click queued in the previous iteration, which keeps roll and
		// entry in order.
		for (Kategorie kategorie: Kategorie.SETZBAR) {
			SwingUtilities.invokeAndWait(() -> spielplatz.wuerfeln.doClick());
			// Der letzte Eintrag öffnet die modale Frage nach dem Kommentar.
			SwingUtilities.invokeLater(() -> spielplatz.blatt.dispatchEvent(klick(spielplatz.blatt, kategorie, MouseEvent.BUTTON1)));
		}
		JDialog frage = dialog("QuariBex (Aufnahme in Bestenliste)");
		SwingUtilities.invokeAndWait(() -> {
			finde(frage, JTextField.class, null).setText("Glück gehabt");
			finde(frage, JButton.class, UIManager.getString("OptionPane.okButtonText")).doClick();
		});
		// The comment typed into the question is expected on the first entry of the best list.
		assertEquals("Glück gehabt", warte(() -> oberflaeche.statistik.bestenliste().get(0).kommentar()));
		assertTrue(aufEdt(() -> spielplatz.spiel().beendet() && spielplatz.status.getText().equals("Spiel beendet")));
	}
}
