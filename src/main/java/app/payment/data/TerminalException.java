/*
 * An exception carrying a terminal ErrorCode with two messages, native error details, auth data,
 * extra key-value info, print data and a rejected basket. The one-argument and seven-argument
 * constructors look up the localized message for the code in English through ErrorMessages. The
 * eight-argument one takes that message directly. Only the one-argument form also copies the
 * lookup into errorMessage. getLocalizedMessage falls back from the localized message to a
 * non-empty errorMessage and then to the code's own text. toString lists only the parts that are
 * present.
 */
package app.payment.data;

import app.domain.ErrorCode;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TerminalException extends Exception{
  private final ErrorCode resultCode;

  private final String errorMessage;

  private final String localizedMessage;

  private final ErrorInfo nativeError;

  private final Ep2AuthData ppInfo;

  private final Map<String, String> additionalErrorInfo;

  private PrintData printData;

  private final ItemsResult rejectedBasket;

  public TerminalException(ErrorCode resultCode){
    this.resultCode = resultCode;
    this.localizedMessage = ErrorMessages.findMessage(resultCode, "en");
    this.errorMessage = localizedMessage;
    this.nativeError = null;
    this.ppInfo = null;
    // A fresh empty map, so toString's isEmpty check works without a null guard for this
    // constructor.
    this.additionalErrorInfo = new HashMap<>();
    this.printData = null;
    this.rejectedBasket = null;
  }

  public TerminalException(ErrorCode resultCode,
                           String errorMessage,
                           String message,
                           ErrorInfo nativeError,
                           Ep2AuthData ppInfo,
                           Map<String, String> additionalErrorInfo,
                           PrintData printData,
                           ItemsResult rejectedBasket){
    this.resultCode = resultCode;
    this.errorMessage = errorMessage;
    this.localizedMessage = message;
    this.nativeError = nativeError;
    this.ppInfo = ppInfo;
    // The map passed in must be non-null, as unmodifiableMap rejects null; the field is a
    // read-only view of it.
    this.additionalErrorInfo = Collections.unmodifiableMap(additionalErrorInfo);
    this.printData = printData;
    this.rejectedBasket = rejectedBasket;
  }

  public TerminalException(ErrorCode resultCode,
                           String errorMessage,
                           ErrorInfo nativeError,
                           Ep2AuthData ppInfo,
                           Map<String, String> additionalErrorInfo,
                           PrintData printData,
                           ItemsResult rejectedBasket){
    this.resultCode = resultCode;
    this.errorMessage = errorMessage;
    this.nativeError = nativeError;
    this.ppInfo = ppInfo;
    this.additionalErrorInfo = Collections.unmodifiableMap(additionalErrorInfo);
    this.printData = printData;
    this.rejectedBasket = rejectedBasket;
    this.localizedMessage = ErrorMessages.findMessage(resultCode, "en");
  }

  public PrintData getPrintData(){
    return printData;
  }

  public ErrorCode getResultCode(){
    return resultCode;
  }

  @Override
  public String getLocalizedMessage(){
    // Worked through: a null localizedMessage with an errorMessage of "" skips both branches and
    // returns resultCode.toString(); a null localized message with errorMessage "Timeout" returns
    // "Timeout".
    if(localizedMessage != null){
      return localizedMessage;
    }

    if(errorMessage != null && !errorMessage.isEmpty()){
      return errorMessage;
    }

    return resultCode.toString();
  }

  @Override
  @Deprecated
  public String getMessage(){
    // Returns errorMessage alone with no fallback, so it can be null even when getLocalizedMessage
    // returns text.
    return errorMessage;
  }

  @Override
  public String toString(){
    StringBuilder str = new StringBuilder();
    str.append(getClass().getCanonicalName());
    str.append("(");
    str.append("resultCode=").append(resultCode);
    if(errorMessage != null){
      str.append(" errorMessage=").append('\'').append(errorMessage).append('\'');
    }
    if(localizedMessage != null){
      str.append(" localizedMessage=").append('\'').append(localizedMessage).append('\'');
    }
    if(nativeError != null){
      str.append(" nativeError=").append(nativeError);
    }
    if(ppInfo != null){
      str.append(" ppInfo=").append(ppInfo);
    }
    if(!additionalErrorInfo.isEmpty()){
      str.append(" additionalErrorInfo=").append(additionalErrorInfo);
    }
    if(printData != null){
      str.append(" printData=").append(printData);
    }
    if(rejectedBasket != null){
      str.append(" rejectedBasket=").append(rejectedBasket);
    }
    str.append(")");

    return str.toString();
  }
}
