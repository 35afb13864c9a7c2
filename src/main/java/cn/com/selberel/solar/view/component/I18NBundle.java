/*
 * Switchable translation source. changeLocale loads a properties bundle for the new locale into a
 * volatile delegate, then refreshes every registered component on the event thread. getText sends
 * captions through one shared instance, whose handleGetObject keeps bracketed literals as they are
 * and looks up the rest.
 */
package cn.com.selberel.solar.view.component;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.WeakHashMap;

import javax.swing.SwingUtilities;

/**
 * 可切换语言的资源：委托给 i18n/messages_语言.properties，其它语言回退到英文。
 * 文字规则：[...] 内为原文（去掉括号），其余部分按键翻译，找不到的键原样显示。
 */
public class I18NBundle extends ResourceBundle {
	public static final String BASE_NAME = "i18n.messages";

	private static volatile ResourceBundle delegate = load(Locale.US);
	private static volatile Locale locale = Locale.US;
	private static final Map<I18NListener, Boolean> listeners = Collections
			.synchronizedMap(new WeakHashMap<I18NListener, Boolean>());

	private static ResourceBundle load(Locale loc) {
		// The no-fallback control ignores the JVM default locale: it tries only the requested
		// locale's candidates and the base bundle. If none of these exist, it throws
		// MissingResourceException.
		return ResourceBundle.getBundle(BASE_NAME, loc,
				ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES));
	}

	/**
	 * 切换语言，如 "en_US"、"zh_CN"，然后在界面线程中刷新所有组件
	 */
	public static void changeLocale(String localeCode) {
		// Examples: "zh_CN" gives language zh with country CN, "en" gives a language only, and
		// null or blank input ends as Locale.US.
		String[] parts = (localeCode == null ? "" : localeCode.trim()).split("_");
		Locale loc = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
		if (parts[0].length() == 0) {
			loc = Locale.US;
		}
		delegate = load(loc);
		locale = loc;
		Runnable refresh = new Runnable() {
			public void run() {
				List<I18NListener> copy;
				// Iterating a synchronized map's key set needs its lock. The copy lets changeLang
				// run unlocked, even if it registers new components.
				synchronized (listeners) {
					copy = new ArrayList<I18NListener>(listeners.keySet());
				}
				for (I18NListener l : copy) {
					l.changeLang();
				}
				for (Window w : Window.getWindows()) {
					w.repaint();
				}
			}
		};
		if (SwingUtilities.isEventDispatchThread()) {
			refresh.run();
		} else {
			SwingUtilities.invokeLater(refresh);
		}
	}

	/**
	 * 组件登记（弱引用），语言切换时收到 changeLang()
	 */
	public static void register(I18NListener listener) {
		listeners.put(listener, Boolean.TRUE);
	}

	/**
	 * 把标题文字转换为显示文字，null 仍为 null
	 */
	public static String getText(String caption) {
		// ResourceBundle.getString rejects null keys, so null is returned directly.
		return caption == null ? null : I18NListener.bd.getString(caption);
	}

	@Override
	protected Object handleGetObject(String key) {
		StringBuilder sb = new StringBuilder();
		int i = 0;
		// Example "Port [COM1] open": lookup("Port "), then the literal "COM1", then lookup("
		// open"). A "[" with no "]" after it is looked up together with the rest of the key.
		while (i < key.length()) {
			int open = key.indexOf('[', i);
			int close = open < 0 ? -1 : key.indexOf(']', open);
			if (close < 0) {
				sb.append(lookup(key.substring(i)));
				break;
			}
			sb.append(lookup(key.substring(i, open))).append(key, open + 1, close);
			i = close + 1;
		}
		return sb.toString();
	}

	private static String lookup(String key) {
		if (key.length() == 0) {
			return key;
		}
		try {
			return delegate.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	@Override
	public Enumeration<String> getKeys() {
		return delegate.getKeys();
	}

	@Override
	public Locale getLocale() {
		return locale;
	}
}
