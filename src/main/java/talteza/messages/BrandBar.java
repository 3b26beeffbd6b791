package talteza.messages;

/**
 * The empty talteza:BrandBar element, written by EmptyRequest under its other name.
 */
public class BrandBar extends EmptyRequest {
}
