/*
 * Holds a native error's message, source and numeric code, fixed at construction. The constructor
 * takes message before source; toString prints code first and wraps message and source in single
 * quotes.
 */
package app.payment.data;

public final class ErrorInfo{
  private String source;

  private String message;

  private int code;

  public ErrorInfo(String message, String source, int code){
    this.message = message;
    this.source = source;
    this.code = code;
  }

  @Override
  public String toString(){
    StringBuilder str = new StringBuilder();
    str.append(ErrorInfo.class.getCanonicalName());
    str.append("(");
    str.append("code=").append(code);
    str.append(" message=").append('\'').append(message).append('\'');
    str.append(" source=").append('\'').append(source).append('\'');
    str.append(")");

    return str.toString();
  }
}
