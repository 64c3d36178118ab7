/*
 * Parcelable.Creator for Messages, declared with the raw type. It builds each instance through the
 * package-private Messages constructor and creates Messages arrays of the requested size.
 */
package com.telvivio.aoeququ.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class MessagesCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return new Messages(source, (byte) 0);
	}

	@Override
	public Object[] newArray(int size) {
		return new Messages[size];
	}
	
}
