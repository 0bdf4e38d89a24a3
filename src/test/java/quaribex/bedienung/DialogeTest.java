/*
 * Drives the help, license and info dialogs on the event thread with the helpers from
 * OberflaecheTest. The help test follows a link, steps back and jumps to the start, and after each
 * page change it checks the enabled state of both navigation buttons. Pages load asynchronously,
 * so each change is followed by polling until the expected URL is shown.
 */
package quaribex.bedienung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static quaribex.bedienung.OberflaecheTest.aufEdt;
import static quaribex.bedienung.OberflaecheTest.finde;
import static quaribex.bedienung.OberflaecheTest.warte;

import java.awt.Component;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import org.junit.Test;

public class DialogeTest {

	/** Liefert das Ziel des ersten Verweises der angezeigten Seite, sobald sie geladen ist. */
	private static URL ersterVerweis(JEditorPane browser) throws Exception {
		// Returns null, which makes warte retry, while the loaded document has no A tag yet; the
		// href is resolved relative to the current page.
		return warte(() -> {
			HTMLDocument seite = (HTMLDocument) browser.getDocument();
			HTMLDocument.Iterator verweis = seite.getIterator(HTML.Tag.A);
			return verweis.isValid() ? new URL(browser.getPage(), (String) verweis.getAttributes().getAttribute(HTML.Attribute.HREF)) : null;
		});
	}

	@Test
	public void hilfeBlaettertUeberVerweiseUndKnoepfe() throws Exception {
		Hilfe hilfe = aufEdt(Hilfe::new);
		JEditorPane browser = finde(hilfe, JEditorPane.class, null);
		JButton inhalt = finde(hilfe, JButton.class, "Zum Hilfebeginn");
		JButton zurueck = finde(hilfe, JButton.class, "Schritt zurück");
		URL start = browser.getPage();
		// The help starts on the index page of the manual.
		assertTrue(start.getPath().endsWith("/anleitung/index.html"));
		URL verweis = ersterVerweis(browser);
		assertTrue(verweis.getPath().endsWith(".html") && !verweis.equals(start));
		// The link event goes straight to the dialog's hyperlinkUpdate rather than through a mouse
		// click, and invokeAndWait keeps it on the event thread.
		SwingUtilities.invokeAndWait(() -> hilfe.hyperlinkUpdate(new HyperlinkEvent(browser, HyperlinkEvent.EventType.ACTIVATED, verweis)));
		warte(() -> verweis.equals(browser.getPage()));
		// After one step forward both the start button and the back button are enabled.
		assertTrue(inhalt.isEnabled() && zurueck.isEnabled());

		SwingUtilities.invokeAndWait(zurueck::doClick);
		warte(() -> start.equals(browser.getPage()));
		// Back on the start page with nothing left to undo, both buttons are disabled again.
		assertFalse(inhalt.isEnabled() || zurueck.isEnabled());

		SwingUtilities.invokeAndWait(() -> hilfe.hyperlinkUpdate(new HyperlinkEvent(browser, HyperlinkEvent.EventType.ACTIVATED, verweis)));
		warte(() -> verweis.equals(browser.getPage()));
		// Jumping to the start after following the link disables the start button but leaves the
		// back button enabled.
		SwingUtilities.invokeAndWait(inhalt::doClick);
		warte(() -> start.equals(browser.getPage()));
		assertFalse(inhalt.isEnabled());
		assertTrue(zurueck.isEnabled());
		SwingUtilities.invokeAndWait(hilfe::dispose);
	}

	@Test
	public void lizenzierungZeigtDieGpl() throws Exception {
		Lizenzierung lizenzierung = aufEdt(Lizenzierung::new);
		assertTrue(finde(lizenzierung, JEditorPane.class, null).getPage().getPath().endsWith("/liesmich/GPL.html"));
		SwingUtilities.invokeAndWait(lizenzierung::dispose);
	}

	@Test
	public void infoZeigtDieVersion() throws Exception {
		Info info = aufEdt(Info::new);
		List<String> texte = new ArrayList<>();
		// Reads the labels from the first child of the content pane in order; the test expects the
		// title at index 0 and the version at index 2.
		for (Component komponente: ((java.awt.Container) info.getContentPane().getComponent(0)).getComponents()) {
			if (komponente instanceof JLabel) {
				texte.add(((JLabel) komponente).getText());
			}
		}
		assertEquals("QuariBex", texte.get(0));
		// The expected version is the package's implementation version as read from the manifest.
		assertEquals(Package.getPackage("quaribex").getImplementationVersion(), texte.get(2));
		SwingUtilities.invokeAndWait(info::dispose);
	}
}
