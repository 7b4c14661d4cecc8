package input;

/**
 * Maps a key code, already made non-negative by InputState, to its bit mask.
 */
public abstract interface KeyMapper {
	  int translate(int code);
}
