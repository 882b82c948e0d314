/*
 * Holds two text patterns and an id, and returns one pattern per key. getPattern gives the first
 * or second pattern when the key equals one of two fixed strings, and the shared combined string
 * for any other key. The two keys and the combined string are built once in the static
 * initializer, the latter from fixed parts joined with values read from ConfigStore.
 */
package com.brabeza.ui;

public class KeyedText {
	private String first = "";
	private String second = "";
	/**
	 * Shared by all instances and returned for any unrecognized key.
	 */
	private static final String combined;
	private int id = 0;
	private static final String[] strings;
	
	KeyedText(String key1, String key2, int id) {
		first = key1;
		second = key2;
		this.id = id;
	}

	/**
	 * The key must not be null, since equals is called on it. Example: a key equal to strings[1]
	 * returns the second pattern.
	 */
	String getPattern(String key) {
		String result = combined;
		if (key.equals(strings[0])) {
			result = first;
		}
		else if (key.equals(strings[1])) {
			result = second;
		}
		return result;
	}

	int getId() {
		return id;
	}

	// flips the single character of one-character literals before decoding
	private static char[] xorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x4a;
		}
		return chars;
	}

	// restores an obfuscated string literal
	private static String decodeString(char[] chars) {
		// Each character is XORed with one of five keys picked by its position modulo 5.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 110;
				break;
			case 1:
				key = 14;
				break;
			case 2:
				key = 114;
				break;
			case 3:
				key = 12;
				break;
			default:
				key = 74;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	static {
		strings = new String[] {
			decodeString(xorChars("")),
			decodeString(xorChars(""))
		};

		// literal parts alternate with values looked up in the config store
		StringBuilder current = new StringBuilder();
		current = current.append(decodeString(xorChars("")));
		current = current.append(ConfigStore.get(decodeString(xorChars(""))));
		current = current.append(decodeString(xorChars("")));
		current = current.append(ConfigStore.get(decodeString(xorChars(""))));
		combined = current.append(decodeString(xorChars(""))).toString();
	}
}
