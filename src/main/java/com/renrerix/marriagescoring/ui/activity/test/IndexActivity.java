/*
 * Shows the index page: two arc progress bars, an expandable text block with a rotating arrow, and
 * four square panels sized from the screen. Data comes from IndexDataLoader, which is started in
 * onCreate and again on each onRefresh. The activity registers with EventRegistry in onCreate and
 * unregisters in onDestroy, so refresh callbacks reach it only while it exists. The right action
 * label opens MoreTestsActivity.
 */
package com.renrerix.marriagescoring.ui.activity.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.renrerix.marriagescoring.manager.controller.RoleType;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.anim.ExpandAnimation;
import com.renrerix.marriagescoring.manager.core.EventRegistry;
import com.renrerix.marriagescoring.manager.callback.RefreshCallback;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.view.ArcProgressbar;

public class IndexActivity extends BaseActivity implements View.OnClickListener,
		RefreshCallback {
	ArcProgressbar arcProgressTop;
	ArcProgressbar arcProgressBottom;
	TextView expandText;
	TextView contentView;
	private ImageView arrowView;

	private void loadData() {
		new IndexDataLoader(this, this).start();
	}

	@Override
	public final void onRefresh() {
		loadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lbl_index_right:
			startActivity(new Intent(this, MoreTestsActivity.class));
			break;
		case R.id.index_expand_toggle:
			// The expand animation acts on expandText, taking contentView's current measured
			// height as its measure.
			ExpandAnimation animation = new ExpandAnimation(expandText, contentView
					.getHeight());
			
			expandText.startAnimation(animation);
			
			// The arrow turns between 0 and 180 degrees about its centre, with direction chosen
			// from the animation's expanded state; the shared duration keeps it in step with the
			// text, and fillAfter holds the final angle.
			RotateAnimation rotateAnimation = new RotateAnimation(animation.isExpanded() ? 180 : 0, !animation.isExpanded() ? 180 : 0,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setDuration(animation.getDuration());
			rotateAnimation.setFillAfter(true);
			arrowView.startAnimation(rotateAnimation);
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_activity);
		initActionbar();
		mActionbar.setTitle(R.string.p_index);
		dismissLoadingView();
		applyButtonStyleById(R.id.lbl_index_right);
		arrowView = (ImageView) findViewById(R.id.index_img_arrow);
		expandText = (TextView) findViewById(R.id.index_expand_text);
		contentView = (TextView) findViewById(R.id.lbl_index_content);
		arcProgressTop = (ArcProgressbar) findViewById(R.id.progress_happy);
		arcProgressBottom = (ArcProgressbar) findViewById(R.id.progress_danger);
		findViewById(R.id.lbl_index_right).setOnClickListener(this);
		findViewById(R.id.index_expand_toggle).setOnClickListener(this);

		if (RoleType.isGirl()) {
			arrowView.setImageResource(R.drawable.pullover_select);
		}

		loadData();
		EventRegistry.getInstance().register(this);

		// Available width is the screen minus 32 dp; e.g. 1080 px at density 3 gives 984, so no
		// panel side exceeds 492.
		int w = (int) (getResources().getDisplayMetrics().widthPixels - 32 * getResources().getDisplayMetrics().density);
		int h = getResources().getDisplayMetrics().heightPixels;

		int[] relativeId = { R.id.index_arc_m, R.id.index_arc_expectation,
				R.id.index_arc_job, R.id.index_arc_health };
		// Height fractions per panel, in the same order as relativeId; both arrays need the four
		// entries the loop reads.
		float[] ratios = { 0.25f, 0.2f, 0.25f, 0.2f };

		for (int i = 0; i < 4; i++) {
			RelativeLayout layout = (RelativeLayout) findViewById(relativeId[i]);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();

			// Side is min(screen height * ratio, w / 2); with a 1920 px height, 0.25 gives 480
			// (under 492) and 0.2 gives 384. Width is then set equal to height, so each panel is
			// square.
			int tmp = (int) (h * ratios[i]);
			tmp = tmp > w / 2 ? w / 2 : tmp;

			params.height = tmp;
			params.width = params.height;

			layout.requestLayout();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventRegistry.getInstance().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
