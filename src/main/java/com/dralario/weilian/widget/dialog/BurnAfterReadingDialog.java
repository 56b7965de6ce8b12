/*
 * Shows a switch and a three-column grid of six fixed values inside the BaseDialog shell, with the
 * grid visible only while the switch is on. The selected cell's index is held both in the item
 * binder, which draws the highlight, and in the dialog, which the binder updates through its
 * listener. Callers read isSelected() as 1 or 0 and getSelectTime() as the value at the chosen
 * index. Both rely on setContentView having run during the first show.
 */
package com.dralario.weilian.widget.dialog;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.drakeet.multitype.MultiTypeAdapter;
import com.dralario.weilian.R;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.Utils;
import com.dralario.weilian.widget.GridItemDecoration;

import java.util.ArrayList;

public class BurnAfterReadingDialog extends BaseDialog {

    private boolean isSelected;
    private int selectIndex;
    private RecyclerView rvSection;
    private ImageView ivSwitch;
    private ArrayList<Integer> list;

    public BurnAfterReadingDialog(Context context, boolean isSelected, int selectIndex) {
        super(context);
        this.isSelected = isSelected;
        this.selectIndex = selectIndex;
    }

    @Override
    protected View setContentView() {
        View view = View.inflate(getContext(), R.layout.dialog_burn_after_reading, null);
        ivSwitch = view.findViewById(R.id.image_switch);
        rvSection = view.findViewById(R.id.rv_section);
        ivSwitch.setSelected(isSelected);
        // The switch starts from the constructor value, and each tap flips it and keeps the grid's
        // visibility in step.
        ivSwitch.setOnClickListener(v -> {
            isSelected = !isSelected;
            ivSwitch.setSelected(isSelected);
            rvSection.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        });
        rvSection.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvSection.addItemDecoration(new GridItemDecoration.Builder(getContext())
                .margin(0, 0)
                .color(R.color.transparent)
                .horSize(ResourceUtils.dp2px(12f))
                .verSize(ResourceUtils.dp2px(12f))
                .build());
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        SectionItemViewBinder sectionItemViewBinder = new SectionItemViewBinder(selectIndex);
        // Keeps the dialog's selectIndex in step with taps in the grid, because getSelectTime
        // reads it.
        sectionItemViewBinder.setSectionChangeListener(index -> selectIndex = index);
        adapter.register(Integer.class, sectionItemViewBinder);
        list = new ArrayList<>();
        // Six entries in a 3-column grid make two rows. Each value is labelled through
        // Utils.formatSec and returned unchanged by getSelectTime.
        list.add(10);
        list.add(30);
        list.add(60);
        list.add(300);
        list.add(1800);
        list.add(3600);
        adapter.setItems(list);
        rvSection.setAdapter(adapter);
        rvSection.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        // Replaces the base 48dp, and BaseDialog.onCreate reapplies the stored value right after
        // this method returns.
        setHorizontalMargin(ResourceUtils.dp2px(22f));
        setTitle(R.string.burn_after_reading);
        return view;
    }

    @Override
    public void onConfirm() {
        // Unlike BaseDialog, the listener is told before dismiss.
        if (onClickListener != null) {
            onClickListener.onConfirm();
        }
        dismiss();
    }

    public int isSelected() {
        return isSelected ? 1 : 0;
    }

    public int getSelectTime() {
        // Reads list, which exists only once setContentView has run, and expects selectIndex to be
        // 0 to 5.
        return list.get(selectIndex);
    }

    private static class SectionItemViewBinder extends ItemViewBinder<Integer, SectionItemViewBinder.Holder> {
        private onSectionChangeListener sectionChangeListener;

        static class Holder extends RecyclerView.ViewHolder {

            TextView tvSection;

            public Holder(View itemView) {
                super(itemView);
                tvSection = itemView.findViewById(R.id.tv_section);
            }
        }

        private int selectIndex;

        public SectionItemViewBinder(int select) {
            this.selectIndex = select;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return new Holder(inflater.inflate(R.layout.item_section_burn_after_read, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, @NonNull Integer item) {
            int position = getPosition(holder);
            // Height follows the cell width at a 36:89 ratio. At density 3 on a 1080px screen,
            // 1080 − 2×162 = 756, a third is 252, and 252×36/89 gives 101px.
            int allWidth = ResourceUtils.getScreenWidth() - ResourceUtils.dp2px(54f) * 2;
            int childWidth = (int) (allWidth / 3f);
            Log.w("尺寸", holder.tvSection.getLayoutParams().width + "::" + holder.tvSection.getWidth() + "::" + holder.tvSection.getMeasuredWidth());
            holder.tvSection.getLayoutParams().height = (int) (childWidth * 36f / 89f);
            holder.tvSection.setText(Utils.formatSec(item));
            // position is captured here and compared in the click handler, so it is refreshed only
            // when notifyDataSetChanged rebinds the cell.
            holder.tvSection.setSelected(position == selectIndex);
            holder.tvSection.setOnClickListener(v -> {
                // A tap on the current cell skips both the redraw and the callback.
                if (selectIndex == position) {
                    return;
                }
                selectIndex = position;
                // A full refresh rebinds every cell, so the old cell loses its selected state and
                // the new one gains it.
                getAdapter().notifyDataSetChanged();
                if (sectionChangeListener != null) {
                    sectionChangeListener.onSectionChange(selectIndex);
                }
            });
        }

        public void setSectionChangeListener(onSectionChangeListener sectionChangeListener) {
            this.sectionChangeListener = sectionChangeListener;
        }

        interface onSectionChangeListener {
            void onSectionChange(int selectTime);
        }
    }
}
