// Stand-in for outside code that can't be had: an SDP attribute ("a=" line).
package org.zoolu.a;

public class a {
    final String n;
    final String v;
    /** The attribute text, "name:value" (just "name" without a value). */
    public String b;

    public a(String name, String value) {
        n = name;
        v = value;
        b = value == null ? name : name + ":" + value;
    }
}
