/*
 * Captures microphone audio from sendPlayer's recorder, optionally boosts it, encodes it through
 * the native session and sends each result as a UDP datagram to the remote address. It
 * periodically replaces the socket and starts a ReceiverThread on the new one, which feeds
 * incoming packets to receivePlayer. On exit it closes the socket, sets senderFinished and asks
 * the player to close the session if the other conditions hold.
 */
package com.selsafen.sip.media;

import com.selsafen.sip.receive.ReceiverThread;
import com.selsafen.ui2.SettingsPreferenceActivity2;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

public final class RtpSender implements Runnable {

    final RtpPlayer sendPlayer;
    final RtpPlayer receivePlayer;

    public RtpSender(RtpPlayer sendPlayer, RtpPlayer receivePlayer) {
        this.sendPlayer = sendPlayer;
        this.receivePlayer = receivePlayer;
    }

    @Override
    public final void run() {

        short[] samples = new short[4048];
        byte[] encodedPacket = new byte[4048];

        // A count of 0 makes the first loop pass open a socket and start a receiver.
        sendPlayer.packetCount = 0;

        int packageCounter = 0;

        DatagramSocket client = null;
        try {
            // Sends a fixed byte string five times from a temporary socket to the remote RTP port
            // before any audio, and ignores any failure.
            client = new DatagramSocket();
            byte[] message = "543678654322234567889".getBytes();
            DatagramPacket p = new DatagramPacket(message, message.length, sendPlayer.remoteAddress, sendPlayer.remotePort);
            client.send(p);
            client.send(p);
            client.send(p);
            client.send(p);
            client.send(p);
            client.close();
        } catch (Exception e) {
        }


        // A probe read of 11 frames (1760 samples). If one call returns all of them, later reads
        // use one call; otherwise they use two reads of 880. The probed samples are not sent.
        if (sendPlayer.recorder.read(samples, 0, sendPlayer.frameSize * 11) == sendPlayer.frameSize * 11) {
            RtpPlayer.singleRead = true;
        } else {
            RtpPlayer.singleRead = false;
        }

        while (sendPlayer.running) {
            // While transmission is paused the loop keeps polling, so running still ends it.
            if (!RtpPlayer.transmitting) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ignored) {
                }
                continue;
            }

            int readSize;
            if (!RtpPlayer.singleRead) {
                readSize = sendPlayer.recorder.read(samples, 0, (11 * sendPlayer.frameSize) / 2);
                // The second half is placed right after the first, at offset readSize.
                readSize += sendPlayer.recorder.read(samples, readSize, (11 * sendPlayer.frameSize) / 2);
            } else {
                readSize = sendPlayer.recorder.read(samples, 0, 11 * sendPlayer.frameSize);
            }

			if (SettingsPreferenceActivity2.MIC_BOOSTER_ENABLED) {
				if (readSize > 0) {
					for (int i = 0; i < readSize; i++) {

						// Boosted samples are clipped to the short range, as in playPacket.
						int gained = (int) (samples[i] * SettingsPreferenceActivity2.MIC_GAIN_FACTOR);
						samples[i] = (short) Math.max(Math.min(gained, Short.MAX_VALUE), Short.MIN_VALUE);

					}
				}
			}

            // readSize is passed as both the size and the count argument.
            int encodeLength = sendPlayer.encode(sendPlayer.sessionHandle, samples, 0, encodedPacket, readSize, readSize, 0);

            DatagramPacket packet = new DatagramPacket(encodedPacket, encodeLength, sendPlayer.remoteAddress, sendPlayer.remotePort);
            try {
                // Open a fresh socket with its own receiver every 50 packets
                if (sendPlayer.packetCount == 50 || sendPlayer.packetCount == 0) {
                    if (client != null)
                        client.close();
                    client = new DatagramSocket();
                    // The receiver gets the total sent so far and reads up to 50 packets on this
                    // socket, stopping after a 5 s timeout.
                    new ReceiverThread(client, receivePlayer, packageCounter).start();
                    sendPlayer.packetCount = 1;
                }
                sendPlayer.packetCount++;
                client.send(packet);
                packageCounter++;

            } catch (Exception ex) {
                // A send failure is printed and the loop goes on to the next packet.
                ex.printStackTrace();
            }
        }

        // Closing the socket makes a pending receive in the last ReceiverThread fail, which ends
        // that thread.
        if (client != null)
            client.close();
        // The flag must be set before the call so that the close check can succeed from this side.
        sendPlayer.senderFinished = true;
        sendPlayer.closeSessionIfDone();

    }
}
