/*
 * Autocomplete text field with a clear icon in the right compound drawable slot and delayed
 * filtering. Touch-up events are routed by position: a tap over the icon calls the clear listener,
 * and any other tap calls the stored click listener. Each filter request shows an optional
 * progress bar and is deferred through a handler by autoCompleteDelay, cancelling any request
 * still pending. The bar is hidden again when filtering completes.
 */
package com.garvetro.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.ixdanor.R;

public class ClearableAutoCompleteTextView extends AppCompatAutoCompleteTextView {
    /**
     * Shared by every instance unless replaced; clearing simply empties the text.
     */
    public static ClearListener defaultClearListener = new ClearListener()
    {
        @Override
        public void onClear( ClearableAutoCompleteTextView p_caller )
        {
            p_caller.setText( "" );
        }
    };

    public Drawable clearDrawable;
    public ClearListener clearListener;
    public View.OnClickListener clickListener;
    public ProgressBar loadingIndicator;
    public int autoCompleteDelay = 750;
    // Delays the actual filtering so typing does not trigger a request per keystroke
    public final Handler filterHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs the deferred filter with the text stored in msg.obj; obtainMessage(what, obj)
            // does not set arg1, so the key code passed on is 0.
            ClearableAutoCompleteTextView.super.performFiltering((CharSequence) msg.obj, msg.arg1);
        }
    };

    public ClearableAutoCompleteTextView( Context p_context )
    {
        super( p_context );
        this.clearListener = defaultClearListener;
        // The default icon is set before initClearButton, which may swap it for a right drawable
        // given in XML.
        this.clearDrawable = this.getResources().getDrawable( R.drawable.ic_close_white_18dp );
        this.initClearButton();
    }

    public interface ClearListener
    {
        void onClear( ClearableAutoCompleteTextView p_view );
    }

    /**
     * Only changes the drawable whose width defines the tap area; the icon already shown is not
     * replaced.
     */
    public void setImgClearButton( Drawable p_drawable )
    {
        this.clearDrawable = p_drawable;
    }

    public void setLoadingIndicator( ProgressBar loadingIndicator ) {
        this.loadingIndicator = loadingIndicator;
    }

    public void setOnClearListener( ClearListener p_listener )
    {
        this.clearListener = p_listener;
    }

    /**
     * Stored instead of being passed to the base view, so clicks are delivered only by the touch
     * listener set up in initClearButton.
     */
    @Override
    public void setOnClickListener( View.OnClickListener p_listener )
    {
        this.clickListener = p_listener;
    }

    public void initClearButton()
    {
        // use an existing right drawable as clear button, otherwise show the default one
        if( this.getCompoundDrawables()[ 2 ] != null )
        {
            this.clearDrawable = this.getCompoundDrawables()[ 2 ];
        }
        else
        {
            this.setCompoundDrawablesWithIntrinsicBounds(null, null, this.clearDrawable, null);
        }

        this.setOnTouchListener( new OnTouchListener()
        {
            @Override
            public boolean onTouch( View p_view, MotionEvent p_motionEvent )
            {
                final AutoCompleteTextView entry = ClearableAutoCompleteTextView.this;

                switch( p_motionEvent.getAction() )
                {
                    case MotionEvent.ACTION_UP:
                        // Without a right drawable, every tap counts as a plain click.
                        if( entry.getCompoundDrawables()[ 2 ] == null )
                        {
                            if( clickListener != null )
                            {
                                clickListener.onClick( entry );
                                return true;
                            }

                            return false;
                        }

                        // The tap area spans the icon width, measured in from the right padding
                        // edge: width 500, padding 16 and icon 18 give a threshold x of 466.
                        if( p_motionEvent.getX() > entry.getWidth() - entry.getPaddingRight() - clearDrawable.getIntrinsicWidth() )
                        {
                            if( clearListener != null )
                            {
                                // After clearing, the event is not consumed and falls through to
                                // return false.
                                clearListener.onClear( ClearableAutoCompleteTextView.this );
                            }
                        }
                        else
                        {
                            if( clickListener != null )
                            {
                                clickListener.onClick( entry );
                                return true;
                            }
                        }
                }

                return false;
            }

        } );
    }

        public ClearableAutoCompleteTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.clearListener = defaultClearListener;
            this.clearDrawable = this.getResources().getDrawable( R.drawable.ic_close_white_18dp );
            this.initClearButton();
    }

    @Override
    public void onFilterComplete(int count) {
        // Pairs with performFiltering, which made the indicator visible.
        if ( this.loadingIndicator != null ) {
            this.loadingIndicator.setVisibility(View.GONE);
        }
        super.onFilterComplete(count);
    }

    @Override
    public void performFiltering(CharSequence text, int keyCode) {
        if ( this.loadingIndicator != null ) {
            this.loadingIndicator.setVisibility(View.VISIBLE);
        }
        // Drops any request still waiting, so only the text after the last keystroke within the
        // delay gets filtered.
        filterHandler.removeMessages(100);
        filterHandler.sendMessageDelayed(filterHandler.obtainMessage(100, text), this.autoCompleteDelay);
    }

    /**
     * Applies from the next performFiltering call; a pending request keeps its old delay.
     */
    public void setAutoCompleteDelay(int autoCompleteDelay) {
        this.autoCompleteDelay = autoCompleteDelay;
    }

    public ClearableAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            this.clearListener = defaultClearListener;
            this.clearDrawable = this.getResources().getDrawable( R.drawable.ic_close_white_18dp );
            this.initClearButton();
    }
}
