/*
 * Wraps a group of tag and organization favorite endpoints behind AttentionBiz. Each public method
 * builds an xUtils GET or POST request, parses the JSON reply with fastjson into Attention
 * objects, and reports the outcome to the Handler given at construction, told apart by
 * message.what. All requests share the static Config.cookieStore, which the first successful reply
 * fills, so later calls reuse its cookies. Each in-flight request is recorded in listHttpHandlers
 * under a fixed numeric tag. Callbacks drop that record when they finish, and cancleHttp and
 * cancleAllHttp use the records to cancel work.
 */
package com.teldalix.biz.impl;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.AttentionBiz;
import com.teldalix.common.Config;
import com.teldalix.entry.Attention;
import com.teldalix.entry.HttpClient;
import com.teldalix.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * One instance serves every request kind, and all results reach the same mHandler. The receiver
 * tells them apart only by message.what. The codes 200/201, 202/203, 205/206, 208/209, 301/302 and
 * 304/303 are the main success and failure codes of the six request methods, in the order they
 * appear.
 */
public class AttentionBizImpl implements AttentionBiz {

    /**
     * Registry of outstanding requests. The tags are 100 for getAttentions, 101 for getTag, 204
     * for saveAttentions, 207 for searchCompany, 300 for removeTag and 305 for
     * getOrgByInterestRank. A tag names a request kind, not a single request, so two overlapping
     * calls of one method share the same tag.
     */
    public List<HttpClient> listHttpHandlers = new ArrayList<HttpClient>();

    /**
     * Receives every result. handleMessage is called directly, not through sendMessage, so the
     * receiver's code runs synchronously inside the xUtils callback instead of being queued. The
     * receiver must cast Message.obj according to what.
     */
    private   Handler mHandler=null;
    /**
     * Created by the first successful getAttentions, then cleared and refilled by later ones. The
     * same instance is handed out every time.
     */
    private  HashMap<String,ArrayList<Attention>> hashMap=null;
    /**
     * Read only by getOrgByInterestRank, to reach MyApplication for the user property.
     */
    private Context context=null;
    /**
     * Neither argument is checked. A null mHandler only shows up later, as a NullPointerException
     * inside a callback.
     */
    public AttentionBizImpl(Context context,Handler mHandler) {
       this.mHandler=mHandler;
        this.context=context;
    }

    /**
     * Fetches all three favorite groups in one request. On success the receiver gets what 200 with
     * a HashMap keyed by industryTags, meetTags and company, holding only the groups the reply
     * contained. Every other outcome gives what 201, carrying the server's msg, a fixed string, or
     * the raw reply body.
     */
    @Override
    public void getAttentions(String token) {
        // 10000 is the xUtils connection timeout in milliseconds. The reply text is always decoded
        // as UTF-8.
        HttpUtils http = new HttpUtils(10000);
        http.configResponseTextCharset("UTF-8");
        // Reuses the cookies captured by an earlier successful request from any method, so every
        // call goes out with the same session cookies.
        if(Config.cookieStore!=null)
        {
            http.configCookieStore(Config.cookieStore);
        }
        String url = "http://api.service.example/Mobile/app/getAllTags?token=" + token;

        // send returns at once and the callback runs when the reply arrives. The returned
        // HttpHandler is what cancleHttp and cancleAllHttp later cancel.
        HttpHandler handler = http.send(
                HttpRequest.HttpMethod.GET,
                url,
                new RequestCallBack<String>() {

                    // onStart and onLoading only defer to the base class. No progress is reported
                    // to mHandler.
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Removes every registry record tagged 100, including those of other
                        // overlapping getAttentions calls, before reporting.
                        removeHttpHandler(100);
                        Message message=new Message();
                        message.what= 201;
                        // Fixed text used when the transport itself failed, as opposed to a
                        // refusal from the server.
                        message.obj="\u83b7\u53d6\u6570\u636e\u5931\u8d25,\u8bf7\u68c0\u67e5\u4e0b\u7f51\u7edc";
                        mHandler.handleMessage(message);
                    }


                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        removeHttpHandler(100);
                        // The cast assumes xUtils backs HttpUtils with a DefaultHttpClient. Its
                        // cookie store is copied into Config only when none is saved yet, so the
                        // first successful reply from any method fixes the shared store.
                        DefaultHttpClient deClient = (DefaultHttpClient) http.getHttpClient();
                        if(Config.cookieStore==null) {
                            Config.cookieStore = deClient.getCookieStore();
                        }
                        try {
                            // A parse failure or a null result makes the calls below throw. The
                            // catch swallows that, and control falls through to the raw-body
                            // report.
                            JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                            if (jsonObject.containsKey("success")) {//查询下是否成功
                                if (jsonObject.getBooleanValue("success")) {
                                    //去返回数据
                                    if(jsonObject.containsKey("data")) {
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        // The map is reused rather than recreated. A receiver
                                        // still holding the map from an earlier what 200 message
                                        // sees it emptied and refilled here.
                                        if(hashMap==null) {
                                            hashMap = new HashMap<String,ArrayList<Attention>>();
                                        }
                                        else{
                                            hashMap.clear();
                                        }
                                        // A group is added only if its key is present. An absent
                                        // key leaves no entry, while a present but empty or null
                                        // array becomes an empty list.
                                        if (data != null && data.containsKey("industryTags")){
                                            setValue(data, "industryTags");
                                        }
                                        if (data != null && data.containsKey("meetTags")){
                                            setValue(data, "meetTags");
                                        }
                                        if (data != null && data.containsKey("company")){
                                            setValue(data, "company");
                                        }
                                        // Sent even when data is null or has none of the three
                                        // keys; in that case the map is empty.
                                        Message message=new Message();
                                        message.what= 200;
                                        message.obj = hashMap;
                                        mHandler.handleMessage(message);
                                        return;
                                    }
                                } else {
                                    // A refusal without msg falls through to the raw-body report
                                    // below.
                                    if(jsonObject.containsKey("msg")) {
                                        String msg=jsonObject.getString("msg");
                                        Message message=new Message();
                                        message.what= 201;
                                        message.obj = msg;
                                        mHandler.handleMessage(message);
                                        return;
                                    }
                                }
                            }
                        }catch (Exception e){
                            // The exception is discarded, and sysTemOut receives only an empty
                            // string.
                            UIUtils.sysTemOut("");
                        }
                        // Reached in four cases: success is missing, success is true but data is
                        // missing, a refusal has no msg, or an exception was caught. The whole
                        // reply text becomes obj.
                        Message message=new Message();
                        message.what= 201;
                        message.obj = responseInfo.result;
                        mHandler.handleMessage(message);
                    }

                    // Converts one group's array into Attention objects and stores the list in
                    // hashMap under the group's key. Company entries map oid and cnName onto tagId
                    // and tagVal and get no tagClass. Tag groups read tagId, tagVal and tagClass
                    // directly. Every item also records its group name through setTag, so the
                    // groups can later be told apart once merged.
                    private void setValue(JSONObject data, String tag) {
                        JSONArray array=data.getJSONArray(tag);
                        ArrayList<Attention> array_list=new ArrayList<>();
                        if(array!=null&&array.size()>0){
                            for(int i=0;i<array.size();i++){
                                // A non-object element throws ClassCastException here, which ends
                                // in the caller's catch and the 201 raw-body report.
                                JSONObject object=(JSONObject)array.get(i);
                                Attention attention=new Attention();
                                if("company".equals(tag)) {
                                    attention.setTagId(object.getIntValue("oid"));
                                    attention.setTagVal(object.getString("cnName"));
                                }
                                else {
                                    attention.setTagId(object.getIntValue("tagId"));
                                    attention.setTagVal(object.getString("tagVal"));
                                    attention.setTagClass(object.getIntValue("tagClass"));
                                }
                                // Uses getBoolean without a containsKey check, so an absent
                                // isFavorite yields null here. The other parsers skip the field
                                // instead.
                                attention.setIsFavorite(object.getBoolean("isFavorite"));
                                attention.setTag(tag);
                                array_list.add(attention);
                            }
                        }
                        // Runs even for a null or empty array, so a present key always maps to a
                        // list, possibly an empty one.
                        hashMap.put(tag,array_list);
                    }

                });
        // Registered only after send has returned. The record ties this handler to tag 100 so
        // cancleHttp(100) can stop it.
        HttpClient client=new HttpClient();
        client.setTag(100);
        client.setHandler(handler);
        listHttpHandlers.add(client);
    }

    /**
     * Cancels and forgets every registered request with the given tag. Matches are collected first
     * and removed afterwards, because removing inside the index loop would skip the element after
     * each removal. Example: for records tagged 100, 101, 100 and a call with 100, the first and
     * third are cancelled and only the 101 record remains.
     */
    @Override
    public void cancleHttp(int tag) {
        List<HttpClient> list = new ArrayList<HttpClient>();
        for(int i = 0; i < listHttpHandlers.size(); i++){
            HttpClient client = listHttpHandlers.get(i);
            if(client.getTag()==tag){
                list.add(client);
                client.getHandler().cancel();
            }
        }
        listHttpHandlers.removeAll(list);
    }
    /**
     * Same matching as cancleHttp, but without cancelling. The callbacks call it when a request
     * has finished, so the registry holds only outstanding work. A tag with no records leaves the
     * list unchanged.
     */
    public void removeHttpHandler(int tag) {
        List<HttpClient> list = new ArrayList<HttpClient>();
        for(int i = 0; i < listHttpHandlers.size(); i++){
            HttpClient client = listHttpHandlers.get(i);
            if(client.getTag()==tag){
                list.add(client);
            }
        }
        listHttpHandlers.removeAll(list);
    }


    /**
     * Fetches the options of one group. tag picks both the type parameter and the key read from
     * data. industryTags adds type=industry and meetTags adds type=meet. Any other value sends no
     * type but still looks up data under that tag. Results arrive as what 202 with a List of
     * Attention; failures arrive as 203.
     */
    @Override
    public void getTag(String token, final String  tag) {
        // Same timeout, charset and shared-cookie setup as getAttentions.
        HttpUtils http = new HttpUtils(10000);
        http.configResponseTextCharset("UTF-8");
        if(Config.cookieStore!=null)
        {
            http.configCookieStore(Config.cookieStore);
        }
        String url = "http://api.service.example/Mobile/app/getTagByType?token=" + token;
        if("industryTags".equals(tag))
        {
            url=url+"&type=industry";
        }
        else if("meetTags".equals(tag))
        {
            url=url+"&type=meet";
        }


        HttpHandler handler = http.send(
                HttpRequest.HttpMethod.GET,
                url,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Tag 101 and what 203 keep these outcomes separate from getAttentions,
                        // even when both requests are in flight.
                        removeHttpHandler(101);
                        Message message=new Message();
                        message.what= 203;
                        message.obj="\u83b7\u53d6\u6570\u636e\u5931\u8d25,\u8bf7\u68c0\u67e5\u4e0b\u7f51\u7edc";
                        mHandler.handleMessage(message);

                    }


                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        removeHttpHandler(101);
                        DefaultHttpClient deClient = (DefaultHttpClient) http.getHttpClient();
                        if(Config.cookieStore==null) {
                            Config.cookieStore = deClient.getCookieStore();
                        }
                        try {
                            JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                            if (jsonObject.containsKey("success")) {//查询下是否成功
                                if (jsonObject.getBooleanValue("success")) {
                                    //去返回数据
                                    if(jsonObject.containsKey("data")) {
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        if (data != null && data.containsKey(tag)){
                                            JSONArray array=data.getJSONArray(tag);
                                            // A missing or empty array is not reported as an empty
                                            // 202 list. It falls through to the 203 raw-body
                                            // report.
                                            if(array!=null&&array.size()>0){
                                                List<Attention> array_list=new ArrayList<>();
                                                for(int i=0;i<array.size();i++){
                                                    Attention attention=new Attention();
                                                    JSONObject object=(JSONObject)array.get(i);
                                                    attention.setTag(tag);
                                                    attention.setTagId(object.getIntValue("tagId"));
                                                    attention.setTagVal(object.getString("tagVal"));
                                                    attention.setTagClass(object.getIntValue("tagClass"));
                                                    // isFavorite is read only when present, and it sets
                                                    // both isFavorite and enable to the same value. When
                                                    // it is absent, both keep whatever Attention starts
                                                    // with.
                                                    if(object.containsKey("isFavorite")) {
                                                        boolean isFavorite = object.getBooleanValue("isFavorite");
                                                        attention.setIsFavorite(isFavorite);
                                                        attention.setEnable(isFavorite);
                                                    }
                                                    array_list.add(attention);
                                                }
                                                Message message=new Message();
                                                message.what= 202;
                                                message.obj = array_list;
                                                mHandler.handleMessage(message);
                                                return;
                                            }
                                        }
                                    }
                                } else {
                                    if(jsonObject.containsKey("msg")) {
                                        String msg=jsonObject.getString("msg");
                                        Message message=new Message();
                                        message.what= 203;
                                        message.obj = msg;
                                        mHandler.handleMessage(message);
                                        return;
                                    }
                                }
                            }
                        }catch (Exception e){
                            UIUtils.sysTemOut("");
                        }
                        // Same fall-through cases as getAttentions, reported as what 203 with the
                        // raw reply text.
                        Message message=new Message();
                        message.what= 203;
                        message.obj = responseInfo.result;
                        mHandler.handleMessage(message);
                    }
                });
        // Tag 101 lets callers cancel group lookups without touching the other request kinds.
        HttpClient client=new HttpClient();
        client.setTag(101);
        client.setHandler(handler);
        listHttpHandlers.add(client);
    }

    /**
     * Posts the chosen favorites for one group. type picks the endpoint and the form body. company
     * sends tags as oids. Any other group sends it as tags, with favoriteType set to type minus
     * its last character. Success reports what 205 with no obj; a transport failure or a refusal
     * with msg reports 206.
     */
    @Override
    public void saveAttentions( String tags,final String token,final String type// meetTags, industryTags, company
    ) {
        HttpUtils http = new HttpUtils(10000);
        http.configResponseTextCharset("UTF-8");
        if(Config.cookieStore!=null)
        {
            http.configCookieStore(Config.cookieStore);
        }
        String url;
        RequestParams rp = new RequestParams();
        // Only the exact string company selects the organization endpoint. Every other value,
        // including unknown groups, goes down the tag path.
        if(!"company".equals(type)) {
             url = "http://api.service.example/Mobile" +"/app/favoriteTagOp";
            rp.addBodyParameter("token",token);
            // Example: meetTags becomes meetTag and industryTags becomes industryTag. An empty
            // type throws StringIndexOutOfBoundsException here, and a null type throws
            // NullPointerException, both before any request is sent.
            String value=type.substring(0,type.length()-1);//删掉s
            rp.addBodyParameter("favoriteType",value);
            rp.addBodyParameter("tags",tags);
        }
        else{
             url = "http://api.service.example/Mobile" +"/app/addFavoriteOrgs";
            rp.addBodyParameter("token",token);
            rp.addBodyParameter("oids",tags);
        }

        // This send overload carries rp as a form body. The tags string is passed through
        // unchanged, so its format is whatever the caller built.
        HttpHandler handler = http.send(
                HttpRequest.HttpMethod.POST,
                url,
                rp,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Tag 204 is shared by saves for all groups alike.
                        removeHttpHandler(204);
                        Message message=new Message();
                        message.what= 206;
                        message.obj= "\u83b7\u53d6\u6570\u636e\u5931\u8d25,\u8bf7\u68c0\u67e5\u4e0b\u7f51\u7edc";
                        mHandler.handleMessage(message);
                    }


                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        removeHttpHandler(204);
                        DefaultHttpClient deClient = (DefaultHttpClient) http.getHttpClient();
                        if(Config.cookieStore==null) {
                            Config.cookieStore = deClient.getCookieStore();
                        }
                        try {
                            JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                            if (jsonObject.containsKey("success")) {//查询下是否成功
                                if (jsonObject.getBooleanValue("success")) {
                                    // Success carries no obj, so the receiver must keep track of
                                    // what it asked to save.
                                    Message message = new Message();
                                    message.what = 205;
                                    mHandler.handleMessage(message);
                                    return;
                                } else {
                                    if (jsonObject.containsKey("msg")) {
                                        String msg = jsonObject.getString("msg");
                                        Message message = new Message();
                                        message.what = 206;
                                        message.obj = msg;
                                        mHandler.handleMessage(message);
                                        return;
                                    }
                                }
                            }
                        }catch (Exception e){
                            UIUtils.sysTemOut("");
                        }
                        Message message=new Message();
                        message.what= 203;
                        message.obj = responseInfo.result;
                        mHandler.handleMessage(message);
                    }
                });
        // Registered under 204. cancleHttp(204) cancels every save still in flight.
        HttpClient client=new HttpClient();
        client.setTag(204);
        client.setHandler(handler);
        listHttpHandlers.add(client);
    }


    /**
     * Searches organizations by text and asks for at most limit matches, returned as company
     * Attentions. A successful reply containing data.orgs.items reports what 208 with a list, even
     * an empty one. Transport failures and unusable replies report 209.
     */
    @Override
    public void searchCompany(String token, String query, int limit) {
        HttpUtils http = new HttpUtils(10000);
        http.configResponseTextCharset("UTF-8");
        if(Config.cookieStore!=null)
        {
            http.configCookieStore(Config.cookieStore);
        }
        String url ="http://api.service.example/Mobile"+"/app/orgSearch?";
        url=url+"token="+token;
        // Uri.encode percent-encodes spaces and reserved characters in the search text so it stays
        // one query value. For example, "a b" is sent as a%20b.
        url=url+"&query="+Uri.encode(query);//搜索的关键字
        // limit goes out as given, with no range check on this side.
        url=url+"&limit="+limit;//返回的数量

        HttpHandler handler = http.send(
                HttpRequest.HttpMethod.GET,
                url,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        removeHttpHandler(207);
                        Message message=new Message();
                        message.what= 209;
                        message.obj="\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u4e0b\u7f51\u7edc";
                        mHandler.handleMessage(message);
                    }


                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        removeHttpHandler(207);
                        DefaultHttpClient deClient = (DefaultHttpClient) http.getHttpClient();
                        if(Config.cookieStore==null) {
                            Config.cookieStore = deClient.getCookieStore();
                        }
                        try {
                            JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                            if (jsonObject.containsKey("success")) {//查询下是否成功
                                if (jsonObject.getBooleanValue("success")) {
                                    //去返回数据
                                    if(jsonObject.containsKey("data")) {
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        if (data != null && data.containsKey("orgs")){
                                            // The organizations sit one level deeper than in the
                                            // tag replies: data, then orgs, then items. A missing
                                            // level falls through to the 209 report.
                                            JSONObject orgs=data.getJSONObject("orgs");
                                            if (orgs != null && orgs.containsKey("items")){
                                                JSONArray array=orgs.getJSONArray("items");
                                                List<Attention> array_list=new ArrayList<>();
                                                // Here an empty or null items array still yields
                                                // what 208 with an empty list, unlike getTag.
                                                if(array!=null&&array.size()>0){
                                                    for(int i=0;i<array.size();i++){
                                                        JSONObject object=array.getJSONObject(i);
                                                        Attention attention=new Attention();
                                                        // Filled from oid and cnName, the same mapping
                                                        // setValue uses for the company group, and tagged
                                                        // company accordingly.
                                                        attention.setTag("company");
                                                        attention.setTagId(object.getIntValue("oid"));
                                                        attention.setTagVal(object.getString("cnName"));
                                                        if(object.containsKey("isFavorite")) {
                                                            boolean isFavorite = object.getBooleanValue("isFavorite");
                                                            attention.setIsFavorite(isFavorite);
                                                            attention.setEnable(isFavorite);
                                                        }
                                                        array_list.add(attention);
                                                    }
                                                }
                                                Message message=new Message();
                                                message.what= 208;
                                                message.obj = array_list;
                                                mHandler.handleMessage(message);
                                                return;
                                            }
                                        }
                                    }
                                } else {
                                    if(jsonObject.containsKey("msg")) {
                                        String msg=jsonObject.getString("msg");
                                        Message message=new Message();
                                        message.what= 201;
                                        message.obj = msg;
                                        mHandler.handleMessage(message);
                                        return;
                                    }
                                }
                            }
                        }catch (Exception e){
                            UIUtils.sysTemOut("");
                        }
                        // Covers missing keys, a null orgs, a refusal without msg, and any
                        // exception caught above. The raw reply text becomes obj.
                        Message message=new Message();
                        message.what= 209;
                        message.obj = responseInfo.result;
                        mHandler.handleMessage(message);

                    }
                });
        // cancleHttp(207) cancels any search still outstanding.
        HttpClient client=new HttpClient();
        client.setTag(207);
        client.setHandler(handler);
        listHttpHandlers.add(client);
    }


    /**
     * Deletes one favorite. For company the id goes out as oid and tagClass is not sent. For other
     * groups both tagClass and tagId are sent. Success reports what 301; a transport failure or a
     * refusal with msg reports 302.
     */
    @Override
    public void removeTag(String token, final int tagClass, final int tagId,final String type) {
        HttpUtils http = new HttpUtils(10000);
        http.configResponseTextCharset("UTF-8");
        if(Config.cookieStore!=null)
        {
            http.configCookieStore(Config.cookieStore);
        }
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("token",token);
        String url ;
        if(!"company".equals(type)) {
            url = "http://api.service.example/Mobile" + "/app/deleteFavoriteTag";
            // The ints become form strings by concatenation with an empty string, e.g. 7 is sent
            // as "7".
            rp.addBodyParameter("tagClass", tagClass + "");
            rp.addBodyParameter("tagId", tagId + "");
        }
        else {
            url = "http://api.service.example/Mobile" + "/app/favoriteOrgOp";
            rp.addBodyParameter("oid", tagId + "");
        }

        HttpHandler handler = http.send(
                HttpRequest.HttpMethod.POST,
                url,
                rp,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        removeHttpHandler(300);
                        Message message=new Message();
                        message.what= 302;
                        message.obj= "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u4e0b\u7f51\u7edc";
                        mHandler.handleMessage(message);
                    }


                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        removeHttpHandler(300);
                        DefaultHttpClient deClient = (DefaultHttpClient) http.getHttpClient();
                        if(Config.cookieStore==null) {
                            Config.cookieStore = deClient.getCookieStore();
                        }
                        try{
                            JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                            if(jsonObject.containsKey("success"))
                            {//查询下是否成功
                                if(jsonObject.getBooleanValue("success"))
                                {
                                    // The reply body is not read for data. The Attention is
                                    // rebuilt from the final arguments so the receiver learns
                                    // exactly which entry was removed. tagClass is set even for
                                    // company, where it was never sent.
                                    Attention attention=new Attention();
                                    attention.setTag(type);
                                    attention.setTagId(tagId);
                                    attention.setTagClass(tagClass);
                                    Message message=new Message();
                                    message.what= 301;
                                    message.obj = attention;
                                    mHandler.handleMessage(message);
                                    return ;
                                }
                                else {
                                     if(jsonObject.containsKey("msg")) {
                                         String msg=jsonObject.getString("msg");
                                         Message message=new Message();
                                         message.what= 302;
                                         message.obj = msg;
                                         mHandler.handleMessage(message);
                                         return ;
                                     }
                                }
                            }
                        }catch (Exception e){
                            UIUtils.sysTemOut("");
                        }
                        Message message=new Message();
                        message.what= 203;
                        message.obj = responseInfo.result;
                        mHandler.handleMessage(message);
                    }
                });
        // Tag 300 groups all removals for cancellation.
        HttpClient client=new HttpClient();
        client.setTag(300);
        client.setHandler(handler);
        listHttpHandlers.add(client);
    }

    /**
     * Loads a ranked list of organizations as company Attentions stamped with the current user
     * property. Success with data.orgs.items reports what 304 and a list. Every other outcome
     * reports what 303 with a fixed string, including refusals that carry msg, so neither the
     * server's msg nor the raw body reaches the receiver.
     */
    @Override
    public void getOrgByInterestRank(String token) {

        HttpUtils http = new HttpUtils(10000);
        http.configResponseTextCharset("UTF-8");
        if(Config.cookieStore!=null)
        {
            http.configCookieStore(Config.cookieStore);
        }
        String url = "http://api.service.example/Mobile/app/OrgByInterestRank?token=" + token;

        HttpHandler handler = http.send(
                HttpRequest.HttpMethod.GET,
                url,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        removeHttpHandler(305);
                        Message message=new Message();
                        message.what= 303;
                        message.obj= "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u4e0b\u7f51\u7edc";
                        mHandler.handleMessage(message);
                    }


                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        removeHttpHandler(305);
                        DefaultHttpClient deClient = (DefaultHttpClient) http.getHttpClient();
                        if (Config.cookieStore == null) {
                            Config.cookieStore = deClient.getCookieStore();
                        }
                        // One Message is created up front and filled by whichever path finishes,
                        // so exactly one report is sent per reply.
                        Message message=new Message();
                        try {
                            JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                            if (jsonObject.containsKey("success")) {//查询下是否成功
                                if (jsonObject.getBooleanValue("success")) {
                                    //去返回数据
                                    if(jsonObject.containsKey("data")) {
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        if (data != null && data.containsKey("orgs")) {
                                            JSONObject orgs = data.getJSONObject("orgs");
                                            if (orgs != null && orgs.containsKey("items")) {
                                                JSONArray array = orgs.getJSONArray("items");
                                                List<Attention> array_list = new ArrayList<>();
                                                // Read once per reply, not per item. If the
                                                // application context is not a MyApplication, the
                                                // cast throws and the reply ends in the 303 report.
                                                String user=((MyApplication) context.getApplicationContext()).getProperty("user");
                                                // No null check on array. A null items value throws
                                                // in the loop header and ends in 303, while an empty
                                                // array gives an empty 304 list.
                                                for(int i=0;i<array.size();i++){
                                                    Attention attention=new Attention();
                                                    JSONObject object=array.getJSONObject(i);
                                                    // Each field is copied only if present; a missing
                                                    // oid, cnName or isFavorite leaves the Attention's
                                                    // initial value. A null cnName is stored as an empty
                                                    // string rather than null.
                                                    if(object.containsKey("oid")) {
                                                        attention.setTagId(object.getIntValue("oid"));
                                                    }
                                                    if(object.containsKey("cnName")) {
                                                        String old_name=object.getString("cnName");
                                                        if(old_name==null){
                                                            old_name="";
                                                        }
                                                        attention.setTagVal(old_name);
                                                    }
                                                    if(object.containsKey("isFavorite")) {
                                                        boolean isFavorite = object.getBooleanValue("isFavorite");
                                                        attention.setIsFavorite(isFavorite);
                                                        attention.setEnable(isFavorite);
                                                    }
                                                    attention.setTag("company");
                                                    // Every item carries the same user value read above,
                                                    // which may be null if the property is unset.
                                                    attention.setUser(user);
                                                    array_list.add(attention);
                                                }
                                                message.what = 304;
                                                message.obj =  array_list;
                                                mHandler.handleMessage(message);
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }catch (Exception e){
                        }
                        // Reached after the silently swallowed exception or any unmet condition
                        // above.
                        message.what = 303;
                        message.obj = "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u4e0b\u7f51\u7edc";
                        mHandler.handleMessage(message);

                    }

                });
        // Tag 305. cancleHttp(305) cancels a ranking load still in flight.
        HttpClient client=new HttpClient();
        client.setTag(305);
        client.setHandler(handler);
        listHttpHandlers.add(client);
    }










    /**
     * Calls cancel on every registered handler regardless of tag. The records are left in
     * listHttpHandlers; this method removes none of them.
     */
    @Override
    public void cancleAllHttp() {
        for(int i = 0; i < listHttpHandlers.size(); i++){
            listHttpHandlers.get(i).getHandler().cancel();
        }
    }
}
