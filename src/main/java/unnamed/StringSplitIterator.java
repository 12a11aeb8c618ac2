/*
 * Lazily splits a character sequence at single characters matched by the delimiter, trims each
 * piece with the splitter's trimmer, and ends early once the limit is reached. hasNext computes
 * the next piece into nextValue and records it in state; next consumes it and marks state not
 * ready, so repeated hasNext calls do not advance. offset is where scanning resumes, and -1 means
 * the input is exhausted.
 */
package unnamed;

import java.util.Iterator;

/** An iterator over the split elements of a string separated by a {@link DelimiterMatcher}. */
public final class StringSplitIterator implements Iterator {
    public StringSplitIterator(StringSplitter splitter, CharSequence toSplit, DelimiterMatcher delimiter) {
        this.delimiter = delimiter;
        this.trimmer = splitter.trimmer;
        this.limit = splitter.limit;
        this.toSplit = toSplit;
    }

    public final DelimiterMatcher delimiter;
    public int offset = 0;

    // state: 1 = ready, 2 = not ready, 3 = done, 4 = failed
    public int state = 2;

    /** Internal pattern to find trim characters */
    public final CharPredicate trimmer;

    /** Limit of the number of split segments */
    public int limit;
    /** The original input sequence to split */
    public final CharSequence toSplit;

    @Override
    public final boolean hasNext() {
        // State 4 is set while a piece is computed, so an exception during the scan leaves the
        // iterator unusable rather than half-advanced.
        Checks.checkState(state != 4);
        int stateOrdinal = IntEnums.ordinal(state);
        // A value already prepared, or a finished split, answers at once; only the not-ready state
        // falls through to scan.
        if (stateOrdinal == 0) return true;
        if (stateOrdinal == 2) return false;
        state = 4;
        int start = offset;
        String value;
        while (true) {
            int end = offset;
            if (end == -1) {
                state = 3;
                value = null;
                break;
            }
            CharSequence sequence = toSplit;
            int length = sequence.length();
            // offset may equal length after a trailing delimiter. That yields one empty final
            // piece: "a," splits into "a" then "".
            Checks.checkPositionIndex(end, length);
            // Find the next delimiter at or after the current offset.
            while (true) {
                if (end >= length) {
                    end = -1;
                    break;
                }
                if (delimiter.matches(sequence.charAt(end))) {
                    break;
                }
                end++;
            }
            // No delimiter found means this is the last piece: it runs to the end, and offset -1
            // makes the next call finish.
            if (end == -1) {
                end = sequence.length();
                offset = -1;
            } else {
                offset = end + 1;
            }
            if (offset == start) {
                offset++;
                if (offset > sequence.length()) {
                    offset = -1;
                }
                continue;
            }
            // Example: "a, b" with delimiter ',' and a whitespace trimmer gives "a" (end at index
            // 1), then start 2 skips the space, giving "b". Empty pieces are kept, not skipped.
            while (start < end && trimmer.matches(sequence.charAt(start))) {
                start++;
            }
            while (end > start && trimmer.matches(sequence.charAt(end - 1))) {
                end--;
            }
            // limit counts the pieces left. At 1, everything from start to the end of the input,
            // delimiters included, becomes the last piece; only its end is trimmed again, since
            // start is already trimmed. Limit 2 on "a,b,c" gives "a" then "b,c".
            if (limit == 1) {
                // The limit has been reached, return the rest of the sequence
                end = sequence.length();
                offset = -1;
                while (end > start && trimmer.matches(sequence.charAt(end - 1))) {
                    end--;
                }
            } else {
                limit--;
            }

            value = sequence.subSequence(start, end).toString();
            break;
        }
        nextValue = value;
        // State 3 arises only when a call begins with offset already -1, so the piece after the
        // last delimiter still reports true.
        if (state != 3) {
            state = 1;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final Object next() {
        // Calling hasNext first lets next work without a prior hasNext call; state 2 then forces
        // the following hasNext to scan again.
        if (hasNext()) {
            state = 2;
            String result = nextValue;
            nextValue = null;
            return result;
        }
        IteratorErrors.noSuchElement();
        return null;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    public String nextValue;
}
