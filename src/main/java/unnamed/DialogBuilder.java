package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Fluent wrapper over AlertDialog.Builder; show() builds and shows the dialog.
 */
public class DialogBuilder {
    private AlertDialog.Builder builder;

    public DialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public DialogBuilder cancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public DialogBuilder title(int titleId) {
        builder.setTitle(titleId);
        return this;
    }

    public DialogBuilder message(int messageId) {
        builder.setMessage(messageId);
        return this;
    }

    public DialogBuilder positiveText(int textId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textId, listener);
        return this;
    }

    public DialogBuilder negativeText(int textId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textId, listener);
        return this;
    }

    public DialogBuilder icon(int iconId) {
        builder.setIcon(iconId);
        return this;
    }

    public AlertDialog show() {
        return builder.show();
    }
}
