package app.payment.data;

import app.domain.ServiceCommand;

/**
 * Pairs a request with its TerminalException and the ServiceCommand context, each stored as given.
 */
public class OperationResult{
  private final Terminal request;

  private final ServiceCommand context;

  private final TerminalException error;

  public OperationResult(Terminal request, TerminalException error, ServiceCommand context){
    this.request = request;
    this.error = error;
    this.context = context;
  }

  public TerminalException getError(){
    return error;
  }

  public Terminal getRequest(){
    return request;
  }
}
