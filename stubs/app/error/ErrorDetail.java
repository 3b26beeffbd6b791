// Stand-in for the error-code enum of the same remote-config client library (not served here);
// app.error.ApiException takes it as a constructor argument and calls none of its members.
package app.error;

public enum ErrorDetail {
}
