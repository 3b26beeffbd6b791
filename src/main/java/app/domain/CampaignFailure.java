/*
 * Lists five campaign failure reasons; the constants carry no fields.
 */
package app.domain;

/** Wire values: app.terminal.codes.CampaignFailureCodec. */
public enum CampaignFailure {
    ALREADY_REDEEMED,
    ARTICLE_DELISTED,
    CAMPAIGN_EXPIRED,
    CAMPAIGN_CANCELLED,
    OTHER
}
