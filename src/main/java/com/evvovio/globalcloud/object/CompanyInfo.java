/*
 * Gson fills the fields from the login answer. AppInfoDBHelper.insertInfo copies every field
 * except mainimages into one info row, with the coordinates turned into text. BaseApplication
 * keeps the current instance for the screens. Map reads the name, address and both coordinates
 * from it. The setters let code change a value after parsing; nothing here checks the values.
 */
package com.evvovio.globalcloud.object;

import java.util.List;

/**
 * A company as the cloud describes it; the field names are the JSON keys.
 */
public class CompanyInfo {
	private String companyname;
	private String shortname;
	private String code;
	private String keyword;
	private String description;
	private String address;
	private String telephone;
	private String mobile;
	private String csphone;
	private String faxphone;
	private String linkman;
	private String wapurl;
	/**
	 * A primitive, so a missing key leaves 0.0 and Map then shows "0.0, 0.0". insertInfo stores it
	 * as String.valueOf, for example "113.94".
	 */
	private double longtitude;
	private double latitude;
	/**
	 * The home gallery entries, which the info table does not hold; insertimgs stores them
	 * separately. The value is null when the key is absent and empty when the answer gives [].
	 */
	private List<CompanyGallery> mainimages;

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getShortname() {
		return shortname;
	}

	public void setShortname(String shortname) {
		this.shortname = shortname;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCsphone() {
		return csphone;
	}

	public void setCsphone(String csphone) {
		this.csphone = csphone;
	}

	public String getFaxphone() {
		return faxphone;
	}

	public void setFaxphone(String faxphone) {
		this.faxphone = faxphone;
	}

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getWapurl() {
		return wapurl;
	}

	public void setWapurl(String wapurl) {
		this.wapurl = wapurl;
	}

	public double getLongtitude() {
		return longtitude;
	}

	public void setLongtitude(double longtitude) {
		this.longtitude = longtitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public List<CompanyGallery> getMainimages() {
		return mainimages;
	}
}
