/*
 * Bottom sheet showing a name above rename, delete and cancel actions, each forwarded to one
 * registered listener. The name is passed to the constructor but is only written to its text view
 * in show(), because the base constructor builds the views before this constructor stores the
 * name.
 */
package com.dralario.weilian.widget.bottompopumenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dralario.weilian.R;

public class BottomNotePopupMenu extends BottomPopupMenu implements View.OnClickListener {
    
    private TextView tvName, tvRename, tvDelete, tvCancel;
    private String name;
    private OnMenuClickListener onMenuClickListener;
    
    public BottomNotePopupMenu(Context context, String name) {
        super(context);
        this.name = name;
    }
    
    @Override
    protected void initContentViews() {
        tvName = findViewById(R.id.tv_name);
        tvRename = findViewById(R.id.tv_rename);
        tvDelete = findViewById(R.id.tv_delete);
        tvCancel = findViewById(R.id.tv_cancel);
        
        tvRename.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }
    
    @Override
    public void show() {
        super.show();
        tvName.setText(name);
    }
    
    @Override
    protected View createView() {
        return LayoutInflater.from(context).inflate(R.layout.note_bottom_popup_menu, null);
    }
    
    @Override
    public void onClick(View view) {
        // Every click on these three views ends in dismiss(), after the listener, if any, has been
        // told which action was chosen; with no listener the sheet just closes.
        switch (view.getId()) {
            case R.id.tv_rename:
                if (onMenuClickListener!=null){
                    onMenuClickListener.rename();
                }
                break;
            case R.id.tv_delete:
                if (onMenuClickListener!=null){
                    onMenuClickListener.delete();
                }
                break;
            case R.id.tv_cancel:
                if (onMenuClickListener!=null){
                    onMenuClickListener.cancel();
                }
        }
        dismiss();
    }
    
    /**
     * Each callback runs before the sheet is dismissed.
     */
    public interface OnMenuClickListener{
        void rename();
        void delete();
        void cancel();
    }
    
    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        this.onMenuClickListener = onMenuClickListener;
    }
   
}
