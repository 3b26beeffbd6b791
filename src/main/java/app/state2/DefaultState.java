/*
 * Fallback PlayerState that holds the EventStateMachine context and a per-state logger. It rejects
 * almost every event with IllegalStateException, so a subclass reacts only to the events it
 * overrides. Used directly, as the target of seek() in several states, it accepts only three
 * calls: update(), pause() and toString(). update() resets the session and picks IdleState or
 * HandshakeState, pause() does nothing, and toString() names the class. Each transition hands the
 * context a new state instance; no other state is shared between instances.
 */
package app.state2;

import app.convert.EventStateMachine;
import app.convert.PlayerState;
import app.payment.data.Terminal;
import java.net.SocketException;
import java.util.logging.Logger;

public class DefaultState implements PlayerState {
    /**
     * Assigned once in the constructor; it is protected so subclasses can log, as their execute()
     * catch blocks do.
     */
    protected Logger logger = null;
    /**
     * The context is required: the constructor rejects null, and every action and transition goes
     * through this reference.
     */
    private final EventStateMachine context;

    public DefaultState(EventStateMachine context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        this.context = context;
        // The logger name is the terminal's logger name followed by this class's package name,
        // with its first Terminal.PACKAGE_NAME.length() characters removed. substring throws if
        // the package name is shorter than that length. Because getClass() is used, a subclass in
        // another package gets a different logger name.
        this.logger = Logger.getLogger(context.getTerminal().getLoggerName() + this.getClass().getPackage().getName().substring(Terminal.PACKAGE_NAME.length()));
    }

    public EventStateMachine getContext() {
        return context;
    }

    @Override
    public void start() {
        // Unhandled events fail fast instead of being ignored. pause() is the only event method
        // here with an empty body.
        throw new IllegalStateException("...");
    }

    @Override
    public void retry() {
        throw new IllegalStateException("...");
    }

    @Override
    public void restart() {
        throw new IllegalStateException("...");
    }

    @Override
    public void cancel() {
        throw new IllegalStateException("...");
    }

    @Override
    public void stop() {
        throw new IllegalStateException("...");
    }

    @Override
    public void pause() {
    }

    @Override
    public void abort() {
        throw new IllegalStateException("...");
    }

    @Override
    public void update() throws SocketException {
        // These reset steps run before the branch below: marks, timeout and flag are cleared, an
        // invalid-response error is reported and the connection is dropped. The check therefore
        // sees the context as these actions leave it.
        getContext().actionClearPendingEvent();
        getContext().actionCancelTimeout();
        getContext().actionClearPendingCancel();
        getContext().actionClearFlag();
        getContext().actionErrorInvalidResponse();
        getContext().actionDisconnect();
        // Both branches clear the sleep state. Only a pending event on a terminal that is not busy
        // reconnects and enters IdleState; otherwise HandshakeState follows without reconnecting.
        if (getContext().hasPendingEvent() && !getContext().isTerminalBusy()) {
            getContext().actionClearSleepState();
            getContext().actionConnect();
            getContext().setState(new IdleState(getContext()));
        } else {
            getContext().actionClearSleepState();
            getContext().setState(new HandshakeState(getContext()));
        }
    }

    @Override
    public void disconnect() {
        throw new IllegalStateException("...");
    }

    @Override
    public void handleFailure() {
        throw new IllegalStateException("...");
    }

    @Override
    public void pauseAudio() {
        throw new IllegalStateException("...");
    }

    @Override
    public void stopPlayback() {
        throw new IllegalStateException("...");
    }

    @Override
    public void flush() {
        throw new IllegalStateException("...");
    }

    @Override
    public void execute() {
        throw new IllegalStateException("...");
    }

    @Override
    public void rewind() {
        throw new IllegalStateException("...");
    }

    @Override
    public void sync() {
        throw new IllegalStateException("...");
    }

    @Override
    public void onReady() {
        throw new IllegalStateException("...");
    }

    @Override
    public void onIdle() {
        throw new IllegalStateException("...");
    }

    @Override
    public void skip() {
        throw new IllegalStateException("...");
    }

    @Override
    public void finish() {
        throw new IllegalStateException("...");
    }

    @Override
    public void seek() {
        throw new IllegalStateException("...");
    }

    @Override
    public String toString() {
        // The canonical class name is used, so logs and traces show the concrete subclass rather
        // than DefaultState.
        return getClass().getCanonicalName();
    }

    @Override
    public void mute() {
        throw new IllegalStateException("...");
    }

    @Override
    public void unmute() {
        throw new IllegalStateException("...");
    }

    @Override
    public void enable() {
        throw new IllegalStateException("...");
    }

    @Override
    public void disable() {
        throw new IllegalStateException("...");
    }

    @Override
    public void close() {
        throw new IllegalStateException("...");
    }

    @Override
    public void reset() {
        throw new IllegalStateException("...");
    }
}
