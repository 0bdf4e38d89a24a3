package quaribex;

import java.util.HashMap;
import java.util.Map;

/**
 * Einstellungen des Programms, die für alle Teile gemeinsam gelten.
 */
public class Eigenschaften {

	/** Die eine, globale Menge der Einstellungen. */
	public static final Eigenschaften GLOBAL = new Eigenschaften();

	/**
	 * Only "Spicker" starts switched on. The HashMap copy is needed because Map.of is immutable
	 * and schalte must put into it.
	 */
	private final Map<String, Boolean> schalter = new HashMap<>(Map.of("Spicker", true));

	/**
	 * Erfragt, ob die Einstellung eingeschaltet ist.
	 * 
	 * @param name Name der Einstellung
	 * @return ob sie eingeschaltet ist
	 */
	public boolean aktiv(String name) {
		// A name never switched counts as off, so the result is never null.
		return schalter.getOrDefault(name, false);
	}

	/**
	 * Schaltet die Einstellung ein oder aus.
	 * 
	 * @param name Name der Einstellung
	 * @param aktiv neuer Zustand
	 */
	public void schalte(String name, boolean aktiv) {
		schalter.put(name, aktiv);
	}
}
