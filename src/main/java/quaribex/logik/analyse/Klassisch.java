package quaribex.logik.analyse;

import quaribex.logik.Kategorie;
import quaribex.logik.Spieler;
import quaribex.logik.Wuerfel;

/**
 * Implementiert die Analyse nach den klassischen Regeln mit den Eintraegen der unteren Kategorien.
 */
public class Klassisch extends Analyse {

	private static final long serialVersionUID = 3190646201734507185L;

	/**
	 * Wahrscheinlichkeiten, in einem frischen Zug von drei Wuerfen das Wurfbild zu erzielen.
	 */
	private static final double FULLHOUSECHANCE = 0.3664;
	private static final double KLEINESTRASSECHANCE = 0.6156;
	private static final double GROSSESTRASSECHANCE = 0.2657;
	private static final double QUARIBEXCHANCE = 0.0460;

	/**
	 * Implementiert den Dreierpasch.
	 */
	class Dreierpasch extends Pasch {

		private static final long serialVersionUID = -2204437393532717370L;

		Dreierpasch() {
			super(3);
		}

		@Override
		protected double augensumme(int paschaugenzahl, int rest, int max) {
			return paschsumme(paschaugenzahl, rest, max, 3);
		}

		@Override
		protected boolean pasch() {
			// At least three, so a four or five of a kind also counts here.
			return paschlaenge() >= 3;
		}
	}

	/**
	 * Implementiert den Viererpasch.
	 */
	class Viererpasch extends Pasch {

		private static final long serialVersionUID = 5521339096425290457L;

		Viererpasch() {
			super(4);
		}

		@Override
		protected double augensumme(int paschaugenzahl, int rest, int max) {
			return paschsumme(paschaugenzahl, rest, max, 4);
		}

		@Override
		protected boolean pasch() {
			return paschlaenge() >= 4;
		}
	}

	/**
	 * Implementiert einen Eintrag, der je Augenzahl bestimmte Wuerfel haelt.
	 */
	abstract class Wurfbild extends Unten {

		private static final long serialVersionUID = -7365290157300281749L;

		/**
		 * Haelt je Augenzahl hoechstens so viele Wuerfel wie angegeben und waehlt die uebrigen zum Neuwurf.
		 * 
		 * @param anzahlen
		 *            Anzahl der zu haltenden Wuerfel je Augenzahl, beginnend bei der Eins.
		 */
		protected void halte(int[] anzahlen) {
			for (Wuerfel wuerfel: wuerfelsatz) {
				// A dice with face a is kept while anzahlen[a - 1] is still positive and marked
				// for a new throw afterwards, so only the first dice of each face are kept. With
				// anzahlen[5] = 3 and dice 6, 6, 6, 6, 2, the first three sixes stay and the last
				// six and the two are thrown again. The array is used up, so each call needs a
				// fresh one.
				neuwurfkarte.put(wuerfel, anzahlen[wuerfel.augen() - 1]-- <= 0);
			}
		}
	}

	/**
	 * Implementiert das Full House.
	 */
	class FullHouse extends Wurfbild {

		private static final long serialVersionUID = 4473146384316218011L;

		FullHouse() {
			// The starting mean is the points times the chance for a fresh turn, here 25 * 0.3664
			// = 9.16.
			startmittel = 25 * FULLHOUSECHANCE;
		}

		private boolean istFullHouse() {
			return paschkarte.get(Paschaufzaehlung.ZWEIERPASCH) && paschkarte.get(Paschaufzaehlung.DREIERPASCH);
		}

		@Override
		protected void bewerte(Spieler spieler) {
			wert = istFullHouse() ? 25 : 0;
		}

		@Override
		protected double ergebnismittel(Spieler spieler) {
			if (istFullHouse()) {
				return 25;
			}
			int drilling = haeufigste(0);
			int paar = haeufigste(drilling);
			// Counts the dice still missing for three of the drilling face and two of the pair
			// face. For 5, 5, 5, 2, 1 the drilling is 5 and the pair is 2, because ties go to the
			// higher face, so fehlend = 0 + 1 = 1.
			int fehlend = Math.max(0, 3 - augenhaeufigkeiten[drilling - 1]) + Math.max(0, 2 - augenhaeufigkeiten[paar - 1]);
			return 25 * Kombinatorik.fixgleichenwahrscheinlichkeit(fehlend, spieler.rest());
		}

		@Override
		protected void waehleWuerfel(Spieler spieler) {
			int drilling = haeufigste(0);
			int[] anzahlen = new int[Wuerfel.MAXIMALAUGENZAHL];
			anzahlen[drilling - 1] = 3;
			// haeufigste(drilling) never returns the drilling face, so this never overwrites the 3
			// set just above.
			anzahlen[haeufigste(drilling) - 1] = 2;
			halte(anzahlen);
		}
	}

	/**
	 * Implementiert die kleine Strasse.
	 */
	class KleineStrasse extends Wurfbild {

		private static final long serialVersionUID = 1877300461542994525L;

		KleineStrasse() {
			startmittel = 30 * KLEINESTRASSECHANCE;
		}

		@Override
		protected void bewerte(Spieler spieler) {
			wert = Strasse.Index.istKleineStrasse(augenhaeufigkeiten) ? 30 : 0;
		}

		@Override
		protected double ergebnismittel(Spieler spieler) {
			if (Strasse.Index.istKleineStrasse(augenhaeufigkeiten)) {
				return 30;
			}
			return 30 * chance(paar(spieler.rest()), spieler.rest());
		}

		@Override
		protected void waehleWuerfel(Spieler spieler) {
			int[] anzahlen = new int[Wuerfel.MAXIMALAUGENZAHL];
			// Keeps one dice of each middle face and one of each face of the chosen pair. Extra
			// copies of a face are thrown again.
			for (Strasse.Index index: Strasse.Paar.MITTE.feld()) {
				anzahlen[index.ordinal()] = 1;
			}
			for (Strasse.Index index: paar(spieler.rest()).feld()) {
				anzahlen[index.ordinal()] = 1;
			}
			halte(anzahlen);
		}

		/**
		 * Waehlt das Paar, das zusammen mit der Mitte die groesste Chance auf die kleine Strasse gibt.
		 */
		private Strasse.Paar paar(int rest) {
			Strasse.Paar bestes = Strasse.Paar.LINKS;
			// The comparison is strict, so on a tie the earlier pair wins, starting with LINKS.
			for (Strasse.Paar paar: new Strasse.Paar[] { Strasse.Paar.INNEN, Strasse.Paar.RECHTS }) {
				if (chance(paar, rest) > chance(bestes, rest)) {
					bestes = paar;
				}
			}
			return bestes;
		}

		/**
		 * Errechnet die Chance auf die kleine Strasse, wenn die vorhandenen Augen des Paars und der Mitte gehalten
		 * werden; fehlt der Fall in der Tabelle, wird er kombinatorisch abgeschaetzt.
		 */
		private double chance(Strasse.Paar paar, int rest) {
			int aussen = 0;
			int innen = 0;
			for (Strasse.Index index: paar.feld()) {
				if (augenhaeufigkeiten[index.ordinal()] > 0) {
					// Faces one and six are counted apart from inner faces because the table key
					// tells them apart.
					if (index == Strasse.Index.EINSER || index == Strasse.Index.SECHSER) {
						aussen++;
					} else {
						innen++;
					}
				}
			}
			int mitte = Strasse.Paar.MITTE.vorkommen(augenhaeufigkeiten);
			Float chance = Strasse.KleinerIndex.TABELLE.get(new Strasse.KleinerIndex(aussen, innen, mitte, rest));
			int gehalten = aussen + innen + mitte;
			// The fallback throws 5 - gehalten dice and needs the 4 - gehalten faces still
			// missing. With two faces held, three dice must show the two missing faces.
			return chance != null ? chance : strassenchance(5 - gehalten, 4 - gehalten, rest);
		}
	}

	/**
	 * Implementiert die grosse Strasse.
	 */
	class GrosseStrasse extends Wurfbild {

		private static final long serialVersionUID = -8239937413898917418L;

		GrosseStrasse() {
			startmittel = 40 * GROSSESTRASSECHANCE;
		}

		@Override
		protected void bewerte(Spieler spieler) {
			wert = Strasse.Index.istGrosseStrasse(augenhaeufigkeiten) ? 40 : 0;
		}

		@Override
		protected double ergebnismittel(Spieler spieler) {
			if (Strasse.Index.istGrosseStrasse(augenhaeufigkeiten)) {
				return 40;
			}
			// The number of faces missing from the chosen straight is also the number of dice
			// thrown again. For 1, 2, 3, 3, 6 both straights have three faces, so beginn() gives 2
			// and fehlend = 2.
			int fehlend = 5 - vorkommen(beginn());
			return 40 * strassenchance(fehlend, fehlend, spieler.rest());
		}

		@Override
		protected void waehleWuerfel(Spieler spieler) {
			int[] anzahlen = new int[Wuerfel.MAXIMALAUGENZAHL];
			// beginn() is the same on every pass because augenhaeufigkeiten does not change during
			// the loop.
			for (int augen = beginn(); augen < beginn() + 5; ++augen) {
				anzahlen[augen - 1] = 1;
			}
			halte(anzahlen);
		}

		/**
		 * Liefert die kleinste Augenzahl der Strasse (1 oder 2), von der mehr Augen vorliegen.
		 */
		private int beginn() {
			// On a tie the straight from two to six is chosen.
			return vorkommen(1) > vorkommen(2) ? 1 : 2;
		}

		private int vorkommen(int beginn) {
			int vorkommen = 0;
			for (int augen = beginn; augen < beginn + 5; ++augen) {
				if (augenhaeufigkeiten[augen - 1] > 0) {
					vorkommen++;
				}
			}
			return vorkommen;
		}
	}

	/**
	 * Implementiert den QuariBex, fuenf gleiche Augen.
	 */
	class QuariBex extends Wurfbild {

		private static final long serialVersionUID = 6313718567911318270L;

		QuariBex() {
			startmittel = 50 * QUARIBEXCHANCE;
		}

		@Override
		protected void bewerte(Spieler spieler) {
			wert = paschkarte.get(Paschaufzaehlung.FUENFERPASCH) ? 50 : 0;
		}

		@Override
		protected double ergebnismittel(Spieler spieler) {
			int fehlend = 5 - augenhaeufigkeiten[haeufigste(0) - 1];
			return 50 * Kombinatorik.fixgleichenwahrscheinlichkeit(fehlend, spieler.rest());
		}

		@Override
		protected void waehleWuerfel(Spieler spieler) {
			int[] anzahlen = new int[Wuerfel.MAXIMALAUGENZAHL];
			// Five is the most dice of one face that can be kept, so every dice showing the most
			// frequent face is kept.
			anzahlen[haeufigste(0) - 1] = 5;
			halte(anzahlen);
		}
	}

	public Klassisch(Wuerfel[] wuerfelsatz) {
		super(wuerfelsatz);
	}

	/**
	 * Erzeugt die Eintragungen der klassischen Analyse.
	 */
	@Override
	protected Analyse.Eintragungen eintragungen() {
		// Instance initializer of an anonymous subclass. Each entry is an inner instance bound to
		// this analysis and reads its frequencies.
		return new Analyse.Eintragungen() {

			private static final long serialVersionUID = -1290451183658405734L;

			{
				put(Kategorie.DREIERPASCH, new Dreierpasch());
				put(Kategorie.VIERERPASCH, new Viererpasch());
				put(Kategorie.FULLHOUSE, new FullHouse());
				put(Kategorie.KLEINESTRASSE, new KleineStrasse());
				put(Kategorie.GROSSESTRASSE, new GrosseStrasse());
				put(Kategorie.QUARIBEX, new QuariBex());
			}
		};
	}

	/**
	 * Liefert die haeufigste Augenzahl ausser der angegebenen; bei Gleichstand die hoehere.
	 */
	private int haeufigste(int ausser) {
		// The starting candidate must differ from ausser. With ausser 0 nothing is excluded,
		// because faces start at one. The >= in the loop lets the higher face win a tie.
		int haeufigste = ausser == 1 ? 2 : 1;
		for (int augen = 1; augen <= Wuerfel.MAXIMALAUGENZAHL; ++augen) {
			if (augen != ausser && augenhaeufigkeiten[augen - 1] >= augenhaeufigkeiten[haeufigste - 1]) {
				haeufigste = augen;
			}
		}
		return haeufigste;
	}

	/**
	 * Errechnet die mittlere Augensumme, wenn <code>max</code> Wuerfel mit der Augenzahl gehalten und die uebrigen
	 * in hoechstens <code>rest</code> Wuerfen nach ihr geworfen werden; gezaehlt wird nur ein Pasch der Groesse
	 * <code>groesse</code>.
	 */
	private static double paschsumme(int augen, int rest, int max, int groesse) {
		int n = 5 - max;
		double summe = 0;
		// k is how many of the n thrown dice reach the pasch face. Starting at groesse - max
		// counts only outcomes that complete the pasch. With max = 1 and groesse = 3, k runs from
		// 2 to 4.
		for (int k = Math.max(0, groesse - max); k <= n; ++k) {
			// Each of the n - k dice that miss adds the value of Kombinatorik.augenzahl(1) to the
			// sum.
			summe += Kombinatorik.fixgleichenwahrscheinlichkeit(n, k, rest) * ((max + k) * augen + (n - k) * Kombinatorik.augenzahl(1));
		}
		return summe;
	}

	/**
	 * Errechnet die Chance, dass <code>n</code> neu geworfene Wuerfel in hoechstens <code>rest</code> Wuerfen die
	 * <code>m</code> fehlenden Augenzahlen einer Strasse zeigen.
	 */
	private static double strassenchance(int n, int m, int rest) {
		double wurf = Kombinatorik.strassenteilsequenz(n, Wuerfel.MAXIMALAUGENZAHL - m, m, m) / Math.pow(Wuerfel.MAXIMALAUGENZAHL, n);
		// The chance of success in one throw is raised to at least once in rest throws, 1 - (1 -
		// wurf)^rest. When rest is 0 the result is 0.
		return 1 - Math.pow(1 - wurf, rest);
	}
}
