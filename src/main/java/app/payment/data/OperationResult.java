package app.payment.data;

import app.domain.ServiceCommand;

/**
 * Pairs a request with its TerminalException and the ServiceCommand context, each stored as given.
 * The type parameter is the kind of terminal that made the request.
 */
public class OperationResult<T extends Terminal>{
  private final T request;

  private final ServiceCommand context;

  private final TerminalException error;

  public OperationResult(T request, TerminalException error, ServiceCommand context){
    this.request = request;
    this.error = error;
    this.context = context;
  }

  public TerminalException getError(){
    return error;
  }

  public T getRequest(){
    return request;
  }
}
