/*
 * Puts the views of a RecordSpeechActivity layout into the activity's fields and connects click
 * listeners that call the activity's handler methods. unbind reverses both steps. The constructor
 * finds each view by id under the given root and fails if a required view is missing. Clickable
 * views are also kept in private fields so that unbind can remove their listeners later. unbind
 * works once per instance: it clears target, so a second call throws IllegalStateException.
 */
package net.galneria.khotaba.Activities;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mindorks.placeholderview.InfinitePlaceHolderView;

import net.galneria.khotaba.R;
import net.galneria.khotaba.visualizer.RecorderVisualizerView;

public class RecordSpeechActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null value means the bindings were already cleared.
   */
  private RecordSpeechActivity target;

  /**
   * These five view fields exist only so unbind can remove the click listeners. backView has no
   * matching field on the activity.
   */
  private View recordSpeechView;

  private View viewRecordSpeechView;

  private View btnStopView;

  private View btnRecordView;

  private View backView;

  /**
   * Uses the window's decor view as the root, so any id inside the activity's window can be found.
   */
  public RecordSpeechActivity_ViewBinding(final RecordSpeechActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecordSpeechActivity_ViewBinding(final RecordSpeechActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click method. The description names both so that an
    // error message points at each use.
    view = Utils.findRequiredView(source, R.id.record_speech, "field 'record_speech' and method 'record_speech'");
    target.record_speech = Utils.castView(view, R.id.record_speech, "field 'record_speech'", LinearLayout.class);
    recordSpeechView = view;
    // The debounced listener filters rapid repeat taps before calling into the activity. The
    // anonymous class captures target, so it keeps a reference to the activity until unbind
    // removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.record_speech();
      }
    });
    // The separator is stored as a plain View, with no cast and no listener.
    target.record_speech_sep = Utils.findRequiredView(source, R.id.record_speech_sep, "field 'record_speech_sep'");
    view = Utils.findRequiredView(source, R.id.view_record_speech, "field 'view_record_speech' and method 'view_record_speech'");
    target.view_record_speech = Utils.castView(view, R.id.view_record_speech, "field 'view_record_speech'", LinearLayout.class);
    viewRecordSpeechView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.view_record_speech();
      }
    });
    target.view_record_speech_sep = Utils.findRequiredView(source, R.id.view_record_speech_sep, "field 'view_record_speech_sep'");
    // Lookup and cast happen in one step here because this view gets no listener and does not need
    // to be kept.
    target.record_speech_layout = Utils.findRequiredViewAsType(source, R.id.record_speech_layout, "field 'record_speech_layout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btnStop, "field 'stopbtn' and method 'btnStop'");
    target.stopbtn = Utils.castView(view, R.id.btnStop, "field 'stopbtn'", Button.class);
    btnStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnStop();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRecord, "field 'startbtn' and method 'btnRecord'");
    target.startbtn = Utils.castView(view, R.id.btnRecord, "field 'startbtn'", Button.class);
    btnRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnRecord();
      }
    });
    target.loadMoreView = Utils.findRequiredViewAsType(source, R.id.loadMoreView, "field 'loadMoreView'", InfinitePlaceHolderView.class);
    target.visualizerView = Utils.findRequiredViewAsType(source, R.id.visualizer, "field 'visualizerView'", RecorderVisualizerView.class);
    // The back button gets only a listener. No activity field receives it, so unbind just detaches
    // it.
    view = Utils.findRequiredView(source, R.id.ib_khotaba_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RecordSpeechActivity target = this.target;
    // Guards against a second unbind. Because this.target is cleared right after, a repeated call
    // fails here instead of at a null view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.record_speech = null;
    target.record_speech_sep = null;
    target.view_record_speech = null;
    target.view_record_speech_sep = null;
    target.record_speech_layout = null;
    target.stopbtn = null;
    target.startbtn = null;
    target.loadMoreView = null;
    target.visualizerView = null;

    // Removing each listener drops the captured activity reference. Setting the field to null then
    // releases the view.
    recordSpeechView.setOnClickListener(null);
    recordSpeechView = null;
    viewRecordSpeechView.setOnClickListener(null);
    viewRecordSpeechView = null;
    btnStopView.setOnClickListener(null);
    btnStopView = null;
    btnRecordView.setOnClickListener(null);
    btnRecordView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
