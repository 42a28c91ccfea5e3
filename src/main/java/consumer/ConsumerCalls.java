/*
 * Wraps BiConsumer calls that supply a fixed boxed Integer first argument, either 1 or 0,
 * alongside the caller's value.
 */
package consumer;

import java.util.function.BiConsumer;

public abstract class ConsumerCalls {
    public static void acceptWithOne(BiConsumer biConsumer, Object obj) {
        biConsumer.accept(1, obj);
    }

    /**
     * The Integer is passed through as given, including null.
     */
    public static void acceptWithZero(BiConsumer biConsumer, Integer num) {
        biConsumer.accept(0, num);
    }
}
