package app.domain;

/**
 * EFT_API and EFT_MODULE are separate kinds and cannot stand in for each other.
 */
public enum ComponentType {

    /**
     * Operating System of the terminal
     */
    OS,

    /**
     * Merchant application connecting to the framework.
     */
    ECR_APPLICATION,

    /**
     * Client system.
     */
    EFT_API,

    EFT_MODULE
}
