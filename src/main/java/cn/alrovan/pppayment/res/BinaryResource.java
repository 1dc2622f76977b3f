package cn.alrovan.pppayment.res;

import cn.alrovan.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.TreeSet;
import java.util.jar.JarEntry;

/**
 * SDK自带的二进制资源：类路径中与本类同目录（cn/alrovan/pppayment/res/）的文件，按文件名查找。
 * 文件名以用途结尾，如"_bin"（配置）、"_x86"/"_armeabi"（本地库）、"_apk"（模块）。
 */
public class BinaryResource {

	private static final String TAG = "BinaryResource";
	private static final String FOLDER = "cn/alrovan/pppayment/res/";

	/**
	 * @return 名字含part的资源名，按名字排序；没有时为空数组
	 */
	public static String[] findResourcesContaining(String part) {
		TreeSet<String> names = new TreeSet<String>();
		try {
			Enumeration<URL> urls = BinaryResource.class.getClassLoader().getResources(FOLDER);
			while (urls.hasMoreElements()) {
				URL url = urls.nextElement();
				if ("file".equals(url.getProtocol())) {
					File[] files = new File(url.toURI()).listFiles();
					if (files == null) {
						continue;
					}
					for (File file : files) {
						if (file.isFile()) {
							addName(names, file.getName(), part);
						}
					}
				} else if ("jar".equals(url.getProtocol())) {
					Enumeration<JarEntry> entries = ((JarURLConnection) url.openConnection()).getJarFile().entries();
					while (entries.hasMoreElements()) {
						String entryName = entries.nextElement().getName();
						if (entryName.startsWith(FOLDER)) {
							addName(names, entryName.substring(FOLDER.length()), part);
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, "list resources failed: " + e);
		}
		return names.toArray(new String[names.size()]);
	}

	// 子目录和类文件不算资源
	private static void addName(TreeSet<String> names, String name, String part) {
		if (name.length() > 0 && name.indexOf('/') < 0 && !name.endsWith(".class") && name.contains(part)) {
			names.add(name);
		}
	}

	public static byte[] readResourceBytes(String name) throws IOException {
		InputStream is = open(name);
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			copy(is, bos);
			return bos.toByteArray();
		} finally {
			is.close();
		}
	}

	/**
	 * 把资源写到destPath（上级目录不存在时创建）；失败只记日志
	 */
	public static void writeResourceFile(String name, String destPath) {
		InputStream is = null;
		OutputStream os = null;
		try {
			is = open(name);
			File dest = new File(destPath);
			if (dest.getParentFile() != null) {
				dest.getParentFile().mkdirs();
			}
			os = new FileOutputStream(dest);
			copy(is, os);
		} catch (IOException e) {
			Logger.error(TAG, "write " + name + " to " + destPath + " failed: " + e);
		} finally {
			try {
				if (is != null)
					is.close();
				if (os != null)
					os.close();
			} catch (IOException ignored) {
			}
		}
	}

	private static InputStream open(String name) throws IOException {
		InputStream is = BinaryResource.class.getClassLoader().getResourceAsStream(FOLDER + name);
		if (is == null) {
			throw new FileNotFoundException(FOLDER + name);
		}
		return is;
	}

	private static void copy(InputStream is, OutputStream os) throws IOException {
		byte[] buffer = new byte[8192];
		int count;
		while ((count = is.read(buffer)) != -1) {
			os.write(buffer, 0, count);
		}
	}
}
