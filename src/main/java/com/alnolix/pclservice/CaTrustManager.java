/*
 * Validates client certificate chains against a single CA certificate read from a stream. The
 * constructor parses that certificate and stores it in a fresh in-memory key store under its
 * subject name. checkClientTrusted then builds a PKIX certification path from the presented chain
 * and validates it against that store, with revocation checking turned off. If construction fails,
 * the constructor only prints a stack trace and leaves the store null, so every later client check
 * is rejected.
 */
package com.alnolix.pclservice;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.X509TrustManager;

class CaTrustManager implements X509TrustManager {
	/**
	 * Stays null when the CA stream cannot be parsed or the store cannot be created, and
	 * checkClientTrusted then rejects every chain.
	 */
	private KeyStore keyStore = null;

	public CaTrustManager(InputStream pemCertificate) {
		try {
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			// Only the first certificate in the stream is read, and this class never closes the
			// stream, so the caller keeps ownership of it.
			X509Certificate ca = (X509Certificate) cf.generateCertificate(pemCertificate);
			PclService.Logger.debug("PCLSERVICELIB_2.10.01", "ca = " + ca.toString());

			keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with null creates an empty store; a key store must be loaded before
			// setCertificateEntry, or that call throws KeyStoreException.
			keyStore.load(null);
			// The subject name serves as the alias, and with a single certificate no alias can
			// collide.
			keyStore.setCertificateEntry(ca.getSubjectX500Principal().getName(), ca);
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		CertPath certPath = null;
		PKIXParameters params = null;
		CertPathValidator certPathValidator = null;

		if (keyStore == null) {
			throw new CertificateException("No trusted CA certificate loaded");
		}

		// setup
		try {
			certPathValidator = CertPathValidator.getInstance("PKIX");
			certPath = CertificateFactory.getInstance("X509").generateCertPath(Arrays.asList(chain));
			// PKIXParameters turns every trusted certificate entry in the store, here only the CA,
			// into a trust anchor; it throws InvalidAlgorithmParameterException if the store holds
			// none.
			params = new PKIXParameters(keyStore);
			// With CRL and OCSP lookups off, validation depends only on signatures, validity dates
			// and the CA anchor.
			params.setRevocationEnabled(false);
		} catch (KeyStoreException e) {
			PclService.Logger.error("PCLSERVICELIB_2.10.01", Log.getStackTraceString(e));
			throw new CertificateException(e);
		} catch (InvalidAlgorithmParameterException e) {
			PclService.Logger.error("PCLSERVICELIB_2.10.01", Log.getStackTraceString(e));
			throw new CertificateException(e);
		} catch (NoSuchAlgorithmException e) {
			PclService.Logger.error("PCLSERVICELIB_2.10.01", Log.getStackTraceString(e));
			throw new CertificateException(e);
		}

		// check
		try {
			// Returns normally only when the chain links by signature to the loaded CA and passes
			// the PKIX checks; every rejection is rethrown as CertificateException, which makes
			// the TLS handshake fail.
			certPathValidator.validate(certPath, params);
		} catch (CertPathValidatorException e) {
			PclService.Logger.error("PCLSERVICELIB_2.10.01", Log.getStackTraceString(e));
			throw new CertificateException(e);
		} catch (InvalidAlgorithmParameterException e) {
			PclService.Logger.error("PCLSERVICELIB_2.10.01", Log.getStackTraceString(e));
			throw new CertificateException(e);
		}
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) {
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[0];
	}
}
