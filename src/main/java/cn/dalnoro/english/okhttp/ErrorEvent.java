/*
 * Holds an error category; the no-argument constructor leaves it as ERROR_SESSION.
 */
package cn.dalnoro.english.okhttp;

import android.content.Context;

public final class ErrorEvent {

	private ErrorType type = ErrorType.ERROR_SESSION;

	public ErrorEvent() {}

	public ErrorEvent(ErrorType type) {
		this.type = type;
	}

	public ErrorType getType() {
		return type;
	}

	public enum ErrorType {
		ERROR_SESSION, ERROR_NET, ERROR_NET_CANCEL, ERROR_OTHER
	}

	public void handleError(Context context) {
		switch (type) {
		}
	}

}
