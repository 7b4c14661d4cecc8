/*
 * Stores numbered byte records as separate files in a record directory under the app's files
 * directory. init sets that directory and must come before the first getInstance, because the
 * constructor creates the directory. getInstance returns one shared instance and replaces the
 * shared file extension on every call. reset clears all three statics, so init must run again
 * afterwards.
 */
package app.render;

import com.garnevel.reservoir.head.Application;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class RecordStore {
	private static RecordStore instance;
	private static String baseDir;
    private static String extension;
    
    private RecordStore() {
        ensureDir();
	}

	private static void ensureDir() {
		File base = new File(baseDir);
		
		if (!base.exists()) {
			base.mkdirs();
		}
    }
	
	private String pathFor(int n) {
		// For example, record 3 with extension ".dat" maps to <files dir>/record/3.dat.
		return baseDir + n + extension;
    }
	
	public static RecordStore getInstance(String ext) {
		if (instance == null) {
			instance = new RecordStore();
        }
        
        extension = ext;
		return instance;
    }
	
	public static void init(Application context) {
		baseDir = context.getFilesDirPath() + "/record/";
	}
	
	public static void reset() {
		instance = null;
        extension = null;
		baseDir = null;
    }

	public static String getBaseDir() {
		return baseDir;
    }
	
	public byte[] read(int n) throws Exception {
		byte[] ret = null;
		File file = new File(pathFor(n));
		
		// A missing record reads as null rather than throwing.
		if (file.exists()) {
			FileInputStream input = new FileInputStream(file);
			ret = new byte[input.available()];
			input.read(ret);
			input.close();
		}
		
		return ret;
	}
	
	public void write(int n, byte[] data, int offset, int length) throws Exception {
		File file = new File(pathFor(n));
		
		// The old file is removed and recreated, then exactly length bytes starting at offset are
		// written.
		if (file.exists()) {
			file.delete();
		}
		
		file.createNewFile();
		FileOutputStream output = new FileOutputStream(file);
		try {
			output.write(data, offset, length);
		} finally {
			output.close();
		}
	}
	
	public boolean exists(int n) {
        return new File(pathFor(n)).exists();
	}
	
	public void delete(int n) throws Exception {
		File file = new File(pathFor(n));
		
		if (file.exists()) {
			file.delete();
		}
	}

	public void release() {
	}
}
