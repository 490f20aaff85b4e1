/*
 * A custom top bar that inflates its own layout into itself and sets it up from XML attributes:
 * background colour, text theme, a single title or a pair of tab titles, right-hand text or image,
 * divider line and back arrow. Construction goes through init, which reads the styled attributes
 * and then calls the same public setters callers use later, so setter order matters. Clicks on the
 * back arrow, the right controls and the tabs are passed to optional listener fields, checked for
 * null only at click time. The status bar colour is read and stored but only handed out through
 * getStatubarColor.
 */
package com.renrerix.marriagescoring.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;

public class ViewActionBar extends RelativeLayout {

    private View bg;
    private ImageView btnBack;
    private ImageView btnImgRight;
    private TextView btnTvRight;
    private TextView tvTitle;
    private View line;
    private Context context;
    /**
     * Container holding the two tab titles; it is shown instead of tvTitle in double-title mode.
     */
    private View mTableLayout;
    private TextView mTabLeftView, mTabRightView;


    //作为 statusbar 的颜色值
    private int statubarColor = -1;

    /**
     * With no attributes, init falls back to every attribute default: white background, theme 1
     * (WHITE), the app name as title, line and back arrow shown.
     */
    public ViewActionBar(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public ViewActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public ViewActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Attaching to this view makes the layout's views children of it, so the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_actionbar, this, true);

        bg = findViewById(R.id.top_rl_container);
        btnBack = (ImageView) findViewById(R.id.top_iv_left);
        btnImgRight = (ImageView) findViewById(R.id.top_iv_right);
        btnTvRight = (TextView) findViewById(R.id.top_tv_right);
        tvTitle = (TextView) findViewById(R.id.top_tv_center);
        line = findViewById(R.id.line);

        mTableLayout = findViewById(R.id.top_ll_center);
        mTabLeftView = (TextView) findViewById(R.id.topic_tv_tabhappy);
        mTabRightView = (TextView) findViewById(R.id.topic_tv_tabdanger);


        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ActionBar);
        int bgColor = typedArray.getColor(R.styleable.ActionBar_actionbarBgColor, Color.WHITE);
        statubarColor = typedArray.getColor(R.styleable.ActionBar_actionbarStatubarColor, Color.WHITE);
        String title = typedArray.getString(R.styleable.ActionBar_actionbarTitle);
        String tvBtnRight = typedArray.getString(R.styleable.ActionBar_actionbarTvRight);
        // Read as a plain int resource id; -1 means no image, because setRightRes treats any value
        // of 0 or less as none.
        int imgBtnRight = typedArray.getInt(R.styleable.ActionBar_actionbarImgRIght, -1);
        // 1 equals THEME.WHITE.ordinal() and 0 equals GREY, which is how setTheme compares it.
        int theme = typedArray.getInt(R.styleable.ActionBar_actionbarTheme, 1);  // default white
        boolean isShowLine = typedArray.getBoolean(R.styleable.ActionBar_actionbarShowLine, true);
        boolean isShowBack = typedArray.getBoolean(R.styleable.ActionBar_actionbarShowBack, true);

        //双标题和单标题的切换
        boolean isDoubleTitle = typedArray.getBoolean(R.styleable.ActionBar_actionbarIsDoubleTitle, false);
        // Tab texts are filled here, but setTitle below undoes the visibility switch.
        if (isDoubleTitle) {
            tvTitle.setVisibility(View.INVISIBLE);
            mTableLayout.setVisibility(View.VISIBLE);

            String titleLeft = typedArray.getString(R.styleable.ActionBar_actionbarDoubleTitleLeft);
            String titleRight = typedArray.getString(R.styleable.ActionBar_actionbarDoubleTitleRight);
            mTabLeftView.setText(titleLeft);
            mTabRightView.setText(titleRight);
        }


        // setTitle hides the tab pair and shows the single title, so double-title mode is shown
        // again right after it.
        setBarBackgroundColor(bgColor);
        setTheme(theme);
        setTitle(title);
        if (isDoubleTitle) {
            tvTitle.setVisibility(View.INVISIBLE);
            mTableLayout.setVisibility(View.VISIBLE);
        }
        // Text is applied before the image, so when both attributes are set the image wins:
        // setRightRes shows the image and hides the text, e.g. text "Save" plus an icon leaves
        // only the icon.
        setRightText(tvBtnRight);
        setRightRes(imgBtnRight);
        // INVISIBLE rather than GONE keeps the space, so the title position does not shift.
        line.setVisibility(isShowLine ? VISIBLE : INVISIBLE);
        btnBack.setVisibility(isShowBack ? VISIBLE : INVISIBLE);


        // The listener field is read when the click happens, so setOnBackClickListener may be
        // called at any time after inflation.
        btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBackClick != null) {
                    onBackClick.OnClickListener(v);
                }
            }
        });
        btnTvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRightClick != null) {
                    onRightClick.OnClickListener(v);
                }
            }
        });

        // The text and image right controls share one listener; only one of them is visible at a
        // time.
        btnImgRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRightClick != null) {
                    onRightClick.OnClickListener(v);
                }
            }
        });

        // Each tab reports which side was tapped via the boolean, true for left; selection state
        // is not changed here, see setDoubleTitleSelect.
        mTabLeftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDoubleTitleClick != null) {
                    onDoubleTitleClick.OnClickListener(v, true);
                }
            }
        });
        mTabRightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDoubleTitleClick != null) {
                    onDoubleTitleClick.OnClickListener(v, false);
                }
            }
        });

    }


    /**
     * 设置背景色
     *
     * @param color 色值
     */
    public void setBarBackgroundColor(int color) {
        // White is treated as "keep the layout's own background", so passing Color.WHITE changes
        // nothing, even after another colour was set.
        if (color != Color.WHITE)
            bg.setBackgroundColor(color);
    }


    /**
     * 设置主题
     */
    public void setTheme(int theme) {
        // Any value other than 0 or 1 leaves the arrow and text colours as the layout defines
        // them.
        if (theme == THEME.GREY.ordinal()) {
            btnBack.setImageResource(R.drawable.actionbar_arrow_l_grey);
            tvTitle.setTextColor(getResources().getColor(R.color.actionbar_tv_grey));
            btnTvRight.setTextColor(getResources().getColor(R.color.actionbar_tv_grey));
        } else if (theme == THEME.WHITE.ordinal()) {
            btnBack.setImageResource(R.drawable.actionbar_arrow_l_white);
            tvTitle.setTextColor(getResources().getColor(R.color.actionbar_tv_white));
            btnTvRight.setTextColor(getResources().getColor(R.color.actionbar_tv_white));
        }
    }


    /**
     * 设置标题
     */
    public void setTitle(String title) {
        // Null or empty text falls back to the app name, so the title is never blank after this
        // call.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setText(R.string.app_name);
        }
        tvTitle.setVisibility(VISIBLE);
        // Calling this always leaves double-title mode; call setDoubleTitle afterwards to get the
        // tabs back.
        mTableLayout.setVisibility(GONE);

    }

    /**
     * Unlike the String overload, this does not touch visibility and ignores ids of 0 or less,
     * leaving the old title in place.
     */
    public void setTitle(int titleResId) {
        if (titleResId > 0) {
            tvTitle.setText(titleResId);
        }
    }

    /**
     * 设置右侧文本
     */
    public void setRightText(String tvRight) {
        // Hiding the text does not bring back the image; call setRightRes for that.
        if (TextUtils.isEmpty(tvRight)) {
            btnTvRight.setVisibility(GONE);
        } else {
            btnTvRight.setVisibility(VISIBLE);
            btnTvRight.setText(tvRight);
            btnImgRight.setVisibility(GONE);
        }
    }


    /**
     * 设置右侧图片
     */
    public void setRightRes(int resId) {
        if (resId > 0) {
            btnImgRight.setVisibility(VISIBLE);
            btnImgRight.setImageResource(resId);
            btnTvRight.setVisibility(GONE);
        } else {
            btnImgRight.setVisibility(GONE);
        }
    }

    /**
     * 设置双标题
     */
    public void setDoubleTitle(String titleLeft, String titleRight) {
        // Both titles must be non-empty; otherwise the bar stays as it was.
        if (!TextUtils.isEmpty(titleLeft) && !TextUtils.isEmpty(titleRight)) {
            tvTitle.setVisibility(View.INVISIBLE);
            mTableLayout.setVisibility(View.VISIBLE);
            mTabLeftView.setText(titleLeft);
            mTabRightView.setText(titleRight);
        }
    }

    /**
     * 设置选中
     */
    public void setDoubleTitleSelect(boolean isLeft) {
        // Exactly one tab ends up selected; this only changes state and does not fire the tab
        // listener.
        mTabLeftView.setSelected(isLeft);
        mTabRightView.setSelected(!isLeft);
    }


    /**
     * 获取标题
     */
    public String getTitle() {
        // In double-title mode this still returns the hidden single title's text, not a tab text.
        return tvTitle.getText().toString();
    }


    /**
     * init always overwrites the -1 start value, with white when the attribute is absent.
     */
    public int getStatubarColor() {
        return statubarColor;
    }


    /**
     * Order matters: ordinals 0 and 1 must match the integer values of the theme attribute.
     */
    public enum THEME {
        GREY, WHITE
    }

    public interface OnRightClickListener {
        public void OnClickListener(View v);
    }

    public interface OnDoubleTitleClickListener {
        public void OnClickListener(View v, boolean isLeft);
    }


    public interface OnBackClickListener {
        public void OnClickListener(View v);
    }


    /**
     * Each listener may stay null; clicks are then ignored.
     */
    private OnBackClickListener onBackClick;
    private OnRightClickListener onRightClick;
    private OnDoubleTitleClickListener onDoubleTitleClick;

    /**
     * 设置返回点击监听
     */
    public void setOnBackClickListener(OnBackClickListener onBackClick) {
        this.onBackClick = onBackClick;
    }


    public void setOnRightClickListener(OnRightClickListener onRightClick) {
        this.onRightClick = onRightClick;
    }

    public void setOnDoubleTitleClickListener(OnDoubleTitleClickListener onDoubleTitleClick) {
        this.onDoubleTitleClick = onDoubleTitleClick;
    }
}
