/*
 * Immutable message holding one Range under tag 1, created only through its Builder.
 */
package messages;

import proto.ProtoField;

public final class Filter
{
    private final Range range;

    static { builder().build(); }

    Filter (Range range)
    {
        this.range = range;
    }

    public static Builder builder()
    {
        return new Builder();
    }
    
    @ProtoField(tag = 1)
    public Range getRange()
    {
        return range;
    }

    public static final class Builder
    {
        private Range range;

        Builder()
        {
            // Unless setRange is called, the built Filter holds null and getRange returns null.
            range = null;
        }

        public Builder setRange (Range value)
        {
            range = value;
            return this;
        }

        public Filter build()
        {
            return new Filter (range);
        }
    }
}
