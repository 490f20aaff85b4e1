/*
 * Runs a channel search screen: the user types a query or taps a word in one of four keyword
 * clouds, and both paths go through search, which hides the empty view and keyboard, puts the word
 * in the input and starts a ChannelSearchTask unless one is running. The clouds are filled from a
 * fixed list of 24 words in four groups of six, each group with its own alpha, text size and
 * color. A HotKeywordsTask is started at creation, and tapping a result opens that channel's
 * detail screen.
 */
package com.renrerix.marriagescoring.ui.activity.topic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.Common;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.ui.activity.met.ActivityTopic;
import com.renrerix.marriagescoring.ui.adapter.ChannelAdapter;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.model.Channel;
import com.renrerix.marriagescoring.ui.view.SearchKeyView;

import java.util.ArrayList;
import java.util.List;

public class ChannelSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ICallBack {

	EditText searchInput;
    ListView resultList;
    View emptyView;
    Button searchButton;
    SearchKeyView keyViewOne, keyViewTwo, keyViewThree, keyViewFour;
    ChannelAdapter resultAdapter;
    /**
     * Fixed cloud words; groups of groupSize are sliced from this array in order.
     */
    private static final String[] keywords = new String[]{
        "表白", "暗恋", "恋人", "爱情", "浪漫", "快乐", "婚前", "对象", "婚后", "暧昧", "失恋", "分手", "男友", "女友",
        "男人", "女人", "前任", "情侣", "男孩", "女孩", "出轨", "老婆", "已婚", "老公"};
    int groupSize = 6;
    /**
     * Style arrays indexed by group: index 0 is for key_view_one, up to index 3 for key_view_four.
     */
    float alphas[] = {0.8f, 1.1f, 0.6f, 0.9f};
    int textSizes[] = {27, 24, 23, 19};
    int colors[] = {0xDD000000, 0xAA000000, 0x66000000, 0x22000000};
	
    static void doNothing() {}
    
    /**
     * Shared by typed and tapped searches; writing the key into the input keeps the box in sync
     * with a tapped word.
     */
    private void search(String key) {
    	emptyView.setVisibility(View.GONE);
    	Common.hideSoftInputFromWindow(this);
    	searchInput.setText(key);
        searchInput.clearFocus();
    	// A new search is ignored while the previous task still runs.
    	if (!(mWork != null && mWork.isRunning())) {
    		mWork = new ChannelSearchTask(this, this, key).start();
    	}
	}
	
	/**
	 * Returns keywords from index i1 up to but not including i2, e.g. (6, 12) gives the six words
	 * from 婚前 to 分手; i2 must not be below i1 or above 24.
	 */
	private static String[] sliceKeywords(int i1, int i2) {
		String subKeys[] = new String[i2-i1];
		for (int i=0; i<subKeys.length; i++) {
			subKeys[i] = keywords[i1+i];
		}
		return subKeys;
	}
    
	@Override
	public final void onCallBack(Object... obj) {
		search(obj[0].toString());
	}
	
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.search_button:
        	final String key = searchInput.getText().toString();
        	// An empty box turns the search button into a close button.
        	if (TextUtils.isEmpty(key)) {
	            finish();
        	} else {
        		search(key);
        	}
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903049);
        initActionbar();
        mActionbar.setTitle("搜索");
        keyViewOne = (SearchKeyView) findViewById(R.id.key_view_one);
        keyViewTwo = (SearchKeyView) findViewById(R.id.key_view_two);
        keyViewThree = (SearchKeyView) findViewById(R.id.key_view_three);
        keyViewFour = (SearchKeyView) findViewById(R.id.key_view_four);
        searchInput = (EditText) findViewById(R.id.search_edit);
        resultList = (ListView) findViewById(R.id.channel_result_list);
        emptyView = findViewById(R.id.empty);
        searchButton = (Button) findViewById(R.id.search_button);
        searchButton.setOnClickListener(this);
        searchButton.setTextColor(getResources().getColorStateList(isAltStyle()
        		? 2131230798 : 2131230785));

        resultList.setOnItemClickListener(this);
        List<String> list = new ArrayList<String>();
        for (int i=0; i<keywords.length; i++) {
        	list.add(keywords[i]);
        }
        searchInput.addTextChangedListener(new SearchTextWatcher(this));

        new HotKeywordsTask(this, this).start();
        
        // Each cloud gets the next six words and its own style, e.g. the second gets indices 6 to
        // 11 with alpha 1.1, size 24.
        keyViewOne.setContentSizeColor(sliceKeywords(groupSize*0, groupSize*1), alphas[0], textSizes[0], colors[0]);
        keyViewTwo.setContentSizeColor(sliceKeywords(groupSize*1, groupSize*2), alphas[1], textSizes[1], colors[1]);
        keyViewThree.setContentSizeColor(sliceKeywords(groupSize*2, groupSize*3), alphas[2], textSizes[2], colors[2]);
        keyViewFour.setContentSizeColor(sliceKeywords(groupSize*3, groupSize*4), alphas[3], textSizes[3], colors[3]);

        keyViewOne.setCallBack(this);
        keyViewTwo.setCallBack(this);
        keyViewThree.setCallBack(this);
        keyViewFour.setCallBack(this);
    }

	@Override
	public void onItemClick(AdapterView adapter, View view, int position,
			long id) {
		// The tapped row's item is cast to Channel and opened in the topic detail screen.
		ActivityTopic.showDetail(this, (Channel) resultAdapter.getItem(position));
	}
    
}
