/*
 * Computes the lowercase hex SHA-256 of the app's signing certificates, concatenated as character
 * strings. Returns an empty string if the lookup fails. Buddha passes the result to the native
 * engine's init.
 */
package com.fentadex.logistics.solibs;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class SignatureUtils {

    public static String getSignatureHash(Context context) {
        PackageManager pm = context.getPackageManager();
        String hex = "";

        try {
            Signature[] signs = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;

            StringBuilder sb = new StringBuilder();
            // Certificates are joined in the order the package manager returns them.
            for (int i = 0; i < signs.length; i++)
                sb.append(signs[i].toCharsString());
            hex = HashUtils.digestHex("SHA-256", sb.toString());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }

        return hex;
    }
}
