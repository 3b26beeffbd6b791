/*
 * Points the static TimApi.cfg path at a temporary file that sets the Omnichannel key, secret and
 * host URL, with the URL aimed at a LoopbackHost. It then makes RenmeraTerminal send GETPAYMENT.
 * The test reads the captured request and rebuilds the string-to-sign from its own Date and meta
 * info headers. It recomputes HMAC-SHA256 with the configured secret and expects the Authorization
 * header to match exactly.
 */
package payment.routing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Test;

import app.payment.data.Terminal;
import app.payment.data.TerminalConfig2;
import payment.output.AdditionalInfo;
import payment.request.RequestFunction;

/**
 * The Omnichannel host checks each request's Authorization header: an HMAC-SHA256 with the API
 * secret over method, content type, date, meta info header and request URI.
 */
public class RenmeraSignatureTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own host on its own port.
     */
    private final LoopbackHost host = new LoopbackHost();
    private final String configFilePath = TerminalConfig2.configFilePath;

    /**
     * Declared only so the field initializer above can throw the IOException from LoopbackHost's
     * constructor.
     */
    public RenmeraSignatureTest() throws Exception {
    }

    @After
    public void tearDown() {
        TerminalConfig2.configFilePath = configFilePath;
        host.close();
    }

    @Test
    public void getPaymentIsSignedWithTheApiSecret() throws Exception {
        File cfg = File.createTempFile("TimApi", ".cfg");
        cfg.deleteOnExit();
        // ConnectionMode=None makes the terminal talk only to the HTTP host. The host URL carries
        // the "/api" prefix that must appear in the signed path.
        Files.writeString(cfg.toPath(), "[global]\nConnectionMode=None\nOmnichannelAPIKey=key-1\n"
                + "OmnichannelAPISecret=secret-1\nOmnichannelHostURL=" + host.url("/api") + "\n");
        TerminalConfig2.configFilePath = cfg.getPath();
        RenmeraTerminal renmera = new RenmeraTerminal(new Terminal(new TerminalConfig2()), null);
        AdditionalInfo payment = new AdditionalInfo();
        payment.setMerchantId("m1");
        payment.setPaymentId("p1");

        // No answer is queued, so the host drops the connection after three seconds. The test
        // checks only the request that was sent.
        renmera.send(RequestFunction.GETPAYMENT, null, payment);

        LoopbackHost.Request request = host.next();
        assertEquals("GET", request.method);
        // The path is the configured "/api" prefix followed by v2, the merchant id and the payment
        // id.
        assertEquals("/api/v2/m1/payments/p1", request.path);
        String meta = request.headers.getFirst("X-GCS-ServerMetaInfo");
        // The meta info header is Base64-encoded JSON that names the merchant id as the
        // integrator.
        assertTrue(new String(Base64.getDecoder().decode(meta), StandardCharsets.UTF_8).contains("\"Integrator\":\"m1\""));
        // The parts, in order: method, an empty content type line since a GET has no body, the
        // Date header, the meta info header with its name in lower case, then the request URI,
        // each ended by "\n".
        String signed = "GET\n\n" + request.headers.getFirst("Date") + "\nx-gcs-servermetainfo:" + meta
                + "\n/api/v2/m1/payments/p1\n";
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("secret-1".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        assertEquals("GCS v1HMAC:key-1:" + Base64.getEncoder().encodeToString(mac.doFinal(signed.getBytes(StandardCharsets.UTF_8))),
                request.headers.getFirst("Authorization"));
    }
}
