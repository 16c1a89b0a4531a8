/*
 * Binds the chat screen's views from the layout into the activity's fields and routes every
 * clickable view to the activity's single onSaveClick handler. The constructor looks up each view
 * by id, throwing if one is missing or of the wrong type, stores it on the activity and, for
 * clickable views, keeps its own reference and attaches a debouncing listener. unbind reverses all
 * of this: it clears the activity's fields, removes the listeners and forgets the activity, so it
 * may be called only once per binding.
 */
package com.melribex.bankindigo.ui.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melribex.bankindigo.R;
import com.vanniktech.emoji.EmojiEditText;

import de.hdodenhof.circleimageview.CircleImageView;

public class DialogUserActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; it is set to null by unbind, which is how a second
   * unbind call is detected.
   */
  private DialogUserActivity target;

  /**
   * Each clickable view is kept here so unbind can detach its listener; views such as llUserGroup,
   * btnSmile, llPhoto, llVideo and llFile have no field on the activity, so these references are
   * the only handle on them.
   */
  private View btnSendView;

  private View btnAttachView;

  private View llSelectView;

  private View imgBackView;

  private View llUserGroupView;

  private View btnSmileView;

  private View llPhotoView;

  private View llVideoView;

  private View llFileView;

  @UiThread
  public DialogUserActivity_ViewBinding(DialogUserActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs, or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogUserActivity_ViewBinding(final DialogUserActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception message Butter Knife raises when the id is
    // absent or the view has the wrong class.
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleListChat, "field 'recycleView'", RecyclerView.class);
    // Lookup and cast are split because the same view is needed both as a typed field and,
    // untyped, as the click target kept below.
    view = Utils.findRequiredView(source, R.id.btnSend, "field 'btnSend' and method 'onSaveClick'");
    target.btnSend = Utils.castView(view, R.id.btnSend, "field 'btnSend'", ImageButton.class);
    btnSendView = view;
    // Butter Knife's debouncing listener drops clicks that arrive before the previous one has been
    // handled, so a rapid double tap reaches onSaveClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All nine listeners call the same method, so onSaveClick must tell the views apart by the
        // clicked view it receives.
        target.onSaveClick(clicked);
      }
    });
    target.editMsg = Utils.findRequiredViewAsType(source, R.id.editMsg, "field 'editMsg'", EmojiEditText.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.btnAudio = Utils.findRequiredViewAsType(source, R.id.btnAudio, "field 'btnAudio'", ImageButton.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnAttach, "field 'btnAttach' and method 'onSaveClick'");
    target.btnAttach = Utils.castView(view, R.id.btnAttach, "field 'btnAttach'", ImageButton.class);
    btnAttachView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSaveClick(clicked);
      }
    });
    target.rel = Utils.findRequiredViewAsType(source, R.id.rel, "field 'rel'", ViewGroup.class);
    target.imgAva = Utils.findRequiredViewAsType(source, R.id.imgAva, "field 'imgAva'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.llSelect, "field 'llSelect' and method 'onSaveClick'");
    target.llSelect = Utils.castView(view, R.id.llSelect, "field 'llSelect'", LinearLayout.class);
    llSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSaveClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onSaveClick'");
    target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSaveClick(clicked);
      }
    });
    // Only a click target: the description mentions no field, and nothing is assigned on the
    // activity.
    view = Utils.findRequiredView(source, R.id.llUserGroup, "method 'onSaveClick'");
    llUserGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSaveClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSmile, "method 'onSaveClick'");
    btnSmileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSaveClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llPhoto, "method 'onSaveClick'");
    llPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSaveClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llVideo, "method 'onSaveClick'");
    llVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSaveClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llFile, "method 'onSaveClick'");
    llFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSaveClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the field be cleared first while the activity's views are still reachable
    // for nulling.
    DialogUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the activity no longer holds the views after unbinding.
    target.recycleView = null;
    target.btnSend = null;
    target.editMsg = null;
    target.tvName = null;
    target.btnAudio = null;
    target.tvStatus = null;
    target.btnAttach = null;
    target.rel = null;
    target.imgAva = null;
    target.llSelect = null;
    target.imgBack = null;

    // Each anonymous listener captures the activity, so removing it keeps the views from holding
    // the activity after unbind.
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    btnAttachView.setOnClickListener(null);
    btnAttachView = null;
    llSelectView.setOnClickListener(null);
    llSelectView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    llUserGroupView.setOnClickListener(null);
    llUserGroupView = null;
    btnSmileView.setOnClickListener(null);
    btnSmileView = null;
    llPhotoView.setOnClickListener(null);
    llPhotoView = null;
    llVideoView.setOnClickListener(null);
    llVideoView = null;
    llFileView.setOnClickListener(null);
    llFileView = null;
  }
}
