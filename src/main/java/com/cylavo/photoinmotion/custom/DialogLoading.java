/*
 * Shows one progress dialog from the dialog_progress layout that the user cannot cancel, and hides
 * it again. The dialog is kept in a static field, so dismiss acts on whichever dialog show created
 * last.
 */
package com.cylavo.photoinmotion.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.cylavo.photoinmotion.R;

public class DialogLoading {

    public static AlertDialog dialog;

    public static void show(Context context){

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_progress, null);
        builder.setView(dialogView);

        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // The context is cast to Activity, so show needs an Activity. Nothing is shown while that
        // Activity is finishing, and a failure while showing is only logged.
        if (!((Activity) context).isFinishing())
        {
            try {

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

            }catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    public static void dismiss(){

        // Does nothing before the first show, or once the dialog is already hidden.
        if (dialog != null && dialog.isShowing()){

            dialog.dismiss();
        }
    }
}
