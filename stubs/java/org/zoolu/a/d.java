// Stand-in for outside code that can't be had: an SDP media field ("m=" line).
package org.zoolu.a;

import java.util.Vector;

public class d {
    private final String media;
    private final int port;
    private final String transport;
    private final Vector<String> formats;

    public d(String media, int port, String transport, Vector<String> formats) {
        this.media = media;
        this.port = port;
        this.transport = transport;
        this.formats = formats;
    }

    public String a() {
        return media;
    }

    public int b() {
        return port;
    }

    public String c() {
        return transport;
    }

    public Vector<String> d() {
        return formats;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder("m=" + media + " " + port + " " + transport);
        for (String f : formats) {
            s.append(' ').append(f);
        }
        return s.toString();
    }
}
