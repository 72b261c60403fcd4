// Stand-in for outside code that can't be had: an SDP session description. The session fields
// are kept as their whole lines ("o=...", "s=...", "c=IN IP4 <address>", "t=...").
package org.zoolu.a;

import java.util.Vector;

public class i {
    public String b;
    public String c;
    public String d;
    public String e;
    public Vector<c> g = new Vector<>();

    public i(String owner, String address) {
        this("o=" + owner + " 0 0 IN IP4 " + address, "s=-", "c=IN IP4 " + address, "t=0 0");
    }

    public i(String origin, String sessionName, String connection, String time) {
        b = origin;
        c = sessionName;
        d = connection;
        e = time;
    }

    /** Parses SDP text; a media-level c= line stands in for a missing session one. */
    public i(String text) {
        d m = null;
        String mc = null;
        Vector<a> attrs = null;
        for (String line : (text + "\nm=").split("\r?\n")) {
            line = line.trim();
            if (line.startsWith("m=")) {
                if (m != null) {
                    g.add(new c(m, mc, attrs));
                }
                String[] w = line.substring(2).trim().split(" +");
                if (w.length < 3) {
                    break;
                }
                Vector<String> fmts = new Vector<>();
                for (int k = 3; k < w.length; k++) {
                    fmts.add(w[k]);
                }
                m = new d(w[0], Integer.parseInt(w[1].split("/")[0]), w[2], fmts);
                mc = null;
                attrs = new Vector<>();
            } else if (line.startsWith("c=")) {
                if (m != null) {
                    mc = line;
                }
                if (d == null) {
                    d = line;
                }
            } else if (line.startsWith("a=") && m != null) {
                int colon = line.indexOf(':');
                attrs.add(colon < 0 ? new a(line.substring(2), null)
                        : new a(line.substring(2, colon), line.substring(colon + 1)));
            } else if (line.startsWith("o=")) {
                b = line;
            } else if (line.startsWith("s=")) {
                c = line;
            } else if (line.startsWith("t=")) {
                e = line;
            }
        }
    }

    public void a(c media) {
        g.add(media);
    }

    public void a(Vector<c> media) {
        g.addAll(media);
    }

    /** The first media description of that type, or null. */
    public c a(String type) {
        for (c m : g) {
            if (m.a.a().equals(type)) {
                return m;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder("v=0\r\n");
        for (String f : new String[] {b, c, d, e}) {
            if (f != null) {
                s.append(f).append("\r\n");
            }
        }
        for (c m : g) {
            s.append(m);
        }
        return s.toString();
    }
}
