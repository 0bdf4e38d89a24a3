/*
 * Opens two Netzwerk windows in one JVM and checks that each one lists the other's participants,
 * that a chat line from one shows up in the other, and that closing one removes it from the
 * other's table. Every cross-window check polls, because messages arrive asynchronously over the
 * network.
 */
package quaribex.bedienung;

import static org.junit.Assert.assertFalse;
import static quaribex.bedienung.OberflaecheTest.aufEdt;
import static quaribex.bedienung.OberflaecheTest.warte;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class NetzwerkTest {

	/** Teilnehmer der Tabelle nach Identifikation. */
	private static Map<Object, Object> tabelle(Netzwerk netzwerk) throws Exception {
		// Maps column 1 (the identification) to column 0 (the participants) for every row, reading
		// the model on the event thread.
		return aufEdt(() -> {
			Map<Object, Object> zeilen = new HashMap<>();
			for (int zeile = 0; zeile < netzwerk.leitung.getRowCount(); ++zeile) {
				zeilen.put(netzwerk.leitung.getValueAt(zeile, 1), netzwerk.leitung.getValueAt(zeile, 0));
			}
			return zeilen;
		});
	}

	@Test
	public void zweiInstanzenSehenSichChattenUndTrennenSich() throws Exception {
		Netzwerk anna = aufEdt(() -> new Netzwerk(null, new ArrayList<>(List.of("Anna"))));
		Netzwerk bernd = aufEdt(() -> new Netzwerk(null, new ArrayList<>(List.of("Bernd", "Clara"))));
		try {
			// The test takes row 0 of Anna's own table as her identification.
			Object annaKennung = aufEdt(() -> anna.leitung.getValueAt(0, 1));
			warte(() -> tabelle(anna).containsValue(List.of("Bernd", "Clara")) && List.of("Anna").equals(tabelle(bernd).get(annaKennung)));

			SwingUtilities.invokeAndWait(() -> {
				anna.eingabe.setText("Hallo");
				anna.eingabe.postActionEvent();
			});
			// Chat lines are expected in the form "[participants] (identification): text".
			warte(() -> bernd.chat.getText().contains("[Anna] (" + annaKennung + "): Hallo"));

			SwingUtilities.invokeAndWait(anna.abbruch::doClick);
			assertFalse(anna.isDisplayable());
			// Bernd's entry for Anna is expected to vanish some time after her window closes, so
			// this condition is polled too.
			warte(() -> !tabelle(bernd).containsKey(annaKennung));
		} finally {
			// Closing Bernd in finally also frees his window and connection when an assertion
			// above fails.
			SwingUtilities.invokeAndWait(bernd.abbruch::doClick);
		}
	}
}
