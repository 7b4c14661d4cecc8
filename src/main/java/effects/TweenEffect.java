/*
 * Effect that feeds a TweenLabel a start value, an end value and the current value read from the
 * triggering source. mode decides where start and end come from: 0 uses two fixed ints, 1 starts
 * at 0 and reads the end from one object, and 2 reads both from objects. Objects may be held
 * directly or by id, in which case apply looks them up through App on every call. A positive
 * duration from setTime is passed on; otherwise the setValues form without a time is used.
 */
package effects;

import app.pool.GameObject;
import engine.App;
import util.Ops;
import widgets.TweenLabel;

public class TweenEffect extends Effect
{
	
    /**
     * Same object as the base target, kept with its own type so apply can call setValues.
     */
    private TweenLabel tweener;

    private GameObject startActor;
    /**
     * -1 marks no id. In mode 2 one lookup serves both ends only when the two ids are equal and
     * not -1.
     */
    private short startActorId = -1;
    private byte startType;
    private int startOffset, startValue;

    private GameObject endActor;
    private short endActorId = -1;
    private byte endType;
    private int endOffset, endValue;

    private int duration;
    private byte mode = 0;// 0=static, 1=binding, 2=dbinding
	

    // Constructor for static value binding
    public TweenEffect(TweenLabel tweener, int fromValue, int toValue) {
        super(tweener);
        this.setStaticValues(fromValue, toValue);
        this.tweener = tweener;
    }
    // Constructor for actor binding
    public TweenEffect(TweenLabel tweener, GameObject endActor, byte endType, int endOffset) {
        super(tweener);
        this.setEndActor(endActor, endType, endOffset);
        this.tweener = tweener;
    }
    /**
     * Binds by id, so the end object is looked up on every apply.
     */
    public TweenEffect(TweenLabel tweener, short endActorId, byte endType, int endOffset) {
        super(tweener);
        this.setEndActorId(endActorId, endType, endOffset);
        this.tweener = tweener;
    }
    /**
     * Holds both objects directly; their ids stay at -1.
     */
    public TweenEffect(TweenLabel tweener, GameObject startActor, byte startType, int startOffset, GameObject endActor, byte endType, int endOffset) {
        super(tweener);
        this.setFromTo(startActor, startType, startOffset, endActor, endType, endOffset);
        this.tweener = tweener;
    }


    public TweenEffect(TweenLabel tweener, short startActorId, byte startType, int startOffset, short endActorId, byte endType, int endOffset) {
		super(tweener);
		this.setActorIds(startActorId, startType, startOffset, endActorId, endType, endOffset);
		this.tweener = tweener;
	}
	/**
	 * Unlike setActorIds, this leaves earlier ids in place; they are used only when a held object
	 * is null.
	 */
	public void setFromTo(GameObject startActor, byte startType, int startOffset, GameObject endActor, byte endType, int endOffset) {
    	mode = 2;// as two dynamic binding actors
    	this.startActor = startActor;
    	this.startType = startType;
    	this.startOffset = startOffset;
    	this.endActor = endActor;
    	this.endType = endType;
    	this.endOffset = endOffset;
    	
		
	}
	/**
	 * The arguments give only the current value; start and end come from this effect's mode
	 * fields.
	 */
	@Override
    public void apply(GameObject actor, byte field, int offset) {
        if (tweener != null) {
        	int from, to;
        	
        	switch (mode) {
			case 1:{
					// Resolves into a local, so an id lookup is never stored and runs again on the
					// next apply.
					GameObject endActor = this.endActor;
					if (endActor == null)
						endActor = App.getInstance().getActor(endActorId);
					
					from = 0;
					to = Ops.readInt(endActor, endType, endOffset);
				}break;
			case 2:{
					GameObject startActor = this.startActor;
					if (startActor == null)
						startActor = App.getInstance().getActor(startActorId);
					
					GameObject endActor = this.endActor;
					if (endActor == null)
						endActor = startActorId == endActorId && startActorId != -1 ? startActor : App.getInstance().getActor(endActorId);
					
					from = Ops.readInt(startActor, startType, startOffset);
					to = Ops.readInt(endActor, endType, endOffset);
				}break;
			default:
				// Mode 0, and any value other than 1 or 2, uses the fixed pair.
				from = startValue;
				to = endValue;
				break;
			}
                
        	int current = Ops.readInt(actor, field, offset);

            // A duration of 0 or below selects the setValues form without a time.
            if (duration > 0)
                tweener.setValues(from, to, current, duration);
            else
                tweener.setValues(from, to, current);
        }
    }

	/**
	 * Each setter switches the mode. Fields of other modes are kept but ignored until their mode
	 * is set again; an id setter drops the references bound before, so apply looks the ids up.
	 */
	public void setEndActorId(short id, byte type, int offset) {
		
		this.mode = 1;
		this.endActor = null;
		this.endActorId = id;
        this.endType = type;
        this.endOffset = offset;
	}
	
	
	
	/**
	 * Keeps any earlier end id, which apply uses only if actor is null.
	 */
	public void setEndActor(GameObject actor, byte type, int offset) {
		
		this.mode = 1;
        this.endActor = actor;
        this.endType = type;
        this.endOffset = offset;
	}
	
	
	
	public void setActorIds(short startId, byte startType, int startOffset, short endId, byte endType, int endOffset) {
		
		this.mode = 2;
		this.startActor = this.endActor = null;
        this.startActorId = startId;
        this.startType = startType;
        this.startOffset = startOffset;
		
        this.endActorId = endId;
        this.endType = endType;
        this.endOffset = endOffset;
	}
	
	
	
	public void setStaticValues(int fromValue, int toValue) {
		
		this.mode = 0;
        this.startValue = fromValue;
        this.endValue = toValue;
	}


	/**
	 * Returns this so the call can be chained after a constructor; the value is passed to
	 * setValues unchanged.
	 */
	public TweenEffect setTime(int timeMs) {
		this.duration = timeMs;
		
		return this;
	}
}
