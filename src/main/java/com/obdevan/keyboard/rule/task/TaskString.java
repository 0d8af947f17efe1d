/*
 * Runs a STRING element: it expands the value, call and return attributes, computes a string
 * result and stores it in the variable named by return. call="find" keeps the last regex match,
 * and call="urlEncode" URL-encodes with the charset given in arg0. Any other call name is resolved
 * by reflection to a java.lang.String method of that name, applied to the value, with ARGn
 * attributes converted to its parameter types.
 */
package com.obdevan.keyboard.rule.task;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class TaskString extends Task {

	public TaskString(final Task pTask, final TaskFunc taskFunc, final Element taskElement) throws Exception {
		super(pTask, taskFunc, taskElement);
	}

	public static String findLastMatch(String src, final String exp) {
		/* STRING
		 * find
		 * arg0 : 정규표현식
		 */

		final Pattern pattern = Pattern.compile(exp);
		final Matcher matcher = pattern.matcher(src);
		String result = "";
		// Every match replaces the previous one, so only the last remains; for "464545 This New
		// String !!" with "[! ]+" the result is " !!".
		while (matcher.find()) {
			result = matcher.group();
		}
		if (result.length() > 1) {
			src.replace(result, "");
		}
		return result;
	}

	/**
	 * Maps an argument string to a boxed value of a parameter type by its type name. int parsing
	 * throws on bad text, while long, double, float and byte fall back to 0.
	 */
	public Object convertToType(final Class type, final String text) {

		Object retObj = null;

		final String typename = type.getName();

		if ("int".equals(typename)) {
			final int i = Integer.parseInt(text);
			retObj = new Integer(i);
			return retObj;
		}

		if ("long".equals(typename)) {
			long l = 0;
			try {
				l = Long.parseLong(text);
			} catch (final Exception ignored) {
			}
			retObj = new Long(l);
			return retObj;
		}

		if ("double".equals(typename)) {
			double d = 0;
			try {
				d = Double.parseDouble(text);
			} catch (final Exception ignored) {
			}
			retObj = new Double(d);
			return retObj;
		}

		if ("float".equals(typename)) {
			float f = 0;
			try {
				f = Float.parseFloat(text);
			} catch (final Exception ignored) {
			}
			retObj = new Float(f);
			return retObj;
		}

		if ("byte".equals(typename)) {
			byte b = 0;
			try {
				b = Byte.parseByte(text);
			} catch (final Exception ignored) {
			}
			retObj = new Byte(b);
			return retObj;
		}

		if ("char".equals(typename)) {
			// A text that is not exactly one character long is passed on as the String itself.
			if (text.length() != 1) {
				retObj = text;
			} else {
				retObj = new Character(text.charAt(0));
			}
			return retObj;
		}

		if ("java.lang.String".equals(typename) || "java.lang.CharSequence".equals(typename) || "java.lang.Object".equals(typename)) {
			retObj = text;
			return retObj;
		}

		// Unlisted parameter types are logged and receive the raw text.
		System.out.println("TYPE NAME :" + typename);
		return text;
	}

	public String invokeMethod(final String src, final Method m, final HashMap args) {
		try {
			String result = null;
			final Class params[] = m.getParameterTypes();
			final int paramCount = params.length;
			final Object objArray[] = new Object[paramCount];

			for (int i = 0; i < paramCount; i++) {
				String arg = "";
				// Argument positions without an ARGn attribute get "", which is then converted
				// like any other text.
				if (args.containsKey(i)) {
					arg = (String) args.get(i);
				}

				// convert to parameter type
				final Object typeObj = convertToType(params[i], arg);
				objArray[i] = typeObj;
			}

			Object ro = null;

			if (paramCount == 0) {
				ro = m.invoke(src);
			} else {
				ro = m.invoke(src, objArray);
			}

			if (ro != null) {
				result = ro.toString();
			} else {
				result = "";
			}

			return result;
		} catch (final Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Collects attributes named ARGn, in any letter case, into a map from the Integer n to the
	 * variable-expanded value. "ARG", "ARGX" and "ARG-1" are skipped.
	 */
	public HashMap parseArguments() {

		final HashMap args = new HashMap();

		final NamedNodeMap attrs = taskElement.getAttributes();
		final int attrCount = attrs.getLength();
		Node item;
		String itemName;
		String itemValue;
		int argNo;
		for (int i = 0; i < attrCount; i++) {
			item = attrs.item(i);
			itemName = item.getNodeName().trim().toUpperCase();
			if (itemName.startsWith("ARG")) {
				if (itemName.length() <= 3) {
					continue;
				}

				argNo = -1;

				try {
					argNo = Integer.parseInt(itemName.substring(3));
				} catch (final Exception ignored) {
				}
				if (argNo < 0) {
					continue;
				}

				itemValue = item.getNodeValue();
				itemValue = expandVariables(itemValue);
				args.put(argNo, itemValue);
			}
		}
		return args;
	}

	@Override
	public String run() throws Exception {

		String result = null;

		final String input = expandVariables(taskElement.getAttribute("value"));
		final String locret = expandVariables(taskElement.getAttribute("return"));
		final String call = expandVariables(taskElement.getAttribute("call"));

		// The findLastMatch result survives the reflection step below, because java.lang.String
		// has no method named find, so no candidate is found.
		if ("find".equals(call)) {
			// call="find" arg0="정규표현식"
			// call="find" value="464545 This New String !!" arg0="[! ]+"
			result = findLastMatch(input, expandVariables(taskElement.getAttribute("arg0")));
		} else {
			result = "";
		}

		if ("urlEncode".equals(call)) {
			result = URLEncoder.encode(input, expandVariables(taskElement.getAttribute("arg0")));
		} else {

			//
			// call an java.lang.String method
			//
			final ArrayList methods = new ArrayList();

			// 1. find method to invoke
			final Method[] strMethods = String.class.getDeclaredMethods();
			for (final Method m : strMethods) {
				final String mname = m.getName();
				if (mname.equals(call)) {
					methods.add(m);
				}
			}

			final int methodCount = methods.size();

			Method calledMethod = null;
			final HashMap args = parseArguments();
			// If only one method has that name, it is used whatever the argument count. With
			// overloads, only those whose parameter count equals the number of ARGn attributes are
			// kept; for example, substring with arg0="1" arg1="3" keeps substring(int, int) and
			// gives "bc" for "abcdef".
			if (methodCount == 1) {
				calledMethod = (Method) methods.get(0);
			} else if (methodCount > 1) {
				final int argCount = args.size();
				for (int i = methods.size() - 1; i >= 0; i--) {
					final Method m = (Method) methods.get(i);
					final Class params[] = m.getParameterTypes();
					final int paramCount = (params == null ? 0 : params.length);
					if (paramCount != argCount) {
						methods.remove(i);
					}
				}
				if (methods.size() == 1) {
					calledMethod = (Method) methods.get(0);
				}
			}

			if (calledMethod != null) {
				result = invokeMethod(input, calledMethod, args);
			} else if (methods.size() > 1) {
				// try all candidate method
				for (int i = 0; i < methods.size(); i++) {
					// When several overloads share that count, each is tried in order and the
					// first that runs without an Exception wins.
					final Method m = (Method) methods.get(i);
					try {
						result = "";
						result = invokeMethod(input, m, args);
						break;
					} catch (final Exception ignored) {
					}
				}
			}

		}

		// A missing return attribute expands to "", so setVariable stores nothing.
		setVariable(locret, result);
		return result;
	}

	// rethrows a checked exception without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}
}
