/*
 * Extends libGDX's FileHandle so Internal paths are served by the Android asset manager from
 * AssetPath.getAssets(), and Local paths resolve under the local storage root; other cases use the
 * base class. Its state is the inherited file and type, which the constructor or reassign sets,
 * and parent and child return new handles of the same type.
 */
package app.render;

import android.content.res.AssetFileDescriptor;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import util.StreamReader;

public class AppFileHandle extends FileHandle {
	public AppFileHandle(File file, Files.FileType type) {
		this.file = file;
		this.type = type;
	}
	
	@Override
	public File file() {
        return this.type == Files.FileType.Local ? new File(Gdx.files.getLocalStoragePath(), this.file.getPath()) : super.file();
	}
	
	@Override
	public long length() {
		if (this.type == Files.FileType.Internal) {
			AssetFileDescriptor fd = null;
			long length;
			
			try {
				// Asks the asset descriptor for the stored length. If the descriptor cannot be
				// opened, the base class length is used instead, and the finally block still
				// closes any descriptor that was opened.
				fd = AssetPath.getAssets().openFd(this.file.getPath());
				length = fd.getLength();
			} catch (IOException e) {
				return super.length();
			} finally {
				if (fd != null) {
					try {
						fd.close();
					} catch (IOException e) {
						// ignored
					}
				}
			}
			
			return length;
		} else {
			return super.length();
		}
	}
	
	@Override
	public FileHandle parent() {
        File file;
        // With no parent, absolute handles climb to "/" and all others to the empty path.
        if((file = this.file.getParentFile()) == null) {
            if(this.type == Files.FileType.Absolute) {
                file = new File("/");
            } else {
                file = new File("");
            }
        }
		
		return new AppFileHandle(file, this.type);
	}
	
	@Override
	public FileHandle child(String name) {
		// java.io.File resolves a child of an empty parent against the default directory, which
		// would turn "a" into "/a", hence the special case.
		return this.file.getPath().length() == 0 ? new AppFileHandle(new File(name), this.type) : new AppFileHandle(new File(this.file, name), this.type);
	}

	public void reassign(File file, Files.FileType type) {
		this.file = file;
		this.type = type;
	}

	@Override
	public boolean exists() {
		if (this.type == Files.FileType.Internal) {
			String path = this.file.getPath();
			boolean found = true;

			// A bundled path exists if it opens as a file or lists as a non-empty directory
			try {
				AssetPath.getAssets().open(path).close();
				return true;
			} catch (Exception e) {
				try {
					found = AssetPath.getAssets().list(path).length > 0 ? found : false;
				} catch (Exception e2) {
					found = false;
				}

				return found;
			}
		} else {
			return super.exists();
		}
	}
	
	@Override
	public InputStream read() {
		InputStream stream;
		if (this.type == Files.FileType.Internal) {
			try {
				stream = AssetPath.getAssets().open(this.file.getPath());
			} catch (IOException e) {
				throw new GdxRuntimeException("Error reading file: " + this.file + " (" + this.type + ")", e);
			}
		} else {
			stream = super.read();
		}

		// The stream is drained through StreamReader into memory and rewrapped; a null base stream
		// yields null.
		return stream != null ? new ByteArrayInputStream(StreamReader.getInstance().readAll(stream)) : null;
	}

}
