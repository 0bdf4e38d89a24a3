package quaribex.logik.analyse;

/**
 * Utility-Klasse, die verschiedene Grundfunktionen der Kombinatorik und Stochastik zur Verfügung stellt.
 * </p>
 * Anmerkung: Diese Klasse lässt sich nicht instanzieren. Alle ihre Elemente sind von Klassenebene.
 */
public final class Kombinatorik {
    /** Anzahl aller möglichen Kombinationen von fünf sechsseitigen Würfeln mit verschiedenem Aussehen. */
    public static final int VARIATIONEN = 6 * 6 * 6 * 6 * 6;

    /** Die Wahrscheinlichkeit, dass ein Würfel eine bestimmte Augenzahl nicht zeigt. */
    public static final double AUSLASSUNGSWAHRSCHEINLICHKEIT = 0.8333333333333334;

    /** Erwartete Augenzahl eines Würfels bei null bis drei Würfen. */
    private static final double[] AUGENZAHLEN = new double[] { 0, 3.5, 4.25, 4.666666666666667 };

    /**
     * Wahrscheinlichkeiten, dass bei einem Wurf von fünf Würfeln höchstens genau null bis fünf gleiche Augenzahlen
     * vorliegen.
     */
    private static final double[] GLEICHENWAHRSCHEINLICHKEITEN = new double[] { 0.0, 0.09259259259259259,
            0.6944444444444444, 0.19290123456790123, 0.019290123456790122, 0.0007716049382716049 };

    /**
     * Kumulierte Wahrscheinlichkeiten für Mehrlinge.
     * </p>
     * Die Zeile <code>f-1</code> enthält die kumulierten Wahrscheinlichkeiten für die Werte <code>0</code> bis
     * <code>5f</code>.
     */
    private static final float[][] MEHRLINGSKUMULATIONSWAHRSCHEINLICHKEITEN = new float[][] {
        { 1, 0.9350945f, 0.6988386f, 0.35485f, 0.1044263f, 0.0132721f },
        { 1, 0.9998518f, 0.9920864f, 0.940559f, 0.7902726f, 0.5417243f, 0.2833378f, 0.1069301f, 0.0272795f,
                0.0042049f, 0.0002956f },
        { 1, 1, 0.9999928f, 0.9995734f, 0.9943353f, 0.9659221f, 0.8793388f, 0.7107106f, 0.485143f, 0.2691175f,
                0.1176685f, 0.0393608f, 0.0096959f, 0.0016566f, 0.0001754f, 0.0000087f },
        { 1, 1, 1, 0.9999999f, 0.9999901f, 0.9997585f, 0.9973869f, 0.984401f, 0.9404578f, 0.839674f, 0.6734907f,
                0.4687962f, 0.2757569f, 0.1342929f, 0.0531735f, 0.0167854f, 0.0041185f, 0.0007567f, 0.0000980f,
                0.0000080f, 0.0000003f },
        { 1, 1, 1, 1, 1, 0.9999999f, 0.9999958f, 0.9999126f, 0.9990586f, 0.9939964f, 0.9745622f, 0.9223102f,
                0.8185786f, 0.6609259f, 0.4728535f, 0.2937102f, 0.1559390f, 0.0698569f, 0.0260761f, 0.0079963f,
                0.0019781f, 0.0003849f, 0.0000567f, 0.0000060f, 0.0000004f, 0.0000000f },
        { 1, 1, 1, 1, 1, 1, 1, 1, 0.9999988f, 0.9999750f, 0.9997136f, 0.9979953f, 0.9904755f, 0.9669456f,
                0.9116353f, 0.8105129f, 0.6631048f, 0.4886861f, 0.3190120f, 0.1821067f, 0.0899730f, 0.0381218f,
                0.0137222f, 0.0041509f, 0.0010409f, 0.0002124f, 0.0000344f, 0.0000042f, 0.0000004f, 0.0000000f,
                0.0000000f } };

    /**
     * Tabelle der Stirlingschen Zahlen zweiter Art für kleine Zahlen.
     * </p>
     * Eine Menge von <code>n</code> Elementen hat genau <code>STIRLING2[n][k]</code> viele Partitionen in
     * <code>k</code> nichtleere Teilmengen.
     */
    private static final int[][] STIRLING2 = new int[1 + 5][];

    // Vorberechnung der Partitionen kleiner Zahlen.
    static {
        // Row 0 holds only the partition of the empty set into zero parts. Every later row is
        // built from the row before it, so rows must be filled in increasing n.
        STIRLING2[0] = new int[1];
        STIRLING2[0][0] = 1;
        for (int n = 1; n <= 5; n++) {
            STIRLING2[n] = new int[n + 1];
            // A nonempty set has no partition into zero parts.
            STIRLING2[n][0] = 0;
            for (int k = 1; k < n; k++) {
                // Recurrence S(n,k) = k*S(n-1,k) + S(n-1,k-1), e.g. S(3,2) = 2*1 + 1 = 3. The loop
                // stops below n because row n-1 has no entry n.
                STIRLING2[n][k] = k * STIRLING2[n - 1][k] + STIRLING2[n - 1][k - 1];
            }
            // This is set outside the loop because S(n-1,n) lies past the end of row n-1.
            STIRLING2[n][n] = 1;
        }
    }

    /**
     * Erfragt die erwartete Augenzahl eines Würfels bei der angegebenen Anzahl von Würfen.
     * 
     * @param anzahl Anzahl der Würfe
     * @return erwartete Augenzahl
     */
    public static double augenzahl(int anzahl) {
        // Valid only for 0 to 3 throws; any other value fails on the array index.
        return AUGENZAHLEN[anzahl];
    }

    /**
     * Erfragt die erwartete Augenzahl eines Würfels bei der angegebenen Anzahl von Würfen, mindestens aber die
     * angegebene untere Schranke.
     *
     * @param min untere Schranke
     * @param anzahl Anzahl der Würfe
     * @return Maximum aus unterer Schranke und erwarteter Augenzahl
     */
    public static double augenzahl(int min, int anzahl) {
        return Double.max(min, augenzahl(anzahl));
    }

    /**
     * Erfragt die Binomialzahl.
     * </p>
     * Die Anzahl der <code>k</code>-elementigen Teilmengen einer <code>n</code>-elementigen Menge beträgt <code>
     * binom(n,k)</code>. Außerhalb von <code>0&le;k&le;n</code> ist das Ergebnis <code>0</code>.
     * 
     * @param n totale Anzahl der Elemente
     * @param k ausgewählte Anzahl für die Teilmenge
     * @return Binomialzahl <code>n</code> über <code>k</code>
     */
    public static int binom(int n, int k) {
        // Stays 0 for k below 0 or above n, which covers any negative n.
        int koeffizient = 0;

        if (0 <= k && k <= n) {
            // The symmetry binom(n,k) = binom(n,n-k) keeps the loop at no more than n/2 steps.
            if (2 * k > n) {
                koeffizient = binom(n, n - k);
            } else {
                koeffizient = 1;
                // Lowering n by k makes the loop multiply by n-k+1 up to the original n.
                n -= k;
                for (int i = 1; i <= k; i++) {
                    n++;

                    // Multiplying before dividing keeps the value equal to binom(n-k+i, i) after
                    // step i, so the division is exact. Example binom(5,2): 1*4/1 = 4, then 4*5/2
                    // = 10. The product before the division must still fit in an int.
                    koeffizient *= n;
                    koeffizient /= i;
                }
            }

        }

        return koeffizient;
    }

    /**
     * Erfragt die Fakultät der angegebenen Anzahl.
     * </p>
     * <b>Anmerkung:</b> Die Berechnung verläuft iterativ.
     * 
     * @param anzahl zu verwendende Anzahl von Elementen
     * @return Fakultät
     */
    public static int fakultaet(int anzahl) {
        // Zero or negative input gives 1. Results fit in an int only up to 12, since 13! exceeds
        // Integer.MAX_VALUE.
        int fakultaet = 1;
        for (; anzahl > 0; anzahl--) {
            fakultaet *= anzahl;
        }

        return fakultaet;
    }

    /**
     * Erfragt das fallende Produkt der angegebenen Anzahl und Maximalzahl.
     * 
     * @param maximal Maximalzahl
     * @param anzahl zu verwendende Anzahl von Faktoren
     * @return fallendes Produkt, bzw. <code>0</code> bei negativer Anzahl
     */
    public static int fallend(int maximal, int anzahl) {
        int produkt = 1;
        // Computes maximal*(maximal-1)*...*(maximal-anzahl+1), e.g. fallend(6,3) = 6*5*4 = 120. An
        // anzahl of 0 gives 1.
        for (int i = 0; i < anzahl; i++, maximal--) {
            produkt *= maximal;
        }

        // A negative anzahl skips the loop and would return 1, so it is mapped to 0 here.
        return anzahl < 0 ? 0 : produkt;
    }

    /**
     * Erfragt den Erwartungswert der Anzahl von Würfeln, die innerhalb der angegebenen Anzahl von Würfen eine
     * bestimmte Augenzahl zeigen.
     * 
     * @param anzahl Anzahl der Würfel
     * @param wiederholbare Anzahl der Würfe
     * @return Erwartungswert
     */
    public static double fixgleichenmittel(int anzahl, int wiederholbare) {
        // By linearity of expectation every die has the same chance. For example, 5 dice over 3
        // throws give 5 * (1 - (5/6)^3), about 2.11.
        return anzahl * fixgleichenwahrscheinlichkeit(1, wiederholbare);
    }

    /**
     * Erfragt die Wahrscheinlichkeit, dass alle <code>anzahl</code> Würfel innerhalb von <code>wiederholbare</code>
     * Würfen eine bestimmte Augenzahl zeigen.
     * 
     * @param anzahl Anzahl der Würfel
     * @param wiederholbare Anzahl der Würfe
     * @return Fix-Gleichenwahrscheinlichkeit
     */
    public static double fixgleichenwahrscheinlichkeit(int anzahl, int wiederholbare) {
        // With every die required, binom(n,n) is 1, so the result is the single-die chance raised
        // to the power anzahl.
        return fixgleichenwahrscheinlichkeit(anzahl, anzahl, wiederholbare);
    }

    /**
     * Erfragt die Wahrscheinlichkeit, dass von <code>gewuerfelt</code> Würfeln genau <code>anzahl</code> innerhalb
     * von <code>wiederholbare</code> Würfen eine bestimmte Augenzahl zeigen.
     * 
     * @param gewuerfelt Anzahl der Würfel
     * @param anzahl Anzahl der Würfel, welche die Augenzahl zeigen sollen
     * @param wiederholbare Anzahl der Würfe
     * @return Fix-Gleichenwahrscheinlichkeit
     */
    public static double fixgleichenwahrscheinlichkeit(int gewuerfelt, int anzahl, int wiederholbare) {
        double wahrscheinlichkeit = 0;

        // Chance that one die shows the face at least once in wiederholbare throws: 0 throws give
        // 0, 3 throws give about 0.421.
        double mittelwahrsch = 1 - Math.pow(AUSLASSUNGSWAHRSCHEINLICHKEIT, wiederholbare);
        // Binomial distribution over the dice. For anzahl above gewuerfelt, binom yields 0, so the
        // result is 0.
        wahrscheinlichkeit = binom(gewuerfelt, anzahl) * Math.pow(mittelwahrsch, anzahl)
                * Math.pow(1 - mittelwahrsch, gewuerfelt - anzahl);

        return wahrscheinlichkeit;
    }

    /**
     * Erfragt die Wahrscheinlichkeit, dass bei einem Wurf höchstens genau <code>anzahl</code> viele gleiche
     * Augenzahlen vorliegen.
     * 
     * @param anzahl gesuchte Anzahl gleicher Augenzahlen
     * @return Gleichenwahrscheinlichkeit
     */
    public static double gleichenwahrscheinlichkeit(int anzahl) {
        // The index is the size of the largest group of equal faces, 0 to 5. The entries add up to
        // 1, and index 0 is 0 because five dice always show some face. Any other index fails.
        return GLEICHENWAHRSCHEINLICHKEITEN[anzahl];
    }

    /**
     * Erfragt die tabellierte kumulierte Mehrlingswahrscheinlichkeit.
     * 
     * @param interessante Zeilenauswahl der Tabelle
     * @param wiederholbare Spaltenauswahl der Tabelle
     * @return kumulierte Mehrlingswahrscheinlichkeit
     */
    public static float mehrlingskumulationswahrscheinlichkeit(final int interessante, final int wiederholbare) {
        // With no interesting dice, only the value 0 is certain.
        if (interessante == 0 && wiederholbare == 0) {
            return 1;
        } else if (interessante == 0 || wiederholbare > 5 * interessante) {
            return 0;
        } else {
            return MEHRLINGSKUMULATIONSWAHRSCHEINLICHKEITEN[interessante - 1][wiederholbare];
        }
    }

    /**
     * Erfragt die Wahrscheinlichkeit für einen Mehrling der angegebenen Größe bei der angegebenen Augenzahl.
     * 
     * @param augen Augenzahl
     * @param groesse Größe des Mehrlings
     * @return Mehrlingswahrscheinlichkeit
     */
    public static double mehrlingswahrscheinlichkeit(final int augen, final int groesse) {
        // Beachte Sonderfall für Zweiserien.
        if (groesse == 2) {
            // For pairs the result depends on the face: face 1 gives 25/324, about 0.077. Each
            // higher face adds 5/324, so face 6 gives 50/324, about 0.154.
            return (25 + 5 * (augen - 1)) / (double) 324;
        } else {
            // Other sizes split the face-independent chance evenly over the six faces.
            return gleichenwahrscheinlichkeit(groesse) / 6;
        }
    }
    
    /**
     * Erfragt die Wahrscheinlichkeit, dass bei fünf Würfeln innerhalb von drei Würfen mindestens
     * <code>minimum</code> viele eine bestimmte Augenzahl zeigen.
     * 
     * @param minimum Mindestanzahl der gleichen Augenzahlen
     * @return Mindestfixgleichenwahrscheinlichkeit
     */
    public static double mindestfixgleichenwahrscheinlichkeit(int minimum) {
        // Uses five dice and three throws.
        return mindestfixgleichenwahrscheinlichkeit(5, minimum, 3);
    }

    /**
     * Erfragt die Wahrscheinlichkeit, dass von <code>gewuerfelt</code> Würfeln mindestens <code>minimum</code>
     * viele innerhalb von <code>wiederholbare</code> Würfen eine bestimmte Augenzahl zeigen.
     *
     * @param gewuerfelt Anzahl der Würfel
     * @param minimum Mindestanzahl der gleichen Augenzahlen
     * @param wiederholbare Anzahl der Würfe
     * @return Mindestfixgleichenwahrscheinlichkeit
     */
    public static double mindestfixgleichenwahrscheinlichkeit(int gewuerfelt, int minimum, int wiederholbare) {
        double wahrscheinlichkeit = 0;
        // The bound is 5, not gewuerfelt. Terms with k above gewuerfelt add nothing because binom
        // yields 0, and a minimum of 0 or below sums the whole distribution.
        for (int k = minimum; k <= 5; k++) {
            wahrscheinlichkeit += fixgleichenwahrscheinlichkeit(gewuerfelt, k, wiederholbare);
        }
        return wahrscheinlichkeit;
    }

    /**
     * Erfragt die Wahrscheinlichkeit, bei einem Wurf mindestens <code>anzahl</code> viele gleiche Augenzahlen zu
     * erhalten.
     * 
     * @param anzahl minimale Anzahl gleicher Augenzahlen
     * @return Mindestgleichenwahrscheinlichkeit
     */
    public static double mindestgleichenwahrscheinlichkeit(int anzahl) {
        double wahrscheinlichkeit = 0;
        // An anzahl of 0 or 1 yields the full sum of 1, and an anzahl above 5 yields 0. A negative
        // anzahl fails on the table index.
        for (int i = anzahl; i <= 5; i++) {
            wahrscheinlichkeit += gleichenwahrscheinlichkeit(i);
        }

        return wahrscheinlichkeit;
    }

    /**
     * Erfragt die Wahrscheinlichkeit für einen Mehrling mindestens der angegebenen Größe bei der angegebenen
     * Augenzahl.
     * 
     * @param augen Augenzahl
     * @param groesse Mindestgröße des Mehrlings
     * @return Mindestmehrlingswahrscheinlichkeit
     */
    public static double mindestmehrlingswahrscheinlichkeit(int augen, int groesse) {
        double wahrscheinlichkeit = 0;
        // A groesse above 5 gives 0, and a negative value fails on the table index.
        for (int i = groesse; i <= 5; i++) {
            wahrscheinlichkeit += mehrlingswahrscheinlichkeit(augen, i);
        }

        return wahrscheinlichkeit;
    }

    /**
     * Erfragt die Stirlingsche Zahl zweiter Art.
     * </p>
     * Eine Menge von <code>n</code> Elementen hat genau <code>STIRLING2[n][k]</code> viele
     * Partitionen in <code>k</code> nichtleere Teilmengen.
     * </p>
     * <b>Anmerkung:</b> Die Daten werden fest tabelliert.
     * 
     * @param anzahl Anzahl der Elemente
     * @param teilmengen Anzahl der Teilmengen
     * 
     * @return Stirlingsche Zahl zweiter Art
     */
    public static int stirling2(int anzahl, int teilmengen) {
        // A teilmengen above anzahl returns 0 without indexing. Otherwise anzahl must be 0
        // to 5 and teilmengen must not be negative.
        return teilmengen <= anzahl ? STIRLING2[anzahl][teilmengen] : 0;
    }

    /**
     * Erfragt die Summe über <code>stirling2(i, teilstrassen) * binom(anzahl, i) * passebene^(anzahl-i)</code>
     * für <code>i</code> von <code>teilstrassen</code> bis <code>anzahl</code>.
     *
     * @param anzahl Anzahl der Würfel
     * @param passebene Basis der Potenz
     * @param teilstrassen Anzahl der Teilmengen
     * 
     * @return Anzahl an Variationen
     */
    public static int strassenteilschablone(int anzahl, int passebene, int teilstrassen) {
        int strasse = 0;
        for (int i = teilstrassen; i <= anzahl; i++) {
            // Counts the ways to pick i of the dice, split them into teilstrassen nonempty groups,
            // and give each remaining die one of passebene values. Starting at i = teilstrassen
            // skips terms whose Stirling number is 0. Math.pow yields a double, and the compound
            // assignment truncates the sum back to int. Example anzahl 2, passebene 1,
            // teilstrassen 1: 2 + 1 = 3.
            strasse += stirling2(i, teilstrassen) * binom(anzahl, i) * Math.pow(passebene, anzahl - i);
        }

        return strasse;
    }

    /**
     * Erfragt das Produkt aus dem fallenden Produkt von <code>maximal</code> und <code>teilstrassen</code> und der
     * zugehörigen {@link #strassenteilschablone(int, int, int) Straßenteilschablone}.
     * 
     * @param anzahl Anzahl der Würfel
     * @param passebene Basis der Potenz
     * @param teilstrassen Anzahl der Teilmengen
     * @param maximal Maximalzahl des fallenden Produkts
     * 
     * @return Anzahl an Variationen
     */
    public static double strassenteilsequenz(int anzahl, int passebene, int teilstrassen, int maximal) {
        // The fallend factor counts ordered choices of teilstrassen distinct values out of
        // maximal. The product is formed in int before widening to double.
        return fallend(maximal, teilstrassen) * strassenteilschablone(anzahl, passebene, teilstrassen);
    }
    
    /**
     * Privater Konstruktor verhindert das Instanzieren dieser Klasse.
     */
    private Kombinatorik() {
        // Nichts zu tun.
    }
}
