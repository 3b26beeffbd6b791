/*
 * Sends one command string to a payment terminal and drives the handling of its replies through
 * subclass hooks. execute encodes the command, opens the link, sends it, then runs processResponse
 * on a single-thread executor bounded by timeout3. Unless the command is a logoff or abort, it
 * keeps running processResponse, each time bounded by timeout4, and sends an encoded "800000"
 * acknowledgement after each pass, until the parser reports that a PIN or signature is required.
 * The same ZvtApduParser instance is handed to every processResponse call, so its state builds up
 * across passes. afterCommand and the optional delay run in finally, whether the command succeeded
 * or failed.
 */
package at.evronix.pos.ecr.zvt;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import logging.Logger2;
import logging.LoggerFactory;
import receipt.ApduException;

abstract class AbstractZvtConnection {

    protected Logger2 logger = LoggerFactory.getLogger();
    private List<StatusListener> listeners = new ArrayList<>();
    /**
     * Milliseconds allowed for the first response, counted from after the command has been sent.
     */
    private int timeout3 = 5000; // default value
    /**
     * Milliseconds allowed for each later response, and the read limit used when
     * readByteWithTimeout gets a non-positive timeout.
     */
    private int timeout4 = 180000;
    /**
     * Milliseconds to sleep after every execute call; zero or less skips the sleep.
     */
    private int delay = 0;
    /**
     * When true, readByteWithTimeout reads through an executor so the read can be bounded by a
     * timeout.
     */
    protected boolean readAsync = false;
    protected final int maxRetries = 3;

    protected OutputStream output;
    protected InputStream input;

    /**
     * The listener list is stored by reference, so listeners the caller adds later reach parsers
     * built by later execute calls.
     */
    protected AbstractZvtConnection(List<StatusListener> listeners, int timeout3, int timeout4, int delay) {
        this.listeners = listeners;
        this.timeout3 = timeout3;
        this.timeout4 = timeout4;
        this.delay = delay;
    }

    /**
     * Called from execute's finally block after every command, including one whose open or send
     * failed.
     */
    protected abstract void afterCommand();

    /**
     * The terminal's own ApduException when processing the response threw one, else one that
     * names the cause.
     */
    private static ApduException responseFailure(ExecutionException e) {
        if (e.getCause() instanceof ApduException) {
            return (ApduException) e.getCause();
        }
        return new ApduException("Can't process response: " + e.getCause());
    }

    /**
     * Sends the command to the terminal and processes its responses.
     *
     * @param apdu
     * @return the processed response
     */
    protected ZvtApduParser execute(final String apdu) throws ApduException {

        final String mApdu = encodeCommand(apdu);
        // A fresh parser per command; it receives the listener list so that processResponse can
        // report status while parsing.
        ZvtApduParser response = new ZvtApduParser(listeners);
        try {
            if (!open()) {
                throw new ApduException("Can't init connection!");
            }

            if (!send(mApdu)) {
                throw new ApduException("Can't send message to PT");
            }

            // A new executor per wait lets the blocking processResponse call be bounded; the
            // finally block cancels it with an interrupt and shuts it down so the worker thread
            // does not outlive the wait.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Future<ZvtApduParser> future = executor.submit(new ResponseTask(response));
            try {
                // Only this first result is assigned; every later pass works on this same object.
                response = future.get(getTimeout3(), TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
            } catch (ExecutionException e) {
                throw responseFailure(e);
            } catch (TimeoutException e) {
                throw new ApduException("Timeout 3 ( " + getTimeout3() + "ms) happened!");
            } finally {
                future.cancel(true);
                executor.shutdown();
            }
            // End: Wait and process first response
            if (!(apdu.substring(0, 4).equals(CommandCode.LOGOFF.toString())
                    || apdu.substring(0, 4).equals(CommandCode.ABORT_MESSAGE.toString()))) {
                // repeat the response handling until pin or signature is required
                while (!response.isPinRequired() && !response.isSignatureRequired2()) {
                    // Reached for commands whose first four characters match neither the logoff
                    // nor the abort code. An apdu shorter than four characters makes the check
                    // above throw StringIndexOutOfBoundsException. Each pass waits up to timeout4
                    // for one response and then acknowledges it with an encoded "800000".
                    ExecutorService executor2 = Executors.newSingleThreadExecutor();
                    Future<ZvtApduParser> future2 = executor2.submit(new ResponseTask(response));
                    try {
                        // The returned value is discarded, so the loop condition sees only the
                        // changes processResponse makes to the parser it was given.
                        future2.get(getTimeout4(), TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                    } catch (ExecutionException e) {
                        throw responseFailure(e);
                    } catch (TimeoutException e) {
                        throw new ApduException("Timeout 4 ( " + getTimeout4() + "ms) happened!");
                    } finally {
                        future2.cancel(true);
                        executor2.shutdown();
                    }

                    // acknowledge the response
                    if (!send(encodeCommand("800000"))) {
                        throw new ApduException("Can't send message to PT");
                    }
                }
            } // End If not logoff/abort
        } catch (ApduException e) {
            // Rethrown unchanged so that the cleanup in finally still runs before the caller sees
            // the failure.
            throw e;
        } finally {
            // cleanup the connection
            afterCommand();
            // Execute delay, if necessary
            if (delay > 0) {
                logger.info("Delay between commands: " + delay);
                try {
                    // The sleep follows afterCommand, so the connection is already cleaned up
                    // during the delay. An exception thrown here replaces any exception already
                    // leaving the try block.
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    throw new ApduException("Can't process sleep for delay between commands!");
                }
            }
        } // End finally

        return response;
    }

    protected abstract String encodeCommand(String apdu);

    protected int getTimeout3() {
        return timeout3;
    }

    protected int getTimeout4() {
        return timeout4;
    }

    protected abstract boolean open();

    /**
     * Reads with the timeout4 limit, 180000 ms unless the constructor set another value.
     */
    protected byte readByte() throws TimeoutException {
        return readByteWithTimeout(timeout4);
    }

    protected byte readByteWithTimeout(int timeout) throws TimeoutException {

        // A timeout of 0 or below becomes timeout4, so readByteWithTimeout(0) waits as long as
        // readByte().
        if (timeout <= 0)
            timeout = this.getTimeout4();
        // fall back to timeout4 for reading from stream
        int read = 0;

        if (readAsync) {

            ExecutorService executor = Executors.newSingleThreadExecutor();
            Future<Integer> future = executor.submit(new Callable<Integer>() {
                int result = 0;

                @Override
                public Integer call() throws IOException {
                    // read() yields 0..255, or -1 at end of stream. The byte cast maps 200 to -56.
                    // End of stream and an IOException fail the read.
                    result = input.read();
                    if (result == -1)
                        throw new EOFException("End of stream");
                    return result;
                }
            });

            try {
                // A TimeoutException from get propagates to the caller, and the finally block
                // interrupts the pending read.
                read = future.get(timeout, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
            } catch (ExecutionException e) {
                // An IOException from the stream or the EOFException at end of stream ends up here
                // and is reported with its cause.
                throw new ApduException("Can't read from PT: " + e.getCause());
            } finally {
                future.cancel(true);
                executor.shutdown();
            }

        }

        return (byte) read;
    }

    protected abstract ZvtApduParser processResponse(ZvtApduParser response) throws ApduException;

    protected abstract boolean send(String apdu);

    /**
     * Wraps processResponse in a Callable so execute can run it on an executor and bound it with a
     * timeout.
     */
    private class ResponseTask implements Callable<ZvtApduParser> {

        private ZvtApduParser message;

        public ResponseTask(ZvtApduParser message) {
            this.message = message;
        }

        @Override
        public ZvtApduParser call() throws ApduException {
            return processResponse(message);
        }
    }
}
