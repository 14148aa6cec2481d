/*
 * Tests a single value and answers true or false.
 */
package app.async;

/**
 * 断言
 */
public interface ValuePredicate<Data> {
    boolean test(Data data);
}
