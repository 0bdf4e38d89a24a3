/*
 * Game panel bound to the current Spiel: the five toggle buttons take their models from the
 * Wuerfel objects, and the sheet's table model reads players and entries live from the spiel
 * field. Changes from the dice and the Auswertung arrive through stateChanged, and every path ends
 * in aktualisiere, which redraws dice, the Würfeln button, the status line and the sheet. The
 * fields tipps and vorschlag are panel state across throws: tipps is re-applied after each throw,
 * and vorschlag is cleared by a throw, a placed score or a new game.
 */
package quaribex.bedienung;

import quaribex.bedienung.auswahl.Auswahl;
import quaribex.logik.Kategorie;
import quaribex.logik.Spiel;
import quaribex.logik.Spieler;
import quaribex.logik.Wuerfel;
import quaribex.logik.auswertung.Auswertung;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;

/**
 * Spielfeld: die fünf Würfel, der Knopf zum Würfeln, das Spielblatt und die Statuszeile.
 */
public class Spielplatz extends JPanel
	implements ChangeListener
{
	/**
	 * Row i shows category ZEILEN[i], including BONUS; the row after the last category holds the
	 * final score.
	 */
	private static final Kategorie[] ZEILEN = Kategorie.values();

	final JToggleButton[] wuerfelknoepfe = new JToggleButton[5];
	final JButton wuerfeln = new JButton("Würfeln");
	final JLabel status = new JLabel(" ");
	final JTable blatt;

	/**
	 * Row 0 to 13 are the fourteen categories and row 14 is "Endstand"; column 0 holds labels and
	 * each player has one column after it.
	 */
	private final AbstractTableModel blattmodell = new AbstractTableModel()
	{	@Override
		public int getRowCount()
		{ return ZEILEN.length + 1;
		} // Ende getRowCount

		@Override
		public int getColumnCount()
		{ return spiel.spieler().size() + 1;
		} // Ende getColumnCount

		@Override
		public String getColumnName(int spalte)
		{ return spalte == 0 ? "Kategorie" : spiel.spieler().get(spalte - 1).name();
		} // Ende getColumnName

		@Override
		public Object getValueAt(int zeile, int spalte)
		{ if (spalte == 0)
				return zeile < ZEILEN.length ? ZEILEN[zeile].toString() : "Endstand";
			Spieler spieler = spiel.spieler().get(spalte - 1);
			// The last row shows the final score; BONUS is never setzbar, so its row always shows
			// the computed bonus rather than staying empty.
			if (zeile == ZEILEN.length)
				return spieler.endstand();
			// Freie Felder bleiben leer.
			return spieler.setzbar(ZEILEN[zeile]) ? "" : spieler.punkte(ZEILEN[zeile]);
		} // Ende getValueAt
	}; // Ende Anonyme Klasse

	/**
	 * Replaced by beginne; the table model reads this field, so it follows the new game.
	 */
	private Spiel spiel;
	private boolean tipps;
	private Kategorie vorschlag;

	Spielplatz(Spiel erstesSpiel)
	{ super(new BorderLayout(8, 8));
		spiel = erstesSpiel;
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		JPanel wuerfelfeld = new JPanel();
		for (int i = 0; i < wuerfelknoepfe.length; ++i)
		{	wuerfelknoepfe[i] = new JToggleButton();
			wuerfelknoepfe[i].setFont(wuerfelknoepfe[i].getFont().deriveFont(Font.BOLD, 24f));
			wuerfelknoepfe[i].setPreferredSize(new Dimension(64, 64));
			wuerfelfeld.add(wuerfelknoepfe[i]);
		}
		// Tips and the suggestion are touched only when wirf actually threw; the display is
		// refreshed in either case.
		wuerfeln.addActionListener(event ->
		{	if (spiel.wirf())
			{	if (tipps)
					spiel.auswertung().aktiviereTipps(true);
				vorschlag = null;
			}
			aktualisiere();
		} );
		wuerfelfeld.add(wuerfeln);
		add(wuerfelfeld, BorderLayout.NORTH);

		// Tooltips appear only in the active player's column after the first throw of the turn,
		// and show the Auswertung's spicker text for that category.
		blatt = new JTable(blattmodell)
		{	@Override
			public String getToolTipText(MouseEvent event)
			{ Kategorie kategorie = kategorie(rowAtPoint(event.getPoint()));
				if (kategorie != null && columnAtPoint(event.getPoint()) == aktiveSpalte() && spiel.aktiver().gewuerfelt())
					return spiel.auswertung().spicker(kategorie);
				return null;
			} // Ende getToolTipText
		}; // Ende Anonyme Klasse
		blatt.addMouseListener(new MouseAdapter()
		{	@Override
			public void mouseClicked(MouseEvent event)
			{ Kategorie kategorie = kategorie(blatt.rowAtPoint(event.getPoint()));
				// Clicks on the BONUS or Endstand row do nothing; a right-click opens the context
				// menu in any column, a left-click scores only in the active player's column.
				if (kategorie == null || !kategorie.alle())
					return;
				if (SwingUtilities.isRightMouseButton(event))
					auswahl(kategorie).show(blatt, event.getX(), event.getY());
				else if (blatt.columnAtPoint(event.getPoint()) == aktiveSpalte() && spiel.setze(kategorie))
				{	vorschlag = null;
					aktualisiere();
				}
			} // Ende mouseClicked
		} ); // Ende Anonyme Klasse
		JScrollPane blattfeld = new JScrollPane(blatt);
		// High enough for all fifteen rows plus 32 pixels for the header.
		blattfeld.setPreferredSize(new Dimension(480, blatt.getRowHeight() * (ZEILEN.length + 1) + 32));
		add(blattfeld, BorderLayout.CENTER);
		add(status, BorderLayout.SOUTH);
		// Called last because beginne fires table events and refreshes the status, which need
		// blatt and all components.
		beginne(erstesSpiel);
	} // Ende Spielplatz

	/**
	 * Legt das Spielfeld auf ein neues Spiel.
	 */
	void beginne(Spiel spiel)
	{ this.spiel = spiel;
		for (int i = 0; i < wuerfelknoepfe.length; ++i)
		{	Wuerfel wuerfel = spiel.wuerfelsatz()[i];
			wuerfel.installiereChangeListener(this);
			wuerfelknoepfe[i].setModel(wuerfel.darstellungsmodell());
		}
		spiel.auswertung().addChangeListener(this);
		vorschlag = null;
		// Structure change because the new game may have a different number of players and thus
		// columns.
		blattmodell.fireTableStructureChanged();
		aktualisiere();
	} // Ende beginne

	Spiel spiel()
	{ return spiel;
	} // Ende spiel

	/**
	 * Fordert die Tipps an, sofort nach einem Wurf und fortan nach jedem Wurf.
	 */
	void fordereTipps(boolean tipps)
	{ this.tipps = tipps;
		// Without a throw the request is only stored; the Würfeln handler applies it after the
		// next successful throw.
		if (spiel.aktiver().gewuerfelt())
			spiel.auswertung().aktiviereTipps(tipps);
	} // Ende fordereTipps

	/**
	 * Schlägt die beste Kategorie vor und markiert die dafür neu zu werfenden Würfel.
	 */
	void schlageVor()
	{ spiel.auswertung().erstelleVorschlag();
		// The suggested category stays in vorschlag and in the status line until the next throw,
		// score or new game.
		vorschlag = spiel.auswertung().analyse().bester();
		aktualisiere();
	} // Ende schlageVor

	@Override
	public void stateChanged(ChangeEvent event)
	{ aktualisiere();
	} // Ende stateChanged

	/**
	 * Column 0 holds labels, so the first player is column 1 and the second is column 2.
	 */
	private int aktiveSpalte()
	{ return spiel.spieler().indexOf(spiel.aktiver()) + 1;
	} // Ende aktiveSpalte

	/**
	 * Returns null for the Endstand row and for -1, which rowAtPoint gives outside any row.
	 */
	private static Kategorie kategorie(int zeile)
	{ return zeile >= 0 && zeile < ZEILEN.length ? ZEILEN[zeile] : null;
	} // Ende kategorie

	/**
	 * Erstellt das Kontextmenü der Kategorie aus der Auswahlklasse der aktuellen Regeln.
	 */
	private Auswahl auswahl(Kategorie kategorie)
	{ try
		{	Auswertung auswertung = spiel.auswertung();
			Class<?> klasse = (Class<?>) auswertung.getClass().getField("AUSWAHLKLASSE").get(null);
			return (Auswahl) klasse.getConstructor(Auswertung.class, Kategorie.class).newInstance(auswertung, kategorie);
		}
		catch (ReflectiveOperationException exception)
		{	throw new IllegalStateException(exception);
		}
	} // Ende auswahl

	private void aktualisiere()
	{ for (int i = 0; i < wuerfelknoepfe.length; ++i)
		{	Wuerfel wuerfel = spiel.wuerfelsatz()[i];
			wuerfelknoepfe[i].setText(String.valueOf(wuerfel.augen()));
			// Vorgeschlagene Würfel sollen neu geworfen werden.
			wuerfelknoepfe[i].setForeground(wuerfel.vorgeschlagen() ? Color.RED : Color.BLACK);
		}
		Spieler aktiver = spiel.aktiver();
		// Würfeln is disabled once the game is over or the active player has used all three
		// throws.
		wuerfeln.setEnabled(!spiel.beendet() && aktiver.rest() > 0);
		StringBuilder text = new StringBuilder(spiel.beendet() ? "Spiel beendet"
			: aktiver.name() + " ist am Zug, Würfe übrig: " + aktiver.rest());
		// Each category whose Auswertung text is not null adds " – category: text" to the status
		// line.
		for (Kategorie kategorie : ZEILEN)
		{	String nachricht = spiel.auswertung().text(kategorie);
			if (nachricht != null)
				text.append(" – ").append(kategorie).append(": ").append(nachricht);
		}
		if (vorschlag != null)
			text.append(" – Vorschlag: ").append(vorschlag);
		status.setText(text.toString());
		// Data change only: the columns stay the same, and every cell is re-read from the players.
		blattmodell.fireTableDataChanged();
	} // Ende aktualisiere

} // Ende Klasse Spielplatz
