/*
 * Wraps each backend endpoint in a static method that gets a GET or POST builder from the
 * HttpClient singleton, adds a MainHttpConstant tag and the caller's parameters, then executes
 * with the given callback. Nothing is returned, so results arrive only through that callback.
 * Paths beginning with /api carry no host, so their base address comes from HttpClient, while the
 * iWood and WeChat calls use full URLs. Parameters go out either as params(map) query or form
 * fields, or as a JSON body through upJson(new JSONObject(map)).
 */
package com.easy.wood.http;

import com.easy.base.http.HttpCallback;
import com.easy.base.http.HttpClient;
import com.easy.wood.helper.WxCallBack;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class MainHttpUtil {
    /**
     * Passes the tag straight to HttpClient. Many methods here build requests with the same tag,
     * for example LOGIN for login, checkWxByLogin, bindWechat, alter and forget, so one value
     * identifies requests from all of them.
     */
    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    /**
     * 登录iwood
     */
    public static void loginByIWood(Map<String, String> map, HttpCallback callback) {

        // A GET, so the credentials in map are added to the query string rather than sent as a
        // body.
        HttpClient.getInstance().get("https://iwood.rests.example/web/g/login/user.service", MainHttpConstant.LOGINByIWood)
                .params(map).execute(callback);
    }

    /**
     * 获取微信token
     */
    public static void getAccessToken(String code, WxCallBack callback) {

        // WeChat OAuth exchange: code is the one-time authorization code from the WeChat login
        // step, and the reply carries access_token and openid, which getWeChatInfo needs next. The
        // URL is built by plain concatenation, so code is inserted exactly as given.
        HttpClient.getInstance().get("https://api.weixin.qq.com/sns/oauth2/access_token?" +
                        "appid=WX_APP_ID" +
                        "&secret=WX_APP_SECRET" +
                        "&code=" + code +
                        "&grant_type=authorization_code",
                MainHttpConstant.LOGINWX).execute(callback);
    }

    /**
     * 获取微信个人信息
     */
    public static void getWeChatInfo(String openid, String token, WxCallBack callback) {
        // Must run after getAccessToken, because token and openid both come from its response.
        // Both are appended to the URL as given.
        HttpClient.getInstance().get("https://api.weixin.qq.com/sns/userinfo?" +
                        "access_token=" + token +
                        "&openid=" + openid,
                MainHttpConstant.LOGINWX).execute(callback);
    }

    /**
     * 标题鉴别
     */
    public static void checkTxt(Map<String, String> params, HttpCallback callback) {

        // Posts params as form fields while the v value stays in the URL's query string.
        HttpClient.getInstance().post("https://rests.example/pc/p/lst/triefilter.service?v=3.6", MainHttpConstant.checkTxt)
                .params(params).execute(callback);
    }

    /**
     * 上传图片
     */
    public static void uploadImgIWood(File upalbum, HttpCallback callback) {
        // Multipart is forced so upalbum is sent as a file part. Every other field is a fixed text
        // value, so only the file changes between calls.
        HttpClient.getInstance().post("https://rests.example/web/p/nadd/upload.service", MainHttpConstant.uploadImg)
                .isMultipart(true).params("upalbum", upalbum).params("mbtoken", "YOUR_TOKEN").params("hashsign", "YOUR_SIGN").params("mid", "0")
                .params("from", "album").params("remote", "0").params("uid", "8").params("username", "form_designer_random_uid_8").execute(callback);
    }

    /**
     * 木头识别
     */
    public static void woodDiscern(String img, HttpCallback callback) {

        // Every call names the same fixed model in the URL. img is concatenated last, so its text
        // becomes the end of the query string unchanged.
        HttpClient.getInstance().get("https://iwood.rests.example/web/g/classify/deepmodel.service?token=YOUR_TOKEN" +
                "&model=006309971a794677bd4512b9768acb40" +
                "&img=" + img, MainHttpConstant.woodDiscern).execute(callback);
    }

    /**
     * 登录
     */
    public static void login(Map<String, String> params, HttpCallback callback) {
        // Sends params as a JSON object body, unlike checkWxByLogin and forget, which post the
        // same kind of map as form fields. Switching one form for the other changes what the
        // server receives.
        HttpClient.getInstance().post("/api/login", MainHttpConstant.LOGIN)
                .upJson(new JSONObject(params)).execute(callback);
    }

    /**
     * 微信三方登录
     */
    public static void checkWxByLogin(Map<String, String> params, HttpCallback callback) {
        // Form-encoded post that shares the LOGIN tag with login, bindWechat, alter and forget.
        HttpClient.getInstance().post("/api/wxLogin", MainHttpConstant.LOGIN)
                .params(params)
                .execute(callback);
    }

    /**
     * 读协议
     */
    public static void toReadAgreement(HttpCallback callback) {
        // The number in the path selects the page: 1 here and 2 in aboutUs.
        HttpClient.getInstance().get("/api/page/1", MainHttpConstant.toReadAgreement
        ).execute(callback);
    }

    /**
     * 关于我们
     */
    public static void aboutUs(HttpCallback callback) {
        HttpClient.getInstance().get("/api/page/2", MainHttpConstant.aboutUs
        ).execute(callback);
    }

    /**
     * 微信三方绑定
     */
    public static void bindWechat(Map<String, String> params, HttpCallback callback) {
        HttpClient.getInstance().post("/api/wxBind", MainHttpConstant.LOGIN)
                .params(params)
                .execute(callback);
    }

    /**
     * 修改个人信息
     */
    public static void alter(Map<String, String> params, HttpCallback callback) {
        // Profile updates also carry the LOGIN tag, shared with the login calls. The map is sent
        // as a JSON body, not as form fields.
        HttpClient.getInstance().post("/api/user/update", MainHttpConstant.LOGIN)
                .upJson(new JSONObject(params))
                .execute(callback);
    }

    /**
     * 退出登录
     */
    public static void logout(Map<String, String> params, HttpCallback callback) {

        // Logout posts a JSON body to the user cancel path under its own logout tag.
        HttpClient.getInstance().post("/api/user/cancel", MainHttpConstant.logout)
                .upJson(new JSONObject(params)).execute(callback);
    }

    /**
     * 注册
     */
    public static void register(Map<String, String> params, HttpCallback callback) {

        // Sends JSON, whereas registerByIWood sends its map as GET query parameters under the same
        // REGISTER tag.
        HttpClient.getInstance().post("/api/register", MainHttpConstant.REGISTER)
                .upJson(new JSONObject(params)).execute(callback);
    }

    /**
     * 获取短信验证码
     */
    public static void getSmsCode(Map<String, String> params, HttpCallback callback) {
        // GET with params in the query string. getIWoodSmsCode reuses the getSmsCode tag.
        HttpClient.getInstance().get("/api/sendSms", MainHttpConstant.getSmsCode)
                .params(params).execute(callback);
    }

    /**
     * 一键登录
     */
    public static void authLogin(Map<String, String> params, HttpCallback callback) {
        // Form post under AUTH_LOGIN, a tag no other method here uses.
        HttpClient.getInstance().post("/api/authLogin", MainHttpConstant.AUTH_LOGIN)
                .params(params).execute(callback);
    }

    /**
     * 忘记密码
     */
    public static void forget(Map<String, String> params, HttpCallback callback) {
        // Shares the LOGIN tag, while forgetByIWood uses REGISTER.
        HttpClient.getInstance().post("/api/forgetPassword", MainHttpConstant.LOGIN)
                .params(params)
                .execute(callback);
    }

    /**
     * 发布
     */
    public static void publish(Map<String, String> params, HttpCallback callback) {
        // Form post under PUBLISH, which is a separate tag from the PUBLISH_NEWS used by the news
        // reads.
        HttpClient.getInstance().post("/api/news/save", MainHttpConstant.PUBLISH)
                .params(params).execute(callback);
    }

    /**
     * 获取新闻列表
     */
    public static void news(Map<String, String> params, HttpCallback callback) {
        // PUBLISH_NEWS here is shared with official, channels, channelTypes and userData.
        HttpClient.getInstance().get("/api/news", MainHttpConstant.PUBLISH_NEWS).params(params)
                .execute(callback);
    }

    /**
     * 获取官方列表
     */
    public static void official(Map<String, String> params, HttpCallback callback) {
        HttpClient.getInstance().get("/api/notice/page", MainHttpConstant.PUBLISH_NEWS)
                .params(params)
                .execute(callback);
    }

    /**
     * 获取频道列表
     */
    public static void channels(HttpCallback callback) {
        HttpClient.getInstance().get("/api/channel/list", MainHttpConstant.PUBLISH_NEWS)
                .execute(callback);
    }

    /**
     * 获取类型列表
     */
    public static void channelTypes(String channelId, HttpCallback callback) {
        // channelId is concatenated into the URL instead of passed through params. A null
        // channelId therefore becomes the text null, giving /api/type/list?channelId=null.
        HttpClient.getInstance().get("/api/type/list?channelId=" + channelId, MainHttpConstant.PUBLISH_NEWS)
                .execute(callback);
    }

    /**
     * 请求新闻内容
     */
    public static void newsDetail(Map<String, String> params, HttpCallback callback) {
        HttpClient.getInstance().get("/api/news/detail", MainHttpConstant.detail)
                .params(params).execute(callback);
    }

    /**
     * 工鉴评论
     */
    public static void comments(Map<String, String> params, HttpCallback callback) {
        // Like newsDetail, discernList and collectList, sends params as query fields under a tag
        // of its own.
        HttpClient.getInstance().get("/api/comment/list", MainHttpConstant.comments).params(params)
                .execute(callback);
    }

    /**
     * 鉴别列表
     */
    public static void discernList(Map<String, String> params, HttpCallback callback) {
        HttpClient.getInstance().get("/api/identify/list", MainHttpConstant.DiscernList).params(params)
                .execute(callback);
    }

    /**
     * 收藏列表
     */
    public static void collectList(Map<String, String> params, HttpCallback callback) {
        HttpClient.getInstance().get("/api/collect/list", MainHttpConstant.CollectList).params(params)
                .execute(callback);
    }

    /**
     * 收藏文章
     */
    public static void collectArticle(Map<String, String> params, HttpCallback callback) {
        // Collecting and uncollecting use separate tags, CollectList1 and CollectList2, apart from
        // the CollectList tag of collectList.
        HttpClient.getInstance().post("/api/news/collect", MainHttpConstant.CollectList1).params(params)
                .execute(callback);
    }

    /**
     * 取消收藏文章
     */
    public static void cancelCollectArticle(Map<String, String> params, HttpCallback callback) {
        HttpClient.getInstance().post("/api/news/cancelCollect", MainHttpConstant.CollectList2).params(params)
                .execute(callback);
    }

    /**
     * 通知服务器
     */
    public static void notifyServer(Map<String, String> params, HttpCallback callback) {
        HttpClient.getInstance().post("/api/identify", MainHttpConstant.NOTIFY_SERVER).params(params)
                .execute(callback);
    }

    /**
     * 树种搜索
     */
    public static void doSearchCode(Map<String, String> params, HttpCallback callback) {

        HttpClient.getInstance().get("/api/code/page", MainHttpConstant.doSearchCode).params(params)
                .execute(callback);
    }

    /**
     * 种搜索
     */
    public static void doSearchSeed(Map<String, String> params, HttpCallback callback) {

        HttpClient.getInstance().get("/api/seed/page", MainHttpConstant.doSearchSeed).params(params)
                .execute(callback);
    }

    /**
     * 等级搜索
     */
    public static void doSearchCites(Map<String, String> params, HttpCallback callback) {

        // Reuses the doSearchSeed tag, so seed and cites searches carry the same tag.
        HttpClient.getInstance().get("/api/cites/page", MainHttpConstant.doSearchSeed).params(params)
                .execute(callback);
    }

    /**
     * 发布评论
     */
    public static void reply(Map<String, String> params, HttpCallback callback) {

        // A new comment goes out as a JSON body, while comments reads the list with query params.
        HttpClient.getInstance().post("/api/comment/save", MainHttpConstant.reply).upJson(new JSONObject(params))
                .execute(callback);
    }

    /**
     * 获取用户数据
     */
    public static void userData(HttpCallback callback) {

        // Sends no parameters and shares PUBLISH_NEWS with the news and channel reads.
        HttpClient.getInstance().get("/api/userData", MainHttpConstant.PUBLISH_NEWS)
                .execute(callback);
    }

    /**
     * 消息列表
     */
    public static void messageList(HttpCallback callback) {

        HttpClient.getInstance().get("/api/message/list", MainHttpConstant.messageList)
                .execute(callback);
    }

    /**
     * 消息详情
     */
    public static void messageDetail(Map<String, String> params, HttpCallback callback) {

        HttpClient.getInstance().get("/api/message/detail", MainHttpConstant.messageDetail).params(params)
                .execute(callback);
    }

    /**
     * 木材百科
     */
    public static void wikiList(Map<String, String> params, HttpCallback callback) {

        HttpClient.getInstance().get("/api/specimen/page", MainHttpConstant.wikiList).params(params)
                .execute(callback);
    }

    /**
     * 保存日志
     */
    public static void log(Map<String, String> params, HttpCallback callback) {

        // Log entries go as a JSON body under LOG, a tag no other method uses.
        HttpClient.getInstance().post("/api/log/save", MainHttpConstant.LOG).upJson(new JSONObject(params))
                .execute(callback);
    }


    /**
     * 深度学习模型列表
     */
    public static void deepModel(HttpCallback callback) {

        // Uses plain get with the token embedded in the URL, unlike the task and report calls
        // below, which go through getByIWood or postByIWood. It still carries the woodDiscern tag.
        HttpClient.getInstance().get("https://iwood.rests.example/web/g/lst/deepmodel.service?token=YOUR_TOKEN"
                , MainHttpConstant.woodDiscern)
                .execute(callback);
    }

    /**
     * 添加识别任务
     */
    public static void addTask(Map<String, String> params, HttpCallback callback) {

        // Task, report and certificate calls from here on use the ByIWood builders and the
        // woodDiscern tag. Across the full iWood URLs, a /web/p/ path is posted and a /web/g/ path
        // is fetched with GET, including deletes and cancels.
        HttpClient.getInstance().postByIWood("https://iwood.rests.example/web/p/add/filter.service", MainHttpConstant.woodDiscern).params(params)
                .execute(callback);
    }

    /**
     * 获取识别任务
     */
    public static void getTask(Map<String, String> params, HttpCallback callback) {

        HttpClient.getInstance().getByIWood("https://iwood.rests.example/web/g/lst/filter.service", MainHttpConstant.woodDiscern).params(params)
                .execute(callback);
    }

    /**
     * 删除识别任务
     */
    public static void deleteTaskById(Map<String, String> params, HttpCallback callback) {

        // Deletion is a GET on a /g/ path, like the other deletes and cancels in this class.
        HttpClient.getInstance().getByIWood("https://iwood.rests.example/web/g/del/filter.service", MainHttpConstant.woodDiscern).params(params)
                .execute(callback);
    }

    /**
     * 获取识别任务详情
     */
    public static void getTaskDetail(Map<String, String> params, HttpCallback callback) {

        HttpClient.getInstance().getByIWood("https://iwood.rests.example/web/g/one/filter.service", MainHttpConstant.woodDiscern).params(params)
                .execute(callback);
    }

    /**
     * 收藏以检数据
     */
    public static void addCollect(Map<String, String> params, HttpCallback callback) {

        HttpClient.getInstance().postByIWood("https://iwood.rests.example/web/p/collection/filter.service", MainHttpConstant.woodDiscern).params(params)
                .execute(callback);
    }

    /**
     * 删除收藏以检数据
     */
    public static void deleteCollect(Map<String, String> params, HttpCallback callback) {

        // Removing a collection entry is a GET, unlike addCollect, which posts.
        HttpClient.getInstance().getByIWood("https://iwood.rests.example/web/g/collectionDel/filter.service", MainHttpConstant.woodDiscern).params(params)
                .execute(callback);
    }


    /**
     * 获取短信验证码
     */
    public static void getIWoodSmsCode(Map<String, String> params, HttpCallback callback) {
        // Plain get, not getByIWood, and shares the getSmsCode tag with the /api/sendSms call.
        HttpClient.getInstance().get("https://iwood.rests.example/web/g/send/captcha.service", MainHttpConstant.getSmsCode)
                .params(params).execute(callback);
    }

    /**
     * 注册
     */
    public static void registerByIWood(Map<String, String> params, HttpCallback callback) {

        // Plain GET with the registration map in the query string, under REGISTER.
        HttpClient.getInstance().get("https://iwood.rests.example/web/g/register/user.service", MainHttpConstant.REGISTER)
                .params(params).execute(callback);
    }

    /**
     * 忘记密码
     */
    public static void forgetByIWood(Map<String, String> params, HttpCallback callback) {
        // A token is fixed in the URL and params are added as further query fields. The tag is
        // REGISTER, not LOGIN.
        HttpClient.getInstance().get("https://iwood.rests.example/web/g/resetpasswd/user.service?token=YOUR_TOKEN", MainHttpConstant.REGISTER)
                .params(params).execute(callback);
    }


    /**
     * 自动鉴定
     */
    public static void notifyPython(Map<String, String> params, HttpCallback callback) {

        // Sends params as query fields through getByIWood. multiSimpleFusionClassify and
        // recognitionResult have the same shape with different paths.
        HttpClient.getInstance().getByIWood("https://iwood.rests.example/web/g/fusionClassify/deepmodel.service", MainHttpConstant.woodDiscern).params(params)
                .execute(callback);
    }

    /**
     * 多模型鉴定
     */
    public static void multiSimpleFusionClassify(Map<String, String> params, HttpCallback callback) {

        HttpClient.getInstance().getByIWood("https://iwood.rests.example/web/g/multiSimpleFusionClassify/deepmodel.service", MainHttpConstant.woodDiscern).params(params)
                .execute(callback);
    }

    /**
     * 专家识别
     */
    public static void recognitionResult(Map<String, String> params, HttpCallback callback) {

        HttpClient.getInstance().getByIWood("https://iwood.rests.example/web/g/recognitionResult/deepmodel.service", MainHttpConstant.woodDiscern).params(params)
                .execute(callback);
    }

    /**
     * 更新识别任务
     */
    public static void updateTaskInfo(Map<String, String> params, HttpCallback callback) {

        // Updates are sent as a GET, with the fields from params in the query string.
        HttpClient.getInstance().getByIWood("https://iwood.rests.example/web/g/upd/filter.service", MainHttpConstant.woodDiscern).params(params)
                .execute(callback);
    }

    /**
     * 生成初检报告
     */
    public static void createPreliminary(Map<String, String> params, HttpCallback callback) {

        // The initial report calls (create, list, cancel, delete and detail) all use getByIWood
        // with the woodDiscern tag, and their paths start with report.
        HttpClient.getInstance().getByIWood("https://iwood.rests.example/web/g/report/filter.service", MainHttpConstant.woodDiscern).params(params)
                .execute(callback);
    }

    /**
     * 获取初检报告
     */
    public static void getPreliminary(Map<String, String> params, HttpCallback callback) {

        HttpClient.getInstance().getByIWood("https://iwood.rests.example/web/g/reportLst/filter.service", MainHttpConstant.woodDiscern).params(params)
                .execute(callback);
    }

    /**
     * 取消初检报告
     */
    public static void cancelReport(Map<String, String> params, HttpCallback callback) {

        HttpClient.getInstance().getByIWood("https://iwood.rests.example/web/g/reportCancel/filter.service", MainHttpConstant.woodDiscern).params(params)
                .execute(callback);
    }

    /**
     * 删除初检报告
     */
    public static void delReport(Map<String, String> params, HttpCallback callback) {

        HttpClient.getInstance().getByIWood("https://iwood.rests.example/web/g/reportDel/filter.service", MainHttpConstant.woodDiscern).params(params)
                .execute(callback);
    }

    /**
     * 获取鉴定机构
     */
    public static void institution(HttpCallback callback) {

        // Sends no parameters, only the tag, through getByIWood.
        HttpClient.getInstance().getByIWood("https://iwood.rests.example/web/g/institution/filter.service", MainHttpConstant.woodDiscern)
                .execute(callback);
    }

    /**
     * 添加复检报告
     */
    public static void addVerifyReport(Map<String, String> params, HttpCallback callback) {

        // The verify report calls (add, list, cancel, delete and detail) mirror the initial report
        // calls, with verify in place of report in each path.
        HttpClient.getInstance().getByIWood("https://iwood.rests.example/web/g/verify/filter.service", MainHttpConstant.woodDiscern).params(params)
                .execute(callback);
    }

    /**
     * 获取复检报告列表
     */
    public static void loadVerifyReport(Map<String, String> params, HttpCallback callback) {

        HttpClient.getInstance().getByIWood("https://iwood.rests.example/web/g/verifyLst/filter.service", MainHttpConstant.woodDiscern).params(params)
                .execute(callback);

    }

    /**
     * 模型数据库
     */
    public static void modelSpecimen(Map<String, String> params, HttpCallback callback) {

        // Same builder, tag and query-field params as the neighbouring verify calls.
        HttpClient.getInstance().getByIWood("https://iwood.rests.example/web/g/modelSpecimen/filter.service", MainHttpConstant.woodDiscern).params(params)
                .execute(callback);

    }

    /**
     * 取消复检报告
     */
    public static void filterCancel(Map<String, String> params, HttpCallback callback) {

        HttpClient.getInstance().getByIWood("https://iwood.rests.example/web/g/verifyCancel/filter.service", MainHttpConstant.woodDiscern).params(params)
                .execute(callback);
    }

    /**
     * 删除复检报告
     */
    public static void filterDel(Map<String, String> params, HttpCallback callback) {

        HttpClient.getInstance().getByIWood("https://iwood.rests.example/web/g/verifyDel/filter.service", MainHttpConstant.woodDiscern).params(params)
                .execute(callback);
    }

    /**
     * 复检报告详情
     */
    public static void verifyOne(Map<String, String> params, HttpCallback callback) {

        HttpClient.getInstance().getByIWood("https://iwood.rests.example/web/g/verifyOne/filter.service", MainHttpConstant.woodDiscern).params(params)
                .execute(callback);
    }

    /**
     * 初检报告详情
     */
    public static void getReportDetail(Map<String, String> params, HttpCallback callback) {

        HttpClient.getInstance().getByIWood("https://iwood.rests.example/web/g/reportOne/filter.service", MainHttpConstant.woodDiscern).params(params)
                .execute(callback);
    }

    /**
     * 生成证书信息
     */
    public static void generate(Map<String, String> params, HttpCallback callback) {

        // One of three postByIWood calls, with addTask and addCollect, matching its /web/p/ path.
        HttpClient.getInstance().postByIWood("https://iwood.rests.example/web/p/generate/certificate.service", MainHttpConstant.woodDiscern).params(params)
                .execute(callback);
    }

    /**
     * 获取证书信息
     */
    public static void cert(Map<String, String> params, HttpCallback callback) {

        HttpClient.getInstance().getByIWood("https://iwood.rests.example/web/g/cert/filter.service", MainHttpConstant.woodDiscern).params(params)
                .execute(callback);
    }

    /**
     * 数字证书列表
     */
    public static void loadDigitalCert(Map<String, String> params, HttpCallback callback) {

        // Certificate list read: a GET with params under woodDiscern, like the other getByIWood
        // calls.
        HttpClient.getInstance().getByIWood("https://iwood.rests.example/web/g/certLst/filter.service", MainHttpConstant.woodDiscern).params(params)
                .execute(callback);
    }
}
