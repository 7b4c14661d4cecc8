/*
 * Reads the app's data files and builds strings from a string table loaded at startup. File reads
 * prefer a local copy under the application's data path and fall back to bundled assets. init must
 * run first: it stores the Application and AssetManager that the file and path methods use, then
 * loads the table. The table's first prefix also serves as the bundled-asset directory prefix for
 * readAssetBytes and SoundPlayer. The append methods write table entries around a caller's value
 * into a StringBuilder and return that same builder, so calls can be chained.
 */
package app.render;

import android.content.res.AssetManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.garnevel.reservoir.head.Application;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import util.AppKey;
import util.StreamReader;

public final class AssetPath
{
	/**
	 * Entries 0 to 15, read first from the table. A null entry appends nothing. Entry 0 is also
	 * the directory prefix for bundled assets.
	 */
	static public String[] prefixes = new String[16];
	/**
	 * infixes[i] and suffixes[i] are read as a pair, so index i opens and closes the same wrapped
	 * value.
	 */
	static public String[] infixes = new String[16];
	static public String[] suffixes = new String[16];
	/**
	 * Seventeen standalone entries, indices 0 to 16, appended as they are by the word methods.
	 */
	static public String[] words = new String[17];
	private static Application app;
	private static HashMap<byte[], String> cache;
	private static AssetManager assets;
	
	private static String dataDir;
	private static long timestamp;
	private static Handler mainHandler;
	
	/**
	 * Must run before the file and table methods, since they read app, assets and the table.
	 * Resetting dataDir makes getDataDir rebuild it for this application.
	 */
	static public void init(Application application)
	{
		app = application;
		assets = app.getResources().getAssets();
		dataDir = null;
		
		cache = new HashMap<byte[], String>();			
			
		loadStringTable();
	}
	
	private static void loadStringTable()
	{
		String appKey = AppKey.value;
		// With no key, nothing loads and every entry stays null. The name is the 16 characters at
		// indices 8 through 23, so the key must be at least 24 characters long; substring throws
		// otherwise, and that call sits outside the try.
		if(appKey != null)
		{
			// the string table is stored under a name taken from the key
			String key = appKey.substring(8, 24);
			try
			{
				// The empty ID makes readBytes look for a local file with this name first, then a
				// bundled asset with the bare name. It returns null if neither opens, and the
				// table is then left unfilled.
				InputStream is = openAssetStream("", key);
				
				if(is != null)
				{
					// Each readUTF reads a two-byte length followed by that many bytes of modified
					// UTF-8. The stream order is 16 prefixes, then 16 infix/suffix pairs, then 17
					// words.
					DataInputStream dis = new DataInputStream(is);
					
					for(byte i = 0; i < 16; i++)
						prefixes[i] = dis.readUTF();
					// Infix and suffix alternate in the stream, so this block reads 32 strings as
					// 16 pairs.
					for(byte i = 0; i < 16; i++)
					{
						infixes[i] = dis.readUTF();
						suffixes[i] = dis.readUTF();
					}
					for(byte i = 0; i < 17; i++)
						words[i] = dis.readUTF();
					
					dis.close();
				}
			}
			catch(Exception e)
			{
				// Any read failure is printed and ignored, including an early end of stream.
				// Entries read before it stay set, and the rest stay as they were.
				e.printStackTrace();
			}
		}
	}
	
	static public AssetManager getAssets()
	{
		return assets;
	}
	
	static public void reserve(long size)
	{
	}
	
	/**
	 * The build time of the bundled assets, from the first asset.
	 */
	static public void setTimestamp(long ms)
	{
		timestamp = ms;
	}
	
	/**
	 * A handler on the main looper, made on first use.
	 */
	static public Handler getMainHandler()
	{
		if(mainHandler == null)
			mainHandler = new Handler(Looper.getMainLooper());
		return mainHandler;
	}
	
	/**
	 * The cache is cleared and dropped. Only appendInfix checks for a null array; the other table
	 * readers index the arrays directly, so this belongs after the last string is built.
	 */
	static public void release()
	{
		dataDir = null;
		cache.clear();
		cache = null;	
		
		words = null;
		prefixes = null;
		infixes = null;
		suffixes = null;
	}
	
	static public String getDataDir()
	{
		// Built once from the external storage root and the package name. It ends with a slash so
		// file names can be appended directly. init and release reset it.
		if(dataDir == null)
	 		dataDir = Environment.getExternalStorageDirectory().toString() + "/hardcore/dat/" + app.getPackageName() + "/";
		return dataDir;
	}
	
	/**
	 * A local file under getDataRoot overrides the bundled asset at ID + name. A failure opening
	 * either one is printed and yields null. Otherwise StreamReader reads the whole stream into
	 * memory.
	 */
	static public byte[] readBytes(String ID, String name)
	{
		byte[] result = null;
		InputStream is = null;
		try
		{
			File file = dataFileOf(name);
			if(file.exists())
				is = new FileInputStream(file);
			else
				is = assets.open(ID + name);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		if(is != null)
			result = StreamReader.getInstance().readAll(is);
		return result;		
	}
	
	/**
	 * Same lookup as readBytes, with prefixes[0] as the ID. Here a failure while checking the
	 * local file still falls back to the asset instead of yielding null. Example: name "a.bin"
	 * tries getDataRoot/a.bin, then the asset prefixes[0] + "a.bin".
	 */
	static public byte[] readAssetBytes(String name)
	{
		byte[] data = null;
		InputStream is = null;
		try
		{
			File file = dataFileOf(name);
			
			if(file.exists())
				is = new FileInputStream(file);
			else
			{
				try
				{
					is = assets.open(prefixes[0] + name);
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		catch(Exception e)
		{
			try
			{
				is = assets.open(prefixes[0] + name);
			}
			catch(IOException e1)
			{
				e1.printStackTrace();
			}
		}
		if(is != null)
			data = StreamReader.getInstance().readAll(is);
		return data;
	}
		
	/**
	 * Resolves against getDataRoot, the same directory as dataFile's storage path and as
	 * getDataDir.
	 */
	static public File dataFileOf(String name)
	{
		return new File(getDataRoot(), name);
	}
	
	/**
	 * Resolves against app.getStoragePath, a different root from the getDataPath root used by
	 * dataFileOf. deleteFile goes through this one.
	 */
	static public File dataFile(String path)
	{
		return new File(app.getStoragePath(), path);
	}
	
	static public void deleteFile(String file)
	{
		File target = dataFile(file);
		// A missing file is ignored.
		if(target.exists()) target.delete();
	}
	
	/**
	 * The application's data path serves as the root directory for dataFileOf.
	 */
	static public String getDataRoot()
	{
		return app.getDataPath();
	}
	
	/**
	 * Buffers the whole asset and wraps it, so the returned stream holds no open file. Returns
	 * null when readAssetBytes finds nothing.
	 */
	static public InputStream openAsset(String path)
	{
		InputStream is = null;
		byte[] data = AssetPath.readAssetBytes(path);
		if(data != null)
			is = new ByteArrayInputStream(data);
		return is;
	}
	
	/**
	 * Same buffering over readBytes. loadStringTable reads the table through this.
	 */
	static public InputStream openAssetStream(String ID, String name)
	{
		InputStream is = null;
		byte[] data = AssetPath.readBytes(ID, name);
		if(data != null)
			is = new ByteArrayInputStream(data);
		return is;
	}
	
	/**
	 * Cuts at the last dot anywhere in the path: "dir/file.png" gives "dir/file" and "a.b.c" gives
	 * "a.b". A dot in a directory counts too, so "v1.2/file" gives "v1". A name without a dot, an
	 * empty string and null come back unchanged.
	 */
	public static String stripExtension(String path)
	{
		if (path != null && path.length() > 0)
		{
			int dot = path.lastIndexOf('.');
			if (dot > -1 && dot < path.length())
			{
				return path.substring(0, dot);
			}
		}
		return path;
	}
	
// Parametrized String Handling
	public static StringBuilder appendPrefix(StringBuilder sb, byte index)
	{
		// index must be 0 to 15; any other byte, including a negative one, throws
		// ArrayIndexOutOfBoundsException.
		String str = prefixes[index];
		if(str != null) sb.append(str);
		return sb;	
	}
	
	private static StringBuilder appendInfix(StringBuilder sb, byte index)
	{
		// Only this reader tolerates a null infixes array; it then appends nothing.
		if(infixes != null)
		{
			String str = infixes[index];
			if(str != null) sb.append(str);
		}
		return sb;		
	}
	private static StringBuilder appendSuffix(StringBuilder sb, byte index)
	{
		String str = suffixes[index];
		if(str != null) sb.append(str);
		return sb;		
	}
	
	/**
	 * Each wrapper writes infixes[i], then the value, then suffixes[i], with one shared index.
	 * This one uses pair 14; appendTaggedText uses pair 15.
	 */
	static public StringBuilder appendTaggedString(StringBuilder sb, String str)
	{
		appendInfix(sb, (byte)(9+5));
		sb.append(str);
		appendSuffix(sb, (byte)(9+5));
		return sb;			
	}
	
	static public StringBuilder appendTaggedInt(StringBuilder sb, int value)
	{
		// Example: appendTaggedInt(sb, 42) appends prefixes[5], infixes[3], "42" and suffixes[3],
		// in that order.
		appendPrefix(sb, (byte)5);
		appendInfix(sb, (byte)3);
		sb.append(value);
		appendSuffix(sb, (byte)3);							
		return sb;			
	}
	
	static public StringBuilder appendTaggedText(StringBuilder sb, String text)
	{
		appendInfix(sb, (byte)(5+10));
		sb.append(text);
		appendSuffix(sb, (byte)(5+10));							
		return sb;			
	}
	
	static public StringBuilder appendMixedShort(StringBuilder sb, short value)
	{
		// Two prefix entries go before pair 6. appendMixedInt follows the same shape with prefixes
		// 6 and 14 and pair 8.
		appendPrefix(sb, (byte)6);
		appendPrefix(sb, (byte)9);
		appendInfix(sb, (byte)6);
		sb.append(value);
		appendSuffix(sb, (byte)6);
		return sb;			
	}
	
	static public StringBuilder appendIndexedInt(StringBuilder sb, int value)
	{
		appendInfix(sb, (byte)0);
		sb.append(value);
		appendSuffix(sb, (byte)0);		
		return sb;
	}
	
	static public StringBuilder appendMixedInt(StringBuilder sb, int value)
	{
		appendPrefix(sb, (byte)6);
		appendPrefix(sb, (byte)14);
		appendInfix(sb, (byte)8);
		sb.append(value);
		appendSuffix(sb, (byte)8);
		return sb;
	}
	
	static public StringBuilder appendWordEight(StringBuilder sb)
	{
		appendPrefix(sb, (byte)6);
		appendPrefix(sb, (byte)11);
		// A null word appends the text "null", since StringBuilder does that; the prefix and affix
		// readers skip null entries instead.
		sb.append(words[8]);
		return sb;
	}
	
	static public StringBuilder appendWordNine(StringBuilder sb)
	{
		appendPrefix(sb, (byte)6);
		appendPrefix(sb, (byte)12);
		sb.append(words[9]);
		return sb;
	}
	
	static public StringBuilder appendWordTen(StringBuilder sb)
	{
		appendPrefix(sb, (byte)6);
		appendPrefix(sb, (byte)13);
		sb.append(words[10]);
		return sb;
	}
	
	static public StringBuilder appendWordEleven(StringBuilder sb)
	{
		appendPrefix(sb, (byte)7);
		sb.append(words[11]);
		return sb;
	}
	
	static public StringBuilder appendPrefixedString(StringBuilder sb, String infix)
	{
		// Same output as appendSuffixString, preceded by prefixes[8].
		appendPrefix(sb, (byte)8);
		
		appendInfix(sb, (byte)2);
		sb.append(infix);
		appendSuffix(sb, (byte)2);
		
		return sb;
	}
	
	static public StringBuilder appendSuffixString(StringBuilder sb, String infix)
	{
		appendInfix(sb, (byte)2);
		sb.append(infix);
		appendSuffix(sb, (byte)2);
		
		return sb;
	}
	
	static public StringBuilder appendWordTwelve(StringBuilder sb)
	{
		appendPrefix(sb, (byte)7);
		sb.append(words[12]);
		return sb;
	}
	
	static public StringBuilder appendWordThirteen(StringBuilder sb)
	{
		appendPrefix(sb, (byte)7);
		sb.append(words[13]);
		return sb;
	}
	
	static public StringBuilder appendWordFive(StringBuilder sb)
	{
		appendPrefix(sb, (byte)5);
		sb.append(words[5]);
		return sb;
	}
	
	static public StringBuilder appendWordSix(StringBuilder sb)
	{
		appendPrefix(sb, (byte)6);
		sb.append(words[6]);
		return sb;
	}
	
	/**
	 * words[16] is the last entry. Prefix 1 is shared with appendWordFifteen.
	 */
	static public StringBuilder appendFinalWord(StringBuilder sb)
	{
		appendPrefix(sb, (byte)1);
		sb.append(words[16]);
		return sb;	
	}
	
	static public StringBuilder appendWordFifteen(StringBuilder sb)
	{
		appendPrefix(sb, (byte)1);
		sb.append(words[15]);
		return sb;	
	}
	
	static public StringBuilder appendWordTwo(StringBuilder sb)
	{
		sb.append(words[2]);
		return sb;	
	}
	
	static public StringBuilder appendStrippedName(StringBuilder sb, String name)
	{
		// The extension is stripped before wrapping with pair 10, which appendInfixShort also
		// uses. appendInfixStripped does the same with pair 11, shared with appendInfixShortTwo.
		appendInfix(sb, (byte)10);
		name = stripExtension(name);
		sb.append(name);
		appendSuffix(sb, (byte)10);
		return sb;	
	}
	
	static public StringBuilder appendInfixNamed(StringBuilder sb, String id)
	{
		appendPrefix(sb, (byte)7);
		appendInfix(sb, (byte)9);
		sb.append(id);
		appendSuffix(sb, (byte)9);
		return sb;
	}
	
	static public StringBuilder appendInfixText(StringBuilder sb, String text)
	{
		appendInfix(sb, (byte)12);
		sb.append(text);
		appendSuffix(sb, (byte)12);
		return sb;
	}
	
	static public StringBuilder appendInfixString(StringBuilder sb, String text)
	{
		appendInfix(sb, (byte)13);
		sb.append(text);
		appendSuffix(sb, (byte)13);
		return sb;
	}
	
	static public StringBuilder appendInfixInt(StringBuilder sb, int value)
	{
		appendInfix(sb, (byte)7);
		sb.append(value);
		appendSuffix(sb, (byte)7);
		return sb;
	}
	
	static public StringBuilder appendInfixIntFour(StringBuilder sb, int value)
	{
		appendPrefix(sb, (byte)6);
		appendInfix(sb, (byte)4);
		sb.append(value);
		appendSuffix(sb, (byte)4);
		return sb;	
	}
	
	static public StringBuilder appendInfixIntOne(StringBuilder sb, int value)
	{
		appendInfix(sb, (byte)1);
		sb.append(value);
		appendSuffix(sb, (byte)1);
		return sb;	
	}
	
	static public StringBuilder appendMixedIntFive(StringBuilder sb, int value)
	{
		appendPrefix(sb, (byte)6);
		appendInfix(sb, (byte)5);
		sb.append(value);
		appendSuffix(sb, (byte)5);
		return sb;	
	}
	
	static public StringBuilder appendInfixStripped(StringBuilder sb, String name)
	{
		appendInfix(sb, (byte)11);
		name = stripExtension(name);
		sb.append(name);
		appendSuffix(sb, (byte)11);
		return sb;		
	}
	
	static public StringBuilder appendWordSeven(StringBuilder sb)
	{
		appendPrefix(sb, (byte)6);
		appendPrefix(sb, (byte)10);
		sb.append(words[7]);
		return sb;
	}
	
	static public StringBuilder appendInfixShort(StringBuilder sb, short value)
	{
		appendInfix(sb, (byte)10);
		sb.append(value);
		appendSuffix(sb, (byte)10);
		return sb;	
	}
	
	static public StringBuilder appendInfixShortTwo(StringBuilder sb, short value)
	{
		appendInfix(sb, (byte)11);
		sb.append(value);
		appendSuffix(sb, (byte)11);
		return sb;	
	}
	
	static public StringBuilder appendWordFour(StringBuilder sb)
	{
		appendPrefix(sb, (byte)4);
		sb.append(words[4]);
		return sb;	
	}
	
	static public StringBuilder appendWordThree(StringBuilder sb)
	{
		appendPrefix(sb, (byte)4);
		sb.append(words[3]);
		return sb;	
	}
	
	/**
	 * Always returns secondary; primary is never read.
	 */
	static public String pickSecond(String primary, String secondary)
{
return secondary;
}
}
