/*
 * Declares ConverterStub, a package-private class with no fields or methods.
 */
package app.convert;

class ConverterStub {
}
