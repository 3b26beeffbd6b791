package talteza.messages;

/**
 * The empty talteza:SignatureData element, written by PlaceholderMessageAlt under its other name.
 */
public class SignatureData extends PlaceholderMessageAlt {
}
