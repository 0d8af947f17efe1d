/*
 * Static logging helpers that take a tag and a message. Each level method passes them to out
 * together with its own level constant.
 */
package com.alvolor.talkingtranslator.util;

public class LogUtil {
	
	private static final String DEF_TAG = "TalkingTAG"; 
	
	/**
	 * The level codes are internal to this class and are used only as the first argument to out.
	 */
	private static final int E = 0;
	private static final int I = 2;
	private static final int D = 1;
	private static final int W = 3;
	private static final int V = 4;
	
    private static void out(final int t, final String tag, final String msg) {

    }

    public static void e(final String tag, final String msg) {
    	out(E, tag, msg);
    }

    public static void i(final String tag, final String msg) {
    	out(I, tag, msg);
    }
    
    public static void d(final String tag, final String msg) {
    	out(D, tag, msg);
    }
    
    public static void w(final String tag, final String msg) {
    	out(W, tag, msg);
    }

    public static void v(final String tag, final String msg) {
        out(V, tag, msg);
    }

	public static void printStackTrace(Exception e) {
    }

	public static void printStackTrace(NoClassDefFoundError e) {
	}
}
