/*
 * Tests the app's dialog fragments, message, list, single choice and input, by showing each one in
 * a SettingActivity and checking what it displays and what it passes to its click listener. Every
 * listener call is added to the clicks list, which holds the which value, or the entered text for
 * the input dialog, so each test reads back what the dialog reported.
 */
package kr.co.galbenix.darker.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.text.InputType;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kr.co.galbenix.darker.R;
import kr.co.galbenix.darker.activity.SettingActivity;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {
    /**
     * JUnit creates a new test instance for each test method, so every test gets its own activity
     * and an empty clicks list.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    private final List<Object> clicks = new ArrayList<>();
    private final DialogInterface.OnClickListener recorder = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            clicks.add(which);
        }
    };

    private AlertDialog show(DialogFragment fragment) {
        // The tag is only used to add the fragment. The commit runs when the looper idles, and
        // getDialog stays null until then.
        fragment.show(activity.getSupportFragmentManager(), "TEST");
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) fragment.getDialog();
    }

    private String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void messageDialogShowsItsArgumentsAndReportsClicks() {
        DialogMessage message = DialogMessage.create(R.string.dialog_title_info, R.string.dialog_permission_require_draw_overlays,
                R.string.button_ok, R.string.button_stop, true);
        message.setOnClickListener(recorder);
        AlertDialog dialog = show(message);
        assertEquals(activity.getString(R.string.dialog_title_info), text(dialog, androidx.appcompat.R.id.alertTitle));
        assertEquals(activity.getString(R.string.dialog_permission_require_draw_overlays), text(dialog, android.R.id.message));
        // The fourth create argument becomes the negative button's label.
        assertEquals(activity.getString(R.string.button_stop), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The recorded value is BUTTON_POSITIVE, the constant AlertDialog passes for the positive
        // button.
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicks.get(0));

        // Besides a string resource, the message can also be passed as plain text.
        AlertDialog second = show(DialogMessage.create(R.string.dialog_title_info, "plain words", R.string.button_ok, 0, true));
        assertEquals("plain words", text(second, android.R.id.message));
    }

    @Test
    public void listDialogsShowItemsAndReportTheChosenOne() {
        DialogList list = DialogList.create(R.string.settings_theme, new String[]{"a", "b"});
        list.setOnClickListener(recorder);
        ListView items = show(list).getListView();
        assertEquals(2, items.getCount());
        // The index of the tapped row reaches the listener as which, here 1.
        shadowOf(items).performItemClick(1);
        assertEquals(1, clicks.get(0));

        // The last argument selects the checked row, so with 2 only the third radio button is
        // checked.
        ListView single = show(DialogList.createSingleChoice(R.string.settings_theme, new String[]{"a", "b", "c"}, 2)).getListView();
        // getChildAt returns views here because the list was laid out while the looper idled.
        assertTrue(((RadioButton) single.getChildAt(2)).isChecked());
        assertFalse(((RadioButton) single.getChildAt(0)).isChecked());
    }

    @Test
    public void inputDialogNeedsTextAndHandsItOver() {
        // The dialog starts with empty text, and its positive button stays disabled until
        // something is typed.
        DialogInput input = DialogInput.create(R.string.settings_theme, "", 0, InputType.TYPE_CLASS_TEXT,
                R.string.button_ok, 0, false);
        input.setOnClickListener(new DialogInput.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, String editString) {
                clicks.add(editString);
            }
        });
        AlertDialog dialog = show(input);
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(ok.isEnabled());
        // Setting text on the field enables the button right away, with no looper run needed.
        input.editText.setText("night");
        assertTrue(ok.isEnabled());
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The listener gets the typed text, not only the button index.
        assertEquals("night", clicks.get(0));
    }
}
