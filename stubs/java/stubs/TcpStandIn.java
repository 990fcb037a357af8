/*
 * Part of the device stand-ins (stubs/), not of the program: the TCP listening that the MM and the
 * storage blade stand-ins share; each answers its own sessions in serve.
 */
package stubs;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public abstract class TcpStandIn
{
    private ServerSocket server;
    private Thread acceptThread;

    /** Answers one client connection, on a thread of its own. */
    protected abstract void serve(Socket s);

    /** Listens on 127.0.0.1:port (0 = any free port) and returns the port taken. */
    public int start(int port) throws IOException
    {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        acceptThread = new Thread(this::acceptLoop, getClass().getSimpleName() + "-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
        return server.getLocalPort();
    }

    /** Waits until the stand-in is stopped (for a main that only serves). */
    public void join() throws InterruptedException
    {
        acceptThread.join();
    }

    public void stop() throws IOException
    {
        server.close();
        // the listening socket is let go only when the thread blocked on it has returned
        try
        {
            acceptThread.join(5000);
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
    }

    private void acceptLoop()
    {
        while (!server.isClosed())
        {
            try
            {
                Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), getClass().getSimpleName() + "-session");
                t.setDaemon(true);
                t.start();
            }
            catch (IOException e)
            {
                // closed
            }
        }
    }
}
