/*
 * Bridges one TCP port on the local host to the session held by an SslServerThread, copying bytes
 * read from the local socket into the session's output stream. While the session is running and
 * its socket is unchanged and open, the thread retries the local connection once a second, then
 * runs a single forwarding loop. When that loop ends, it closes its own streams, the session's
 * input stream and socket, and the local socket, so a failed bridge also shuts the session
 * connection. It shares the session's fields and running flag with whatever drives the
 * SslServerThread.
 */
package com.alnolix.pclservice;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

/**
 * One instance carries out one bridge, and run returns after a single forwarding attempt or after
 * it gives up on connecting.
 */
class SocketBridgeThread extends Thread {
    /**
     * Streams over the local socket. They are assigned once the connection succeeds and closed
     * during teardown, and they stay null if the connection never opens. outputStream is volatile
     * and public, so other threads see the assigned value, but this class never writes to it.
     */
    public DataInputStream inputStream;
    public volatile DataOutputStream outputStream;
    private int port;
    /**
     * Shared session whose running flag, port, socket and streams drive the loops and are closed
     * on teardown.
     */
    public SslServerThread session;

    /**
     * Only stores the local port and session; no connection is made until the thread runs.
     */
    public SocketBridgeThread(int port, SslServerThread session) {
        this.port = port;
        this.session = session;
    }

    @Override
    public void run() {
        PclService.Logger.info("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d<->%d) START THREAD", Integer.valueOf(this.session.port), Integer.valueOf(this.port)));
        Socket socket = null;
        // Keeps the session socket as it was at start, so a retry can tell by reference comparison
        // when the session has switched to a different socket, and then stop.
        Socket sessionSocket = this.session.socket;
        // The loop repeats only on the connect-retry path. Every other path either reaches the
        // break after cleanup or leaves through the rethrow.
        while (true) {
            try {
                try {
                    if (this.session.isRunning()) {
                        try {
                            // Connects to the local host on the bridge port; a refused connection
                            // throws IOException and enters the retry branch.
                            socket = new Socket(InetAddress.getLocalHost(), this.port);
                            PclService.Logger.info("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d<->%d) CONNECTED", Integer.valueOf(this.session.port), Integer.valueOf(this.port)));
                        } catch (IOException e) {
                            PclService.Logger.error("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d<->%d) IOException: ", Integer.valueOf(this.session.port), Integer.valueOf(this.port)) + Log.getStackTraceString(e));
                            try {
                                // The one-second pause spaces out attempts; an interrupt only
                                // shortens the wait and is otherwise ignored.
                                Thread.sleep(1000);
                            } catch (InterruptedException e2) {
                            }
                            // Stop retrying once the session connection this bridge serves is gone
                            if (this.session.socket != sessionSocket || (sessionSocket != null && sessionSocket.isClosed())) {
                                // Breaking here leaves the loop past the cleanup below, so the
                                // session socket and streams are left untouched.
                                break;
                            }
                            // Retry the local connection without closing anything
                            continue;
                        }
                    }
                    // When the session is not running, socket may still be null and the NullPointerException ends the thread
                    this.inputStream = new DataInputStream(socket.getInputStream());
                    this.outputStream = new DataOutputStream(socket.getOutputStream());
                    PclService.Logger.info("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d<->%d) START BRIDGE", Integer.valueOf(this.session.port), Integer.valueOf(this.port)));
                    // Forward data read from the local socket to the session's output stream
                    while (this.session.isRunning()) {
                        // A fresh 1024-byte buffer is used for each read, and only the first len
                        // bytes are written, so a read of 300 bytes forwards exactly 300.
                        byte[] buffer = new byte[1024];
                        // Blocks until data arrives or the stream ends (returning -1), and the
                        // session's running flag is checked again only after this read returns.
                        int len = this.inputStream.read(buffer);
                        // The session's output stream is read on every pass, so a replaced or
                        // cleared stream is picked up; null means the session has nothing to write
                        // to.
                        DataOutputStream os = this.session.outputStream;
                        if (os == null || len <= 0) {
                            if (os == null) {
                                PclService.Logger.info("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d<->%d) BRIDGE EXCEPTION os == null", Integer.valueOf(this.session.port), Integer.valueOf(this.port)));
                            } else {
                                PclService.Logger.info("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d<->%d) BRIDGE EXCEPTION len=%d", Integer.valueOf(this.session.port), Integer.valueOf(this.port), Integer.valueOf(len)));
                            }
                            // Turns a closed local peer (len -1) or a missing session stream into
                            // an IOException, so the same logging and teardown path handles it.
                            throw new IOException();
                        }
                        os.write(buffer, 0, len);
                    }
                    // Reached when the session stops running between reads; teardown below still
                    // runs.
                    PclService.Logger.info("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d<->%d) STOP BRIDGE", Integer.valueOf(this.session.port), Integer.valueOf(this.port)));
                } catch (IOException e) {
                    PclService.Logger.error("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d<->%d) IOException: ", Integer.valueOf(this.session.port), Integer.valueOf(this.port)) + Log.getStackTraceString(e));
                } catch (NullPointerException e) {
                    PclService.Logger.error("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d<->%d) IOException: ", Integer.valueOf(this.session.port), Integer.valueOf(this.port)) + Log.getStackTraceString(e));
                }
            } catch (Throwable th) {
                if (this.inputStream != null) {
                    try {
                        this.inputStream.close();
                    } catch (IOException e) {
                        PclService.Logger.error("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d<->%d) IOException: ", Integer.valueOf(this.session.port), Integer.valueOf(this.port)) + Log.getStackTraceString(e));
                    }
                }
                if (this.outputStream != null) {
                    try {
                        this.outputStream.close();
                    } catch (IOException e) {
                        PclService.Logger.error("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d<->%d) Exception: ", Integer.valueOf(this.session.port), Integer.valueOf(this.port)) + Log.getStackTraceString(e));
                    }
                }
                // Closing the session's input stream and socket makes the loss of the local side
                // end the session connection too.
                try {
                    if (this.session.inputStream != null) {
                        this.session.inputStream.close();
                    }
                    if (this.session.socket != null) {
                        this.session.socket.close();
                    }
                } catch (Exception e) {
                    PclService.Logger.error("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d<->%d) Exception: ", Integer.valueOf(this.session.port), Integer.valueOf(this.port)) + Log.getStackTraceString(e));
                }
                if (socket != null) {
                    try {
                        socket.close();
                        PclService.Logger.info("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d<->%d) Socket closed", Integer.valueOf(this.session.port), Integer.valueOf(this.port)));
                    } catch (IOException e) {
                        PclService.Logger.error("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d<->%d) Exception:", Integer.valueOf(this.session.port), Integer.valueOf(this.port)) + Log.getStackTraceString(e));
                    }
                } else {
                    PclService.Logger.info("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d<->%d) Socket closed", Integer.valueOf(this.session.port), Integer.valueOf(this.port)));
                }
                throw th;
            }
            // Normal teardown after the bridge ends through session stop, IOException or
            // NullPointerException; this side's streams and the local socket are each closed in
            // their own try block.
            if (this.inputStream != null) {
                try {
                    this.inputStream.close();
                } catch (IOException e) {
                    PclService.Logger.error("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d<->%d) IOException: ", Integer.valueOf(this.session.port), Integer.valueOf(this.port)) + Log.getStackTraceString(e));
                }
            }
            if (this.outputStream != null) {
                try {
                    this.outputStream.close();
                } catch (IOException e) {
                    PclService.Logger.error("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d<->%d) Exception: ", Integer.valueOf(this.session.port), Integer.valueOf(this.port)) + Log.getStackTraceString(e));
                }
            }
            // The session's input stream and socket share one try block, so an exception closing
            // the stream leaves the socket close unattempted and is only logged.
            try {
                if (this.session.inputStream != null) {
                    this.session.inputStream.close();
                }
                if (this.session.socket != null) {
                    this.session.socket.close();
                }
            } catch (Exception e) {
                PclService.Logger.error("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d<->%d) Exception: ", Integer.valueOf(this.session.port), Integer.valueOf(this.port)) + Log.getStackTraceString(e));
            }
            if (socket != null) {
                try {
                    socket.close();
                    PclService.Logger.info("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d<->%d) Socket closed", Integer.valueOf(this.session.port), Integer.valueOf(this.port)));
                } catch (IOException e) {
                    PclService.Logger.error("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d<->%d) Exception:", Integer.valueOf(this.session.port), Integer.valueOf(this.port)) + Log.getStackTraceString(e));
                }
            } else {
                PclService.Logger.info("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d<->%d) Socket closed", Integer.valueOf(this.session.port), Integer.valueOf(this.port)));
            }
            // Leaves the loop after one bridge attempt; bridging again needs a new thread.
            break;
        }
        // Logged on the normal path and when connection retries stop, but not after a rethrown
        // Throwable.
        PclService.Logger.info("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d<->%d) STOP THREAD", Integer.valueOf(this.session.port), Integer.valueOf(this.port)));
    }
}
