/*
 * Holds one advertisement entry and the integer codes for its kind: -1 for none, 0, multiples of
 * ten up to 60, and 500 for point management. No setter or constructor assigns the fields. Six of
 * them can be read through getters, and the class is Serializable so whole instances can be passed
 * or stored as objects.
 */
package com.android.tools;

import java.io.Serializable;

public class Advertisement implements Serializable {

    public static final int KLAdvertiseTypePoint = 0;//积分墙
    public static final int KLAdvertiseTypeNone = -1;//无广告
    public static final int KLAdvertiseTypeBanner = 10;//banner
    public static final int KLAdvertiseTypeInform = 20;//公告
    public static final int KLAdvertiseTypeGame = 30;//游戏
    public static final int KLAdvertiseTypeHelp = 40;//帮助
    public static final int KLAdvertiseTypeBFScreenAd = 50;//半屏广告
    public static final int KLAdvertiseTypeNativeScreenAd = 60;//原生全屏

    public static final int KLAdvertiseTypePointManage = 500;//积分管理

    private long id;

    /**
     * Holds one of the KLAdvertiseType codes above; getType returns it unchanged.
     */
    private int type;

    private String name;

    private String gmt_create;

    private String link;

    private String cover;

    private int gen_type;

    private int points;

    private String ext_info_1;

    /**
     * 点击量
     */
    private int clicked;

    private String ext_info_2;

    private String app_id;

    private String ext_info_3;

    private int weight;


    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getGenType() {
        return gen_type;
    }

    public String getCover() {
        return cover;
    }

    public String getLink() {
        return link;
    }

    public String getExtInfo1() {
        return ext_info_1;
    }

}
