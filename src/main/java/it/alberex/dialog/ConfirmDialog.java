/*
 * Shows a YES/NO alert with the given message and reports the choice by calling method on target
 * through reflection, passing true or false.
 */
package it.alberex.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import java.lang.reflect.Method;

/**
 * The ValidFragment suppression allows the extra constructor; if the framework recreates the
 * fragment through the empty constructor, message, method and target are left null.
 */
@SuppressLint("ValidFragment")
public class ConfirmDialog extends BaseDialogFragment
{
    Method method;
    Object target;
    String message;

    public ConfirmDialog()
    {
    }

    public ConfirmDialog(String message, Method method, Object target)
    {
        this.message = message;
        this.method = method;
        this.target = target;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle("Confirm");
        builder.setPositiveButton("YES", new YesClickListener(this));
        builder.setNegativeButton("NO", new NoClickListener(this));
        builder.setMessage(message);
        AlertDialog dialog = builder.create();
        return dialog;
    }
}
