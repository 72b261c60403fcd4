package com.selsafen.ui2;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

final class OtpVerifyServerError implements Runnable {

    @Override
    public final void run()
    {
        try
        {
            parent.dialog.dismiss();
            Toast.makeText(parent.activity, errorJson.getString("message"), Toast.LENGTH_LONG).show();
            return;
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }

    OtpVerifyServerError(OtpVerifyTask otpverifytask, JSONObject jsonobject)
    {
        super();
        parent = otpverifytask;
        errorJson = jsonobject;
    }

    final OtpVerifyTask parent;
    final JSONObject errorJson;
}
