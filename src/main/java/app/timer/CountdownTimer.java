package app.timer;

import app.ui.LabelWidget;
import saving.Saveable;
import resources.Disposable;

import java.io.DataOutputStream;

/*!
 * @description Handles the functionality for in-game countdown timers used 
 *              commonly on information labels and calculating timers for 
 *              time based operations.
 */
public class CountdownTimer implements Disposable, Saveable
{
    //{ Private Members
    private int id;
    private int value;
    private long startTime;         //When the timer was started
    private long durationMillis;    //Duration in seconds * 1000
    private boolean repeating;      //Whether the timer is repeating
    private TimerListener listener; //Holds a reference to the listener
    private LabelWidget label;         //Holds a reference to the label that should update text.
    private byte format;            //Holds the time format.
    private int elapsedSeconds;     //Holds the amount of elapsed seconds that completed in the tick.
    private String key;             //Holds the key to the timer label to return. 
    //} Private Members
    
    //{ Constructor
    public CountdownTimer(TimerManager manager, int id, int duration, boolean repeating, int value, long start, String key)
    {
        this.id = id;
        this.value = value;
        this.repeating = repeating;
        // The long literal keeps the product in 64 bits. The constructor, setSeconds and
        // addSeconds all multiply by 1000, so durationMillis is always a whole number of seconds
        // and save divides back without loss.
        this.durationMillis = duration * 1000L;
        this.key = key;
        // The relay cached for this key becomes the listener, so timers sharing a key share one
        // relay.
        this.listener = manager.getLabel(key);
        // A start time of 0 marks the timer as stopped; see isStopped.
        this.startTime = start;
    }
    //} Constructor

    //{ tick 
    /*!
     * @description Executes a tick to see if the timer has completed. This 
     *              function is to be called by the timer manager and assists
     *              in providing a constant tick of all registered timers.
     */
    public byte tick()
    {
        // Return codes: 0 still running, 1 a one-shot timer finished and is now stopped, 2 a
        // repeating timer finished and restarted. Remaining time is clamped at 0.
        long diff = durationMillis - (System.currentTimeMillis() - startTime);
        if (diff < 0) diff = 0;
        if (isBinding())
        {
            String formatedTime = null;
            // Truncates, so 1999 ms left shows as 1.
            int seconds = (int)(diff / 1000L);
            switch (format)
            {
                case 0:
                    formatedTime = String.valueOf(seconds);
                    break;
                case 1:
                    formatedTime = ((seconds < 10) ? "0" + String.valueOf(seconds) :
                                                     String.valueOf(seconds));
                    break;
                case 2:
                    formatedTime = ((seconds < 10) ? "00" + String.valueOf(seconds) : 
                                                   ((seconds < 100) ? "0" + String.valueOf(seconds) :
                                                                      String.valueOf(seconds)));
                    break;
                case 3:
                    // Unpadded, so 125 s gives "2:5". Minutes are not folded into hours, so 3725 s
                    // gives "62:5".
                    formatedTime = String.valueOf((seconds / 60) + 
                                                  ":" + 
                                                  (seconds % 60));
                    break;
                case 4:
                    // Zero-padded, so 125 s gives "02:05".
                    int minute = (seconds / 60);
                    int second = (seconds % 60);
                    formatedTime = (minute < 10) ? "0" + minute + ":" : 
                                                   String.valueOf(minute) + ":";
                    formatedTime = (second < 10) ? formatedTime + "0" + second : 
                                                   formatedTime + String.valueOf(second);
                    break;
                case 5:
                    // 3725 s gives "1:2:5".
                    int hour = seconds / 3600;
                    int ext = seconds - (hour * 3600);
                    formatedTime = String.valueOf(hour + 
                                                  ":" + 
                                                  (ext / 60) + 
                                                  ":" + 
                                                  (ext % 60));
                    break;
                case 6:
                    // 3725 s gives "01:02:05".
                    hour = seconds / 3600;
                    ext = seconds - (hour * 3600);
                    minute = (ext / 60);
                    second = (ext % 60);
                    formatedTime = (hour < 10) ? "0" + hour + ":" : 
                                                 String.valueOf(hour) + ":";
                    formatedTime = (minute < 10) ? formatedTime + "0" + minute + ":" : 
                                                   formatedTime + String.valueOf(minute) + ":" ;
                    formatedTime = (second < 10) ? formatedTime + "0" + second : 
                                                   formatedTime + String.valueOf(second);
                    break;
            }
            // The label is updated before the finish check, so the last tick shows zero.
            label.setText(formatedTime);
        }
        if (diff == 0)
        {
            // Measured before startTime is reset, so this counts the whole seconds since start and
            // can exceed the duration by up to one manager pass.
            elapsedSeconds = (int)((System.currentTimeMillis() - startTime) / 1000L);
            if (repeating)
            {
                // The next period counts from now rather than from the scheduled end, so any
                // lateness carries forward.
                startTime = System.currentTimeMillis();
                return 2;
            }
            else
            {
                // Back to 0 so isStopped becomes true and the manager skips this timer.
                startTime = 0L;
                return 1;
            }
        }
        return 0;
    }
    //} tick

    //{ notifyListener
    /*!
     * @description Sends a notification to the listener that handles the
     *              timer event finishing.
     */
    public void notifyListener()
    {
        if (listener != null) listener.onFinished(this, elapsedSeconds);
    }
    //} notifyListener

    //{ save
    /*!
     * @description Writes the binary representation of the timer to an output
     *              stream for later loading. This operation should store any
     *              data relevant to the class.
     */
    @Override
    public void save(DataOutputStream outputStream) throws Exception
    {
        // Field order must match TimerSaver.load: id, value, repeating, duration in seconds, start
        // time, key.
        outputStream.writeInt(id);
        outputStream.writeInt(value);
        outputStream.writeBoolean(repeating);
        outputStream.writeInt((int)(durationMillis / 1000L));
        outputStream.writeLong(startTime);
        outputStream.writeUTF(key);
    }
    //} save

    //{ addSeconds
    /*!
     * @description Extends or removes time from the timer duration.
     */
    public void addSeconds(int seconds)
    {
        // A negative value shortens the timer; if it falls below the time already elapsed, the
        // next tick finishes it.
        durationMillis = durationMillis + (seconds * 1000L);
    }
    //} addSeconds

    //{ bindingControl
    /*!
     * @description Controls a bound label and the format of the time to 
     *              display on the timer as it elapses.
     */
    public void bindingControl(LabelWidget label, String mask)
    {
        this.label = label;
        // Matching ignores case; an unrecognised mask leaves the previous format, which starts as
        // 0.
        if (mask.equalsIgnoreCase("s")) format = 0;
        else if (mask.equalsIgnoreCase("ss")) format = 1;
        else if (mask.equalsIgnoreCase("sss")) format = 2;
        else if (mask.equalsIgnoreCase("m:s")) format = 3;
        else if (mask.equalsIgnoreCase("mm:ss")) format = 4;
        else if (mask.equalsIgnoreCase("h:m:s")) format = 5;
        else if (mask.equalsIgnoreCase("hh:mm:ss")) format = 6;
    }
    //} bindingControl

    //{ dispose
    /*!
     * @description Removes all references in potential memory leaks and 
     *              cleans up all values to allow full garbage collection.
     */
    @Override
    public void dispose()
    {
        id = -1;
        value = 0;
        durationMillis = 0;
        startTime = 0;
        listener = null;
    }
    //} dispose

    //{ getId
    /*!
     * @description Gets the id of the timer.
     */
    public int getId()
    {
        return id;
    }
    //} getId

    //{ getSeconds
    /*!
     * @description Gets the remaining time in milliseconds.
     */
    public long getSeconds()
    {
        // A stopped timer has startTime 0, so the elapsed time is the whole clock value and this
        // returns 0.
        long remaining = durationMillis - (System.currentTimeMillis() - startTime);
        if (remaining < 0) return 0;
        return remaining;
    }
    //} getSeconds

    //{ getValue
    /*!
     * @description Gets the value associated with the timer.
     */
    public int getValue()
    {
        return value;
    }
    //} getValue

    //{ isBinding
    /*!
     * @description Returns true if there is a valid bind to a control.
     */
    public boolean isBinding()
    {
        return label != null && label.isCreated();
    }
    //} isBinding

    //{ isStopped
    /*!
     * @description Returns true if the timer is stopped and not running.
     */
    public boolean isStopped()
    {
        // 0 is set by tick on a one-shot finish, by dispose, or by a loaded start time of 0.
        return startTime == 0;
    }
    //} isStopped

    //{ restart
    /*!
     * @description Restarts the timer reusing the same time duration.
     */
    public void restart()
    {
        // Keeps the current duration and clears the stopped state.
        startTime = System.currentTimeMillis();
    }
    //} restart

    //{ setSeconds
    /*!
     * @description Overrides the seconds to a new value defining the timer
     *              duration.
     */
    public void setSeconds(int seconds)
    {
        durationMillis = seconds * 1000L;
    }
    //} setSeconds

    //{ setValue
    /*!
     * @description Sets the value that is associated with the timer.
     */
    public void setValue(int value)
    {
        this.value = value;
    }
    //} setValue
}
