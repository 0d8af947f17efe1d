/*
 * Runs a function body: each child element is executed in order as a sub-task that shares this
 * object's local-variable map. The constructor makes the function its own function, so its
 * children inherit it.
 */
package com.obdevan.keyboard.rule.task;

import com.obdevan.keyboard.rule.RuleContext;

import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TaskFunc extends Task {

	public HashMap locals;
	public String result = null;

	public TaskFunc(final Task pTask, final RuleContext ruleContext, final Element taskElement) throws Exception {
		super(pTask, ruleContext, taskElement);

		function = this;
		locals = new HashMap();
	}

	public String getLocalValue(final String name, String defValue) {
		if (defValue == null) {
			defValue = "";
		}

		if (locals.containsKey(name)) {
			return (String) locals.get(name);
		} else {
			return defValue;
		}
	}

	public boolean hasLocalVariable(final String name) {
		return locals.containsKey(name);
	}

	@Override
	public String run() throws Exception {

		try {
			final NodeList taskNodes = taskElement.getChildNodes();
			if (taskNodes != null) {
				final int taskNodeCount = taskNodes.getLength();
				for (int i = 0; i < taskNodeCount; i++) {
					final Node node = taskNodes.item(i);
					if (node instanceof Element) {
						runSubTask((Element) node);
					}
					// Checked after every child node, so once endReached is set on this function
					// the remaining children are skipped.
					if (endReached) {
						break;
					}
				}
			}
		} catch (Exception ex) {
			// Exceptions from sub-tasks are printed and swallowed, and the function still returns
			// its result, or "" if none was set.
			ex.printStackTrace();
		}

		if (result == null) {
			result = "";
		}

		return result;
	}

	public void setLocalValue(final String name, String value) {
		if (value == null) {
			value = "";
		}

		if (locals.containsKey(name)) {
			locals.remove(name);
		}
		locals.put(name, value);
	}
}
