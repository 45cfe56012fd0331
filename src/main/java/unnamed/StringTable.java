package unnamed;

import java.util.Hashtable;

public final class StringTable {

	Hashtable strings;

	public StringTable() {
		strings = new Hashtable();
	}

	/**
	 * @param key <code>String</code>
	 * @return the translation, or the key itself if there is none
	 */
	public final String translate(String key) {
		String translation = null;

		// Hashtable.get throws on a null key, so key must not be null.
		if (strings.get(key) == null)
			translation = key;
		 else
			translation = (String) strings.get(key);

		return translation;
	}
}
