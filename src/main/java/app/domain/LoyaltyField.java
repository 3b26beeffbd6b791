package app.domain;

/**
 * Only FURTHER_INFO arrives online. Online handling must not expect CUSTOMER_ID or
 * LOYALTY_BRAND_ID.
 */
public enum LoyaltyField {
    /**
     * Usage: offline-only delivery<br>
     * Content: Loyalty Identification taken from PAN Track
     */
    CUSTOMER_ID,

    /**
     * Usage: offline-only delivery<br>
     * Content: Loyalty Brand Identification<br>
     * (mainly used for just deposited Stored Value Cards)
     */
    LOYALTY_BRAND_ID,

    /**
     * Usage: online + offline delivery<br>
     * Content: Complete Loyalty Information Data stored on the Loyalty Card
     */
    FURTHER_INFO
}
