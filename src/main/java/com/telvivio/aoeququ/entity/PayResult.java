package com.telvivio.aoeququ.entity;

import android.text.TextUtils;

/**
 * The pay SDK's result string, "resultStatus={9000};memo={...};result={...}". Status "9000" is a
 * payment made, "8000" one still being confirmed.
 */
public class PayResult {
	private String resultStatus;
	private String memo;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		String[] resultParams = rawResult.split(";");
		for (String resultParam : resultParams) {
			if (resultParam.startsWith("resultStatus={")) {
				resultStatus = getValue(resultParam, "resultStatus");
			} else if (resultParam.startsWith("memo={")) {
				memo = getValue(resultParam, "memo");
			}
		}
	}

	/**
	 * "key={value}" gives value.
	 */
	private String getValue(String content, String key) {
		String prefix = key + "={";
		int end = content.lastIndexOf("}");
		if (end < prefix.length()) {
			return content.substring(prefix.length());
		}
		return content.substring(prefix.length(), end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	/**
	 * The memo the SDK gives with the status.
	 */
	public String getResultMessage() {
		return memo;
	}
}
