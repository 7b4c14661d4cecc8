/*
 * Kept at runtime and allowed only on methods, so the encoder can read tag by reflection from the
 * getters.
 */
package proto;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a message getter with the field number ProtoEncoder writes its value under.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ProtoField {
    int tag();
}
