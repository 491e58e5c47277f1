/*
 * Replacement for the push SDK's file helper that ExternalMidStorage uses: makes a directory path,
 * reads a text file's lines.
 */
package com.tencent.android.tpush.stat.b;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {
	public static void mkdirs(String path) {
		new File(path).mkdirs();
	}

	public static List<String> readLines(File file) throws IOException {
		List<String> lines = new ArrayList<>();
		BufferedReader reader = new BufferedReader(new FileReader(file));
		try {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				lines.add(line);
			}
		} finally {
			reader.close();
		}
		return lines;
	}
}
