/*
 * Tag that Addin.deliver passes with each object: register sends COMPONENT and attach sends
 * RESOURCE.
 */
package component;

/**
 * How a component reached its receiver: COMPONENT is a linked add-in that registered itself,
 * RESOURCE an object that a linked add-in attached.
 */
public enum ComponentType {
    COMPONENT,
    RESOURCE
}
