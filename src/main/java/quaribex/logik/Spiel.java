package quaribex.logik;

import quaribex.logik.auswertung.Auswertung;
import quaribex.logik.auswertung.Erweitert;
import quaribex.logik.auswertung.Klassisch;

import java.util.ArrayList;
import java.util.List;

/**
 * Spielablauf: die Spieler werfen reihum die fuenf Wuerfel und tragen ihre Wuerfe ein; am Ende gehen die Endstaende
 * an die Statistik.
 */
public class Spiel {

	private final Wuerfel[] wuerfelsatz = new Wuerfel[5];
	private final List<Spieler> spieler = new ArrayList<>();
	private final Auswertung auswertung;

	/** Auswertung der erweiterten Regeln, bei klassischen Regeln <code>null</code>. */
	private final Erweitert erweitert;

	private final Statistik statistik;
	private int aktiver;

	/**
	 * Beginnt ein neues Spiel.
	 * 
	 * @param namen Namen der Spieler in ihrer Reihenfolge
	 * @param mitErweitertenRegeln ob nach den erweiterten Regeln gespielt wird
	 * @param statistik Statistik, die die Endstaende erhaelt
	 */
	public Spiel(List<String> namen, boolean mitErweitertenRegeln, Statistik statistik) {
		for (int i = 0; i < wuerfelsatz.length; ++i) {
			wuerfelsatz[i] = new Wuerfel(1);
		}
		for (String name: namen) {
			spieler.add(new Spieler(name));
		}
		// erweitert is the same object as auswertung under extended rules, and null otherwise; the
		// extended messages depend on it.
		erweitert = mitErweitertenRegeln ? new Erweitert(wuerfelsatz) : null;
		auswertung = mitErweitertenRegeln ? erweitert : new Klassisch(wuerfelsatz);
		this.statistik = statistik;
	}

	public Wuerfel[] wuerfelsatz() {
		return wuerfelsatz;
	}

	public Auswertung auswertung() {
		return auswertung;
	}

	public List<Spieler> spieler() {
		return spieler;
	}

	/**
	 * Liefert den Spieler, der am Zug ist.
	 */
	public Spieler aktiver() {
		return spieler.get(aktiver);
	}

	/**
	 * Erfragt, ob alle Spieler alle Kategorien eingetragen haben.
	 */
	public boolean beendet() {
		for (Spieler teilnehmer: spieler) {
			// The game ends only when every player has filled all thirteen categories.
			for (Kategorie kategorie: Kategorie.SETZBAR) {
				if (teilnehmer.setzbar(kategorie)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Wirft beim ersten Wurf des Zugs alle Wuerfel, danach die ausgewaehlten.
	 * 
	 * @return ob geworfen wurde; ohne verbleibenden Wurf oder ohne ausgewaehlten Wuerfel nicht
	 */
	public boolean wirf() {
		Spieler spieler = aktiver();
		List<Wuerfel> wurf = new ArrayList<>();
		for (Wuerfel wuerfel: wuerfelsatz) {
			// The first throw of a turn takes all five dice, whatever is selected; later throws
			// take only the selected ones.
			if (!spieler.gewuerfelt() || wuerfel.darstellungsmodell().isSelected()) {
				wurf.add(wuerfel);
			}
		}
		// A refused throw changes neither the dice nor the count.
		if (beendet() || spieler.rest() == 0 || wurf.isEmpty()) {
			return false;
		}
		for (Wuerfel wuerfel: wurf) {
			wuerfel.wirf();
		}
		// Counted after the dice roll, so reagiereAufWurf sees both the new faces and the new
		// count.
		spieler.zaehleWurf();
		auswertung.reagiereAufWurf(spieler);
		if (erweitert != null) {
			quaribex.logik.analyse.Erweitert analyse = (quaribex.logik.analyse.Erweitert) erweitert.analyse();
			// A bonus message from the last entry is cleared. Joker and Setzzwang are recomputed
			// for the new faces.
			erweitert.zeigeBonusnachricht(false);
			erweitert.zeigeJokernachricht(analyse.istJokerVorliegend(spieler));
			erweitert.zeigeSetzzwangnachricht(analyse.istSetzzwangGegeben(spieler));
		}
		return true;
	}

	/**
	 * Traegt den Wurf des aktiven Spielers in die Kategorie ein und gibt den Zug weiter.
	 * 
	 * @return ob eingetragen wurde; vor dem ersten Wurf, in eine belegte Kategorie oder gegen den Setzzwang nicht
	 */
	public boolean setze(Kategorie kategorie) {
		Spieler spieler = aktiver();
		// BONUS is never setzbar, so it cannot be chosen.
		if (!spieler.gewuerfelt() || !spieler.setzbar(kategorie)) {
			return false;
		}
		boolean bonus = false;
		if (erweitert != null) {
			quaribex.logik.analyse.Erweitert analyse = (quaribex.logik.analyse.Erweitert) erweitert.analyse();
			boolean setzzwang = analyse.istSetzzwangGegeben(spieler);
			// Under Setzzwang only the upper category of die 0's face is allowed; for example a 5
			// allows only FUENFER.
			if (setzzwang && kategorie != Kategorie.oben(wuerfelsatz[0].augen())) {
				return false;
			}
			// A bonus, from Setzzwang or a joker, also enters QUARIBEX and replaces whatever it
			// held.
			bonus = setzzwang || analyse.istJokerVorliegend(spieler);
			erweitert.zeigeJokernachricht(false);
			erweitert.zeigeSetzzwangnachricht(false);
			erweitert.zeigeBonusnachricht(bonus);
		}
		// The value comes from the analysis of the current throw, before the turn passes.
		spieler.trage(kategorie, auswertung.analyse().wert(kategorie));
		if (bonus) {
			spieler.trage(Kategorie.QUARIBEX, auswertung.analyse().wert(Kategorie.QUARIBEX));
		}
		// Passes the turn in a circle; with three players, index 2 is followed by 0.
		aktiver = (aktiver + 1) % this.spieler.size();
		// Clears selection, enabling and proposal marks for the next player.
		for (Wuerfel wuerfel: wuerfelsatz) {
			wuerfel.darstellungsmodell().setSelected(false);
			wuerfel.darstellungsmodell().setEnabled(true);
			wuerfel.setzeVorschlag(false);
		}
		// Only the entry that completes the game reaches here, since afterwards setze returns
		// false.
		if (beendet()) {
			statistik.trageEin(this.spieler);
		}
		return true;
	}
}
