/*
 * Defines a two-method Binder callback. DataCallBack carries a byte array both ways, and
 * TimeOutCallback carries no data. A receiver subclasses TTDataCallbackStub, and asInterface gives
 * callers either that local object or a TTDataCallbackProxy around a remote binder. For code 1 the
 * proxy writes the array and the stub reads it. The stub then lets DataCallBack change it and
 * writes it back into the reply, where the proxy copies it into the caller's own array.
 */
package com.telvivio.aoeququ.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITTDataCallback extends IInterface {

    public abstract void DataCallBack(byte[] output) throws RemoteException;

    public abstract void TimeOutCallback() throws RemoteException;

    public static abstract class TTDataCallbackStub extends Binder implements ITTDataCallback {
	/**
	 * These codes are what the proxy sends and what onTransact switches on, so both sides must
	 * keep them equal.
	 */
	static final int TRANSACTION_DataCallBack = 1;
	static final int TRANSACTION_TimeOutCallback = 2;
	private static final String DESCRIPTOR = "com.telvivio.aoeququ.aidl.ITTDataCallback";

	public TTDataCallbackStub() {
	    attachInterface(this, "com.telvivio.aoeququ.aidl.ITTDataCallback");
	}

	public static ITTDataCallback asInterface(IBinder binder) {
	    if (binder == null)
		return null;
	    IInterface iInterface = binder.queryLocalInterface("com.telvivio.aoeququ.aidl.ITTDataCallback");
	    if ((iInterface == null) || (!(iInterface instanceof ITTDataCallback)))
		return new TTDataCallbackProxy(binder);
	    return (ITTDataCallback) iInterface;

	}

	@Override
	public IBinder asBinder() {
	    return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
	    switch (code) {
	    // This is IBinder.INTERFACE_TRANSACTION, which answers with the descriptor so a caller can
	    // check what it is talking to.
	    case 1598968902:
		reply.writeString("com.telvivio.aoeququ.aidl.ITTDataCallback");
		return true;

	    case 1:
		data.enforceInterface("com.telvivio.aoeququ.aidl.ITTDataCallback");
		byte[] pData = data.createByteArray();
		DataCallBack(pData);
		reply.writeNoException();
		// The array is written after the no-exception marker because the proxy calls readException
		// first. Echoing it lets in-place changes made by DataCallBack reach the caller.
		reply.writeByteArray(pData);
		return true;

	    case 2:
		data.enforceInterface("com.telvivio.aoeququ.aidl.ITTDataCallback");
		TimeOutCallback();
		reply.writeNoException();
		return true;

	    }
	    // Unknown codes fall back to Binder's default handling.
	    return super.onTransact(code, data, reply, flags);

	}

	private static final class TTDataCallbackProxy implements ITTDataCallback {

	    private IBinder remote;

	    TTDataCallbackProxy(IBinder remote) {
		super();
		this.remote = remote;
	    }

	    @Override
	    public final void DataCallBack(byte[] pData) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
		    _data.writeInterfaceToken("com.telvivio.aoeququ.aidl.ITTDataCallback");
		    _data.writeByteArray(pData);
		    this.remote.transact(TRANSACTION_DataCallBack, _data, _reply, 0);
		    _reply.readException();
		    // readByteArray fills pData in place instead of returning a new array. It needs the
		    // reply array to have the same length, and the stub's echo of the array it received
		    // gives that.
		    _reply.readByteArray(pData);
		} finally {
		    _reply.recycle();
		    _data.recycle();
		}

	    }

	    @Override
	    public final IBinder asBinder() {
		return this.remote;
	    }

	    @Override
	    public final void TimeOutCallback() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
		    _data.writeInterfaceToken("com.telvivio.aoeququ.aidl.ITTDataCallback");
		    // Only the interface token is sent, and the reply holds only the exception marker.
		    this.remote.transact(TRANSACTION_TimeOutCallback, _data, _reply, 0);
		    _reply.readException();
		} finally {
		    // The reply is recycled before the request parcel, in the finally block, so both are
		    // freed even if transact throws.
		    _reply.recycle();
		    _data.recycle();
		}

	    }

	}
    }
}
