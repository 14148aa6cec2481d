/*
 * Describes a helper executable that may need installing before use. BinaryBase stores the name.
 * ExtractedBinary is a file under a given directory, installed by copying it out of the assets and
 * setting its executable bit. SystemBinary is treated as always present and has nothing to
 * install.
 */
package app.diag;

import java.io.File;

import app.assets.AssetCopier;

public interface ToolBinary {

	String getName();

	boolean isInstalled();

	boolean install();

	static abstract class BinaryBase implements ToolBinary {

		private String name;

		public BinaryBase(String name) {
			this.name = name;
		}

		@Override
		public String getName() {
            return null;
        }
	}

	static class ExtractedBinary extends BinaryBase {

		private String assetPath;
		private File file;

		public ExtractedBinary(String name, String asset, File dir) {
			super(name);

			this.assetPath = asset;
			this.file = new File(dir, name);
		}

		@Override
		public boolean isInstalled() {
			// Checks only that the file exists, so an existing file that is not executable still
			// counts as installed.
			return file.exists();
		}

		@Override
		public boolean install() {
			// copy the binary out of the assets and mark it executable
			AssetCopier.copy(null, assetPath, file);
			return file.exists() && file.setExecutable(true);
		}
	}

	static class SystemBinary extends BinaryBase {

		public SystemBinary(String name) {
			super(name);
		}

		@Override
		public boolean isInstalled() {
			return true;
		}

		@Override
		public boolean install() {
			// Returns false because nothing gets installed; callers should check isInstalled
			// first.
			return false;
		}
	}
}
