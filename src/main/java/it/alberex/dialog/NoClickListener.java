/*
 * Handles the NO button by invoking the dialog's method on its target with false; any reflection
 * failure, including a null method, is silently dropped.
 */
package it.alberex.dialog;

import android.content.DialogInterface;

class NoClickListener implements DialogInterface.OnClickListener
{
    final ConfirmDialog confirmDialog;

    NoClickListener(ConfirmDialog confirmdialog)
    {
        confirmDialog = confirmdialog;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        try
        {
            confirmDialog.method.invoke(confirmDialog.target, false);
        }
        catch (Exception e)
        {
        }

    }
}
