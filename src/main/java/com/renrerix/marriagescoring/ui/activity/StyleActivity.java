/*
 * Base activity that restyles views according to the level SessionManager reports, choosing
 * between a default and an alternate set of colors and drawables. isAltStyle decides the style and
 * caches the answer in styleMode, so the style-dependent methods below all see the same answer
 * until resetStyleCache is called. A subclass should therefore reset the cache before restyling
 * whenever the level may have changed. Most setters save a view's padding, swap its background or
 * text color, and then restore the padding. The ById variants first look the view up in the
 * current content view. parseLevelRange separately turns a numeric score string into a level and a
 * unit index.
 */
package com.renrerix.marriagescoring.ui.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.data.SessionManager;

/**
 * 样式适配基类
 */
public class StyleActivity extends FragmentActivity {
    /** 样式模式缓存: -1=未读取, 1=等级为1/3/5, 0=其它等级 */
    protected int styleMode = -1;

    /**
     * 仅在替代样式下换背景，并保留原有padding
     *
     * @param view           背景视图
     * @param drawableResId  要设置的 drawable res id
     */
    public final void setBackgroundIfAltStyle(View view, int drawableResId) {
        // In the default style nothing is touched, so whatever background the layout set stays in
        // place.
        if (isAltStyle()) {
            // Padding is read before the swap because a background drawable with its own padding
            // can replace the view's padding; it is written back right after.
            int bottom = view.getPaddingBottom(), top = view.getPaddingTop(),
                right = view.getPaddingRight(), left = view.getPaddingLeft();
            view.setBackgroundResource(drawableResId);
            view.setPadding(left, top, right, bottom);
        }
    }

    /**
     * 按当前样式设置TextView的文字颜色和背景，并保留padding
     *
     * @param textView 目标TextView
     */
    public final void applyAltTextStyle(TextView textView) {
        int bottom = textView.getPaddingBottom(), top = textView.getPaddingTop(),
            right = textView.getPaddingRight(), left = textView.getPaddingLeft();
        textView.getTextSize();
        // The duplicate-parent-state flag is read here and written back at the end, so the view
        // keeps following, or not following, its parent's pressed and selected state as before.
        boolean parentStateEnabled = textView.isDuplicateParentStateEnabled();
        // A color state list rather than a single color, so the text changes with the view's
        // state; text_level1 goes with the alternate style and text_level0 with the default.
        textView.setTextColor(getResources().getColorStateList(
                isAltStyle() ? R.color.text_level1 : R.color.text_level0));
        textView.setBackgroundDrawable(getResources().getDrawable(
                isAltStyle() ? R.drawable.list_item_background_b : R.drawable.list_item_background));
        textView.setPadding(left, top, right, bottom);
        textView.setDuplicateParentStateEnabled(parentStateEnabled);
    }

    /**
     * 仅修改TextView颜色
     *
     * @param view      目标TextView
     * @param colorId   要设置的 color res id
     */
    public final void setTextColorKeepState(TextView view, int colorId) {
        int bottom = view.getPaddingBottom(), top = view.getPaddingTop(),
            right = view.getPaddingRight(), left = view.getPaddingLeft();
        boolean parentStateEnabled = view.isDuplicateParentStateEnabled();
        // Unlike applyAltTextColor this ignores the style and uses getColor, so colorId gives one
        // plain color with no state-dependent variants.
        view.setTextColor(getResources().getColor(colorId));
        view.setPadding(left, top, right, bottom);
        view.setDuplicateParentStateEnabled(parentStateEnabled);
    }

    /**
     * 按当前样式仅设置TextView的文字颜色
     *
     * @param textView 目标TextView
     */
    public final void applyAltTextColor(TextView textView) {
        int bottom = textView.getPaddingBottom(), top = textView.getPaddingTop(),
            right = textView.getPaddingRight(), left = textView.getPaddingLeft();
        boolean parentStateEnabled = textView.isDuplicateParentStateEnabled();
        textView.setTextColor(getResources().getColorStateList(
                isAltStyle() ? R.color.text_level1 : R.color.text_level0));
        textView.setPadding(left, top, right, bottom);
        textView.setDuplicateParentStateEnabled(parentStateEnabled);
    }

    /**
     * 换背景色并保留padding
     *
     * @param view 背景视图
     */
    public void checkBackground(View view) {
        int bottom = view.getPaddingBottom(), top = view.getPaddingTop(),
            right = view.getPaddingRight(), left = view.getPaddingLeft();
        // Plain colors rather than drawables, so any selector background the view had is replaced.
        if (isAltStyle()) {
            view.setBackgroundColor(getResources().getColor(R.color.bg_level1_light_alt));
        } else {
            view.setBackgroundColor(getResources().getColor(R.color.bg_level1));
        }
        view.setPadding(left, top, right, bottom);
    }

    /**
     * 换按钮背景Drawable并保留padding
     *
     * @param view 背景视图
     */
    public void checkButtonView(View view) {
        int bottom = view.getPaddingBottom(), top = view.getPaddingTop(),
            right = view.getPaddingRight(), left = view.getPaddingLeft();
        view.setBackgroundDrawable(getResources().getDrawable(
                isAltStyle() ? R.drawable.button_style_level1_alt : R.drawable.button_style_level1));
        view.setPadding(left, top, right, bottom);
    }

    /**
     * Picks the opposite drawable of checkButtonView: the alt drawable in the default style and
     * the plain one in the alternate style.
     */
    public void checkButtonViewReover(View view) {
        int bottom = view.getPaddingBottom(), top = view.getPaddingTop(),
            right = view.getPaddingRight(), left = view.getPaddingLeft();
        view.setBackgroundDrawable(getResources().getDrawable(
                !isAltStyle() ? R.drawable.button_style_level1_alt : R.drawable.button_style_level1));
        view.setPadding(left, top, right, bottom);
    }

    /**
     * 换dotColor的Drawable
     *
     * @param view 背景视图
     */
    public void checkDotColor(View view) {
        // Views that are not ImageViews are left unchanged without error.
        if (view instanceof ImageView) {
            ImageView im = (ImageView) view;
            im.setImageResource(isAltStyle() ? R.drawable.mark_blue_down : R.drawable.mark_pink_down);
        }
    }

    /**
     * 换分割线的Drawable
     *
     * @param view 背景视图
     */
    public void checkLineColor(View view) {
        // Unlike the other setters, padding is not saved and restored here.
        view.setBackgroundResource(isAltStyle() ? R.drawable.bg_line : R.drawable.settings_divider);
    }

    /**
     * 换list_item背景Drawable并保留padding
     *
     * @param view 背景视图
     */
    public void checkMyBackground(View view) {
        int bottom = view.getPaddingBottom(), top = view.getPaddingTop(),
            right = view.getPaddingRight(), left = view.getPaddingLeft();
        view.setBackgroundDrawable(getResources().getDrawable(
                isAltStyle() ? R.drawable.list_item_background_b : R.drawable.list_item_background));
        view.setPadding(left, top, right, bottom);
    }

    /**
     * 与checkMyBackground相同: 换list_item背景Drawable并保留padding
     *
     * @param view 背景视图
     */
    public void checkSelecterBackground(View view) {
        int bottom = view.getPaddingBottom(), top = view.getPaddingTop(),
            right = view.getPaddingRight(), left = view.getPaddingLeft();
        view.setBackgroundDrawable(getResources().getDrawable(
                isAltStyle() ? R.drawable.list_item_background_b : R.drawable.list_item_background));
        view.setPadding(left, top, right, bottom);
    }

    /**
     * 清除样式缓存，下次重新读取
     */
    public final void resetStyleCache() { styleMode = -1; }

    // 等级为1、3、5时使用替代样式，结果缓存在styleMode中
    public final boolean isAltStyle() {
        // A negative styleMode means the level has not been read yet; otherwise the cached 1 or 0
        // is reused without asking SessionManager again.
        if (styleMode >= 0) return styleMode == 1;
        int lvl = SessionManager.getLevel();
        // For example, level 3 gives styleMode 1 (alternate) and level 4 gives 0 (default); the
        // value then stays until resetStyleCache sets it back to -1.
        styleMode = (lvl == 1 || lvl == 3 || lvl == 5) ? 1 : 0;
        return styleMode == 1;
    }

    /**
     * These two read the level fresh on each call and ignore styleMode.
     */
    public static boolean isLevelAtLeast4() { return SessionManager.getLevel() >= 4; }
    public static boolean isLevelAtLeast2() { return SessionManager.getLevel() >= 2; }

    /**
     * The id must exist in the current content view; otherwise findViewById returns null and the
     * call fails.
     */
    public final void checkBackgroundById(int resId) { checkBackground(findViewById(resId)); }

    public final void setAltBackgroundColorById(int resId) {
        if (isAltStyle()) findViewById(resId).setBackgroundColor(getResources().getColor(R.color.bg_alt_primary));
    }

    public final void checkMyBackgroundById(int resId) { checkMyBackground(findViewById(resId)); }

    public final void checkButtonViewById(int resId) { checkButtonView(findViewById(resId)); }

    /**
     * Throws ClassCastException if the id belongs to a view that is not a TextView.
     */
    public final void applyAltTextStyleById(int resId) {
        applyAltTextStyle((TextView) findViewById(resId));
    }

    /**
     * 按当前样式设置按钮的文字颜色和背景，并保留padding
     */
    public final void applyButtonStyleById(int resId) {
        // Text color list and selector background switch together with the style; the view must be
        // a Button.
        Button button = (Button) findViewById(resId);
        int bottom = button.getPaddingBottom(), top = button.getPaddingTop(),
            right = button.getPaddingRight(), left = button.getPaddingLeft();
        button.setTextColor(getResources().getColorStateList(
                isAltStyle() ? 2131230785 : 2131230798));
        button.setBackgroundDrawable(getResources().getDrawable(
                isAltStyle() ? R.drawable.secrectbutton_selector : R.drawable.button_selector));
        button.setPadding(left, top, right, bottom);
    }

    public final void applyAltTextViewStyleById(int resId) {
        TextView view = (TextView) findViewById(resId);
        int bottom = view.getPaddingBottom(), top = view.getPaddingTop(),
            right = view.getPaddingRight(), left = view.getPaddingLeft();
        boolean parentStateEnabled = view.isDuplicateParentStateEnabled();
        view.setTextColor(getResources().getColorStateList(
                isAltStyle() ? R.color.text_level1 : R.color.text_level0));
        view.setBackgroundDrawable(getResources().getDrawable(
                isAltStyle() ? R.drawable.item_press_shape_alt : R.drawable.item_press_shape));
        view.setPadding(left, top, right, bottom);
        view.setDuplicateParentStateEnabled(parentStateEnabled);
    }

    /**
     * 应用与当前样式相反的按钮样式
     */
    public final void applyInvertedButtonStyle() {
        // Works only on R.id.button_submit and chooses the opposite of applyButtonStyleById: the
        // alternate-style pair in the default style and the default pair in the alternate style.
        // Padding is kept, and the duplicate-parent-state flag is not touched.
        Button button = (Button) findViewById(R.id.button_submit);
        int bottom = button.getPaddingBottom(), top = button.getPaddingTop(),
            right = button.getPaddingRight(), left = button.getPaddingLeft();
        button.setTextColor(getResources().getColorStateList(
                !isAltStyle() ? 2131230785 : 2131230798));
        button.setBackgroundDrawable(getResources().getDrawable(
                !isAltStyle() ? R.drawable.secrectbutton_selector : R.drawable.button_selector));
        button.setPadding(left, top, right, bottom);
    }

    /**
     * 按当前样式设置TextView的文字颜色和背景，并保留padding
     */
    public final void applyInvertedTextStyle() {
        // Fixed to R.id.survey_secret_apply_next; the choice follows the current style like
        // applyAltTextViewStyleById, but with a different background pair.
        TextView view = (TextView) findViewById(R.id.survey_secret_apply_next);
        int bottom = view.getPaddingBottom(), top = view.getPaddingTop(),
            right = view.getPaddingRight(), left = view.getPaddingLeft();
        boolean parentStateEnabled = view.isDuplicateParentStateEnabled();
        view.setTextColor(getResources().getColorStateList(
                isAltStyle() ? R.color.text_level1 : R.color.text_level0));
        view.setBackgroundDrawable(getResources().getDrawable(
                isAltStyle() ? R.drawable.secrect_item_backgroud : R.drawable.item_backgroud));
        view.setPadding(left, top, right, bottom);
        view.setDuplicateParentStateEnabled(parentStateEnabled);
    }

    /**
     * 解析出等级(几级)单位(w或k)
     */
    public static int[] parseLevelRange(String scoreStr) {
        int score = 0;
        // Any unparsable input, including null, lands in the catch and yields {0, 0}.
        try {
            score = Integer.parseInt(scoreStr);
        } catch (Exception e) {
            return new int[] { 0, 0 };
        }
        // Scores of 5120000 or more go straight to {5, 2}; the lower brackets are then checked
        // from the top down.
        if (score >= 5120000) { int[] res = new int[2]; res[0] = 5; res[1] = 2; return res; }
        if (score >= 160000) {
            int[] levelsW = {160000, 320000, 640000, 1280000, 2560000, 5120000};
            // w ends at the first threshold the score is below; since score is at least 160000 and
            // below 5120000 here, w is 1 to 5. Example: 700000 passes 160000, 320000 and 640000
            // and stops at 1280000, so w = 3 and the result is {2, 2}.
            int w; for (w = 0; w < 6; w++) if (score < levelsW[w]) break;
            // w = 1 covers 160000 to 319999, which is reported as level 5 of unit 1 rather than
            // level 0 of unit 2.
            if (w <= 1) { int[] res = new int[2]; res[0] = 5; res[1] = 1; return res; }
            int[] res = new int[2]; res[0] = w - 1; res[1] = 2; return res;
        }
        if (score >= 2000) {
            int[] levelsK = {2000, 10000, 20000, 40000, 80000, 160000};
            // Here 2000 <= score < 160000, so k is 1 to 5. Example: 50000 stops at 80000, so k = 4
            // and the result is {3, 1}. k = 1 (2000 to 9999) gives {5, 0}, since res[1] stays 0.
            int k; for (k = 0; k < 6; k++) if (score < levelsK[k]) break;
            if (k <= 1) { int[] res = new int[2]; res[0] = 5; return res; }
            int[] res = new int[2]; res[0] = k - 1; res[1] = 1; return res;
        }
        // Below 2000 the unit stays 0. Example: 750 stops at 1000, so ones = 3 and the result is
        // {2, 0}. 0 to 99 gives {0, 0}, and a negative score stops at index 0 and gives {-1, 0}.
        int[] levelsOnes = {0, 100, 500, 1000, 1500, 2000};
        int ones; for (ones = 0; ones < 6; ones++) if (score < levelsOnes[ones]) break;
        int[] res = new int[2]; res[0] = ones - 1; return res;
    }

    //换背景并保留原有padding
    public static void setBackgroundKeepPadding(View v, int drawableRes) {
        // Static variant that needs no activity; unlike setBackgroundIfAltStyle, it applies the
        // drawable in every style.
        int bottom = v.getPaddingBottom(), top = v.getPaddingTop(),
                right = v.getPaddingRight(), left = v.getPaddingLeft();
        v.setBackgroundResource(drawableRes);
        v.setPadding(left, top, right, bottom);
    }
}
