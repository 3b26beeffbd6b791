/*
 * Declares the events a terminal state reacts to: authorization, capture, refund, lookup, balance
 * and cancel requests, response outcomes and timeouts, plus enter and exit hooks.
 * TerminalStateMachine forwards each event to its current state and calls exit and enter during
 * setState. exit, responseError and responseInvalid declare no checked exception.
 */
package app.fsm;

import app.payment.data.TerminalException;

public interface TerminalState
{

	public abstract void authorizeDirectCommit() throws TerminalException;

	public abstract void refundReferenced() throws TerminalException;

	public abstract void captureTransaction() throws TerminalException;

	public abstract void refundDirect() throws TerminalException;

	public abstract void refundLookup() throws TerminalException;

	public abstract void authorizeDirect() throws TerminalException;

	public abstract void authorizeReferenced() throws TerminalException;

	public abstract void authorizeReferencedCommit() throws TerminalException;

	public abstract void exit();

	public abstract void responseError();

	public abstract void responseInvalid();

	public abstract void enter() throws TerminalException;

	public abstract void balance() throws TerminalException;

	public abstract void timeout() throws TerminalException;

	public abstract void responseRequest() throws TerminalException;

	public abstract void cancel() throws TerminalException;
}
