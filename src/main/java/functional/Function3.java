/*
 * Functional interface taking three arguments and returning a result, usable as a Kotlin Function.
 */
package functional;

public interface Function3<P1, P2, P3, R> extends kotlin.Function<R> {
    R apply(P1 p1, P2 p2, P3 p3);
}
