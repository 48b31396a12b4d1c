/*
 * Logs each Rx error as a warning; a Throwable that is not an Exception, such as an Error, is
 * dropped without logging.
 */
package com.talvovik.topislamicquiz;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import app.core.FileLogger;

import app.error.ErrorCode;

import kotlin.Unit;

final class ErrorHandler extends Lambda implements Function1 {
	public static final ErrorHandler instance = new ErrorHandler();

	ErrorHandler() {
		// Arity 1 matches Function1.
		super(1);
	}

	public final void logError(Throwable e) {
		if (e instanceof Exception) {
			FileLogger.instance.warn(ErrorCode.ERROR_COMMON_RX_ERROR_HANDLER, "Error on Rx : " + e.getMessage(), (Exception) e);
		}

	}

	@Override
	public Object invoke(Object throwable) {
		this.logError((Throwable) throwable);
		return Unit.INSTANCE;
	}
}
