/*
 * Dispatches incoming Binder transaction codes for a sign-in callback. Each known code reads its
 * parcelables in a fixed order, and only code 8 acts on what it reads, by posting a
 * SignInResultTask to the SignInClient's handler. The other known codes read their arguments and
 * discard them.
 */
package auth.signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.pal.k4_2;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

import parcel.ParcelUtils;
import signin.SignInClient;
import tasks.SignInResultTask;

public abstract class SignInCallbackStub extends k4_2 {
    public SignInCallbackStub(String interfaceDescriptor, int tableIndex) {
        super(interfaceDescriptor, tableIndex);
    }

    @Override
    public final boolean H(int i, Parcel parcel, Parcel parcel2) {
        // Each case must read in the order the sender wrote, because Parcel data is consumed
        // sequentially.
        switch (i) {
            case 3:
                ParcelUtils.readParcelable(parcel, ConnectionResult.CREATOR);
                ParcelUtils.readParcelable(parcel, zaa.CREATOR);
                ParcelUtils.ensureFullyRead(parcel);
                break;
            case 4:
                ParcelUtils.readParcelable(parcel, Status.CREATOR);
                ParcelUtils.ensureFullyRead(parcel);
                break;
            case 6:
                ParcelUtils.readParcelable(parcel, Status.CREATOR);
                ParcelUtils.ensureFullyRead(parcel);
                break;
            case 7:
                ParcelUtils.readParcelable(parcel, Status.CREATOR);
                ParcelUtils.readParcelable(parcel, GoogleSignInAccount.CREATOR);
                ParcelUtils.ensureFullyRead(parcel);
                break;
            case 8:
                zak response = (zak) ParcelUtils.readParcelable(parcel, zak.CREATOR);
                ParcelUtils.ensureFullyRead(parcel);
                // This cast holds only when the stub is a SignInClient; the work is posted to its
                // handler instead of running on the transaction thread.
                SignInClient signInClient = (SignInClient) this;
                SignInResultTask task = new SignInResultTask(29, signInClient, response, false);
                signInClient.handler.post(task);
                break;
            case 9:
                ParcelUtils.readParcelable(parcel, zag.CREATOR);
                ParcelUtils.ensureFullyRead(parcel);
                break;
            default:
                // Unknown codes return false and write no reply; handled codes write a
                // no-exception header and return true.
                return false;
        }
        parcel2.writeNoException();
        return true;
    }

}
