package kr.co.galbenix.darker.dlg;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import kr.co.galbenix.darker.R;

/**
 * 입력창 다이얼로그 표시용 클래스
 *
 */
@SuppressWarnings("unused")
public class DialogInput extends DialogFragment implements TextWatcher, DialogInterface.OnClickListener {
    public EditText editText;

    public static final String BUNDLE_TITLE_RES_ID = "BUNDLE_TITLE_RES_ID";
    public static final String BUNDLE_MESSAGE_RES_ID = "BUNDLE_MESSAGE_RES_ID";
    public static final String BUNDLE_INPUT_INIT_TEXT = "BUNDLE_INPUT_INIT_TEXT";
    public static final String BUNDLE_INPUT_HINT_TEXT = "BUNDLE_INPUT_HINT_TEXT";
    public static final String BUNDLE_INPUT_TYPE = "BUNDLE_INPUT_TYPE";
    public static final String BUNDLE_POSITIVE_BUTTON_RES_ID = "BUNDLE_POSITIVE_BUTTON_RES_ID";
    public static final String BUNDLE_NEGATIVE_BUTTON_RES_ID = "BUNDLE_NEGATIVE_BUTTON_RES_ID";
    public static final String BUNDLE_SELECTION = "BUNDLE_SELECTION";

    /**
     * Receives the edited text along with the button, unlike the plain DialogInterface listener.
     */
    public interface OnClickListener {
        /**
         * 각 버튼의 이벤트를 처리한다.
         *
         * @param dialog     다이얼로그의 객체를 참조
         * @param which      클릭된 버튼의 종류 {@link DialogInterface#BUTTON_NEUTRAL}, {@link DialogInterface#BUTTON_NEGATIVE}, {@link DialogInterface#BUTTON_POSITIVE}
         * @param editString 편집된 문자열
         */
        void onClick(@NonNull DialogInterface dialog, int which, String editString);
    }
    public OnClickListener m_click_listener;

    /**
     * 다이얼로그 객체 생성을 위한 팩토리 메서드
     *
     * @param title_res_id        제목 문자열 리소스 식별자
     * @param text                기본값인 문자열
     * @param hint_res_id         기본값 힌트 문자열 리소스 식별자
     * @param inputType           입력 형식
     * @param positive_res_id     양성 버튼 문자열 리소스 식별자
     * @param negative_res_id     음성 버튼 문자열 리소스 식별자
     * @param selection           컨트롤창 표시시 전체 선택 여부
     * @return 생성된 다이얼로그 객체
     */
    public static DialogInput create(@StringRes int title_res_id, String text, @StringRes int hint_res_id, int inputType, @StringRes int positive_res_id, @StringRes int negative_res_id, boolean selection) {
        // Arguments go through the Bundle rather than fields so they survive fragment re-creation.
        DialogInput d = new DialogInput();

        // Supply input text as an argument.
        Bundle args = new Bundle();
        args.putInt(BUNDLE_TITLE_RES_ID, title_res_id);
        // Must not be null: onCreateDialog calls length() on this text to place the cursor.
        args.putString(BUNDLE_INPUT_INIT_TEXT, text);
        args.putInt(BUNDLE_INPUT_HINT_TEXT, hint_res_id);
        args.putInt(BUNDLE_INPUT_TYPE, inputType);
        args.putInt(BUNDLE_POSITIVE_BUTTON_RES_ID, positive_res_id);
        args.putInt(BUNDLE_NEGATIVE_BUTTON_RES_ID, negative_res_id);
        // When set, onCreateDialog selects the whole text after the delay.
        args.putBoolean(BUNDLE_SELECTION, selection);
        d.setArguments(args);

        return d;
    }

    /**
     * 클릭 이벤트 처리를 위한 이벤트 리스너를 등록한다.
     * @param listener 이벤트를 처리할 리스너 객체를 제공한다.
     */
    public void setOnClickListener(OnClickListener listener) {
        m_click_listener = listener;
    }

    /**
     * 긍정 버튼을 활성화/비활성화 한다.
     */
    private void updatePositiveButtonEnabled() {
        // Returns early before the dialog exists or before its button is created, such as while
        // typing begins.
        AlertDialog dlg = (AlertDialog)getDialog();
        if (dlg == null) return;
        final Button positiveButton = dlg.getButton(DialogInterface.BUTTON_POSITIVE);
        if (positiveButton == null) return;

        // 문자열을 하나 이상을 가진 경우, 활성화한다.
        final boolean enabled = editText.getText().length() > 0;
        positiveButton.setEnabled(enabled);
    }

    /**
     * {@inheritDoc}
     */
    public void afterTextChanged(Editable s) {}

    /**
     * {@inheritDoc}
     */
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    /**
     * {@inheritDoc}
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updatePositiveButtonEnabled();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The keyboard is hidden before the listener runs, even when no listener is set.
        InputMethodManager imm = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

        // Without a listener the click only closes the dialog through the AlertDialog default.
        if (m_click_listener == null) {
            return;
        }

        String s = null;
        if (editText != null) {
            s = editText.getText().toString();
        }

        m_click_listener.onClick(dialog, which, s);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        // Remove the callback listener first since the dialog has been dismissed.
        editText.removeTextChangedListener(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppTheme_Dialog);

        final Bundle args = getArguments();
        // A missing argument Bundle makes these reads throw; the dialog must be built through
        // create.
        final int title_res_id = args.getInt(BUNDLE_TITLE_RES_ID);
        final int message_res_id = args.getInt(BUNDLE_MESSAGE_RES_ID, 0);
        final int positive_res_id = args.getInt(BUNDLE_POSITIVE_BUTTON_RES_ID, 0);
        final int negative_res_id = args.getInt(BUNDLE_NEGATIVE_BUTTON_RES_ID, 0);
        final String text = args.getString(BUNDLE_INPUT_INIT_TEXT);
        final int hint_res_id = args.getInt(BUNDLE_INPUT_HINT_TEXT, 0);
        final int inputType = args.getInt(BUNDLE_INPUT_TYPE, InputType.TYPE_NULL);
        // Zero from any resource argument means that part of the dialog is left out.
        final boolean selection = args.getBoolean(BUNDLE_SELECTION, false);

        // Set up the input
        @SuppressLint("InflateParams") View view = LayoutInflater.from(getContext()).inflate(R.layout.dlg_input, null, false);
        editText = view.findViewById(R.id.edittext);
        editText.setText(text);
        // The cursor starts at the end; with selection set, the delayed task below widens it to
        // select all text.
        editText.setSelection(text.length());
        if (hint_res_id != 0)
            editText.setHint(hint_res_id);
        // Zero equals TYPE_NULL, so the layout's own input type is kept.
        if (inputType != 0)
            editText.setInputType(inputType);
        // Keeps the edit field inline instead of a full-screen extract view in landscape.
        editText.setImeOptions(editText.getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        editText.requestFocus();

        // The delay lets the dialog window attach before the keyboard is requested; showing it
        // earlier can be ignored.
        editText.postDelayed(new Runnable() {
            public void run() {
                if (!isAdded()) {
                    return; // 중간에 다이얼로그가 취소될 수 있다. 이때에 강제 종료 되는 상황이 발생할 수 있다.
                }

                // 입력된 문자열 전체를 선택한다.
                if (selection) editText.setSelection(0, editText.getText().length());

                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        }, 300);
        editText.addTextChangedListener(this);
        builder.setView(view);

        if (title_res_id != 0) {
            builder.setTitle(title_res_id);
        }
        if (message_res_id != 0) {
            builder.setMessage(message_res_id);
        }
        if (positive_res_id != 0) {
            builder.setPositiveButton(positive_res_id, this);
        }
        if (negative_res_id != 0) {
            builder.setNegativeButton(negative_res_id, this);
        }

        return builder.create();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();

        // Sets the button state once buttons exist, since the watcher only fires on later edits.
        updatePositiveButtonEnabled();
    }
}
