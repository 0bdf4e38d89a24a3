package quaribex.logik;

import javax.swing.event.ChangeEvent;

/**
 * ChangeEvent, das eine Ereigniskonstante mitführt.
 *
 * @param <E> Aufzählung der Ereignisse
 */
public class CEQuariBex<E> extends ChangeEvent {

	private static final long serialVersionUID = 1L;

	private final E ereignis;

	public CEQuariBex(Object quelle, E ereignis) {
		super(quelle);
		this.ereignis = ereignis;
	}

	/**
	 * Erfragt, ob das Ereignis eine Konstante der angegebenen Aufzählung trägt.
	 */
	public static boolean adressiert(ChangeEvent ce, Class<? extends Enum<?>> aufzaehlung) {
		// False for plain ChangeEvents, for other enums, and for a null ereignis.
		return ce instanceof CEQuariBex && aufzaehlung.isInstance(((CEQuariBex<?>) ce).ereignis);
	}

	/**
	 * Liefert das Ereignis typisiert; vorher mit {@link #adressiert} prüfen.
	 */
	@SuppressWarnings("unchecked")
	public static <E> CEQuariBex<E> ereignisbehaelter(ChangeEvent ce) {
		// The cast is unchecked: a wrong E only fails where ereignis() is used.
		return (CEQuariBex<E>) ce;
	}

	public E ereignis() {
		return ereignis;
	}
}
