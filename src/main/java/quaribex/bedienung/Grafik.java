package quaribex.bedienung;

import javax.swing.ImageIcon;

/**
 * Lädt die Bilder des Programms aus den Ressourcen.
 */
class Grafik
{
	/**
	 * Looks the file up relative to this package; the image is loaded when the icon is built.
	 */
	static ImageIcon icon(String datei)
	{ return new ImageIcon(Grafik.class.getResource(datei));
	} // Ende icon

} // Ende Klasse Grafik
