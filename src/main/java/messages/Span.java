/*
 * Immutable pair of long values, start (tag 1) and end (tag 2), created through Builder. Both
 * default to 0. build does not check how the two values relate, so any pair is accepted.
 */
package messages;

import proto.ProtoField;

public final class Span
{
    private final long start;
    private final long end;

    static { builder().build(); }

    Span (long start, long end)
    {
        this.start = start;
        this.end = end;
    }

    public static Builder builder()
    {
        return new Builder();
    }
    
    @ProtoField(tag = 1)
    public long getStart()
    {
        return start;
    }

    @ProtoField(tag = 2)
    public long getEnd()
    {
        return end;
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

        public Span build()
        {
            return new Span (start, end);
        }
    }
}
