/*
 * Static helpers that read the error text of a response result.
 */
package com.garvetro.appsapi.ex;

import com.garvetro.application.GarvetroApplication;
import com.garvetro.appsapi.mobile.RequestDtos;

public class ResponseBaseHelper
{
	/**
	 * Returns the result's error string, or null when result is null.
	 */
	public static String formatMessage(RequestDtos.ErrorDataBase result) {
		GarvetroApplication.getContext();
		if (result != null) {
			return result.getError();
		}
		return null;
	}

	/**
	 * Result must be non-null; true whenever an error string is present.
	 */
	public static boolean isError(RequestDtos.ErrorDataBase result) {
		return result.getError() != null;
	}
}
