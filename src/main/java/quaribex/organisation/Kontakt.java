package quaribex.organisation;

import java.io.Serializable;
import java.net.InetAddress;

class Kontakt implements Serializable {

    private static final long serialVersionUID = 402027374401357074L;
    
    /** Adresse des Rechners */
    private final InetAddress adresse;
    
    /** Port des Betriebssockets */
    private final int port;

    Kontakt(InetAddress adresse, int port) {
        this.adresse = adresse;
        this.port = port;
    }
    
    InetAddress adresse() {
        return adresse;
    }
    
    int port() {
        return port;
    }
    
    /**
     * Die Identifikation dient als Schlüssel, unter dem ein Kontakt
     * in einer HashMap gespeichert wird.
     */
    String identifikation() {
        // Two contacts with the same address and port give the same key, so a repeated
        // announcement replaces an entry rather than adding one.
        return adresse + ":" + port;
    }

}
