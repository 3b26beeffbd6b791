/*
 * Contract for one state of the payment state machine: AbstractPaymentStateMachine forwards each
 * event to the matching handle method of its current state and calls onExit and onEnter around
 * each transition. Any exception from these methods, except handler TerminalExceptions coded
 * REQUEST_PENDING or TALTEZA_WRONG_STATE, makes the machine switch to FailState.
 */
package app.renmera.omnichannel;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import app.payment.data.TerminalException;

public interface PaymentState
{
    public void handleTimeout() throws TerminalException;
    public void handleResponseRequest() throws UnsupportedEncodingException, URISyntaxException, InvalidKeyException, NoSuchAlgorithmException, TerminalException;
    public void handleResponseError() throws TerminalException;

        public void onExit();

        public void handleResponseInvalid() throws TerminalException;
    public void onEnter() throws UnsupportedEncodingException, URISyntaxException, InvalidKeyException, NoSuchAlgorithmException, TerminalException;
    public void handleRefundWithoutGetPayment() throws UnsupportedEncodingException, URISyntaxException, InvalidKeyException, NoSuchAlgorithmException, TerminalException;

    public void handleRefund() throws UnsupportedEncodingException, URISyntaxException, InvalidKeyException, NoSuchAlgorithmException, TerminalException;
    
}
