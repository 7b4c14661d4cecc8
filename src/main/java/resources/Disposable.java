/*
 * Declares one no-argument dispose method for implementing types to define.
 */
package resources;

public interface Disposable 
{
    void dispose();
}
