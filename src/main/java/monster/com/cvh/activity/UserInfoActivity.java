/*
 * Edits the user's nickname, intro and avatar. initData finds the views and fetches the current
 * profile to fill them in. Tapping the avatar requests storage-read permission and opens a
 * single-image picker with cropping; its result sets mAvatarFile in onActivityResult. Saving posts
 * the name and intro, plus the avatar only when a new image was picked. On success the returned
 * name and icon URL are cached in preferences and handed back as the activity result. Every
 * request is tagged with the activity and cancelled in onDestroy.
 */
package monster.com.cvh.activity;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.yanzhenjie.permission.Action;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.util.List;

import monster.com.cvh.R;
import monster.com.cvh.activity.base.PermissionActivity;
import monster.com.cvh.bean.GetUserInfoBean;
import monster.com.cvh.bean.ModifyUserInfoBean;
import monster.com.cvh.util.SPUtils;
import monster.com.cvh.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 编辑个人信息：昵称、简介、头像，保存后把新信息返回给"我的"页面
 */
public class UserInfoActivity extends PermissionActivity implements View.OnClickListener {

    /**
     * Ties the picker's result to this screen in onActivityResult.
     */
    private static final int REQUEST_LIST_CODE = 222;
    private ImageView mIvAvatar;
    private EditText mEdtName;
    private EditText mEdtIntro;
    /**
     * 从图库选择的新头像，未修改时为null
     */
    private File mAvatarFile;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initData() {
        mIvAvatar = findViewById(R.id.iv_activity_user_info_avatar);
        mEdtName = findViewById(R.id.edt_activity_user_info_name);
        mEdtIntro = findViewById(R.id.edt_activity_user_info_intro);
        // The views are found before this request is sent, because its callback writes into them.
        // Fields are filled only when the code is 1, and a bad reply leaves them empty without a
        // message.
        OkGo.get("https://api.service.example/get_user_info")
                .tag(this)
                .params("token", SPUtils.getString(this, "token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            GetUserInfoBean bean = new Gson().fromJson(s, GetUserInfoBean.class);
                            if (bean.getCode() == 1) {
                                mEdtName.setText(bean.getData().getName());
                                mEdtIntro.setText(bean.getData().getSelf_intro());
                                // The placeholder shows the default avatar until the remote icon
                                // loads.
                                Glide.with(UserInfoActivity.this).load(bean.getData().getIcon_file())
                                        .placeholder(R.mipmap.mine_head_portrait).into(mIvAvatar);
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void initEvent() {
        ((TextView) findViewById(R.id.tv_include_top_bar_title)).setText(R.string.activity_user_info_title);
        findViewById(R.id.iv_include_top_bar_back).setOnClickListener(this);
        // Unlike the other screens, this one keeps the top bar's save button visible and uses it
        // to save.
        findViewById(R.id.tv_include_top_bar_save).setOnClickListener(this);
        mIvAvatar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_include_top_bar_back:
                finish();
                break;
            case R.id.tv_include_top_bar_save:
                saveUserInfo();
                break;
            case R.id.iv_activity_user_info_avatar:
                // A null failure action selects PermissionActivity's default: a toast, then the
                // settings dialog if the permission is permanently denied.
                requestPermission(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // One image at a time, not remembered between openings, cropped before it
                        // is returned.
                        ISListConfig config = new ISListConfig.Builder()
                                .multiSelect(false)
                                .rememberSelected(false)
                                .needCrop(true)
                                .build();
                        ISNav.getInstance().toListActivity(UserInfoActivity.this, config, REQUEST_LIST_CODE);
                    }
                }, null, Manifest.permission.READ_EXTERNAL_STORAGE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The data null check also covers a picker closed without a choice.
        if (requestCode == REQUEST_LIST_CODE && resultCode == RESULT_OK && data != null) {
            // The picker returns its paths under "result"; with multi-select off, only the first
            // is used.
            String path = data.getStringArrayListExtra("result").get(0);
            // Only the preview changes here; the file is uploaded later by saveUserInfo.
            mAvatarFile = new File(path);
            Glide.with(this).load(path).into(mIvAvatar);
        }
    }

    private void saveUserInfo() {
        // Both texts are trimmed, so "  Tom " is sent as "Tom". Empty fields are sent as empty
        // strings.
        PostRequest request = OkGo.post("https://api.service.example/modify_user_info")
                .tag(this)
                .params("token", SPUtils.getString(this, "token", ""))
                .params("name", mEdtName.getText().toString().trim())
                .params("intro", mEdtIntro.getText().toString().trim());
        // Without a new pick no avatar is sent, so the server keeps the current one.
        if (mAvatarFile != null) {
            request.params("avatar", mAvatarFile);
        }
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    ModifyUserInfoBean bean = new Gson().fromJson(s, ModifyUserInfoBean.class);
                    if (bean.getCode() == 1) {
                        // Caching the new values lets screens that read these preference keys show
                        // them without another request.
                        SPUtils.putString(UserInfoActivity.this, "userName", bean.getData().getName());
                        SPUtils.putString(UserInfoActivity.this, "iconUrl", bean.getData().getIconUrl());
                        Intent intent = new Intent();
                        intent.putExtra("name", bean.getData().getName());
                        intent.putExtra("intro", bean.getData().getIntro());
                        intent.putExtra("iconUrl", bean.getData().getIconUrl());
                        // The caller receives the server's returned name, intro and icon URL under
                        // "name", "intro" and "iconUrl", not the typed text.
                        setResult(RESULT_OK, intent);
                        finish();
                        // The return skips the failure toast below, which is reached only on a
                        // code other than 1 or on bad JSON.
                        return;
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                ToastUtil.showShort(UserInfoActivity.this, getString(R.string.activity_user_info_save_failed));
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showShort(UserInfoActivity.this, getString(R.string.activity_user_info_save_failed));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
    }
}
