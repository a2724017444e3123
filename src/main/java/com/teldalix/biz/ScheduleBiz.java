package com.teldalix.biz;

import com.teldalix.entry.Schedule;

/**
 *预约相关交互接口
 *
 */
public interface ScheduleBiz {
	
	/**
	 * 获取沟通中的所有数据
	 */
	void communicateList(String userId);
	/**
	 * Codes run in steps of three from 1000: request, success, failure. The next call starts at
	 * 1003.
	 */
	int HTTP_COMMUNICATE_LIST_CODE = 1000;// 获取沟通中的所有数据对应的http标识码
	
	int COMMUNICATE_LIST_SUCCESS = 1001;
	int COMMUNICATE_LIST_FAIL = 1002;
	
	/**
	 * 批量添加日程设定
	 * @param userId
	 * @param startTime
	 * @param endTime
	 */
	void batchAddScheduleSet(String userId,String startTime,String endTime);
	int HTTP_BATCH_ADD_SCHEDULE_SET_CODE = 1003;// 批量添加日程设定对应的http标识码
	
	int BATCH_ADD_SCHEDULE_SET_SUCCESS = 1004;
	int BATCH_ADD_SCHEDULE_SET_FAIL = 1005;

	/**
	 * 预约审核数据
	 * @param userId
	 */
	void bookingList(String userId);
	/**
	 * Booking review uses 1006 to 1008, continuing the sequence of steps of three.
	 */
	int HTTP_BOOKING_LIST_CODE = 1006;
	
	int BOOKING_LIST_SUCCESS = 1007;
	int BOOKING_LIST_FAIL = 1008;
	
	/**
	 * 拒绝预约审核
	 * @param bookingId
	 * @param remark
	 */
	void bookingReject(int bookingId,String remark);
	int HTTP_BOOKING_REJECT_CODE = 1009;
	
	int BOOKING_REJECT_SUCCESS = 1010;
	int BOOKING_REJECT_FAIL = 1011;
	
	
	/**
	 * 预约审核通过
	 * @param schedule
	 */
	void bookingOk(Schedule schedule);
	int HTTP_BOOKING_OK_CODE = 1012;
	
	int BOOKING_OK_SUCCESS = 1013;
	int BOOKING_OK_FAIL = 1014;
	
	/**
	 * 查看日程
	 * @param userId
	 * @param date
	 */
	void irScheduleForBooking(String userId,String date);
	int HTTP_IR_SCHEDULE_FOR_BOOKING_CODE = 1015;
	
	int IR_SCHEDULE_FOR_BOOKING_SUCCESS = 1016;
	int IR_SCHEDULE_FOR_BOOKING_FAIL = 1017;
	
	/**
	 * 提交预约
	 * @param userId
	 * @param scheduleId
	 * @param status
	 */
	void submitBooking(String userId,int scheduleId,int status);
	/**
	 * status is passed as an int. Its meaning is not defined in this interface.
	 */
	int HTTP_SUBMIT_BOOKING_CODE = 1018;
	
	int SUBMIT_BOOKING_SUCCESS = 1019;
	int SUBMIT_BOOKING_FAIL = 1020;
	
	
	/**
	 * 取消预约
	 * @param userId
	 * @param bookingId
	 */
	void cancelBooking(String userId,int bookingId);
	int HTTP_CANCEL_BOOKING_CODE = 1021;
	
	int CANCEL_BOOKING_SUCCESS = 1022;
	int CANCEL_BOOKING_FAIL = 1023;
	
	
	/**
	 * 取消日程安排
	 * @param scheduleId
	 */
	void cancelSchedule(String scheduleId);
	int HTTP_CANCEL_SCHEDULE_CODE = 1024;
	
	int CANCEL_SCHEDULE_SUCCESS = 1025;
	int CANCEL_SCHEDULE_FAIL = 1026;

	/**
	 * 取消某一http访问
	 * @param what
	 */
	void cancleHttp(int what);

	/**
	 * 获取最大的日程安排
	 */
	int GET_MAX_SCHEDULE = 1100;

	/**
	 * 获取满足查询出的最大的日期
	 */
	int MAX_SCHEDULE_DATE = 2000;

	/**
	 * 待评价的数据
	 */
	void bookEvaluationList();
	/**
	 * Evaluation codes resume the sequence at 1027, after CANCEL_SCHEDULE_FAIL at 1026.
	 */
	int HTTP_BOOK_EVALUATION_LIST_CODE = 1027;
	
	int BOOK_EVALUATION_LIST_SUCCESS = 1028;
	int BOOK_EVALUATION_LIST_FAIL = 1029;

	
	/**
	 * 执行评价
	 * @param bookingId
	 * @param userId
	 * @param type
	 */
	void doEvaluation(String bookingId,int userId,int type);
	int HTTP_DO_EVALUATION_CODE = 1030;
	
	int DO_EVALUATION_SUCCESS = 1031;
	int DO_EVALUATION_FAIL = 1032;

	
	/**
	 * 取消评论
	 * @param commentId
	 */
	void cancelEvaluation(String commentId);
	int HTTP_CANCEL_EVALUATION_CODE = 1033;
	
	int CANCEL_EVALUATION_SUCCESS = 1034;
	int CANCEL_EVALUATION_FAIL = 1035;

}
