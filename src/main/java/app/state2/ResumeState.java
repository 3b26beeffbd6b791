/*
 * Reacts to the terminal's answer to a signature capture in the dialog session. update runs the
 * base update and then clears the pending event. A processed reply or a processed error both lead
 * back to PlayingState2. rewind and skip mark the capture pending again and pass it to
 * WaitingState or ReconnectState.
 */
package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.io.IOException;
import java.net.SocketException;

/** Waits for the terminal's reply to a signature capture in the dialog session. */
public class ResumeState extends BaseState {
    public ResumeState(EventStateMachine context) {
        super(context);
    }

    @Override
    public void update() throws SocketException, TerminalException {
        super.update();
        getContext().actionClearPendingEvent();
    }

    @Override
    public void restart() throws IOException, TerminalException {
        getContext().actionCancelTimeout();
        getContext().actionProcessResponseShowSignatureCapture();
        // Unlike the reply states that go idle in PrepareState, a handled capture reply returns to
        // PlayingState2, so the dialog session carries on.
        getContext().setState(new PlayingState2(getContext()));
    }

    @Override
    public void stop() {
        getContext().actionCancelTimeout();
        getContext().actionProcessResponseError();
        getContext().setState(new PlayingState2(getContext()));
    }

    @Override
    public void rewind() {
        getContext().actionSetPendingShowSignatureCapture();
        getContext().setState(new WaitingState(getContext()));
    }

    @Override
    public void skip() {
        getContext().actionCancelTimeout();
        getContext().actionSetPendingShowSignatureCapture();
        getContext().setState(new ReconnectState(getContext()));
    }
}
