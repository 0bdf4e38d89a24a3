/*
 * Maintains a Swing table of the own contact and of every peer heard on a multicast group, and
 * relays chat text between them. The constructor joins the group, opens a server socket on a free
 * port whose number goes into the own Kontakt, and adds that contact as the first row. It then
 * starts an Anmeldung on the shared multicast socket and runs an Annahme on its own thread. Each
 * Annahme "Nachricht" event reaches verarbeite. Messages without text add or refresh a row and
 * keep a per-sender timer alive, while messages with text go to the Chat.
 */
package quaribex.organisation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.ServerSocket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.swing.Timer;
import javax.swing.table.AbstractTableModel;

/**
 * Rows follow the insertion order of veranstaltungskandidaten, so the own contact is always row 0.
 */
public class Leitung extends AbstractTableModel
                     implements ActionListener,
                                PropertyChangeListener {
    
    /** Spalten der Tabelle */
    private enum Spalte {
        
        TEILNEHMER("Teilnehmer", 250),
        IDENTIFIKATION("Identifikation", 250);
        
        private final String titel;
        final int breite;
        
        Spalte(String titel, int breite) {
            this.titel = titel;
            this.breite = breite;
        }
        
        @Override
        public String toString() {
            return titel;
        }
        
    }
    
    /**
     * Periodische Überwachung der Anwesenheit eines Veranstaltungskandidaten.
     * Meldet er sich innerhalb einer Periode (in Millisekunden) nicht, wird er
     * aus der Tabelle entfernt.
     */
    private static class Ueberwachung extends Timer {
        
        /**
         * Each sender's timer ticks every 5000 ms, and the sender stays listed only while at least
         * one announcement arrives between two ticks.
         */
        private static final int UEBERWACHUNGSPERIODE = 5000;
        
        Ueberwachung(Ueberpruefung ueberpruefung) {
            super(UEBERWACHUNGSPERIODE, ueberpruefung);
        }
        
    }
    
    private class Ueberpruefung implements ActionListener {
        
        private final String identifikation;
        /**
         * Starts false and is not set by the first announcement, so a new sender must announce
         * again before the first tick or it is dropped.
         */
        private boolean vorhanden;
        
        Ueberpruefung(String identifikation) {
            this.identifikation = identifikation;
        }
        
        @Override
        public void actionPerformed(ActionEvent event) {
            // The cast holds because an Ueberpruefung is only ever registered on an Ueberwachung,
            // in verarbeite.
            Ueberwachung ueberwachung = (Ueberwachung) event.getSource();
            if (!vorhanden) {
                ueberwachung.stop();
                ueberpruefungen.remove(identifikation);
                veranstaltungskandidaten.remove(identifikation);
                // The cached array must be rebuilt before the table is notified, or getValueAt
                // would index removed keys.
                identifikationen = identifikationen();
                fireTableDataChanged();
            }        
            // Clearing the flag means the next period needs a fresh confirmation. Example:
            // announcements at 0 s and 3 s, then the tick at 5 s keeps the row; with nothing until
            // 10 s, the row is removed.
            vorhanden = false;
        }
        
        void bestaetige() {
            vorhanden = true;
        }
        
    }
    
    /**
     * Receives the sender's identification, its participant list rendered by toString, and the
     * text.
     */
    public interface Chat {
        void zeige(String identifikation, String teilnehmer, String text);
    }
    
    /** Port und Adresse der Multicast-Gruppe, über die abgestimmt wird. */
    static final int PORT = 54815;
    static final String ADRESSE = "239.255.255.136";
    
    /** Multicast-Gruppe der Abstimmung */
    private final InetAddress abstimmungsgruppe;
    
    /** Abstimmungssocket, über den alle Pakete empfangen und gesendet werden */
    private final MulticastSocket abstimmungssocket;
    
    /** Betriebssocket, dessen Port im eigenen Kontakt bekannt gegeben wird. */
    private final ServerSocket betriebssocket;
    
    /** Eigener Kontakt */
    private final Kontakt kontakt;
    
    /** Eigene Teilnehmer */
    private final ArrayList<String> teilnehmer;
    
    /** Teilnehmer der Veranstaltungskandidaten, nach Identifikation */
    private final LinkedHashMap<String, ArrayList<String>> veranstaltungskandidaten;
    
    /** Überprüfungen der Anwesenheit der einzelnen Veranstaltungskandidaten */
    private final HashMap<String, Ueberpruefung> ueberpruefungen;
    
    private Chat chat;
    private Anmeldung anmeldung;
    private Annahme annahme;
    
    private String[] identifikationen;
    
    public Leitung(ArrayList<String> teilnehmer) throws IOException {
        InetAddress adresse = null;
        try {
            adresse = InetAddress.getByName(ADRESSE);
        } catch (UnknownHostException exception) {
            exception.printStackTrace();
        }
        abstimmungsgruppe = adresse;
        abstimmungssocket = new MulticastSocket(PORT);
        abstimmungssocket.joinGroup(abstimmungsgruppe);
        ServerSocket serverSocket = null;
        try {
            // Port 0 lets the system pick a free port, which is then published in the own Kontakt.
            serverSocket = new ServerSocket(0);
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        betriebssocket = serverSocket;
        kontakt = new Kontakt(InetAddress.getLocalHost(), betriebssocket.getLocalPort());
        veranstaltungskandidaten = new LinkedHashMap<>();
        ueberpruefungen = new HashMap<>();
        this.teilnehmer = teilnehmer;
        // Keyed by the "address:port" identification, and it is given no Ueberpruefung here.
        veranstaltungskandidaten.put(kontakt.identifikation(), teilnehmer);
        identifikationen = identifikationen();
        // Called last so every field is set before incoming messages can reach verarbeite.
        starte();
    }
    
    @Override
    public void actionPerformed(ActionEvent event) {
        String kommando = event.getActionCommand();
        // "Aufnahme" is only logged, while "Abbruch" shuts down the sockets.
        if (kommando == "Aufnahme") {
            System.out.println(this + ": " + event);
        } else if (kommando == "Abbruch") {
            stoppe();
        }
    }
    
    public int breite(int spalte) {
        // Both columns declare 250.
        return Spalte.values()[spalte].breite;
    }
    
    @Override
    public int getColumnCount() {
        return Spalte.values().length;
    }

    @Override
    public String getColumnName(int spalte) {
        return Spalte.values()[spalte].toString();
    }

    @Override
    public int getRowCount() {
        return veranstaltungskandidaten.size();
    }

    @Override
    public Object getValueAt(int zeile, int spalte) {
        // Maps the row to its identification through the cached array, which keeps the map's key
        // order.
        String identifikation = identifikationen[zeile];
        switch (Spalte.values()[spalte]) {
            case TEILNEHMER:
                // Returns the participant list itself, so the table displays its toString.
                return veranstaltungskandidaten.get(identifikation);
            case IDENTIFIKATION:
                return identifikationen[zeile];
            default:
                return null;
        }
    }
    
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        String eigenschaft = event.getPropertyName();
        if (eigenschaft == "Senden") {
            // Outgoing text is sent as a Nachricht carrying the own contact and participants.
            anmeldung.sende(new Nachricht(kontakt, teilnehmer, event.getNewValue().toString()));
        } else if (eigenschaft == "Nachricht") {
            verarbeite((Nachricht) event.getNewValue());
        }
    }
    
    public void verfolge(Chat chat) {
        this.chat = chat;
    }
    
    private String[] identifikationen() {
        // Snapshot of keys in insertion order, rebuilt after every change to the map.
        return veranstaltungskandidaten.keySet().toArray(new String[veranstaltungskandidaten.size()]);
    }
    
    private void starte() {
        // Anmeldung and Annahme share the single multicast socket for sending and receiving.
        anmeldung = new Anmeldung(kontakt, teilnehmer, abstimmungssocket);
        anmeldung.starte();
        annahme = new Annahme(abstimmungssocket);
        annahme.addPropertyChangeListener("Nachricht", this);
        new Thread(annahme).start();
    }
    
    private void stoppe() {
        try {
            // Leaving comes before close because leaveGroup needs an open socket.
            abstimmungssocket.leaveGroup(abstimmungsgruppe);
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        abstimmungssocket.close();
        try {
            betriebssocket.close();
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        annahme.removePropertyChangeListener("Nachricht", this);
    }
    
    private void verarbeite(Nachricht nachricht) {
        // A null text marks a presence announcement, and any other text is chat.
        if (nachricht.text() == null) {
            String identifikation = nachricht.kontakt().identifikation();
            // Replacing an existing key keeps its row position in the LinkedHashMap and only
            // updates the participants.
            veranstaltungskandidaten.put(identifikation, nachricht.teilnehmer());
            identifikationen = identifikationen();
            // A known sender is confirmed for the current period, while a new sender gets its own
            // check and a started timer.
            if (ueberpruefungen.containsKey(identifikation)) {
                ueberpruefungen.get(identifikation).bestaetige();
            } else {
                Ueberpruefung ueberpruefung = new Ueberpruefung(identifikation);
                ueberpruefungen.put(identifikation, ueberpruefung);
                Ueberwachung ueberwachung = new Ueberwachung(ueberpruefung);
                ueberwachung.start();
            }
            fireTableDataChanged();
        } else {
            // verfolge must have set chat before the first text message arrives.
            chat.zeige(nachricht.kontakt().identifikation(), nachricht.teilnehmer().toString(), nachricht.text());
        }
    }

}
