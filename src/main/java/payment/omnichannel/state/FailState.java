package payment.omnichannel.state;

import app.renmera.omnichannel.AbstractPaymentStateMachine;

/**
 * Entered when an event or a transition fails: the running request fails and the machine returns
 * to StartState.
 */
public class FailState extends OmnichannelState {

    public FailState(AbstractPaymentStateMachine machine) {
        super(machine);
    }

    @Override
    public void onEnter() {
        machine.actionErrorInvalidResponse();
        machine.setState(new StartState(machine));
    }
}
