/*
 * Reads whole text files and writes strings or byte arrays to files, creating missing parent
 * directories and the file itself before writing. The public readFile, writeString and writeBytes
 * each delegate to a private overload that supplies the charset or the append flag. Reading uses
 * the static defaultCharset, so the instance setter changes it for every caller. Failures are
 * printed and turned into an empty string or a false result instead of being thrown. Writers go
 * through createFile, which first calls createParentDirs, so a file under a missing directory tree
 * can be written in one call.
 */
package com.dornenex.guangjiegou_b.util;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;

public class FileHelper {
	/**
	 * Chunk size in chars for the read and write loops below; each pass moves at most this many
	 * characters.
	 */
	private final static int bufferSize = 8192;
	private static final boolean enabled = true;
	// 默认的编码
	private static String defaultCharset = "UTF-8";

	/**
	 * Although this is an instance method, it assigns the static field, so the new charset applies
	 * to every later readFile(File) call in the process.
	 */
	public void setDefaultCharset(String charset) {
		defaultCharset = charset;
	}

	public String getDefaultCharset() {
		return defaultCharset;
	}

	/**
	 * 读取文件中的内容
	 * 
	 * @param f
	 *            文件
	 */
	public static String readFile(File f) {
		return readFile(f, defaultCharset);
	}

	/**
	 * 读取文件中的内容
	 * 
	 * @param file
	 *            文件
	 */
	private static String readFile(File file, String charset) {
		// A missing file is not an error: it yields an empty string, the same value returned when
		// reading fails, so callers cannot tell the two apart.
		if (file == null) {
			throw new NullPointerException("no file for read!");
		}

		if (!file.exists()) {

			return "";
		}

		InputStreamReader isr = null;
		BufferedReader in = null;
		BufferedWriter out = null;
		StringWriter sw = new StringWriter();
		try {
			// 添加缓存
			if (charset == null) {
				// With a null charset the reader uses the platform default encoding.
				isr = new InputStreamReader(new FileInputStream(file));
			} else {
				isr = new InputStreamReader(new FileInputStream(file), charset);
			}
			in = new BufferedReader(isr);
			out = new BufferedWriter(sw);

			// 预留空间
			char[] buf = new char[bufferSize];
			int len;
			// read returns -1 only at end of stream; each chunk of len chars (1 to 8192) is copied
			// into the StringWriter, e.g. a 20000-char file takes passes of 8192, 8192 and 3616.
			while ((len = in.read(buf, 0, bufferSize)) != -1) {
				out.write(buf, 0, len);
			}
			// Flush pushes the BufferedWriter's pending chars into sw; without it the last partial
			// chunk would be missing from toString().
			out.flush();

			return sw.toString();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (sw != null)
					sw.close();
				if (in != null)
					in.close();
				if (out != null)
					out.close();
				if (isr != null)
					isr.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return "";
	}

	/**
	 * 写入文本内容到文件
	 * 
	 * @param dest
	 *            生成的目标文件
	 * @param content
	 *            写入的内容
	 */
	public static boolean writeString(File dest, String content) {
		return writeString(dest, content, true);
	}

	/**
	 * 写入文本内容到文件
	 * 
	 * @param dest
	 *            生成的目标文件
	 * @param content
	 *            写入的内容
	 */
	private static boolean writeString(File dest, String content, boolean append) {
		// Success means every char of content was copied: total counts the chars written and is
		// compared with content.length() at the end.
		boolean result = false;
		// 添加缓存
		BufferedReader in = null;
		BufferedWriter out = null;
		try {
			int total = 0;

			// A missing file is created together with its parent directories; if that fails, the
			// second exists() check skips writing, total stays 0, and the result is false unless
			// content is empty.
			if (!dest.exists()) {
				createFile(dest);
			}

			if (dest.exists()) {
				in = new BufferedReader(new StringReader(content));
				// FileWriter opens in append mode when append is true, which the public overload
				// always passes, so repeated calls add to the text; FileWriter encodes with the
				// platform default charset, not defaultCharset.
				out = new BufferedWriter(new FileWriter(dest, append));

				// 边读边写
				char[] buf = new char[bufferSize];
				int len = 0;
				while ((len = in.read(buf, 0, bufferSize)) != -1) {
					out.write(buf, 0, len);
					total += len;
				}
				// 将缓存中的内容刷到文件中
				out.flush();
			}

			if (content.length() == total) {
				result = true;
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}

				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 写入字节到文件
	 */
	public static boolean writeBytes(File file, byte[] bytes) {
		return writeBytes(file, bytes, true);
	}

	/**
	 * 写入字节到文件
	 */
	private static boolean writeBytes(File file, byte[] bytes, boolean append) {
		// Any Exception, such as a null array or a file that cannot be opened, is printed and
		// leaves result false.
		boolean result = false;
		BufferedOutputStream os = null;
		try {
			if (!file.exists()) {
				createFile(file);
			}

			if (file.exists()) {
				os = new BufferedOutputStream(new FileOutputStream(file));
				os.write(bytes);
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 创建一个文件
	 */
	public static boolean createFile(File file) {
		// Creation is attempted only when the parent directories exist or were made; an already
		// existing file gives true, while createNewFile returning false or throwing IOException
		// gives false.
		boolean result = createParentDirs(file);
		if (result && !file.exists()) {
			try {
				result = file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				result = false;
			}
		}

		return result;
	}

	/**
	 * 生成父目录
	 */
	public static boolean createParentDirs(File file) {
		// Returns true without touching the disk when the file or its parent already exists;
		// otherwise it returns the result of mkdirs, which builds every missing ancestor.
		boolean result = true;

		if (!file.exists()) {
			File parent = file.getParentFile();
			if (!parent.exists()) {
				result = parent.mkdirs();
			}
		}

		return result;
	}
}
