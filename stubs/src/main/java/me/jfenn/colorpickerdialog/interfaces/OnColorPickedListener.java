/*
 * Replacement for the colour picker library's listener (see dialogs.ColorPickerDialog).
 */
package me.jfenn.colorpickerdialog.interfaces;

public interface OnColorPickedListener<T> {
    void onColorPicked(T dialog, int color);
}
