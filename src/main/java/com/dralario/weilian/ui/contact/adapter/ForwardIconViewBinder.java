/*
 * Shows a Contact as a rounded avatar in a row of forward recipients. Each icon gets a 12 dp right
 * margin and the last gets none, so the row has no trailing gap.
 */
package com.dralario.weilian.ui.contact.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.dralario.weilian.R;
import com.dralario.weilian.ui.contact.model.Contact;
import com.dralario.weilian.utils.ImageUtils;
import com.dralario.weilian.utils.ResourceUtils;

public class ForwardIconViewBinder extends ItemViewBinder<Contact, ForwardIconViewBinder.Holder> {
    @Override
    public Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_forward_icon, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, Contact contact) {
        ImageUtils.loadImageWithCorner(holder.image, contact.getHeadImg(),
                R.drawable.ic_place_holder_user_header, ResourceUtils.dp2px(4));

        // The cast requires the parent RecyclerView to use a GridLayoutManager; the margin is
        // changed on the existing params object.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.image.getLayoutParams();
        // Both branches assign the margin because holders are recycled: a holder that was last may
        // be reused in the middle of the list, and the other way round. Example: with 3 items,
        // positions 0 and 1 get 12 dp and position 2 gets 0.
        if (getPosition(holder) != getAdapter().getItemCount() - 1) {
            layoutParams.rightMargin = ResourceUtils.dp2px(12);
        } else {
            layoutParams.rightMargin = 0;
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView image;

        public Holder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }
}
