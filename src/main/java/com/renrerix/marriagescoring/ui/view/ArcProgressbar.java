/*
 * Draws the progress view as a background ring, a progress arc starting at startAngle, and a dot
 * at the arc's leading end, using geometry and paints from ArcProgressbarBase.
 */
package com.renrerix.marriagescoring.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class ArcProgressbar extends ArcProgressbarBase {

    public ArcProgressbar(Context context) {
    	super(context);
    }

    public ArcProgressbar(final Context context, final AttributeSet attrs) {
    	super(context,attrs);
        
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        drawCanvas(canvas);
    }
    
    private void drawCanvas(final Canvas canvas) {
    	// The geometry depends on getWidth, so it is built at the first draw, once the view has a
    	// size.
    	initOnceTime();

    	if(progress != 0){
    	}
        canvas.drawArc(rectBg, startAngle, endAngle, false, mPaintBg);
        // The dot is placed at angle progress-360+startAngle degrees on arcRadius; for example,
        // progress 90 gives -180, the point directly left of the centre.
        canvas.drawArc(rectBg, startAngle, progress, false, mPaintBar);
        
        // dot marking the current end of the progress arc
        canvas.drawCircle(
        		(float)(cx1 + arcRadius *Math.cos((progress-360+startAngle)*3.14/180)),
        		(float)(cy1 + arcRadius *Math.sin((progress-360+startAngle)*3.14/180)),
        		bgStrokeWidth, mPaintCircleStart);

    }
}
