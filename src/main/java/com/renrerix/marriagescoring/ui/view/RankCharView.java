/*
 * Draws a ranking chart on top of CharView's point layout: a square grid, a ring and a dot at each
 * interior point, the value under each point, and above it a name frame topped by a round avatar.
 * Each label stack is lifted by its own random offset from barOffsets, so neighbouring stacks are
 * staggered. setEntries must run before drawing because it supplies the values, the entry list and
 * the avatar cache, which drawPoints indexes by the same position. Avatars load lazily while
 * drawing and are cached per index. Touches are mapped back to entries through the same geometry
 * and passed to the TaskCallback.
 */
package com.renrerix.marriagescoring.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.BitmapUtil;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.manager.callback.TaskCallback;
import com.renrerix.marriagescoring.manager.data.SessionManager;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class RankCharView extends CharView {
    /**
     * These sizes are in dp; the constructor turns them into pixels.
     */
    private float baseOffset = 20;

    private float avatarSize = 48;

    private float frameHeight = 26;

    private float textPadding = 4;

    private Bitmap defaultAvatar;

    private Paint pointPaint;

    private Paint labelPaint;

    private Paint valuePaint;

    private List<RankEntry> entries;

    /**
     * CharView reads barTop and barHeight through getBarTop and getBarHeight; the setters replace
     * them.
     */
    private float barTop = 200;

    private float barHeight = 200;

    private Bitmap[] avatars;

    private float[] barOffsets;

    private int selfIconRes = R.drawable.index_icon_self_2x;

    private TaskCallback callback;

    public RankCharView(Context context, AttributeSet attrs) {
        super(context, attrs);

        pointPaint = new LabelPaint(this);
        labelPaint = new HighlightLabelPaint(this);
        valuePaint = new ValuePaint(this);

        // With zero left and bottom margins the chart fills the view, and drawGrid offsets its
        // lines by marginTop.
        marginLeft = 0;
        marginBottom = 0;
        marginTop = 25;

        // 划分网格
        gridPaint.setStrokeWidth(0.5f);
        gridPaint.setColor(0x66FFFFFF);

        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(Color.WHITE);
        linePaint.setColor(Color.WHITE);

        // Example: with density 3, avatarSize 48 becomes 144 px and frameHeight 26 becomes 78 px.
        float density = getResources().getDisplayMetrics().density;
        baseOffset = baseOffset * density;
        avatarSize = avatarSize * density;
        textPadding = textPadding * density;
        frameHeight = frameHeight * density;

        // The fallback avatar is scaled once here, so drawPoints can draw it as is.
        defaultAvatar = BitmapFactory.decodeResource(getResources(),
                R.drawable.header_r);
        defaultAvatar = BitmapUtil.scale(defaultAvatar, avatarSize,
                avatarSize);

        // Starts with 10 random vertical offsets, each from baseOffset to baseOffset + 49 px, so
        // labels are staggered. setEntries grows this array when there are more entries.
        barOffsets = new float[10];
        for (int i = 0; i < barOffsets.length; i++) {
            Random r = new Random();
            barOffsets[i] = baseOffset + r.nextInt(50);
        }
    }

    /**
     * Caches a round copy of a loaded bitmap, scaled to avatarSize, at index. A null bitmap leaves
     * the slot empty and returns false, so drawPoints falls back to the default avatar. index must
     * lie inside the array that setEntries creates.
     */
    final boolean setAvatar(int index, Bitmap images) {
        boolean successed = false;
        if (images != null) {
            successed = true;
            // The rounding radius is half the source width, which gives a circle when the source
            // is square.
            avatars[index] = BitmapUtil.scale(BitmapUtil.roundBitmap(images,
                    images.getWidth() / 2), avatarSize, avatarSize);
        }
        return successed;
    }

    @Override
    protected final boolean useCustomYAxis() {
        return false;
    }

    @Override
    protected final void drawAxis(Canvas canvas) {
    }

    @Override
    protected final void initSize() {
        // Only the first call takes the view size; once chartHeight is positive, later calls keep
        // it.
        if (chartHeight <= 0) {
            chartHeight = getHeight();
            chartWidth = getWidth();
        }
    }

    @Override
    protected final float getBarTop() {
        return barTop;
    }

    @Override
    protected final float getBarHeight() {
        return barHeight;
    }

    @Override
    protected final void drawGrid(Canvas canvas) {
        canvas.save();

        // 分割网格
        float nGrid = 7f;
        // The cell side is chartWidth / 7 in both directions, so the cells are square. Example: a
        // width of 700 gives step 100 and vertical lines at 100 through 700. Both loops add the
        // step before drawing, so no line is drawn at offset 0.
        float step = chartWidth / nGrid;

        float x = 0;
        while (x < chartWidth) {
            x += step;
            canvas.drawLine(marginLeft + x, marginTop, marginLeft + x, chartHeight, gridPaint);
        }
        float h = 0;
        while (h < chartHeight) {
            h += step;
            canvas.drawLine(marginLeft, marginTop + h, chartWidth, marginTop + h, gridPaint);
        }

        canvas.restore();
    }

    // 显示点值
    @Override
    protected final void drawPoints(Canvas canvas) {
        // 显示坐标值
        canvas.save();
        // The first and last points are skipped; only interior points get markers and labels. This
        // pass draws every 4 dp ring first, so the 3 dp dots of the next pass sit on top.
        for (int i = 1; i < points.size() - 1; i++) {
            Point p = (Point) points.get(i);
            canvas.drawCircle(p.x, p.y,
                    4 * getResources().getDisplayMetrics().density,
                    circlePaint);
        }

        canvas.restore();

        canvas.save();
        for (int i = 1; i < points.size() - 1; i++) {
            // 显示值
            RankEntry entry = entries.get(i);
            Point p = (Point) points.get(i);
            canvas.drawCircle(p.x, p.y,
                    3 * getResources().getDisplayMetrics().density,
                    pointPaint);

            String showValueStr = String.valueOf(entry.displayValue);
            float valueWidth = valuePaint
                    .measureText(showValueStr);

            // The value is centred on the point and drawn baseOffset pixels below it.
            canvas.drawText(showValueStr, p.x - valueWidth / 2, p.y
                    + baseOffset, valuePaint);

            // 显示姓名背景
            Drawable drawable = getResources().getDrawable(
                    entry.isSelf ? selfIconRes
                            : R.drawable.index_icon_normal_2x);

            float height = this.frameHeight;
            float width = this.avatarSize;

            float heightMargin = this.avatarSize;
            float widthMargin = this.avatarSize;

            // From the top, the stack is the avatar, an 8 px gap, then the name frame, whose
            // bottom sits barOffsets[i] above the point.
            float top = (int) (p.y - barOffsets[i]
                    - height - heightMargin - 8);
            float left = p.x - widthMargin / 2;
            float aviPadding = 0;
            // If the avatar would start above the view, aviPadding holds that negative top and the
            // whole stack moves down by it. Example: p.y 100, offset 60, frame 78 and avatar 144
            // give a top of -190. The avatar moves to 0 and the frame top moves from -38 to 152.
            if (top < 0) {
                aviPadding = top;
            }
            top -= aviPadding;

            // 绘制框
            int frameLeft = (int) (p.x - width / 2);
            int frameTop = (int) ((int) (p.y - barOffsets[i] - height) - aviPadding);
            int frameRight = (int) (frameLeft + width);
            int frameBottom = (int) (frameTop + height);
            drawable.setBounds(frameLeft, frameTop, frameRight,
                    frameBottom);

            // 绘制边框
            drawable.draw(canvas);

            // 绘制文字
            String name = entry.name;

            int textOffset = 0;
            // Four-character names get a smaller 12 dp font raised by 2 px; all other names use 15
            // dp.
            if (name.length() == 4) {
                float textSize = 12
                        * getResources().getDisplayMetrics().density;
                labelPaint.setTextSize(textSize);
                textOffset = -2;
            } else {
                labelPaint
                        .setTextSize(15f * getResources().getDisplayMetrics().density);
            }

            float nameX = p.x - labelPaint.measureText(name) / 2;
            float nameY = p.y - barOffsets[i] - height / 2f + textPadding
                    - aviPadding + textOffset;
            // The self entry's name uses valuePaint instead of labelPaint.
            canvas.drawText(name, nameX, nameY, entry.isSelf ? valuePaint
                    : labelPaint);

            // 绘制头像
            if (avatars[i] != null) {
                canvas.drawBitmap(avatars[i], left, top,
                        new Paint());

            } else if (setAvatar(i, ImageLoader.loadBitmap(
                    entry.avatarUrl,
                    TextUtils.isEmpty(entry.avatarUrl) ? ""
                            : entry.avatarUrl.hashCode() + "_position_" + i,
                    new AvatarLoadListener(this)))) {
                invalidate();
            } else {
                canvas.drawBitmap(defaultAvatar, left, top,
                        new Paint());
            }
        }
        canvas.restore();
    }

    public final void setBarTop(float barTop) {
        this.barTop = barTop;
    }

    public final void setBarHeight(float barHeight) {
        this.barHeight = barHeight;
    }

    public final void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    public final void applyHighlightColor() {
        labelPaint.setColor(getResources().getColor(
                R.color.colorPrimary));
        pointPaint.setColor(getResources().getColor(
                R.color.colorPrimary));
        setBackgroundColor(getResources().getColor(
                R.color.colorPrimary));
        // After this call, self entries use the gray frame icon.
        selfIconRes = R.drawable.index_icon_self_gray;
    }

    /**
     * Expects RankEntry items. Each entry's value goes into the float array for CharView. When
     * there are more entries than offsets, barOffsets grows with new random offsets, and the
     * existing offsets are kept so earlier labels do not move. The avatar cache is cleared so
     * every avatar reloads.
     */
    public final void setEntries(List rankArray) {
        entries = rankArray;
        float[] array = new float[rankArray.size()];
        for (int i = 0; i < array.length; i++) {
            RankEntry rankEntry = (RankEntry) rankArray
                    .get(i);
            array[i] = rankEntry.value;
        }
        lastIndex = array.length - 1;
        if (barOffsets.length < array.length) {
            float[] grown = Arrays.copyOf(barOffsets, array.length);
            Random r = new Random();
            for (int i = barOffsets.length; i < grown.length; i++) {
                grown[i] = baseOffset + r.nextInt(50);
            }
            barOffsets = grown;
        }
        avatars = new Bitmap[rankArray.size()];
        for (int i = 0; i < avatars.length; i++) {
            avatars[i] = null;
        }
        super.setValues(array);
    }

    public final boolean hasAvatars() {
        // True only when there are more than three entries and the avatar at index 2 has loaded.
        return avatars != null && avatars.length > 3
                && avatars[2] != null;
    }

    /**
     * Points the first self entry at the session's current avatar URL. If the URL is unchanged it
     * returns without redrawing. Otherwise it clears that entry's cached avatar so the next draw
     * loads the new one.
     */
    public final void refreshSelfAvatar() {
        if (entries != null && entries.size() > 0) {
            for (int i = 0; i < entries.size(); i++) {
                RankEntry rankEntry = entries.get(i);
                if (rankEntry.isSelf) {
                    String newUrl = SessionManager
                            .getAvatarUrl();
                    if (rankEntry.avatarUrl != null
                            && rankEntry.avatarUrl.equals(newUrl)) {
                        // equals old url.
                        return;
                    }
                    rankEntry.avatarUrl = newUrl;
                    entries.set(i, rankEntry);
                    if (avatars != null && avatars.length > i) {
                        avatars[i] = null;
                    }
                    invalidate();

                    break;
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private float touchDownX = 0;

    private float touchDownY = 0;

    /**
     * Always returns true, so the view consumes every touch and keeps receiving the gesture
     * through ACTION_UP.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.invalidate();
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;

            case MotionEvent.ACTION_UP:
                float deltaX = event.getX() - touchDownX;
                // A tap counts when the horizontal movement is under 20 px, and hit-testing uses
                // the down position.
                if (deltaX < 20 && callback != null) {
                    // find entry and call back
                    for (int i = 1; i < points.size() - 1; i++) {
                        Point p = (Point) points.get(i);

                        float height = this.frameHeight;
                        float widthMargin = this.avatarSize;
                        float heightMargin = this.avatarSize;
                        // The hit box is wider than the drawn stack: avatarSize on each side of
                        // the point, from 1.5 avatar heights above the frame-top line down to one
                        // avatar height below it. Its top is clamped at the view top the same way
                        // drawing clamps the stack.
                        float left = p.x - widthMargin;
                        float right = p.x + widthMargin;
                        float frameTop = (int) (p.y - barOffsets[i]
                                - height - 8);
                        float top = frameTop - 3 * heightMargin / 2;

                        float aviPadding = 0;
                        if (top < 0) {
                            aviPadding = top;
                        }

                        top -= aviPadding;
                        RectF r = new RectF(left, top,
                                right, heightMargin + frameTop);
                        if (r.contains((int) touchDownX,
                                (int) touchDownY)) {
                            // Every entry whose box contains the down position is reported, so
                            // overlapping boxes can fire more than once.
                            callback.onSelected(entries.get(i));
                        }
                    }
                }
                break;

            default:
                break;
        }
        return true;
    }
}
