/*
 * Small working replacement for the colour picker library's ColorPickerDialog: the presets as
 * rounded swatches, the current colour marked with a ring; picking one reports it and closes.
 */
package me.jfenn.colorpickerdialog.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import me.jfenn.colorpickerdialog.interfaces.OnColorPickedListener;

public class ColorPickerDialog extends DialogFragment {
    private int color;
    private String title;
    private float cornerRadius;
    private int[] presets = new int[0];
    private int theme;
    private OnColorPickedListener<ColorPickerDialog> listener;

    public ColorPickerDialog withColor(int color) {
        this.color = color;
        return this;
    }

    public ColorPickerDialog withRetainInstance(boolean retainInstance) {
        setRetainInstance(retainInstance);
        return this;
    }

    public ColorPickerDialog withTitle(String title) {
        this.title = title;
        return this;
    }

    /** The swatches' corner radius in dp. */
    public ColorPickerDialog withCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public ColorPickerDialog withPresets(int... presets) {
        this.presets = presets;
        return this;
    }

    public ColorPickerDialog withTheme(int theme) {
        this.theme = theme;
        return this;
    }

    public ColorPickerDialog withListener(OnColorPickedListener<ColorPickerDialog> listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
        float density = getResources().getDisplayMetrics().density;
        int size = Math.round(48 * density);
        int margin = Math.round(8 * density);

        GridLayout grid = new GridLayout(requireContext());
        grid.setColumnCount(4);
        grid.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
        // Only the presets are offered here, so no colour outside them can be picked, unlike the
        // library's dialog, which also has pickers for any colour.
        for (final int preset : presets) {
            GradientDrawable swatch = new GradientDrawable();
            swatch.setColor(preset);
            swatch.setCornerRadius(cornerRadius * density);
            if (preset == color) {
                swatch.setStroke(Math.round(4 * density), Color.GRAY);
            }
            View view = new View(requireContext());
            view.setBackground(swatch);
            view.setTag(preset);
            // A tap reports the colour and dismisses the dialog at once, unlike the library's
            // dialog, which waits for its confirm button.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onColorPicked(ColorPickerDialog.this, preset);
                    }
                    dismiss();
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            grid.addView(view, params);
        }

        return new AlertDialog.Builder(requireContext(), theme)
                .setTitle(title)
                .setView(grid)
                .create();
    }
}
