/*
 * Holds the ARouter path strings that screens and services are looked up by, one public constant
 * per destination. ARouter reads the first path segment as the group, so these constants fall into
 * the service, main, common, home, account, iwood and inspection groups. A path must match the one
 * its destination registers, or navigation to it ends in DegradeService.onLost when no callback is
 * given. The constants are plain compile-time strings, and callers such as ActivityStartUtils and
 * WoodFragment pass them straight to ARouter's build.
 */
package com.easy.wood.component.router;

/**
 * Only static constants; nothing here needs an instance.
 */
public class RouterPath
{

    /**
     * The only path in the service group, and the only constant whose name does not repeat its
     * path; every other constant names an activity path.
     */
    public static final String ServiceGson = "/service/json";

    /**
     * From here on, each constant's name equals the last segment of its path, so renaming a
     * destination means changing both the constant and the string.
     */
    public static final String PersonalInfoActivity = "/main/PersonalInfoActivity";
    /**
     * CommonWebActivity and CommonWebBActivity are two separate destinations whose names differ by
     * one letter.
     */
    public static final String CommonWebActivity = "/common/CommonWebActivity";
    public static final String CommonWebBActivity = "/common/CommonWebBActivity";
    /**
     * Also in the common group, unlike the main-group screens that follow.
     */
    public static final String VideoDetailActivity = "/common/VideoDetailActivity";
    /*- 木材文化 -*/
    public static final String WoodCultureActivity = "/main/WoodCultureActivity";
    /*- 搜索 -*/
    public static final String SearchActivity = "/main/SearchActivity";
    /*- 系统设置 -*/
    public static final String SettingActivity = "/main/SettingActivity";
    /*- 消息详情 -*/
    public static final String MessageDetailActivity = "/main/MessageDetailActivity";
    /*- 消息推送 -*/
    public static final String ManagePushActivity = "/main/ManagePushActivity";
    /*- 木材名录 -*/
    public static final String WoodWikiActivity = "/main/WoodWikiActivity";
    /*- 木材资讯详情 -*/
    public static final String ArticleDetailActivity = "/main/ArticleDetailActivity";
    /*- 权益列表 -*/
    public static final String PermissionListActivity = "/main/PermissionListActivity";
    /*- 木材名录详情 -*/
    public static final String WoodWikiDetailActivity = "/main/WoodWikiDetailActivity";
    /*- 木材名录详情(无权限点击跳入) -*/
    public static final String WoodWikiDetailNoneActivity = "/main/WoodWikiDetailNoneActivity";
    /*- 我的收藏 -*/
    public static final String MyCollectionActivity = "/main/MyCollectionActivity";
    /*- 我的识别 -*/
    public static final String MyIdentifyActivity = "/main/MyIdentifyActivity";
    /*- 关于我们 -*/
    public static final String AboutUsActivity = "/main/AboutUsActivity";
    /*- 木材信息查询 -*/
    public static final String WoodIdentifyActivity = "/main/WoodIdentifyActivity";
    /*- 木材识别(手机版本) -*/
    public static final String WoodIdentificationActivity = "/main/WoodIdentificationActivity";
    //=================================================================//

    /*- 数据保护 -*/
    public static final String ProtectionActivity = "/home/ProtectionActivity";
    /**
     * Shares the home group with ProtectionActivity above.
     */
    public static final String ProtectionResultActivity = "/home/ProtectionResultActivity";
    /**
     * The target of ActivityStartUtils.toLogin and isLogin. LoginByiWoodActivity below is not the
     * screen ActivityStartUtils opens for IWood login; that one is CheckByiWoodActivity in the
     * inspection group.
     */
    public static final String LoginActivity = "/account/LoginActivity";
    /**
     * This and the next two paths share the account group with LoginActivity.
     */
    public static final String BindWeChatActivity = "/account/BindWeChatActivity";
    public static final String ForgetActivity = "/account/ForgetActivity";
    public static final String RegisterActivity = "/account/RegisterActivity";
    /**
     * Listed among the account screens but routed in the main group; the group comes from the path
     * string, not from where the constant sits in this file.
     */
    public static final String AccountSafeActivity = "/main/AccountSafeActivity";
    /*- 爱木艾登录页面 -*/
    public static final String LoginByiWoodActivity = "/account/LoginByiWoodActivity";
//=================================================================//

    //=================================================================//
    /*- 木材分辨 -*/
    public static final String DiscernDetailActivity = "/main/DiscernDetailActivity";
    /*- 我的分辨 -*/
    public static final String MyDiscernActivity = "/main/MyDiscernActivity";
    /*- 发布分辨 -*/
    public static final String PublishIdentifyActivity = "/main/PublishIdentifyActivity";
    /*- 官方档案结果界面 -*/
    public static final String OfficialListingActivity = "/main/OfficialListingActivity";
    /*- 爱木艾移动接入注册 -*/
    public static final String IWoodRegisterActivity = "/iwood/IWoodRegisterActivity";
    /*- 爱木艾移动接入登录 -*/
    public static final String IWoodLoginActivity = "/iwood/IWoodLoginActivity";
    /*- 爱木艾移动接入授权登录 -*/
    public static final String IWoodAuthLoginEasyActivity = "/iwood/IWoodAuthLoginEasyActivity";
    /*- 爱木艾移动接入授权注册 -*/
    public static final String IWoodAuthRegisterEasyActivity = "/iwood/IWoodAuthRegisterEasyActivity";

    /*- 爱木艾移动接入忘记密码 -*/
    public static final String IWoodForgetActivity = "/iwood/IWoodForgetActivity";

    //=================================================================//
    /*- 进口查询 -*/
    public static final String ImportQueryActivity = "/main/ImportQueryActivity";
    /*- 进口查询结果界面 -*/
    public static final String ImportQueryResultActivity = "/main/ImportQueryResultActivity";
    /*- 海关编码 -*/
    public static final String CustomCodeActivity = "/main/CustomCodeActivity";
    /*- 海关编码结果界面 -*/
    public static final String CustomCodeResultActivity = "/main/CustomCodeResultActivity";


    /*- 拍照取证 -*/
    public static final String TakePhotoActivity = "/main/TakePhotoActivity";
    /*- 拍照取证 -*/
    public static final String TakePhotoTestActivity = "/main/TakePhotoTestActivity";
    /*- 摄像头 -*/
    public static final String PhotoAcquisitionActivity = "/main/PhotoAcquisitionActivity";
    /*- 设备拍照 -*/
    public static final String DeviceTakePhotoActivity = "/main/DeviceTakePhotoActivity";
    /*- 视频流 -*/
    public static final String UsbPhotoActivity = "/main/UsbPhotoActivity";
    /*- 数字证书 -*/
    public static final String DigitalCertificationsActivity = "/inspection/DigitalCertificationsActivity";
    /*- 数字证书详情界面 -*/
    public static final String DigitalCertificationDetailActivity = "/inspection/DigitalCertificationDetailActivity";
    /*- 数字证书界面 -*/
    public static final String CreateDigitalCertActivity = "/inspection/CreateDigitalCertActivity";
    /*- 初步鉴定报表 -*/
    public static final String PreliminaryReportActivity = "/inspection/PreliminaryReportActivity";
    /*- 鉴定核验报表 -*/
    public static final String VerificationReportActivity = "/inspection/VerificationReportActivity";
    /*- 发起任务界面 -*/
    public static final String CreateTaskActivity = "/inspection/CreateTaskActivity";
    /*- 报表详情 -*/
    public static final String PreliminaryReportDetailActivity = "/inspection/PreliminaryReportDetailActivity";
    /*- 报表详情 -*/
    public static final String VerificationReportDetailActivity = "/inspection/VerificationReportDetailActivity";
    /*- 初步鉴定 -*/
    public static final String PreliminaryRecordActivity = "/inspection/PreliminaryRecordActivity";
    /*- 选择树种(新建任务使用) -*/
    public static final String ChooseTreeModelActivity = "/inspection/ChooseTreeModelActivity";
    /*- 创建初步鉴定界面 -*/
    public static final String CreatePreliminaryRecordActivity = "/inspection/CreatePreliminaryRecordActivity";
    /*- 综合鉴定结果报表 -*/
    public static final String VerifyPreliminaryReportActivity = "/inspection/VerifyPreliminaryReportActivity";
    /*- 在线帮助 -*/
    public static final String HelpOnlineActivity = "/inspection/HelpOnlineActivity";
    /*- 爱木艾登录页面 -*/
    public static final String CheckByiWoodActivity = "/inspection/CheckByiWoodActivity";
    /*- 收藏记录 -*/
    public static final String CollectionRecordsActivity = "/inspection/CollectionRecordsActivity";
    /*- 证书设置 -*/
    public static final String CertificateSettingActivity = "/inspection/CertificateSettingActivity";
    /*- 样本采集 -*/
    public static final String SampleCollectionActivity = "/inspection/SampleCollectionActivity";
    /*- 进口检验 -*/
    public static final String ImportInspectionActivity = "/inspection/ImportInspectionActivity";
//=================================================================//


}
