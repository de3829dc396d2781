/*
 * Describes one notification entry with a name, an image source, a count and a detail link. It is
 * built either all at once through the four-argument constructor or field by field through the
 * setters.
 */
package com.zenvobex.nx.office.bean;

import java.io.Serializable;

/**
 * 首页展现的通知类型模块
 *
 */
public class NotifyInfoVo implements Serializable {
    private static final long serialVersionUID = 1140032530329482484L;

    /**
     * Each argument is stored in the field of the same name without any check, so a null name or
     * link is kept as given.
     */
    public NotifyInfoVo(String name, String imgSrc, int num, String detialUrl) {
		super();
		this.name = name;
		this.imgSrc = imgSrc;
		this.num = num;
		this.detialUrl = detialUrl;
	}

	public NotifyInfoVo() {
	}

	private String name;
	
	private String imgSrc;
	
	/**
	 * num is a primitive int, so the no-argument constructor leaves it at 0 rather than null.
	 */
	private int num;
	

	private String detialUrl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgSrc() {
		return imgSrc;
	}

	public void setImgSrc(String imgSrc) {
		this.imgSrc = imgSrc;
	}

	/**
	 * @return the num
	 */
	public int getNum() {
		return num;
	}

	/**
	 * @param num the num to set
	 */
	public void setNum(int num) {
		this.num = num;
	}

	/**
	 * @return the detialUrl
	 */
	public String getDetialUrl() {
		return detialUrl;
	}

	/**
	 * @param detialUrl the detialUrl to set
	 */
	public void setDetialUrl(String detialUrl) {
		this.detialUrl = detialUrl;
	}
	
	
	
	
}
