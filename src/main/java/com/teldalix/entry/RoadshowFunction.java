/*
 * Serializable holder of twelve integer status values, one for each roadshow feature, such as
 * intention, audio player, text live, report, Q&A, audience list and activity. Each value has a
 * plain getter and setter. The shown code gives none of the values a meaning.
 */
package com.teldalix.entry;

import java.io.Serializable;

/**
 * Unlike the Visitable entries in this package, it has no layout type, so it is carried inside
 * other objects rather than shown as a list item. Every field is a primitive int, so the whole
 * object takes part in serialization.
 */
public class RoadshowFunction implements Serializable {
    /**
     * No constructor sets these fields, so all twelve start at 0 until their setters run.
     */
    private int intention;//意见征询状态
    private int introduction;//线上阅览状态
    private int evaluate;//主体评分状态
    private int subEvaluate;//关注主体评分状态
    private int relateMeets;//关联路演
    private int player;//路演音频
    private int txtLive;//文字直播
    private int doc;//报告
    private int qa;//问答
    private int ask;//答疑
    private int audience;//观众列表
    private int activity;//路演活动

    public int getIntention(){
        return intention;
    }

    public void setIntention(int intention){
        this.intention = intention;
    }

    public int getIntroduction(){
        return introduction;
    }

    public void setIntroduction(int introduction){
        this.introduction = introduction;
    }

    public int getEvaluate(){
        return evaluate;
    }

    public void setEvaluate(int evaluate){
        this.evaluate = evaluate;
    }

    public int getSubEvaluate(){
        return subEvaluate;
    }

    public void setSubEvaluate(int subEvaluate){
        this.subEvaluate = subEvaluate;
    }

    public int getRelateMeets(){
        return relateMeets;
    }

    public void setRelateMeets(int relateMeets){
        this.relateMeets = relateMeets;
    }

    public int getPlayer(){
        return player;
    }

    public void setPlayer(int player){
        this.player = player;
    }

    public int getTxtLive(){
        return txtLive;
    }

    public void setTxtLive(int txtLive){
        this.txtLive = txtLive;
    }

    public int getDoc(){
        return doc;
    }

    public void setDoc(int doc){
        this.doc = doc;
    }

    public int getQa(){
        return qa;
    }

    public void setQa(int qa){
        this.qa = qa;
    }

    public int getAsk(){
        return ask;
    }

    public void setAsk(int ask){
        this.ask = ask;
    }

    public int getAudience(){
        return audience;
    }

    public void setAudience(int audience){
        this.audience = audience;
    }

    public int getActivity(){
        return activity;
    }

    public void setActivity(int activity){
        this.activity = activity;
    }
}
