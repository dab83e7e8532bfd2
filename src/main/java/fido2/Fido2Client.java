/*
 * Client for the FIDO2 API. A static API descriptor named Fido.FIDO2_API is built once when the
 * class loads, and the constructor passes the context, activity, API and both connection listeners
 * straight to the base class.
 */
package fido2;

import A.e_2;

import F.v_2;

import U1.f_2;

import android.content.Context;

import androidx.credentials.playservices.HiddenActivity;

public final class Fido2Client extends f_2 {
    public static final v_2 API;

    static {
        e_2 options = new e_2(12, false);
        API = new v_2("Fido.FIDO2_API", new O1.b_2(5), options);
    }

    public Fido2Client(Context context, HiddenActivity hiddenActivity, v_2 api, U1.b_2 connectCallbacks, U1.e_2 connectFailureListener) {
        super(context, hiddenActivity, api, connectCallbacks, connectFailureListener);
    }
}
