package com.obdefen.cskc.utils.retrofit;

/**
 * 描述：RETROFIT接口汇总
 */
public class RestroomJumpApi {

    /**
     * 接口基础地址
     */
    public static final String API_BASE = "https://order.service.example/cskc/";

    /**
     * 版本更新基础地址
     */
    public static final String UPGRADE_BASE_URL = "http://upgrade.service.example/zhaodian/v2/";
    /**
     * 七牛云token地址
     */
    public static final String QN_API_BASE = "http://token.service.example/zhaodian/qntoken/";


    /**
     * 用户Token登录
     */
    public static final String TOKENLOGIN = "tokenLogin";
    /**
     * 无Token登录
     */
    public static final String USERLOGIN = "userlogin";
    /**
     * 设置头像
     */
    public static final String HEADIMGURLSET = "headImgUrlSet";
    /**
     * 设置昵称
     */
    public static final String NICKNAMESET = "nickNameSet";
    /**
     * 退出
     */
    public static final String OUTTOKEN = "outToken";
    /**
     * 添加厕所
     */
    public static final String TOILETADD = "toiletAdd";
    /**
     * 发表评论
     */
    public static final String COMMENT = "comment";
    /**
     * 厕所查找
     */
    public static final String TOILETFIND = "toiletFind";
    /**
     * 厕所列表
     */
    public static final String TOILETLIST = "toiletList";
    /**
     * 厕所共用列表
     */
    public static final String TOILETUSERLIST = "toiletUserList";
    /**
     * 厕所共用删除
     */
    public static final String TOILETUSERDEL = "toiletUserdel";
    /**
     * 添加备注
     */
    public static final String REMARKSADD = "remarksAdd";
    /**
     * 七牛云token
     */
    public static final String QNTOKEN = "qntoken";
    /**
     * 检查版本更新
     */
    public static final String APPVERSIONUPDATE = "appVersionUpdate";
}
