/*
 * Shows a paged, pull-to-refresh list of experts, where each row can start a text consultation or
 * a voice call. getExpertData fetches pages in background Work tasks and saves any non-empty page
 * to the "expertUserList" file cache, which loadCache can turn back into an adapter. Row buttons
 * reach onListClick through the adapter callback. Type 1 goes through jumpToConsultNew, which may
 * check the user's card count and offer to buy a card before opening ActivityConsultNew. Type 2
 * either places a VoIP call or opens ActivityConsultCall. The optional userGoods list from the
 * intent is only passed on to ActivityConsultNew.
 */
package com.renrerix.marriagescoring.ui.activity.consult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.BitmapUtil;
import com.renrerix.marriagescoring.lib.tool.Common;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.UserGood;
import com.renrerix.marriagescoring.manager.http.response._CardInfo;
import com.renrerix.marriagescoring.manager.http.response._OrderBuyVirtual;
import com.renrerix.marriagescoring.manager.http.response5._ExpertItem;
import com.renrerix.marriagescoring.manager.http.response5._ExpertItemDataSource;
import com.renrerix.marriagescoring.manager.interfaces.IAccountStateChangeListener;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.manager.storage.FilePrefrences;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.manager.storage.VotePrefrences;
import com.renrerix.marriagescoring.ui.activity.ActivityLogin;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.coin.ActivityCashCharge;
import com.renrerix.marriagescoring.ui.adapter.ExpertListAdapter;
import com.renrerix.marriagescoring.ui.dialog.TipsDialog;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;
import com.renrerix.marriagescoring.ui.voip.SDKCoreHelper;

import java.util.ArrayList;

/**
 * 专家列表，对某事件进行提问，回答。
 *
 */
public class ActivityExpertList extends BaseActivity implements PullToRefreshBase.OnRefreshListener, IAccountStateChangeListener {
    public static final String TAG = ActivityExpertList.class.getSimpleName();

    private ExpertListAdapter mExpertAdapter;

    private ListView mListView;

    private PullToRefreshListView mPullToRefreshListView;

    /**
     * Optional list from the launching intent. It is not read here, only forwarded when opening
     * ActivityConsultNew.
     */
    private ArrayList<UserGood> userGoods;

    private View emptyView;

    public static void showDetail(Context context) {
        showDetail(context, null);
    }

    public static void showDetail(Context context, ArrayList<UserGood> userGoods) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, ActivityExpertList.class);
        if (userGoods != null) {
            intent.putExtra("userGoods", userGoods);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_expert);

        super.initActionbar();

        Intent intent = getIntent();
        if (intent.hasExtra("userGoods")) {
            userGoods = (ArrayList<UserGood>) intent.getSerializableExtra("userGoods");
        }

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_expert);
        mPullToRefreshListView.setFooterView();
        mPullToRefreshListView.isAutoLoadingMore = true;
        mListView = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(this);

        emptyView = findViewById(R.id.empty);
        setContainerBg();

        // Logged-in experts see the right-hand text "更新资料"; everyone else sees "专家申请". Both lead
        // to ActivityExpertNew through onActionbarRightClick.
        if (!UserPrefrences.isUserLogin()) {
            mActionbar.setRightText("专家申请");
        } else {
            mActionbar.setRightText((UserPrefrences.isUserTypeExpert() ? "更新资料" : "专家申请"));
        }

        // A blank footer 40 units tall pads the end of the list.
        View footerView = new View(this);
        footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Common.getPixels(mContext, 40)));
        mListView.addFooterView(footerView);

        // The first load runs as a refresh. onAccountLogin then sets the title and hides the empty
        // view.
        getExpertData(true);

        onAccountLogin();
    }

    /**
     * Returns true only when an existing non-empty adapter is reattached. Otherwise it builds an
     * adapter from the file cache, or shows the empty view when the cache is missing or empty, and
     * returns false.
     */
    protected boolean loadCache() {
        boolean onlyCache = false;
        if (mExpertAdapter != null && !mExpertAdapter.isEmpty()) {
            mListView.setAdapter(mExpertAdapter);
            onlyCache = true;
        } else {
            ArrayList<_ExpertItemDataSource> cache = (ArrayList<_ExpertItemDataSource>) FilePrefrences.getObject("expertUserList");
            if (cache != null && cache.size() > 0) {
                mExpertAdapter = new ExpertListAdapter(ActivityExpertList.this, cache);
                mListView.setAdapter(mExpertAdapter);
                mExpertAdapter.setCallBack(new ICallBack() {
                    @Override
                    public void onCallBack(Object... args) {
                        onListClick((Integer) args[0], (Integer) args[1]);
                    }
                });
            } else {
                mListView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
        return onlyCache;
    }

    private void getExpertData(final boolean refresh) {
        // Asking for a later page while nothing is loaded yet sends no request and just ends the
        // refresh indicator.
        if (page > 1 && (mExpertAdapter == null || mExpertAdapter.isEmpty())) {
            mPullToRefreshListView.onRefreshComplete();
        } else {
            new Work<_ExpertItem>() {

                @Override
                protected boolean isNetConnectioned() {
                    return true;
                }

                @Override
                protected void preInUiThread() {
                    // The parent's pre-step runs only for a non-refresh load with page below 1.
                    if (!refresh && page < 1)
                        super.preInUiThread();
                }

                @Override
                protected void onNetDisConnected() {
                    mPullToRefreshListView.onRefreshComplete();
                }

                @Override
                protected _ExpertItem loadDataInThread() {
                    // On refresh, pageRefresh runs on the background thread just before the fetch
                    // of the current page.
                    if (refresh)
                        pageRefresh();
                    return loadInThread();
                }

                @Override
                protected _ExpertItem loadInThread() {
                    return HttpProccess.getExpertProccess().expertUserList(page, pageSize);
                }

                @Override
                protected void postInUiThread(_ExpertItem result) {
                    super.postInUiThread(result);

                    // mItems stays empty unless the response succeeded with a datasource. Any
                    // non-empty page, not only the first, overwrites the "expertUserList" cache.
                    ArrayList<_ExpertItemDataSource> mItems = new ArrayList<_ExpertItemDataSource>();
                    if (result != null && result.isSuccessNew() && result.datasource != null) {
                        mItems = result.datasource;
                        if (mItems.size() > 0) FilePrefrences.saveObject("expertUserList", mItems);
                    }

                    mPullToRefreshListView.onRefreshComplete();
                    // hasMore is false when the response is null.
                    mPullToRefreshListView.hasMore(result != null && result.hasMorePage());
                    // On later pages, new items are appended. An empty page shows the all-loaded
                    // toast and returns before the empty-view check.
                    if (page > 1) {
                        if (mItems.size() != 0) {
                            mExpertAdapter.append(mItems);
                            mExpertAdapter.notifyDataSetChanged();
                        } else {
                            Toast("已全部加载完毕！");
                            return;
                        }
                    } else {
                        // On the first page, a new adapter replaces the list unless the page is
                        // empty and either this is a refresh or an adapter already exists. In
                        // those cases the old rows stay. For example, a non-refresh load with 0
                        // items and no adapter builds an empty adapter, and the check below then
                        // shows the empty view.
                        if ((!refresh || mItems.size() != 0) && !(mExpertAdapter != null && mItems.size() == 0)) {
                            mExpertAdapter = new ExpertListAdapter(ActivityExpertList.this, mItems);
                            mListView.setAdapter(mExpertAdapter);
                            mExpertAdapter.setCallBack(new ICallBack() {
                                @Override
                                public void onCallBack(Object... args) {
                                    onListClick((Integer) args[0], (Integer) args[1]);
                                }
                            });
                            emptyView.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                        } else {
                            return;
                        }
                    }
                    // After an append or a rebuild, an empty or missing adapter swaps the list for
                    // the empty view.
                    if (mExpertAdapter == null || mExpertAdapter.isEmpty()) {
                        mListView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }

            }.run();
        }
    }

    /**
     * @param btnType 类型
     * @param position 当前列表项
     */
    private void onListClick(int btnType, int position) {
        // Proceeds only when ActivityLogin.checkLogin returns true. A btnType other than 1 or 2
        // does nothing.
        if (ActivityLogin.checkLogin(this)) {
            final _ExpertItemDataSource expertUser = mExpertAdapter.getItem(position);
            if (btnType == 1) {
            	jumpToConsultNew(expertUser);
            }
            else if (btnType == 2){
            	// With a consultId, the call goes straight to VoIP using the expert's nick, head
            	// image and voip account. Without one, the current container is blurred under
            	// ActivityConsultCall.TAG and that screen opens.
            	if(!TextUtils.isEmpty(expertUser.consultId)){
            		 SDKCoreHelper.callVoIPAction(mContext,expertUser.consultId,expertUser.expertNick,expertUser.expertHeadImg,expertUser.voipAccount);
            	}else{
            		BitmapUtil.setBlurBitmap(ActivityConsultCall.TAG, this, findViewById(R.id.container));
            		ActivityConsultCall.startActivity(this, mExpertAdapter.getItem(position));
            	}
            }
        }
    }

    @Override
    public void onRefresh() {
        // A pull from the top reloads as a refresh. A pull from the bottom loads the next page,
        // with resetPage told it is not from the top.
        resetPage(!mPullToRefreshListView.hasPullFromTop());
        getExpertData(mPullToRefreshListView.hasPullFromTop());
    }

    @Override
    public void onAccountLogin() {
        mActionbar.setTitle("专家列表");
        if (mExpertAdapter != null) mExpertAdapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onAccountRegister() {
    }

    @Override
    public void onAccountExit() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the blurred background registered under this class's TAG.
        BitmapUtil.removeTopBlur(TAG);
    }

    @Override
    public void onActionbarRightClick() {
        if (ActivityLogin.checkLogin(this)) {
            BitmapUtil.setBlurBitmap(ActivityExpertNew.TAG, this, findViewById(R.id.container));
            ActivityExpertNew.startActivity(this);
        }
    }

    /**
     * Blurs the current container under ActivityConsultNew.TAG before opening it with the expert
     * and userGoods.
     */
    private void startConsultNewActivity(_ExpertItemDataSource expertUser) {
        BitmapUtil.setBlurBitmap(ActivityConsultNew.TAG, this, findViewById(R.id.container));
        ActivityConsultNew.startActivity(this, expertUser, userGoods);
    }

    private void jumpToConsultNew(final _ExpertItemDataSource expertUser) {
        // An expert with consultTime above 0 opens the consultation directly. Otherwise, the
        // user's card info is fetched first.
        if (expertUser.consultTime > 0) {
            startConsultNewActivity(expertUser);
        } else {
            new Work<_CardInfo>() {
                @Override
                protected void preInUiThread() {
                }

                @Override
                protected _CardInfo loadDataInThread() {
                    return HttpProccess.getCoinHttpProccess().isCard();
                }

                @Override
                protected void postInUiThread(final _CardInfo res) {
                    // A null or failed card query does nothing.
                    if (res != null && res.isSuccessNew()) {
                        // When the user holds cards, a confirm dialog says one card will be used.
                        // The screen opens only when the dialog reports args[1] == 1.
                        if (res.datasource.getCardNumber() > 0) {
                            TipsDialog dialog = new TipsDialog(mContext);
                            dialog.setTitle("提示", R.drawable.ic_left_dialog_alert);
                            dialog.setContent("你的本次提问将会消耗一张权限卡", "");
                            dialog.setCallBack(0, new ICallBack() {
                                @Override
                                public void onCallBack(Object... args) {
                                    if ((Integer) args[1] == 1) {
                                        startConsultNewActivity(expertUser);
                                    }
                                }
                            });
                            dialog.show();
                        } else {
                            // With no cards, the dialog offers to buy one. args[1] == 0 means the
                            // user declined, and the callback returns.
                            TipsDialog dialog = new TipsDialog(mContext);
                            dialog.setTitle("提示", R.drawable.ic_left_dialog_alert);
                            dialog.setContent("您今天的免费提问机会已用完，是否兑换提问权限？", "10元权限卡（1000美币）");
                            dialog.setCallBack(1, new ICallBack() {
                                @Override
                                public void onCallBack(Object... args) {
                                    if ((Integer) args[1] == 0)
                                        return;
                                    // mWork guards against starting a second purchase while one is
                                    // still running.
                                    if (mWork == null || !mWork.isRunning()) {
                                        // If canBuy is false, the user is sent to recharge.
                                        // cashGold must be a decimal integer string for
                                        // Integer.parseInt.
                                        if (!res.datasource.canBuy()) {
                                            Toast("您的美币不足，购买失败");
                                            ActivityCashCharge.charge(mContext, Integer.parseInt(res.datasource.cashGold));
                                        } else {
                                            mWork = new Work<Object>() {
                                                @Override
                                                protected void preInUiThread() {
                                                    super.preInUiThread();
                                                }

                                                @Override
                                                protected void postInUiThread(Object res) {
                                                    super.postInUiThread(res);
                                                    // Only an _OrderBuyVirtual result is handled. A null
                                                    // or other result ends after the parent's post-step.
                                                    if (res != null && res instanceof _OrderBuyVirtual) {
                                                        _OrderBuyVirtual orderBuyVirtual = (_OrderBuyVirtual) res;
                                                        if (orderBuyVirtual.isSuccessNew()) {
                                                            Toast("购买成功！");
                                                            // On success, the local card count is set to 1 and
                                                            // the consultation opens. On failure, the recharge
                                                            // screen opens instead.
                                                            VotePrefrences.setCardNumber(1);
                                                            startConsultNewActivity(expertUser);
                                                        } else {
                                                            Toast("购买失败");
                                                            startActivity(new Intent(mContext, ActivityCashCharge.class));
                                                        }
                                                    }
                                                }

                                                @Override
                                                protected Object loadDataInThread() {
                                                    return HttpProccess.getCoinHttpProccess().orderBuyVitual(1, "1");
                                                }
                                            };
                                            mWork.run();
                                        }
                                    }
                                }
                            });
                            dialog.show();
                        }
                    }
                }
            }.run();
        }
    }

}
