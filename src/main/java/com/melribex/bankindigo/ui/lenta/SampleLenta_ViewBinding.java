/*
 * Connects SampleLenta's view fields to the views of an inflated layout and disconnects them
 * again. The constructor looks up each id in the given root view and assigns the result to the
 * matching field, and unbind sets all seventeen of those fields back to null. ButterKnife.bind in
 * SampleLenta.onCreateView creates this object; the fields must not be used before that or after
 * unbind.
 */
package com.melribex.bankindigo.ui.lenta;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melribex.bankindigo.R;
import com.melribex.bankindigo.adapters.NonScrollListView;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import de.hdodenhof.circleimageview.CircleImageView;

public class SampleLenta_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private SampleLenta target;

  public SampleLenta_ViewBinding(SampleLenta target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the id is
    // missing from the layout or the view has another type. Field and id names differ in places,
    // such as tvSummLikes bound to R.id.summLikes.
    target.listComments = Utils.findRequiredViewAsType(source, R.id.listComments, "field 'listComments'", NonScrollListView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvSummComments = Utils.findRequiredViewAsType(source, R.id.summComments, "field 'tvSummComments'", TextView.class);
    target.tvSummLikes = Utils.findRequiredViewAsType(source, R.id.summLikes, "field 'tvSummLikes'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.imgAva = Utils.findRequiredViewAsType(source, R.id.imgAva, "field 'imgAva'", CircleImageView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.imgLike = Utils.findRequiredViewAsType(source, R.id.imgLike, "field 'imgLike'", ImageView.class);
    target.imgAvaTitle = Utils.findRequiredViewAsType(source, R.id.imgAvaTitle, "field 'imgAvaTitle'", CircleImageView.class);
    target.imgComment = Utils.findRequiredViewAsType(source, R.id.imgComment, "field 'imgComment'", ImageView.class);
    target.imgAddComment = Utils.findRequiredViewAsType(source, R.id.imgAddComment, "field 'imgAddComment'", ImageView.class);
    target.editComment = Utils.findRequiredViewAsType(source, R.id.editComment, "field 'editComment'", EditText.class);
    target.frVideo = Utils.findRequiredViewAsType(source, R.id.frVideo, "field 'frVideo'", FrameLayout.class);
    target.mediaController = Utils.findRequiredViewAsType(source, R.id.videoControl, "field 'mediaController'", UniversalMediaController.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", UniversalVideoView.class);
  }

  @Override
  public void unbind() {
    SampleLenta target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so an unbind that fails partway still counts as done.
    this.target = null;

    target.listComments = null;
    target.tvName = null;
    target.tvTitle = null;
    target.tvSummComments = null;
    target.tvSummLikes = null;
    target.tvDate = null;
    target.tvDesc = null;
    target.imgAva = null;
    target.img = null;
    target.imgLike = null;
    target.imgAvaTitle = null;
    target.imgComment = null;
    target.imgAddComment = null;
    target.editComment = null;
    target.frVideo = null;
    target.mediaController = null;
    target.videoView = null;
  }
}
