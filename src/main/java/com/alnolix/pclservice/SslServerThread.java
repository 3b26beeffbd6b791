/*
 * Runs a TLS listener on one port and relays the bytes each accepted client sends to a
 * SocketBridgeThread started for the bridge port. run first builds an SSLContext from a PKCS12 key
 * store, plus a CaTrustManager when a CA config is given, which also makes client certificates
 * mandatory; context readiness and some key store or handshake failures are broadcast as VALID or
 * INVALID. It then binds the server socket, retrying while the port is busy, and serves one client
 * at a time. For each client it opens data streams, starts a bridge thread that is handed this
 * instance, and copies the client's bytes into the bridge's output stream until the client closes,
 * an error occurs, the bridge dies or running is cleared. The accept timeout of 1 s and the read
 * timeout of 5 s let the loops see setRunning(false).
 */
package com.alnolix.pclservice;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.SecureRandom;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

import config.KeystoreConfig;

/*
 * Accepts SSL clients and forwards the data they send to a SocketBridgeThread
 * started on the bridge port.
 */
class SslServerThread extends Thread {
    int port;
    private SSLServerSocketFactory socketFactory;
    SSLServerSocket serverSocket = null;
    SSLSocket socket = null;
    /**
     * Volatile so that a change made through setRunning on another thread is seen by the loops in
     * run.
     */
    private volatile Boolean running = true;
    private KeystoreConfig keyConfig;
    private KeystoreConfig caConfig;
    /**
     * True exactly when a CA config is supplied; the server socket then demands a client
     * certificate.
     */
    private boolean needClientAuth;
    /**
     * Reassigned for each accepted client and closed through closeStreams; the fields are not
     * reset to null after closing.
     */
    public DataInputStream inputStream;
    public DataOutputStream outputStream;
    Context context;
    private int bridgePort;

    /**
     * Only stores the configuration; the key stores are read and the socket factory is built
     * later, inside run.
     */
    public SslServerThread(Context context, KeystoreConfig keyConfig, int port, int bridgePort, KeystoreConfig caConfig) {
        this.context = context;
        this.keyConfig = keyConfig;
        this.caConfig = caConfig;
        this.needClientAuth = (caConfig != null);
        socketFactory = null;
        this.port = port;
        this.bridgePort = bridgePort;
    }

    /**
     * Closes the streams, then the client socket, then the listener; each step catches its own
     * IOException, so a failure does not stop the remaining steps.
     */
    private void closeAll() {
        closeStreams();
        closeSocket();
        try {
            if (serverSocket != null) {
                PclService.Logger.debug("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d) CLOSE sslServerSocket", port));
                serverSocket.close();
            }
        } catch (IOException e) {
            PclService.Logger.error("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d) IOException", port) + Log.getStackTraceString(e));
        }
    }

    private void closeSocket() {
        try {
            if (socket != null) {
                PclService.Logger.debug("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d) CLOSE sslSocket", port));
                socket.close();
            }
        } catch (IOException e) {
            PclService.Logger.error("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d) IOException: ", port) + Log.getStackTraceString(e));
        }
    }

    private void closeStreams() {
        /*
         * OutputStream
         */
        try {
            if (outputStream != null) {
                PclService.Logger.debug("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d) CLOSE os", port));
                outputStream.close();
            }
        } catch (IOException e) {
            PclService.Logger.error("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d) IOException: ", port) + Log.getStackTraceString(e));
        }

        /*
         * InputStream
         */
        try {
            if (inputStream != null) {
                PclService.Logger.debug("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d) CLOSE is", port));
                inputStream.close();
            }
        } catch (IOException e) {
            PclService.Logger.error("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d) IOException", port) + Log.getStackTraceString(e));
        }
    }

    /**
     * Loops while running. A BindException, such as a port still in use, closes the partly built
     * socket and retries after one second. Any other exception gives up with false, and clearing
     * running during the retries also ends with false.
     */
    private boolean createServerSocket() {
        while (running) {
            PclService.Logger.debug("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d) CREATE sslServerSocket", port));
            try {
                // The socket is created unbound so that options such as address reuse can be set
                // before bind, where they take effect.
                serverSocket = (SSLServerSocket) socketFactory.createServerSocket();

                // Only these three protocol versions can be negotiated.
                serverSocket.setEnabledProtocols(new String[]{"TLSv1", "TLSv1.1", "TLSv1.2"});
                serverSocket.setNeedClientAuth(needClientAuth);
                serverSocket.setReuseAddress(true);
                // The one-second accept timeout lets run recheck running between waits.
                serverSocket.setSoTimeout(1000);
                serverSocket.bind(new InetSocketAddress(port));
                return true;
            } catch (BindException e) {
                PclService.Logger.error("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d) createSslServerSocket BindException: ", port) + Log.getStackTraceString(e));

                try {
                    if (serverSocket != null) {
                        serverSocket.close();
                    }
                } catch (IOException e1) {
                    PclService.Logger.error("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d) IOException: ", port) + Log.getStackTraceString(e1));
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            } catch (Exception e) {
                PclService.Logger.error("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d) createSslServerSocket Exception: ", port) + Log.getStackTraceString(e));
                return false;
            }
        }
        return false;
    }

    /**
     * Builds socketFactory and returns false on any failure, after which run ends the thread
     * without opening a port. On success it broadcasts VALID. Failures caught in the first catch
     * group broadcast INVALID before returning false: a missing file, a bad store, a certificate
     * that is expired or not yet valid, or a null.
     */
    private boolean initSslContext() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");

            // configure keystore
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            KeyStore ks = KeyStore.getInstance("PKCS12");

            FileInputStream fis = null;
            try {
                // load key keystore
                fis = new FileInputStream(this.keyConfig.getFilePath());

                // The same password unlocks the store file and the private key entries inside it.
                ks.load(fis, this.keyConfig.getPassword().toCharArray());
                kmf.init(ks, this.keyConfig.getPassword().toCharArray());

                // check certificate (the keystore must hold at least one)
                Enumeration<String> e = ks.aliases();
                // The do-while reads an alias before testing hasMoreElements, so an empty store
                // throws NoSuchElementException; that falls to the generic catch and fails without
                // the INVALID broadcast.
                do {
                    // Get certificate
                    final X509Certificate cert = (X509Certificate) ks.getCertificate(e.nextElement());
                    // Throws if the current time lies outside this certificate's validity window,
                    // and the first such certificate rejects the whole store; an alias with no
                    // certificate gives null here, and the resulting NullPointerException is
                    // handled as an invalid store.
                    cert.checkValidity();
                } while (e.hasMoreElements());

                fis.close();
            } catch (FileNotFoundException | KeyStoreException |
                     CertificateNotYetValidException |
                     CertificateExpiredException | NullPointerException e) {
                // key keystore missing or invalid
                if (fis != null) {
                    fis.close();
                }
                notifyNoSslValidation();
                // Wrapping the cause sends control to the outer catch, which logs it and returns
                // false.
                throw new Exception(e);
            } catch (Exception ex) {
                if (fis != null) {
                    fis.close();
                }
                throw new Exception(ex);
            }

            // load certificate keystore
            X509TrustManager[] trustStore = null;
            // Without a CA config the trust managers stay null, so sslContext.init falls back to
            // the platform default trust managers, and the socket does not require client
            // certificates.
            if (caConfig != null) {
                fis = new FileInputStream(this.caConfig.getFilePath());

                trustStore = new X509TrustManager[1];
                trustStore[0] = new CaTrustManager(fis);
                // CaTrustManager has already read the certificate in its constructor, so the
                // stream can be closed here.
                fis.close();
            }

            sslContext.init(kmf.getKeyManagers(), trustStore, new SecureRandom());
            socketFactory = sslContext.getServerSocketFactory();
        } catch (Exception e) {
            PclService.Logger.error("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d) initSslContext Exception: ", port) + Log.getStackTraceString(e));
            return false;
        }
        notifySslValidation();
        return true;
    }

    public Boolean isRunning() {
        return running;
    }

    /**
     * Broadcasts the SSL_CERTIFICATE_READ action with the extra ssl_certificate set to INVALID;
     * notifySslValidation sends the same action with VALID.
     */
    public void notifyNoSslValidation() {
        PclService.Logger.info("PCLSERVICELIB_2.10.01", getClass().getName() + String.valueOf(String.format("(%d) notifyNoSSLValidation", port)));
        Intent intent = new Intent();
        intent.setAction("com.alnolix.pclservice.intent.action.SSL_CERTIFICATE_READ");
        intent.putExtra("ssl_certificate", "INVALID");
        context.sendBroadcast(intent);
    }

    public void notifySslValidation() {
        PclService.Logger.info("PCLSERVICELIB_2.10.01", getClass().getName() + String.valueOf(String.format("(%d) notifySSLValidation", port)));
        Intent intent = new Intent();
        intent.setAction("com.alnolix.pclservice.intent.action.SSL_CERTIFICATE_READ");
        intent.putExtra("ssl_certificate", "VALID");
        context.sendBroadcast(intent);
    }

    public void setRunning(Boolean run) {
        running = run;
    }

    @Override
    public void run() {
        PclService.Logger.debug("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d) START THREAD", port));
        // If the context cannot be built, the thread ends here before any port is opened.
        if (!initSslContext()) {
            PclService.Logger.error("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d) STOP due to unrecoverable error", port));
            return;
        }

        if (!createServerSocket()) {
            PclService.Logger.error("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d) STOP due to unrecoverable error", port));
            return;
        }

        /*
         * Accept connection
         */
        while (running) {
            try {
                // Only one client is served at a time: the next accept happens only after the
                // exchange loop for the current client ends.
                socket = (SSLSocket) serverSocket.accept();
            } catch (SocketTimeoutException e) {
                // A timeout only means no client arrived within one second; looping back rechecks
                // running.
                continue;
            } catch (Exception e) {
                PclService.Logger.error("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d) Exception: ", port) + Log.getStackTraceString(e));
                // Any other accept error leaves the loop and shuts the listener down through
                // closeAll.
                break;
            }

            PclService.Logger.debug("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d) ACCEPTED", port));

            /*
             * Open streams
             */
            try {
                // The five-second read timeout keeps inputStream.read from blocking past a stop
                // request.
                socket.setSoTimeout(5000);
                outputStream = new DataOutputStream(socket.getOutputStream());
                inputStream = new DataInputStream(socket.getInputStream());
            } catch (SSLHandshakeException e) {
                PclService.Logger.error("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d) Exception: ", port) + Log.getStackTraceString(e));
                // A handshake rejection is broadcast as INVALID; the client is then dropped, and
                // accepting resumes after a one-second pause.
                notifyNoSslValidation();
                closeStreams();
                closeSocket();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException exx) {
                    Log.e("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d) Exception", port), exx);
                }
                continue;
            } catch (Exception e) {
                PclService.Logger.error("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d) Exception: ", port) + Log.getStackTraceString(e));
                closeStreams();
                closeSocket();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException exx) {
                    Log.e("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d) Exception", port), exx);
                }
                continue;
            }

            /*
             * Start the bridge thread on the bridge port
             */
            PclService.Logger.debug("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d) START BRIDGE on port %d", port, bridgePort));

            // A new bridge is started for every client and is handed this instance; the exchange
            // loop below ends as soon as the bridge thread is no longer alive.
            SocketBridgeThread bridgeThread = new SocketBridgeThread(bridgePort, this);
            bridgeThread.start();

            /*
             * Exchange data
             */
            while (running && socket != null && bridgeThread.isAlive()) {
                // A fresh 1024-byte buffer is used for each read; read returns the number of bytes
                // stored, at most 1024, or -1 at end of stream.
                byte[] buf = new byte[1024];
                int len;

                try {
                    len = inputStream.read(buf);
                    // -1 means the client closed its side; throwing sends it into the same
                    // teardown as any other failure.
                    if (len < 0) {
                        PclService.Logger.debug("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d) READ len=%d", port, len));
                        throw new Exception();
                    }

                    // Bytes read before the bridge has connected locally wait for it.
                    while (bridgeThread.outputStream == null && bridgeThread.isAlive()) {
                        Thread.sleep(10);
                    }
                    if ((bridgeThread.outputStream != null) && (len > 0)) {
                        bridgeThread.outputStream.write(buf, 0, len);
                    }
                } catch (SocketTimeoutException e) {
                    // A read timeout with no data: the loop rechecks running, the socket and
                    // whether the bridge is alive.
                    continue;
                } catch (Exception e) {
                    PclService.Logger.error("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d) Exception: ", port) + Log.getStackTraceString(e));
                    try {
                        // Closes the bridge's input stream and interrupts the bridge so it can
                        // stop, then closes this client's streams and socket and goes back to
                        // accepting.
                        if (bridgeThread.inputStream != null) {
                            bridgeThread.inputStream.close();
                        }
                    } catch (Exception exx) {
                        PclService.Logger.error("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d) Exception: ", port) + Log.getStackTraceString(exx));
                    }

                    PclService.Logger.debug("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d) INTERRUPT bridgeThread", port));
                    bridgeThread.interrupt();
                    closeStreams();
                    closeSocket();
                    break;
                }
            }

            PclService.Logger.debug("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d) STOP BRIDGE", port));
        }

        // Reached when running is cleared or accept fails; closes the last client, if any, and the
        // listener.
        closeAll();

        PclService.Logger.debug("PCLSERVICELIB_2.10.01", getClass().getName() + String.format("(%d) STOP THREAD", port));
    }
}
