/*
 * Feedback form. The user taps one reason tag, types a description trimmed to 50 characters, adds
 * up to three pictures from the camera or gallery, and submits everything in one POST. Each chosen
 * picture is appended to feedBackPicBeans at once for display. A compressed copy is made
 * asynchronously and put in mFiles only if the picture is still listed when compression ends. The
 * delete dialog, the viewer launch and the submit handler all share that list and map, and submit
 * sends whatever compressed files exist at that moment. The server's result code then decides
 * between a toast asking for complete input and the success screen.
 */
package monster.com.cvh.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.shaohui.bottomdialog.BaseBottomDialog;
import me.shaohui.bottomdialog.BottomDialog;

import monster.com.cvh.R;
import monster.com.cvh.activity.base.PermissionActivity;
import monster.com.cvh.adapter.FeedBackPicAdapter;
import monster.com.cvh.bean.FeedBackPicBean;
import monster.com.cvh.bean.PostBean;
import monster.com.cvh.util.SPUtils;
import monster.com.cvh.util.StatusBarUtil;
import monster.com.cvh.util.ToastUtil;
import monster.com.cvh.view.RoundImageView;

import okhttp3.Call;
import okhttp3.Response;

public class FeedBackActivity extends PermissionActivity {
    @BindView(R.id.iv_news_details_title_back)
    ImageView mIvNewsDetailsTitleBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_activity_feed_back_commit)
    TextView mTvActivityFeedBackCommit;
    @BindView(R.id.edt_activity_user_info_summary)
    EditText edtActivityUserInfoSummary;
    @BindView(R.id.iv_test)
    RoundImageView ivTest;
    @BindView(R.id.recyclerview_activity_feed_back)
    RecyclerView recyclerviewActivityFeedBack;
    @BindView(R.id.fl_activity_feed_back)
    TagFlowLayout flActivityFeedBack;
    @BindView(R.id.tv_activity_user_info_sum)
    TextView tvActivityUserInfoSum;
    @BindView(R.id.edt_activity_feed_back_contact)
    EditText edtActivityFeedBackContact;


    /**
     * Request codes that let onActivityResult tell a camera capture apart from a gallery pick.
     */
    private static final int REQUEST_CAMERA_CODE = 223;
    private static final int REQUEST_LIST_CODE = 222;
    /**
     * Held in a field because the listeners inside the dialog dismiss it. They read it only on
     * click, after show() has returned and the field is set.
     */
    private BaseBottomDialog bottomDialog;
    private FeedBackPicAdapter adapter;
    /**
     * Pictures shown in the horizontal list. The adapter is built over this list, and the picture
     * limit, the viewer and the compression checks all read it.
     */
    private List<FeedBackPicBean> feedBackPicBeans = new ArrayList<>();
    /**
     * Compressed files queued for upload, keyed by the picture shown; filled asynchronously by the
     * compressor, so a picture whose compression has not finished or failed has no entry.
     */
    private Map<FeedBackPicBean, File> mFiles = new LinkedHashMap<>();
    /**
     * Views whose keyboard is hidden on leaving; it is filled only by the back handler.
     */
    private List<View> mViews = new ArrayList<>();
    /**
     * Index of the last tapped reason tag, sent as advice_type. It stays 0 when no tag is tapped,
     * which is the same value as the first reason.
     */
    private int userReason;
    /**
     * Maximum description length and the starting value of the remaining-character count.
     */
    private int num = 50;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initEvent() {

        // The position of each label is the advice_type number sent, so reordering this array
        // changes what the server receives.
        String[] reason = {"程序异常", "产品建议", "UI美观", "其他"};
        flActivityFeedBack.setAdapter(new TagAdapter<String>(reason) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {

                // Inflating with the parent but without attaching gives the tag the flow layout's
                // layout params; the tv layout's root must be a TextView.
                TextView tv = (TextView) LayoutInflater.from(FeedBackActivity.this)
                        .inflate(R.layout.tv, flActivityFeedBack, false);
                tv.setText(o);
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                // findViewById also matches the view itself, so this finds the inflated TextView
                // when it carries the id tv_reason.
                TextView tvReason = (TextView) view.findViewById(R.id.tv_reason);
                tvReason.setTextColor(Color.WHITE);
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                TextView tvReason = (TextView) view.findViewById(R.id.tv_reason);
                // An unselected tag goes back to grey text.
                tvReason.setTextColor(Color.parseColor("#999999"));
            }
        });
        /**
         * 最多选择几个
         */
        flActivityFeedBack.setMaxSelectCount(1);
        // userReason is set on every tap, including a tap that deselects the only selected tag, so
        // a deselected reason is still sent.
        flActivityFeedBack.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                //日志反馈类型 0:程序异常 1:产品建议  2:UI美观 3:其他
                userReason = position;

                return true;
            }
        });

        // The list scrolls horizontally, one item per picture.
        adapter = new FeedBackPicAdapter(R.layout.item_feed_back_pic, feedBackPicBeans);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerviewActivityFeedBack.setLayoutManager(manager);
        recyclerviewActivityFeedBack.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(FeedBackActivity.this, PicLookActivity.class);
                Bundle bundle = new Bundle();
                // The cast holds because feedBackPicBeans is created as an ArrayList. The viewer
                // receives the whole list, not the tapped position.
                bundle.putParcelableArrayList("feedBackPicBeans", (ArrayList<? extends Parcelable>) feedBackPicBeans);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final BaseQuickAdapter adapter, View view, final int position) {
                new AlertDialog.Builder(FeedBackActivity.this)
                        .setTitle("删除本条")
                        .setMessage("确定要删除本条吗?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The upload list drops the file of the picture removed from
                                // the list shown, if its compression has finished.
                                mFiles.remove(feedBackPicBeans.get(position));
                                // mFiles is updated before this removal, so the lookup by position
                                // still finds the picture being deleted.
                                adapter.remove(position);
                                adapter.notifyDataSetChanged();
                                // ivTest is hidden once three pictures are reached; it is shown
                                // again because a slot is now free.
                                ivTest.setVisibility(View.VISIBLE);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        })
                        .show();
                // Returning true consumes the long press, so the item click does not open the viewer.
                return true;
            }
        });
    }

    /**
     * 隐藏软键盘
     *
     * @param context
     * @param viewList 一个或多个需要隐藏软键盘的EditView/TextView的集合
     */
    public static void hideSoftKeyboard(Context context, List<View> viewList) {
        // A null list does nothing; otherwise one InputMethodManager closes the keyboard for each
        // view's window.
        if (viewList != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            for (View v : viewList) {
                // HIDE_NOT_ALWAYS leaves the keyboard open if the user forced it open.
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    protected void initData() {
        mTvTitle.setText("意见反馈");
        StatusBarUtil.setStatusBarLightMode(this, Color.WHITE);

        edtActivityUserInfoSummary.addTextChangedListener(new TextWatcher() {
            // State the watcher carries from onTextChanged to afterTextChanged for the same edit.
            private CharSequence temp;
            private int selectionStart ;
            private int selectionEnd ;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                temp = s;
                // Prints the whole text to standard output on every change.
                System.out.println("s=" + s);

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remaining count: with 48 characters it shows 2. Typing a 51st character shows -1
                // until the trim below runs.
                int number = num - s.length();
                tvActivityUserInfoSum.setText("" + number);
                selectionStart = edtActivityUserInfoSummary.getSelectionStart();
                selectionEnd = edtActivityUserInfoSummary.getSelectionEnd();
                // temp is the text seen by onTextChanged, so this catches any edit that pushes the
                // length past num.
                if (temp.length() > num) {
                    // Removes the character just before the cursor, which is the one just typed in
                    // the single-character case.
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    // setText runs this watcher again on the shortened text, which refreshes the
                    // count, for example back to 0 at 50 characters.
                    edtActivityUserInfoSummary.setText(s);
                    edtActivityUserInfoSummary.setSelection(tempSelection);
                }

            }
        });


    }

    @OnClick(R.id.iv_news_details_title_back)
    public void onMIvNewsDetailsTitleBackClicked() {
        // Both fields are added on each call; finish follows right away, so the list is used only
        // once.
        mViews.add(edtActivityFeedBackContact);
        mViews.add(edtActivityUserInfoSummary);

        hideSoftKeyboard(FeedBackActivity.this, mViews);
        finish();
    }

    @OnClick(R.id.tv_activity_feed_back_commit)
    public void onMTvActivityFeedBackCommitClicked() {
        // Logs the reason index that is about to be sent.
        Log.i("demo_user", "onMTvActivityFeedBackCommitClicked: " + userReason);
        // The token comes from shared preferences with an empty default. Contact and description
        // are sent trimmed.
        PostRequest request = OkGo.post("https://api.resume-app.example/feedback")
                .params("token", SPUtils.getString(this, "token", ""))
                .params("contact", edtActivityFeedBackContact.getText().toString().trim())
                .params("advice_type", userReason)
                .params("description", edtActivityUserInfoSummary.getText().toString().trim());
        // Files are named file1, file2 and so on, in mFiles order. That is the order in which
        // compressions finished, not the display order. If the second picture finishes first, it
        // goes out as file1. Pictures still compressing are left out.
        int i = 0;
        for (File file : mFiles.values()) {
            request.params("file" + (++i), file);

        }
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The reply body is parsed into a PostBean, and its code selects the reaction.
                Gson gson = new Gson();
                PostBean bean = gson.fromJson(s, PostBean.class);
                // Codes -1004, -1003, -1002 and -154 all show the same ask-for-complete-input
                // toast. Code 1 opens the success screen. Any other code shows nothing and leaves
                // the form as it is.
                switch (bean.getCode()) {
                    case -1004:
                        ToastUtil.showLong(FeedBackActivity.this,"请将信息填写完整");
                        break;
                    case -1003:
                        ToastUtil.showLong(FeedBackActivity.this,"请将信息填写完整");
                        break;
                    case -1002:
                        ToastUtil.showLong(FeedBackActivity.this,"请将信息填写完整");
                        break;
                    case -154:
                        ToastUtil.showLong(FeedBackActivity.this,"请将信息填写完整");
                        break;
                    case 1:
                        // This activity is not finished, so Back from the success screen returns
                        // to the filled form.
                        startActivity(new Intent(FeedBackActivity.this, FeedBackSuccessActivity.class));
                        break;
                }
            }
        });
    }

    /**
     * 选择文件
     */
    @OnClick(R.id.rl_activity_user_info_add_pic)
    public void onViewClicked() {
        // The limit check decides whether the picker opens at all.
        checkAddPic();

    }

    /**
     * 打开相册相机
     */
    private void openGarllary() {
        // Bottom sheet with cancel, camera and gallery buttons. Each button dismisses the sheet
        // after starting its screen, and a tap outside also closes it.
        bottomDialog = BottomDialog.create(getSupportFragmentManager())
                .setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View v) {

                        v.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomDialog.dismiss();
                            }
                        });
                        v.findViewById(R.id.iv_takephoto).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ISCameraConfig config = new ISCameraConfig.Builder()
                                        .needCrop(true)
                                        .cropSize(1, 1, 200, 200) // 剪裁宽高比
                                        .build();
                                // The camera result comes back to onActivityResult under
                                // REQUEST_CAMERA_CODE.
                                ISNav.getInstance().toCameraActivity(FeedBackActivity.this, config, REQUEST_CAMERA_CODE);
                                bottomDialog.dismiss();
                            }
                        });
                        v.findViewById(R.id.iv_selectpic).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Single selection with maxNum 1, so the result list holds one
                                // path. The picker also offers the camera and crops the chosen
                                // image.
                                ISListConfig config = new ISListConfig.Builder()
                                        .multiSelect(false)
                                        .rememberSelected(false)
                                        .btnBgColor(Color.GRAY)
                                        .btnTextColor(Color.BLUE)
                                        .statusBarColor(Color.parseColor("#3F51B5"))
                                        .backResId(R.drawable.abc_ic_ab_back_material)
                                        .title("图片")
                                        .titleColor(Color.WHITE)
                                        .titleBgColor(Color.parseColor("#353535"))
                                        .cropSize(1, 1, 200, 200)
                                        .needCrop(true)
                                        .needCamera(true)
                                        .maxNum(1)
                                        .build();
                                // The gallery result comes back under REQUEST_LIST_CODE.
                                ISNav.getInstance().toListActivity(FeedBackActivity.this, config, REQUEST_LIST_CODE);
                                bottomDialog.dismiss();
                            }
                        });

                    }
                })
                .setLayoutRes(R.layout.bottom_layout)//弹窗布局
                .setDimAmount(0.5f)//半透明
                .setCancelOutside(true)//点击窗口之外是否关闭弹窗
                .setTag("BottomDialog")
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries data is handled; a cancel adds nothing.
        if (requestCode == REQUEST_CAMERA_CODE && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("result");
            // A new bean is made for each result, and it is the key under which its compressed
            // file is stored.
            final FeedBackPicBean pic = new FeedBackPicBean(path);

            /**
             * 压缩图片保存在本地
             */
            Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
            Tiny.getInstance().source(path).asFile().withOptions(options).compress(new FileCallback() {
                @Override
                public void callback(boolean isSuccess, String outfile, Throwable t) {
                    // A failed compression stores nothing, so the picture stays shown but is never
                    // uploaded. The contains check drops the file of a picture deleted before
                    // compression ended.
                    if (isSuccess && feedBackPicBeans.contains(pic)) {
                        File userPic = new File(outfile);
                        mFiles.put(pic, userPic);
                    }
                }
            });
            /**
             * 添加显示的图片
             */
            feedBackPicBeans.add(pic);
            // The picture is shown at once, before its compressed copy exists.
            adapter.notifyDataSetChanged();


        } else if (requestCode == REQUEST_LIST_CODE && resultCode == RESULT_OK && data != null) {
            /**
             * 返回相册集合
             */
            ArrayList<String> mDatas = data.getStringArrayListExtra("result");
            // Single selection means the one chosen path is at index 0.
            String mGalleryPath = mDatas.get(0);
            final FeedBackPicBean pic = new FeedBackPicBean(mGalleryPath);
            /**
             * 压缩图片保存在本地
             */
            Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
            Tiny.getInstance().source(mGalleryPath).asFile().withOptions(options).compress(new FileCallback() {
                @Override
                public void callback(boolean isSuccess, String outfile, Throwable t) {
                    // The same rule as for camera pictures: the file is stored only on success,
                    // and only if the picture is still listed.
                    if (isSuccess && feedBackPicBeans.contains(pic)) {
                        File gallery = new File(outfile);
                        mFiles.put(pic, gallery);
                        // Only gallery pictures confirm their compression with a toast.
                        ToastUtil.showLong(FeedBackActivity.this, "压缩成功");

                    }
                }
            });

            // The picture is shown immediately, as in the camera case.
            feedBackPicBeans.add(pic);
            adapter.notifyDataSetChanged();


        }
    }

    /**
     * 限制添加几张图片
     */
    private void checkAddPic() {
        // Pictures are added one per picker result after this check passes, so the count reaches 3
        // at most. At 3 the add image is hidden and the picker stays closed.
        if (feedBackPicBeans.size() == 3) {
            ivTest.setVisibility(View.GONE);
            ToastUtil.showLong(FeedBackActivity.this, "最多只可以添加三张");

        } else {
            // Below three the add image is shown again and the source chooser opens.
            ivTest.setVisibility(View.VISIBLE);
            openGarllary();
        }
    }


}
