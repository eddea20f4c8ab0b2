/*
 * Connects CollectionActivity's annotated fields and click methods to views in an inflated layout,
 * and undoes that link later. The constructor looks up each required view by id and casts it into
 * the matching target field. The back and delete views also get debounced click listeners that
 * call the activity's handler methods, and they are kept so that unbind can detach those
 * listeners. unbind nulls every field and listener and then clears target, so it can succeed only
 * once.
 */
package monster.com.cvh.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import monster.com.cvh.R;

public class CollectionActivity_ViewBinding<T extends CollectionActivity> implements Unbinder {
	/**
	 * Activity being bound; null after unbind, which is how a second unbind is detected.
	 */
	protected T target;

	private View ivCollectionBackView;

	private View titleBarDeleteView;

	@UiThread
	public CollectionActivity_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// findRequiredView fails with the given description if the id is absent from the layout.
		view = Utils.findRequiredView(source, R.id.iv_collection_back, "field 'mIvCollectionBack' and method 'onMIvCollectionBackClicked'");
		target.mIvCollectionBack = Utils.castView(view, R.id.iv_collection_back, "field 'mIvCollectionBack'", ImageView.class);
		ivCollectionBackView = view;
		// DebouncingOnClickListener drops clicks that arrive in quick succession before forwarding
		// to the activity.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onMIvCollectionBackClicked();
			}
		});
		target.mTvColletionTitleBar = Utils.findRequiredViewAsType(source, R.id.tv_colletion_title_bar, "field 'mTvColletionTitleBar'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_title_bar_delete, "field 'mTvTitleBarDelete' and method 'onMTvTitleBarDeleteClicked'");
		target.mTvTitleBarDelete = Utils.castView(view, R.id.tv_title_bar_delete, "field 'mTvTitleBarDelete'", TextView.class);
		titleBarDeleteView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onMTvTitleBarDeleteClicked();
			}
		});
		target.mRlActivityCollection = Utils.findRequiredViewAsType(source, R.id.rl_activity_collection, "field 'mRlActivityCollection'", RecyclerView.class);
		target.rfActivityLooked = Utils.findRequiredViewAsType(source, R.id.rf_activity_looked, "field 'rfActivityLooked'", SmartRefreshLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// Refuses a second unbind, since the first one cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mIvCollectionBack = null;
		target.mTvColletionTitleBar = null;
		target.mTvTitleBarDelete = null;
		target.mRlActivityCollection = null;
		target.rfActivityLooked = null;

		// Detaches the click listeners so the released views no longer call into the activity.
		ivCollectionBackView.setOnClickListener(null);
		ivCollectionBackView = null;
		titleBarDeleteView.setOnClickListener(null);
		titleBarDeleteView = null;

		this.target = null;
	}
}
