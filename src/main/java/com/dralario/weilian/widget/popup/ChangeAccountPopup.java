/*
 * Popup listing saved accounts plus a trailing add-account row. init inflates and binds the
 * layout, fetches the user list, appends a placeholder UserInfo of type 1 and hands the list to a
 * MultiTypeAdapter. A tap dismisses the popup and, unless the tapped account is the current user,
 * either asks the listener to add an account or marks the tapped account active and asks it to
 * switch.
 */
package com.dralario.weilian.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drakeet.multitype.MultiTypeAdapter;
import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.ui.chat.adapter.ChangeAccountViewBinder;
import com.dralario.weilian.ui.mine.model.UserInfo;
import com.dralario.weilian.utils.UserUtil;

import java.util.List;

public class ChangeAccountPopup extends PopupWindow {

    /**
     * 上下文
     */
    protected Context context;

    private Unbinder mBinder;

    private UserInfo curUser;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private List<UserInfo> list;

    public ChangeAccountPopup(Context context,OnMenuClickListener onMenuClickListener) {
        super(context);
        this.context = context;
        init();
        // The listener is only read when a row is tapped, so assigning it after init is enough.
        this.onMenuClickListener=onMenuClickListener;
    }

    private void init() {
        final View rootView = LayoutInflater.from(context).inflate(R.layout.popup_change_account, null);
        mBinder = ButterKnife.bind(this, rootView);
        setContentView(rootView);
        // A non-null transparent background lets outside touches dismiss the popup without drawing
        // anything.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        curUser=MyApplication.getApplication().getUserInfo();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        recyclerView.setAdapter(adapter);
        adapter.register(UserInfo.class, new ChangeAccountViewBinder((userInfo, position) -> {
            dismiss();
            // Tapping the signed-in account only closes the popup.
            if(curUser!=null&&curUser.getId().equals(userInfo.getId())){
                return;
            }
            // The last position is the appended placeholder: with two saved accounts the list has
            // size 3, and position 2 means add account.
            if(position==list.size()-1){
                onMenuClickListener.onAddAccount();
            }else{
                // Status 1 marks the chosen account and 0 every other one; entries without an id,
                // such as the placeholder, are skipped.
                for (int i = 0; i < list.size(); i++) {
                    if(list.get(i).getId()!=null){
                        if(list.get(i).getId().equals(userInfo.getId())){
                            list.get(i).setStatus(1);
                        }else {
                            list.get(i).setStatus(0);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                onMenuClickListener.onChangeAccount(userInfo);
            }
        }));
        list=UserUtil.getUserList();
        UserInfo lastInfo=new UserInfo();
        lastInfo.setType(1);
        list.add(lastInfo);
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
    }

    public OnMenuClickListener onMenuClickListener;

    @Override
    public void dismiss() {
        super.dismiss();
        if (mBinder != null) {
            mBinder.unbind();
            mBinder = null;
        }
    }

    public interface OnMenuClickListener {
        void onChangeAccount(UserInfo userInfo);
        void onAddAccount();
    }
}
