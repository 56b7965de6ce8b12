/*
 * Reuses the contact-select row for the forward screen and restyles the name at 16 sp in its own
 * color after the parent bind. A payload of REFRESH_CHECK_STATE refreshes only the check box from
 * the Contact, which skips the avatar reload and the name highlighting.
 */
package com.dralario.weilian.ui.contact.adapter;

import android.util.TypedValue;

import androidx.annotation.NonNull;

import com.dralario.weilian.R;
import com.dralario.weilian.ui.contact.model.Contact;
import com.dralario.weilian.utils.ResourceUtils;

import java.util.List;

public class ForwardSelectViewBinder extends ContactSelectViewBinder {
    /**
     * Payload token, compared ignoring case, that asks for a check-box-only refresh.
     */
    public static final String REFRESH_CHECK_STATE = "refresh_check_state";

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull Contact contact) {
        super.onBindViewHolder(holder, contact);
        holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        holder.tvName.setTextColor(ResourceUtils.getColorById(R.color.forward_select_name));
    }

    @Override
    public void onBindViewHolder(Holder holder, Contact contact, @NonNull List<?> payloads) {
        if (payloads.isEmpty()) {
            // An empty payload list means a full bind, including the restyling above.
            onBindViewHolder(holder, contact);
        } else {
            if (REFRESH_CHECK_STATE.equalsIgnoreCase((String) payloads.get(0))) {
                holder.ivCheck.setSelected(contact.isSelected());
            }
        }
    }
}
