package com.cms.e_districtOne.helper;

import android.content.Context;
import android.content.Intent;

import com.cms.e_districtOne.LoginActivity;

/**
 * Ends the session on this device: the sign-in screen starts on a cleared task, so nothing of the
 * session stays on the back stack. The web API has no logout call.
 */
public class LogoutRequester {

    public void logout(Context context, String token) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
