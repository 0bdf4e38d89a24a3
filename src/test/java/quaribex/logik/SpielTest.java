/*
 * Runs Spiel through complete turns and checks scoring, turn order, rejected moves, bonus and
 * joker texts, cheat-sheet texts, the context-menu suggestion and the Statistik best list. Games
 * are built by a helper and share the test's Statistik. naechsterWurf fixes the next dice by
 * reseeding the static Random of Wuerfel, so it must be called right before the wirf it targets.
 * One test switches a global property and restores it in a finally block.
 */
package quaribex.logik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import quaribex.Eigenschaften;
import quaribex.bedienung.auswahl.Auswahl;
import quaribex.logik.auswertung.Auswertung;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.swing.JMenuItem;

import org.junit.Test;

public class SpielTest {

	/**
	 * Every Spiel built by this test receives this Statistik, so a finished game's result can be
	 * read back from its best list.
	 */
	private final Statistik statistik = new Statistik();

	/**
	 * Installs a no-op change listener and calls darstellungsmodell() on every die before
	 * returning, because the tests read and toggle these models.
	 */
	private Spiel spiel(boolean erweitert, String... namen) {
		Spiel spiel = new Spiel(Arrays.asList(namen), erweitert, statistik);
		for (Wuerfel wuerfel: spiel.wuerfelsatz()) {
			wuerfel.installiereChangeListener(ce -> { });
			wuerfel.darstellungsmodell();
		}
		return spiel;
	}

	/** Stellt den Zufall der Wuerfel so ein, dass die naechsten geworfenen Wuerfel die angegebenen Augen zeigen. */
	static void naechsterWurf(int... augen) throws Exception {
		Field feld = Wuerfel.class.getDeclaredField("ZUFALL");
		feld.setAccessible(true);
		// Tries seeds 0, 1, 2, … and stops at the first whose leading nextInt(6) + 1 draws equal
		// augen in order. For (4, 4, 4, 4, 4) that is the first seed giving five fours. Reseeding
		// the shared Random then makes it repeat those draws, which match the dice only if they
		// draw the same way.
		for (long saat = 0;; ++saat) {
			Random probe = new Random(saat);
			int i = 0;
			while (i < augen.length && probe.nextInt(6) + 1 == augen[i]) {
				++i;
			}
			if (i == augen.length) {
				((Random) feld.get(null)).setSeed(saat);
				return;
			}
		}
	}

	@Test
	public void einSpielerSpieltEinGanzesKlassischesSpiel() {
		Spiel spiel = spiel(false, "Anna");
		Spieler anna = spiel.aktiver();
		int summe = 0;
		int oben = 0;
		// Plays one throw per settable category. The expected total adds 35 when the upper
		// categories reach 63: an upper sum of 63 in a total of 200 gives 235.
		for (Kategorie kategorie: Kategorie.SETZBAR) {
			assertFalse(spiel.beendet());
			assertTrue(spiel.wirf());
			int wert = spiel.auswertung().analyse().wert(kategorie);
			summe += wert;
			oben += Arrays.asList(Kategorie.OBEN).contains(kategorie) ? wert : 0;
			assertTrue(spiel.setze(kategorie));
		}
		assertTrue(spiel.beendet());
		assertFalse(spiel.wirf());
		int endstand = summe + (oben >= 63 ? 35 : 0);
		assertEquals(endstand, anna.endstand());
		assertEquals(endstand, statistik.bestenliste().get(0).punkte());
	}

	@Test
	public void zweiSpielerWechselnSich() {
		Spiel spiel = spiel(false, "Anna", "Bernd");
		Spieler anna = spiel.aktiver();
		spiel.wirf();
		spiel.setze(Kategorie.CHANCE);
		Spieler bernd = spiel.aktiver();
		assertEquals("Bernd", bernd.name());
		// Bernd is active once Anna has set, and he starts with three throws.
		assertEquals(3, bernd.rest());
		spiel.wirf();
		spiel.setze(Kategorie.CHANCE);
		assertSame(anna, spiel.aktiver());
	}

	@Test
	public void unerlaubteZuegeWerdenAbgelehnt() {
		Spiel spiel = spiel(false, "Anna");
		assertFalse(spiel.setze(Kategorie.CHANCE));
		spiel.wirf();
		spiel.setze(Kategorie.CHANCE);
		spiel.wirf();
		// CHANCE is already filled, so setting it again fails.
		assertFalse(spiel.setze(Kategorie.CHANCE));
		// A repeat throw needs at least one selected die. Throwing clears the selection, which is
		// why it is set before each throw.
		assertFalse(spiel.wirf());
		Wuerfel erster = spiel.wuerfelsatz()[0];
		erster.darstellungsmodell().setSelected(true);
		assertTrue(spiel.wirf());
		assertFalse(erster.darstellungsmodell().isSelected());
		erster.darstellungsmodell().setSelected(true);
		assertTrue(spiel.wirf());
		erster.darstellungsmodell().setSelected(true);
		// The third throw used the last one, so a fourth fails even with a die selected.
		assertFalse(spiel.wirf());
		assertEquals(0, spiel.aktiver().rest());
	}

	@Test
	public void setzzwangUndJokerBringenBonus() throws Exception {
		Spiel spiel = spiel(true, "Anna");
		Auswertung auswertung = spiel.auswertung();
		Spieler anna = spiel.aktiver();
		naechsterWurf(4, 4, 4, 4, 4);
		spiel.wirf();
		// With extended rules, five fours first go to QUARIBEX for 50 points.
		assertNull(auswertung.text(Kategorie.VIERER));
		spiel.setze(Kategorie.QUARIBEX);
		assertEquals(50, anna.punkte(Kategorie.QUARIBEX));

		naechsterWurf(4, 4, 4, 4, 4);
		spiel.wirf();
		// The next five fours force VIERER: die 2 is disabled and CHANCE is refused. VIERER scores
		// 5 × 4 = 20, and the bonus raises QUARIBEX from 50 to 150.
		assertEquals("Gesetzt!", auswertung.text(Kategorie.VIERER));
		assertFalse(spiel.wuerfelsatz()[2].darstellungsmodell().isEnabled());
		assertFalse(spiel.setze(Kategorie.CHANCE));
		assertTrue(spiel.setze(Kategorie.VIERER));
		assertEquals(20, anna.punkte(Kategorie.VIERER));
		assertEquals(150, anna.punkte(Kategorie.QUARIBEX));
		assertEquals("Bonus!", auswertung.text(Kategorie.QUARIBEX));
		assertTrue(spiel.wuerfelsatz()[2].darstellungsmodell().isEnabled());

		naechsterWurf(4, 4, 4, 4, 4);
		spiel.wirf();
		// A third set of five fours acts as a joker: KLEINESTRASSE scores 30 and QUARIBEX rises to
		// 250.
		assertEquals("Joker!", auswertung.text(Kategorie.QUARIBEX));
		assertTrue(spiel.setze(Kategorie.KLEINESTRASSE));
		assertEquals(30, anna.punkte(Kategorie.KLEINESTRASSE));
		assertEquals(250, anna.punkte(Kategorie.QUARIBEX));
		assertEquals("Bonus!", auswertung.text(Kategorie.QUARIBEX));
		naechsterWurf(1, 2, 3, 4, 6);
		spiel.wirf();
		assertNull(auswertung.text(Kategorie.QUARIBEX));
	}

	@Test
	public void spickerNenntPunkteUndTipps() throws Exception {
		Spiel spiel = spiel(false, "Anna");
		Auswertung auswertung = spiel.auswertung();
		// With dice 1, 2, 2, 6, 6, EINSER gives the singular "1 Punkt" and SECHSER gives 2 × 6 =
		// 12.
		naechsterWurf(1, 2, 2, 6, 6);
		spiel.wirf();
		assertEquals("1 Punkt", auswertung.spicker(Kategorie.EINSER));
		assertEquals("0 Punkte", auswertung.spicker(Kategorie.FUENFER));
		assertEquals("12 Punkte", auswertung.spicker(Kategorie.SECHSER));
		auswertung.aktiviereTipps(true);
		assertTrue(auswertung.spicker(Kategorie.SECHSER).contains("Siehe auch Kontextmenü!"));
		// Switching off the global cheat sheet makes spicker return null. The finally block
		// switches it back on for the other tests.
		Eigenschaften.GLOBAL.schalte("Spicker", false);
		try {
			assertNull(auswertung.spicker(Kategorie.SECHSER));
		} finally {
			Eigenschaften.GLOBAL.schalte("Spicker", true);
		}
	}

	@Test
	public void vorschlagAusDemKontextmenueMarkiertWuerfel() throws Exception {
		Spiel spiel = spiel(true, "Anna");
		Auswertung auswertung = spiel.auswertung();
		List<Object> ereignisse = new ArrayList<>();
		auswertung.addChangeListener(ce -> ereignisse.add(((CEQuariBex<?>) ce).ereignis()));
		// From 6, 6, 6, 2, 3, the first menu item suggests rerolling only the 2 and the 3, and it
		// fires exactly one VORGESCHLAGEN event.
		naechsterWurf(6, 6, 6, 2, 3);
		spiel.wirf();
		((JMenuItem) auswahl(auswertung).getComponent(0)).doClick();
		assertEquals(List.of(CEAblauf.VORGESCHLAGEN), ereignisse);
		boolean[] vorgeschlagen = new boolean[5];
		for (int i = 0; i < 5; ++i) {
			vorgeschlagen[i] = spiel.wuerfelsatz()[i].vorgeschlagen();
		}
		assertTrue(Arrays.equals(new boolean[] { false, false, false, true, true }, vorgeschlagen));
		assertTrue(((JMenuItem) auswahl(auswertung).getComponent(1)).getText().endsWith(" %"));
	}

	/**
	 * Builds the menu class named by AUSWAHLKLASSE through its (Auswertung, Kategorie)
	 * constructor.
	 */
	private static Auswahl auswahl(Auswertung auswertung) throws Exception {
		return quaribex.logik.auswertung.Erweitert.AUSWAHLKLASSE.getConstructor(Auswertung.class, Kategorie.class)
				.newInstance(auswertung, Kategorie.QUARIBEX);
	}

	private static Spieler spieler(String name, int chance) {
		Spieler spieler = new Spieler(name);
		spieler.trage(Kategorie.CHANCE, chance);
		return spieler;
	}

	@Test
	public void bestenlisteHaeltZehnRaenge() {
		List<Object> ereignisse = new ArrayList<>();
		statistik.addChangeListener(ce -> ereignisse.add(ce.getSource()));
		// Ten single entries scoring 10 to 100 produce one change event each.
		for (int punkte = 10; punkte <= 100; punkte += 10) {
			statistik.trageEin(List.of(spieler("S" + punkte, punkte)));
		}
		assertEquals(10, ereignisse.size());
		// Six entries score at least 50, so Neu ranks seventh, behind S50 at index 5. Tief gets no
		// rank, and the list stays at ten.
		statistik.trageEin(List.of(spieler("Neu", 50), spieler("Tief", 5)));
		assertEquals(10, statistik.bestenliste().size());
		assertEquals(1, statistik.raenge().size());
		assertEquals(7, statistik.raenge().get(0).rangnummer());
		assertEquals("Neu", statistik.raenge().get(0).neueintrag().name());
		assertEquals("S50", statistik.bestenliste().get(5).name());
		assertEquals(11, ereignisse.size());
		// A score too low to rank fires no event and leaves 20 as the lowest kept score.
		statistik.trageEin(List.of(spieler("Tief", 5)));
		assertTrue(statistik.raenge().isEmpty());
		assertEquals(11, ereignisse.size());
		assertEquals(20, statistik.bestenliste().get(9).punkte());
	}
}
