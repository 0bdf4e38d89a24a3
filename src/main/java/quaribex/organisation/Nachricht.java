package quaribex.organisation;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Nachricht an die Abstimmungsgruppe: ohne Text eine Anwesenheitsmeldung, sonst ein Chatbeitrag.
 */
class Nachricht implements Serializable {

    /**
     * Both ends must use the same serialVersionUID. Otherwise deserialization fails and the
     * receiver drops the packet.
     */
    private static final long serialVersionUID = -2817367049528016211L;

    /**
     * Kontakt must be serializable, or writeObject throws and the message is not sent.
     */
    private final Kontakt kontakt;
    private final ArrayList<String> teilnehmer;
    private final String text;

    Nachricht(Kontakt kontakt, ArrayList<String> teilnehmer, String text) {
        this.kontakt = kontakt;
        this.teilnehmer = teilnehmer;
        this.text = text;
    }

    Kontakt kontakt() {
        return kontakt;
    }

    ArrayList<String> teilnehmer() {
        return teilnehmer;
    }

    /** Text des Chatbeitrags, bei einer Anwesenheitsmeldung <code>null</code>. */
    String text() {
        return text;
    }

}
