/*
 * Defines a one-method Binder callback that carries a boolean flag and an int between processes. A
 * receiver subclasses ServiceCallbackStub and implements notifyStatus. A caller turns an IBinder
 * into an IServiceCallback with asInterface, which returns the local stub when it runs in the same
 * process and otherwise wraps the binder in ServiceCallbackProxy. The proxy and onTransact must
 * agree on code 1 and on writing the flag before the int.
 */
package com.telvivio.aoeququ.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IServiceCallback extends IInterface {
    public abstract void notifyStatus(boolean paramBoolean, int paramInt) throws RemoteException;

    public static abstract class ServiceCallbackStub extends Binder implements IServiceCallback {
	public ServiceCallbackStub() {
	    // Registering the descriptor lets queryLocalInterface find this object in-process and lets
	    // enforceInterface accept tokens written with the same string.
	    attachInterface(this, "com.telvivio.aoeququ.aidl.IServiceCallback");
	}

	public static IServiceCallback asInterface(IBinder iBinder) {
	    if (iBinder == null)
		return null;
	    IInterface iInterface = iBinder.queryLocalInterface("com.telvivio.aoeququ.aidl.IServiceCallback");
	    // Any other binder, including one for a different interface, is wrapped in a proxy so
	    // calls go through transact.
	    if ((iInterface == null) || (!(iInterface instanceof IServiceCallback)))
		return new ServiceCallbackProxy(iBinder);
	    return (IServiceCallback) iInterface;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
	    boolean temp1;
	    switch (code) {
	    // This is IBinder.INTERFACE_TRANSACTION, the code Binder uses to ask an object for its
	    // descriptor.
	    case 1598968902:
		reply.writeString("com.telvivio.aoeququ.aidl.IServiceCallback");
		temp1 = true;
		return temp1;
	    case 1:
		data.enforceInterface("com.telvivio.aoeququ.aidl.IServiceCallback");
		boolean temp5;
		// The proxy sends the flag as 1 or 0, and any nonzero value reads as true; it must be read
		// before the int because parcel values come back in write order.
		if (data.readInt() != 0)
		    temp5 = true;
		else
		    temp5 = false;
		notifyStatus(temp5, data.readInt());
		reply.writeNoException();
		temp1 = true;
		break;
	    default:
		temp1 = super.onTransact(code, data, reply, flags);
	    }
	    return temp1;
	}

	@Override
	public IBinder asBinder() {
	    return this;
	}

	private static final class ServiceCallbackProxy implements IServiceCallback {
	    private IBinder remote;

	    ServiceCallbackProxy(IBinder remote) {
		this.remote = remote;
	    }

	    @Override
	    public final IBinder asBinder() {
		return this.remote;

	    }

	    @Override
	    public final void notifyStatus(boolean paramBoolean, int paramInt) throws RemoteException {

		Parcel localParcel1 = Parcel.obtain();
		Parcel localParcel2 = Parcel.obtain();
		try {
		    localParcel1.writeInterfaceToken("com.telvivio.aoeququ.aidl.IServiceCallback");
		    localParcel1.writeInt(!paramBoolean ? 0 : 1);
		    localParcel1.writeInt(paramInt);
		    // Flags 0 make a blocking call, and readException rethrows any exception the stub
		    // reported.
		    this.remote.transact(1, localParcel1, localParcel2, 0);
		    localParcel2.readException();
		} finally {
		    // Both parcels are recycled in finally, so they go back to the pool even when transact
		    // or readException throws.
		    localParcel2.recycle();
		    localParcel1.recycle();
		}

	    }

	}
    }
}
