/*
 * Draws the keyword list as one line of text that scrolls left by speed pixels about every 10 ms,
 * repeating the list until the screen width is filled. The shared offset go shifts where drawing
 * starts. onDraw schedules each next step, and the click handler replays the same layout to find
 * the word under the last touch x recorded in onTouchEvent, passing it to the ICallBack.
 */
package com.renrerix.marriagescoring.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renrerix.marriagescoring.manager.interfaces.ICallBack;

public class SearchKeyView extends View{
	
	private float density;
	private float widthPixels;
	private ICallBack mBack;
	
	/**
	 * Height from the font's top line down to its descent.
	 */
	public float getFontHeight(Paint paint)
	{
	float fontHeight = 0;

	        Paint.FontMetrics fm = paint.getFontMetrics();

	        fontHeight = fm.descent - fm.top;

	        return fontHeight;
	}
	
	public void setCallBack(ICallBack callback){
		this.mBack=callback;
	}

	public SearchKeyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	int size=20;
	int color=0xffc9c9c9;
	private String key[]={"鲜活吧","测试吧","渣男","跪舔女","斗三"};
	//关键词之间的间距
	float padding=8;
	float go=(float) 0.0;
	float tag=(float) 0.0;
	float speed=1;
	
	private void init(Context context) {
		this.padding = this.padding * getResources().getDisplayMetrics().density;
		//获取屏幕密度
		this.density = getResources().getDisplayMetrics().density;
		//获取手机屏幕长度
		this.widthPixels=getResources().getDisplayMetrics().widthPixels;
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Walks the words with the same spacing and offset as onDraw; each hit area covers
				// a word plus its trailing padding, and the walk ends past the screen width.
				float x=padding+go;
				//关键词循环排列，直到找到点击位置或超出屏幕。
				while (key.length > 0) {
					for (int i = 0; i < key.length; i++) {
						//绘制不绘制字超出后退出。
						String content=key[i];
						TextPaint textPaint=new TextPaint();
						textPaint.setAntiAlias(true);
						textPaint.setTextSize(SearchKeyView.this.size * SearchKeyView.this.density);
						float wid=textPaint.measureText(content);
						// Words entirely left of the view are skipped but still advance x.
						if (x+wid+padding<=0) {
							x+=padding+wid;
							continue;
						}
						if (x>SearchKeyView.this.widthPixels) {
							return;
						}
						if(x<eventX && eventX<x+wid+padding){
							if(SearchKeyView.this.mBack!=null){
								SearchKeyView.this.mBack.onCallBack(content);
							}
							return;
						}
						x+=textPaint.measureText(content)+padding;
					}
				}
			}
		});
	}
	/**
	 * Takes effect on the next draw; size is multiplied by density and speed is pixels per step.
	 */
	public void setContentSizeColor(String key[],float speed,int size,int color) {
		this.key=key;
		this.speed=speed;
		this.size=size;
		this.color=color;
	}
	
	
	float height;
	float width;
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		height = getHeight();// 当前视图的高度
		width = getWidth(); // 当前视图的宽度。
		//绘制的X轴起始坐标
		float x=padding+go;
		TextPaint textPaint=new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(this.size * density);
		textPaint.setAntiAlias(true);
		textPaint.setColor(color);
		//关键词循环绘制，直到超出屏幕。
		while (key.length > 0) {
			for (int i = 0; i < key.length; i++) {
				String content=key[i];
				//绘制不绘制字超出后退出。
				if (i==0) {
					// Resets the scroll offset when a cycle of the list starts exactly at the left
					// padding.
					if (x==padding) {
						go=0;
					}
				}
				if (textPaint.measureText(content)+x+padding<=0) {
					x+=textPaint.measureText(content)+padding;
					continue;
				}
				if (x>widthPixels) {
					// tag keeps only one delayed step pending, even when onDraw runs several
					// times.
					if(tag!=1){
						tag=1;
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								go-=speed;
								tag=0;
								invalidate();
							}
						}, 10);
					}
					return;
				}
				//绘制文字区域
				float y=height/2+4*density;
				canvas.drawText(content, x, y, textPaint);
				//绘制文字的X位置。
				x+=textPaint.measureText(content)+padding;
			}
		}
	}

	
	private float eventX;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Stored before super so the click listener, triggered from super's handling, reads this
		// release position.
		this.eventX=event.getX();
		return super.onTouchEvent(event);
	}
}
