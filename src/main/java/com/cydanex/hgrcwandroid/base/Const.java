/*
 * Gathers the app's fixed values: platform app identifiers, string identifiers, paired integer
 * request and result codes, and notification type strings. Every field is a static final primitive
 * or String set from a literal. The compiler therefore copies each value into the classes that
 * read it, so after editing one, every dependent class must be recompiled or it keeps the old
 * value. Nothing here holds state or runs code.
 */
package com.cydanex.hgrcwandroid.base;

/**
 * 常量类
 */
public class Const {

    public static final String ALIAS = "alias";

    /**
     * Each platform has an id paired with a key or secret in adjacent constants (QQ, WX, WEIBO),
     * followed by the WXMIN id and path.
     */
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    public static final String WEIBO_APP_ID = "YOUR_WEIBO_APP_ID";
    public static final String WEIBO_APP_SECRET = "YOUR_WEIBO_APP_SECRET";

    public static final String WXMIN_ID = "YOUR_WXMIN_ID";
    /**
     * Ends with an open id= query parameter, so a caller must append the id. For example,
     * WXMIN_PATH + 42 ends in ?id=42, and without the append the parameter is empty.
     */
    public static final String WXMIN_PATH = "pageA/position_detail/position_detail?id=";

    /**
     * Request and result constants come in pairs throughout this class, and the result is usually
     * the request plus one. For example, 1 and 2 here, and 1004 and 1005 for location.
     */
    public static final int REQUESTCODE_LOGIN = 1;
    public static final int RESULTCODE_LOGIN = 2;

    public static final String VERSION = "version";
    public static final String READLOCAL = "READLOCAL";

    /**
     * From here on, a constant's name often differs from its text: PAYACTIVITY holds activity, AD
     * holds getAdsIndex and INVISITLIST holds invitesNew. Search by the value, not the name, when
     * tracing one.
     */
    public static final String PAYACTIVITY = "activity";
    public static final String GETAREA = "getArea";
    public static final String GETCITYNAMEBYID = "getCityNameById";
    public static final String GETADS = "getAds";
    public static final String GET_ADS_ROTATE = "getAdsRotate";
    public static final String GET_ADS_ROTATE_COMPANY = "getAdsRotateCompany";
    public static final String GET_ADS_URGENT = "getAdsUrgent";
    public static final String AD = "getAdsIndex";
    public static final String CHECKNOTICE = "checkNoticeNew";
    public static final String SELECTIDENTITY = "selectIdentity";
    public static final String SELECTUSERTYPE = "selectUserType";
    public static final String SENDUCLOUD = "sendUcloud";
    public static final String GETUCLOUD = "getUcloud";
    public static final String SENDSMSCODE = "sendSmsCode";
    public static final String CHECKLOGIN = "checkLogin";
    public static final String PEOPLESLIST = "peoples";
    public static final String HOTPEOPLES = "hotPeoples";
    public static final String CHECKLOGINMOBILE = "checkLoginMobile";
    public static final String SENDCODELOGIN = "sendCodeLogin";
    public static final String RESETPASSWORD = "resetPassword";
    public static final String BINDMOBILE = "bindMobile";
    public static final String LOGIN = "login";
    public static final String GETIMNUMS = "getImNums";
    public static final String GETIMNUMSSET = "getImNumsSet";
    public static final String GETIMSIGN = "getIMSign";
    /**
     * Several values carry a New or 2 suffix that the constant name lacks, e.g. HOTINVITES is
     * hotInvitesNew and SELECTCITYS is selectCitys2. Editing the value changes the text every user
     * of the constant receives.
     */
    public static final String INVISITLIST = "invitesNew";
    public static final String HOTINVITES = "hotInvitesNew";
    public static final String RECOMMENDINVITES = "recommendInvitesNew";
    public static final String INVISITDETAIL = "inviteViewNew";
    public static final String LOGOUT = "logout";
    public static final String PEOPLECONTACT = "PeopleContact";
    public static final String COMPANYVIEW = "companyViewNew";
    public static final String RELOADLOGIN = "reloadLogin";
    public static final String SELECTCITYS = "selectCitys2";
    public static final String SHAREINVITE = "shareInvite";
    public static final String SHAREINVITEBG = "shareInviteBg";
    public static final String CITYS = "citys";
    public static final String CITYS2 = "citys2";
    /**
     * POSITIONS and POSITIONSOTHER hold the same text, positionsNew, while POSITIONSNO further
     * down holds positions. Choosing between the first two gives the same value.
     */
    public static final String POSITIONS = "positionsNew";
    public static final String POSITIONSOTHER = "positionsNew";
    public static final String COMPANYVIEWNUMS = "CompanyViewNums";
    public static final String GETSTATUS = "getStatus";
    public static final String PEOPLEDETAIL = "peopleView";
    public static final String COMPANY = "company";
    public static final String RECOMMENDPEOPLES = "recommendPeoples";
    public static final String GETPASS = "getPass";
    public static final String SEARCHCITYSBYPEOPLE = "searchCitysPeople";
    public static final String SEARCHPOSITIONS = "searchPositions";
    /**
     * SEARCHPOSITIONS holds searchPositions but this one holds searchPositionsNew, so the two are
     * distinct identifiers despite their similar names.
     */
    public static final String SEARCHPOSITIONSPERSON = "searchPositionsNew";
    public static final String SEARCHCITYS = "searchCitys2";
    public static final String PEOPLEFAVORITES = "peopleFavorites";
    public static final String PEOPLENOTICE = "peopleNotice";
    public static final String OTHER = "other";
    public static final String GETMONEYSET = "getMoneySet";
    public static final String INVITENOTICE = "inviteNotice";
    public static final String SERVICE = "service";
    public static final String WECHAT = "wechat";
    public static final String DISCOUNT = "getDiscount";
    public static final String GETWECHAT = "getWechat";
    public static final String COUPONS = "getCoupons";
    public static final String ONLINESERVICE = "onlineKf";
    public static final String CHECKWECHAT = "checkWechat";
    public static final String ADDWECHAT = "addWechat";
    public static final String INVITEFAVORITES = "inviteFavorites";
    public static final String UNBINDTHIRD = "unBindThird";
    public static final String WXLOGIN = "wxLogin";
    public static final String LOGGEDWXBIND = "loggedWxBind";
    public static final String INVITECONTACT = "inviteContact";
    public static final String HANDVERS = "handVers";
    public static final String ONLINEQQ = "onlineQq2";
    public static final String UPDATEWECHAT = "updateWechat";
    public static final String PAYVERS = "payVers";
    public static final String NEWAPP_GUIDE = "guide";
    public static final String VIPSET = "vipset";
    public static final String OPENVIPSET = "vipset2";
    public static final String PEOPLE = "people";
    public static final String CONTACTS = "contacts";
    public static final String CHECKORDER = "checkOrder";
    public static final String ORDER = "order";
    public static final String VIPCONTENT = "vipContent";
    public static final String VIPACTIVITY = "vipActivity";
    public static final String POSITIONSNO = "positions";
    public static final String IMNUMSAUTH = "imNumsAuth";
    public static final String DELETERECENTCONTACT = "deleteRecentContact";
    public static final String GETIMDATAS = "getIMDatasNew";
    public static final String TAXISTXT = "taxisTxt";
    public static final String CHANGETXT = "changeTxt";
    public static final String CHANGEIMLOGS = "changeImLogs";
    public static final String DELETETXT = "deleteTxt";
    public static final String GETGRAYING = "getGraying";
    public static final String APPLYCHECKNUM = "checkNum";
    public static final String GETTEXT = "getText";
    public static final String FORWARDING = "forwarding";

    /**
     * These two codes have no matching result constant.
     */
    public static final int COMPLETEPEOPLE_INFO = 7000;
    public static final int COMPLETE_COMPANY_INFO = 8000;
    public static final int REQUESTCODE_PEOPLETAG = 3003;
    public static final int RESULTCODE_PEOPLETAG = 3004;

    public static final int LIMITTIME = 9260000;

    public static final int REQUESTCODE_LOCATION = 1004;
    public static final int RESULTCODE_LOCATION = 1005;

    public static final int REQUESTCODE_POSITION = 1006;
    public static final int RESULTCODE_POSITION = 1007;

    /**
     * This one request code, 10061, has two distinct result values, 10071 and 10072, so a receiver
     * can tell two outcomes apart by the result.
     */
    public static final int REQUESTCODE_POSITION_NEW = 10061;
    public static final int RESULTCODE_POSITION_NEW2 = 10072;
    public static final int RESULTCODE_POSITION_NEW = 10071;

    /**
     * The 3000 range holds the PEOPLE pairs, 3001/3002 through 3011/3012, and the 2000 range holds
     * the COMPANY pairs, 2001/2002 through 2005/2006.
     */
    public static final int REQUESTCODE_PEOPLEJOBINFO = 3001;
    public static final int RESULTCODE_PEOPLEJOBINFO = 3002;

    public static final int REQUESTCODE_COMPANYBASE = 2001;
    public static final int RESULTCODE_COMPANYBASE = 2002;

    public static final int REQUESTCODE_COMPANYTAG = 2003;
    public static final int RESULTCODE_COMPANYTAG = 2004;

    public static final int REQUESTCODE_QYJS = 2005;
    public static final int RESULTCODE_QYJS = 2006;

    public static final int REQUESTCODE_PEOPLEBASEINFO = 3005;
    public static final int RESULTCODE_PEOPLEBASEINFO = 3006;

    public static final int REQUESTCODE_PEOPLEEDU = 3007;
    public static final int RESULTCODE_PEOPLEEDU = 3008;

    public static final int REQUESTCODE_PEOPLEJOB = 3009;
    public static final int RESULTCODE_PEOPLEJOB = 3010;

    public static final int REQUESTCODE_PEOPLEPHONE = 3011;
    public static final int RESULTCODE_PEOPLEPHONE = 3012;

    /**
     * CREATEINVITE has only a request code, 4003, while UPDATEINVITE has the pair 4001/4002.
     */
    public static final int REQUESTCODE_CREATEINVITE = 4003;
    public static final int REQUESTCODE_UPDATEINVITE = 4001;
    public static final int RESULTCODE_UPDATEINVITE = 4002;

    /**
     * The camera and picture-picking request codes, 9204 and 9206, have no result constants.
     */
    public static final int REQUEST_CAMERA = 9204;
    public static final int SELECT_PIC_KITKAT = 9206;

    public static final int REQUESTCODE_COMPLETECOMPANY = 5001;
    public static final int REQUESTCODE_COMPLETEPEOPLE = 6001;

    public static final int REQUESTCODE_BINDPHONE = 3005;

    public static final int REQUESTCODE_CHOOSEUSER = 7001;
    public static final int RESULTCODE_CHOOSEUSER = 7002;

    /**
     * Notification type strings. Most are snake_case text, while NOTI_MSINVITE and NOTI_QZAPPLY
     * below are single words.
     */
    public static final String NOTI_COMPANYTOP = "top";
    public static final String NOTI_NEWPOSITION = "new_position";
    public static final String NOTI_ACTIVECOMPANY = "active_company";
    public static final String NOTI_ACTIVEPEOPLE = "active_people";
    public static final String NOTI_NEWPEOPLE = "new_people";
    public static final String NOTI_PEOPLERESUME = "people_resume";
    public static final String NOTI_INVITEDETAIL = "invite_detail";

    public static final String NOTI_MSINVITE = "invite";
    public static final String NOTI_QZAPPLY = "apply";
}
