// Stand-in for outside code that can't be had: an SDP media description (m= line, its c= line
// or null, and its attributes).
package org.zoolu.a;

import java.util.Vector;

public class c {
    public d a;
    final String conn;
    final Vector<a> attrs;

    public c(d media, String connection, Vector<a> attributes) {
        a = media;
        conn = connection;
        attrs = attributes;
    }

    /** The attributes with that name. */
    public Vector<a> a(String name) {
        Vector<a> r = new Vector<>();
        for (a at : attrs) {
            if (at.n.equals(name)) {
                r.add(at);
            }
        }
        return r;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder(a + "\r\n");
        if (conn != null) {
            s.append(conn).append("\r\n");
        }
        for (a at : attrs) {
            s.append("a=").append(at.b).append("\r\n");
        }
        return s.toString();
    }
}
