package kr.co.galbenix.darker.dlg;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import kr.co.galbenix.darker.R;

/**
 * 일반 메시지 다이얼로그 표시용 클래스
 */
@SuppressWarnings("unused")
public class DialogMessage extends DialogFragment implements DialogInterface.OnClickListener {
    public static final String BUNDLE_TITLE_RES_ID = "BUNDLE_TITLE_RES_ID";
    public static final String BUNDLE_MESSAGE_STRING = "BUNDLE_MESSAGE_STRING";
    public static final String BUNDLE_MESSAGE_RES_ID = "BUNDLE_MESSAGE_RES_ID";
    public static final String BUNDLE_POSITIVE_BUTTON_RES_ID = "BUNDLE_POSITIVE_BUTTON_RES_ID";
    public static final String BUNDLE_NEGATIVE_BUTTON_RES_ID = "BUNDLE_NEGATIVE_BUTTON_RES_ID";
    /**
     * Cancelable defaults to true when absent from the arguments.
     */
    public static final String BUNDLE_CANCELABLE = "BUNDLE_CANCELABLE";

    /**
     * 다이얼로그 객체 생성을 위한 팩토리 메서드
     *
     * @param title_res_id        제목 문자열 리소스 식별자
     * @param message_res_id      메시지 문자열 리소스 식별자
     * @param positive_res_id     긍정 버튼 문자열 리소스 식별자
     * @param negative_res_id     부정 버튼 문자열 리소스 식별자
     * @param cancelable          취소 여부
     * @return 생성된 다이얼로그 객체
     */
    public static DialogMessage create(@StringRes int title_res_id, @StringRes int message_res_id, @StringRes int positive_res_id, @StringRes int negative_res_id, boolean cancelable) {
        DialogMessage d = new DialogMessage();

        // Supply input text as an argument.
        Bundle args = new Bundle();
        args.putInt(BUNDLE_TITLE_RES_ID, title_res_id);
        args.putInt(BUNDLE_MESSAGE_RES_ID, message_res_id);
        args.putInt(BUNDLE_POSITIVE_BUTTON_RES_ID, positive_res_id);
        args.putInt(BUNDLE_NEGATIVE_BUTTON_RES_ID, negative_res_id);
        args.putBoolean(BUNDLE_CANCELABLE, cancelable);
        d.setArguments(args);

        return d;
    }

    /**
     * {@link #create(int, int, int, int, boolean)} 를 참고한다.
     * @param title_res_id        제목 문자열 리소스 식별자
     * @param message             메시지 문자열
     * @param positive_res_id     긍정 버튼 문자열 리소스 식별자
     * @param negative_res_id     부정 버튼 문자열 리소스 식별자
     * @param cancelable          취소 여부
     */
    public static DialogMessage create(@StringRes int title_res_id, String message, @StringRes int positive_res_id, @StringRes int negative_res_id, boolean cancelable) {
        DialogMessage d = new DialogMessage();

        // Supply input text as an argument.
        Bundle args = new Bundle();
        args.putInt(BUNDLE_TITLE_RES_ID, title_res_id);
        // A null or empty message leaves the dialog without a string message.
        args.putString(BUNDLE_MESSAGE_STRING, message);
        args.putInt(BUNDLE_POSITIVE_BUTTON_RES_ID, positive_res_id);
        args.putInt(BUNDLE_NEGATIVE_BUTTON_RES_ID, negative_res_id);
        args.putBoolean(BUNDLE_CANCELABLE, cancelable);
        d.setArguments(args);

        return d;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        // Called when dismissed by back press or outside touch, not by button clicks.
        if (m_cancel_listener != null) {
            m_cancel_listener.onCancel(dialog);
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Without a listener, button taps still close the dialog through the AlertDialog default.
        if (m_click_listener != null) {
            m_click_listener.onClick(dialog, which);
        }
    }


    /**
     * 클릭 이벤트 처리를 위한 이벤트 리스너를 등록한다.
     * @param listener 이벤트를 처리할 리스너 객체를 제공한다.
     */
    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        m_click_listener = listener;
    }

    public DialogInterface.OnCancelListener m_cancel_listener;

    /**
     * 취소 이벤트 처리를 위한 이벤트 리스너를 등록한다.
     * @param listener 이벤트를 처리할 리스너 객체를 제공한다.
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        m_cancel_listener = listener;
    }

    public DialogInterface.OnClickListener m_click_listener;

    /**
     * {@inheritDoc}
     */
    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();

        final int title_res_id = args.getInt(BUNDLE_TITLE_RES_ID, 0);
        final int message_res_id = args.getInt(BUNDLE_MESSAGE_RES_ID, 0);
        // Empty default lets a missing string be checked with isEmpty instead of a null test.
        final String message_string = args.getString(BUNDLE_MESSAGE_STRING, "");
        final int positive_res_id = args.getInt(BUNDLE_POSITIVE_BUTTON_RES_ID, 0);
        final int negative_res_id = args.getInt(BUNDLE_NEGATIVE_BUTTON_RES_ID, 0);
        final boolean cancelable = args.getBoolean(BUNDLE_CANCELABLE, true);

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppTheme_Dialog);
        if (title_res_id != 0) {
            builder.setTitle(title_res_id);
        }
        if (message_res_id != 0) {
            builder.setMessage(message_res_id);
        }
        // Applied after the resource message, so a non-empty string wins if both were given.
        if (!message_string.isEmpty()) {
            builder.setMessage(message_string);
        }
        if (positive_res_id != 0) {
            builder.setPositiveButton(positive_res_id, this);
        }
        if (negative_res_id != 0) {
            builder.setNegativeButton(negative_res_id, this);
        }
        // When false, back press and outside taps do not close the dialog and onCancel is not
        // called from them.
        builder.setCancelable(cancelable);

        // Create the AlertDialog object and return it
        return builder.create();
    }

}
