package com.zenvobex.nx.office.util;

public class OfficeConstants {
	public static String INTENT_TYPE = "INTENT_TYPE";
	public static String DONE_TYPE_1 = "receive";// 已办主题收文
	public static String DONE_TYPE_2 = "send";// 已办主题发文
	public static String DONE_TYPE_3 = "docFlow";// 已办主题流转
	public static String DONE_TYPE_4 = "attend";// 已办主题考勤申请
	public static String DONE_TYPE_5 = "leave";// 已办主题请假流程
	public static String DONE_TYPE_6 = "desLeave";// 已办主题销假流程
	public static String DONE_TYPE_7 = "purchase";// 已办主题采购流程
	public static String DONE_TYPE_8 = "envInfo";// 已办主题员工环评
	public static String DONE_TYPE_9 = "taskStart";// 已办主题任务发起

	/**
	 * A single string holding six step names separated by commas.
	 */
	public static String STEP_ONE = "申请,登记,拟稿,购置申请,报送,录入";
	
	//考勤
	public static String ATTENDANCE = "1";// 日常考勤	
	public static String OVERTIME = "2";// 加班	
	public static String LATE = "3";// 迟到
	public static String TARDY = "4";// 早退	
	public static String ABSENCE = "5";// 旷工	
	
	//请假
	public static String ANNUAL = "6";// 年休假	
	/**
	 * Leave codes continue the attendance numbering from "6", so the two sets never share a code.
	 */
	public static String MATERNITY = "7";// 生育假
	public static String MARRIAGE = "8";// 婚假
	public static String ABSENCE_LEAVE = "9";// 节假日事假	
	public static String HALF_ABSENCE_LEAVE = "10";// 半天事假		
	public static String SICK_LEAVE = "11";// 节假日病假				
	public static String HALF_SICK_LEAVE = "12";// 半天病假			
	public static String HOME_LEAVE = "13";//探亲
	public static String BEREAVE = "14";//丧假				
	public static String REST = "15";//调休			

	//值班状态
	public static String DUTY_STATUS_1 = "1";//正常完成
	/**
	 * Duty status codes restart at "1" and overlap the attendance codes. The context decides which
	 * set a value belongs to.
	 */
	public static String DUTY_STATUS_2 = "2";//未处置
	public static String DUTY_STATUS_3 = "3";//未完成
	//工作类型
	public static String DUTY_TYPE_1 = "巡查情况";
	public static String DUTY_TYPE_2 = "来文、来电办理情况";
	public static String DUTY_TYPE_3 = "应急事件";

	
}
