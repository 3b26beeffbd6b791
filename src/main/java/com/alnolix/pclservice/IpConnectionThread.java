/*
 * Serves a local socket that accepts one client at a time, queues each chunk read from it on
 * service.ipReadQueue, and sends bytes handed to write back to that client. run opens the server
 * socket and counts down service.threadsLatch whether or not that succeeded. It then alternates
 * between accepting a client and reading from it. When the client's stream ends or fails, its
 * streams are closed, a message is dispatched to service.handler and the loop goes back to accept.
 * cancel, called from another thread, clears running and closes the sockets and stream so a
 * blocked accept or read returns.
 */
package com.alnolix.pclservice;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * This thread permanently runs to accept a local socket connection and to continuously read the
 * incoming data stream, until the thread is terminated.
 */
class IpConnectionThread extends Thread
{
    /**
     * volatile because cancel reads these from another thread while run replaces them.
     */
    private volatile LocalServerSocket serverSocket;
    private volatile LocalSocket clientSocket;

    /**
     * Static, so all instances share it; it orders write against closeStreams on outputStream.
     */
    private static final Object                  writeLock = new Object();
    private final BluetoothService               service;
    private OutputStream outputStream;
    private volatile InputStream inputStream;
    private volatile boolean running = true;

    public IpConnectionThread(BluetoothService device)
    {
        service = device;
        serverSocket = null;
        clientSocket = null;
        inputStream = null;
        outputStream = null;
    }

    /**
     * Runs once after the loop; closes the client and then the server socket and clears both
     * fields.
     */
    private void cleanup()
    {
        PclService.Logger.debug("PCLSERVICELIB_2.10.01", String.format("IpThread: clean"));

        if (clientSocket!=null)
        {
            try
            {
                clientSocket.shutdownOutput();
                clientSocket.shutdownInput();
                clientSocket.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            clientSocket = null;
        }


        if (serverSocket!=null)
        {
            try
            {
                serverSocket.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            serverSocket = null;
        }
    }

    /**
     * Called on the reader thread when a client is lost; clearing clientSocket makes the next pass
     * accept a new client. outputStream is closed under writeLock, so a concurrent write sees
     * either the open stream or null.
     */
    private void closeStreams()
    {
        PclService.Logger.debug("PCLSERVICELIB_2.10.01", "IpThread: closeIpStreams");
        if (inputStream!=null)
        {
            try
            {
                inputStream.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            inputStream = null;
        }

        synchronized (writeLock)
        {
            if (outputStream != null)
            {
                try
                {
                    outputStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                outputStream = null;
            }
        }

        if (clientSocket!=null)
        {
            try
            {
                clientSocket.shutdownOutput();
                clientSocket.shutdownInput();
                clientSocket.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            clientSocket = null;
        }
    }

    public void cancel()
    {
        PclService.Logger.debug("PCLSERVICELIB_2.10.01", "IpThread: cancel");
        running = false;

        // Each field is copied to a local first, since the run thread may set it to null between
        // the check and the use.
        LocalSocket socket = clientSocket;
        if (socket!=null)
        {
            try {
                socket.shutdownOutput();
                socket.shutdownInput();
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        LocalServerSocket server = serverSocket;
        if (server!=null)
        {
            try {
                server.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        InputStream input = inputStream;
        if (input!=null)
        {
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Also wakes the one-second pause after a failed accept.
        interrupt();
    }

    /**
     * Flushes after every buffer; data is dropped while no client is connected, and failures are
     * only logged.
     */
    public void write(byte[] buffer)
    {
        synchronized(writeLock)
        {
            if(outputStream!=null)
            {
                try
                {
                    outputStream.write(buffer);
                    outputStream.flush();
                }
                catch (IOException e)
                {
                    PclService.Logger.debug("PCLSERVICELIB_2.10.01", "IpThread: write IOException");
                }
            }
        }
    }

    @Override
    public void run()
    {
        PclService.Logger.debug("PCLSERVICELIB_2.10.01", "IpThread: Started");
        int bytes;

        try
        {
            // The server listens under this fixed name, so a client must connect with the same
            // name.
            serverSocket = new LocalServerSocket("127.0.0.1.5184");
        } catch (IOException e)
        {
            PclService.Logger.error("PCLSERVICELIB_2.10.01", "IpThread: new ServerSocket failed");
            // Counted down on failure too, so startConnectedThreads does not wait forever; the
            // thread then ends without serving.
            service.threadsLatch.countDown();
            return;
        }

        service.threadsLatch.countDown();

        while (running)
        {
            // A new buffer on each pass; the copy below keeps only the bytes actually read.
            byte[] readBuffer = new byte[8192];
            if (clientSocket==null)
            {
                if (serverSocket != null)
                {
                    try
                    {
                        // Blocks until a client connects or cancel closes the server socket.
                        clientSocket = serverSocket.accept();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        // After a failed accept, waits a second before retrying; an interrupt ends
                        // the loop.
                        try
                        {
                            Thread.sleep(1000);
                        }
                        catch (InterruptedException ex)
                        {
                            Thread.currentThread().interrupt();
                            PclService.Logger.debug("PCLSERVICELIB_2.10.01", "IpThread: Interrupted");
                            break;
                        }
                    }

                    if (clientSocket != null)
                    {
                        PclService.Logger.debug("PCLSERVICELIB_2.10.01", "IpThread: Connection accepted");
                        try
                        {
                            inputStream = clientSocket.getInputStream();
                            outputStream = clientSocket.getOutputStream();
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // wait for incoming data...
            if (inputStream!=null) {
                try {
                    bytes = inputStream.read(readBuffer);

                    // The client closed its side.
                    if (bytes == -1)
                    {
                        PclService.Logger.debug("PCLSERVICELIB_2.10.01", "IpThread: End of stream");
                        closeStreams();
                        // dispatchMessage calls the handler directly on this thread rather than
                        // posting to its queue; the same message code follows end of stream, an
                        // interrupted put and a read error.
                        Message message = service.handler.obtainMessage(
                                4920);
                        service.handler.dispatchMessage(message);
                    }
                    else
                    {
                        try {
                            // e.g. a 120-byte read queues a new 120-byte array.
                            byte data[] = Arrays.copyOf(readBuffer, bytes);
                            service.ipReadQueue.put(data);
                        }
                        catch (InterruptedException e)
                        {
                            PclService.Logger.debug("PCLSERVICELIB_2.10.01", "IpThread: InterruptedException(put)");
                            closeStreams();
                            Message message = service.handler.obtainMessage(
                                    4920);
                            service.handler.dispatchMessage(message);
                        }
                    }
                } catch (IOException e)
                {
                    PclService.Logger.debug("PCLSERVICELIB_2.10.01", "IpThread: IOException(read) " + e.getMessage());
                    closeStreams();
                    Message message = service.handler.obtainMessage(
                            4920);
                    service.handler.dispatchMessage(message);
                }
            }
        }// while(running)

        cleanup();
        PclService.Logger.debug("PCLSERVICELIB_2.10.01", "IpThread: Ended");
    }
}
