package quaribex.bedienung;

import java.net.URL;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;

/**
 * Spielt ein Geräusch aus den Ressourcen; ohne Tongerät bleibt es still.
 */
class Geraeusch
{
	private final URL datei;

	/**
	 * The URL is resolved once, relative to this package.
	 */
	Geraeusch(String datei)
	{ this.datei = Geraeusch.class.getResource(datei);
	} // Ende Geraeusch

	void play()
	{ try
		{	Clip clip = AudioSystem.getClip();
			// Closing on STOP frees the line once the sound has ended, since every play opens a
			// fresh clip.
			clip.addLineListener(event ->
			{	if (event.getType() == LineEvent.Type.STOP)
					clip.close();
			} );
			clip.open(AudioSystem.getAudioInputStream(datei));
			clip.start();
		}
		catch (Exception exception)
		{	// Kein Tongerät: das Geräusch entfällt.
		}
	} // Ende play

} // Ende Klasse Geraeusch
