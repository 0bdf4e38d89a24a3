/*
 * A receive loop reads datagrams from the multicast socket, deserializes each one and passes any
 * Nachricht to the listeners of the "Nachricht" property on the Swing event thread. Other objects,
 * unreadable packets and receive errors are skipped. run blocks until the socket is closed, so it
 * is meant to run on its own thread.
 */
package quaribex.organisation;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.DatagramPacket;
import java.net.MulticastSocket;

import javax.swing.SwingUtilities;

/**
 * Empfängt die Pakete der Abstimmungsgruppe und reicht jede Nachricht als Eigenschaft
 * "Nachricht" auf dem Swing-Thread weiter, bis der Socket geschlossen wird.
 */
class Annahme implements Runnable {

    private final MulticastSocket socket;
    private final PropertyChangeSupport aenderungen = new PropertyChangeSupport(this);

    Annahme(MulticastSocket socket) {
        this.socket = socket;
    }

    void addPropertyChangeListener(String eigenschaft, PropertyChangeListener listener) {
        aenderungen.addPropertyChangeListener(eigenschaft, listener);
    }

    void removePropertyChangeListener(String eigenschaft, PropertyChangeListener listener) {
        aenderungen.removePropertyChangeListener(eigenschaft, listener);
    }

    @Override
    public void run() {
        // 65536 bytes holds any UDP datagram, and the buffer is reused for every packet because
        // each message is fully deserialized before the next receive.
        byte[] puffer = new byte[65536];
        while (!socket.isClosed()) {
            // A fresh packet each time resets the length to the full buffer; receive shrinks a
            // packet's length to the size of the datagram it got.
            DatagramPacket paket = new DatagramPacket(puffer, puffer.length);
            try {
                socket.receive(paket);
                Object nachricht = new ObjectInputStream(
                        new ByteArrayInputStream(paket.getData(), 0, paket.getLength())).readObject();
                if (nachricht instanceof Nachricht) {
                    // invokeLater keeps listeners on the event thread, so they may touch Swing
                    // components; because the old value is null, each non-null message triggers an
                    // event.
                    SwingUtilities.invokeLater(() -> aenderungen.firePropertyChange("Nachricht", null, nachricht));
                }
            } catch (IOException | ClassNotFoundException exception) {
                // Fremde Pakete werden übergangen; nach dem Schließen endet die Schleife.
            }
        }
    }

}
