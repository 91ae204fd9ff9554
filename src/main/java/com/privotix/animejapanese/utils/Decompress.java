/*
 * Extracts a zip archive into a target directory and moves a ProgressBar forward by one step per
 * entry. The constructor creates the target directory. unzip then streams each file entry through
 * one reused buffer and creates a directory for each directory entry.
 */
package com.privotix.animejapanese.utils;

import android.util.Log;
import android.widget.ProgressBar;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Decompress {

	
	byte[] buffer  = new byte[BUFFER_SIZE];


	private String _zipFile;
	private String _location;

	private static final int BUFFER_SIZE = 4096;
	
	int maxprogress = 100;

	/**
	 * Paths are joined by plain string concatenation, so the location is expected to end with a
	 * separator.
	 */
	public Decompress(String zipFile, String location) {
		_zipFile = zipFile;
		_location = location;

		_dirChecker("");
	}
	public void unzip(ProgressBar pb) throws IOException {
		ZipInputStream zin = null;
		BufferedOutputStream fout = null;
		try {
			FileInputStream fin = new FileInputStream(_zipFile);
			zin = new ZipInputStream(new BufferedInputStream(fin));
			ZipEntry ze = null;
			int cnt = 0;
			// The trailing separator makes the prefix check below reject any entry, such as
			// "../x", whose canonical path resolves outside the location.
			String folder = new File(_location).getCanonicalPath() + File.separator;
			while ((ze = zin.getNextEntry()) != null) {
				cnt++;
				// Progress counts entries against Common.EXPCNT, so entry 25 of 100 gives 25.
				updateUnZipProgress(cnt, Common.EXPCNT, pb);
				if (!new File(_location + ze.getName()).getCanonicalPath().startsWith(folder)) {
					throw new IOException("Entry outside " + _location + ": " + ze.getName());
				}
				if (ze.isDirectory()) {
					_dirChecker(ze.getName());
				} else {
					FileOutputStream out = new FileOutputStream(_location + ze.getName());
					fout = new BufferedOutputStream(out, BUFFER_SIZE);
					int size;
					while ((size = zin.read(buffer, 0, BUFFER_SIZE)) != -1) {
						fout.write(buffer, 0, size);
					}
					zin.closeEntry();
					fout.close();
				}

			}
			zin.close();
		} catch (Exception e) {
			Log.e("Decompress", "unzip", e);
			// The error is logged and rethrown, and the finally block closes both streams while
			// ignoring any errors from closing.
			throw e;
		} finally {
			try { if (fout != null) fout.close(); } catch (IOException e) {}
			try { if (zin != null) zin.close(); } catch (IOException e) {}
		}

	}
	
	private void _dirChecker(String dir) {    
		File f = new File(_location + dir);
		
		if (!f.isDirectory()) {  
			f.mkdirs();
		}
	}
	
	public void updateUnZipProgress(int size, int totalSize,ProgressBar pb) {
		// For example, size 3 of 100 with maxprogress 100 gives 3. A totalSize of 0 produces
		// Infinity, which the cast turns into Integer.MAX_VALUE.
		int progress = (int) (size * 1.0 / totalSize * maxprogress);
		pb.setProgress(progress);
	}
}
