/*
 * An Android screen with two tabs, a test panel and a list of per-question answer statistics,
 * switched through onTabChecked. The list tab reuses its adapter if one exists; otherwise loadData
 * starts a DiscoveryLoader. The test tab binds the 艳遇 and 魅力 panels once. Each panel either offers
 * a button that starts the test or starts a RankLoader to fill in the score and ranks. The
 * activity registers with EventHub and ListenerHub in onCreate and unregisters in onDestroy.
 * Tapping a row opens DiscoveryDetailActivity, and a successful comment result bumps that row's
 * comment count.
 */
package com.renrerix.marriagescoring.ui.activity.test;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.callback.ActionCallback;
import com.renrerix.marriagescoring.manager.callback.ActivityCallback;
import com.renrerix.marriagescoring.manager.core.EventHub;
import com.renrerix.marriagescoring.manager.core.ListenerHub;
import com.renrerix.marriagescoring.manager.http.response._DiscoveryItem;
import com.renrerix.marriagescoring.manager.http.response._RankMeet;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.DiscoveryAdapter;
import com.renrerix.marriagescoring.ui.dialog.DialogChoose;
import com.renrerix.marriagescoring.ui.model.Discovery;
import com.renrerix.marriagescoring.ui.model.EvaluationLocal;
import com.renrerix.marriagescoring.ui.model.local.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.renrerix.marriagescoring.manager.data.SessionManager;

public class DiscoveryActivity extends BaseActivity implements View.OnClickListener,
  AdapterView.OnItemClickListener, ActivityCallback, ActionCallback {
  ListView listView;
  
  /**
   * Filter picked in the role dialog: 0 is the first choice, 全部. Values 1 to 4 go through
   * roleToIndex to get the role code passed to the detail screen.
   */
  int roleIndex = 0;
  /**
   * Last tapped row. onItemClick writes it even when the tap is ignored, and onCommentResult reads
   * it to find the row whose count to bump.
   */
  private int selectedPosition;
  HashMap itemMap;
  DiscoveryAdapter adapter;
  
  // 标志测试界面的状态：-1=未获取过数据,1=已获取过数据
  int testState = -1;
  private View testView;
  
  /**
   * onResume rebinds a panel only while its rank field here is still null.
   */
  _RankMeet handsomeRank;
  _RankMeet charmRank;
  
  @Override
  public final void onActionbarRightClick() {
    DialogChoose dialog = new DialogChoose(this);
    dialog.setTheme(1);
    // The preselected choice is roleIndex, so array index k corresponds to roleIndex value k.
    dialog.setChooseItems(new String[] { "全部", "未婚女", "已婚女", "未婚男", "已婚男" }, roleIndex);
    dialog.setCallBack(new ChoiceListener(this));
    dialog.show();
  }

  @Override
  protected final void onTabChecked(boolean test) {
    super.onTabChecked(test);
    // The 更多 button only makes sense on the list tab, because its dialog filters the list.
    if (test) {
      mActionbar.setRightText(null);
    } else {
      mActionbar.setRightText("更多");
    }
    if (!test) {
      testView.setVisibility(View.GONE);
      listView.setVisibility(View.VISIBLE);
      // Reusing the adapter avoids a second fetch; the loader runs only when no adapter has been
      // built yet.
      if (adapter != null) {
        listView.setAdapter(adapter);
      } else {
        loadData();
      }
    } else {
      testView.setVisibility(View.VISIBLE);
      listView.setVisibility(View.GONE);
      // testState is set to 1 here so the panels bind once; later rebinding happens in onResume.
      if (testState <= 0) {
        testState = 1;
        bindPanel(this.findViewById(R.id.my_handsome), "艳遇");
        bindPanel(this.findViewById(R.id.my_charm), "魅力");
      }
    }
  }

  /**
   * Maps a dialog index to a role code: 1→1, 2→3, 3→0, 4→2, and anything else→1. onCreate searches
   * this mapping in reverse to turn the stored role into an index.
   */
  static int roleToIndex(int role) {
    int target = 1;
    switch (role) {
    case 3:
      target = 0;
      break;
    case 2:
      target = 3;
      break;
    case 4:
      target = 2;
      break;
    default:
      break;
    }
    return target;
  }
  
  /** Builds the ten list items of a test set from the counts returned by the server. */
  static List buildItems(int setIndex, ArrayList list) {
    // Needs at least ten entries in list and in the test's types and answers arrays. A non-numeric
    // A, B or C count throws NumberFormatException.
    List items = new ArrayList();
    // setIndex indexes EvaluationLocal.EVALUATIONS directly.
    Test test = EvaluationLocal.EVALUATIONS[setIndex];
    String[] titles = test.types;
    String[][] options = test.answers;
    for (int i = 0; i < 10; i++) {
      Discovery item = new Discovery();
      item.question = titles[i];
      item.answer = options[i];
      item.degress = new int[3];
      item.degress[0] = Integer.parseInt(((_DiscoveryItem) list.get(i)).A);
      item.degress[1] = Integer.parseInt(((_DiscoveryItem) list.get(i)).B);
      item.degress[2] = Integer.parseInt(((_DiscoveryItem) list.get(i)).C);
      item.commentCount = ((_DiscoveryItem) list.get(i)).commentCounts;
      items.add(item);
    }
    return items;
  }
  
  private void bindPanel(View panel, final String type) {
    ImageView icon = (ImageView) panel.findViewById(R.id.icon);
    // Any type other than 艳遇 gets the charm icon.
    icon.setImageResource(type.equals("艳遇") ? R.drawable.ic_handsome_test : R.drawable.ic_charm_test);
    
    TextView indicator = (TextView) panel.findViewById(R.id.my_indicator_tv);
    indicator.setText("我的" + type + "指数是");
    
    final TextView score = (TextView) panel.findViewById(R.id.my_score);
    // Placeholder until RankLoader supplies the score.
    score.setText("？");
    
    Button testButton = (Button) panel.findViewById(R.id.test_btn);
    
    final TextView hint = (TextView) panel.findViewById(R.id.status);
    hint.setText("你还没做过" + type + "测试，不能邂逅分数相近的人。");
    
    final LinearLayout ranks = (LinearLayout) panel.findViewById(R.id.ranks);
    ranks.setVisibility(View.GONE);
    // The panel's state comes from the matching tested flag in SessionManager.
    if ((type.equals("艳遇") && !SessionManager.isMeetTested()) || 
        (type.equals("魅力") && !SessionManager.isCharmTested())) {
      // 还没测试过呢
      testButton.setText(type.equals("艳遇") ? "艳遇测试" : "魅力测试");
      testButton.setVisibility(View.VISIBLE);
      testButton.setOnClickListener(new StartTestListener(this, type));
    } else {
      // 已经测试过呢
      testButton.setVisibility(View.GONE);
      // RankLoader receives the views it must fill: the ranks layout, the score, the hint and the
      // panel.
      new RankLoader(this, this, type, ranks, score, hint, panel).start();
    }
  }
  
  final void loadData() {
    new DiscoveryLoader(this, this).start();
  }
  
  @Override
  public final void onLogin() {
  }

  @Override
  public final void onLogout() {
  }

  @Override
  public final void onThemeChanged() {
    initActionbar();
    mActionbar.setTitle("情感数据");
    setTopTabContent("测试邂逅", "情感数据");
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_discovery);
    
    initActionbar();
    
    int role = SessionManager.getRole();
    // Roles 4 and 5 map directly. For other roles the loop finds the i where roleToIndex(i) equals
    // the role, so role 3 gives 2 and role 2 gives 4. A role that no index maps to leaves
    // roleIndex at 0.
    if (role == 4) {
      roleIndex = 3;
    } else if (role == 5) {
      roleIndex = 1;
    } else {
      // 找到角色的索引
      for (int i = 1; i < 5; i++) {
        if (roleToIndex(i) == role) {
          roleIndex = i;
          break;
        }
      }
    }
    onThemeChanged();
    
    this.findViewById(R.id.choice).setOnClickListener(this);
    
    itemMap = new HashMap();
    listView = (ListView) this.findViewById(R.id.list);
    testView = this.findViewById(R.id.test);
    listView.setOnItemClickListener(this);
    getResources().getDrawable(isAltStyle() ? R.drawable.list_divider_nt : R.drawable.list_divider);
    
    // Both registrations are undone in onDestroy.
    EventHub.getInstance().register(this);
    // 监听评论的回调
    ListenerHub.getInstance().register(this);
    // checkTab(false) with isLeftChecked true shows the list tab first.
    isLeftChecked = true;
    // isLeftChecked is set before checkTab so the switch is treated as a change of tab.
    checkTab(false);
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    // Covers returning from a test: a panel that was untested when bound is rebound once
    // SessionManager reports it tested.
    if (isLeftChecked && testState > 0) {
      if (handsomeRank == null && SessionManager.isMeetTested()) {
        bindPanel(this.findViewById(R.id.my_handsome), "艳遇");
      }
      if (charmRank == null && SessionManager.isCharmTested()) {
        bindPanel(this.findViewById(R.id.my_charm), "魅力");
      }
    }
  }
  
  /** comment related */
  @Override
  public final void onCommentResult(int code, String msg) {
    // Counts only change on the list tab, for a success code of 0, and once an adapter exists.
    if (isLeftChecked || code != 0 || adapter == null) {
      return;
    }
    if (selectedPosition >= 0 && selectedPosition < adapter.getCount()) {
      Discovery item = (Discovery) adapter.getItem(selectedPosition);
      // commentCount is a numeric string, so "5" becomes "6"; a non-numeric value throws
      // NumberFormatException.
      int old = Integer.parseInt(item.commentCount) + 1;
      item.commentCount = "" + old;
      adapter.resetItem(selectedPosition, item);
      adapter.notifyDataSetChanged();
    }
  }
  
  /**
   * Turns a fraction into a percentage with two decimals, truncated toward zero. For example
   * "0.12345" becomes 1234, then 12.34, then "12.34". Input that does not parse is returned
   * unchanged.
   */
  static String formatScore(String origin) {
    try {
      int dou = (int) (Double.parseDouble(origin) * 10000);
      double temp = dou * 1.0 / 100.0;
      origin = "" + temp;
    } catch (Exception e) {
    }
    return origin;
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
    case R.id.choice:
      onActionbarRightClick();
      break;
    default:
      break;
    }
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventHub.getInstance().unregister(this);
    ListenerHub.getInstance().unregister(this);
  }
  
  int[] itemTextIds = {R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5};
  int[] itemIconIds = {R.id.ic_1, R.id.ic_2, R.id.ic_3, R.id.ic_4, R.id.ic_5};

  @Override
  public void onItemClick(AdapterView parent, View view, int position,
      long id) {
    selectedPosition = position;
    // selectedPosition is stored before this check, so it is also updated on ignored taps.
    if (isLeftChecked) {
      return;
    }
    // With 全部 selected the list holds ten rows per role block. Position 23 gives question 3 and
    // block 3, and roleToIndex(3) gives role 0.
    if (roleIndex == 0) {
      int menuPosition = position % 10;
      int nRoleIndex = position / 10 + 1;
      int targetRole = roleToIndex(nRoleIndex);
      DiscoveryDetailActivity.start(this, (Discovery) adapter.getItem(position), targetRole, menuPosition);
    } else {
      int targetRole = roleToIndex(roleIndex);
      // With a single role selected, the position is already the question index.
      DiscoveryDetailActivity.start(this, (Discovery) adapter.getItem(position), targetRole, position);
    }
  }
  
}
