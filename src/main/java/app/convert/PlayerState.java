package app.convert;

import app.payment.data.TerminalException;
import java.io.IOException;

/**
 * One state of the session machine. EventStateMachine forwards enter, exit and its 25 events to
 * these methods (see the mapping in each send method); the states in app.state2 implement them.
 */
public interface PlayerState {
    /** eventConnected */
    void start() throws IOException, TerminalException;
    /** eventNotificationKeyPressed */
    void reset() throws IOException, TerminalException;
    /** eventConnectFailed */
    void retry() throws IOException, TerminalException;
    /** eventResponseRequest */
    void restart() throws IOException, TerminalException;
    /** eventCancel */
    void cancel() throws IOException, TerminalException;
    /** eventResponseError */
    void stop() throws IOException, TerminalException;
    /** exit */
    void pause() throws IOException, TerminalException;
    /** eventTimeout */
    void abort() throws IOException, TerminalException;
    /** enter */
    void update() throws IOException, TerminalException;
    /** eventTransaction */
    void disconnect() throws IOException, TerminalException;
    /** eventDisconnected */
    void handleFailure() throws IOException, TerminalException;
    /** eventNotificationVasInfo */
    void pauseAudio() throws IOException, TerminalException;
    /** eventNotificationDeferredAuth */
    void stopPlayback() throws IOException, TerminalException;
    /** eventKeepAliveTimer */
    void flush() throws IOException, TerminalException;
    /** eventKeepAliveTimeout */
    void execute() throws IOException, TerminalException;
    /** eventResponseBusy */
    void rewind() throws IOException, TerminalException;
    /** eventNotificationScreenshot */
    void sync() throws IOException, TerminalException;
    /** eventWokeUp */
    void onReady() throws IOException, TerminalException;
    /** eventNotificationKeepAlive */
    void onIdle() throws IOException, TerminalException;
    /** eventResponseWrongState */
    void skip() throws IOException, TerminalException;
    /** eventTrxStateBusyToIdle */
    void finish() throws IOException, TerminalException;
    /** eventResponseInvalid */
    void seek() throws IOException, TerminalException;
    /** eventNotificationThirdPartyAppData */
    void mute() throws IOException, TerminalException;
    /** eventNotificationConfigurationChanged */
    void unmute() throws IOException, TerminalException;
    /** eventNotificationStatusChanged */
    void enable() throws IOException, TerminalException;
    /** eventNotificationError */
    void disable() throws IOException, TerminalException;
    /** eventBalance */
    void close() throws IOException, TerminalException;
}
