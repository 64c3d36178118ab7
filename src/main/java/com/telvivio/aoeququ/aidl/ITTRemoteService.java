/*
 * The Binder contract between the UI-side and network-side services. A caller holds either the
 * local Stub itself or, across processes, a proxy. The proxy writes the interface token and then
 * the arguments in a fixed order into a Parcel, and makes a blocking transact with the method's
 * code. Stub.onTransact checks the token, reads the arguments back in the same order, calls the
 * real method, and writes an exception header and then any result. Callbacks cross as binders and
 * are turned back into interfaces on the receiving side.
 */
package com.telvivio.aoeququ.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Interface between TTService (UI process) and TTRemoteService (network process). Both services
 * implement it: each side uses only the methods the other side calls on it.
 */
public interface ITTRemoteService extends IInterface {

    public abstract Users getUsers() throws RemoteException;

    public abstract void sendRequest(byte[] data, ITTDataCallback callback) throws RemoteException;

    public abstract void setStatus(int status) throws RemoteException;

    public abstract int getCount() throws RemoteException;

    public abstract void sendWithCallback(byte[] data, IServiceCallback callback) throws RemoteException;

    public abstract void sendReport(byte[] data, ITTDataCallback callback) throws RemoteException;

    public abstract void sendMessage(byte[] data, IServiceCallback ack, ITTDataCallback callback, int type)
	    throws RemoteException;

    public abstract void sendData(byte[] data) throws RemoteException;

    public abstract void registerListener(String key, ITTDataCallback callback) throws RemoteException;

    public abstract void registerCallback(IServiceCallback callback) throws RemoteException;

    public abstract void sendNotify(byte[] data, ITTDataCallback callback) throws RemoteException;

    public abstract void reset2() throws RemoteException;

    public abstract void fillBuffer(byte[] buffer, int type) throws RemoteException;

    public abstract void setLimits(int arg1, int arg2) throws RemoteException;

    /**
     * A service extends this and implements the methods. The transaction codes are the wire
     * identity of each method, so the proxy and onTransact must use the same number for the same
     * method.
     */
    public static abstract class Stub extends Binder implements ITTRemoteService {
	/**
	 * These codes must match the cases handled in onTransact.
	 */
	static final int TRANSACTION_getUsers = 1;
	static final int TRANSACTION_sendRequest = 2;
	static final int TRANSACTION_setStatus = 3;
	static final int TRANSACTION_getCount = 4;
	static final int TRANSACTION_sendWithCallback = 5;
	static final int TRANSACTION_sendReport = 6;
	static final int TRANSACTION_sendMessage = 7;
	static final int TRANSACTION_sendData = 8;
	static final int TRANSACTION_registerListener = 9;
	static final int TRANSACTION_registerCallback = 10;
	static final int TRANSACTION_sendNotify = 11;
	static final int TRANSACTION_reset2 = 12;
	static final int TRANSACTION_fillBuffer = 13;
	static final int TRANSACTION_setLimits = 14;
	private static final String DESCRIPTOR = "com.telvivio.aoeququ.aidl.ITTRemoteService";

	public Stub() {
	    // Registering this object under DESCRIPTOR is what lets queryLocalInterface find it when a
	    // caller in the same process passes its binder to asInterface.
	    attachInterface(this, DESCRIPTOR);
	}

	/**
	 * In the same process the local stub is returned directly; otherwise a proxy sends the
	 * calls through transact.
	 */
	public static ITTRemoteService asInterface(IBinder binder) {
	    if (binder == null)
		return null;
	    IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
	    // A binder from another process has no local interface registered, so calls to it go
	    // through a proxy.
	    if ((iInterface == null) || (!(iInterface instanceof ITTRemoteService)))
		return new TTRemoteServiceProxy(binder);
	    return (ITTRemoteService) iInterface;
	}

	@Override
	public IBinder asBinder() {
	    return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
	    switch (code) {
	    // IBinder.INTERFACE_TRANSACTION answers a descriptor query.
	    case 1598968902:
		reply.writeString(DESCRIPTOR);
		return true;

	    case TRANSACTION_getUsers: {
		// This checks that the caller wrote the same token with writeInterfaceToken, which the
		// proxy's obtain does before any argument.
		data.enforceInterface(DESCRIPTOR);
		Users users = getUsers();
		// The proxy's readException reads this header first, so it must come before any result
		// value.
		reply.writeNoException();
		// The leading int tells the proxy whether a Users object follows. The flags value 1
		// matches Parcelable.PARCELABLE_WRITE_RETURN_VALUE.
		if (users != null) {
		    reply.writeInt(1);
		    users.writeToParcel(reply, 1);
		} else {
		    reply.writeInt(0);
		}
		return true;
	    }
	    case TRANSACTION_sendRequest:
		data.enforceInterface(DESCRIPTOR);
		// The callback comes in as a raw binder, and asInterface turns it back into a callable
		// interface, or a proxy to the caller.
		sendRequest(data.createByteArray(),
			ITTDataCallback.TTDataCallbackStub.asInterface(data.readStrongBinder()));
		reply.writeNoException();
		return true;

	    case TRANSACTION_setStatus:
		data.enforceInterface(DESCRIPTOR);
		setStatus(data.readInt());
		reply.writeNoException();
		return true;

	    case TRANSACTION_getCount: {
		data.enforceInterface(DESCRIPTOR);
		int count = getCount();
		reply.writeNoException();
		reply.writeInt(count);
		return true;
	    }
	    case TRANSACTION_sendWithCallback:
		data.enforceInterface(DESCRIPTOR);
		sendWithCallback(data.createByteArray(),
			IServiceCallback.ServiceCallbackStub.asInterface(data.readStrongBinder()));
		reply.writeNoException();
		return true;

	    case TRANSACTION_sendReport:
		data.enforceInterface(DESCRIPTOR);
		sendReport(data.createByteArray(),
			ITTDataCallback.TTDataCallbackStub.asInterface(data.readStrongBinder()));
		reply.writeNoException();
		return true;

	    case TRANSACTION_sendMessage: {
		data.enforceInterface(DESCRIPTOR);
		// The reads follow the proxy's write order: bytes, the ack binder, the callback binder,
		// then the int type.
		byte[] bytes = data.createByteArray();
		IServiceCallback ack = IServiceCallback.ServiceCallbackStub.asInterface(data.readStrongBinder());
		ITTDataCallback callback = ITTDataCallback.TTDataCallbackStub.asInterface(data.readStrongBinder());
		sendMessage(bytes, ack, callback, data.readInt());
		reply.writeNoException();
		return true;
	    }
	    case TRANSACTION_sendData:
		data.enforceInterface(DESCRIPTOR);
		sendData(data.createByteArray());
		reply.writeNoException();
		return true;

	    case TRANSACTION_registerListener:
		data.enforceInterface(DESCRIPTOR);
		registerListener(data.readString(),
			ITTDataCallback.TTDataCallbackStub.asInterface(data.readStrongBinder()));
		reply.writeNoException();
		return true;

	    case TRANSACTION_registerCallback:
		data.enforceInterface(DESCRIPTOR);
		registerCallback(IServiceCallback.ServiceCallbackStub.asInterface(data.readStrongBinder()));
		reply.writeNoException();
		return true;

	    case TRANSACTION_sendNotify:
		data.enforceInterface(DESCRIPTOR);
		sendNotify(data.createByteArray(),
			ITTDataCallback.TTDataCallbackStub.asInterface(data.readStrongBinder()));
		reply.writeNoException();
		return true;

	    case TRANSACTION_reset2:
		data.enforceInterface(DESCRIPTOR);
		reset2();
		reply.writeNoException();
		return true;

	    case TRANSACTION_fillBuffer: {
		data.enforceInterface(DESCRIPTOR);
		byte[] buffer = data.createByteArray();
		fillBuffer(buffer, data.readInt());
		reply.writeNoException();
		return true;
	    }
	    case TRANSACTION_setLimits: {
		data.enforceInterface(DESCRIPTOR);
		// Reading the first int into a local keeps the two ints in their wire order.
		int arg1 = data.readInt();
		setLimits(arg1, data.readInt());
		reply.writeNoException();
		return true;
	    }
	    }
	    // Codes not handled above are passed to Binder's own handling.
	    return super.onTransact(code, data, reply, flags);
	}

	private static final class TTRemoteServiceProxy implements ITTRemoteService {

	    private IBinder remote;

	    TTRemoteServiceProxy(IBinder remote) {
		this.remote = remote;
	    }

	    @Override
	    public final IBinder asBinder() {
		return this.remote;
	    }

	    /**
	     * Writes the interface token, lets the caller write the arguments, makes the blocking
	     * call and rethrows a remote exception. The Parcels are recycled in finally.
	     */
	    private Parcel call(int code, Parcel _data) throws RemoteException {
		// When this returns normally, the caller owns the reply and must recycle it. On either
		// kind of exception, both Parcels are recycled before the exception is rethrown.
		Parcel _reply = Parcel.obtain();
		try {
		    this.remote.transact(code, _data, _reply, 0);
		    _reply.readException();
		} catch (RemoteException e) {
		    _reply.recycle();
		    throw e;
		} catch (RuntimeException e) {
		    _reply.recycle();
		    throw e;
		} finally {
		    _data.recycle();
		}
		return _reply;
	    }

	    private static Parcel obtain() {
		Parcel _data = Parcel.obtain();
		// Every request starts with this token, which onTransact checks with enforceInterface.
		_data.writeInterfaceToken(DESCRIPTOR);
		return _data;
	    }

	    private static IBinder binderOf(IInterface callback) {
		// A null callback crosses as a null binder, and asInterface on the receiving side turns it
		// back into null.
		return callback != null ? callback.asBinder() : null;
	    }

	    @Override
	    public final Users getUsers() throws RemoteException {
		Parcel _reply = call(TRANSACTION_getUsers, obtain());
		try {
		    // The 0 or 1 written by onTransact decides whether a Users object is read from the
		    // reply.
		    if (_reply.readInt() != 0)
			return Users.CREATOR.createFromParcel(_reply);
		    return null;
		} finally {
		    _reply.recycle();
		}
	    }

	    @Override
	    public final void sendRequest(byte[] bytes, ITTDataCallback callback) throws RemoteException {
		Parcel _data = obtain();
		_data.writeByteArray(bytes);
		_data.writeStrongBinder(binderOf(callback));
		// Flags 0 makes this a blocking two-way call even though nothing is returned, so a remote
		// exception still reaches the caller before the reply is recycled.
		call(TRANSACTION_sendRequest, _data).recycle();
	    }

	    @Override
	    public final void setStatus(int status) throws RemoteException {
		Parcel _data = obtain();
		_data.writeInt(status);
		call(TRANSACTION_setStatus, _data).recycle();
	    }

	    @Override
	    public final int getCount() throws RemoteException {
		Parcel _reply = call(TRANSACTION_getCount, obtain());
		try {
		    return _reply.readInt();
		} finally {
		    _reply.recycle();
		}
	    }

	    @Override
	    public final void sendWithCallback(byte[] bytes, IServiceCallback callback) throws RemoteException {
		Parcel _data = obtain();
		_data.writeByteArray(bytes);
		_data.writeStrongBinder(binderOf(callback));
		call(TRANSACTION_sendWithCallback, _data).recycle();
	    }

	    @Override
	    public final void sendReport(byte[] bytes, ITTDataCallback callback) throws RemoteException {
		Parcel _data = obtain();
		_data.writeByteArray(bytes);
		_data.writeStrongBinder(binderOf(callback));
		call(TRANSACTION_sendReport, _data).recycle();
	    }

	    @Override
	    public final void sendMessage(byte[] bytes, IServiceCallback ack, ITTDataCallback callback, int type)
		    throws RemoteException {
		Parcel _data = obtain();
		// The write order here must match the reads in onTransact's sendMessage case.
		_data.writeByteArray(bytes);
		_data.writeStrongBinder(binderOf(ack));
		_data.writeStrongBinder(binderOf(callback));
		_data.writeInt(type);
		call(TRANSACTION_sendMessage, _data).recycle();
	    }

	    @Override
	    public final void sendData(byte[] bytes) throws RemoteException {
		Parcel _data = obtain();
		_data.writeByteArray(bytes);
		call(TRANSACTION_sendData, _data).recycle();
	    }

	    @Override
	    public final void registerListener(String key, ITTDataCallback callback) throws RemoteException {
		Parcel _data = obtain();
		_data.writeString(key);
		_data.writeStrongBinder(binderOf(callback));
		call(TRANSACTION_registerListener, _data).recycle();
	    }

	    @Override
	    public final void registerCallback(IServiceCallback callback) throws RemoteException {
		Parcel _data = obtain();
		_data.writeStrongBinder(binderOf(callback));
		call(TRANSACTION_registerCallback, _data).recycle();
	    }

	    @Override
	    public final void sendNotify(byte[] bytes, ITTDataCallback callback) throws RemoteException {
		Parcel _data = obtain();
		_data.writeByteArray(bytes);
		_data.writeStrongBinder(binderOf(callback));
		call(TRANSACTION_sendNotify, _data).recycle();
	    }

	    @Override
	    public final void reset2() throws RemoteException {
		// Only the interface token is sent.
		call(TRANSACTION_reset2, obtain()).recycle();
	    }

	    @Override
	    public final void fillBuffer(byte[] buffer, int type) throws RemoteException {
		Parcel _data = obtain();
		_data.writeByteArray(buffer);
		_data.writeInt(type);
		call(TRANSACTION_fillBuffer, _data).recycle();
	    }

	    @Override
	    public final void setLimits(int arg1, int arg2) throws RemoteException {
		Parcel _data = obtain();
		// arg1 is written first, matching the order onTransact reads the two ints.
		_data.writeInt(arg1);
		_data.writeInt(arg2);
		call(TRANSACTION_setLimits, _data).recycle();
	    }
	}
    }
}
