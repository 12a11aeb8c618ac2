/*
 * Value object holding a map of stream specs and a maximum frame rate, with equality, hash and
 * string form all based on both fields.
 */
package unnamed;

import java.util.Map;
import java.util.Objects;

public final class StreamSpecQueryResult {

    /** The stream specs. */
    public final Map streamSpecs;
    /** Maximum supported frame rate. */
    public final int maxSupportedFrameRate;

    public StreamSpecQueryResult(Map streamSpecs, int maxSupportedFrameRate) {
        // A null map is rejected here, so hashCode and toString can use streamSpecs without
        // checks.
        Objects.requireNonNull(streamSpecs);
        this.streamSpecs = streamSpecs;
        this.maxSupportedFrameRate = maxSupportedFrameRate;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StreamSpecQueryResult)) return false;

        StreamSpecQueryResult other = (StreamSpecQueryResult) o;
        if (!Equality.areEqual(this.streamSpecs, other.streamSpecs)) return false;
        if (this.maxSupportedFrameRate != other.maxSupportedFrameRate) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        // Follows the 31 * a + b pattern: a specs hash of 10 and a rate of 30 give 310 + 30 = 340,
        // matching equals, which compares both fields.
        int result = streamSpecs.hashCode() * 31;
        result = Integer.hashCode(maxSupportedFrameRate) + result;
        return result;
    }

    @Override
    public final String toString() {
        return "StreamSpecQueryResult("
                + ("streamSpecs=" + streamSpecs)
                + ", "
                + ("maxSupportedFrameRate=" + maxSupportedFrameRate)
                + ")";
    }
}
