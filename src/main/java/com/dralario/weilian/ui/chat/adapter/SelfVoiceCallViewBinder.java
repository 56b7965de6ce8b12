/*
 * Provides the outgoing-side row for voice call entries. The icon and click listener pass straight
 * to VoiceCallViewBinder, and only the inflated layout differs.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralario.weilian.R;

public class SelfVoiceCallViewBinder extends VoiceCallViewBinder {
    public SelfVoiceCallViewBinder(String icon, View.OnClickListener listener) {
        super(icon, listener);
    }

    @Override
    public Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_voice_call_self, parent, false));
    }

}
