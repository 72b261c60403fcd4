// Stand-in for the SIP library the app was written against (org.zoolu.b, not obtainable), written from the app's calls.
package org.zoolu.b.e;

/** A SIP header, name and value. */
public class m {
	public final String name;
	public final String value;

	public m(String name, String value) {
		this.name = name;
		this.value = value;
	}

	/** The value. */
	public String a() {
		return value;
	}

	/** The value. */
	public String e() {
		return value;
	}

	@Override
	public String toString() {
		return name + ": " + value;
	}
}
