/*
 * Checks the classic and extended analyses on fixed dice: the score of every category, the bonus,
 * the joker and forced entry around a filled or struck QuariBex, and the prognosis over all 7776
 * rolls. It also checks which dice are marked for rerolling. The helpers build dice and count
 * throws before errechne, which every test calls before it reads values.
 */
package quaribex.logik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import quaribex.logik.analyse.Analyse;
import quaribex.logik.analyse.Erweitert;
import quaribex.logik.analyse.Klassisch;

import org.junit.Test;

public class AnalyseTest {

	static Wuerfel[] wuerfel(int... augen) {
		Wuerfel[] wuerfelsatz = new Wuerfel[augen.length];
		for (int i = 0; i < augen.length; ++i) {
			wuerfelsatz[i] = new Wuerfel(augen[i]);
		}
		return wuerfelsatz;
	}

	/**
	 * Counts the throws on the given player and returns the same object, so calls can be chained.
	 */
	static Spieler geworfen(Spieler spieler, int wuerfe) {
		for (int i = 0; i < wuerfe; ++i) {
			spieler.zaehleWurf();
		}
		return spieler;
	}

	/**
	 * Compares the values in SETZBAR order and names the category on failure; a shorter array
	 * checks only the leading categories.
	 */
	private static void pruefe(Analyse analyse, int... werte) {
		for (int i = 0; i < werte.length; ++i) {
			assertEquals(Kategorie.SETZBAR[i].name(), werte[i], analyse.wert(Kategorie.SETZBAR[i]));
		}
	}

	private static Analyse klassisch(int... augen) {
		Analyse analyse = new Klassisch(wuerfel(augen));
		analyse.errechne(geworfen(new Spieler("A"), 1));
		return analyse;
	}

	@Test
	public void klassischeWertungAllerKategorien() {
		// For 3,3,3,5,5 the threes give 9, the fives 10, the triple and the chance the sum 19 and
		// the full house 25; for 1,2,3,4,6 only the small straight scores 30.
		pruefe(klassisch(3, 3, 3, 5, 5), 0, 0, 9, 0, 10, 0, 19, 0, 25, 0, 0, 0, 19);
		pruefe(klassisch(1, 2, 3, 4, 6), 1, 2, 3, 4, 0, 6, 0, 0, 0, 30, 0, 0, 16);
		pruefe(klassisch(2, 3, 4, 5, 6), 0, 2, 3, 4, 5, 6, 0, 0, 0, 30, 40, 0, 20);
		pruefe(klassisch(4, 4, 4, 4, 4), 0, 0, 0, 20, 0, 0, 20, 20, 0, 0, 0, 50, 20);
		pruefe(klassisch(2, 2, 2, 2, 5), 0, 8, 0, 0, 5, 0, 13, 13, 0, 0, 0, 0, 13);
	}

	@Test
	public void bonusAbDreiundsechzigObenPunkten() {
		Spieler spieler = new Spieler("A");
		// 30 + 25 = 55 stays under 63, so no bonus; after adding 8 fours the total reaches 63 and
		// the bonus is both valued and recorded on the player.
		spieler.trage(Kategorie.SECHSER, 30);
		spieler.trage(Kategorie.FUENFER, 25);
		Analyse analyse = new Klassisch(wuerfel(1, 1, 2, 2, 3));
		analyse.errechne(geworfen(spieler, 1));
		assertEquals(0, analyse.wert(Kategorie.BONUS));
		spieler.trage(Kategorie.VIERER, 8);
		analyse.errechne(geworfen(spieler, 1));
		assertEquals(Analyse.BONUS, analyse.wert(Kategorie.BONUS));
		assertEquals(Analyse.BONUS, spieler.punkte(Kategorie.BONUS));
	}

	@Test
	public void jokerSetzzwangUndGestrichenerQuariBex() {
		Spieler spieler = new Spieler("A");
		// With QuariBex already scored 50 and the fours open, five fours force an entry there;
		// once the fours are filled, the joker values the straights at 30 and 40 and QuariBex at
		// 150.
		spieler.trage(Kategorie.QUARIBEX, 50);
		Erweitert analyse = new Erweitert(wuerfel(4, 4, 4, 4, 4));
		analyse.errechne(geworfen(spieler, 1));
		assertTrue(analyse.istSetzzwangGegeben(spieler));
		assertFalse(analyse.istJokerVorliegend(spieler));

		spieler.trage(Kategorie.VIERER, 12);
		analyse.errechne(geworfen(spieler, 1));
		assertTrue(analyse.istJokerVorliegend(spieler));
		assertFalse(analyse.istSetzzwangGegeben(spieler));
		assertEquals(30, analyse.wert(Kategorie.KLEINESTRASSE));
		assertEquals(40, analyse.wert(Kategorie.GROSSESTRASSE));
		assertEquals(150, analyse.wert(Kategorie.QUARIBEX));

		Spieler gestrichen = new Spieler("B");
		// With QuariBex struck as 0, neither joker nor forced entry applies and QuariBex is valued
		// at 50.
		gestrichen.trage(Kategorie.QUARIBEX, 0);
		analyse.errechne(geworfen(gestrichen, 1));
		assertFalse(analyse.istJokerVorliegend(gestrichen) || analyse.istSetzzwangGegeben(gestrichen));
		assertEquals(50, analyse.wert(Kategorie.QUARIBEX));
	}

	@Test
	public void prognoseGelingtFuerJedenWurfUndRest() {
		int[] augen = new int[5];
		// 7776 = 6^5 covers every roll; the base-6 digits of the counter become five pips from 1
		// to 6.
		for (int wurf = 0; wurf < 7776; ++wurf) {
			for (int i = 0, w = wurf; i < 5; ++i, w /= 6) {
				augen[i] = w % 6 + 1;
			}
			Spieler spieler = new Spieler("A");
			spieler.trage(Kategorie.QUARIBEX, 50);
			for (int rest = 0; rest <= 2; ++rest) {
				for (Analyse analyse: new Analyse[] { new Klassisch(wuerfel(augen)), new Erweitert(wuerfel(augen)) }) {
					Spieler geworfen = geworfen(spieler, 3 - rest);
					analyse.errechne(geworfen);
					analyse.prognostiziere(geworfen);
					for (Kategorie kategorie: Kategorie.SETZBAR) {
						double wichtung = analyse.wichtung(kategorie);
						assertTrue(wichtung >= 0 && wichtung <= 1);
					}
					assertTrue(spieler.setzbar(analyse.bester()));
					// Every weight must lie in [0, 1], and the best category must be settable and
					// carry a weight of exactly 1 within 1e-9.
					assertEquals(1, analyse.wichtung(analyse.bester()), 1e-9);
					spieler.trage(Kategorie.QUARIBEX, 50);
				}
			}
		}
	}

	@Test
	public void fertigeGrosseStrasseIstBesteWahl() {
		for (int versuch = 0; versuch < 100; ++versuch) {
			// The dice 1 to 5 already form a large straight, and that category must come out best
			// in each of the 100 runs.
			Analyse analyse = new Klassisch(wuerfel(3, 1, 5, 2, 4));
			Spieler spieler = geworfen(new Spieler("A"), 1);
			analyse.errechne(spieler);
			analyse.prognostiziere(spieler);
			assertEquals(Kategorie.GROSSESTRASSE, analyse.bester());
		}
	}

	@Test
	public void erneutHaeltDieDienlichenWuerfel() {
		// For QuariBex the most frequent pips, 6, get a quota of 5, so all three sixes are held
		// and the 2 and the 3 exceed the quota of 0 and are rerolled.
		Wuerfel[] wuerfelsatz = wuerfel(6, 6, 6, 2, 3);
		Analyse analyse = new Klassisch(wuerfelsatz);
		Spieler spieler = geworfen(new Spieler("A"), 1);
		analyse.errechne(spieler);
		analyse.prognostiziere(spieler);
		boolean[] erwartet = { false, false, false, true, true };
		for (int i = 0; i < 5; ++i) {
			assertEquals(erwartet[i], analyse.erneut(Kategorie.QUARIBEX, wuerfelsatz[i]));
		}
		// For the small straight the 3 is expected to be held and the second six to be rerolled.
		assertFalse(analyse.erneut(Kategorie.KLEINESTRASSE, wuerfelsatz[4]));
		assertTrue(analyse.erneut(Kategorie.KLEINESTRASSE, wuerfelsatz[1]));
	}
}
