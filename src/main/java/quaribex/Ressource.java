package quaribex;

import java.net.URL;

/**
 * Arten installierter Dateien; jede Art liegt in einem eigenen Ordner des Klassenpfads.
 */
public enum Ressource {
	ANLEITUNG, LIESMICH;

	/**
	 * Liefert die installierte Datei dieser Art.
	 * 
	 * @param datei Name der Datei
	 * @return Ort der Datei, oder <code>null</code>, wenn sie fehlt
	 */
	public URL url(String datei) {
		// The name is relative to this package. For example, LIESMICH.url("a.txt") looks up
		// quaribex/liesmich/a.txt on the class path.
		return Ressource.class.getResource(name().toLowerCase() + "/" + datei);
	}
}
