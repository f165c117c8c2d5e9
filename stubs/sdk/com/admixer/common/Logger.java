// Stand-in for AdMixer's Logger: the SDK logs nothing here, so the level is not kept.
package com.admixer.common;

public final class Logger {
	public enum LogLevel {
		Verbose
	}

	private Logger() {
	}

	public static void setLogLevel(LogLevel level) {
	}
}
