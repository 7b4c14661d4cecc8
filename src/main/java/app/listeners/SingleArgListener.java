/*
 * Callback type that receives one argument of any type.
 */
package app.listeners;

public interface SingleArgListener {
    void onArg(Object arg);
}
