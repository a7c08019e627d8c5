/*
 * Handles the YES button by invoking the dialog's method on its target with true; any reflection
 * failure, including a null method, is silently dropped.
 */
package it.alberex.dialog;

import android.content.DialogInterface;

class YesClickListener implements DialogInterface.OnClickListener
{
    final ConfirmDialog confirmDialog;

    YesClickListener(ConfirmDialog confirmdialog)
    {
        confirmDialog = confirmdialog;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        try
        {
            confirmDialog.method.invoke(confirmDialog.target, true);
        }
        catch (Exception e)
        {
        }

    }
}
