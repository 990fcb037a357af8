/*
 * Shares one UDP socket per local port among several upper layers and routes each received
 * datagram to the layers registered for its sender. Instances sit in a static map keyed by the
 * port the socket actually bound, so createSharedInstance must run before getSharedInstance can
 * find one. openConnection and closeConnection edit two parallel vectors under the lock on layers.
 * The receiver thread matches each datagram's source address and port against those vectors, while
 * sends go straight to the socket on the caller's thread.
 */
package com.ibm.sysmgt.lib.comm.rmcp.udpcomm;

import com.ibm.sysmgt.lib.comm.rmcp.DataConnection;
import com.ibm.sysmgt.lib.comm.rmcp.DataLayer;
import com.ibm.sysmgt.lib.comm.rmcp.DataPacket;
import com.ibm.sysmgt.lib.comm.rmcp.DataPacketFactory;
import com.ibm.sysmgt.lib.exception.CommFailedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.debug.ASMLog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The bottom layer of the stack: one UDP socket shared by every connection bound to the same local
 * port. A daemon thread receives datagrams, wraps each with the factory and hands it to every upper
 * layer that opened a connection to the datagram's source address and port.
 */
public class UDPSocketBase implements DataLayer, Runnable {

    /**
     * Keyed by the Integer port the socket bound, as getLocalPort returns it.
     */
    protected static final Hashtable sharedInstances = new Hashtable();

    protected final DatagramSocket socket;
    protected final DataPacketFactory factory;
    /** The upper layer of each open connection, and at the same index its remote end. */
    protected final Vector layers = new Vector();
    /**
     * Entry i is the remote end of layers entry i, so both vectors change together under the
     * layers lock.
     */
    protected final Vector remotes = new Vector();

    protected UDPSocketBase(int localPort, DataPacketFactory _factory) throws SocketException {
        socket = new DatagramSocket(localPort);
        factory = _factory;
        // factory is assigned before the thread starts because run reads it for every datagram.
        Thread t = new Thread(this, "UDPSocketBase:" + socket.getLocalPort());
        t.setDaemon(true);
        t.start();
    }

    /** The shared instance bound to this local port, or null if there is none. */
    public static synchronized UDPSocketBase getSharedInstance(int localPort) throws SocketException {
        return (UDPSocketBase) sharedInstances.get(Integer.valueOf(localPort));
    }

    /** Creates a shared instance on a free local port. */
    public static synchronized UDPSocketBase createSharedInstance(DataPacketFactory factory) throws SocketException {
        return createSharedInstance(0, factory);
    }

    public static synchronized UDPSocketBase createSharedInstance(int localPort, DataPacketFactory factory)
        throws SocketException {
        UDPSocketBase base = new UDPSocketBase(localPort, factory);
        // Keyed by the bound port, not the requested one: asking for 0 and getting, say, 49152
        // stores the entry under 49152, where getSharedInstance finds it.
        sharedInstances.put(Integer.valueOf(base.getLocalPort()), base);
        return base;
    }

    public int getLocalPort() {
        return socket.getLocalPort();
    }

    public void openConnection(DataLayer upperLayer, DataConnection conn) throws SPException {
        UDPConnection c = (UDPConnection) conn;
        synchronized (layers) {
            layers.addElement(upperLayer);
            remotes.addElement(new InetSocketAddress(c.getAddress(), c.getPort()));
        }
    }

    public void closeConnection(DataLayer upperLayer, DataConnection conn) throws SPException {
        UDPConnection c = (UDPConnection) conn;
        InetSocketAddress remote = new InetSocketAddress(c.getAddress(), c.getPort());
        synchronized (layers) {
            // Removes only the first entry with this same layer object and an equal remote, so a
            // pair opened twice needs two closes; an unknown pair is ignored.
            for (int i = 0; i < layers.size(); i++) {
                if (layers.elementAt(i) == upperLayer && remotes.elementAt(i).equals(remote)) {
                    layers.removeElementAt(i);
                    remotes.removeElementAt(i);
                    return;
                }
            }
        }
    }

    public int sendPacket(DataPacket packet) throws SPException {
        try {
            socket.send(new DatagramPacket(packet.getData(), packet.getDataLength(),
                packet.getDestinationAddr(), packet.getDestinationPort()));
        } catch (IOException e) {
            throw new CommFailedException("UDPSocketBase.sendPacket() " + e);
        }
        // The count comes from the packet, not from the send.
        return packet.getDataLength();
    }

    public int resendPacket(DataPacket packet) throws SPException {
        return sendPacket(packet);
    }

    /** Nothing is below this layer. */
    public void receivePacket(DataPacket packet) {
    }

    public void run() {
        // One buffer, big enough for any UDP datagram, is reused for every receive.
        byte[] buf = new byte[65536];
        while (!socket.isClosed()) {
            // A fresh DatagramPacket each pass restores the full buffer length, which receive
            // shrinks to the size of the last datagram.
            DatagramPacket dg = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(dg);
            } catch (IOException e) {
                // A failure after close is the normal way out of the loop and is not logged.
                if (!socket.isClosed())
                    ASMLog.error.println("LIB - COMM.UDP -- UDPSocketBase.run() " + e);
                continue;
            }
            InetSocketAddress from = new InetSocketAddress(dg.getAddress(), dg.getPort());
            Vector targets = new Vector();
            synchronized (layers) {
                for (int i = 0; i < layers.size(); i++) {
                    // The contains check gives a layer one packet per datagram even when it opened
                    // the same remote twice.
                    if (remotes.elementAt(i).equals(from) && !targets.contains(layers.elementAt(i)))
                        targets.addElement(layers.elementAt(i));
                }
            }
            // Delivery runs outside the lock, so no upper layer is called while the layers lock is
            // held.
            for (int i = 0; i < targets.size(); i++) {
                DataLayer layer = (DataLayer) targets.elementAt(i);
                DataPacket p = factory.getDataPacket(dg);
                try {
                    layer.receivePacket(p);
                } catch (RuntimeException e) {
                    // A failing layer is logged and the remaining targets still get the datagram.
                    ASMLog.error.println("LIB - COMM.UDP -- UDPSocketBase.run() " + e);
                }
            }
        }
    }
}
