/*
 * Base of an XML-driven task interpreter: each DOM element runs as a Task chosen by its
 * upper-cased tag name. Parent links form a chain up to the enclosing TaskFunc. Variables are read
 * and written through expandVariables, getVariableValue and setVariable, which look in the
 * function's locals first and fall back to the RuleContext globals. setEndOfTask marks the chain
 * so that the running parents stop early.
 */
package com.obdevan.keyboard.rule.task;

import com.obdevan.keyboard.rule.RuleContext;
import com.obdevan.keyboard.rule.caluator.BooleanCalcuator;
import com.obdevan.keyboard.rule.common.ExpressionTokenizer;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;

public abstract class Task {

	/**
	 * Keys must be upper case, because runSubTask trims and upper-cases tag names before the
	 * lookup. Each class needs a public (Task, TaskFunc, Element) constructor.
	 */
	public static final HashMap taskClasses = new HashMap();
	public static final String[] loopTags = { "FOR", "WHILE" };

	static {
		taskClasses.put("STRING", TaskString.class);
		taskClasses.put("ECHO", TaskEcho.class);
		taskClasses.put("LOCAL", TaskLocal.class);
		taskClasses.put("SET", TaskSet.class);
		taskClasses.put("CALC", TaskCalc.class);
		taskClasses.put("RETURN", TaskReturn.class);
		taskClasses.put("CALL", TaskCall.class);
		taskClasses.put("IF", TaskIf.class);
		taskClasses.put("FOR", TaskFor.class);
		taskClasses.put("WHILE", TaskWhile.class);
		taskClasses.put("BREAK", TaskBreak.class);
		taskClasses.put("JSONOBJECT", TaskJsonObject.class);
	}

	public static boolean evaluateBoolean(final String expression) {
		try {
			final String result = BooleanCalcuator.getInstance().calculate(expression);
			// Only the exact string "true" counts as true; any other calculator result is false.
			return (result.equals("true") ? true : false);
		} catch (final Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public static boolean isLoopTag(final String tag) {
		for (final String lt : loopTags) {
			if (lt.equalsIgnoreCase(tag)) {
				return true;
			}
		}
		return false;
	}

	public final Task parentTask;
	public final RuleContext ruleContext;
	public final Element taskElement;
	public final String tagName;

	public boolean endReached = false;
	public TaskFunc function;

	public Task(final Task pTask, final RuleContext ruleContext, final Element taskElement) throws Exception {
		parentTask = pTask;
		this.ruleContext = ruleContext;
		this.taskElement = taskElement;
		tagName = taskElement.getTagName();
	}

	public Task(final Task pTask, final TaskFunc taskFunc, final Element taskElement) throws Exception {
		// Takes the context from the function, so taskFunc must not be null.
		this(pTask, taskFunc.ruleContext, taskElement);
		function = taskFunc;
	}

	public String expandVariables(final String inputValue) {
		try {
			if (inputValue == null) {
				return "";
			}

			// 1. Expand variable expression
			final ExpressionTokenizer expTok = new ExpressionTokenizer(inputValue);
			final ArrayList<String> tokens = expTok.getTokens();
			final int tokenCount = tokens.size();
			final StringBuilder sb = new StringBuilder();

			for (int i = 0; i < tokenCount; i++) {
				final String token = tokens.get(i);
				if (token.startsWith(ExpressionTokenizer.TAG_VARIABLE)) {
					// remove head and tail
					String vName = token.substring(2, token.length() - 1);

					// A nested name such as "${a${b}}" gives "a${b}", which is expanded first;
					// with b = 1, the value of "a1" is appended.
					if ( vName.contains(ExpressionTokenizer.TAG_VARIABLE)){
						// 변수명이 $와 { 를 담은 ${변수명} 형태일 경우
						// 실 변수명을 구해내기 위해 재귀를 돌려서 깊이 들어감
						final String retVName = this.expandVariables(vName);
						vName = retVName;
						sb.append(getVariableValue(vName));
					}
					else{
						// ${변수} 형태일 경우
						sb.append(getVariableValue(vName));
					}
				} else {
					sb.append(token);
				}
			}

			return sb.toString();
		} catch (final Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public final String getVariableValue(final String vName) {
		if (vName == null) {
			return "";
		}

		// A name counts as local only if the current function already holds it. Otherwise the
		// global value is returned, or "" when it is unset.
		if (function != null) {
			if (function.hasLocalVariable(vName) == true) {
				return function.getLocalValue(vName, "");
			}
		}

		if (ruleContext != null) {
			return ruleContext.getGlobalValue(vName, "");
		}
		return null;
	}

	public void echo(final String text) {
		if (ruleContext != null) {
			ruleContext.onEcho(text);
		}
	}

	public abstract String run() throws Exception;

	public String runSubTask(final Element subTaskElement) {
		try {
			final String tagName = subTaskElement.getTagName().trim().toUpperCase();
			if (taskClasses.containsKey(tagName)) {
				final Class taskClass = (Class) taskClasses.get(tagName);
				final Constructor ctor = taskClass.getConstructor(new Class[] { Task.class, TaskFunc.class, Element.class });
				// The new task gets this task as its parent and shares the current function, so it
				// sees the same locals. An unknown tag runs nothing and yields "".
				final String result = ((Task) ctor.newInstance(new Object[] { this, function, subTaskElement })).run();
				return result;
			} else {
				return "";
			}
		} catch (final Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public void setEndOfTask() {
		// Marks this task and its ancestors as ended. It stops before the enclosing TaskFunc,
		// leaving that flag as is, or after the first FOR/WHILE ancestor; for a task inside IF
		// inside FOR, the task, the IF and the FOR are marked.
		Task t = this;
		while (t != null) {
			if (t instanceof TaskFunc) {
				break;
			}
			t.endReached = true;
			if (isLoopTag(t.tagName)) {
				break;
			}
			t = t.parentTask;
		}
	}

	public void setVariable(final String name, String value) throws Exception {
		if (name == null) {
			return;
		}

		final String variable = expandVariables(name);

		// An empty expanded name, as from a missing attribute, writes nothing.
		if (variable.length() <= 0) {
			return;
		}

		value = expandVariables(value);

		// Existing locals are updated in place; every other name, including a new one, goes to the
		// globals.
		if (function != null) {
			if (function.hasLocalVariable(variable)) {
				function.setLocalValue(variable, value);
				return;
			}
		}

		if (ruleContext != null) {
			ruleContext.setGlobalValue(variable, value);
		}
	}

	// rethrows a checked exception without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}
}
