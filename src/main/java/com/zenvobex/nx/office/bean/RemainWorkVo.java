/*
 * Describes one pending work item with a name, type, links and an assigned time, and orders items
 * by miSeconds through compareTo. A sorted list of these items therefore puts the smallest
 * miSeconds value first. Apart from that ordering, the fields are plain values with no checks.
 */
package com.zenvobex.nx.office.bean;

import java.io.Serializable;

/**
 * 待办事宜vo
 * 
 *
 */
public class RemainWorkVo implements Serializable,Comparable<RemainWorkVo> {
	private static final long serialVersionUID = 1397075891731889579L;
	private long remainWorkId;

	// 待办名称
	private String workName;
	// 待办类型
	private String workType;
	// 待办链接
	private String interviewUrl;
	// 待办分派时间
	private String assignedTime;
	// 待办办理链接
	private String handleLink;
	
	private Long miSeconds;

	public long getRemainWorkId() {
		return remainWorkId;
	}

	public void setRemainWorkId(long remainWorkId) {
		this.remainWorkId = remainWorkId;
	}

	public String getWorkName() {
		return workName;
	}

	public void setWorkName(String workName) {
		this.workName = workName;
	}

	public String getWorkType() {
		return workType;
	}

	public void setWorkType(String workType) {
		this.workType = workType;
	}

	public String getInterviewUrl() {
		return interviewUrl;
	}

	public void setInterviewUrl(String interviewUrl) {
		this.interviewUrl = interviewUrl;
	}

	public String getAssignedTime() {
		return assignedTime;
	}

	public void setAssignedTime(String assignedTime) {
		this.assignedTime = assignedTime;
	}

	public String getHandleLink() {
		return handleLink;
	}

	public void setHandleLink(String handleLink) {
		this.handleLink = handleLink;
	}

	/**
	 * Items sort in ascending miSeconds order: comparing an item holding 1000 with one holding
	 * 2000 gives a negative result, so the 1000 item comes first. Both objects must have miSeconds
	 * set, because a null Long is unboxed here and throws NullPointerException.
	 */
	@Override
	public int compareTo(RemainWorkVo o) {
		return Long.compare(this.miSeconds, o.getMiSeconds());
	}

	/**
	 * @param miSeconds the miSeconds to set
	 */
	public void setMiSeconds(Long miSeconds) {
		this.miSeconds = miSeconds;
	}

	/**
	 * @return the miSeconds
	 */
	public Long getMiSeconds() {
		return miSeconds;
	}

}
