/*
 * Mutable bean describing a session's application, terminal and merchant. Values are stored and
 * read through plain accessors with no validation, except that the application type can never
 * become null.
 */
package app.payment.data;

import app.domain.ComponentType;
import java.util.Objects;

public class ApplicationInfo {
	private String sessionId;
	private String applicationName;
	private String applicationVersion;
	private String terminalId;
	private String language;
	private String merchantName;
	private String merchantId;

	/**
	 * Starts as ECR_APPLICATION, so getApplicationType returns a value even if the setter is never
	 * called.
	 */
	private ComponentType applicationType = ComponentType.ECR_APPLICATION;

	public String getMerchantId() {
		return merchantId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getApplicationVersion() {
		return applicationVersion;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public String getLanguage() {
		return language;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public ComponentType getApplicationType() {
		return applicationType;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setApplicationVersion(String applicationVersion) {
		this.applicationVersion = applicationVersion;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	/**
	 * Unlike the other setters, which store null as given, this one throws NullPointerException
	 * with message "type" and keeps the previous type.
	 */
	public void setApplicationType(ComponentType applicationType) {
		this.applicationType = Objects.requireNonNull(applicationType, "type");
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}
}
