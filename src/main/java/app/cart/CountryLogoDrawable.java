/*
 * Wraps the header logo in a wider drawable and draws the current locale's country code as white
 * 8dp text in a strip textWidth pixels wide on its right. onBoundsChange stores the bounds and
 * passes b the same rectangle with the strip removed. draw renders nothing until those bounds
 * exist, then draws the text and b.
 */
package app.cart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.locale2.AppLocale;
import app.util.AdvertViews;

public class CountryLogoDrawable extends b.b.m.a.c_2 {
	public final AppLocale settings;
	
	/**
	 * Width of the country code strip, 18dp. getIntrinsicWidth adds it and onBoundsChange
	 * subtracts it from the right edge, so both stay in step.
	 */
	public int textWidth = AdvertViews.dpToPx(18);
	
	public Paint textPaint;
	public Rect bounds;
	
	public CountryLogoDrawable(HomeFragment homeFragment, Drawable countryLogo, AppLocale appLocale) {
		super(countryLogo);
		
		this.settings = appLocale;
	}
	
    @Override
    public void draw(Canvas canvas) {
    	// bounds is only assigned in onBoundsChange, so drawing before any setBounds call leaves
    	// the canvas untouched.
    	if (bounds == null) {
    		return;
    	}
    	
    	if (textPaint == null) {    		
    		textPaint = new Paint();
    		textPaint.setColor(0xFFFFFFFF);
    		textPaint.setTextSize(AdvertViews.dpToPx(8));
    		textPaint.setAntiAlias(true);
    	}
    	
    	String countryCode = settings.getCountryCode();
    	
    	// Country code is drawn in the strip reserved to the right of the logo
    	int x = bounds.right - textWidth + AdvertViews.dpToPx(2), y = bounds.bottom - AdvertViews.dpToPx(0);
    	canvas.drawText(countryCode, x, y, textPaint);
    	
        b.draw(canvas);
    }
    
    @Override
    public int getIntrinsicWidth() {
    	// The reported width includes the text strip: a 100px wide b gives 100 + textWidth.
    	int width = b.getIntrinsicWidth() + textWidth;
    	return width;
    }
    
    @Override
    public int getMinimumWidth() {
    	return getIntrinsicWidth();
    }
    
    @Override
    public void onBoundsChange(Rect bounds) {
    	this.bounds = bounds;
    	
    	b.setBounds(bounds.left, bounds.top, bounds.right - textWidth, bounds.bottom);
    	
    	String debugMessage = "logo w: " 
    			+ b.getIntrinsicWidth() 
    			+ " my w: " 
    			+ getIntrinsicWidth()
    			+ " Bounds: " 
    			+ bounds;
    }
}
