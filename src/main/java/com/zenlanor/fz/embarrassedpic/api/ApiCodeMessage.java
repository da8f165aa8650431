package com.zenlanor.fz.embarrassedpic.api;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

/**
 * 
 * 可读错误码说明
 * 
 */
public class ApiCodeMessage {

	private static String DEFAULT_MESSAGE = "unknown info.";
	private static Properties properties;

	private ApiCodeMessage() {
		super();
	}

	static {
		// The resource path comes from this class's package, e.g.
		// "com/zenlanor/fz/embarrassedpic/api/code_message.properties".
		String className = ApiCodeMessage.class.getName();
		String packageName = className.substring(0, className.lastIndexOf("."));
		packageName = packageName.replace(".", "/");
		String propertiesName = packageName + "/code_message.properties";
		try {
			// A load failure is swallowed here.
			properties = getResourceAsProperties(propertiesName);
		} catch (IOException e) {
		}
	}

	/**
	 * 根据错误Code获取中文错误信息. properties中的值按ISO-8859-1读取，
	 * 因此需重新以UTF-8解码来得到其中文意思
	 * 
	 * @param code
	 *            错误代码
	 * @return 如果code有效则返回对应的错误信息，否则返回unknown info.
	 */
	public static String getResource(String code) {
		String message;
		// A null code returns the default text without reading the properties.
		if (code == null) {
			message = DEFAULT_MESSAGE;
		} else {
			// A missing key gives the same text as DEFAULT_MESSAGE.
			String value = properties.getProperty(code, "unknown info.");
			try {
				// Properties.load reads bytes as ISO-8859-1, so a 3-byte UTF-8 character arrives
				// as 3 chars; re-encoding gives the 3 bytes back, and UTF-8 decoding turns them
				// into one character.
				message = new String(value.getBytes("ISO-8859-1"), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				message = DEFAULT_MESSAGE;
			}
		}
		return message;
	}

	/**
	 * read the character file as Properties
	 */
	private static Properties getResourceAsProperties(String lookupKey)
			throws IOException {
		Properties props = new Properties();
		InputStream in = getResourceAsStream(lookupKey);
		props.load(in);
		in.close();
		return props;
	}

	/**
	 * get the stream represents java properties with the special key
	 * 
	 * @param cl
	 *            类加载器
	 * @param lookupKey
	 *            资源路径
	 * @return 特定路径下的properties文件的输入流。 <b> 通过classloader获取器加载器和系统加载器获取
	 *         properties文件的输入流，若是classloader获取器为空或者获取失败，则由系统加载器尝试后 继续加载，若还是失败则抛出
	 *         IOException</b>
	 * @throws IOException
	 *             不存在的路径或者不存在的文件
	 */
	private static InputStream getResourceAsStream(ClassLoader cl,
			String lookupKey) throws IOException {
		InputStream resourceAsStream = null;
		// The given loader is tried first, then the system loader; an IOException follows only if
		// both find nothing.
		if (cl != null) {
			resourceAsStream = cl.getResourceAsStream(lookupKey);
		}
		if (resourceAsStream == null) {
			resourceAsStream = ClassLoader.getSystemResourceAsStream(lookupKey);
		}
		if (resourceAsStream == null) {
			throw new IOException("Could not find resource " + lookupKey);
		}
		return resourceAsStream;
	}

	public static InputStream getResourceAsStream(String lookupKey)
			throws IOException {
		// Looks the resource up with the current thread's context class loader.
		return getResourceAsStream(Thread.currentThread()
				.getContextClassLoader(), lookupKey);
	}

	/**
	 * Same as getResource.
	 */
	public static String getReturnInfo(String returnCode) {
		return ApiCodeMessage.getResource(returnCode);
	}

}
