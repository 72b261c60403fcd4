/*
 * Maps the sixteen DTMF key characters 0–9, *, #, A–D to short codes 0–15 in that order. The keys
 * are boxed Character values, so a lookup must pass a char and not a String.
 */
package com.selsafen.sip.media;

import java.util.HashMap;

final class DtmfMap extends HashMap {
    DtmfMap() {
        this.put('0', (short) 0);
        this.put('1', (short) 1);
        this.put('2', (short) 2);
        this.put('3', (short) 3);
        this.put('4', (short) 4);
        this.put('5', (short) 5);
        this.put('6', (short) 6);
        this.put('7', (short) 7);
        this.put('8', (short) 8);
        this.put('9', (short) 9);
        this.put('*', (short) 10);
        this.put('#', (short) 11);
        this.put('A', (short) 12);
        this.put('B', (short) 13);
        this.put('C', (short) 14);
        this.put('D', (short) 15);
    }
}
