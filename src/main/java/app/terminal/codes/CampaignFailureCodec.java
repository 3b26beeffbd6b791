/*
 * Converts campaign failure values to and from their text labels. It uses two static tables, one
 * for each direction, and fills both in the class initializer before either method can be called.
 */
package app.terminal.codes;

import java.util.HashMap;
import java.util.Map;

import app.domain.CampaignFailure;

public final class CampaignFailureCodec {
    private static final Map<CampaignFailure, String> labelsByFailure = new HashMap<>();
    private static final Map<String, CampaignFailure> failuresByLabel;

    static {
        labelsByFailure.put(CampaignFailure.ALREADY_REDEEMED, "AlreadyRedeemed");
        labelsByFailure.put(CampaignFailure.ARTICLE_DELISTED, "ArticleDelisted");
        labelsByFailure.put(CampaignFailure.CAMPAIGN_EXPIRED, "CampaignExpired");
        labelsByFailure.put(CampaignFailure.CAMPAIGN_CANCELLED, "CampaignCancelled");
        labelsByFailure.put(CampaignFailure.OTHER, "Other");

        failuresByLabel = new HashMap<>();
        failuresByLabel.put("AlreadyRedeemed", CampaignFailure.ALREADY_REDEEMED);
        failuresByLabel.put("ArticleDelisted", CampaignFailure.ARTICLE_DELISTED);
        failuresByLabel.put("CampaignExpired", CampaignFailure.CAMPAIGN_EXPIRED);
        failuresByLabel.put("CampaignCancelled", CampaignFailure.CAMPAIGN_CANCELLED);
        failuresByLabel.put("Other", CampaignFailure.OTHER);
    }

    /**
     * Returns null for a null failure, or for a failure that has no entry in the table. Otherwise
     * it returns the label exactly as stored, for example "CampaignExpired".
     */
    public static String toLabel(CampaignFailure failure) {
        return labelsByFailure.get(failure);
    }

    /**
     * Matching is exact and case-sensitive, so "campaignExpired", "Expired" and null all return
     * null, because the key check fails first.
     */
    public static CampaignFailure fromLabel(String label) {
        if (!failuresByLabel.containsKey(label)) return null;
        return failuresByLabel.get(label);
    }
}
