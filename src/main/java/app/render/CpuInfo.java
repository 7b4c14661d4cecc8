/*
 * Reads the maximum frequency of CPU 0 from the Linux cpufreq sysfs file, which the kernel reports
 * in kHz. It returns 0 when the file cannot be opened or read.
 */
package app.render;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class CpuInfo {
	public static int readMaxFrequency() {
		int result = 0;
		FileReader fileReader = null;
		BufferedReader reader = null;
		
		try {
			fileReader = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
			reader = new BufferedReader(fileReader);
			// Only the first line is parsed, after its whitespace and newline are trimmed.
			result = Integer.parseInt(reader.readLine().trim());
			return result;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
    		if (fileReader != null) {
    			try {
    				fileReader.close();
    			} catch (IOException e) {
					e.printStackTrace();
    			}
			}
			
    		if (reader != null) {
    			try {
    				reader.close();
    			} catch (IOException e) {
					e.printStackTrace();
    			}
			}
		}
		
		return 0;
	}
}
