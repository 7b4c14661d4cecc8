/*
 * Immutable pair of long values, start (tag 1) and end (tag 2), created through Builder. Both
 * default to 0. build accepts any pair, including one with start greater than end.
 */
package messages;

import proto.ProtoField;

public final class Range
{
    private final long start;
    private final long end;

    static { builder().build(); }

    Range (long start, long end)
    {
        this.start = start;
        this.end = end;
    }

    public static Builder builder()
    {
        return new Builder();
    }

    /**
     * Declared before getStart, but tag 2 still marks it as the second field.
     */
    @ProtoField(tag = 2)
    public long getEnd()
    {
        return end;
    }

    @ProtoField(tag = 1)
    public long getStart()
    {
        return start;
    }

    public static final class Builder
    {
        private long start;
        private long end;

        Builder()
        {
            start = 0l;
            end = 0l;
        }

        public Builder setStart (long value)
        {
            start = value;
            return this;
        }

        public Builder setEnd (long value)
        {
            end = value;
            return this;
        }

        public Range build()
        {
            return new Range (start, end);
        }
    }
}
