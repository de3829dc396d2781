/*
 * Stand-in for Android-PickerView's OptionsPickerView (not the library, which no registry serves),
 * written for this app's callers: one column, shown as a list dialog of the items' toString(); a tap
 * on an item hands its index to the listener as options1.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.List;

public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final Builder builder;
    private List<?> items;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
    }

    public void setPicker(List<?> items) {
        this.items = items;
    }

    public void show() {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = items.get(i).toString();
        new AlertDialog.Builder(builder.context)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.listener.onOptionsSelect(which, 0, 0, null);
                    }
                })
                .show();
    }
}
