/*
 * A LinearLayoutManager that logs an IndexOutOfBoundsException thrown during layout instead of
 * letting it crash the app.
 */
package monster.com.cvh.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * 数据刷新时RecyclerView偶尔抛出的IndexOutOfBoundsException在这里捕获
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // If the adapter's data changed without a matching notify call, layout can index past
            // the end; here that pass is abandoned and logged.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("WrapContentLinearLayout", "onLayoutChildren: ", e);
        }
    }
}
