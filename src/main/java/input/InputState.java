package input;

/**
 * Turns held key bits into per-step edges; queued states are read through a six-slot ring.
 */
public final class InputState {
   private static KeyMapper provider;
   private static int repeatLimit;
   /**
    * Ring buffer: head equal to tail means empty, and the tail wraps modulo 6.
    */
   private int[] queue = new int[6];
   private int queueHead;
   private int queueTail;
   private int pressedBits;
   private int releasedBits;
   private int stableBits;
   private int pendingBits;
   private int repeatCount;
   public int heldBits;
   private int lastValue;

   public static void setProvider(KeyMapper provider) {
      InputState.provider = provider;
   }

   /**
    * The provider must be set through setProvider before any press or release.
    */
   public static int translate(int code) {
      return provider.translate(code);
   }

   // Takes the next queued state from the ring buffer, or the current held bits when it is empty.
   private int dequeue() {
      if(this.queueHead == this.queueTail) {
         return this.heldBits;
      } else {
         int next = this.queue[this.queueTail];
         this.queueTail = this.queueTail + 1;
         this.queueTail %= 6;
         return next;
      }
   }

   public static void setRepeatLimit(int limit) {
      repeatLimit = limit;
   }

   public boolean isStable(int mask) {
      return (this.stableBits & mask) != 0;
   }

   public void reset() {
      this.pressedBits = 0;
      this.releasedBits = 0;
      this.stableBits = 0;
      this.pendingBits = 0;
      this.repeatCount = 0;
      this.heldBits = 0;

      for(int i = 0; i < 6; ++i) {
         this.queue[i] = 0;
      }

      this.lastValue = this.queueHead = this.queueTail = 0;
   }

   public boolean isHeld(int mask) {
      return (this.pressedBits & mask) != 0;
   }

   /**
    * Only the most recent press is undone; releasing any other code leaves heldBits unchanged.
    */
   public void release(int keyCode) {
      if(this.lastValue == keyCode) {
         // press maps Math.abs of the code, so release must translate the same way to clear the
         // same bits.
         int absCode = Math.abs(keyCode);
         int bits = translate(absCode);
         int held = this.heldBits;
         this.heldBits = held & ~bits;
         this.lastValue = 0;
      }

   }

   public void press(int keyCode) {
      this.lastValue = keyCode;
      this.heldBits |= translate(Math.abs(keyCode));
   }

   public boolean hasLastValue() {
      return this.lastValue != 0;
   }

   public boolean wasReleased(int mask) {
      // A zero mask asks whether no new bits arrived; otherwise any overlap counts.
      return mask == 0 && this.releasedBits == 0?true:(mask & this.releasedBits) != 0;
   }

   public boolean hasReleased() {
      return this.releasedBits != 0;
   }

   // Moves to the next state; the same new bits seen twice within the repeat limit become stable.
   public void advance() {
      // releasedBits gets bits present in the new state but absent from the last one, e.g. pressed
      // 0b01 and next 0b11 give 0b10.
      int next = this.dequeue();
      int notPressed = ~this.pressedBits;
      int newBits = notPressed & next;
      this.releasedBits = newBits;
      this.pressedBits = next;
      int previousCount = this.repeatCount;
      int count = previousCount + 1;
      this.repeatCount = count;
      int released = this.releasedBits;
      if(released != 0) {
         int pending = this.pendingBits;
         // The same new bits seen again before repeatCount reaches repeatLimit are promoted to
         // stableBits once, and pending is cleared.
         if(pending != 0 && count < repeatLimit) {
            int pendingNow = this.pendingBits;
            int releasedNow = this.releasedBits;
            if(pendingNow == releasedNow) {
               int stable = this.releasedBits;
               this.stableBits = stable;
               this.pendingBits = 0;
               return;
            }
         }

         // Any other new bits restart the count and become the pattern waiting for a repeat.
         this.repeatCount = 0;
         this.stableBits = 0;
         int newPending = this.releasedBits;
         this.pendingBits = newPending;
      } else if(this.stableBits != 0) {
         this.stableBits = 0;
      }

   }
}
