package protocol;

/**
 * Saferpay JSON API version sent as SpecVersion in each request header.
 */
public enum ProtocolVersion {
    V1_12("1.12");

    public final String value;

    ProtocolVersion(String value) {
        this.value = value;
    }
}
