/*
 * Declares the callback that receives each reported key together with its pairs.
 */
package app.pairs;

/**
 * The pairs reported to a PairListener together with their key.
 */
public class Pairs {
    public interface PairListener {
        void onPair(Key key, Pairs items);
    }
}
