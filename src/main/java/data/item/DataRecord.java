/*
 * Contract for game-data records: load fills the record from the stream and returns it, and
 * dispose releases it.
 */
package data.item;

import java.io.DataInputStream;

/**
 * A record of the game-data asset: it reads itself from the stream and returns itself.
 */
public interface DataRecord {
	public DataRecord load(DataInputStream dis) throws Exception;

	public void dispose();
}
