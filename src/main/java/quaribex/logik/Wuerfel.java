package quaribex.logik;

import java.io.Serializable;
import java.util.Random;

import javax.swing.ButtonModel;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeListener;

/**
 * Dice order by pip count only; equals is not overridden, so two dice showing the same pips
 * compare as 0 but stay unequal.
 */
public class Wuerfel implements Comparable<Wuerfel>, Serializable {

	private static final long serialVersionUID = 6889772262239748227L;

	public static final int MAXIMALAUGENZAHL = 6;

	private static final Random ZUFALL = new Random();

	// Listener werden nicht serialisiert.
	private transient Aenderungen<CEWuerfel> aenderungen;

	// Eigenschaften.
	private int augen;
	private boolean vorgeschlagen;

	// Modell der Darstellung (Auswahlzustand).
	private transient ButtonModel darstellungsmodell;

	/**
	 * No range check here; callers must pass a pip count from 1 to MAXIMALAUGENZAHL, since
	 * vorkommen indexes with augen - 1.
	 */
	Wuerfel(int augen) {
		this.augen = augen;
	}

	public int augen() {
		return augen;
	}

	public int compareTo(Wuerfel wuerfel) {
		return Integer.compare(augen(), wuerfel.augen());
	}

	/**
	 * Implementiert das Darstellungsmodell des Wuerfels.
	 * 
	 * @return Darstellungsmodell des Wuerfels, das bei Aenderung der Auswahl die Listener benachrichtigt.
	 */
	public ButtonModel darstellungsmodell() {
		if (darstellungsmodell == null) {
			darstellungsmodell = new JToggleButton.ToggleButtonModel() {

				@Override
				public void setSelected(boolean selektiert) {
					// XOR is true only when the selection really flips, so setting the same state
					// again sends no event.
					boolean feuern = isSelected() ^ selektiert;
					// Update the state before firing, so listeners that query isSelected() see the
					// new value.
					super.setSelected(selektiert);
					if (feuern) {
						aenderungen.fireStateChanged(selektiert ? CEWuerfel.ANWAHL: CEWuerfel.ABWAHL);
					}
				}
			};
		}
		return darstellungsmodell;
	}

	/**
	 * Entfernt den ChangeListener von der Ereignismenge.
	 * 
	 * @param changeListener
	 */
	public void entferneChangeListener(ChangeListener changeListener) {
		aenderungen.removeChangeListener(changeListener);
	}

	/**
	 * Installiert einen ChangeListener, der zukuenftig alle Aenderungen an diesem Wuerfel mitverfolgt.
	 * 
	 * @param changeListener
	 */
	public void installiereChangeListener(ChangeListener changeListener) {
		if (aenderungen == null) {
			aenderungen = new Aenderungen<>();
		}
		aenderungen.addChangeListener(changeListener);
	}

	/**
	 * Markiert diesen Wuerfel als Vorschlag.
	 * 
	 * @param vorschlagen
	 * @see Wuerfel#vorgeschlagen
	 */
	public void setzeVorschlag(boolean vorschlagen) {
		this.vorgeschlagen = vorschlagen;
	}

	/**
	 * Ermittelt, ob der Wuerfel als Vorschlag markiert ist.
	 * 
	 * @return Markierung als Vorschlag.
	 */
	public boolean vorgeschlagen() {
		return vorgeschlagen;
	}

	/**
	 * Ermittelt das Vorkommen der Augenzahl dieses Wuerfels in der uebergebenen Haeufigkeitsverteilung.
	 * 
	 * @param haeufigkeiten
	 *            Haeufigkeitsverteilung, deren Verteilung relativ zur Augenzahl des Wuerfels bestimmt werden
	 *            soll.
	 * @return Haeufigkeit dieser Augenzahl in der uebergebenen Haeufigkeitsverteilung.
	 */
	public int vorkommen(int[] haeufigkeiten) {
		// Index is augen - 1, so one pip reads slot 0 and six pips read slot 5; the array needs at
		// least augen entries.
		return haeufigkeiten[augen - 1];
	}

	/**
	 * Wirf den Wuerfel
	 */
	void wirf() {
		// Clear the suggestion before firing, so listeners handling WURF see the mark already
		// cleared.
		vorgeschlagen = false;
		// nextInt(6) yields 0..5, and adding 1 gives the pip range 1..6.
		augen = ZUFALL.nextInt(MAXIMALAUGENZAHL) + 1;
		// Expects a prior installiereChangeListener and darstellungsmodell() call; both transient
		// fields are created lazily and are null again after deserialization.
		aenderungen.fireStateChanged(CEWuerfel.WURF);
		// Deselects after the throw event; an ABWAHL event follows only if the die was selected.
		darstellungsmodell.setSelected(false);
	}
}
