// Stand-in for kotlin.Result of kotlin-stdlib, whose inline-class members Java cannot call:
// a result is its value as it is, or a Failure box holding the error.
package kotlin;

public final class Result {
    public static Object constructor_impl(Object value) {
        return value;
    }

    public static final class Failure {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }
    }
}
