// Stand-in for outside code that can't be had: SDP offer/answer helper.
package org.zoolu.a;

import java.util.Vector;

public class e {
    /** sdp1's session fields with the media both share: formats both list, with their attributes. */
    public static i a(i sdp1, i sdp2) {
        i r = new i(sdp1.b, sdp1.c, sdp1.d, sdp1.e);
        for (c m1 : sdp1.g) {
            c m2 = sdp2.a(m1.a.a());
            if (m2 == null) {
                continue;
            }
            Vector<String> shared = new Vector<>(m1.a.d());
            shared.retainAll(m2.a.d());
            if (shared.isEmpty()) {
                continue;
            }
            Vector<a> attrs = new Vector<>();
            for (a at : m1.attrs) {
                String fmt = at.v == null ? "" : at.v.split(" ")[0];
                if (!m1.a.d().contains(fmt) || shared.contains(fmt)) {
                    attrs.add(at);
                }
            }
            r.a(new c(new d(m1.a.a(), m1.a.b(), m1.a.c(), shared), m1.conn, attrs));
        }
        return r;
    }
}
