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
   private int newBits;
   private int stableBits;
   private int pendingBits;
   private int repeatCount;
   public int heldBits;
   private int lastKeyCode;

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
         this.queueTail = (this.queueTail + 1) % 6;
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
      this.newBits = 0;
      this.stableBits = 0;
      this.pendingBits = 0;
      this.repeatCount = 0;
      this.heldBits = 0;

      for(int i = 0; i < 6; ++i) {
         this.queue[i] = 0;
      }

      this.lastKeyCode = this.queueHead = this.queueTail = 0;
   }

   public boolean isHeld(int mask) {
      return (this.pressedBits & mask) != 0;
   }

   /**
    * Only the most recent press is undone; releasing any other code leaves heldBits unchanged.
    */
   public void release(int keyCode) {
      if(this.lastKeyCode == keyCode) {
         // press maps Math.abs of the code, so release must translate the same way to clear the
         // same bits.
         this.heldBits &= ~translate(Math.abs(keyCode));
         this.lastKeyCode = 0;
      }

   }

   public void press(int keyCode) {
      this.lastKeyCode = keyCode;
      this.heldBits |= translate(Math.abs(keyCode));
   }

   public boolean hasLastKeyCode() {
      return this.lastKeyCode != 0;
   }

   public boolean wasPressed(int mask) {
      // A zero mask asks whether no new bits arrived; otherwise any overlap counts.
      return mask == 0 && this.newBits == 0?true:(mask & this.newBits) != 0;
   }

   public boolean hasNewBits() {
      return this.newBits != 0;
   }

   // Moves to the next state; the same new bits seen twice within the repeat limit become stable.
   public void advance() {
      // newBits gets bits present in the new state but absent from the last one, e.g. pressed
      // 0b01 and next 0b11 give 0b10.
      int next = this.dequeue();
      this.newBits = ~this.pressedBits & next;
      this.pressedBits = next;
      ++this.repeatCount;
      if(this.newBits != 0) {
         // The same new bits seen again before repeatCount reaches repeatLimit are promoted to
         // stableBits once, and pending is cleared.
         if(this.pendingBits != 0 && this.repeatCount < repeatLimit) {
            if(this.pendingBits == this.newBits) {
               this.stableBits = this.newBits;
               this.pendingBits = 0;
               return;
            }
         }

         // Any other new bits restart the count and become the pattern waiting for a repeat.
         this.repeatCount = 0;
         this.stableBits = 0;
         this.pendingBits = this.newBits;
      } else if(this.stableBits != 0) {
         this.stableBits = 0;
      }

   }
}
