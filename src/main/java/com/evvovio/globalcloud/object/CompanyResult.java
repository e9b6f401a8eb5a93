/*
 * Gson target; getCompanyinfo returns null when the key is missing or null.
 */
package com.evvovio.globalcloud.object;

/**
 * The login answer: the company, or null when the cloud knows no company under the code.
 */
public class CompanyResult {
	private CompanyInfo companyinfo;

	public CompanyInfo getCompanyinfo() {
		return companyinfo;
	}
}
