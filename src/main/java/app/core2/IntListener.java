/*
 * Callback that receives a single int value; AppRegistry holds the current one.
 */
package app.core2;

public interface IntListener {
   void onChanged(int value);
}
