/*
 * Every PERIODE milliseconds a daemon thread serializes a presence message with the contact, the
 * participant list and no text, and multicasts it to Leitung.ADRESSE and Leitung.PORT. sende also
 * serves callers that build chat messages. Both paths share the one socket, and closing it ends
 * the thread and mutes send errors.
 */
package quaribex.organisation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.ArrayList;

/**
 * Meldet den eigenen Kontakt und die eigenen Teilnehmer periodisch bei der Abstimmungsgruppe an
 * und sendet Chatbeiträge. Die Anmeldung endet, sobald der Socket geschlossen ist.
 */
class Anmeldung {

    /** Abstand der Anwesenheitsmeldungen in Millisekunden, weit unter der Überwachungsperiode */
    private static final int PERIODE = 1000;

    private final Kontakt kontakt;
    /**
     * The constructor stores this list without copying it, so changes the caller makes to it
     * appear in the next presence message.
     */
    private final ArrayList<String> teilnehmer;
    private final MulticastSocket socket;

    Anmeldung(Kontakt kontakt, ArrayList<String> teilnehmer, MulticastSocket socket) {
        this.kontakt = kontakt;
        this.teilnehmer = teilnehmer;
        this.socket = socket;
    }

    void starte() {
        // The closed check runs before every send, so the loop stops within one period after the
        // socket is closed; an interrupt during the sleep also ends the thread.
        Thread anmelder = new Thread(() -> {
            while (!socket.isClosed()) {
                sende(new Nachricht(kontakt, teilnehmer, null));
                try {
                    Thread.sleep(PERIODE);
                } catch (InterruptedException exception) {
                    return;
                }
            }
        }, "Anmeldung");
        // As a daemon thread it does not keep the JVM alive when all other threads have ended.
        anmelder.setDaemon(true);
        anmelder.start();
    }

    void sende(Nachricht nachricht) {
        try {
            ByteArrayOutputStream puffer = new ByteArrayOutputStream();
            // Closing the ObjectOutputStream through try-with-resources flushes its block data
            // into the buffer before toByteArray reads it; otherwise the packet could be
            // incomplete.
            try (ObjectOutputStream ausgabe = new ObjectOutputStream(puffer)) {
                ausgabe.writeObject(nachricht);
            }
            byte[] daten = puffer.toByteArray();
            socket.send(new DatagramPacket(daten, daten.length, InetAddress.getByName(Leitung.ADRESSE), Leitung.PORT));
        } catch (IOException exception) {
            // Once the socket is closed, a failing send is an expected result of shutting down and
            // is silently dropped; only errors on an open socket are printed.
            if (!socket.isClosed()) {
                exception.printStackTrace();
            }
        }
    }

}
