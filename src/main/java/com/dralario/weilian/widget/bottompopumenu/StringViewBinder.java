/*
 * Binds String items to a single text row for the list popup, with a divider line whose visibility
 * is set once for all rows and an optional click listener that receives the row position.
 */
package com.dralario.weilian.widget.bottompopumenu;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.dralario.weilian.R;

import org.jetbrains.annotations.NotNull;

public class StringViewBinder extends ItemViewBinder<String, StringViewBinder.ViewHolder> {
    
    /**
     * Applies to each row bound after it is set; rows already shown keep their divider until
     * rebound.
     */
    private boolean isVisible = true;
    
    private OnItemClickListener onItemClickListener;
    
    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        View inflate = inflater.inflate(R.layout.item_simple_text_bottom_menu, parent, false);
        return new ViewHolder(inflate);
    }
    
    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, @NotNull String item) {
        // Null or empty items show as empty text.
        holder.tvContent.setText(TextUtils.isEmpty(item) ? "" : item);
        holder.cutLine.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                // The position is read from the holder when clicked, not captured at bind time, so
                // it reflects where the row is at the moment of the click.
                onItemClickListener.onItemClick(getPosition(holder));
            }
        });
    }
    
    public void setVisible(boolean visible) {
        isVisible = visible;
    }
    
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    
    /**
     * Finds the text and divider once per inflated row so binding only sets values.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent;
        View cutLine;
        
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_content);
            cutLine = itemView.findViewById(R.id.cut_line);
        }
    }
}
