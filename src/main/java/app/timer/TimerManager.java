package app.timer;

import actors.ActorBase;
import scripting.ScriptEngine;
import app.bridge.TimerRelay;
import engine.GameEngine;
import core.Addin;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/*!
 * @description Handles the management and functionality of timers in the game.
 */
public class TimerManager extends ActorBase
{
    //{ Private Members
    private Map<Integer, CountdownTimer> timers;
    private long lastExecuteMillis;
    private TimerSaver saver;
    private Hashtable<String, TimerRelay> labelCache;
    private ScriptEngine scriptEngine;
    //} Private Members

    //{ Default Constructor
    public TimerManager()
    {
        // The most recently constructed manager becomes the instance; getInstance returns null
        // before any is constructed.
        TimerManager.instance = this;
    }
    //} Default Constructor
    
    //{ Singleton
    public static TimerManager getInstance()
    {
        return TimerManager.instance;
    }
    //} Singleton
    
    //{ getTimers
    /*!
     * @description Returns a reference to the map of timers.
     */
    public Map<Integer, CountdownTimer> getTimers()
    {
        return timers;
    }
    //} getTimers
    
    //{ clearTimers
    /*!
     * @description Clears all timers from the manager.
     */
    public void clearTimers()
    {
        if (timers != null)
        {
            for (Map.Entry<Integer, CountdownTimer> entry : timers.entrySet())
            {
                // Each timer is disposed before the map is cleared, so its listener reference is
                // released.
                entry.getValue().dispose();
            }
            timers.clear();
        }
    }
    //} clearTimers
    
    //{ onMessage
    /*!
     * @description Responds to messages being received by the class.
     */
    @Override
    public void onMessage(Addin message, Object param)
    {
        if (param instanceof ScriptEngine)
        {
            // Only relays created after this point receive this script engine; getLabel hands the
            // current value, possibly null, to each new relay.
            this.scriptEngine = (ScriptEngine)param;
        }
    }
    //} onMessage
    
    //{ create
    /*!
     * @description Creates a new timer in the timer manager.
     */
    public CountdownTimer create(int id, int durationSeconds, boolean repeating, String label)
    {
        // New timers start now with value 0.
        return getOrCreate(id, durationSeconds, repeating, 0, System.currentTimeMillis(), label);
    }
    //} create

    //{ dispose 
    /*!
     * @description Cleans up all references to instance based objects for the 
     *              class.
     */
    @Override
    public void dispose()
    {
        // Persisted before clearTimers, because the saver reads the timer map that clearing
        // empties.
        saver.save();
        clearTimers();
        timers = null;
        scriptEngine = null;
        labelCache.clear();
        labelCache = null;
        if (saver != null)
        {
            saver.dispose();
            saver = null;
        }
    }
    //} dispose 
    
    //{ initialize 
    /*!
     * @description Initializes and instantiates instance based objects for the 
     *              class.
     */
    @Override
    public void applyAction(GameEngine gameEngine)
    {
        // Starts the throttle window, so the first timer pass comes at least 200 ms after init.
        lastExecuteMillis = System.currentTimeMillis();
        // A concurrent map lets timers be added or removed during the execute loop, including from
        // listener callbacks, without a ConcurrentModificationException.
        timers = new ConcurrentHashMap<Integer, CountdownTimer>();
        labelCache = new Hashtable<String, TimerRelay>();
        saver = new TimerSaver();
        saver.checkLoaded();
    }
    //} initialize 
    
    //{ execute
    /*!
     * @description Executes a tick scheduled every logic frame to check for
     *              the timer duration.
     */
    public void execute()
    {
        if (timers != null)
        {
            long diffMillis = System.currentTimeMillis() - lastExecuteMillis;
            // Timers are checked at most five times per second; calls in between do nothing.
            if (diffMillis >= 200/*5hz*/)
            {
                if (timers.size() > 0)
                {
                    for (Map.Entry<Integer, CountdownTimer> entry : timers.entrySet())
                    {
                        CountdownTimer timer = entry.getValue();
                        // Stopped timers are not ticked, so their labels keep the last text.
                        if (timer.isStopped()) continue;
                        byte executeCode = timer.tick();
                        switch (executeCode)
                        {
                            // Finished one-shot and restarted repeating timers are both reported
                            // to the listener.
                            case 1:
                                timer.notifyListener();
                                break;
                            case 2:
                                timer.notifyListener();
                                break;
                            default:
                                break;
                        }
                    }
                }
                // Taken after the loop, so the next window starts once the pass completes.
                lastExecuteMillis = System.currentTimeMillis();
            }
        }
    }
    //} execute
    
    //{ getOrCreate 
    /*!
     * @description Attempts to create a timer in the manager.
     */
    public CountdownTimer getOrCreate(int id, int durationSeconds, boolean repeating, int value, long startTime, String label)
    {
        CountdownTimer timer = timers.get(id);
        if (timer == null)
        {
            timer = new CountdownTimer(this, id, durationSeconds, repeating, value, startTime, label);
            timers.put(id, timer);
        }
        else
        {
            // An existing timer keeps its value, start time, key and repeat setting; only the
            // duration changes.
            timer.setSeconds(durationSeconds);
        }
        return timer;
    }
    //} getOrCreate 
    
    //{ getTimer 
    /*!
     * @description Attempts to fetch an existing timer by its identifier.
     */
    public CountdownTimer getTimer(int id)
    {
        return timers.get(id);
    }
    //} getTimer 
    
    //{ getLabel
    /*!
     * @description Returns the cached listener relay for a key, creating it 
     *              when it does not exist yet.
     */
    public TimerRelay getLabel(String key)
    {
       // One relay per key, created on first use and kept until dispose.
       TimerRelay relay = labelCache.get(key);
       if (relay == null)
       {
           relay = new TimerRelay(scriptEngine, key);
           labelCache.put(key, relay);
       }
       return relay;
    }
    //} getLabel
    
    //{ remove 
    /*!
     * @description Attemps to remove a timer from the collection.
     */
    public void remove(int id)
    {
        if (timers != null)
        {
            CountdownTimer timer = timers.remove(id);
            if (timer != null)
            {
                // Disposed after removal, so callers need not dispose it themselves.
                timer.dispose();
            }
        }
    }
    //} remove 
    
    //{ save 
    /*!
     * @description Saves the timer manager.
     */
    public void save()
    {
        saver.save();
    }
    //} save 
    
    //{ Members
    private static TimerManager instance;
    //} Members
}
