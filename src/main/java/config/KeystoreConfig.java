package config;

/**
 * A key or certificate file and its password: SslServerThread loads its PKCS12 server key and
 * its CA certificate through it.
 */
public class KeystoreConfig {

    private final String filePath;
    private final String password;

    public KeystoreConfig(String filePath, String password) {
        this.filePath = filePath;
        this.password = password;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getPassword() {
        return password;
    }
}
