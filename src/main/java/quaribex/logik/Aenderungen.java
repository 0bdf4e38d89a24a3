package quaribex.logik;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeListener;

/**
 * Verwaltet die ChangeListener eines Objekts und benachrichtigt sie über Ereignisse vom Typ E.
 * Die Listener werden nicht serialisiert.
 *
 * @param <E> Aufzählung der Ereignisse
 */
public class Aenderungen<E> {

	private final List<ChangeListener> listener = new ArrayList<>();

	public void addChangeListener(ChangeListener changeListener) {
		// Adding a listener twice means it is notified twice.
		listener.add(changeListener);
	}

	public void removeChangeListener(ChangeListener changeListener) {
		// Removes only the first matching entry.
		listener.remove(changeListener);
	}

	/**
	 * Benachrichtigt alle Listener über das Ereignis; Quelle ist dieses Objekt.
	 * 
	 * @param ereignis eingetretenes Ereignis
	 */
	public void fireStateChanged(E ereignis) {
		// All listeners share one event, and its source is this object, for example the Statistik.
		CEQuariBex<E> ce = new CEQuariBex<>(this, ereignis);
		// Iterating over a copy lets a listener add or remove listeners while being notified.
		for (ChangeListener changeListener: new ArrayList<>(listener)) {
			changeListener.stateChanged(ce);
		}
	}
}
