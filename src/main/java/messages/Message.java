/*
 * Immutable top-level message made of a Span (tag 1), a list of EffectGroup entries (tag 2), a
 * drop Filter (tag 3) and a label (tag 4). toBytes hands the whole object to ProtoEncoder.encode.
 * Builder gathers effect groups one at a time and has no setter for the whole list. Unless set,
 * span and drop stay null and the label is empty.
 */
package messages;

import java.util.ArrayList;
import java.util.List;

import encoding.ProtoEncoder;
import proto.ProtoField;

public final class Message
{
    private final Span span;
    private final List<EffectGroup> effectGroups;
    private final Filter drop;
    private final String label;

    static { builder().build(); }

    Message (Span span, List<EffectGroup> effectGroups, Filter drop, String label)
    {
        this.span = span;
        this.effectGroups = effectGroups;
        this.drop = drop;
        this.label = label;
    }

    public static Builder builder()
    {
        return new Builder();
    }

    /**
     * Field identity comes from each tag number, not from the order of getters in the source.
     */
    @ProtoField(tag = 3)
    public Filter getDrop()
    {
        return drop;
    }

    public byte[] toBytes()
    {
        return ProtoEncoder.encode (this);
    }
    
    @ProtoField(tag = 1)
    public Span getSpan()
    {
        return span;
    }
    
    @ProtoField(tag = 4)
    public String getLabel()
    {
        return label;
    }
    
    @ProtoField(tag = 2)
    public List<EffectGroup> getEffectGroups()
    {
        return effectGroups;
    }

    public static final class Builder
    {
        private Span span;
        private List<EffectGroup> effectGroups;
        private Filter drop;
        private String label;

        Builder()
        {
            span = null;
            effectGroups = new ArrayList();
            drop = null;
            label = "";
        }

        public Builder setSpan (Span value)
        {
            span = value;
            return this;
        }

        /**
         * build wraps this same list without copying it. Groups added after build therefore also
         * appear in messages already built from this builder.
         */
        public Builder addEffectGroup (EffectGroup value)
        {
            effectGroups.add (value);
            return this;
        }

        public Builder setDrop (Filter value)
        {
            drop = value;
            return this;
        }

        public Builder setLabel (String value)
        {
            label = value;
            return this;
        }

        public Message build()
        {
            return new Message
            (
                span,
                java.util.Collections.unmodifiableList (effectGroups),
                drop,
                label
            );
        }
    }
}
