/*
 * Binds an editable list of professional skills, where each row has a numbered title, a spinner
 * for proficiency level and a text field for the skill name. Edits flow straight back into the
 * row's DataBean: a spinner choice sets its level and typing sets its trimmed name, so the
 * adapter's data list holds the current form state. Each bind re-checks the list size to show or
 * hide the delete button and the footer. The delete button is hidden when only one row remains,
 * and the footer is hidden at exactly eight rows. Deleting asks for confirmation, then removes the
 * row and rebinds all rows so the titles renumber.
 */
package monster.com.cvh.adapter;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import monster.com.cvh.R;
import monster.com.cvh.application.TinkerApplicationLike;
import monster.com.cvh.bean.ProfessionSkillBean;

public class ProfessionSkillAdapter extends BaseQuickAdapter<ProfessionSkillBean.DataBean, BaseViewHolder> {

    /**
     * 熟悉程度列表
     */
    private final String[] mList;

    /**
     * Level names are read once from a string-array resource, so every row's spinner shares the
     * same entries in the same order; a level is stored as the entry text itself.
     */
    public ProfessionSkillAdapter( @Nullable List<ProfessionSkillBean.DataBean> data) {
        super( R.layout.item_profession_skill,data );
        mList = TinkerApplicationLike.getContext().getResources().getStringArray( R.array.profession_sping_arr );
    }

    @Override
    protected void convert(final BaseViewHolder helper,final ProfessionSkillBean.DataBean item) {
        //设置标题
        helper.setText( R.id.tv_item_profession_skill_title, mContext.getResources().getString( R.string.fragment_professional_skill_title) +(helper.getLayoutPosition() + 1 ));
        // 设置Spinner
        ArrayAdapter<String> adapter = new ArrayAdapter<String>( mContext,R.layout.simple_spinner_item,mList ){
            // Only the dropdown entries use the custom selection layout, inflated fresh each time
            // with convertView unused; the closed spinner uses simple_spinner_item.
            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                TextView tvTitle = (TextView) LayoutInflater.from(mContext).inflate( R.layout.item_profession_skill_selection,parent,false);
                tvTitle.setText(mList[position]);
                return  tvTitle;
            }
        };
        // A new ArrayAdapter and listener are attached on every bind, replacing those left from
        // the view's previous row.
        final AppCompatSpinner spinner = helper.getView(R.id.spinner_item_profession_skill);
        spinner.setAdapter( adapter );
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                item.setLevel( mList[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        // The listener is set first, so when the spinner reports this selection it writes
        // mList[index] back; a level not found in mList maps to index 0 and is then stored as the
        // first entry.
        spinner.setSelection( getSelectedIndex( item.getLevel() ) );

        //设置技能名称
         EditText edtSkill = helper.getView(R.id.edt_item_profession_skill_skill);
        // The EditText is reused between rows, so the watcher from its previous row is removed
        // before setText; otherwise setText would fire it and write this row's name into the
        // previous item.
        if ( edtSkill.getTag() instanceof TextWatcher){
            edtSkill.removeTextChangedListener( (TextWatcher) edtSkill.getTag() );
        }
        edtSkill.setText( item.getName() );
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                item.setName( s.toString().trim() );
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // The watcher is added only after setText, so filling in the saved name does not call
        // setName. The tag keeps the watcher so the next bind can remove it.
        edtSkill.addTextChangedListener( watcher );
        edtSkill.setTag( watcher );

        // 设置删除按钮可见 当只有一个item的时候不可见
        if ( mData.size() == 1){
            // Hiding delete at a single row keeps at least one skill in the list.
            helper.setVisible( R.id.iv_item_profession_skill_delete,false);
        }else {
            helper.setVisible( R.id.iv_item_profession_skill_delete,true);
        }
        //当item为8个时 隐藏底部添加按钮
        if ( mData.size() == 8){
            // This visibility is recomputed only when a row binds, so it follows a size change
            // once rows are rebound, as after notifyDataSetChanged.
            getFooterLayout().setVisibility( View.GONE );
        }else {
            getFooterLayout().setVisibility( View.VISIBLE );
        }

        helper.getView(R.id.iv_item_profession_skill_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again at tap time, because the list may have shrunk since this row was
                // bound.
                if ( mData.size() > 1){
                    AlertDialog alertDialog = new AlertDialog.Builder( mContext )
                            .setMessage( "是否删除职业技能"+(helper.getLayoutPosition() + 1 ) +"?" )
                            .setNegativeButton( R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            } )
                            .setPositiveButton( R.string.edt_info_delete, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // getAdapterPosition is read at confirm time, so the row's
                                    // current position is removed. notifyDataSetChanged then
                                    // rebinds every row, which renumbers the titles and recomputes
                                    // delete and footer visibility.
                                    remove( helper.getAdapterPosition() );
                                    notifyDataSetChanged();
                                    dialog.dismiss();
                                }
                            } ).create();
                    alertDialog.show();
                }
            }
        });
    }

    /**
     *
     * @param level 熟悉程度
     * @return  返回与level对应的item position
     */
    private int getSelectedIndex(@NonNull String  level){
        // Linear scan that returns the first exact match, or 0 when none matches; e.g. entries [A,
        // B, C] with level "B" give 1, and level "D" gives 0. Because equals is called on the
        // entry, a null level also gives 0.
        int position = 0;
        for ( int i = 0; i < mList.length; i++){
            if (mList[i].equals( level )){
                position = i;
                break;
            }
        }
        return position;
    }
}
