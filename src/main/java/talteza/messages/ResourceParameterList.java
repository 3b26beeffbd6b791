package talteza.messages;

/**
 * The empty talteza:ResourceParameterList element, written by EmptyMessage2 under its other name.
 */
public class ResourceParameterList extends EmptyMessage2 {
}
