package app.base.core.callback;

/**
 * Receives two values at once, such as the error code and the user message that
 * {@code ErrorHandler.handle} works out for a failure. A lambda implements it.
 */
public interface BiCallback<A, B> {
    void call(A first, B second);
}
