/*
 * Default behaviour for the states of the event state machine, which subclasses in this package
 * extend and override only where an event is handled differently. Most event methods either
 * forward a notification action to the shared context, do nothing, or run a teardown sequence that
 * ends by installing a fresh HandshakeState. All machine data lives in the context. A state object
 * holds only the context and a logger. A transition is made by passing a newly built state to
 * setState, so a state never changes in place.
 */
package app.state2;

import app.convert.EventStateMachine;
import app.convert.PlayerState;
import app.payment.data.Terminal;
import app.payment.data.TerminalException;
import java.io.IOException;
import java.net.SocketException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BaseState implements PlayerState {
    /**
     * Assigned once in the constructor. Subclasses use it to log exceptions caught in execute().
     */
    protected Logger logger = null;

    /**
     * The shared machine through which every action and transition in this package goes. It is
     * non-null once the constructor returns.
     */
    private final EventStateMachine context;

    public BaseState(EventStateMachine context) {
        // Rejecting null here means no later getContext() call needs a check. The logger setup
        // below also dereferences the context.
        if (context == null) {
            throw(new IllegalArgumentException("context is null"));
        }
        this.context = context;
        // The logger name is the terminal's logger name followed by this class's package name,
        // minus as many leading characters as Terminal.PACKAGE_NAME has. If the package name is
        // shorter than that constant, substring throws StringIndexOutOfBoundsException and
        // construction fails.
        this.logger = Logger.getLogger(context.getTerminal().getLoggerName()+getClass().getPackage().getName().substring(Terminal.PACKAGE_NAME.length()));
    }

    public EventStateMachine getContext() {
        return context;
    }

    @Override
    public void start() throws TerminalException {
        // By default a state rejects start with an unchecked exception. The subclasses that accept
        // start override it with an empty body.
        throw new IllegalStateException("...");
    }

    @Override
    public void reset() {
        getContext().actionProcessNotificationKeyPressed();
    }

    @Override
    public void retry() throws TerminalException {
        // Clears the timeout, pending cancel, flag and pending event, then re-enters the
        // handshake. Unlike restart, it reports no error and keeps the connection.
        getContext().actionCancelTimeout();
        getContext().actionClearPendingCancel();
        getContext().actionClearFlag();
        getContext().actionClearPendingEvent();
        getContext().setState(new HandshakeState(getContext()));
    }

    @Override
    public void restart() throws IOException, TerminalException {
        // Reports an invalid response, clears pending work, disconnects and goes back to the
        // handshake. stop, rewind and skip run this exact sequence, so change them together if the
        // teardown order must change.
        getContext().actionCancelTimeout();
        getContext().actionErrorInvalidResponse();
        getContext().actionCancelTimeout();
        getContext().actionClearPendingCancel();
        getContext().actionClearPendingEvent();
        getContext().actionDisconnect();
        getContext().setState(new HandshakeState(getContext()));
    }

    @Override
    public void cancel() throws TerminalException {
        // Only reports that a request is in progress; the current state stays installed.
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void stop() {
        getContext().actionCancelTimeout();
        getContext().actionErrorInvalidResponse();
        getContext().actionCancelTimeout();
        getContext().actionClearPendingCancel();
        getContext().actionClearPendingEvent();
        getContext().actionDisconnect();
        getContext().setState(new HandshakeState(getContext()));
    }

    @Override
    public void pause() {}

    @Override
    public void abort() throws TerminalException {
        // Same teardown as restart, except that it reports a timeout error instead of an invalid
        // response.
        getContext().actionCancelTimeout();
        getContext().actionErrorTimeout();
        getContext().actionCancelTimeout();
        getContext().actionClearPendingCancel();
        getContext().actionClearPendingEvent();
        getContext().actionDisconnect();
        getContext().setState(new HandshakeState(getContext()));
    }

    @Override
    public void update() throws SocketException, TerminalException {
    }

    @Override
    public void disconnect() throws SocketException, TerminalException {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void handleFailure() throws SocketException {
        // Reconnects straight into IdleState only when a restart is required and the machine is
        // not sleeping. For example, if a restart is required but the machine is sleeping, the
        // else branch returns to the handshake without calling actionConnect.
        if (getContext().isRestartRequired() && !getContext().isSleeping()) {
            getContext().actionCancelTimeout();
            getContext().actionClearPendingCancel();
            getContext().actionClearPendingEvent();
            getContext().actionConnect();
            getContext().setState(new IdleState(getContext()));
        } else {
            getContext().actionCancelTimeout();
            getContext().actionClearPendingCancel();
            getContext().actionClearPendingEvent();
            getContext().setState(new HandshakeState(getContext()));
        }
    }

    @Override
    public void pauseAudio() {
        getContext().actionProcessNotificationVasInfo();
    }

    @Override
    public void stopPlayback() {
        getContext().actionProcessNotificationDeferredAuth();
    }

    @Override
    public void flush() {
        getContext().actionSendKeepAliveNotification();
    }

    @Override
    public void execute() {
        // Disconnects before reporting the timeout. If any step throws, including an unchecked
        // exception, the warning is logged and HandshakeState is still installed, so a failed
        // teardown does not leave this state active.
        try {
            getContext().actionCancelTimeout();
            getContext().actionClearPendingCancel();
            getContext().actionDisconnect();
            getContext().actionErrorTimeout();
            getContext().setState(new HandshakeState(getContext()));
        } catch (Throwable e) {
            logger.log(Level.WARNING, "Exception", e);
            getContext().setState(new HandshakeState(getContext()));
        }
    }

    @Override
    public void rewind() {
        getContext().actionCancelTimeout();
        getContext().actionErrorInvalidResponse();
        getContext().actionCancelTimeout();
        getContext().actionClearPendingCancel();
        getContext().actionClearPendingEvent();
        getContext().actionDisconnect();
        getContext().setState(new HandshakeState(getContext()));
    }

    @Override
    public void sync() throws IOException {
        // Like reset, pauseAudio, stopPlayback, flush and the mute/enable group, this only
        // forwards one notification action and leaves the state unchanged.
        getContext().actionProcessNotificationScreenshot();
    }

    @Override
    public void onReady() {}

    @Override
    public void onIdle() {}

    @Override
    public void skip() {
        getContext().actionCancelTimeout();
        getContext().actionErrorInvalidResponse();
        getContext().actionCancelTimeout();
        getContext().actionClearPendingCancel();
        getContext().actionClearPendingEvent();
        getContext().actionDisconnect();
        getContext().setState(new HandshakeState(getContext()));
    }

    @Override
    public void finish() throws TerminalException {}

    @Override
    public void seek() throws SocketException {
        // The lightest teardown: it keeps the pending event and the connection, and moves to
        // DefaultState rather than the handshake.
        getContext().actionCancelTimeout();
        getContext().actionClearPendingCancel();
        getContext().setState(new DefaultState(getContext()));
    }

    @Override
    public String toString() {
        // Log output therefore shows the concrete subclass that is active.
        return getClass().getCanonicalName();
    }

    @Override
    public void mute() {
        getContext().actionProcessNotificationThirdPartyAppData();
    }

    @Override
    public void unmute() {
        getContext().actionProcessNotificationConfigurationChanged();
    }

    @Override
    public void enable() throws TerminalException {
        getContext().actionProcessNotificationStatusChanged();
    }

    @Override
    public void disable() {
        getContext().actionProcessNotificationError();
    }

    /**
     * close and disconnect both only report a request in progress and keep the state.
     */
    @Override
    public void close() throws SocketException, TerminalException {
        getContext().actionErrorRequestInProgress();
    }
}
