/*
 * Reads the build.prop file under the system root directory into a Properties table each time
 * load() is called, and answers lookups by key from that snapshot.
 */
package com.telvivio.aoeququ.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public final class BuildProp {
	private final Properties props = new Properties();

	private BuildProp() throws IOException {
		final FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(),
				"build.prop"));
		try {
			props.load(in);
		} finally {
			in.close();
		}
	}

	public static BuildProp load() throws IOException {
		return new BuildProp();
	}

	public final String get(final String key) {
		// Returns null for keys absent from the file.
		return props.getProperty(key, null);
	}
}
