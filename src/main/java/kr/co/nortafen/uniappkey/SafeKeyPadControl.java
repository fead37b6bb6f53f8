package kr.co.nortafen.uniappkey;

/**
 * Process-wide holder of the secret typed on the keypads. The characters stay in a byte array
 * (never a String) inside a SafeKeyPadData; the host reads them with getInputData() after the
 * keypad has finished.
 */
public class SafeKeyPadControl {
	/**
	 * Created on the first getInstance and shared by every keypad in the process, so input stays
	 * until it is cleared.
	 */
	private static SafeKeyPadControl instance = null;

	/** number of characters entered */
	public int m_nInputLength = 0;
	/** true when the security-card pad was closed with its enter button */
	public boolean m_bIsPressEnterButton = false;

	private final SafeKeyPadData m_data = new SafeKeyPadData();

	public static synchronized SafeKeyPadControl getInstance() {
		if (instance == null)
			instance = new SafeKeyPadControl();
		return instance;
	}

	/**
	 * m_data is final, so the returned object stays current; only its byte array is replaced.
	 */
	public SafeKeyPadData getInputData() {
		return m_data;
	}

	/** digit key: the view id 0..9, kept as its ASCII character */
	public void addChar(int digit) {
		// Digits 0..9 become '0'..'9'; for example 7 gives byte 55. Other values are not checked.
		addChar(new byte[] { (byte) ('0' + digit) });
	}

	/** one character, as the bytes of its string */
	public void addChar(byte[] ch) {
		byte[] old = m_data.m_btInputValueData;
		int used = (old == null) ? 0 : old.length;
		// A new array is built for each character; the old one is erased only after its bytes are
		// copied over.
		byte[] data = new byte[used + ch.length];
		if (old != null) {
			System.arraycopy(old, 0, data, 0, used);
			m_data.erase();
		}
		System.arraycopy(ch, 0, data, used, ch.length);
		m_data.m_btInputValueData = data;
		// The count goes up once per call, whatever the number of bytes in ch.
		m_nInputLength++;
	}

	/** drops the last character (its bytes: one per character on these keypads) */
	public void delChar() {
		byte[] old = m_data.m_btInputValueData;
		// With no data, an empty array or a zero count, nothing changes.
		if (old == null || old.length == 0 || m_nInputLength == 0)
			return;
		// One byte is removed per call, matching one byte per character on these keypads.
		byte[] data = new byte[old.length - 1];
		System.arraycopy(old, 0, data, 0, data.length);
		m_data.erase();
		m_data.m_btInputValueData = data;
		m_nInputLength--;
	}

	public void clearChar() {
		m_data.erase();
		// The reference is cleared after erase, so the next addChar starts from an empty array.
		m_data.m_btInputValueData = null;
		m_nInputLength = 0;
	}

	public void clearModuleValue() {
		// Unlike clearChar, this keeps the array reference and m_nInputLength as they are.
		m_data.erase();
	}
}
