/*
 * Shows one image inside a fragment. newInstance stores the caller's Bundle as the fragment's
 * arguments, and onCreate copies them into arg. onCreateView then inflates the layout and has
 * Glide load the "urlPath1" string from arg into the ImageView.
 */
package monster.com.cvh.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import monster.com.cvh.R;

/**
 * 图片展示
 */
public class PicLookFragment extends Fragment {


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so arg is filled by the time the path is read there.
        arg = getArguments();

    }

    private ImageView imageView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
                View inflate = inflater.inflate(R.layout.fragment_pic_look, null);
        imageView = (ImageView) inflate.findViewById(R.id.iv_fragment_pic_look);

        arg.getInt("pager_num");
        String stringPath = arg.getString("urlPath1");
        Log.i("dev_user", "onCreateView: " + stringPath);
        // Glide loads the image asynchronously, and the view is returned before the image arrives.
        Glide.with(getActivity()).load(stringPath).into(imageView);

        return inflate;
    }

    private Bundle arg;

    /**
     * The bundle must carry "urlPath1", because onCreateView reads the image path from it.
     */
    public static PicLookFragment newInstance(Bundle bundle) {
        PicLookFragment fragment = new PicLookFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


}
