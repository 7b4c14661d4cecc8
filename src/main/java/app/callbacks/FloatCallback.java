package app.callbacks;

public interface FloatCallback {
    void onValue(int value);
}
