/*
 * Maps each processing mode to its one-character code string, which getCode returns.
 */
package app.ecr.response;

enum ProcessingMode {
    FACE2FACE("1"),
    MOTO("2"),
    CAPTURE("4"),
    PRE_AUTHORIZATION("5"),
    BALANCE("7"),
    AVT("8");


    private String code;

    ProcessingMode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
