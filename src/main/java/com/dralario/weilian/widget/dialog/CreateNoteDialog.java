/*
 * Collects a note name and a color. An AlertDialog with its own layout binds a text field, a
 * confirm text and a horizontal color strip, widens its window to the screen with 22dp side
 * margins, and brings up the keyboard on show. The strip's adapter holds the selected index.
 * Confirm rejects an empty name with a toast; otherwise it hands the text and the adapter's
 * selected color to the listener and dismisses.
 */
package com.dralario.weilian.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dralario.weilian.R;
import com.dralario.weilian.ui.mine.model.NoteColor;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.utils.Utils;

public class CreateNoteDialog extends AlertDialog {

    private OnClickListener onClickListener;
    private Unbinder unBinder;
    @BindView(R.id.edit_note_name)
    EditText mEdit;
    @BindView(R.id.cl_Root)
    ConstraintLayout mRootLayout;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    @BindView(R.id.recycler_view_color)
    RecyclerView mRecyclerView;

    private int horizontalMargin = ResourceUtils.dp2px(22f);
    /**
     * The same array backs the adapter, so its order is the display order and index 0 is the
     * default choice.
     */
    protected final NoteColor[] noteColorArrays;

    protected Adapter adapter;
    public CreateNoteDialog(Context context, NoteColor[] noteColorArrays) {
        super(context, R.style.baseDialog);
        this.noteColorArrays = noteColorArrays;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_create_note_dialog);
        unBinder = ButterKnife.bind(this);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ResourceUtils.getScreenWidth();
            window.setAttributes(lp);
        }
        // The window is screen-wide, so these margins set the visible width: 22dp each side on a
        // 360dp screen leaves 316dp.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mRootLayout.getLayoutParams();
        layoutParams.setMargins(horizontalMargin, 0, horizontalMargin, 0);

        // Clearing FLAG_ALT_FOCUSABLE_IM lets the text field work with the keyboard.
        // SOFT_INPUT_STATE_VISIBLE asks for the keyboard when the window takes focus.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // Runs after binding because it uses mRecyclerView. Being protected, it can be overridden
        // and still reach noteColorArrays and adapter.
        initRecyclerView();

        // Input beyond 20 characters is cut off, pasted text included.
        mEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Dimming is only a hint. onConfirm checks the field itself, so a tap on the
                // dimmed button still arrives and shows the toast.
                if (s == null || TextUtils.isEmpty(s.toString())){
                    tvConfirm.setAlpha(0.5F);
                }else {
                    tvConfirm.setAlpha(1F);
                }
            }
        });

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

    }

    protected void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new Adapter(getContext(), noteColorArrays);
        mRecyclerView.setAdapter(adapter);
    }



    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unbinding nulls mEdit, tvConfirm and the other bound fields.
        unBinder.unbind();
        unBinder = null;
    }

    @OnClick(R.id.tv_cancel)
    public void onCancel() {
        // For both buttons the listener runs before dismiss, the reverse of BaseDialog's order.
        if (onClickListener != null) {
            onClickListener.onCancel();
        }
        dismiss();
    }

    @OnClick(R.id.tv_confirm)
    public void onConfirm() {
        // An empty name keeps the dialog open and shows a centred toast built from the note-name
        // string.
        if (Utils.isEditTextEmpty(mEdit)) {
            ToastUtils.showCenter(R.string.toast_XXX_is_empty, ResourceUtils.getString(R.string.note_name));
            return;
        }
        if (onClickListener != null) {
            // The text is passed as typed, within the 20-character cap, together with the
            // adapter's current color.
            onClickListener.onConfirm(mEdit.getText().toString(), adapter.getSelectedColor());
        }
        dismiss();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onConfirm(String name, NoteColor noteColor);

        void onCancel();
    }

    /**
     * 显示键盘
     **/
    @Override
    public void show() {
        // On the first call super.show() runs onCreate, which binds mEdit before it is used below.
        super.show();
        mEdit.setFocusableInTouchMode(true);
        mEdit.requestFocus();
        // The keyboard request waits 100ms so that the window has had time to take focus first.
        mEdit.postDelayed(() -> {
            InputMethodManager inputManager = (InputMethodManager) mEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(mEdit, 0);
        }, 100);
    }

    /**
     * Draws one circle per color and keeps the tapped index. It reports nothing itself; the dialog
     * reads the choice through getSelectedColor on confirm.
     */
    protected static class Adapter extends RecyclerView.Adapter {
        private final NoteColor[] noteColorArrays;
        private Context mContext;
        private int selectedIndex = 0;

        public Adapter(Context context, NoteColor[] noteColorArrays) {
            this.mContext = context;
            this.noteColorArrays = noteColorArrays;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_color_note_book_dialog, viewGroup, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
            Holder holder = (Holder) viewHolder;
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.viewColor.getLayoutParams();
            // Only the first item has no left margin. With 9dp on both sides elsewhere, neighbours
            // sit 18dp apart.
            layoutParams.setMargins(position == 0 ? 0 : ResourceUtils.dp2px(9f), 0, ResourceUtils.dp2px(9f), 0);
            if (position == selectedIndex) {
                // The selected look is a ring plus an inner dot. RoundRectShape's inner RectF is
                // an inset from each edge, so 6dp on all sides makes the ring 6dp thick.
                float[] outerRadii = {ResourceUtils.dp2px(100f), ResourceUtils.dp2px(100f),
                        ResourceUtils.dp2px(100f), ResourceUtils.dp2px(100f),
                        ResourceUtils.dp2px(100f), ResourceUtils.dp2px(100f),
                        ResourceUtils.dp2px(100f), ResourceUtils.dp2px(100f)};
                RectF rect = new RectF(ResourceUtils.dp2px(6f), ResourceUtils.dp2px(6f), ResourceUtils.dp2px(6f), ResourceUtils.dp2px(6f));
                RoundRectShape roundRectShape = new RoundRectShape(outerRadii, rect, outerRadii);
                ShapeDrawable roundShapeDrawable = new ShapeDrawable(roundRectShape);
                // Color.parseColor throws IllegalArgumentException if getColor() returns text it
                // cannot parse.
                roundShapeDrawable.getPaint().setColor(Color.parseColor(noteColorArrays[position].getColor()));
                roundShapeDrawable.getPaint().setStyle(Paint.Style.FILL);

                ShapeDrawable shapeDrawable;
                OvalShape ovalShape1 = new OvalShape();
                shapeDrawable = new ShapeDrawable(ovalShape1);
                shapeDrawable.getPaint().setColor(Color.parseColor(noteColorArrays[position].getColor()));
                shapeDrawable.getPaint().setStyle(Paint.Style.FILL);

                // By default LayerDrawable insets each later layer by the padding of earlier
                // layers. The dot therefore starts 11dp in, leaving a 5dp gap inside the 6dp ring.
                roundShapeDrawable.setPadding(ResourceUtils.dp2px(11), ResourceUtils.dp2px(11), ResourceUtils.dp2px(11), ResourceUtils.dp2px(11));
                LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{roundShapeDrawable, shapeDrawable});
                holder.viewColor.setBackground(layerDrawable);
            } else {
                // Unselected items get the dot alone, filling the whole view.
                ShapeDrawable shapeDrawable;
                OvalShape ovalShape2 = new OvalShape();
                shapeDrawable = new ShapeDrawable(ovalShape2);
                shapeDrawable.getPaint().setColor(Color.parseColor(noteColorArrays[position].getColor()));
                shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
                holder.viewColor.setBackground(shapeDrawable);
            }
            // position is the one captured at bind. notifyDataSetChanged rebinds every item, so
            // the ring moves from the old choice to the new one.
            holder.viewColor.setOnClickListener(v -> {
                selectedIndex = position;
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 when Utils.isEmpty reports the array empty, so no rows are created.
            return Utils.isEmpty(noteColorArrays) ? 0 : noteColorArrays.length;
        }
        /**
         * 获得选中的颜色
         *
         * @return {@link NoteColor}
         */
        public NoteColor getSelectedColor() {
            // selectedIndex starts at 0, so without a tap the first color is returned.
            return noteColorArrays[selectedIndex];
        }


        public void setSelectedIndex(int selectedIndex) {
            // Only the field changes; rows already drawn keep their look until the adapter is
            // refreshed or rebinds them.
            this.selectedIndex = selectedIndex;
        }

        static class Holder extends RecyclerView.ViewHolder {
            private View viewColor;

            public Holder(View itemView) {
                super(itemView);
                viewColor = itemView.findViewById(R.id.view_color);
            }
        }
    }

}
