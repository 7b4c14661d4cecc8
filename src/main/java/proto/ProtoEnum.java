/*
 * getNumber gives the number written in place of the constant.
 */
package proto;

/**
 * An enum written as its number.
 */
public interface ProtoEnum {
    int getNumber();
}
