// Stand-in for UniversalVideoView's com.universalvideoview.UniversalVideoView, written from this
// app's callers: an android.widget.VideoView whose controls come from a UniversalMediaController.
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class UniversalVideoView extends VideoView {

    public UniversalVideoView(Context context) {
        super(context);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UniversalVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the controller's play/pause and seek bar over the video; null removes them. */
    public void setMediaController(UniversalMediaController controller) {
        setMediaController(controller == null ? null : controller.controls());
    }
}
