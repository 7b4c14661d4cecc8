/*
 * Immutable message pairing a name (tag 1) with a list of Rejection entries (tag 2). It can be
 * created only through Builder, which defaults to an empty name and an empty list. At build time
 * the list is wrapped so that callers cannot change it through getEffects.
 */
package messages;

import java.util.ArrayList;
import java.util.List;

import proto.ProtoField;

public final class EffectGroup
{
    private final String name;
    private final List<Rejection> effects;

    static { builder().build(); }

    EffectGroup (String name, List<Rejection> effects)
    {
        this.name = name;
        this.effects = effects;
    }

    public static Builder builder()
    {
        return new Builder();
    }
    
    @ProtoField(tag = 1)
    public String getName()
    {
        return name;
    }
    
    @ProtoField(tag = 2)
    public List<Rejection> getEffects()
    {
        return effects;
    }

    public static final class Builder
    {
        private String name;
        private List<Rejection> effects;

        Builder()
        {
            name = "";
            effects = new ArrayList();
        }

        public Builder setName (String value)
        {
            name = value;
            return this;
        }

        public Builder setEffects (List<Rejection> value)
        {
            // Passing null makes build throw, because Collections.unmodifiableList rejects null.
            effects = value;
            return this;
        }

        public EffectGroup build()
        {
            // The wrapper is a view over the same list, so later changes to the list given to
            // setEffects still show in the built object.
            return new EffectGroup (name, java.util.Collections.unmodifiableList (effects));
        }
    }
}
