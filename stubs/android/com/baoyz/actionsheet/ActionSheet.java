/*
 * Stand-in for the ActionSheet library (not the library, which no registry serves), written for this
 * app's callers: a list dialog of the other button titles with the cancel title as its button. The
 * index given to onOtherButtonClick follows the titles; onDismiss follows with isCancel false after a
 * pick, true otherwise. The FragmentManager is not used.
 */
package com.baoyz.actionsheet;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;

public class ActionSheet {

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private String cancelTitle;
        private String[] titles;
        private boolean cancelableOnTouchOutside;
        private ActionSheetListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelButtonTitle(String title) {
            cancelTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            this.titles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheet show() {
            ActionSheet sheet = new ActionSheet();
            sheet.show(this);
            return sheet;
        }
    }

    private boolean picked;

    private void show(final Builder builder) {
        AlertDialog dialog = new AlertDialog.Builder(builder.context)
                .setItems(builder.titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        picked = true;
                        builder.listener.onOtherButtonClick(ActionSheet.this, which);
                    }
                })
                .setNegativeButton(builder.cancelTitle, null)
                .create();
        dialog.setCanceledOnTouchOutside(builder.cancelableOnTouchOutside);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                builder.listener.onDismiss(ActionSheet.this, !picked);
            }
        });
        dialog.show();
    }
}
