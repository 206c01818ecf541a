/*
 * Shows a list of strings in a dialog, either as plain rows or as rows with radio buttons for a
 * single choice. The static factories put the title, the array and, for single choice, a flag and
 * a start index into the fragment's arguments. onCreateDialog reads them back, builds a
 * ListDialogAdapter through createAdapter and hands it to the builder with this fragment as click
 * handler. Row taps reach onClick, which forwards them to the listener from setOnClickListener, a
 * plain field outside the arguments, or dismisses when none is set.
 */
package kr.co.galbenix.darker.dlg;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import kr.co.galbenix.darker.R;

/**
 * 단일 항목 선택 다이얼로그 표시용 클래스
 *
 */
@SuppressWarnings("unused")
public class DialogList extends DialogFragment implements DialogInterface.OnClickListener {
    public static final String BUNDLE_TITLE_RES_ID = "BUNDLE_TITLE_RES_ID";
    public static final String BUNDLE_MESSAGE_RES_ID = "BUNDLE_MESSAGE_RES_ID";
    public static final String BUNDLE_ARRAY = "BUNDLE_ARRAY";
    public static final String BUNDLE_SELECTED_INDEX = "BUNDLE_SELECTED_INDEX";
    public static final String BUNDLE_SINGLE_CHOICE = "BUNDLE_SINGLE_CHOICE";
    public static final String BUNDLE_POSITIVE_BUTTON_RES_ID = "BUNDLE_POSITIVE_BUTTON_RES_ID";
    public static final String BUNDLE_NEGATIVE_BUTTON_RES_ID = "BUNDLE_NEGATIVE_BUTTON_RES_ID";
    public static final String BUNDLE_CANCELABLE = "BUNDLE_CANCELABLE";

    /**
     * 단일 선택시 라디오버튼 지원 아답터
     */
    public class ListDialogAdapter extends ArrayAdapter<String> {
        /**
         * Index of the row drawn checked; stays 0 unless setSelectedPosition is called.
         */
        public int selectedPosition;

        public ListDialogAdapter(@NonNull Context context, String[] strs, boolean single_choice) {
            // ArrayAdapter writes each string into the view with id android.R.id.text1, so both
            // layouts need that view.
            super(context, single_choice == true ? R.layout.dlg_item_single_choice : R.layout.dlg_item, android.R.id.text1, strs);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            View v = super.getView(position, convertView, parent);

            final View checkedTextView = v.findViewById(android.R.id.text1);
            // The instanceof test lets the plain layout, whose text1 is not a RadioButton, pass
            // through unchanged.
            if (checkedTextView instanceof RadioButton) {
                RadioButton radio_button = ((RadioButton)checkedTextView);
                // Sets the state both ways because rows are recycled and would keep an old check;
                // with selectedPosition 2, row 2 is checked and every other row is cleared.
                radio_button.setChecked(position == selectedPosition);
            }

            return v;
        }

        /**
         * Only stores the index; rows already on screen change when getView next runs.
         */
        public void setSelectedPosition(int position) { selectedPosition = position; }
    }

    /**
     * 어답터 생성 및 행동 변경 모듈
     * @param context         콘텍스트 객체 참조
     * @param strs            리스트를 위한 문자열 배열
     * @param single_choice   단일 선택 여부
     */
    public ListDialogAdapter createAdapter(Context context, String[] strs, boolean single_choice) {
        // onCreateDialog builds its adapters only through this method, so a subclass can override
        // it to supply another adapter.
        return new ListDialogAdapter(context, strs, single_choice);
    }

    public DialogInterface.OnClickListener m_click_listener;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // For a row tap, which is the row index. Tapping a single-choice row does not close the
        // dialog by itself, so a registered listener must dismiss it if needed.
        if (m_click_listener != null) {
            m_click_listener.onClick(dialog, which);
        } else {
            dialog.dismiss();
        }
    }

    /**
     * 다이얼로그 객체 생성을 위한 팩토리 메서드
     *
     * @param title_res_id 제목 문자열 리소스 식별자
     * @param strs         문자열 배열
     * @return 생성된 다이얼로그 객체
     */
    public static DialogList create(@StringRes int title_res_id, String[] strs) {
        // Stores no single-choice flag or index, so onCreateDialog reads false and 0 for them.
        DialogList dialog = new DialogList();

        // Supply strs as an argument.
        Bundle args = new Bundle();
        args.putInt(BUNDLE_TITLE_RES_ID, title_res_id);
        args.putStringArray(BUNDLE_ARRAY, strs);
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * 다이얼로그 객체 생성을 위한 팩토리 메서드
     *
     * @param title_res_id   제목 문자열 리소스 식별자
     * @param strs           문자열 배열
     * @param selected_index 기본 선택된 항목
     * @return 생성된 다이얼로그 객체
     */
    public static DialogList createSingleChoice(@StringRes int title_res_id, String[] strs, int selected_index) {
        DialogList dialog = new DialogList();

        // Supply strs as an argument.
        Bundle args = new Bundle();
        args.putBoolean(BUNDLE_SINGLE_CHOICE, true);
        args.putInt(BUNDLE_TITLE_RES_ID, title_res_id);
        args.putStringArray(BUNDLE_ARRAY, strs);
        args.putInt(BUNDLE_SELECTED_INDEX, selected_index);
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppTheme_Dialog);

        final Bundle args = getArguments();
        if (args != null) {
            final int title_res_id = args.getInt(BUNDLE_TITLE_RES_ID, 0);
            final String[] strs = args.getStringArray(BUNDLE_ARRAY);
            final int selected_index = args.getInt(BUNDLE_SELECTED_INDEX);
            final boolean single_choice = args.getBoolean(BUNDLE_SINGLE_CHOICE, false);

            if (title_res_id != 0) {
                builder.setTitle(title_res_id);
            }
            // With a null or empty array no list is set, leaving only the title.
            if (strs != null && strs.length > 0) {
                if (single_choice == true) {
                    final ListDialogAdapter adapter = createAdapter(getContext(), strs, true);
                    // The radio state and the builder's checked item come from the same index, so
                    // both agree when the dialog opens.
                    adapter.setSelectedPosition(selected_index);
                    builder.setSingleChoiceItems(adapter, selected_index, this);
                } else {
                    final ListDialogAdapter adapter = createAdapter(getContext(), strs, false);
                    // Plain rows also go through setSingleChoiceItems, so their taps reach onClick
                    // with the row index too.
                    builder.setSingleChoiceItems(adapter, selected_index, this);
                }
            }
        }

        return builder.create();
    }

    /**
     * 클릭 이벤트 처리를 위한 이벤트 리스너를 등록한다.
     * @param listener 이벤트를 처리할 리스너 객체를 제공한다.
     */
    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        m_click_listener = listener;
    }
}
