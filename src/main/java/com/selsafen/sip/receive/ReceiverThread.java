package com.selsafen.sip.receive;

import com.selsafen.sip.media.RtpPlayer;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

/**
 * Thread that receives RTP packets on a socket and passes them to a player.
 *
 */
public final class ReceiverThread extends Thread {

    RtpPlayer player;

    //input variables
    int counter;
    private DatagramSocket socket;

    InetAddress localAddress;

    /**
     * Constructor: stores the input parameters and sets the socket receive timeout
     */
    public ReceiverThread(DatagramSocket socket, RtpPlayer player, int counter) {
        this.socket = socket;
        this.counter = counter;
        try {
            // The 5 s timeout makes receive() throw SocketTimeoutException, which ends the thread
            // once packets stop arriving.
            this.socket.setSoTimeout(5000);
            //Loopback address
            localAddress = InetAddress.getByName("localhost");
            this.player = player;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Receives up to 50 packets and passes each to the player; stops on timeout or error
     */
    @Override
    public final void run() {
        byte[] readBuffer = new byte[4024];
        DatagramPacket packet = new DatagramPacket(readBuffer, 4024);

        int packageCounter = 0;
        // At most 50 packets per thread. RtpSender opens a new socket with a new receiver after
        // every 49 sends.
        while (packageCounter < 50) {
            try {
                socket.receive(packet);
                // Only the received length is passed, because getData() returns the whole
                // 4024-byte buffer.
                player.playPacket(packet.getData(), packet.getLength());
                packageCounter++;
            } catch (SocketTimeoutException ex) {
                System.out.println("Socket Timeout");
                return;
            } catch (IOException ex) {
                ex.printStackTrace();
                return;
            }
        }
    }
}
