package monster.com.cvh.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import monster.com.cvh.R;
import monster.com.cvh.activity.MyCommentActivity;
import monster.com.cvh.activity.PraiseActivity;
import monster.com.cvh.fragment.base.PermissionFragment;
import monster.com.cvh.util.SPUtils;

/**
 * @class: MessageFragment
 * @description: 消息界面
 */
public class MessageFragment extends PermissionFragment {
    private static final String TAG = "devlog";
    @BindView(R.id.ll_fragment_message_commont)
    LinearLayout mLlFragmentMessageCommont;
    @BindView(R.id.ll_fragment_message_praise)
    LinearLayout mLlFragmentMessagePraise;
    @BindView(R.id.iv_fragment_message_point)
    ImageView mIvFragmentMessagePoint;
    @BindView(R.id.iv_fragment_message_praise_point)
    ImageView mIvFragmentMessagePraisePoint;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Both flags are re-read on every resume, so the dots reflect changes made while another
        // screen was in front. Missing keys read as false, meaning no dot.
        boolean showComment = SPUtils.getBoolean(getActivity(), "showComment", false);
        boolean showPraise = SPUtils.getBoolean(getActivity(), "showPraise", false);
        if (showComment) {
            mIvFragmentMessagePoint.setImageResource(R.mipmap.xh_point);
            mIvFragmentMessagePoint.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the dot's space, so the row layout does not shift.
            mIvFragmentMessagePoint.setVisibility(View.INVISIBLE);
        }
        if (showPraise) {
            mIvFragmentMessagePraisePoint.setImageResource(R.mipmap.xh_point);
            mIvFragmentMessagePraisePoint.setVisibility(View.VISIBLE);
        } else {
            mIvFragmentMessagePraisePoint.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initEvent() {
    }

    @OnClick(R.id.ll_fragment_message_commont)
    public void onMLlFragmentMessageCommontClicked() {
        // The flag is cleared before opening the comment screen, so the dot is gone when onResume
        // runs on return.
        SPUtils.putBoolean(getActivity(),"showComment",false);
        Intent intent = new Intent(getActivity(), MyCommentActivity.class);
        startActivity(intent);

    }

    @OnClick(R.id.ll_fragment_message_praise)
    public void onMLlFragmentMessagePraiseClicked() {
        Intent intent = new Intent(getActivity(), PraiseActivity.class);
        startActivity(intent);
        // Cleared after the launch, but the launch is asynchronous, so this still happens before
        // onResume runs again on return.
        SPUtils.putBoolean(getActivity(),"showPraise",false);
    }
}
