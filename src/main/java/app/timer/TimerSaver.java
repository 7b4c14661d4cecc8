package app.timer;

import storage.PersistentStore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Map;

/*!
 * @description Handles saving and loading timer data for the game.
 */
public class TimerSaver extends PersistentStore
{
    //{ clear
    /*!
     * @description Clears local data from memory and objects from the game.
     */
    @Override
    public void clear()
    {
        // Manager timers are disposed and cleared before the base store clears its own data.
        TimerManager.getInstance().clearTimers();
        super.clear();
    }
    //} clear
    
    //{ getExtension
    /*!
     * @description Returns the file extension needed for saving and loading
     *              for a given persistent store object.
     */
    @Override
    protected String getExtension()
    {
        return ".a6";
    }
    //} getExtension
        
    //{ read 
    /*!
     * @description Attempts to load the timer data into the engine.
     */
    @Override
    public void read(DataInputStream inputStream) throws Exception
    {
        // A count comes first, then records in the order CountdownTimer.save writes them. The
        // duration is in seconds, as getOrCreate expects.
        int count = inputStream.readInt();
        TimerManager manager = TimerManager.getInstance();
        for (int i = 0; i < count; i++)
        {
            int id = inputStream.readInt();
            int value = inputStream.readInt();
            boolean repeating = inputStream.readBoolean();
            int duration = inputStream.readInt();
            long startTime = inputStream.readLong();
            String key = inputStream.readUTF();
            // For an id already present, only the duration is replaced; the saved value, start
            // time and key are dropped.
            manager.getOrCreate(id, duration, repeating, value, startTime, key);
        }
    }
    //} read
    
    //{ write
    /*!
     * @description Attempts to save the timer data.
     */
    @Override
    public void write(DataOutputStream outputStream) throws Exception
    {
        Map<Integer, CountdownTimer> timers = TimerManager.getInstance().getTimers();
        // With no timer map nothing is written, not even the count.
        if (timers != null)
        {
            outputStream.writeInt(timers.size());
            for (Map.Entry<Integer, CountdownTimer> entry : timers.entrySet())
            {
                entry.getValue().save(outputStream);
            }
        }
    }
    //} write
}
