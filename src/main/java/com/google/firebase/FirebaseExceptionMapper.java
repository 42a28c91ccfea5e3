/*
 * Turns a Google Play services Status into an exception. Only INTERNAL_ERROR becomes a
 * FirebaseException; every other code becomes a FirebaseApiNotAvailableException. The message is
 * the status message when present, else the code's constant name from errorCodeToMessage.
 */
package com.google.firebase;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.StatusExceptionMapper;

@KeepForSdk
public class FirebaseExceptionMapper implements StatusExceptionMapper {

    /**
     * Gives the constant's name for each known CommonStatusCodes value. It is only the message
     * when status.getStatusMessage() is null.
     */
    private String errorCodeToMessage(int errorCode) {
        // Each case returns a fixed name, so no code falls through; adding a new code needs only
        // one more case pair here.
        switch (errorCode) {
            case CommonStatusCodes.SUCCESS:
                return "SUCCESS";
            case CommonStatusCodes.SERVICE_VERSION_UPDATE_REQUIRED:
                return "SERVICE_VERSION_UPDATE_REQUIRED";
            case CommonStatusCodes.SERVICE_DISABLED:
                return "SERVICE_DISABLED";
            case CommonStatusCodes.SIGN_IN_REQUIRED:
                return "SIGN_IN_REQUIRED";
            case CommonStatusCodes.INVALID_ACCOUNT:
                return "INVALID_ACCOUNT";
            case CommonStatusCodes.RESOLUTION_REQUIRED:
                return "RESOLUTION_REQUIRED";
            case CommonStatusCodes.NETWORK_ERROR:
                return "NETWORK_ERROR";
            case CommonStatusCodes.INTERNAL_ERROR:
                return "INTERNAL_ERROR";
            case CommonStatusCodes.DEVELOPER_ERROR:
                return "DEVELOPER_ERROR";
            case CommonStatusCodes.ERROR:
                return "ERROR";
            case CommonStatusCodes.INTERRUPTED:
                return "INTERRUPTED";
            case CommonStatusCodes.TIMEOUT:
                return "TIMEOUT";
            case CommonStatusCodes.CANCELED:
                return "CANCELED";
            case CommonStatusCodes.API_NOT_CONNECTED:
                return "API_NOT_CONNECTED";
            // 18 is the code Status.RESULT_DEAD_CLIENT carries; CommonStatusCodes names none.
            case 18:
                return "DEAD_CLIENT";
            case CommonStatusCodes.REMOTE_EXCEPTION:
                return "REMOTE_EXCEPTION";
            case CommonStatusCodes.CONNECTION_SUSPENDED_DURING_CALL:
                return "CONNECTION_SUSPENDED_DURING_CALL";
            case CommonStatusCodes.RECONNECTION_TIMED_OUT_DURING_UPDATE:
                return "RECONNECTION_TIMED_OUT_DURING_UPDATE";
            case CommonStatusCodes.RECONNECTION_TIMED_OUT:
                return "RECONNECTION_TIMED_OUT";
            case CommonStatusCodes.SUCCESS_CACHE:
                return "SUCCESS_CACHE";
            default:
                // Codes outside the table still give a readable message, for example 99 yields
                // "unknown status code: 99".
                return "unknown status code: " + errorCode;
        }
    }

    /**
     * Never returns null: both branches build a new exception, even for SUCCESS or SUCCESS_CACHE.
     */
    @NonNull
    @Override
    public final Exception getException(@NonNull Status status) {
        // Both branches choose the message the same way: getStatusMessage() if non-null, otherwise the
        // code's name.
        if (status.getStatusCode() == CommonStatusCodes.INTERNAL_ERROR) {
            return new FirebaseException(
                    status.getStatusMessage() != null
                            ? status.getStatusMessage()
                            : errorCodeToMessage(status.getStatusCode()));
        } else {
            // Reached for every code other than INTERNAL_ERROR, including success codes and
            // unknown codes.
            return new FirebaseApiNotAvailableException(
                    status.getStatusMessage() != null
                            ? status.getStatusMessage()
                            : errorCodeToMessage(status.getStatusCode()));
        }
    }
}
