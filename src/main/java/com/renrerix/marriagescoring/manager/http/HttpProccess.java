/*
 * Base for the HTTP request classes: it holds the shared ApiHttpConnect and application context,
 * and its static accessors return each request class's single instance. A subclass fills a
 * RequestData with a label, method, action path and parameters. It then passes that to parse to
 * get a typed response, or to getHttpResult when the endpoint answers with a bare true.
 * encodeBase64File, paramEncode and getUserId prepare values for those requests. The constructor
 * is protected, so instances come only from the subclasses.
 */
package com.renrerix.marriagescoring.manager.http;

import android.content.Context;
import android.text.TextUtils;

import com.renrerix.marriagescoring.MarryApplication;
import com.renrerix.marriagescoring.lib.net.ApiHttpConnect;
import com.renrerix.marriagescoring.lib.net.RequestData;
import com.renrerix.marriagescoring.lib.tool.BASE64Encoder;
import com.renrerix.marriagescoring.lib.tool.LogUtil;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.http.v2.HttpCoinProccess;
import com.renrerix.marriagescoring.manager.http.v2.HttpHelpChoiceProccess;
import com.renrerix.marriagescoring.manager.http.v3.HttpFriendshipProccess;
import com.renrerix.marriagescoring.manager.http.v4.HttpArticleProccess;
import com.renrerix.marriagescoring.manager.http.v4.HttpHappyProccess;
import com.renrerix.marriagescoring.manager.http.v4.HttpLoneProccess;
import com.renrerix.marriagescoring.manager.http.v5.HttpCoupProccess;
import com.renrerix.marriagescoring.manager.http.v5.HttpDatingProccess;
import com.renrerix.marriagescoring.manager.http.v5.HttpExpertProccess;
import com.renrerix.marriagescoring.manager.http.v5.HttpTestNewProccess;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class HttpProccess {
    protected ApiHttpConnect mApiHttpConnect;
    /**
     * Read from the application's static context when each instance is built, so it holds whatever
     * that field holds at that moment.
     */
    protected Context mContext = MarryApplication.sApplicationContext;

    /**
     * Each static accessor below delegates to the matching class's getInstance, so callers reach
     * every request group through this one class.
     */
    public static HttpLoneProccess getLoneHttpProccess() {
        return HttpLoneProccess.getInstance();
    }

    public static HttpTestNewProccess getTestNewHttpProccess() {
        return HttpTestNewProccess.getInstance();
    }

    public static HttpCoupProccess getCoupProccess() {
        return HttpCoupProccess.getInstance();
    }

    public static HttpExpertProccess getExpertProccess() {
        return HttpExpertProccess.getInstance();
    }

    public static HttpDatingProccess getDatingProccess() {
        return HttpDatingProccess.getInstance();
    }

    public static HttpArticleProccess getArticleHttpProccess() {
        return HttpArticleProccess.getInstance();
    }

    public static HttpHappyProccess getHappyHttpProccess() {
        return HttpHappyProccess.getInstance();
    }

    public static HttpFriendshipProccess getFriendShipHttpProccess() {
        return HttpFriendshipProccess.getInstance();
    }

    public static HttpHelpChoiceProccess getHelpChoiceHttpProccess() {
        return HttpHelpChoiceProccess.getInstance();
    }

    public static HttpCoinProccess getCoinHttpProccess() {
        return HttpCoinProccess.getInstance();
    }

    public static HttpUserProccess getUserHttpProccess() {
        return HttpUserProccess.getInstance();
    }

    public static HttpFreshProccess getFreshHttpProccess() {
        return HttpFreshProccess.getInstance();
    }

    public static HttpTimelineProccess getTimelineHttpProccess() {
        return HttpTimelineProccess.getInstance();
    }

    public static HttpConsultProccess getConsultHttpProccess() {
        return HttpConsultProccess.getInstance();
    }

    public static HttpTestProccess getTestHttpProccess() {
        return HttpTestProccess.getInstance();
    }

    public static HttpTopicProccess getTopicHttpProccess() {
        return HttpTopicProccess.getInstance();
    }

    public static HttpChannelProccess getChannelHttpProccess() {
        return HttpChannelProccess.getInstance();
    }

    public static HttpDiscoveryProccess getDiscoveryHttpProccess() {
        return HttpDiscoveryProccess.getInstance();
    }

    public static HttpVoteProccess getVoteHttpProccess() {
        return HttpVoteProccess.getInstance();
    }

    protected HttpProccess() {
        // Each instance built through this constructor takes the same connection object from
        // ApiHttpConnect.getInstance.
        mApiHttpConnect = ApiHttpConnect.getInstance();
    }

    protected String encodeBase64File(String path) {
        File file = new File(path);
        // The buffer is sized from the file length, and the whole file is read into it.
        byte[] buffer = new byte[(int) file.length()];
        // Read errors are not thrown. They are logged and null is returned.
        try {
            FileInputStream in = new FileInputStream(file);
            new DataInputStream(in).readFully(buffer);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // The full byte contents are encoded as one Base64 string, as addRankingShare uses for its
        // headImage upload.
        BASE64Encoder encoder = new BASE64Encoder();
        return encoder.encode(buffer);
    }

    protected String getUserId() {
        // Read from the stored preferences on every call rather than kept in this object.
        return UserPrefrences.getUserId();
    }

    /**
     * 解析http返回结果
     *
     * @param requestData 请求参数
     * @param c           要解析成的类型
     * @return c
     */
    protected <T extends BaseHttpResponse> T parse(RequestData requestData, Class<T> c) {
        // Any exception is caught and turns into null, whether from the request, bad JSON or a
        // failed newInstance. An empty body yields a new, unfilled instance, so callers must
        // handle both cases. c needs an accessible no-argument constructor for newInstance to
        // work.
        try {
            String content = mApiHttpConnect.submitHttpRequest(requestData);
            T response = c.newInstance();
            if (!TextUtils.isEmpty(content)) {
                JSONObject object = new JSONObject(content);
                response.fromJsonObject(object);

                // For subclasses, a plain BaseHttpResponse parses the common envelope fields again
                // from the same JSON, and they are copied over. Status, messages and paging
                // therefore reflect the base parsing, whatever the subclass's fromJsonObject did
                // with them. For BaseHttpResponse itself, the first parse already set them.
                if (!c.equals(BaseHttpResponse.class)) {
                    BaseHttpResponse params = new BaseHttpResponse();
                    params.fromJsonObject(object);

                    response.status = params.status;
                    response.callbackMessage = params.callbackMessage;
                    response.message = params.message;
                    response.page = params.page;
                    response.success = params.success;
                    response.totaldatasource = params.totaldatasource;
                    response.totalpage = params.totalpage;
                }
            }
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected boolean getHttpResult(RequestData requestData) {
        try {
            String result = mApiHttpConnect.submitHttpRequest(requestData);
            // True only when the body is exactly "true". Null, any other text such as "false" or "
            // true", or an exception all give false.
            if (result != null && result.equals("true"))
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * url编码
     */
    protected String paramEncode(String paramDecString) {
        String paramEncString = "";
        try {
            // Null or empty input skips encoding and returns the empty string. Otherwise the raw
            // value is logged and UTF-8 URL-encoded, so "a b&c" becomes "a+b%26c".
            if (!this.hasValue(paramDecString)) {
            } else {
                LogUtil.v("ApiHttpConnect", "原内容：" + paramDecString);
                paramEncString = URLEncoder.encode(paramDecString, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so wrapping into an unchecked exception keeps callers
            // free of the checked exception.
            throw new RuntimeException(e.getMessage(), e);
        }
        return paramEncString;
    }

    /**
     * 验证字符串内容是否不为空
     */
    protected boolean hasValue(String value) {
        // A string of spaces counts as having a value; only null and "" do not.
        if (value == null || "".equals(value)) {
            return false;
        } else {
            return true;
        }
    }
}
