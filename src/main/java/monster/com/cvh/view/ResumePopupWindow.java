/*
 * A full-width popup holding a horizontal list of resume templates. The constructor inflates the
 * layout, sets up the RecyclerView with an empty adapter and calls refreshData, which fetches the
 * default templates over HTTP and merges them with templates stored in the local greenDAO table.
 * The first result that arrives goes through setNewDate, while later refreshes replace the adapter
 * data with setNewData. The adapter is the only state the callback and the public methods share.
 */
package monster.com.cvh.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import monster.com.cvh.R;
import monster.com.cvh.adapter.ResumeTemplatePreviewAdapter;
import monster.com.cvh.bean.ResumeSmallBean;
import monster.com.cvh.bean.ResumeTemplateBean;
import monster.com.cvh.database.GreenDAOManager;
import monster.com.cvh.database.ResumeInfoBean;
import monster.com.cvh.listener.ItemClickListener;
import monster.com.cvh.util.SPUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 简历模板选择弹窗：本地已使用的模板在前，默认模板在后
 */
public class ResumePopupWindow extends PopupWindow {
    private Context mContext;
    private ResumeTemplatePreviewAdapter mAdapter;

    public ResumePopupWindow(Context context, ItemClickListener listener) {
        // Passes null as the parent, so the layout's root parameters are ignored and the popup
        // size set here applies.
        super(LayoutInflater.from(context).inflate(R.layout.resume_popup_window, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Stored before refreshData, which reads the token through it right away.
        mContext = context;
        // A background drawable is set so that setOutsideTouchable can dismiss the popup on an
        // outside tap.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        View view = getContentView();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_resume_popup_window);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Starts empty so that the first successful refresh finds no data and takes the setNewDate
        // path.
        mAdapter = new ResumeTemplatePreviewAdapter(new ArrayList<ResumeTemplateBean>(), listener);
        recyclerView.setAdapter(mAdapter);
        refreshData();
    }

    /**
     * 重新获取模板列表：第一次选中第一个，之后保留用户选中的模板
     */
    public void refreshData() {
        // The request is tagged with this window, and the stored token goes with it as a
        // parameter.
        OkGo.get("https://api.resume-service.example/get_default_templates")
                .tag(this)
                .params("token", SPUtils.getString(mContext, "token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            ResumeSmallBean resumeSmallBean = new Gson().fromJson(s, ResumeSmallBean.class);
                            // Only code 1 is handled; any other code, or a body that parses to
                            // null, leaves the list unchanged.
                            if (resumeSmallBean != null && resumeSmallBean.getCode() == 1) {
                                List<ResumeTemplateBean> data = new ArrayList<>();
                                for (ResumeSmallBean.DataBean bean : resumeSmallBean.getData()) {
                                    data.add(new ResumeTemplateBean(bean.getId(), bean.isIs_lock(), bean.getCover_image_url()));
                                }
                                List<ResumeInfoBean> list = GreenDAOManager.getInstance().getmDaoSession()
                                        .getResumeInfoBeanDao().queryBuilder().list();
                                for (ResumeInfoBean resumeInfoBean : list) {
                                    // Each local row is inserted at index 0, so local templates
                                    // come before the server ones in reverse query order: rows A,
                                    // B give [B, A, server…].
                                    data.add(0, new ResumeTemplateBean(resumeInfoBean.getResumeId(), resumeInfoBean.getIsLock(), resumeInfoBean.getFilePath()));
                                }
                                // An empty adapter means this is the first load.
                                if (mAdapter.getData().isEmpty()) {
                                    setNewDate(data);
                                } else {
                                    mAdapter.setNewData(data);
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 设置新的模板列表，并选中第一个
     */
    public void setNewDate(List<ResumeTemplateBean> data) {
        mAdapter.addNewResume(data);
    }
}
