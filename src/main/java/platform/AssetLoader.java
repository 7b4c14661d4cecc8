/*
 * load takes and returns nothing, so it works only through its side effects.
 */
package platform;

/**
 * Extra loading step handed in through Application.submitScan; GameListener runs it once, before
 * the fonts and shaders are loaded.
 */
public interface AssetLoader {
    void load();
}
