package app.state2;

import app.convert.EventStateMachine;

/** Waits for the terminal's reply to a terminal status request. */
public class StatusState extends CloseState {
    public StatusState(EventStateMachine context) {
        super(context);
    }

    @Override
    public void restart() {
        getContext().actionCancelTimeout();
        getContext().actionProcessResponseTerminalStatus();
        getContext().setState(new PrepareState(getContext()));
    }
}
