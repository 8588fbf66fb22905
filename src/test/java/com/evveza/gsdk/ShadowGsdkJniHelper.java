/*
 * Robolectric shadow that replaces GsdkJniHelper's native buySuccess and buyFail: each prints the
 * answer and appends it to a static list the tests read. Nothing here clears the list, so callers
 * must clear it.
 */
package com.evveza.gsdk;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * 游戏的native实现：打印并记录购买结果
 */
@Implements(GsdkJniHelper.class)
public class ShadowGsdkJniHelper {

	public static final List<String> results = new ArrayList<String>();

	@Implementation
	protected static void buySuccess() {
		answer("buySuccess");
	}

	@Implementation
	protected static void buyFail() {
		answer("buyFail");
	}

	private static void answer(String result) {
		System.out.println("game: " + result);
		results.add(result);
	}
}
