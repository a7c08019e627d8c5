/*
 * Base dialog fragment whose dismiss, show and onCreateDialog overrides only call the support
 * library versions; this class never assigns the static current field itself.
 */
package it.alberex.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class BaseDialogFragment extends DialogFragment
{
    public static BaseDialogFragment current = null;

    @Override
    public void dismiss()
    {
        super.dismiss();
    }

    @Override
    public void show(FragmentManager manager, String tag)
    {
        super.show(manager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return super.onCreateDialog(savedInstanceState);
    }
}
