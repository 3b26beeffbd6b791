/*
 * Sends payment requests to a remote terminal host over a TCP socket, plain or TLS, with TLS
 * optionally tunnelled through an HTTP proxy named by the https.proxyHost and https.proxyPort
 * system properties. The constructor checks the terminal id and password once. closeBatch and
 * purchaseWithToken each fill a TecsRequest, and sendRequest serialises it, writes it and reads
 * the replies. Replies are read until every message in the buffer is complete, split on their
 * four-digit length prefixes and turned into TecsResponse objects by the request; reading repeats
 * until a final message type arrives. Socket failures surface as ConnectionLostException, and
 * other failures in the two request methods surface as ApduException.
 */
package app.ecr.response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import receipt.ApduException;
import receipt.ConnectionLostException;
import receipt.TerminalReceipt;
import receipt.VersionInfo;
import text.TextFormat;


public class TecsClient extends VersionInfo {

    /**
     * The most recent purchase request. It is stored just before sending, so it is set even when
     * sending fails.
     */
    private TecsRequest lastRequest;

    /**
     * Validation runs on the fields as stored by the superclass, and the tid is checked first. An
     * invalid tid or password throws IllegalArgumentException before anything is logged, and the
     * password is logged only in its masked form.
     */
    public TecsClient(String tid, String password, String host, int port, int timeout, boolean encrypted, String language) {
        super(tid, password, host, port, timeout, encrypted, language);
        validateTid(this.tid);
        validatePassword(this.password);
        String pw = TextFormat.mask(this.password, 0, 5, '*');
        String v = VersionInfo.getVersion();
        logger.debug("Initializing TecsClient V" + (v == null ? "?" : v));
        logger.debug("TID: " + this.tid + ", Password: " + pw + ", Host: " + this.host + ", Port: " + this.port + ", Timeout: " + this.timeout + ", SSL: " + ssl + ", Language: " + this.language);
    }

    /**
     * Null is rejected and an empty password passes. Any other password must be exactly 8
     * characters, so "abc" fails and "abcdefgh" passes.
     */
    private void validatePassword(String password) {
        if(password==null || password.length()>0 && password.length()!=8){
            logger.error("Password must not be 'null' and exactly 8 characters long!");
            throw new IllegalArgumentException( "Password must not be 'null' and exactly 8 characters long!");
        }
    }

    /**
     * The tid must parse as a long, so null or non-numeric text throws. It then passes if it is
     * the literal "00000000" or lies in 3510000 to 3699999 or 88090000 to 99099999. Ranges use the
     * parsed number, so "03600000" passes as 3600000, while "0" fails because only the eight-zero
     * string is exempt.
     */
    private void validateTid(String tid) {
        long tidNumber = 0L;
        try {
            tidNumber = Long.parseLong(tid);
        } catch (Exception e) {
            logger.error("TID must be a number!");
            throw new IllegalArgumentException("TID must be a number!");
        }
        if (tid.equals("00000000"))
            return;

        if ((3510000L <= tidNumber && tidNumber <= 3699999L) || (88090000L <= tidNumber && tidNumber <= 99099999L))
            return;

        logger.error("TID must be 7 or 8 digit and matching the Examplepay requirements, please check!");
        throw new IllegalArgumentException("TID must be 7 or 8 digit and matching the Examplepay requirements, please check!");
    }

    /**
     * Sends an HTTP CONNECT for the client's host and port on an already connected proxy socket
     * and returns once the proxy answers 200. The host and port parameters appear only in the
     * error message.
     */
    private void tunnelThroughProxy(Socket socket, String host, int port) throws IOException {
        OutputStream out = socket.getOutputStream();
        String s = "CONNECT "+ this.host +":"+ this.port +" HTTP/1.0\n"
                + "User-Agent: "
                + System.getProperty("http.agent", "Java/" + System.getProperty("java.version"))
                + "\r\n\r\n";
        byte b[];
        try {
            // If the named charset is unavailable, the platform default encoding is used instead.
            b = s.getBytes("ASCII7");
        } catch (UnsupportedEncodingException ignored) {
            /* If ASCII7 isn't there, something serious is wrong, but
               Paranoia Is Good (tm) */
            b = s.getBytes();
        }
        out.write(b);
        out.flush();

        // Only the first 200 bytes of the status line are kept; the rest of a longer line is read
        // and dropped.
        byte reply[] = new byte[200];
        InputStream in = socket.getInputStream();
        int newlines = 0;
        int i = 0;
        boolean statusLineRead = false;

        // read up to the empty line ending the proxy reply, keeping only its status line
        while (newlines < 2) {
            // Reading one byte at a time stops exactly at the end of the proxy header, so no bytes
            // of the TLS handshake that follows are taken off the stream.
            int k = in.read();
            if (k < 0)
                throw new IOException("Unexpected EOF from proxy");
            // A carriage return is skipped without resetting the count, so both a bare double
            // newline and CR LF CR LF end the header; any other byte resets the count to zero.
            if (k == '\n') {
                newlines++;
                statusLineRead = true;
            } else if (k != '\r') {
                if (!statusLineRead && i < reply.length)
                    reply[(i++)] = (byte) k;
                newlines = 0;
            }
        }
        String str;
        try {
            str = new String(reply, 0, i, "ASCII7");
        } catch (UnsupportedEncodingException ignored) {
            str = new String(reply, 0, i);
        }
        // Only a 200 status under HTTP/1.0 or HTTP/1.1 counts as success; for example "HTTP/1.1
        // 407 ..." throws with that status line in the message.
        if (!str.startsWith("HTTP/1.0 200") && !str.startsWith("HTTP/1.1 200"))
            throw new IOException("Unable to tunnel through "
                    + host +":"+ port
                    + ".  Proxy returns \"" + str + "\"");
    }

    /**
     * Cuts a buffer into messages using each one's leading four-digit length, which includes the
     * four prefix digits: "0006AB0005C" yields "0006AB" and "0005C". Empty input yields an empty
     * array. A non-numeric prefix, fewer than four characters, or a length running past the end
     * throws IllegalArgumentException carrying the unparsed remainder.
     */
    private String[] splitResponses(String responseString){
        ArrayList<String> list = new ArrayList<String>();
        try {
            while (responseString.length() > 0) {
                int responseLength = Integer.parseInt(responseString.substring(0, 4));
                list.add(responseString.substring(0, responseLength));
                responseString = responseString.substring(responseLength);
            }
        } catch (Exception ex){
            throw new IllegalArgumentException("Can't parse tecs response: "+responseString);
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * Reads until every received message is complete or the stream ends. Zero bytes are stripped,
     * so an end-of-stream read yields "". A message spanning several reads is joined.
     */
    private String readResponse(int receiveBufferSize, InputStream in) throws IOException {
        byte buffer[] = new byte[receiveBufferSize];
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        String newline = "";
        do {
            int count = in.read(buffer, 0, receiveBufferSize);
            if (count < 0)
                break;
            received.write(buffer, 0, count);
            // The whole accumulated buffer is decoded on each pass, so a multi-byte UTF-8
            // character split between reads decodes correctly once both halves arrive.
            // Completeness is then judged in characters, not bytes.
            newline = new String(received.toByteArray(), "UTF-8").replace("\0", "");
        } while (!isCompleteResponse(newline));
        logger.debug("[RECV <<] " + newline);
        return newline;
    }

    /**
     * Walks the length prefixes and returns false only when the last message announces more
     * characters than have arrived, or when one to three characters of a further prefix are
     * present. A non-numeric prefix or a length below 4 counts as complete, so reading stops and
     * the data goes on as it is. Example: "0008ABCD0006X" consumes "0008ABCD", and "0006X" then
     * has 5 of its 6 characters, so the result is false.
     */
    private boolean isCompleteResponse(String data) {
        while (data.length() >= 4) {
            int length;
            try {
                length = Integer.parseInt(data.substring(0, 4));
            } catch (NumberFormatException ex) {
                return true;
            }
            if (length < 4 || length > data.length())
                return length < 4;
            data = data.substring(length);
        }
        return data.isEmpty();
    }

    /**
     * Opens one connection per request, writes the built message, then reads and parses replies
     * until a final one arrives. The finally block closes the socket on every path, and the last
     * message parsed is returned as the caller's receipt.
     */
    private TerminalReceipt sendRequest(TecsRequest request) throws ConnectException, ConnectionLostException {
        Socket socket = null;
        TecsResponse tecsResponse = null;
        try {
            logger.debug("Generate TECS-ECR Message");
            // buildMessage throws IllegalStateException on a bad field before any socket exists.
            // That is not an IOException, so it skips the handlers below and reaches the caller.
            String message = request.buildMessage();
            logger.debug("Sending Message to host");

            String in = null;

            try {
                if (ssl) {
                    logger.debug("Open SSL connection to " + host +":"+port);
                    SSLSocketFactory sslSocketFactory = getSslSocketFactory();

                    String proxyHost = System.getProperty("https.proxyHost");
                    String proxyPort = System.getProperty("https.proxyPort");

                    // The proxy is used only for TLS connections, and only when both properties
                    // are set.
                    if (proxyHost != null && proxyPort != null) {
                        logger.debug("Using Proxy: "+proxyHost+":"+proxyPort);
                        int proxyPortNumber = Integer.parseInt(proxyPort);
                        Socket proxySocket = new Socket(proxyHost, proxyPortNumber);
                        try {
                            tunnelThroughProxy(proxySocket, host, port);
                            // TLS is layered over the tunnelled socket with autoClose true, so
                            // closing the SSL socket also closes the proxy socket.
                            socket = (SSLSocket) sslSocketFactory.createSocket(proxySocket, host, port, true);
                        } catch (IOException proxyException) {
                            // Until the SSL socket exists nothing else owns the proxy socket, so
                            // it is closed here when tunnelling fails.
                            proxySocket.close();
                            throw proxyException;
                        }
                    } else {
                        socket = (SSLSocket) sslSocketFactory.createSocket(host, port);
                    }
                } else {
                    logger.debug("Open Connection to " + host +":"+port);
                    socket = new Socket(host, port);
                }
                if (socket.isConnected()) {
                    logger.debug("Host connected.");
                    // The timeout applies to each blocking read from here on, not to the connect.
                    // A read that exceeds it raises SocketTimeoutException, which is mapped below
                    // to ConnectionLostException.
                    socket.setSoTimeout(timeout);
                    // the message carries the password, which is kept out of the log
                    String loggedMessage = password.isEmpty() ? message : message.replace(password, "********");
                    logger.debug("[SEND >>] " + loggedMessage);

                    InputStream inputStream = socket.getInputStream();
                    OutputStream outputStream = socket.getOutputStream();
                    outputStream.write(message.getBytes());
                    outputStream.flush();
                    // Intermediate replies, such as status messages, are read and parsed but do
                    // not end the loop; only an empty read or one of the four final message types
                    // does.
                    while (true) {
                        in = readResponse(socket.getReceiveBufferSize(), inputStream);

                        logger.debug("Parsing Response and convert to TecsResponse");

                        // When one read holds several messages, each is converted and only the
                        // last one is kept.
                        for (String str : splitResponses(in)){
                            tecsResponse = (TecsResponse) request.toResponse(str);
                        }

                        // The emptiness test comes first, so an empty read at end of stream ends
                        // the loop without touching tecsResponse. The result is then whatever was
                        // parsed earlier, possibly null.
                        if (in == null || in.trim().isEmpty() || tecsResponse.getMessageType().equals(TransactionType.TRANSACTION_RESPONSE.getCode())
                                || tecsResponse.getMessageType().equals(TransactionType.TERMINAL_STATUS.getCode())
                                || tecsResponse.getMessageType().equals(TransactionType.CONNECTION_STATUS.getCode())
                                || tecsResponse.getMessageType().equals(TransactionType.RECONCILIATION.getCode()) ) {
                            logger.debug("Closing in and out stream.");
                            outputStream.close();
                            inputStream.close();
                            break;
                        }
                    }
                }
            } catch (ConnectException connectException) {
                // ConnectException is caught before its superclass SocketException, and
                // SocketTimeoutException before IOException. Reordering these handlers would turn
                // a refused connection into ConnectionLostException.
                logger.debug("Can't connect to host.");
                throw connectException;
            } catch (SocketTimeoutException socketTimeoutException) {
                logger.warn("Timeout is set to " + timeout + ". Probably too low! Need cleanup of transactions.");
                throw new ConnectionLostException(socketTimeoutException);
            } catch (SocketException socketException) {
                logger.warn("Socket Exception. Need transaction cleanup. " +socketException.getMessage());
                socketException.printStackTrace();
                throw new ConnectionLostException(socketException);
            } catch (IOException io){
                logger.warn("Connection lost. Need cleanup of transactions.");
                io.printStackTrace();
                throw new ConnectionLostException(io);
            }
        } finally {
            try {
                logger.debug("Closing client socket.");
                // socket is still null when building or connecting fails; the resulting
                // NullPointerException is caught by the handler below.
                socket.close();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return tecsResponse;
    }

    /**
     * Sends a CLOSE_BATCH request carrying the tid as transaction id, the password as terminal id,
     * and the inherited currency and language; clientId is only logged. Success is read from
     * isMerchantCopy. Every failure other than ConnectionLostException, including a refused
     * connection or a currency not 3 characters long, is wrapped in ApduException.
     */
    @Override
    public TerminalReceipt closeBatch(int clientId) {
        logger.debug("Entering closeBatch() witch client id " + clientId);

        TerminalReceipt response = new TerminalReceipt();
        try {
            TecsRequest request = new TecsRequest();
            request.setTransactionType(TransactionType.CLOSE_BATCH);
            try {
                request.setTransactionId(Long.valueOf(tid));
            } catch (Exception exception){
                logger.error("Mandatory property tid is empty!");
                throw new Exception("Mandatory property tid is empty!");
            }
            // The password travels in the message's 8-character terminal id field.
            request.setTerminalId(password);
            request.setCurrency(currency);
            request.setLanguage(language);

            response = sendRequest(request);
            ((TecsResponse)response).setTransactionType(receipt.TransactionType.CLOSE_BATCH);
            response.setLanguage(language);
            if(response.isMerchantCopy()){
                logger.info("Close batch successfully completed with TransactionID " + response.getReceiptHeader()+ ".");
            } else {
                logger.info("Close batch not successful.");
            }
        } catch (ConnectionLostException connectionLostException) {
            // ConnectionLostException is caught ahead of the generic handler so it is rethrown as
            // is rather than wrapped in ApduException.
            throw connectionLostException;
        } catch (Exception ex) {
            throw new ApduException(ex);
        }
        logger.debug("Leaving Close batch with OK " + response.isMerchantCopy());
        return response;
    }

    @Override
    public TerminalReceipt purchase(String txId, String currency, double amount, double tip, String ischziffer, int clientId, boolean isPreAuth) {
        // Same as purchaseWithToken with no card token.
        return purchaseWithToken(txId, currency, amount, tip, ischziffer, clientId, isPreAuth, null);
    }

    /**
     * The reference is validated before any request is built. txId replaces the timestamp field,
     * so it must be all digits or building the request fails.
     */
    public TerminalReceipt purchaseWithToken(String txId, String currency, double amount, double tip, String ischziffer, int clientId, boolean isPreAuth, String cardToken) {
        logger.debug("Entering purchase(txId: {"+txId+"}, currency: {"+currency+"}, amount: {"+amount+"}, tip: {"+tip+"}, Reference: {"+ischziffer+"}, Client: {"+clientId+"}, CardToken: {"+cardToken+"})");

        // The reference check runs before the try below, so its ApduException is not logged as a
        // purchase error.
        if (! TextFormat.isValidReference(ischziffer)){
            logger.error("reference: "+ ischziffer +" A maximum of 20 alphanumeric characters with the following special characters are allowed for the reference! -_+*#.()/%!\"$%\\/=?:,;{[]}~<>|");
            throw new ApduException("A maximum of 20 alphanumeric characters with the following special characters are allowed for the reference! -_+*#.()/%!\"$%\\/=?:,;{[]}~<>|");
        }

        TerminalReceipt response = new TerminalReceipt();
        TecsRequest request = new TecsRequest();
        try {
            // Any positive tip selects PURCHASE_WITH_TIP. Amount and tip are sent as absolute
            // values, so -5.0 goes out as 5.0.
            request.setTransactionType(tip > 0 ? TransactionType.PURCHASE_WITH_TIP : TransactionType.PURCHASE);
            request.setTimestamp(txId);
            try {
                request.setTransactionId(Long.valueOf(tid));
            } catch (Exception exception){
                logger.error("Mandatory property tid is empty!");
                throw new Exception("Mandatory property tid is empty!");
            }
            // clientId becomes the sequence number, which is written as two digits (7 as "07") and
            // copied to the response as the tid suffix.
            request.setSequenceNumber(String.valueOf(clientId));
            request.setTerminalId(password);
            request.setReference(ischziffer);
            request.setInvoiceNumber("");
            request.setCurrency(currency);
            // A non-blank token makes buildMessage send it as 40-character track data and switch
            // to MOTO entry even when isPreAuth is false.
            request.setCardNumber(cardToken);
            request.setAmount(Math.abs(amount));
            request.setTip(Math.abs(tip));
            request.setLanguage(language);
            if (isPreAuth)
                request.setCardEntryMode(ProcessingMode.MOTO);

            // The request is stored before sending, so it names this request even if sendRequest
            // throws.
            lastRequest = request;
            response = sendRequest(request);

            // A reply whose type stays UNKNOWN is reported as a PURCHASE.
            if (response.getTransactionType() == receipt.TransactionType.UNKNOWN){
                ((TecsResponse)response).setTransactionType(receipt.TransactionType.PURCHASE);
            }

            if(response.isMerchantCopy()){
                // A tip present in the reply when none was requested is logged as set by the ecr.
                logger.info("Purchase of " + currency + " " + response.getTotalAmount() +
                        " (incl. EUR " + response.getTipAmount() + " TIP" +
                        (tip == 0d && response.getTipAmount() > 0 ? " overridden by ecr" : "") +
                        ") successfully completed with TransactionID " + response.getReceiptHeader()+ ".");
            } else {
                logger.info("Purchase of " + currency + " " + response.getTotalAmount() +
                        " (incl. EUR " + response.getTipAmount() + " TIP" +
                        (tip == 0d && response.getTipAmount() > 0 ? " overridden by ecr" : "") +
                        ") with TransactionID " + response.getReceiptHeader()+" not successful." +
                        " ("+ response.getResultCode() +") " + response.getPaymentDetail()+ ".");
            }
        } catch (ConnectionLostException connectionLostException) {
            throw connectionLostException;
        } catch (Exception ex) {
            logger.error("Error in Purchase: " + ex.getMessage());
            throw new ApduException(ex);
        }
        // Updated only after a reply arrives without exception, whether the purchase succeeded or
        // not.
        lastTransactionId = response.getReceiptHeader();
        logger.debug("Leaving Purchase with OK " + response.isMerchantCopy());
        return response;
    }
}
