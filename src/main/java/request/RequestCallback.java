/*
 * One callback carries every request kind, told apart by type.
 */
package request;

/**
 * Result of a platform request (purchase, rewarded ad): type, code and the request's value.
 */
public interface RequestCallback {
    void onEvent(int type, int code, Object value);
}
