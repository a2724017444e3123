/*
 * Calls the schedule, booking and evaluation HTTP endpoints and hands each result to one Handler.
 * Each public request method builds a Volley StringRequest with cookie headers from Config, and
 * POST methods also add a form body. The request goes onto the application-wide queue. Each
 * response is parsed with fastjson into Schedule objects, Intelligent objects or a message string.
 * The result is then delivered as a Message whose what code tells success from failure for that
 * endpoint. Each request is recorded in requestList under an integer tag, and every response or
 * error callback first calls cancleHttp with a tag to drop matching entries.
 */
package com.teldalix.biz.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.ScheduleBiz;
import com.teldalix.common.Config;
import com.teldalix.entry.Intelligent;
import com.teldalix.entry.Schedule;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each instance is bound to the single Handler given at construction, so results for a different
 * Handler need a separate instance.
 */
public class ScheduleBizImpl implements ScheduleBiz {
    /**
     * Requests issued by this instance that have not yet been answered. Entries are added just
     * before queuing and are removed by tag in cancleHttp when a callback runs. Removal edits only
     * this list.
     */
    private List<Request<?>> requestList;
    /**
     * Starts null and is filled from the application singleton by whichever request method runs
     * first; every later call reuses the same queue.
     */
    private RequestQueue mRequestQueue;
    private Context context;
    /**
     * Source of the stored token, which is read through getProperty only while Config.isLogin is
     * set.
     */
    private MyApplication app;
    /**
     * Every callback calls handleMessage on this directly rather than sending the Message. The
     * handler code therefore runs synchronously inside the Volley callback, on whatever thread
     * Volley delivers it.
     */
    private Handler handler=null;
    /**
     * The application context must be a MyApplication, or the cast below throws
     * ClassCastException. The handler must be non-null because every success, failure and error
     * path calls it.
     */
    public ScheduleBizImpl(Context context,Handler handler) {
        requestList = new ArrayList<>();
        mRequestQueue = null;
        app =(MyApplication)context.getApplicationContext();
        this.handler=handler;
        this.context=context;
    }

    /**
     * Fetches one month's schedule settings by GET, with token and month in the query string. On
     * success it sends what 1001 with a Schedule holding phone, addr and the full dates. Otherwise
     * it sends what 1002 with a message string.
     */
    @Override
    public void communicateList(String month) {
        // When not logged in an empty token is sent; the request still goes out and the server's
        // answer decides the outcome.
        String token=Config.isLogin?app.getProperty("token"):"";
        String url=Config.getRequestUrl("https://api.service.example/api/app/v4.5/irScheduleList?token="+token+"&month="+month);
        StringRequest stringRequest=new StringRequest(Request.Method.GET,url,new Response.Listener<String>(){
            @Override
            public void onResponse(String s) {
                // Removes every requestList entry tagged 1000, including any earlier request of
                // this instance still waiting under that tag.
                cancleHttp(1000);
                // Default failure text. It is replaced just below by the server's msg when one is
                // present, so a failed response that carries a msg reports the server's wording.
                String msg="获取数据失败，请检查下网络";
                try{
                    // Any exception from here on, such as a parse error or a null nested object,
                    // is caught below and ends in the what 1002 failure message.
                    JSONObject json= JSON.parseObject(s);
                    if(json.containsKey("msg")){
                        msg= json.getString("msg");
                    }
                    // getBooleanValue treats a null or missing success as false, so only an
                    // explicit true reaches the data branch. A success without a data key also
                    // falls through to what 1002.
                    if(json.containsKey("success") && json.getBooleanValue("success") ){
                        if(json.containsKey("data")){
                            // A Schedule is built only on the success-with-data path, while
                            // failures carry a String. The handler must branch on what before
                            // casting obj.
                            Schedule schedule=new Schedule();
                            JSONObject data= json.getJSONObject("data");
                            // phone and addr are set only when their keys exist; a key whose value
                            // is empty or null is stored as an empty string.
                            if(data.containsKey("phone")){
                                String phone=data.getString("phone");
                                schedule.setPhone(!StringUtils.isEmpty(phone)?phone:"");
                            }
                            if(data.containsKey("addr")){
                                String addr=data.getString("addr");
                                schedule.setAddr(!StringUtils.isEmpty(addr)?addr:"");
                            }
                            // Each day from the array is prefixed with the requested month and a
                            // hyphen; for example, month M and day 7 give M-7. An empty day is
                            // kept as an empty string, so the list has one entry per array
                            // element.
                            List<String> days=new ArrayList<String>();
                            if(data.containsKey("date")) {
                                JSONArray date=data.getJSONArray("date");
                                if(date!=null && date.size()>0 ){
                                    for(int j=0;j<date.size();j++){
                                        String day=date.getString(j);
                                        days.add(!StringUtils.isEmpty(day)?month+"-"+day:"");
                                    }
                                }
                            }
                            // setDate runs even when date is missing or empty, so the Schedule
                            // then holds an empty list rather than no list.
                            schedule.setDate(days);
                            // A plain new Message is built and passed straight to handleMessage;
                            // it never goes through a message queue.
                            Message message = new Message();
                            message.what = 1001;
                            message.obj=schedule;
                            // The return skips the shared failure message below; without it a
                            // successful response would also produce what 1002.
                            handler.handleMessage(message);
                            return;
                        }

                    }
                }catch (Exception e){

                }
                // Reached when parsing or reading throws, when success is false or absent, or when
                // data is missing.
                Message message = new Message();
                message.what = 1002;
                message.obj=msg;
                handler.handleMessage(message);
            }
        },new Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network and HTTP errors get a fixed message, since no response body is parsed on
                // this path.
                cancleHttp(1000);
                Message message = new Message();
                message.what = 1002;
                message.obj="获取数据失败,请检查下网络";
                handler.handleMessage(message);
            }
        }){
            @Override
            public Map<String, String> getHeaders()  {

                // Starts from an empty map and uses whatever map Config.setVolleyCookie returns as
                // the request headers.
                HashMap<String, String> map = new HashMap<>();
                map = Config.setVolleyCookie(map);
                return map;
            }
        };
        // Fetch the shared queue on first use; the cached field serves every later request.
        if (mRequestQueue == null)
            mRequestQueue = MyApplication.getInstance().getRequestQueue();
        stringRequest.setRequestQueue(mRequestQueue);
        // Sets a 10000 ms initial timeout with Volley's default retry count and backoff
        // multiplier. With the defaults of one retry and multiplier 1, the retry's timeout is
        // 10000 + 10000 × 1 = 20000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // cancleHttp matches on this tag. The int is autoboxed to an Integer here, so a matching
        // key must also be compared as an Integer.
        stringRequest.setTag(1000);
        // Listed before the request is queued, so the entry already exists when a callback calls
        // cancleHttp.
        requestList.add(stringRequest);
        mRequestQueue.add(stringRequest);
    }

    /**
     * Posts date, phone and addr as a form body to the batchAddScheduleSet endpoint. Success sends
     * what 1004 with no obj, and failure sends what 1005 with a message string.
     */
    @Override
    public void batchAddScheduleSet(final String date, final String phone, final String addr) {
        // Declared final so the getParams override can capture it. Volley builds the body later,
        // but the token value is fixed here at call time.
        final String token=Config.isLogin?app.getProperty("token"):"";
        String url=Config.getRequestUrl("https://api.service.example/api/app/v4.5/batchAddScheduleSet?1=1");
        StringRequest stringRequest=new StringRequest(Request.Method.POST,url,new Response.Listener<String>(){
            @Override
            public void onResponse(String s) {
                cancleHttp(1003);
                String msg="设置失败，请检查下网络";
                try{
                    JSONObject json= JSON.parseObject(s);
                    if(json.containsKey("msg")){
                        msg= json.getString("msg");
                    }
                    // getBoolean returns a Boolean, so a null success fails unboxing with a
                    // NullPointerException. The catch turns that into the same failure path as an
                    // explicit false.
                    if(json.containsKey("success") && json.getBoolean("success") ){
                        Message message = new Message();
                        message.what = 1004;
                        // Success carries no obj; the handler learns only that the call worked.
                        handler.handleMessage(message);
                        return;
                    }
                }catch (Exception e){

                }
                // Shared failure exit: an exception, a false or absent success, or a null success
                // all end here with the server's msg or the default text.
                Message message = new Message();
                message.what = 1005;
                message.obj=msg;
                handler.handleMessage(message);
            }
        },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                cancleHttp(1003);
                Message message = new Message();
                message.what = 1005;
                message.obj="网络异常,设置失败";
                handler.handleMessage(message);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> map = new HashMap<>();
                map = Config.setVolleyCookie(map);
                return map;
            }
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("token", token);
                map.put("phone", phone );
                map.put("addr", addr );
                map.put("date", date );
                return map;
            }
        };
        if (mRequestQueue == null)
            mRequestQueue = MyApplication.getInstance().getRequestQueue();
        stringRequest.setRequestQueue(mRequestQueue);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setTag(1000);
        requestList.add(stringRequest);
        mRequestQueue.add(stringRequest);
    }

    /**
     * Posts a date to the cancelSchedule endpoint. Success sends what 1025, and failure sends what
     * 1026 with a message; the request carries tag 1024.
     */
    @Override
    public void cancelSchedule(final String date) {
        final String token=Config.isLogin?app.getProperty("token"):"";
        String url=Config.getRequestUrl("https://api.service.example/api/app/v4.5/cancelSchedule?1=1");
        StringRequest stringRequest=new StringRequest(Request.Method.POST,url,new Response.Listener<String>(){
            @Override
            public void onResponse(String s) {
                // Clears every entry tagged 1024, so when two cancelSchedule calls overlap, both
                // leave the list as soon as the first is answered.
                cancleHttp(1024);
                String msg="取消日程失败，请检查下网络";
                try{
                    JSONObject json= JSON.parseObject(s);
                    if(json.containsKey("msg")){
                        msg= json.getString("msg");
                    }
                    // A null success unboxes with an exception and is caught, giving the same what
                    // 1026 as a false one.
                    if(json.containsKey("success") && json.getBoolean("success") ){
                        Message message = new Message();
                        message.what = 1025;
                        handler.handleMessage(message);
                        return;
                    }
                }catch (Exception e){

                }
                Message message = new Message();
                message.what = 1026;
                message.obj=msg;
                handler.handleMessage(message);
            }
        },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                cancleHttp(1024);
                Message message = new Message();
                message.what = 1026;
                message.obj="网络异常,取消日程失败";
                handler.handleMessage(message);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> map = new HashMap<>();
                map = Config.setVolleyCookie(map);
                return map;
            }
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("token", token);
                map.put("date", date );
                return map;
            }
        };
        if (mRequestQueue == null)
            mRequestQueue = MyApplication.getInstance().getRequestQueue();
        stringRequest.setRequestQueue(mRequestQueue);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setTag(1024);
        requestList.add(stringRequest);
        mRequestQueue.add(stringRequest);
    }

    /**
     * Loads one month's bookings by GET. A successful response with data first sends what 1100
     * with two month strings, then what 1007 with a list of Schedule when a list key exists. Every
     * other outcome sends what 1008 with a message.
     */
    @Override
    public void bookingList(String month) {
        String token=Config.isLogin?app.getProperty("token"):"";
        String url=Config.getRequestUrl("https://api.service.example/api/app/v4.5/bookingList?token="+token+"&month="+month);
        StringRequest stringRequest=new StringRequest(Request.Method.GET,url,new Response.Listener<String>(){
            @Override
            public void onResponse(String s) {
                cancleHttp(1006);
                String msg="获取数据失败，请检查下网络";
                try{
                    JSONObject json= JSON.parseObject(s);
                    if(json.containsKey("msg")){
                        msg= json.getString("msg");
                    }
                    if(json.containsKey("success") && json.getBooleanValue("success") ){
                        if(json.containsKey("data")){
                            JSONObject data= json.getJSONObject("data");
                            // Stays empty when the key is absent, so the 1100 text and each
                            // Schedule then carry an empty maxiumDate.
                            String maxiumDate="";
                            if(data.containsKey("maxiumDate")){
                                String date=data.getString("maxiumDate");
                                // Keeps the first seven characters, so a value shaped like
                                // YYYY-MM-DD… becomes YYYY-MM. A non-empty value shorter than
                                // seven characters makes substring throw, and the catch turns that
                                // into what 1008.
                                date=!StringUtils.isEmpty(date)?date.substring(0,7):"";
                                maxiumDate=date;
                            }
                            String lastScheduleDate="";
                            if(data.containsKey("lastScheduleDate")){
                                String date=data.getString("lastScheduleDate");
                                date=!StringUtils.isEmpty(date)?date.substring(0,7):"";
                                lastScheduleDate=date;
                            }
                            // 1100 is sent before the list is read, so the handler can get 1100
                            // followed by 1008 if list is missing or a later step throws. obj is
                            // the two month strings joined by a comma, with either side empty when
                            // absent, such as A,B or ,B.
                            Message first = new Message();
                            first.what = 1100;
                            first.obj=maxiumDate+","+lastScheduleDate;
                            handler.handleMessage(first);

                            // phone and addr come from the data object, not from each item, and
                            // are copied into every Schedule built below.
                            String phone="";
                            if(data.containsKey("phone")){
                                phone=data.getString("phone");
                                phone=!StringUtils.isEmpty(phone)?phone:"";
                            }
                            String addr="";
                            if(data.containsKey("addr")){
                                addr=data.getString("addr");
                                addr=!StringUtils.isEmpty(addr)?addr:"";
                            }
                            if(data.containsKey("list")) {
                                JSONArray schedules=data.getJSONArray("list");
                                // A null or empty array still gives an empty list and what 1007,
                                // so the handler sees success with no bookings.
                                List<Schedule> list=new ArrayList<Schedule>();
                                if(schedules!=null && schedules.size()>0 ){
                                    for(int i=0;i<schedules.size();i++){
                                        JSONObject calendar=schedules.getJSONObject(i);
                                        Schedule schedule=new Schedule();
                                        schedule.setPhone(phone);
                                        schedule.setAddr(addr);
                                        // Every Schedule in the list repeats the same maxiumDate
                                        // and lastScheduleDate that were sent with 1100.
                                        schedule.setMaxiumDate(maxiumDate);
                                        schedule.setLastScheduleDate(lastScheduleDate);
                                        // Integer fields that are present but null fall back to 0.
                                        // Any field whose key is absent is not set at all, so it
                                        // keeps whatever a new Schedule holds.
                                        if(calendar.containsKey("scheduleId")){
                                            Integer scheduleId=calendar.getInteger("scheduleId");
                                            scheduleId=scheduleId!=null?scheduleId:0;
                                            schedule.setScheduleId(scheduleId);
                                        }
                                        if(calendar.containsKey("day")){
                                            String day=calendar.getString("day");
                                            day=!StringUtils.isEmpty(day)?day:"";
                                            schedule.setDay(day);
                                        }
                                        if(calendar.containsKey("fromUid")){
                                            String fromUid=calendar.getString("fromUid");
                                            fromUid=!StringUtils.isEmpty(fromUid)?fromUid:"";
                                            schedule.setFromUid(fromUid);
                                        }
                                        if(calendar.containsKey("userName")){
                                            String userName=calendar.getString("userName");
                                            userName=!StringUtils.isEmpty(userName)?userName:"";
                                            schedule.setUserName(userName);
                                        }
                                        if(calendar.containsKey("orgName")){
                                            String orgName=calendar.getString("orgName");
                                            orgName=!StringUtils.isEmpty(orgName)?orgName:"";
                                            schedule.setOrgName(orgName);
                                        }
                                        if(calendar.containsKey("jobTitle")){
                                            String jobTitle=calendar.getString("jobTitle");
                                            jobTitle=!StringUtils.isEmpty(jobTitle)?jobTitle:"";
                                            schedule.setJobTitle(jobTitle);
                                        }
                                        if(calendar.containsKey("type")){
                                            Integer type=calendar.getInteger("type");
                                            type=type!=null?type:0;
                                            schedule.setType(type);
                                        }
                                        // Read from the snake_case key event_status and stored
                                        // through setEventStatus.
                                        if(calendar.containsKey("event_status")){
                                            Integer event_status=calendar.getInteger("event_status");
                                            event_status=event_status!=null?event_status:0;
                                            schedule.setEventStatus(event_status);
                                        }
                                        if(calendar.containsKey("body")){
                                            String body=calendar.getString("body");
                                            body=!StringUtils.isEmpty(body)?body:"";
                                            schedule.setBody(body);
                                        }
                                        if(calendar.containsKey("tel")){
                                            String tel=calendar.getString("tel");
                                            tel=!StringUtils.isEmpty(tel)?tel:"";
                                            schedule.setTel(tel);
                                        }
                                        if(calendar.containsKey("applicantPhone")){
                                            String applicantPhone=calendar.getString("applicantPhone");
                                            applicantPhone=!StringUtils.isEmpty(applicantPhone)?applicantPhone:"";
                                            schedule.setApplicantPhone(applicantPhone);
                                        }
                                        list.add(schedule);
                                    }
                                }
                                Message message = new Message();
                                message.what = 1007;
                                message.obj=list;
                                handler.handleMessage(message);
                                // The return skips the failure message; reaching the code below
                                // after 1100 means 1008 follows it.
                                return;
                            }
                        }
                    }
                }catch (Exception e){

                }
                Message message = new Message();
                message.what = 1008;
                message.obj=msg;
                handler.handleMessage(message);
            }
        },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                cancleHttp(1006);
                Message message = new Message();
                message.what = 1008;
                message.obj="获取数据失败,请检查下网络";
                handler.handleMessage(message);
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> map = new HashMap<>();
                map = Config.setVolleyCookie(map);
                return map;
            }
        };
        if (mRequestQueue == null)
            mRequestQueue = MyApplication.getInstance().getRequestQueue();
        stringRequest.setRequestQueue(mRequestQueue);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Tag 1006 matches the cancleHttp calls in both callbacks of this request.
        stringRequest.setTag(1006);
        requestList.add(stringRequest);
        mRequestQueue.add(stringRequest);
    }

    /**
     * Posts fields from a Schedule to the bookingOk endpoint. Success sends what 1013, and failure
     * sends what 1014 with a message; the request carries tag 1012.
     */
    @Override
    public void bookingOk(final Schedule schedule) {
        final String token=Config.isLogin?app.getProperty("token"):"";
        String url=Config.getRequestUrl("https://api.service.example/api/app/v4.5/bookingOk?1=1");
        StringRequest stringRequest=new StringRequest(Request.Method.POST,url,new Response.Listener<String>(){
            @Override
            public void onResponse(String s) {
                cancleHttp(1012);
                String msg="拒绝失败，请检查下网络";
                try{
                    JSONObject json= JSON.parseObject(s);
                    if(json.containsKey("msg")){
                        msg= json.getString("msg");
                    }
                    if(json.containsKey("success") && json.getBoolean("success") ){
                        Message message = new Message();
                        message.what = 1013;
                        handler.handleMessage(message);
                        return;
                    }
                }catch (Exception e){

                }
                Message message = new Message();
                message.what = 1014;
                message.obj=msg;
                handler.handleMessage(message);
            }
        },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                cancleHttp(1012);
                Message message = new Message();
                message.what = 1014;
                message.obj="网络异常,拒绝失败";
                handler.handleMessage(message);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> map = new HashMap<>();
                map = Config.setVolleyCookie(map);
                return map;
            }
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("token", token);
                // The int id becomes text through +"", so an id of 42 is sent as "42".
                map.put("scheduleId", schedule.getScheduleId()+"");
                map.put("fromUid", schedule.getFromUid());
                // When the Schedule came from irScheduleForBooking, getTime holds the item's
                // timeString.
                map.put("time", schedule.getTime());
                // Type 1 sends the phone under tel together with secret, and addr as empty. Any
                // other type sends addr, with tel and secret empty; that includes the 0 stored
                // when a parsed type was null. For a Schedule from irScheduleForBooking, getPhone
                // holds the value read from tel, so it goes back under the same key.
                if(1==schedule.getType()){
                    map.put("tel", schedule.getPhone());
                    map.put("secret", schedule.getSecret());
                    map.put("addr", "");
                }else{
                    map.put("tel", "");
                    map.put("secret", "");
                    map.put("addr", schedule.getAddr());
                }
                return map;
            }
        };
        if (mRequestQueue == null)
            mRequestQueue = MyApplication.getInstance().getRequestQueue();
        stringRequest.setRequestQueue(mRequestQueue);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Tag 1012 is the one both callbacks pass to cancleHttp.
        stringRequest.setTag(1012);
        requestList.add(stringRequest);
        mRequestQueue.add(stringRequest);
    }

    /**
     * Posts scheduleId and fromUid to the bookingReject endpoint. Success sends what 1010, and
     * failure sends what 1011 with a message; the request carries tag 1009.
     */
    @Override
    public void bookingReject(final int scheduleId, final String fromUid) {
        final String token=Config.isLogin?app.getProperty("token"):"";
        String url=Config.getRequestUrl("https://api.service.example/api/app/v4.5/bookingReject?1=1");
        StringRequest stringRequest=new StringRequest(Request.Method.POST,url,new Response.Listener<String>(){
            @Override
            public void onResponse(String s) {
                cancleHttp(1009);
                String msg="拒绝失败，请检查下网络";
                try{
                    JSONObject json= JSON.parseObject(s);
                    if(json.containsKey("msg")){
                        msg= json.getString("msg");
                    }
                    if(json.containsKey("success") && json.getBoolean("success") ){
                        Message message = new Message();
                        message.what = 1010;
                        handler.handleMessage(message);
                        return;
                    }
                }catch (Exception e){

                }
                Message message = new Message();
                message.what = 1011;
                message.obj=msg;
                handler.handleMessage(message);
            }
        },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                cancleHttp(1009);
                Message message = new Message();
                message.what = 1011;
                message.obj="网络异常,拒绝失败";
                handler.handleMessage(message);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> map = new HashMap<>();
                map = Config.setVolleyCookie(map);
                return map;
            }
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("token", token);
                // The int id is sent as its decimal text.
                map.put("scheduleId", scheduleId+"" );
                map.put("fromUid", fromUid );
                return map;
            }
        };
        if (mRequestQueue == null)
            mRequestQueue = MyApplication.getInstance().getRequestQueue();
        stringRequest.setRequestQueue(mRequestQueue);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setTag(1009);
        requestList.add(stringRequest);
        mRequestQueue.add(stringRequest);
    }

    /**
     * Loads another user's schedule for a month by GET, with hisUid in the query. Each list item
     * becomes a Schedule whose day is a full date and whose overdue flag compares that date with
     * today. Success sends what 1016 with the list, and failure sends what 1017.
     */
    @Override
    public void irScheduleForBooking(final String hisUid, String month) {
        // Today's year, month and day are read when the request is made, not when the answer
        // arrives. They are final so the listener can use them.
        Calendar cal=Calendar.getInstance();
        final int year=cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added to get the calendar month number.
        final int monthNow=cal.get(Calendar.MONTH)+1;
        final int day=cal.get(Calendar.DATE);
        String token=Config.isLogin?app.getProperty("token"):"";
        String url=Config.getRequestUrl("https://api.service.example/api/app/v4.5/irScheduleForBooking?token="+token+"&month="+month+"&hisUid="+hisUid);
        StringRequest stringRequest=new StringRequest(Request.Method.GET,url,new Response.Listener<String>(){
            @Override
            public void onResponse(String s) {
                cancleHttp(1015);
                String msg="获取数据失败，请检查下网络";
                try{
                    JSONObject json= JSON.parseObject(s);
                    if(json.containsKey("msg")){
                        msg= json.getString("msg");
                    }
                    if(json.containsKey("success") && json.getBooleanValue("success") ){
                        if(json.containsKey("data")){
                            JSONObject data= json.getJSONObject("data");
                            String lastScheduleDate="";
                            // 2000 is sent only when the key exists, carrying the first seven
                            // characters or an empty string. A non-empty value shorter than seven
                            // characters throws before 2000, and the path ends in 1017.
                            if(data.containsKey("lastScheduleDate")){
                                String date=data.getString("lastScheduleDate");
                                date=!StringUtils.isEmpty(date)?date.substring(0,7):"";
                                lastScheduleDate=date;
                                Message first = new Message();
                                first.what = 2000;
                                first.obj=lastScheduleDate;
                                handler.handleMessage(first);
                            }
                            if(data.containsKey("list")) {
                                JSONArray schedules=data.getJSONArray("list");
                                List<Schedule> list=new ArrayList<Schedule>();
                                if(schedules!=null && schedules.size()>0 ){
                                    for(int i=0;i<schedules.size();i++){
                                        JSONObject calendar=schedules.getJSONObject(i);
                                        Schedule schedule=new Schedule();
                                        // Empty when lastScheduleDate was absent from the
                                        // response.
                                        schedule.setLastScheduleDate(lastScheduleDate);
                                        if(calendar.containsKey("scheduleId")){
                                            Integer scheduleId=calendar.getInteger("scheduleId");
                                            scheduleId=scheduleId!=null?scheduleId:0;
                                            schedule.setScheduleId(scheduleId);
                                        }
                                        if(calendar.containsKey("day")){
                                            String v=calendar.getString("day");
                                            v=!StringUtils.isEmpty(v)?v:"";
                                            // The stored day is the month, a hyphen and the item's
                                            // day; for example, month M and day 7 give M-7. An
                                            // empty day still yields M- and is still parsed below.
                                            schedule.setDay(month+"-"+v);
                                            // Both strings are turned into times with the same
                                            // pattern. A day equal to today satisfies >=, so today
                                            // counts as not overdue, and only earlier days are
                                            // marked overdue.
                                            long toDay=TimeUtils.stringToLong(year+"-"+monthNow+"-"+day,"yyyy-MM-dd");
                                            long dayData=TimeUtils.stringToLong((month+"-"+v),"yyyy-MM-dd");
                                            if(dayData>=toDay)schedule.setOverdue(false);
                                            else schedule.setOverdue(true);
                                        }
                                        // timeString is stored through setTime, which is the value
                                        // bookingOk later posts as time.
                                        if(calendar.containsKey("timeString")){
                                            String time=calendar.getString("timeString");
                                            time=!StringUtils.isEmpty(time)?time:"";
                                            schedule.setTime(time);
                                        }
                                        // The item's tel goes into the Schedule's phone, which is
                                        // the field bookingOk sends under tel for type 1.
                                        if(calendar.containsKey("tel")){
                                            String v=calendar.getString("tel");
                                            v=!StringUtils.isEmpty(v)?v:"";
                                            schedule.setPhone(v);
                                        }
                                        // Stored for bookingOk, which posts it as secret when type
                                        // is 1.
                                        if(calendar.containsKey("secret")){
                                            String v=calendar.getString("secret");
                                            v=!StringUtils.isEmpty(v)?v:"";
                                            schedule.setSecret(v);
                                        }
                                        if(calendar.containsKey("type")){
                                            Integer type=calendar.getInteger("type");
                                            type=type!=null?type:0;
                                            schedule.setType(type);
                                        }

                                        if(calendar.containsKey("event_status")){
                                            Integer event_status=calendar.getInteger("event_status");
                                            event_status=event_status!=null?event_status:0;
                                            schedule.setEventStatus(event_status);
                                        }
                                        if(calendar.containsKey("body")){
                                            String body=calendar.getString("body");
                                            body=!StringUtils.isEmpty(body)?body:"";
                                            schedule.setBody(body);
                                        }
                                        // Items are added in array order, so list positions follow
                                        // the server's order.
                                        list.add(schedule);
                                    }
                                }
                                Message message = new Message();
                                message.what = 1016;
                                message.obj=list;
                                handler.handleMessage(message);
                                return;
                            }
                        }
                    }
                }catch (Exception e){

                }
                Message message = new Message();
                message.what = 1017;
                message.obj=msg;
                handler.handleMessage(message);
            }
        },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                cancleHttp(1015);
                Message message = new Message();
                message.what = 1017;
                message.obj="获取数据失败,请检查下网络";
                handler.handleMessage(message);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> map = new HashMap<>();
                map = Config.setVolleyCookie(map);
                return map;
            }
        };
        if (mRequestQueue == null)
            mRequestQueue = MyApplication.getInstance().getRequestQueue();
        stringRequest.setRequestQueue(mRequestQueue);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Tag 1015 matches the cancleHttp calls in this request's callbacks.
        stringRequest.setTag(1015);
        requestList.add(stringRequest);
        mRequestQueue.add(stringRequest);
    }

    /**
     * Posts hisUid, scheduleId and type to the submitBooking endpoint, with both ints sent as
     * decimal text. Success sends what 1019, and failure sends what 1020 with a message; the
     * request carries tag 1018.
     */
    @Override
    public void submitBooking(final String hisUid, final int scheduleId, final int type) {
        final String token=Config.isLogin?app.getProperty("token"):"";
        String url=Config.getRequestUrl("https://api.service.example/api/app/v4.5/submitBooking?1=1");
        StringRequest stringRequest=new StringRequest(Request.Method.POST,url,new Response.Listener<String>(){
            @Override
            public void onResponse(String s) {
                cancleHttp(1018);
                String msg="提交预约失败，请检查下网络";
                try{
                    JSONObject json= JSON.parseObject(s);
                    if(json.containsKey("msg")){
                        msg= json.getString("msg");
                    }
                    // A null success unboxes with an exception and is caught, ending in what 1020
                    // like a false one.
                    if(json.containsKey("success") && json.getBoolean("success") ){
                        Message message = new Message();
                        message.what = 1019;
                        handler.handleMessage(message);
                        return;
                    }
                }catch (Exception e){

                }
                Message message = new Message();
                message.what = 1020;
                message.obj=msg;
                handler.handleMessage(message);
            }
        },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                cancleHttp(1018);
                Message message = new Message();
                message.what = 1020;
                message.obj="网络异常,提交预约失败";
                handler.handleMessage(message);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> map = new HashMap<>();
                map = Config.setVolleyCookie(map);
                return map;
            }
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("token", token);
                map.put("scheduleId", scheduleId+"" );
                map.put("hisUid", hisUid );
                map.put("type", type+"" );
                return map;
            }
        };
        if (mRequestQueue == null)
            mRequestQueue = MyApplication.getInstance().getRequestQueue();
        stringRequest.setRequestQueue(mRequestQueue);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setTag(1018);
        requestList.add(stringRequest);
        mRequestQueue.add(stringRequest);
    }

    /**
     * Posts hisUid and scheduleId to the cancelBooking endpoint. Success sends what 1022, and
     * failure sends what 1023 with a message; the request carries tag 1021.
     */
    @Override
    public void cancelBooking(final String hisUid, final int scheduleId) {
        final String token=Config.isLogin?app.getProperty("token"):"";
        String url=Config.getRequestUrl("https://api.service.example/api/app/v4.5/cancelBooking?1=1");
        StringRequest stringRequest=new StringRequest(Request.Method.POST,url,new Response.Listener<String>(){
            @Override
            public void onResponse(String s) {
                // Clears every pending entry tagged 1021, including an earlier overlapping
                // cancelBooking request.
                cancleHttp(1021);
                String msg="取消预约失败，请检查下网络";
                try{
                    JSONObject json= JSON.parseObject(s);
                    if(json.containsKey("msg")){
                        msg= json.getString("msg");
                    }
                    if(json.containsKey("success") && json.getBoolean("success") ){
                        Message message = new Message();
                        message.what = 1022;
                        handler.handleMessage(message);
                        return;
                    }
                }catch (Exception e){

                }
                Message message = new Message();
                message.what = 1023;
                message.obj=msg;
                handler.handleMessage(message);
            }
        },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                cancleHttp(1021);
                Message message = new Message();
                message.what = 1023;
                message.obj="网络异常,取消预约失败";
                handler.handleMessage(message);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> map = new HashMap<>();
                map = Config.setVolleyCookie(map);
                return map;
            }
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("token", token);
                map.put("hisUid", hisUid );
                map.put("scheduleId", scheduleId+"" );
                return map;
            }
        };
        if (mRequestQueue == null)
            mRequestQueue = MyApplication.getInstance().getRequestQueue();
        stringRequest.setRequestQueue(mRequestQueue);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setTag(1021);
        requestList.add(stringRequest);
        mRequestQueue.add(stringRequest);
    }

    /**
     * Loads, by GET with only the token in the query, a list of Intelligent items. Success sends
     * what 1028 with the list, and failure sends what 1029 with a message.
     */
    @Override
    public void bookEvaluationList() {
        String token=Config.isLogin?app.getProperty("token"):"";
        String url=Config.getRequestUrl("https://api.service.example/api/app/v4.5/bookEvaluationList?token="+token);

        StringRequest stringRequest=new StringRequest(Request.Method.GET,url,new Response.Listener<String>(){
            @Override
            public void onResponse(String s) {
                cancleHttp(1027);
                String msg="获取数据失败，请检查下网络";
                try{
                    JSONObject json= JSON.parseObject(s);
                    if(json.containsKey("msg")){
                        msg= json.getString("msg");
                    }
                    if(json.containsKey("success") && json.getBooleanValue("success") ){
                        if(json.containsKey("data")){
                            JSONObject data= json.getJSONObject("data");
                            if(data.containsKey("list")) {
                                JSONArray array=data.getJSONArray("list");
                                List<Intelligent> list=new ArrayList<Intelligent>();
                                // A null or empty array still gives an empty list and what 1028.
                                if(array!=null && array.size()>0 ){
                                    for(int i=0;i<array.size();i++){
                                        JSONObject item=array.getJSONObject(i);
                                        Intelligent intelligent=new Intelligent();
                                        // The item's hisUid is stored through setUid.
                                        if(item.containsKey("hisUid")){
                                            String v=item.getString("hisUid");
                                            v=!StringUtils.isEmpty(v)?v:"";
                                            intelligent.setUid(v);
                                        }
                                        // Unlike the Schedule parsers, a type that is present but
                                        // null defaults to 1 here instead of 0.
                                        if(item.containsKey("type")){
                                            Integer v=item.getInteger("type");
                                            v=v!=null?v:1;
                                            intelligent.setType(v);
                                        }
                                        if(item.containsKey("timeString")){
                                            String v=item.getString("timeString");
                                            v=!StringUtils.isEmpty(v)?v:"";
                                            intelligent.setTimeString(v);
                                        }
                                        // scheduleId is kept as a string, matching the String
                                        // parameter of doEvaluation and cancelEvaluation, so an
                                        // item's id can be passed on unchanged.
                                        if(item.containsKey("scheduleId")){
                                            String v=item.getString("scheduleId");
                                            v=!StringUtils.isEmpty(v)?v:"";
                                            intelligent.setScheduleId(v);
                                        }
                                        if(item.containsKey("userName")){
                                            String v=item.getString("userName");
                                            v=!StringUtils.isEmpty(v)?v:"";
                                            intelligent.setUserName(v);
                                        }
                                        if(item.containsKey("avatar")){
                                            String v=item.getString("avatar");
                                            v=!StringUtils.isEmpty(v)?v:"";
                                            intelligent.setAvatar(v);
                                        }
                                        if(item.containsKey("orgName")){
                                            String v=item.getString("orgName");
                                            v=!StringUtils.isEmpty(v)?v:"";
                                            intelligent.setOrgName(v);
                                        }
                                        if(item.containsKey("jobTitle")){
                                            String v=item.getString("jobTitle");
                                            v=!StringUtils.isEmpty(v)?v:"";
                                            intelligent.setJobTitle(v);
                                        }
                                        if(item.containsKey("desc")){
                                            String v=item.getString("desc");
                                            v=!StringUtils.isEmpty(v)?v:"";
                                            intelligent.setDesc(v);
                                        }
                                        list.add(intelligent);
                                    }
                                }
                                Message message = new Message();
                                message.what = 1028;
                                message.obj=list;
                                handler.handleMessage(message);
                                return;
                            }
                        }
                    }
                }catch (Exception e){

                }
                Message message = new Message();
                message.what = 1029;
                message.obj=msg;
                handler.handleMessage(message);
            }
        },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                cancleHttp(1027);
                Message message = new Message();
                message.what = 1029;
                message.obj="获取数据失败,请检查下网络";
                handler.handleMessage(message);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {

                HashMap<String, String> map = new HashMap<>();
                map = Config.setVolleyCookie(map);
                return map;
            }
        };
        if (mRequestQueue == null)
            mRequestQueue = MyApplication.getInstance().getRequestQueue();
        stringRequest.setRequestQueue(mRequestQueue);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Tag 1027 matches the cancleHttp calls in both callbacks above.
        stringRequest.setTag(1027);
        requestList.add(stringRequest);
        mRequestQueue.add(stringRequest);
    }

    /**
     * Posts a scheduleId and two integer scores as form fields, with the scores as decimal text;
     * for example, 5 and 4 are sent as "5" and "4". Success sends what 1031, and failure sends
     * what 1032 with a message.
     */
    @Override
    public void doEvaluation(final String scheduleId, final int specialtyScore, final int attitudeScore) {
        final String token=Config.isLogin?app.getProperty("token"):"";
        String url="https://api.service.example/api/app/v4.5/doEvaluation";
        StringRequest stringRequest=new StringRequest(Request.Method.POST,url,new Response.Listener<String>(){
            @Override
            public void onResponse(String s) {
                cancleHttp(1030);
                String msg="评价失败，请检查下网络";
                try{
                    JSONObject json= JSON.parseObject(s);
                    if(json.containsKey("msg")){
                        msg= json.getString("msg");
                    }
                    // A null success unboxes with an exception and is caught, so it ends in what
                    // 1032.
                    if(json.containsKey("success") && json.getBoolean("success") ){
                        Message message = new Message();
                        message.what = 1031;
                        handler.handleMessage(message);
                        return;
                    }
                }catch (Exception e){

                }
                Message message = new Message();
                message.what = 1032;
                message.obj=msg;
                handler.handleMessage(message);
            }
        },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                cancleHttp(1030);
                Message message = new Message();
                message.what = 1032;
                message.obj="网络异常,评价失败";
                handler.handleMessage(message);
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<>();
                map = Config.setVolleyCookie(map);
                return map;
            }
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("token", token);
                map.put("scheduleId", scheduleId );
                map.put("specialtyScore", specialtyScore+"" );
                map.put("attitudeScore", attitudeScore+"" );
                return map;
            }
        };
        if (mRequestQueue == null)
            mRequestQueue = MyApplication.getInstance().getRequestQueue();
        stringRequest.setRequestQueue(mRequestQueue);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Tag 1030 is the one both callbacks pass to cancleHttp.
        stringRequest.setTag(1030);
        requestList.add(stringRequest);
        mRequestQueue.add(stringRequest);
    }

    /**
     * Posts scheduleId to the cancelEvaluation endpoint. Success sends what 1034, and failure
     * sends what 1035 with a message; the request carries tag 1033.
     */
    @Override
    public void cancelEvaluation(final String scheduleId) {
        final String token=Config.isLogin?app.getProperty("token"):"";
        String url=Config.getRequestUrl("https://api.service.example/api/app/v4.5/cancelEvaluation?1=1");
        StringRequest stringRequest=new StringRequest(Request.Method.POST,url,new Response.Listener<String>(){
            @Override
            public void onResponse(String s) {
                cancleHttp(1033);
                String msg="取消评价失败，请检查下网络";
                try{
                    JSONObject json= JSON.parseObject(s);
                    if(json.containsKey("msg")){
                        msg= json.getString("msg");
                    }
                    if(json.containsKey("success") && json.getBoolean("success") ){
                        Message message = new Message();
                        message.what = 1034;
                        handler.handleMessage(message);
                        return;
                    }
                }catch (Exception e){

                }
                Message message = new Message();
                message.what = 1035;
                message.obj=msg;
                handler.handleMessage(message);
            }
        },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                cancleHttp(1033);
                Message message = new Message();
                message.what = 1035;
                message.obj="网络异常,取消评价失败";
                handler.handleMessage(message);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> map = new HashMap<>();
                map = Config.setVolleyCookie(map);
                return map;
            }
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("token", token);
                map.put("scheduleId", scheduleId );
                return map;
            }
        };
        if (mRequestQueue == null)
            mRequestQueue = MyApplication.getInstance().getRequestQueue();
        stringRequest.setRequestQueue(mRequestQueue);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setTag(1033);
        requestList.add(stringRequest);
        mRequestQueue.add(stringRequest);
    }

    /**
     * Removes from requestList every request whose tag equals key and does nothing else. The key
     * is boxed to an Integer for the comparison, so a tag set from the int 1006 matches key 1006,
     * while a tag of any other type never matches.
     */
    @Override
    public void cancleHttp(int key) {
        // Matches are gathered first and removed after the loop, since removing from an ArrayList
        // inside a for-each over it throws ConcurrentModificationException.
        List<Request<?>> removed =new ArrayList<Request<?>>();
        for (Request<?> request:requestList) {
            // Every request gets a tag before it is listed, so getTag never returns null here.
            if(request.getTag().equals(key))removed.add(request);
        }
        // removeAll drops every gathered entry at once, so several requests sharing one tag all
        // leave the list together.
        requestList.removeAll(removed);
    }
}
