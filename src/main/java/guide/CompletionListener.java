/*
 * Callback that GuideAddin calls once for each completion of the guide it shows.
 */
package guide;

/**
 * Told each time the shown guide is completed once.
 */
public interface CompletionListener {
    void complete();
}
