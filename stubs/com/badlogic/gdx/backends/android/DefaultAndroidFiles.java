/*
 * Maps internal paths onto the APK's assets through AssetManager, and resolves local and external
 * paths against the app's files and external directories. The child and parent handles it returns
 * keep their type. An empty path stands for the root, so a child of the root is the bare name
 * rather than an absolute path.
 */
package com.badlogic.gdx.backends.android;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Environment;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Stand-in for libGDX's Android backend (an AAR with Android-only natives): the game's files on
 * Android's own API. Internal files are the app's assets, local files its files directory,
 * external files its external files directory (or the shared storage when that is not asked for).
 */
public class DefaultAndroidFiles implements Files {

	protected final AssetManager assets;
	protected final String localPath;
	protected final String externalPath;

	public DefaultAndroidFiles(AssetManager assets, ContextWrapper contextWrapper, boolean useExternalFiles) {
		this.assets = assets;
		this.localPath = withSlash(contextWrapper.getFilesDir().getAbsolutePath());
		File external = useExternalFiles ? contextWrapper.getExternalFilesDir(null) : Environment.getExternalStorageDirectory();
		this.externalPath = external == null ? null : withSlash(external.getAbsolutePath());
	}

	private static String withSlash(String path) {
		return path.endsWith("/") ? path : path + "/";
	}

	@Override
	public FileHandle getFileHandle(String path, FileType type) {
		if (type == FileType.Internal) {
			return new AssetFileHandle(assets, new File(path));
		}
		return new FileHandle(path, type) {
			@Override
			public File file() {
				if (type() == FileType.Local) return new File(localPath, path());
				if (type() == FileType.External) return new File(externalPath, path());
				return super.file();
			}

			@Override
			public FileHandle child(String name) {
				return getFileHandle(file.getPath().isEmpty() ? name : new File(file, name).getPath(), type);
			}

			@Override
			public FileHandle parent() {
				File parent = file.getParentFile();
				return getFileHandle(parent == null ? "" : parent.getPath(), type);
			}

			@Override
			public FileHandle sibling(String name) {
				return parent().child(name);
			}
		};
	}

	@Override
	public FileHandle classpath(String path) {
		return getFileHandle(path, FileType.Classpath);
	}

	@Override
	public FileHandle internal(String path) {
		return getFileHandle(path, FileType.Internal);
	}

	@Override
	public FileHandle external(String path) {
		return getFileHandle(path, FileType.External);
	}

	@Override
	public FileHandle absolute(String path) {
		return getFileHandle(path, FileType.Absolute);
	}

	@Override
	public FileHandle local(String path) {
		return getFileHandle(path, FileType.Local);
	}

	@Override
	public String getExternalStoragePath() {
		return externalPath;
	}

	@Override
	public boolean isExternalStorageAvailable() {
		return externalPath != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	@Override
	public String getLocalStoragePath() {
		return localPath;
	}

	@Override
	public boolean isLocalStorageAvailable() {
		return true;
	}

	/** An internal file: read from the app's assets. */
	static final class AssetFileHandle extends FileHandle {

		private final AssetManager assets;

		AssetFileHandle(AssetManager assets, File file) {
			super(file, FileType.Internal);
			this.assets = assets;
		}

		private String assetPath() {
			return file.getPath().replace('\\', '/');
		}

		@Override
		public InputStream read() {
			try {
				return assets.open(assetPath());
			} catch (IOException e) {
				throw new GdxRuntimeException("Error reading file: " + file + " (Internal)", e);
			}
		}

		@Override
		public boolean exists() {
			try {
				assets.open(assetPath()).close();
				return true;
			} catch (IOException e) {
				return list().length > 0;
			}
		}

		@Override
		public boolean isDirectory() {
			return list().length > 0;
		}

		@Override
		public FileHandle[] list() {
			try {
				String[] names = assets.list(assetPath());
				FileHandle[] handles = new FileHandle[names == null ? 0 : names.length];
				for (int i = 0; i < handles.length; i++) {
					handles[i] = child(names[i]);
				}
				return handles;
			} catch (IOException e) {
				throw new GdxRuntimeException("Error listing children: " + file + " (Internal)", e);
			}
		}

		@Override
		public long length() {
			// Counts the bytes by reading the whole asset and gives 0 on any error, whereas libGDX
			// first asks openFd for the length.
			long length = 0;
			try (InputStream in = read()) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					length += n;
				}
			} catch (IOException | GdxRuntimeException e) {
				return 0;
			}
			return length;
		}

		@Override
		public FileHandle child(String name) {
			return new AssetFileHandle(assets, assetPath().isEmpty() ? new File(name) : new File(file, name));
		}

		@Override
		public FileHandle parent() {
			File parent = file.getParentFile();
			return new AssetFileHandle(assets, parent == null ? new File("") : parent);
		}

		@Override
		public FileHandle sibling(String name) {
			return parent().child(name);
		}
	}
}
