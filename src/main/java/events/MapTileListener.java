package events;

/**
 * Told by MapTile when an event starts running (GameEngine enters its pause state).
 */
public interface MapTileListener {
    void onEvent();
}
