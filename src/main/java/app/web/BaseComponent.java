/*
 * Empty abstract base type with no members, usable only through subclasses.
 */
package app.web;

public abstract class BaseComponent {
}
