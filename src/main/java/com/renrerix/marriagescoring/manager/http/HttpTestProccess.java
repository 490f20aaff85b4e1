/*
 * Builds requests for the emotion evaluation, index retest, ranking, interest and charm test
 * endpoints. Each request goes to the inherited parse for a typed response, or null on failure.
 * One lazily created instance is reached through getInstance. Most calls send the current user id
 * and a roleCode taken from RoleType.ROLE by the stored role index, both read when each call runs.
 * The random ranking alone is kept in the ranks field until clearCache resets it, so calls in
 * between reuse one server result.
 */
package com.renrerix.marriagescoring.manager.http;

import com.renrerix.marriagescoring.lib.net.RequestData;
import com.renrerix.marriagescoring.manager.controller.RoleType;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.http.response._EvaluationResult;
import com.renrerix.marriagescoring.manager.http.response._Index;
import com.renrerix.marriagescoring.manager.http.response._Interest;
import com.renrerix.marriagescoring.manager.http.response._InterestResult;
import com.renrerix.marriagescoring.manager.http.response._Rank;
import com.renrerix.marriagescoring.manager.http.response._RankUser;
import com.renrerix.marriagescoring.manager.http.response._Retest;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;

public class HttpTestProccess extends HttpProccess {

    private static HttpTestProccess sInstance;

    public static HttpTestProccess getInstance() {
        if (sInstance == null) {
            sInstance = new HttpTestProccess();
        }
        return sInstance;
    }

    /**
     * Unlike the GET calls below, the answers go as POST parameters. Since the target type is
     * BaseHttpResponse, parse fills it from the JSON without the extra envelope copy.
     */
    public BaseHttpResponse newThreeTest(String typeTest, String options, String scoreThree,
                                         String resultThree) {
        RequestData requestData = new RequestData();
        requestData.actionName = "情感测试";
        requestData.requestMethod = "POST";
        requestData.action = "/evaluation/newThreeTest.action";
        requestData.addParams("roleCode", RoleType.ROLE[UserPrefrences.getRole()]);//角色code
        requestData.addParams("typeTest", typeTest);
        requestData.addParams("options", options);
        requestData.addParams("scoreThree", scoreThree);
        requestData.addParams("resultThree", resultThree);
        requestData.addParams("userLoginId", getUserId());

        return parse(requestData, BaseHttpResponse.class);
    }

    /**
     * 情感初评结果获取
     *
     * @param happyIndex  幸福指数
     * @param dangerIndex 危机指数
     * @param check       答案选择结果
     */
    public _EvaluationResult getEvaluationResult(int happyIndex, int dangerIndex, String check) {

        // The answer string check goes into options unchanged, and the two scores follow. So
        // happyIndex 70, dangerIndex 20 and check "1,2" produce
        // "options=1,2&HappinessScore=70&CrisisScore=20" before the user id. Values are appended
        // as given, without paramEncode.
        RequestData requestData = new RequestData();
        requestData.actionName = "情感初评结果获取";
        requestData.requestMethod = "GET";
        requestData.action = "/evaluation/getEmotionEvalution.action?roleCode="
                + RoleType.ROLE[UserPrefrences.getRole()] + "&options=" + check
                + "&HappinessScore=" + happyIndex + "&CrisisScore=" + dangerIndex + "&userLoginId="
                + UserPrefrences.getUserId();
        return parse(requestData, _EvaluationResult.class);
    }

    public _EvaluationResult getEmotionEvalutionComment(int happyIndex, int dangerIndex, String check) {
        // Sends the same query layout as getEvaluationResult to a different action and parses into
        // the same result type.
        RequestData requestData = new RequestData();
        requestData.actionName = "情感初评结果提交";
        requestData.requestMethod = "GET";
        requestData.action = "/evaluation/getEmotionEvalutionComment.action?roleCode="
                + RoleType.ROLE[UserPrefrences.getRole()] + "&options=" + check
                + "&HappinessScore=" + happyIndex + "&CrisisScore=" + dangerIndex + "&userLoginId="
                + UserPrefrences.getUserId();

        return parse(requestData, _EvaluationResult.class);
    }

    /**
     * 情感初评结果提交
     *
     * @param happyIndex  幸福指数
     * @param dangerIndex 危机指数
     * @param check       答案选择结果
     */
    public BaseHttpResponse getEmotionEvalutionInsertToTable(int happyIndex, int dangerIndex, String check) {
        // Same query again, but only the common BaseHttpResponse fields are read from this
        // action's reply.
        RequestData requestData = new RequestData();
        requestData.actionName = "情感初评结果提交";
        requestData.requestMethod = "GET";
        requestData.action = "/evaluation/getEmotionEvalutionInsertToTable.action?roleCode="
                + RoleType.ROLE[UserPrefrences.getRole()] + "&options=" + check
                + "&HappinessScore=" + happyIndex + "&CrisisScore=" + dangerIndex + "&userLoginId="
                + UserPrefrences.getUserId();

        return parse(requestData, BaseHttpResponse.class);
    }

    /**
     * 更多指数测试
     */
    public _Retest getIndexCommentInfo(int score, String type, String testType) {
        RequestData requestData = new RequestData();
        requestData.actionName = "更多指数测试";
        requestData.requestMethod = "GET";
        // type is sent as retestCategory and testType as type, so the argument names differ from
        // the parameter names in the query.
        requestData.action = "/indextest/getIndexCommentInfo.action?userId=" + getUserId()
                + "&score=" + score + "&roleCode=" + RoleType.ROLE[UserPrefrences.getRole()]
                + "&retestCategory=" + type + "&type=" + testType;
        return parse(requestData, _Retest.class);
    }

    /**
     * Holds the last random ranking result; null means the next getRandomRanking call must ask the
     * server.
     */
    _Rank ranks;

    public void clearCache() {
        // Makes the next getRandomRanking call fetch again instead of returning the held result.
        ranks = null;
    }

    /**
     * 获取排行随机  /ranking/getRandomRanking.action
     */
    public _Rank getRandomRanking() {
        // A held result is returned without checking the role, so if the role changes before
        // clearCache, the earlier ranking is still returned.
        if (ranks != null) {
            return ranks;
        } else {
            RequestData requestData = new RequestData();
            requestData.actionName = "获取排行随机";
            requestData.requestMethod = "GET";
            // Role index 4 and above uses the by-role-code action with no count. Lower indices use
            // the general action with num=2, so role index 1 gives
            // "/ranking/getRandomRanking.action?role=" plus RoleType.ROLE[1] plus "&num=2".
            if (UserPrefrences.getRole() >= 4) {
                requestData.action = "/ranking/getRandomRankingInUserByRoleCode.action?role="
                        + RoleType.ROLE[UserPrefrences.getRole()];
            } else {
                requestData.action = "/ranking/getRandomRanking.action?role=" + RoleType.ROLE[UserPrefrences.getRole()] + "&num=2";
            }
            // A null from parse leaves ranks null, so a failed fetch is retried on the next call
            // rather than kept.
            ranks = parse(requestData, _Rank.class);
            return ranks;
        }
    }

    /**
     * /ranking/getHappinessRanking.action 我的幸福排名
     */
    public _RankUser getHappinessRanking() {
        // The rankings and user-index calls below send only the user id, as userId or view.userId,
        // with no roleCode.
        RequestData requestData = new RequestData();
        requestData.actionName = "我的幸福排名";
        requestData.requestMethod = "GET";
        requestData.action = "/ranking/getHappinessRanking.action?userId=" + getUserId();
        return parse(requestData, _RankUser.class);
    }

    /**
     * /ranking/getCrisisRanking.action
     * 我的危机排名
     */
    public _RankUser getCrisisRanking() {
        RequestData requestData = new RequestData();
        requestData.actionName = "我的危机排名";
        requestData.requestMethod = "GET";
        requestData.action = "/ranking/getCrisisRanking.action?userId=" + getUserId();
        return parse(requestData, _RankUser.class);
    }

    /**
     * 获取用户指数
     * <p>
     * /user/mine.action?view.userId=
     */
    public _Index getUserIndex() {
        RequestData requestData = new RequestData();
        requestData.actionName = "获取用户指数";
        requestData.requestMethod = "GET";
        requestData.action = "/user/mine.action?view.userId=" + getUserId();
        return parse(requestData, _Index.class);
    }

    /**
     * 兴趣测试
     */
    public _Interest checkStatus() {
        RequestData requestData = new RequestData();
        requestData.actionName = "兴趣测试结果";
        requestData.requestMethod = "GET";
        requestData.action = "/indextest/checkStatus.action?view.userId=" + getUserId();
        return parse(requestData, _Interest.class);
    }


    /**
     * 兴趣测试结果
     */
    public _InterestResult getInterestCommentInfo(float score, String num, String options) {
        RequestData requestData = new RequestData();
        requestData.actionName = "兴趣测试结果";
        requestData.requestMethod = "GET";
        // score is a float, so Java writes 80 as "80.0" and 3.5 as "3.5" in the query; num and
        // options are appended as given.
        requestData.action = "/interest/getInterestCommentInfoss.action?roleCode="
                + RoleType.ROLE[UserPrefrences.getRole()] + "&num=" + num + "&options=" + options + "&score=" + score + "&userLoginId=" + getUserId();
        return parse(requestData, _InterestResult.class);
    }

    /**
     * 新兴趣测试
     */
    public _InterestResult getInterestCommentInfoForTwoZeroOne(float score, String num, String options) {
        RequestData requestData = new RequestData();
        requestData.actionName = "兴趣测试结果";
        requestData.requestMethod = "GET";
        // Same query as getInterestCommentInfo, sent to the ranking group's action instead of the
        // interest group's.
        requestData.action = "/ranking/getInterestCommentInfoForTwoZeroOne.action?roleCode="
                + RoleType.ROLE[UserPrefrences.getRole()] + "&num=" + num + "&options=" + options + "&score=" + score + "&userLoginId=" + getUserId();
        return parse(requestData, _InterestResult.class);
    }

    /**
     * 新兴趣测试
     */
    public _RankUser getInterestCommentInfoForTwoZeroOneed() {
        RequestData requestData = new RequestData();
        requestData.actionName = "兴趣测试结果";
        requestData.requestMethod = "GET";
        // Only roleCode and the user id are sent, and the result is read as a ranking entry rather
        // than an interest result.
        requestData.action = "/ranking/getInterestCommentInfoForTwoZeroOneed.action?roleCode="
                + RoleType.ROLE[UserPrefrences.getRole()] + "&userLoginId=" + getUserId();
        return parse(requestData, _RankUser.class);
    }


    /**
     * 之前是否测试过魅力测试
     */
    public BaseHttpResponse isCharmTested() {
        RequestData requestData = new RequestData();
        requestData.actionName = "之前是否测试过魅力测试";
        requestData.requestMethod = "GET";
        // Only the common BaseHttpResponse fields are parsed, so this action's reply is read
        // through status, success and the message fields.
        requestData.action = "/ranking/isCharmTested.action?userLoginId=" + getUserId();
        return parse(requestData, BaseHttpResponse.class);
    }


    /**
     * 我的魅力排名
     */
    public _RankUser getCharmRankingInfoTwo() {
        RequestData requestData = new RequestData();
        requestData.actionName = "我的魅力排名";
        requestData.requestMethod = "GET";
        // Sends roleCode with the user id, unlike the happiness and crisis rankings, which send
        // only userId.
        requestData.action = "/ranking/getCharmRankingInfoTwo.action?roleCode="
                + RoleType.ROLE[UserPrefrences.getRole()] + "&userLoginId=" + getUserId();
        return parse(requestData, _RankUser.class);
    }

}
