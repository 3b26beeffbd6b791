package app.renmera.omnichannel;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import app.payment.data.TerminalException;

/**
 * One state of an AbstractPaymentStateMachine. The machine calls one handle* method per event, and
 * calls onExit and onEnter around each transition.
 */
public interface PaymentState
{
    public void handleTimeout() ;
    public void handleResponseRequest() ;
    public void handleResponseError() throws TerminalException;

        public void onExit();

        public void handleResponseInvalid() ;
    /**
     * Any exception thrown here makes setState move to FailState.
     */
    public void onEnter() throws UnsupportedEncodingException, URISyntaxException, InvalidKeyException, NoSuchAlgorithmException, TerminalException;
    public void handleRefundWithoutGetPayment() ;

    public void handleRefund() throws UnsupportedEncodingException, URISyntaxException, InvalidKeyException, NoSuchAlgorithmException, TerminalException;
    
}
