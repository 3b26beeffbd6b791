/*
 * Handles the refund's answer. A successful reply applies the result and reports the transaction
 * completed. An error, an invalid response or a timeout is each reported through its own machine
 * action. Every path then returns to StartState, whose onEnter cancels the timeout and resets the
 * transaction.
 */
package payment.omnichannel.state;

import app.renmera.omnichannel.AbstractPaymentStateMachine;

/**
 * Waits for the refund answer; every outcome ends the transaction and returns to StartState.
 */
public class RefundState extends OmnichannelState {

    public RefundState(AbstractPaymentStateMachine machine) {
        super(machine);
    }

    @Override
    public void handleResponseRequest() {
        machine.applyRefundResult();
        machine.actionNotifyTransactionCompleted();
        machine.setState(new StartState(machine));
    }

    @Override
    public void handleResponseError() {
        machine.actionProcessResponseError();
        machine.setState(new StartState(machine));
    }

    @Override
    public void handleResponseInvalid() {
        machine.processResponseInvalid();
        machine.setState(new StartState(machine));
    }

    @Override
    public void handleTimeout() {
        machine.actionErrorTimeout();
        machine.setState(new StartState(machine));
    }
}
