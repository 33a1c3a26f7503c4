/*
 * Gzips a file, or every regular file of a folder joined in name order, into a sibling file with a
 * .gzip suffix; open builds the single input stream that compress copies through the gzip encoder
 * in 8 KB chunks.
 */
package com.alvelia.sdk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.util.Arrays;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;

/**
 * 日志文件GZip压缩
 */
public class USGZipUtil {
	/**
	 * 把文件 path 压缩为 path + ".gzip"
	 * @param path 要压缩的文件，或文件夹（其中的文件按名字顺序依次写入）
	 * @throws IOException 文件不存在或读写失败
	 */
	public static void compress(String path) throws IOException {
		try (InputStream in = open(new File(path));
				OutputStream out = new GZIPOutputStream(new FileOutputStream(path + ".gzip"))) {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
		}
	}

	private static InputStream open(File src) throws IOException {
		if (!src.isDirectory()) {
			return new FileInputStream(src);
		}
		File[] files = src.listFiles(File::isFile);
		// Sorting fixes the order: with a.log and b.log the output holds a.log's bytes first,
		// whatever order listFiles returned.
		Arrays.sort(files);
		Vector<InputStream> parts = new Vector<InputStream>();
		for (File file : files) {
			parts.add(new FileInputStream(file));
		}
		return new SequenceInputStream(parts.elements());
	}
}
