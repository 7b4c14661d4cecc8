/*
 * Maps a raw key code to the bit mask that InputState ORs into its held bits.
 */
package input;

public interface KeyMapper {
	  int translate(int code);
}
