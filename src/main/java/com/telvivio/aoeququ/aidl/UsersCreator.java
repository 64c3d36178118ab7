package com.telvivio.aoeququ.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Both methods produce Users values, which CREATOR exposes as Users.
 */
final class UsersCreator implements Parcelable.Creator<Users> {

	@Override
	public Users createFromParcel(Parcel source) {
		// The byte argument only picks the overload; its value is ignored.
		return new Users(source, (byte) 0);
	}

	@Override
	public Users[] newArray(int size) {
		return new Users[size];
	}
}
