/*
 * Converts fastjson objects received from the server into app entities, and stores user and
 * advertisement data. Each getter builds a fresh entity and copies only the keys that are present.
 * A null string becomes "" and a null integer becomes a default. getPersionMessage, getMeetNotice
 * and getNotice return null when parsing throws, while the ad parsers return a partial or empty
 * result instead. saveUserInfo writes profile values into the application's properties and
 * replaces the stored organisation list through OrgDao. The ad helpers share the guide directory
 * from FileUtils: getPics points each picture's local path into it, and saveData empties it after
 * both PicDao saves succeed.
 */
package com.teldalix.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldalix.application.MyApplication;
import com.teldalix.dao.OrgDao;
import com.teldalix.dao.PicDao;
import com.teldalix.dao.impl.OrgDaoImpl;
import com.teldalix.entry.InstitutionClass;
import com.teldalix.entry.MeetNotice;
import com.teldalix.entry.PersionMessage;
import com.teldalix.entry.Pics;
import com.teldalix.entry.PicsShowInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stateless holder: every method is static and receives everything it needs as parameters.
 */
public class ExplandMessageUtils {

	/**
	 * 获取私信信息对象
	 * @param jsonObject
	 * @return
	 */
	public static PersionMessage getPersionMessage(JSONObject jsonObject) {
		// Keys absent from the JSON leave the matching field at whatever PersionMessage
		// initialises it to; a present key with a null value is stored as an empty string.
		PersionMessage data = new PersionMessage();
		try {
			if (jsonObject.containsKey("senderUid")) {
				String senderUid = jsonObject.getString("senderUid");
				data.setSenderUid(senderUid == null ? "" : senderUid);
			}

			if (jsonObject.containsKey("avatar")) {
				String avatar = jsonObject.getString("avatar");
				data.setAvatar(avatar == null ? "" : avatar);
			}

			if (jsonObject.containsKey("nickerName")) {
				String nickerName = jsonObject.getString("nickerName");
				data.setNickerName(nickerName == null ? "" : nickerName);
			}

			if (jsonObject.containsKey("sendTime")) {
				String sendTime = jsonObject.getString("sendTime");
				data.setSendTime(sendTime == null ? "" : sendTime);
			}

			if (jsonObject.containsKey("content")) {
				String content = jsonObject.getString("content");
				data.setContent(content == null ? "" : content);
			}

			return data;
		}catch (Exception e){
			// Any exception discards the partial object and yields null, so callers must check the
			// result; for example, a null jsonObject throws a NullPointerException on containsKey.
			return null;
		}
	}

	/**
	 * 获取会议推送通知信息对象
	 * @param jsonObject
	 * @return
	 */
	public static MeetNotice getMeetNotice(JSONObject jsonObject) {
		// Same pattern as getPersionMessage: present keys are copied, null strings become "", and
		// any exception makes the method return null.
		MeetNotice data = new MeetNotice();
		try {
			if (jsonObject.containsKey("senderName")) {
				String senderName = jsonObject.getString("senderName");
				data.setSendName(senderName == null ? "" : senderName);
			}
			if (jsonObject.containsKey("meetId")) {
				String meetId = jsonObject.getString("meetId");
				data.setMeetId(meetId == null ? "" : meetId);
			}

			if (jsonObject.containsKey("msgClass")) {
				// fastjson's getIntValue returns 0 for a null value, so a present but null
				// msgClass is stored as 0.
				data.setMsgClass(jsonObject.getIntValue("msgClass"));
			}

			if (jsonObject.containsKey("sendTime")) {
				String sendTime = jsonObject.getString("sendTime");
				data.setSendTime(sendTime == null ? "" : sendTime);
			}

			if (jsonObject.containsKey("content")) {
				String content = jsonObject.getString("content");
				data.setContent(content == null ? "" : content);
			}

			if (jsonObject.containsKey("id")) {
				data.setNoticeId(jsonObject.getIntValue("id"));
			}

			if (jsonObject.containsKey("sendType")) {
				String sendType = jsonObject.getString("sendType");
				data.setSendType(sendType == null ? "" : sendType);
			}

			if (jsonObject.containsKey("displayName")) {
				String displayName = jsonObject.getString("displayName");
				data.setDisplayName(displayName == null ? "" : displayName);
			}

			if (jsonObject.containsKey("jobTitle")) {
				String jobTitle = jsonObject.getString("jobTitle");
				data.setJobTitle(jobTitle == null ? "" : jobTitle);
			}

			if (jsonObject.containsKey("scheduleId")) {
				Integer scheduleId = jsonObject.getInteger("scheduleId");
				data.setScheduleId(scheduleId == null ? 0 : scheduleId);
			}

			if (jsonObject.containsKey("bookDate")) {
				String bookDate = jsonObject.getString("bookDate");
				data.setBookDate(bookDate == null ? "" : bookDate);
			}

			if (jsonObject.containsKey("bookType")) {
				Integer bookType = jsonObject.getInteger("bookType");
				data.setBookType(bookType == null ? 0 : bookType);
			}

			if (jsonObject.containsKey("status")) {
				Integer status = jsonObject.getInteger("status");
				// A null status is stored as 100, unlike the other integer fields here, which
				// default to 0.
				data.setStatus(status == null ? 100 : status);
			}

			//提示内容字段
			if (jsonObject.containsKey("tipTxt")) {
				String tipTxt = jsonObject.getString("tipTxt");
				data.setTipTxt(tipTxt == null ? "" : tipTxt);
			}
			//预约失败原因字段
			if (jsonObject.containsKey("reason")) {
				String reason = jsonObject.getString("reason");
				data.setReason(reason == null ? "" : reason);
			}

			if (jsonObject.containsKey("data")) {
				// If "data" is present but null, the containsKey call on dataJson throws, and the
				// whole method returns null instead of a partial notice.
				JSONObject dataJson = jsonObject.getJSONObject("data");

				if (dataJson.containsKey("oid")) {
					String oid = dataJson.getString("oid");
					data.setOid(oid == null ? "" : oid);
				}

			}

			// meetId is read a second time after the plain copy above; this pass overwrites only
			// with a non-empty value, so it never clears a meetId that is already set.
			if (jsonObject.containsKey("meetId")) {
				String meetId = jsonObject.getString("meetId");
				if (!StringUtils.isEmpty(meetId))
					data.setMeetId(meetId);
			}

			if (jsonObject.containsKey("payload")) {
				JSONObject payload = jsonObject.getJSONObject("payload");
				// Payload fields are copied only when cmd equals 11 and a data object exists. For
				// example, a payload with cmd 5 leaves type, mid, title and the rest unset. The
				// keys match the ones getNotice reads, but here they come from payload.data
				// instead of the top level.
				if (payload.containsKey("cmd") && 11 == payload.getIntValue("cmd") && payload.containsKey("data")) {
					JSONObject jsonDataObject = payload.getJSONObject("data");
					if (jsonDataObject.containsKey("type")) {
						Integer sysMessageType1 = jsonDataObject.getInteger("type");
						data.setType(sysMessageType1 == null ? 0 : sysMessageType1);
					}

					if (jsonDataObject.containsKey("mid")) {
						Integer sysMessageMid = jsonDataObject.getInteger("mid");
						data.setMid(sysMessageMid == null ? 0 : sysMessageMid);
					}
					if (jsonDataObject.containsKey("orientation")) {
						String sysMessageOrientation = jsonDataObject.getString("orientation");
						data.setOrientation(sysMessageOrientation == null ? "" : sysMessageOrientation);
					}
					if (jsonDataObject.containsKey("cid")) {
						Integer sysMessageCid = jsonDataObject.getInteger("cid");
						data.setCid(sysMessageCid == null ? 0 : sysMessageCid);
					}
					if (jsonDataObject.containsKey("coverUrl")) {
						String sysMessageCoverUrl = jsonDataObject.getString("coverUrl");
						data.setCoverUrl(sysMessageCoverUrl == null ? "" : sysMessageCoverUrl);
					}
					if (jsonDataObject.containsKey("roadshowType")) {
						Integer sysMsgRoadshowType = jsonDataObject.getInteger("roadshowType");
						data.setRoadshowType(sysMsgRoadshowType == null ? 0 : sysMsgRoadshowType);
					}
					if (jsonDataObject.containsKey("orgUrl")) {
						String sysMessageOrgUrl = jsonDataObject.getString("orgUrl");
						data.setOrgUrl(sysMessageOrgUrl == null ? "" : sysMessageOrgUrl);
					}
					if (jsonDataObject.containsKey("title")) {
						String sysMessageTitle = jsonDataObject.getString("title");
						data.setTitle(sysMessageTitle == null ? "" : sysMessageTitle);
					}
					if (jsonDataObject.containsKey("url")) {
						String sysMessageUrl = jsonDataObject.getString("url");
						data.setUrl(sysMessageUrl == null ? "" : sysMessageUrl);
					}
					if (jsonDataObject.containsKey("uid")) {
						String sysMessageUid = jsonDataObject.getString("uid");
						data.setUid(sysMessageUid == null ? "" : sysMessageUid);
					}
					if (jsonDataObject.containsKey("avatar")) {
						String sysMessageAvatar = jsonDataObject.getString("avatar");
						data.setAvatar(sysMessageAvatar == null ? "" : sysMessageAvatar);
					}
					if (jsonDataObject.containsKey("collectionType")) {
						Integer sysMsgCollectionType = jsonDataObject.getInteger("collectionType");
						data.setCollectionType(sysMsgCollectionType == null ? 0 : sysMsgCollectionType);
					}

				}
			}

			return data;
		}catch (Exception e){
			return null;
		}
	}

	/**
	 * 获取系统通知信息对象
	 * @param jsonObject
	 * @return
	 */
	public static MeetNotice getNotice(JSONObject jsonObject) {
		// Reads the same flat keys that getMeetNotice reads from payload.data, without any cmd
		// check; null integers become 0 and null strings become "".
		MeetNotice data = new MeetNotice();
		try {
			if (jsonObject.containsKey("type")) {
				Integer sysMessageType = jsonObject.getInteger("type");
				data.setType(sysMessageType == null ? 0 : sysMessageType);
			}
			if (jsonObject.containsKey("mid")) {
				Integer sysMessageMid = jsonObject.getInteger("mid");
				data.setMid(sysMessageMid == null ? 0 : sysMessageMid);
			}
			if (jsonObject.containsKey("orientation")) {
				String sysMessageOrientation = jsonObject.getString("orientation");
				data.setOrientation(sysMessageOrientation == null ? "" : sysMessageOrientation);
			}
			if (jsonObject.containsKey("cid")) {
				Integer sysMessageCid = jsonObject.getInteger("cid");
				data.setCid(sysMessageCid == null ? 0 : sysMessageCid);
			}
			if (jsonObject.containsKey("coverUrl")) {
				String sysMessageCoverUrl = jsonObject.getString("coverUrl");
				data.setCoverUrl(sysMessageCoverUrl == null ? "" : sysMessageCoverUrl);
			}
			if (jsonObject.containsKey("roadshowType")) {
				Integer sysMsgRoadshowType = jsonObject.getInteger("roadshowType");
				data.setRoadshowType(sysMsgRoadshowType == null ? 0 : sysMsgRoadshowType);
			}
			if (jsonObject.containsKey("orgUrl")) {
				String sysMessageOrgUrl = jsonObject.getString("orgUrl");
				data.setOrgUrl(sysMessageOrgUrl == null ? "" : sysMessageOrgUrl);
			}
			if (jsonObject.containsKey("title")) {
				String sysMessageTitle = jsonObject.getString("title");
				data.setTitle(sysMessageTitle == null ? "" : sysMessageTitle);
			}
			if (jsonObject.containsKey("url")) {
				String sysMessageUrl = jsonObject.getString("url");
				data.setUrl(sysMessageUrl == null ? "" : sysMessageUrl);
			}
			if (jsonObject.containsKey("uid")) {
				String sysMessageUid = jsonObject.getString("uid");
				data.setUid(sysMessageUid == null ? "" : sysMessageUid);
			}
			if (jsonObject.containsKey("avatar")) {
				String sysMessageAvatar = jsonObject.getString("avatar");
				data.setAvatar(sysMessageAvatar == null ? "" : sysMessageAvatar);
			}
			if (jsonObject.containsKey("collectionType")) {
				Integer sysMsgCollectionType = jsonObject.getInteger("collectionType");
				data.setCollectionType(sysMsgCollectionType == null ? 0 : sysMsgCollectionType);
			}

			return data;
		}catch (Exception e){
			return null;
		}
	}


	/**
	 * 保存用户信息
	 * @param jsonObject
	 */
	public static void saveUserInfo(JSONObject jsonObject, MyApplication application) {
		// Each key present in the JSON is written as a string property on MyApplication; a missing
		// key leaves the stored property unchanged. Exceptions are swallowed, so properties
		// written before a failure stay written.
		try{
			if (jsonObject.containsKey("mobile")) {
				String mobile = jsonObject.getString("mobile");
				// Both a null value and the literal text "null" are stored as an empty string; the
				// next four keys follow the same rule.
				application.setProperty("mobile", mobile == null || mobile.equals("null") ? "" : mobile);
			}
			if (jsonObject.containsKey("avatar")) {
				String avatar = jsonObject.getString("avatar");
				application.setProperty("avatar", avatar == null || avatar.equals("null") ? "" : avatar);
			}

			if(jsonObject.containsKey("auditStatus")){
				String auditStatus = jsonObject.getString("auditStatus");
				application.setProperty("auditStatus",auditStatus == null || auditStatus.equals("null") ? "" : auditStatus);
			}

			if(jsonObject.containsKey("cardStatus")){
				String cardStatus = jsonObject.getString("cardStatus");
				application.setProperty("cardStatus",cardStatus == null || cardStatus.equals("null") ? "" : cardStatus);
			}

			if(jsonObject.containsKey("cardImageUrl")){
				String cardImageUrl = jsonObject.getString("cardImageUrl");
				application.setProperty("cardImageUrl",cardImageUrl == null || cardImageUrl.equals("null") ? "" : cardImageUrl);
			}

			if(jsonObject.containsKey("firstName")){
				String firstName = jsonObject.getString("firstName");
				// firstName is checked only for null, so the literal text "null" would be stored
				// as is.
				application.setProperty("firstName", "" + (firstName == null ? "" : firstName));
			}

			if (jsonObject.containsKey("snsRoomId")){
				String snsRoomId = jsonObject.getString("snsRoomId");
				application.setProperty("snsRoomId", StringUtils.isEmpty(snsRoomId) ? "" : snsRoomId);
			}

			if (jsonObject.containsKey("hasCalendar")){
				// getBooleanValue yields false for null, so the flag is stored as the text "true"
				// or "false"; the next three flags follow the same pattern.
				boolean hasCalendar = jsonObject.getBooleanValue("hasCalendar");
				application.setProperty("hasCalendar", "" + (hasCalendar));
			}

			if (jsonObject.containsKey("hasSchedule")){
				boolean hasSchedule = jsonObject.getBooleanValue("hasSchedule");
				application.setProperty("hasSchedule", "" + (hasSchedule));
			}


			//是否有预约更新
			if (jsonObject.containsKey("hasBookingUpdate")){
				boolean hasBookingUpdate = jsonObject.getBooleanValue("hasBookingUpdate");
				application.setProperty("hasBookingUpdate", "" + (hasBookingUpdate));
			}

			if (jsonObject.containsKey("canAppoint")){
				boolean canAppoint = jsonObject.getBooleanValue("canAppoint");
				application.setProperty("canAppoint",canAppoint + "");
			}


			if (jsonObject.containsKey("snsRoom")){
				// The stored organisations are deleted whenever snsRoom is present, but new ones
				// are saved only for a non-empty array, so an empty or null snsRoom leaves the
				// table empty.
				OrgDao orgDao = new OrgDaoImpl(application);
				orgDao.deleteAllOrg();
				JSONArray snsRoomJSONArray = jsonObject.getJSONArray("snsRoom");
				if (snsRoomJSONArray != null && snsRoomJSONArray.size() > 0){
					List<InstitutionClass> institutionClasses = new ArrayList<>();
					for (int i = 0; i< snsRoomJSONArray.size(); i++) {
						JSONObject snsRoomJSONObject = snsRoomJSONArray.getJSONObject(i);
						InstitutionClass institutionClass = new InstitutionClass();

						if (snsRoomJSONObject.containsKey("orgName")){
							String orgName = snsRoomJSONObject.getString("orgName");
							institutionClass.setOrgName(orgName == null ? "" : orgName);
						}

						if (snsRoomJSONObject.containsKey("logo")){
							String logo = snsRoomJSONObject.getString("logo");
							institutionClass.setLogo(logo == null ? "" : logo);
						}

						if (snsRoomJSONObject.containsKey("oid")){
							String oid = snsRoomJSONObject.getString("oid");
							institutionClass.setOid(oid == null ? "" : oid);
						}
						if (snsRoomJSONObject.containsKey("snsRoomLivePriority")) {
							Integer snsRoomLivePriority = snsRoomJSONObject.getInteger("snsRoomLivePriority");
							// A null priority defaults to 1; an absent key leaves
							// InstitutionClass's own default.
							institutionClass.setSnsRoomLivePriority(snsRoomLivePriority == null ? 1 : snsRoomLivePriority);
						}
						institutionClasses.add(institutionClass);
					}
					// Saved in one call after the loop, so an exception on any element skips the
					// save; because the deletion already ran, no organisations remain stored in
					// that case.
					orgDao.saveAllOrg(institutionClasses);

				}
			}

			if (jsonObject.containsKey("workDeskUrl")){
				String workDeskUrl = jsonObject.getString("workDeskUrl");
				// Unlike positionName and orgName below, an empty workDeskUrl is ignored, which
				// keeps the previously stored value.
				if (!StringUtils.isEmpty(workDeskUrl)){
					application.setProperty("workDeskUrl",(""+workDeskUrl));
				}
			}

			if (jsonObject.containsKey("positionName")){
				String positionName = jsonObject.getString("positionName");
				application.setProperty("positionName", "" + (StringUtils.isEmpty(positionName) ? "" : positionName));
			}


			if (jsonObject.containsKey("orgName")){
				String orgName = jsonObject.getString("orgName");
				application.setProperty("orgName", (""+(StringUtils.isEmpty(orgName) ? "" : orgName)));
			}


		}catch (Exception e){}
	}


	/**
	 * 获取对象
	 * @param jsonObject
	 * @return
	 */
	public static PicsShowInfo getPicsShowInfo(JSONObject jsonObject) {
		// Exceptions are swallowed, and the object is returned with whatever fields were set
		// before the failure, so this method never returns null.
		PicsShowInfo picsShowInfo = new PicsShowInfo();
		try {
			//是否跳过
			if(jsonObject.containsKey("isSkip")){
				picsShowInfo.setSkip(jsonObject.getBoolean("isSkip"));
			}

			//图片展示时间
			if(jsonObject.containsKey("duration")){
				// getIntValue turns a null duration into 0.
				picsShowInfo.setDuration(jsonObject.getIntValue("duration"));
			}


			//开始时间
			if(jsonObject.containsKey("startTime")){
				String startTime = jsonObject.getString("startTime");
				picsShowInfo.setStartTime(startTime == null ? "" : startTime);
			}

			//结束时间
			if(jsonObject.containsKey("endTime")){
				String endTime = jsonObject.getString("endTime");
				picsShowInfo.setEndTime(endTime == null ? "" : endTime);
			}

			//更新时间
			if(jsonObject.containsKey("uTime")){
				String updateTime = jsonObject.getString("uTime");
				picsShowInfo.setUpdateTime(updateTime == null ? "" : updateTime);
			}
		}catch (Exception e){}
		return picsShowInfo;
	}

	/**
	 * 获取对象
	 * @param jsonObject
	 * @return
	 */
	public static List<Pics> getPics(JSONObject jsonObject) {
		List<Pics> pics = new ArrayList<Pics>();
		// Read once before the loop; every picture's local path is this directory plus its
		// generated name.
		String guidePath = FileUtils.getGuidePath();
		try {
			//图片列表
			if(jsonObject.containsKey("pics")){
				JSONArray jsonArray = jsonObject.getJSONArray("pics");
				if (jsonArray != null){
					for (int i=0; i<jsonArray.size(); i++){
						Pics pic = new Pics();
						JSONObject object = jsonArray.getJSONObject(i);

						if (object.containsKey("picLink")){
							String picLink = object.getString("picLink");
							pic.setPicLink(picLink == null ? "" : picLink);
						}

						if (object.containsKey("webLink")){
							String webLink = object.getString("webLink");
							pic.setWebLink(webLink == null ? "" : webLink);
						}

						if (object.containsKey("imageSize")){
							long imageSize = object.getLongValue("imageSize");
							pic.setImageSize(imageSize);
						}

						// Names come from the array index, not from the JSON: the third entry (i =
						// 2) is named "pic2", with sdPath guidePath + "pic2". Reordering the
						// server list therefore changes which local file each entry maps to.
						String name = "pic" + i;
						pic.setName(name);

						// Every parsed picture starts marked as not downloaded.
						pic.setDown(false);
						pic.setSdPath(guidePath + name);

						pics.add(pic);
					}
				}
			}
		}catch (Exception e){
			// Any failure, such as a non-object element, discards the pictures already parsed and
			// returns an empty list rather than a partial one.
			pics = new ArrayList<>();
		}
		return pics;
	}


	public static boolean isUsableAds(PicsShowInfo picsShowInfo, List<Pics> pics){
		// Returns false without comparing anything when the info is null or the list is null or
		// empty.
		boolean isContinue = false;

		if (picsShowInfo == null) return isContinue;

		if (pics == null || pics.size() == 0) return isContinue;

		//判断时间
		String currentTime = FormatUtil.getCurrentTime();
		String endTime = picsShowInfo.getEndTime(); //结束时间

		// Otherwise the result is exactly what FormatUtil.dateComplite returns, with the current
		// time as the first argument and the stored end time as the second.
		isContinue = FormatUtil.dateComplite(currentTime, endTime);

		return isContinue;
	}

	/**
	 * Each step runs only if the previous PicDao call returned true: a failed setPicShowInfo skips
	 * saving the pictures and deleting files, and a failed setPics skips the deletion.
	 */
	public static void saveData(PicDao picDao, PicsShowInfo picsShowInfo, List<Pics> pics){
		//保存广告开机信息
		if (!picDao.setPicShowInfo(picsShowInfo)) return;

		//保存广告图片内容
		if (!picDao.setPics(pics)) return;

		//删除原有图片
		String guidePath = FileUtils.getGuidePath(); //获取sd卡存储目录
		// Runs last, only after both database writes succeed, and deletes the files under the
		// guide directory that getPics uses for each picture's sdPath.
		FileUtils.deleteAllFiles(new File(guidePath));
	}

}
