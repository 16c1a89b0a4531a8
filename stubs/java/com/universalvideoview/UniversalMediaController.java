// Stand-in for UniversalVideoView's com.universalvideoview.UniversalMediaController, written from
// this app's callers: the layout's controller view. It holds the android.widget.MediaController
// (play/pause, seek bar, times) that UniversalVideoView.setMediaController attaches; VideoView
// shows it over the video on touch, and show() shows it at once.
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.MediaController;

public class UniversalMediaController extends FrameLayout {
    private MediaController controls;

    public UniversalMediaController(Context context) {
        super(context);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UniversalMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the controls for a few seconds; before the video view has attached them it does nothing. */
    public void show() {
        controls().show();
    }

    MediaController controls() {
        if (controls == null) controls = new MediaController(getContext());
        return controls;
    }
}
