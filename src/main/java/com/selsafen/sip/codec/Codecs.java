/*
 * Builds two lookup tables (by key and by payload number) from the codec list once, at class load,
 * and chooses a codec for an offer. negotiate reads the offered formats and their rtpmap names
 * into vectors of the same length. It then tries each valid codec in list order and keeps the
 * match at the earliest offer position. supportedPayloadTypes reports payload numbers in that same
 * list order. Both methods call update() before each isValid() check, so validity is read again on
 * every call.
 */
package com.selsafen.sip.codec;

import java.util.HashMap;
import java.util.Vector;

import org.zoolu.a.i;

public final class Codecs {
    /**
     * The order of this list is the order in which negotiate and supportedPayloadTypes visit
     * codecs.
     */
    private static final Vector codecs = new CodecList();
    private static final HashMap codecsByPayload;
    private static final HashMap codecsByName;

    static {
        int size = codecs.size();
        codecsByPayload = new HashMap<>(size);
        codecsByName = new HashMap<>(size);

        for (Codec codec : (Vector<Codec>) codecs) {
            // If two codecs share a key or a payload number, the later one replaces the earlier in
            // that map.
            codecsByName.put(codec.key(), codec);
            codecsByPayload.put(codec.payloadNumber(), codec);
        }

        // Move preferred payload types to the end of the codec list
        String[] preferred = "9".split(" ");
        // The split gives the single entry "9". A parse failure is ignored, and if no codec is
        // stored under 9 the order stays as it is.
        for (String s : preferred) {
            try {
                int payload = Integer.parseInt(s);
                Codec codec = (Codec) codecsByPayload.get(payload);

                if (codec != null) {
                    // Removing and then appending moves the codec to the end of the list while
                    // keeping the others in their order.
                    codecs.remove(codec);
                    codecs.add(codec);
                }
            } catch (Exception ignored) {
            }
        }

    }

    public static Codec codecForPayload(int payloadType) {
        // Returns null for any payload type not in the table.
        return (Codec) codecsByPayload.get(payloadType);
    }

    public static CodecMap negotiate(i sdp) {
        CodecMap result = null;
        org.zoolu.a.d audioMedia = sdp.a("audio").a;

        // The result stays null when this value is null or when the transport is neither RTP/AVP
        // nor RTP/SAVP.
        if (audioMedia != null) {
            String transport = audioMedia.c();
            if (transport.equals("RTP/AVP") || transport.equals("RTP/SAVP")) {
                Vector formats = audioMedia.d();
                Vector codecNames = new Vector(formats.size());
                Vector payloadTypes = new Vector(formats.size());
                Vector matchedCodecs = new Vector(formats.size());

                // A non-numeric format is left out of all three vectors, so index k means the same
                // offer position in each.
                for (String format : (Vector<String>) formats) {
                    try {
                        int payload = Integer.parseInt(format);
                        payloadTypes.add(payload);
                        codecNames.add("");
                        matchedCodecs.add(null);
                    } catch (NumberFormatException ignored) {
                    }
                }

                for (org.zoolu.a.a attr : (Vector<org.zoolu.a.a>) sdp.a("audio").a("rtpmap")) {
                    String rtpMap = attr.b;
                    if (rtpMap == null) {
                        continue;
                    }
                    // Parses a value such as "rtpmap:18 G729/8000": the text between index 7 and
                    // the first slash is "18 G729", which splits at the space into payload 18 and
                    // name "g729". If the slash comes before index 7, or there is no space, the
                    // line is skipped.
                    int slash = rtpMap.indexOf("/");
                    if (slash < 7) {
                        continue;
                    }
                    String codecInfo = rtpMap.substring(7, slash);
                    int space = codecInfo.indexOf(" ");
                    if (space < 0) {
                        continue;
                    }
                    String payloadCodec = codecInfo.substring(space + 1);

                    try {
                        // A payload that was not offered gives -1 and is ignored. If two rtpmap
                        // lines name the same payload, the later one wins.
                        int position = payloadTypes.indexOf(Integer.parseInt(codecInfo.substring(0, space)));

                        if (position >= 0) {
                            codecNames.set(position, payloadCodec.toLowerCase());
                        }
                    } catch (NumberFormatException ignored) {
                    }
                }

                // Starts past every valid position, so the first match always becomes the
                // selection.
                int bestIndex = formats.size() + 1;
                Codec selected = null;

                for (Codec codec : (Vector<Codec>) codecs) {
                    codec.update();
                    if (codec.isValid()) {
                        int index = codecNames.indexOf(codec.rtpName().toLowerCase());

                        if (index >= 0) {
                            matchedCodecs.set(index, codec);
                            // A lower index means an earlier offer position. For an offer "0 18"
                            // where only 18 matches, bestIndex ends at 1.
                            if (selected == null || index < bestIndex) {
                                selected = codec;
                                bestIndex = index;
                                // A name match that is selected skips the payload-number fallback.
                                // A name match that is not better still falls through to it.
                                continue;
                            }
                        }

                        index = payloadTypes.indexOf(codec.payloadNumber());

                        // The payload-number fallback applies only where the offer gave no rtpmap
                        // name for that position.
                        if (index >= 0 && ((String) codecNames.elementAt(index)).equals("")) {
                            matchedCodecs.set(index, codec);
                            if (selected == null || index < bestIndex) {
                                selected = codec;
                                bestIndex = index;
                            }
                        }
                    }
                }

                if (selected != null) {
                    // The vectors are handed over as they are, so they keep the offer's positions.
                    result = new CodecMap((Integer) payloadTypes.elementAt(bestIndex), selected, payloadTypes, matchedCodecs);
                }
            }
        }

        return result;
    }

    public static int[] supportedPayloadTypes() {
        // Collects the payload numbers of codecs that are valid after update(), in list order.
        Vector supported = new Vector(codecs.size());

        for (Codec codec : (Vector<Codec>) codecs) {
            codec.update();
            if (codec.isValid()) {
                supported.add(codec.payloadNumber());
            }
        }

        int[] result = new int[supported.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (Integer) supported.elementAt(i);
        }

        return result;
    }
}
