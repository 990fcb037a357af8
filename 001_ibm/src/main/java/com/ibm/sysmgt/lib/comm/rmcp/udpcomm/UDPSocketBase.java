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
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The bottom layer of the stack: one UDP socket shared by every connection bound to the same local
 * port. A daemon thread receives datagrams, wraps each with the factory and hands it to every upper
 * layer that opened a connection to the datagram's source address and port.
 */
public class UDPSocketBase implements DataLayer, Runnable {

    protected static final Map<Integer, UDPSocketBase> sharedInstances = new HashMap<Integer, UDPSocketBase>();

    protected final DatagramSocket socket;
    protected final DataPacketFactory factory;
    protected final List<Object[]> connections = new ArrayList<Object[]>();

    protected UDPSocketBase(int localPort, DataPacketFactory _factory) throws SocketException {
        socket = new DatagramSocket(localPort);
        factory = _factory;
        Thread t = new Thread(this, "UDPSocketBase:" + socket.getLocalPort());
        t.setDaemon(true);
        t.start();
    }

    /** The shared instance bound to this local port, or null if there is none. */
    public static synchronized UDPSocketBase getSharedInstance(int localPort) throws SocketException {
        return sharedInstances.get(Integer.valueOf(localPort));
    }

    /** Creates a shared instance on a free local port. */
    public static synchronized UDPSocketBase createSharedInstance(DataPacketFactory factory) throws SocketException {
        return createSharedInstance(0, factory);
    }

    public static synchronized UDPSocketBase createSharedInstance(int localPort, DataPacketFactory factory)
        throws SocketException {
        UDPSocketBase base = new UDPSocketBase(localPort, factory);
        sharedInstances.put(Integer.valueOf(base.getLocalPort()), base);
        return base;
    }

    public int getLocalPort() {
        return socket.getLocalPort();
    }

    public void openConnection(DataLayer upperLayer, DataConnection conn) throws SPException {
        UDPConnection c = (UDPConnection) conn;
        synchronized (connections) {
            connections.add(new Object[] {upperLayer, c.getAddress(), Integer.valueOf(c.getPort())});
        }
    }

    public void closeConnection(DataLayer upperLayer, DataConnection conn) throws SPException {
        UDPConnection c = (UDPConnection) conn;
        synchronized (connections) {
            for (int i = 0; i < connections.size(); i++) {
                Object[] e = connections.get(i);
                if (e[0] == upperLayer && e[1].equals(c.getAddress()) && ((Integer) e[2]).intValue() == c.getPort()) {
                    connections.remove(i);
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
        return packet.getDataLength();
    }

    public int resendPacket(DataPacket packet) throws SPException {
        return sendPacket(packet);
    }

    /** Nothing is below this layer. */
    public void receivePacket(DataPacket packet) {
    }

    public void shutDownLayer() {
        synchronized (UDPSocketBase.class) {
            sharedInstances.remove(Integer.valueOf(getLocalPort()));
        }
        socket.close();
    }

    public void run() {
        byte[] buf = new byte[65536];
        while (!socket.isClosed()) {
            DatagramPacket dg = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(dg);
            } catch (IOException e) {
                if (!socket.isClosed())
                    ASMLog.error.println("LIB - COMM.UDP -- UDPSocketBase.run() " + e);
                continue;
            }
            InetAddress from = dg.getAddress();
            List<DataLayer> targets = new ArrayList<DataLayer>();
            synchronized (connections) {
                for (Object[] e : connections) {
                    if (e[1].equals(from) && ((Integer) e[2]).intValue() == dg.getPort() && !targets.contains(e[0]))
                        targets.add((DataLayer) e[0]);
                }
            }
            for (DataLayer layer : targets) {
                DataPacket p = factory.getDataPacket(dg);
                try {
                    layer.receivePacket(p);
                } catch (RuntimeException e) {
                    ASMLog.error.println("LIB - COMM.UDP -- UDPSocketBase.run() " + e);
                }
            }
        }
    }
}
