package quaribex.bedienung;

import java.awt.Toolkit;

/**
 * Signaltöne des Programms.
 */
enum Signal
{	WARNUNG;

	/**
	 * Every constant sounds the same system beep.
	 */
	void play()
	{ Toolkit.getDefaultToolkit().beep();
	} // Ende play

} // Ende Signal
