package talteza.messages;

/**
 * The empty talteza:LoyaltyData element, written by PlaceholderMessage under its other name.
 */
public class LoyaltyData extends PlaceholderMessage {
}
