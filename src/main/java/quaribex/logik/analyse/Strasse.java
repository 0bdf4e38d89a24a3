package quaribex.logik.analyse;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Hilfsklassen zur Erkennung und Bewertung von Straßen.
 */
class Strasse {

	/** Indizes der Augenzahlen. */
	protected static enum Index {
		/**
		 * Order matters here. ordinal() is the index into the face counts and augen() is
		 * ordinal()+1, so EINSER must stay first and the count arrays need six entries.
		 */
		EINSER, ZWEIER, DREIER, VIERER, FUENFER, SECHSER;

		/**
		 * Erfragt, ob eine kleine Straße vorliegt: Drei und Vier sowie eines der Paare (Eins, Zwei), (Zwei, Fünf)
		 * oder (Fünf, Sechs).
		 * 
		 * @param augenhaeufigkeiten Augenverteilung des Wurfs
		 * @return <em>true</em> genau bei kleinen Strassen
		 */
		public static boolean istKleineStrasse(int[] augenhaeufigkeiten) {
			// Counts above 0 are enough, so repeated faces do not prevent a small straight. The
			// three pairs give 1-4, 2-5 and 3-6.
			if (augenhaeufigkeiten[DREIER.ordinal()] > 0 && augenhaeufigkeiten[VIERER.ordinal()] > 0
					&& ((augenhaeufigkeiten[EINSER.ordinal()] > 0 && augenhaeufigkeiten[ZWEIER.ordinal()] > 0)
							|| (augenhaeufigkeiten[ZWEIER.ordinal()] > 0 && augenhaeufigkeiten[FUENFER.ordinal()] > 0)
							|| (augenhaeufigkeiten[FUENFER.ordinal()] > 0 && augenhaeufigkeiten[SECHSER.ordinal()] > 0))) {
				return true;
			}

			return false;
		}

		/**
		 * Erfragt, ob eine große Straße vorliegt: Zwei bis Fünf je genau einmal sowie Eins oder Sechs genau einmal.
		 * 
		 * @param augenhaeufigkeiten Augenverteilung des Wurfs
		 * @return <em>true</em> genau bei großen Strassen
		 */
		public static boolean istGrosseStrasse(int[] augenhaeufigkeiten) {
			// Relies on the counts adding up to five. With 2 to 5 each occurring once, the fifth
			// die must be a one or a six.
			if (augenhaeufigkeiten[ZWEIER.ordinal()] == 1 && augenhaeufigkeiten[DREIER.ordinal()] == 1
					&& augenhaeufigkeiten[VIERER.ordinal()] == 1 && augenhaeufigkeiten[FUENFER.ordinal()] == 1
					&& (augenhaeufigkeiten[EINSER.ordinal()] == 1 || augenhaeufigkeiten[SECHSER.ordinal()] == 1)) {
				return true;
			}

			return false;
		}

		/**
		 * Erfragt die Anzahl der Augen für den jeweiligen Index.
		 * 
		 * @return Augenzahl
		 */
		public int augen() {
			return ordinal() + 1;
		}
	}

	/** Augenpaare, aus denen sich eine kleine Straße zusammensetzt. */
	static enum Paar {
		/**
		 * Every small straight needs MITTE. LINKS, INNEN and RECHTS each complete it, as in
		 * istKleineStrasse.
		 */
		LINKS( Index.EINSER, Index.ZWEIER), INNEN(Index.ZWEIER, Index.FUENFER), RECHTS(Index.FUENFER, Index.SECHSER), MITTE(
				Index.DREIER, Index.VIERER);

		private final Index[] feld = new Index[2];

		Paar(final Index erster, final Index zweiter) {
			feld[0] = erster;
			feld[1] = zweiter;
		}

		final Index[] feld() {
			return feld;
		}

		/**
		 * Returns 0, 1 or 2: the number of the pair's faces that occur at least once.
		 */
		int vorkommen(final int[] augenhaeufigkeiten) {
			int gefunden = 0;

			for (Index element : feld) {
				if (augenhaeufigkeiten[element.ordinal()] > 0) {
					gefunden++;
				}
			}

			return gefunden;
		}
	}

	/** Kurzdarstellung von Straßenindizes. */
	static class KleinerIndex implements Serializable {

		private static final long serialVersionUID = -6498075827504305923L;

		/** Werte zusammen mit zugehörigen Straßenwahrscheinlichkeiten. */
		static final Map<KleinerIndex, Float> TABELLE = new HashMap<KleinerIndex, Float>();
		static {
			// TABELLE is declared above this block, so it already exists when tabelliere runs.
			// Combinations not listed here have no entry, and a lookup for them returns null.
			tabelliere(0, 0, 1, 1, 0.212963f);
			tabelliere(0, 0, 1, 2, 0.489169f);
			tabelliere(0, 0, 2, 1, 0.3611111f);
			tabelliere(0, 0, 2, 2, 0.6584362f);

			tabelliere(0, 1, 0, 1, 0.1481481f);
			tabelliere(0, 1, 0, 2, 0.3912751f);
			tabelliere(0, 1, 1, 1, 0.25f);
			tabelliere(0, 1, 1, 2, 0.5150463f);
			tabelliere(0, 1, 2, 1, 0.5555556f);
			tabelliere(0, 1, 2, 2, 0.8024691f);

			tabelliere(0, 2, 0, 1, 0.1388889f);
			tabelliere(0, 2, 0, 2, 0.3526235f);
			tabelliere(0, 2, 1, 1, 0.3055556f);
			tabelliere(0, 2, 1, 2, 0.5177469f);

			tabelliere(1, 0, 0, 1, 0.1018519f);
			tabelliere(1, 0, 0, 2, 0.3410851f);
			tabelliere(1, 0, 1, 1, 0.1666667f);
			tabelliere(1, 0, 1, 2, 0.4293981f);
			tabelliere(1, 0, 2, 1, 0.3611111f);
			tabelliere(1, 0, 2, 2, 0.6296296f);

			tabelliere(1, 1, 0, 1, 0.1388889f);
			tabelliere(1, 1, 0, 2, 0.3526235f);
			tabelliere(1, 1, 1, 1, 0.3055556f);
			tabelliere(1, 1, 1, 2, 0.5177469f);
		}

		/** Zusammenfassung der Werte in den vier Bereichen. */
		private final int aussen;
		private final int innen;
		private final int mitte;
		private final int rest;

		private static void tabelliere(final int aussen, final int innen, final int mitte, final int rest, final float p) {
			TABELLE.put(new KleinerIndex(aussen, innen, mitte, rest), p);
		}

		KleinerIndex(final int aussen, final int innen, final int mitte, final int rest) {
			this.aussen = aussen;
			this.innen = innen;
			this.mitte = mitte;
			this.rest = rest;
		}

		@Override
		public boolean equals(final Object obj) {
			KleinerIndex index = (KleinerIndex) obj;
			return aussen == index.aussen && innen == index.innen && mitte == index.mitte && rest == index.rest;
		}

		@Override
		public int hashCode() {
			// Base-3 encoding that gives distinct hashes while each field is 0 to 2. For example,
			// (1,1,1,2) gives 4*9 + 3 + 2 = 41.
			return (aussen * 3 + innen) * 3 * 3 + mitte * 3 + rest;
		}
	}
}
