/*
 * Loads text lines from an asset into the shared static lines array the first time loadLines runs.
 * Later calls return at once because the array is no longer null.
 */
package app.data;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import app.render.AssetPath;

public final class LineTable {
    public static String[] lines;


    public static void loadLines() {
        if(lines == null) {
            try {
                lines = new String[62];
                InputStream is = AssetPath.openAssetStream("fin/", "doby");

                BufferedReader br = new BufferedReader( new InputStreamReader(is));
                int ii = 0;
                String line = null;
                while ((line = br.readLine()) != null) {
                    lines[ii] = line;
                    ++ii;
                }
                br.close();

            } catch (Exception e) {
                // A failure is printed and not rethrown. Because lines is already allocated at
                // that point, later calls do not retry.
                e.printStackTrace();
            }
        }
    }
}
