/*
 * Holds one ErrorCode, set once by the constructor.
 */
package app.payment.data;

import app.domain.ErrorCode;

public class RequestData {

    private final ErrorCode data;

    public RequestData(ErrorCode data) {
        this.data = data;
    }
}
