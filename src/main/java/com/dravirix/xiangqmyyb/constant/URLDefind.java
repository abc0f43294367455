package com.dravirix.xiangqmyyb.constant;

/**
 * 接口地址
 */
public class URLDefind {
    /**
     * YYB
     */
    public static final String HOST = System.getProperty("api.host", "https://api.quickloan.example");

    /**
     * 首页资讯列表
     */
    public static final String NEWSLIST = HOST+"/api/appnew/newslist?tid="+URLDefind.tid;

    /**
     * 首页数据
     */
    public static final String HOMEINFO = HOST+"/api/appnew/maininfo?tid="+URLDefind.tid;

    /**
     * 详情
     */
    public static final String NEWSDETAIL = HOST+ "/api/appnew/newsdetail";

    /**
     * 详情
     */
    public static final String FUNCDETAIL = HOST+ "/api/appnew/funcdetail";

    /**
     * 图文详情
     */
    public static final String IMGDETAIL = HOST+ "/api/appnew/imgdetail";

    /**
     * 申请订单列表
     */
    public static final String ORDERLIST = HOST+"/api/appnew/orderlist";

    /**
     * 订单详情
     */
    public static final String ORDERDETAIL = HOST+ "/api/appnew/orderdetail";

    /**
     * 图形验证码
     */
    public static final String IMG_CODE = HOST + "/api/random/code";

    /**
     * 发送验证码
     */
    public static final String SEND_CODE = HOST + "/api/customer/sendCaptcha";

    /**
     * 客户注册
     */
    public static final String REGISTER = HOST + "/api/customer/reg";

    /**
     * 重置密码
     */
    public static final String RESET = HOST + "/api/customer/resetPassword";

    /**
     * 用户登录
     */
    public static final String LOGIN = HOST + "/api/customer/login";

    /**
     * 个人信息
     */
    public static final String MY_INFO = HOST + "/api/customer/info";

    /**
     * 修改个人信息
     */
    public static final String EDIT = HOST + "/api/customer/edit";

    /**
     * 消息列表
     */
    public static final String MSG_LIST = HOST + "/api/messageRecord/list";

    /**
     * 地区/城市 列表
     */
    public static final String ADDRESS = HOST + "/api/dictionary/cityList";

    /**
     * 添加浏览记录
     */
    public static final String ADD_LLOK = HOST+"/api/pv/save";

    /**
     * 埋点来源
     */
    public static final String SOURCE = "响钱猫_YYB";

    /**
     * 版本更新
     */
    public static final String APPINFO = HOST+"/api/general/appinfo/";

    /**
     * 反馈
     */
    public static final String COUPLE_BACK = HOST+"/api/general/feedback/save";

    /**
     * 申请订单
     */
    public static final String ADDORDER = HOST+"/api/appnew/addorder";

    /**
     * 资讯栏目ID
     */
    public final static int tid = 8;

    /**
     * 是否更新订单
     */
    public static boolean ISUPD = false;



}
