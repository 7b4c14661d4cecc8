/*
 * Immutable message pairing a long id (tag 1) with a Reason (tag 3), created through Builder.
 * Builder defaults to id 0 and REASON_UNKNOWN. Reason gives each constant an explicit number that
 * getNumber returns for ProtoEnum.
 */
package messages;

import proto.ProtoEnum;
import proto.ProtoField;

public final class Rejection
{
    private final long id;
    private final Reason reason;

    static { builder().build(); }

    Rejection (long id, Reason reason)
    {
        this.id = id;
        this.reason = reason;
    }

    public static Builder builder()
    {
        return new Builder();
    }

    @ProtoField(tag = 3)
    public Reason getReason()
    {
        return reason;
    }
    
    @ProtoField(tag = 1)
    public long getId()
    {
        return id;
    }

    /**
     * Numbers are fixed in each constant's constructor call, so reordering the constants keeps
     * their numbers, while changing a number changes what is encoded.
     */
    public enum Reason implements ProtoEnum
    {
        REASON_UNKNOWN (0),
        MESSAGE_TOO_OLD (1),
        CACHE_FULL (2),
        PAYLOAD_TOO_BIG (3),
        MAX_RETRIES_REACHED (4),
        INVALID_PAYLOD (5),
        SERVER_ERROR (6);

        final private int number;

        private Reason (int number)
        {
            this.number = number;
        }

        @Override
        public int getNumber()
        {
            return number;
        }
    }

    public static final class Builder
    {
        private long id;
        private Reason reason;

        Builder()
        {
            id = 0l;
            // A Rejection built without setReason carries REASON_UNKNOWN, whose number is 0.
            reason = Reason.REASON_UNKNOWN;
        }

        public Builder setId (long value)
        {
            id = value;
            return this;
        }

        public Builder setReason (Reason value)
        {
            reason = value;
            return this;
        }

        public Rejection build()
        {
            return new Rejection (id, reason);
        }
    }
}
