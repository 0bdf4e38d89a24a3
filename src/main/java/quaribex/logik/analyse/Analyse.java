package quaribex.logik.analyse;

import quaribex.logik.Kategorie;
import quaribex.logik.Spieler;
import quaribex.logik.Wuerfel;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Random;

/**
 * Implementiert analytische Methoden zum Ermitteln der Wahrscheinlichkeitsverteilung des Spielausgangs.
 */
public abstract class Analyse implements Serializable {

	private static final long serialVersionUID = -6325984568972413728L;

	/**
	 * Mindestpunktzahl der oberen Kategorien fuer den Bonus.
	 */
	public static final int BONUSGRENZE = 63;

	/**
	 * Punkte fuer den Bonus.
	 */
	public static final int BONUS = 35;

	private static final double NEUTRALWICHTUNG = 1.0;

	/**
	 * Implementiert ein Wuerfelereignis.
	 */
	protected abstract class Eintrag implements Serializable {

		private static final long serialVersionUID = -1491939796847928172L;

		/**
		 * Keys by identity, so dice with equal pips still get separate reroll entries.
		 */
		protected final IdentityHashMap<Wuerfel, Boolean> neuwurfkarte = new IdentityHashMap<>(5);

		protected int wert;
		protected double zuwachsmittel;
		protected double startmittel;

		private double wichtung;

		/**
		 * Konstruiert einen neuen Eintrag.
		 */
		protected Eintrag() {

			// Reads the outer wuerfelsatz, so entries may only be built after that field is
			// assigned.
			nominiereNeuwurf(true);
		}

		/**
		 * Modelliert eine zufaellige Unsicherheit.
		 * 
		 * @param mittel
		 *            Mittelwert der Unsicherheit.
		 * @param delta
		 *            Voreilender oder nacheilender Faktor der Voraussage.
		 * @return Unsicherer Mittelwert.
		 */
		private double unsicherheit(double mittel, double delta) {
			// Scales the mean by a uniform factor in [1 - delta, 1 + delta); mean 10 with delta
			// 0.2 gives 8 to 12.
			return mittel * (1 + delta * (2 * ZUFALL.nextDouble() - 1));
		}

		/**
		 * Bewertet eine Kategorie auf Basis der Ergebnislage des Spielers.
		 */
		protected abstract void bewerte(Spieler spieler);

		protected void nominiereNeuwurf(boolean istNeuwurf) {
			for (Wuerfel wuerfel: wuerfelsatz) {
				neuwurfkarte.put(wuerfel, istNeuwurf);
			}
		}

		/**
		 * Prognostiziert das Mittel der Ergebnisverteilung auf Basis einer konkreten Spielstellung.
		 * 
		 * @param spieler
		 *            Spielstellung, auf Basis derer das Mittel der Ergebnisverteilung prognostiziert werden
		 *            soll.
		 * @return Mittleres Ergebnis auf Basis der konkreten Spielstellung.
		 */
		protected abstract double ergebnismittel(Spieler spieler);

		protected void tippe(Spieler spieler) {
			waehleWuerfel(spieler);
			double delta = spieler.unsicherheit();
			// The projection and the start mean get independent noise, so even an entry whose
			// projection equals its start mean gets a nonzero gain.
			zuwachsmittel = unsicherheit(ergebnismittel(spieler), delta) - unsicherheit(startmittel(), delta);
		}

		protected void waehleWuerfel(Spieler spieler) {
			for (Wuerfel wuerfel: wuerfelsatz) {
				// Base rule: every die is marked for reroll exactly when spieler.rest() is 0;
				// subclasses overwrite it afterwards.
				neuwurfkarte.put(wuerfel, spieler.rest() == 0);
			}
		}

		double zuwachsmittel() {
			return zuwachsmittel;
		}

		boolean erneut(Wuerfel wuerfel) {
			// Only dice of wuerfelsatz have entries, since the constructor fills all of them.
			return neuwurfkarte.get(wuerfel);
		}

		void gewichte(double wichtung) {
			this.wichtung = wichtung;
		}

		double startmittel() {
			return startmittel;
		}

		int wert() {
			return wert;
		}

		double wichtung() {
			return wichtung;
		}
	}

	/**
	 * Implementiert einen Kategorieeintrag fuer die oberen Kategorieen.
	 */
	protected class Oben extends Eintrag {

		private static final long serialVersionUID = -5829769579272736329L;

		private final Bonus bonus;
		private final int augen;
		private final int index;

		/**
		 * Konstruiert einen Eintrag fuer die obere Kategorie mit der zugehoerigen Augenzahl <code>index + 1</code>.
		 * 
		 * @param index
		 *            Index der oberen Kategorie, fuer die ein Eintrag erzeugt werden soll.
		 * @param bonus
		 *            Bonuseintrag des Spielers.
		 */
		Oben(int index, Bonus bonus) {

			this.index = index;
			this.bonus = bonus;
			augen = index + 1;
			startmittel = augen * Kombinatorik.fixgleichenmittel(5, 3);
		}

		/**
		 * Errechnet das Mittel der Ergebnisverteilung des Eintrags auf Basis der uebergebenen Parameter und der
		 * Haeufigkeitsverteilung der Augen dieser Kategorie.
		 * 
		 * @param haeufigkeit
		 *            Augenhaeufigkeit der Spielstellung.
		 * @param rest
		 *            Wurfrest.
		 * @param gesamt
		 *            Gesamtpunktzahl der Spielstellung.
		 * @return Erwartungswert der Ergebnisverteilung des Eintrags.
		 */
		private double ergebnismittel(int haeufigkeit, int rest, int gesamt) {

			// Dice already showing this row's pips count as sure points, e.g. two fours give 8
			// with n = 3 dice left.
			double punkte = augen * haeufigkeit;
			double minimum = punkte;
			int n = 5 - haeufigkeit;
			for (int k = 0; k <= n; ++k) {
				double p = Kombinatorik.fixgleichenwahrscheinlichkeit(n, k, rest);
				double beitrag = k * augen;
				// The bonus projection uses the total as it would stand after setting this row
				// with k more matching dice.
				beitrag += bonus.mehrlingskumulationsprognose(gesamt + minimum + beitrag, augen);
				punkte += p * beitrag;
			}
			return punkte;
		}

		/**
		 * Bewertet eine Kategorie auf der Grundlage der Ergebnislage des Spielers.
		 */
		@Override
		protected void bewerte(Spieler spieler) {
			// Three fives in the fives row give 15.
			wert = augenhaeufigkeiten[index] * augen;
		}

		@Override
		protected double ergebnismittel(Spieler spieler) {
			return ergebnismittel(augenhaeufigkeiten[index], spieler.rest(), spieler.gesamt());
		}

		@Override
		protected void tippe(Spieler spieler) {
			// Recomputed on every forecast as a fresh turn (no held dice, 3 throws) at the current
			// total, so the gain is measured against starting over.
			startmittel = ergebnismittel(0, 3, spieler.gesamt());
			super.tippe(spieler);
		}

		/**
		 * Waehlt die Wuerfel fuer einen erneuten Wurf aus.
		 */
		@Override
		protected void waehleWuerfel(Spieler spieler) {
			super.waehleWuerfel(spieler);
			for (Wuerfel wuerfel: wuerfelsatz) {
				// Marks every die that does not show this row's pips for reroll.
				neuwurfkarte.put(wuerfel, wuerfel.augen() != augen);
			}
		}
	}

	/**
	 * Kumuliert die oberen Kategorieeintraege zum Bonuseintrag.
	 */
	protected class Bonus extends Eintrag {

		private static final long serialVersionUID = -3335885336754745784L;

		private int anzahlFrei;
		private int kumulation;

		/**
		 * Konstruiert einen auf die vollzaehlige Punktzahl der oberen Kategorien initialisierten Eintrag.
		 */
		Bonus() {

			anzahlFrei = Kategorie.OBEN.length;
			// Sum of the pip values 1..n; with six upper categories this is 21.
			kumulation = anzahlFrei * (anzahlFrei + 1) / 2;
		}

		/**
		 * Bewertet den Bonus anhand der Gesamtpunktzahl des Spielers.
		 */
		@Override
		protected void bewerte(Spieler spieler) {

			if (spieler.gesamt() >= BONUSGRENZE) {
				wert = BONUS;
			} else {
				wert = 0;
			}
		}

		/**
		 * Ermittelt das mittlere Ergebnis des Eintrags auf der Basis der uebergebenen Spielstellung.
		 * 
		 * @param spieler
		 *            Spielstellung, auf deren Basis das mittlere Eintragungsergebnis prognostiziert werden soll.
		 * @return Mittleres Ergebnis des Eintrags als Prognosemittel.
		 */
		@Override
		protected double ergebnismittel(Spieler spieler) {
			// Equal to startmittel, so the bonus gain is only the difference of the two random
			// perturbations.
			return startmittel;
		}

		/**
		 * Prognostiziert den Bonus anhand der noch setzbaren oberen Kategorien.
		 */
		@Override
		protected void tippe(Spieler spieler) {

			anzahlFrei = 0;
			kumulation = 0;

			for (Kategorie kategorie: Kategorie.OBEN) {

				if (spieler.setzbar(kategorie)) {

					anzahlFrei++;

					// Cast holds because Eintragungen maps every upper category to an Oben.
					Oben oben = (Oben) eintrag(kategorie);
					kumulation += oben.augen;
				}
			}

			// anzahlFrei and kumulation are read later by every Oben forecast, so this entry must
			// be forecast first.
			startmittel = mehrlingskumulationsprognose(spieler.gesamt(), anzahlFrei, kumulation);
		}

		@Override
		protected void waehleWuerfel(Spieler spieler) {
			super.waehleWuerfel(spieler);
		}

		/**
		 * Errechnet auf der Basis der aktuellen Spielstellung und einer Augenzahl das Mittel erreichbarer
		 * Bonusgewinn nach Setzung des Eintrags fuer die Augenzahl.
		 * 
		 * @param gesamt
		 *            Punktzahl der Spielstellung.
		 * @param augen
		 *            Augenzahl, nach deren Setzung der Bonusgewinn errechnet werden soll.
		 * @return Mittleres Kumulationsergebnis der Spielstellung nach Setzung des Eintrags fuer die
		 *         uebergebene Augenzahl.
		 */
		double mehrlingskumulationsprognose(double gesamt, int augen) {
			// State after setting this row: one free row fewer and its pip value removed from the
			// sum.
			return mehrlingskumulationsprognose(gesamt, anzahlFrei - 1, kumulation - augen);
		}

		/**
		 * Errechnet den erwarteten Bonus aus Gesamtsumme, Anzahl freier oberer Kategorien und deren Augensumme.
		 */
		private double mehrlingskumulationsprognose(double gesamt, int frei, int kumulation) {

			if (gesamt < BONUSGRENZE) {
				if (kumulation > 0) {
					// Division is in double; total 33, pip sum 15 and 3 free rows give ceil(30 /
					// 15 * 3) = 6.
					int m = (int) Math.ceil((BONUSGRENZE - gesamt) / kumulation * frei);
					return Kombinatorik.mehrlingskumulationswahrscheinlichkeit(frei, m) * BONUS;
				} else {
					// No free upper rows remain, so a bonus not yet reached is unreachable.
					return 0;
				}
			} else {
				return BONUS;
			}
		}
	}

	/**
	 * Implementiert einen abstrakten Eintrag fuer alle unteren Kategorien.
	 */
	protected abstract class Unten extends Eintrag {

		private static final long serialVersionUID = 8894740065051562154L;

		protected Unten() {
		}

		/**
		 * Ermittelt auf Basis der aktuellen Paschkarte die Laenge des laengsten vorliegenden Paschs.
		 * 
		 * @return Laenge des laengsten vorliegenden Paschs, mindestens 1.
		 */
		protected int paschlaenge() {

			// Starts at 1 because with no pair every die counts as a single.
			int paschlaenge = 1;

			for (Map.Entry<Paschaufzaehlung, Boolean> paschkarteneintrag: paschkarte.entrySet()) {

				int paschlaengeZuLeisten = paschkarteneintrag.getKey().groesse();
				boolean istPaschVorhanden = paschkarteneintrag.getValue().booleanValue();

				if (istPaschVorhanden && paschlaengeZuLeisten > paschlaenge) {
					paschlaenge = paschlaengeZuLeisten;
				}
			}
			return paschlaenge;
		}
	}

	protected static enum Paschaufzaehlung {

		ZWEIERPASCH,
		DREIERPASCH,
		VIERERPASCH,
		FUENFERPASCH;

		public int groesse() {
			// Size follows declaration order: ZWEIERPASCH is 2, FUENFERPASCH is 5.
			return ordinal() + 2;
		}
	}

	/**
	 * Implementiert einen abstrakten Eintrag fuer die Pasch-Kategorien.
	 */
	protected abstract class Pasch extends Unten {

		private static final long serialVersionUID = 8666151619656864766L;

		private final int paschgroesse;

		private int paschaugenzahl;

		/**
		 * Konstruiert einen Pasch mit der uebergebenen Paschgroesse.
		 * 
		 * @param paschgroesse
		 *            Zu erreichende Paschgroesse in Wuerfelanzahl.
		 */
		protected Pasch(int paschgroesse) {

			this.paschgroesse = paschgroesse;
			// paschgroesse must be assigned first because augensumme reads it.
			startmittel = augensumme(3);
		}

		/**
		 * Errechnet mittleres Augensumme.
		 * 
		 * @return Mittleres Ergebnis der Zeile.
		 */
		private double augensumme(int rest) {

			double augensumme = 0;

			// With no throws left the recursion ends at 0.
			if (rest > 0) {

				augensumme = Kombinatorik.gleichenwahrscheinlichkeit(1) * augensumme(rest - 1);

				for (int groesse = 2; groesse < paschgroesse; ++groesse) {
					for (int augen = 1; augen <= Wuerfel.MAXIMALAUGENZAHL; ++augen) {
						augensumme += Kombinatorik.mehrlingswahrscheinlichkeit(augen, groesse) * augensumme(augen, rest - 1, groesse);
					}
				}

				// 3.5 is the mean of a fair die; the pasch dice count at this mean, the other 5 -
				// paschgroesse dice at augenzahl(rest).
				augensumme += (3.5 * paschgroesse + (5 - paschgroesse) * Kombinatorik.augenzahl(rest)) * Kombinatorik.mindestgleichenwahrscheinlichkeit(paschgroesse);
			}

			return augensumme;
		}

		/**
		 * Implementiert das Mittel der Ergebnisverteilung der Kategorie.
		 * 
		 * @param rest
		 *            Anzahl der verbleibenden Wuerfe.
		 * @param max
		 *            Bisher erreichte Paschlänge.
		 * @return Prognostiziertes Mittel der Ergebnisverteilung.
		 */
		private double prognose(int paschaugenzahl, int rest, int max) {

			double punkte = 0;

			// Pasch reached: held dice count their pips, dice marked for reroll count
			// augenzahl(rest).
			if (max >= paschgroesse) {
				for (Wuerfel wuerfel: wuerfelsatz) {
					if (neuwurfkarte.get(wuerfel).booleanValue()) {
						punkte += Kombinatorik.augenzahl(rest);
					} else {
						punkte += wuerfel.augen();
					}
				}
				return punkte;
			} else if (max > 1) {
				punkte = augensumme(paschaugenzahl, rest, max);
			} else {
				punkte = augensumme(rest);
			}

			return punkte;
		}

		protected abstract double augensumme(int paschaugenzahl, int rest, int max);

		@Override
		protected void bewerte(Spieler spieler) {
			// Only a present pasch scores, and then it scores the full pip sum.
			wert = pasch() ? augensumme : 0;
		}

		protected abstract boolean pasch();

		@Override
		protected double ergebnismittel(Spieler spieler) {
			return prognose(paschaugenzahl, spieler.rest(), paschlaenge());
		}

		/**
		 * Waehlt die Wuerfel fuer einen erneuten Wurf aus.
		 */
		@Override
		protected void waehleWuerfel(Spieler spieler) {

			super.waehleWuerfel(spieler);

			// Searches downward from six for a pip whose count reaches paschlaenge(), so ties go
			// to the higher pip; needs augenhaeufigkeiten from a thrown set.
			paschaugenzahl = Wuerfel.MAXIMALAUGENZAHL;
			while (augenhaeufigkeiten[paschaugenzahl - 1] < paschlaenge()) {
				paschaugenzahl--;
			}

			int haeufigkeit = 0;

			for (Wuerfel wuerfel: wuerfelsatz) {

				if (wuerfel.augen() == paschaugenzahl) {

					++haeufigkeit;

					// The first paschgroesse matching dice are kept; extra ones are rerolled only
					// if a rethrow is expected to score more.
					neuwurfkarte.put(wuerfel, haeufigkeit > paschgroesse && Kombinatorik.augenzahl(spieler.rest()) > wuerfel.augen());

				} else {
					// Without a pasch, every non-matching die is rerolled; with one, only if a
					// rethrow is expected to score more.
					neuwurfkarte.put(wuerfel, (pasch() ? Kombinatorik.augenzahl(spieler.rest()) > wuerfel.augen(): true));
				}
			}
		}
	}

	/**
	 * Spezifiziert das Verhalten der Chance.
	 */
	class Chance extends Unten {

		private static final long serialVersionUID = -3411668587180538841L;

		private double punkte;

		/**
		 * Konstruiert die Chance.
		 */
		Chance() {
			// Five dice, each at the value expected with three throws.
			startmittel = 5.0 * Kombinatorik.augenzahl(3);
		}

		/**
		 * Bewertet die Chance.
		 */
		@Override
		protected void bewerte(Spieler spieler) {
			wert = augensumme;
		}

		/**
		 * Liefert das Ergebnismittel der Chance auf Grund der Spielstellung des uebergebenen Spielers.
		 */
		@Override
		protected double ergebnismittel(Spieler spieler) {

			punkte = 0;

			for (Wuerfel wuerfel: wuerfelsatz) {
				punkte += Kombinatorik.augenzahl(wuerfel.augen(), spieler.rest());
			}

			return punkte;
		}

		@Override
		protected void waehleWuerfel(Spieler spieler) {
			super.waehleWuerfel(spieler);
			for (Wuerfel wuerfel: wuerfelsatz) {
				// Reroll a die only when its expected value with the remaining throws exceeds its
				// current pips.
				neuwurfkarte.put(wuerfel, Kombinatorik.augenzahl(wuerfel.augen(), spieler.rest()) > wuerfel.augen());
			}
		}
	}

	/**
	 * Konstruiert die Eintragungen des Analysers.
	 */
	protected abstract class Eintragungen extends HashMap<Kategorie, Eintrag> {

		private static final long serialVersionUID = 8130365096301351531L;

		/**
		 * Implementiert die Eintragungen des Analysers.
		 */
		protected Eintragungen() {

			// Load factor 1 lets the table fill to its capacity without resizing.
			super(Kategorie.SETZBAR.length, 1);

			// One Bonus instance is shared by all Oben entries and also stored under BONUS, so
			// forecasting BONUS updates the counts the Oben entries read.
			Bonus bonus = new Bonus();
			for (int index = 0; index < Kategorie.OBEN.length; ++index) {
				put(Kategorie.oben(index + 1), new Oben(index, bonus));
			}
			put(Kategorie.BONUS, bonus);
			put(Kategorie.CHANCE, new Chance());
		}
	}

	/**
	 * Zufallsgenerator fuer die Unsicherheit der Prognosen.
	 */
	protected static final Random ZUFALL = new Random();

	/**
	 * Kategorie, deren Eintrag sich in der letzten Prognose als maximal herausgestellt hat.
	 */
	private Kategorie optimalzeile;

	/**
	 * Eintragungen zu den Kategorien.
	 */
	private final Eintragungen eintragungen;

	/**
	 * Haeufigkeitsverteilung der Augen in der zuletzt untersuchten Spielstellung.
	 */
	protected final int[] augenhaeufigkeiten = new int[Wuerfel.MAXIMALAUGENZAHL];

	/**
	 * Paschkarte der zuletzt untersuchten Spielstellung.
	 */
	protected final Map<Paschaufzaehlung, Boolean> paschkarte = new HashMap<>(Paschaufzaehlung.values().length, 1);

	/**
	 * Wuerfelsatz, der der Analyse als Grundgegebenheit uebergeben wurde.
	 */
	protected final Wuerfel[] wuerfelsatz;

	/**
	 * Augensumme der aktuellen Spielstellung.
	 */
	protected int augensumme;

	/**
	 * Konstruiert den Analyser.
	 * 
	 * @param wuerfelsatz
	 *            Wuerfelsatz, der der Analyse als Grundgegebenheit uebergeben wird.
	 */
	protected Analyse(Wuerfel[] wuerfelsatz) {

		this.wuerfelsatz = wuerfelsatz;

		// Must follow the assignment of wuerfelsatz, since entry constructors fill their reroll
		// maps from it.
		eintragungen = eintragungen();
	}

	/**
	 * Liefert die Kategorie, die in der letzten Analyse als maximal bewertet wurde.
	 * 
	 * @return Kategorie, die in der letzten Analyse als maximal bewertet wurde.
	 */
	public Kategorie bester() {
		return optimalzeile;
	}

	/**
	 * Bewertet den Eintrag der uebergebenen Kategorie.
	 * 
	 * @param kategorie
	 *            Eintrag, der bewertet werden soll.
	 * @param spieler
	 *            Spieler, dessen Ergebnislage der Bewertung zugrundegelegt wird.
	 */
	public void bewerte(Kategorie kategorie, Spieler spieler) {
		eintrag(kategorie).bewerte(spieler);
	}

	/**
	 * Ermittelt, ob der uebergebene Wuerfel fuer den uebergebenen Eintrag neu geworfen werden soll.
	 * 
	 * @param kategorie
	 *            Kategorie des Eintrags, fuer dessen Zielsetzung der Wuerfel geprueft wird.
	 * @param wuerfel
	 *            Wuerfel, der geprueft werden soll.
	 * @return Wahrheitswert, ob der Wuerfel neu geworfen werden soll.
	 */
	public boolean erneut(Kategorie kategorie, Wuerfel wuerfel) {
		return eintrag(kategorie).erneut(wuerfel);
	}

	/**
	 * Analysiert die Spielstellung des uebergebenen Spielers.
	 * 
	 * @param spieler
	 *            Spieler, dessen Spielstellung fuer die Analyse Verwendung finden soll.
	 */
	public void errechne(Spieler spieler) {

		/*
		 * Augenhaeufigkeit aus den Wuerfeln errechnen.
		 */
		Arrays.fill(augenhaeufigkeiten, 0);
		augensumme = 0;
		// Before the first throw the counts and sum stay 0, so all rows rate from an empty hand.
		if (spieler.gewuerfelt()) {
			for (Wuerfel wuerfel: wuerfelsatz) {
				augensumme += wuerfel.augen();
				++augenhaeufigkeiten[wuerfel.augen() - 1];
			}
		}

		/*
		 * Paschkarte erzeugen.
		 */
		for (Paschaufzaehlung pasch: Paschaufzaehlung.values()) {

			boolean istPaschVorhanden = false;

			for (int augenhaeufigkeit: augenhaeufigkeiten) {
				// Flags an exact count, so a full house sets both ZWEIERPASCH and DREIERPASCH,
				// while four of a kind sets only VIERERPASCH.
				istPaschVorhanden = (augenhaeufigkeit == pasch.groesse() || istPaschVorhanden);
			}

			paschkarte.put(pasch, istPaschVorhanden);
		}

		/*
		 * Zeilen bewerten.
		 */
		for (Kategorie kategorie: Kategorie.SETZBAR) {
			bewerte(kategorie, spieler);
		}
		bewerte(Kategorie.BONUS, spieler);
	}

	/**
	 * Ermittelt, ob die aktuelle Wuerfelauswahl dem Vorschlag zum Eintrag der uebergebenen Kategorie entspricht, d.h. ob
	 * je Augenzahl gleich viele Wuerfel ausgewaehlt wie zum Neuwurf vorgeschlagen sind.
	 * 
	 * @param kategorie
	 *            Kategorie des zu untersuchenden Eintrags, dessen Wuerfelauswahl ueberprueft werden soll.
	 * @return Wahrheitswert der Uebereinstimmung.
	 */
	public boolean istVorschlagEntsprechendWuerfelauswahl(Kategorie kategorie) {

		int[] anzahlenJeAugenAusgewaehlte = new int[Wuerfel.MAXIMALAUGENZAHL];
		int[] anzahlenJeAugenVorgeschlagene = new int[Wuerfel.MAXIMALAUGENZAHL];

		for (Wuerfel wuerfel: wuerfelsatz) {

			int index = wuerfel.augen() - 1;

			if (wuerfel.darstellungsmodell().isSelected()) {
				anzahlenJeAugenAusgewaehlte[index]++;
			}
			if (eintrag(kategorie).erneut(wuerfel)) {
				anzahlenJeAugenVorgeschlagene[index]++;
			}
		}

		// Compares counts per pip value, not per die, so selecting another die with the same pips
		// still matches.
		for (int index = 0; index < Wuerfel.MAXIMALAUGENZAHL; ++index) {
			if (anzahlenJeAugenAusgewaehlte[index] != anzahlenJeAugenVorgeschlagene[index]) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Stellt mittlere Eintragspunktzahlen auf Basis der Ergebnislage einer Spielstellung auf.
	 * 
	 * @param spieler
	 *            Spieler, aus dessen Spielstellung das mittlere Ergebnis aller Eintraege errechnet werden soll.
	 */
	public void prognostiziere(Spieler spieler) {

		// Bonus goes first because the Oben forecasts read its free-row count and pip sum.
		eintrag(Kategorie.BONUS).tippe(spieler);
		for (Kategorie kategorie: Kategorie.SETZBAR) {
			if (spieler.setzbar(kategorie)) {
				eintrag(kategorie).tippe(spieler);
			}
		}

		/*
		 * Nach den Tipps die Wichtungen ermitteln.
		 */
		gewichte(spieler, findeMinimum(spieler), findeMaximum(spieler));
	}

	/**
	 * Liefert das Ergebnis der Analyse zu einem Eintrag.
	 * 
	 * @param kategorie
	 *            Kategorie des Eintrags, dessen Ergebnis ermittelt werden soll.
	 * @return Ergebnis des Eintrags in konkreter Stellung.
	 */
	public final int wert(Kategorie kategorie) {
		return eintrag(kategorie).wert();
	}

	/**
	 * Liefert die auf das Intervall [0, 1] normierte Wichtung des Eintrags der Kategorie aus der letzten Prognose.
	 * 
	 * @param kategorie
	 *            Kategorie des Eintrags, der avisiert wird.
	 * @return Wichtung des Eintrags.
	 */
	public double wichtung(Kategorie kategorie) {
		return eintrag(kategorie).wichtung();
	}

	/**
	 * Erzeugt die Eintragungen der Analyse.
	 */
	protected abstract Eintragungen eintragungen();

	/**
	 * Liefert den Eintrag zur uebergebenen Kategorie.
	 * 
	 * @return Eintrag zur Kategorie
	 */
	private Eintrag eintrag(Kategorie kategorie) {
		return eintragungen.get(kategorie);
	}

	/**
	 * Errechnet den groessten Zuwachs.<br>
	 * Notiert dessen Eintrag als optimalzeile.
	 * 
	 * @return Groesster Zuwachs.
	 */
	private double findeMaximum(Spieler spieler) {

		/*
		 * Zuerst das Maximum finden.
		 */
		double max = Double.NEGATIVE_INFINITY;
		// Stays null if no category is settable.
		optimalzeile = null;

		for (Kategorie kategorie: Kategorie.SETZBAR) {

			double zuwachsmittel;
			// Strict comparison keeps the first category in SETZBAR order on ties.
			if (spieler.setzbar(kategorie) && (zuwachsmittel = eintrag(kategorie).zuwachsmittel()) > max) {
				optimalzeile = kategorie;
				max = zuwachsmittel;
			}
		}

		return max;
	}

	/**
	 * Errechnet das kleinste mittlere Zuwachsmittel.
	 * 
	 * @return Kleinstes mittleres Zuwachsmittel.
	 */
	private double findeMinimum(Spieler spieler) {

		double min = Double.POSITIVE_INFINITY;

		for (Kategorie kategorie: Kategorie.SETZBAR) {

			double zuwachsmittel;
			if (spieler.setzbar(kategorie) && (zuwachsmittel = eintrag(kategorie).zuwachsmittel()) < min) {
				min = zuwachsmittel;
			}
		}

		return min;
	}

	/**
	 * Kalibriert die Einträge auf deren Eintragungschance.
	 * 
	 * @param min
	 *            Kleinstes Zuwachsmittel der Eintraege.
	 * @param max
	 *            Groesstes Zuwachsmittel der Eintraege.
	 */
	private void gewichte(Spieler spieler, double min, double max) {

		for (Kategorie kategorie: Kategorie.SETZBAR) {

			if (spieler.setzbar(kategorie)) {

				// Linear scaling: min -2, max 6 and gain 2 give weight 0.5.
				if (max - min > 0) {

					/*
					 * Bei unterschiedlichen Zuwachsmitteln linear auf das Intervall [0, 1] normieren.
					 */
					double zuwachsmittel = eintrag(kategorie).zuwachsmittel();
					eintrag(kategorie).gewichte((zuwachsmittel - min) / (max - min));
				} else {
					/*
					 * Anderenfalls werden die Einträge gleichgewichtet.
					 */
					eintrag(kategorie).gewichte(NEUTRALWICHTUNG);
				}
			} else {
				// Entries that cannot be set get weight 0.
				eintrag(kategorie).gewichte(0);
			}
		}
	}
}
