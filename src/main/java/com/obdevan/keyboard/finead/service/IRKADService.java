/*
 * The AIDL interface IRKADService written out in the form the aidl tool gives it
 * (void initService(); void registerCallback(IRKADCallback cb); void unRegisterCallback(IRKADCallback cb);
 * void requestADData(String json)).
 */
package com.obdevan.keyboard.finead.service;

/** The realtime keyword ad service the keyboard binds to (by this interface's name) and asks for ads. */
public interface IRKADService extends android.os.IInterface {
    /**
     * Unlike the callback, every method here is synchronous: Proxy blocks until the service
     * returns and rethrows what it reports.
     */
    void initService() throws android.os.RemoteException;

    void registerCallback(IRKADCallback cb) throws android.os.RemoteException;

    void unRegisterCallback(IRKADCallback cb) throws android.os.RemoteException;

    void requestADData(String json) throws android.os.RemoteException;

    /**
     * The service side extends Stub, and clients reach it through Proxy via asInterface.
     */
    abstract class Stub extends android.os.Binder implements IRKADService {
        private static final String DESCRIPTOR = "com.obdevan.keyboard.finead.service.IRKADService";
        /**
         * Codes run from FIRST_CALL_TRANSACTION in method order. Stub and Proxy must use the same
         * numbering, so changing the order breaks callers that were built with the old codes.
         */
        static final int TRANSACTION_initService = android.os.IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_registerCallback = android.os.IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_unRegisterCallback = android.os.IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_requestADData = android.os.IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IRKADService asInterface(android.os.IBinder obj) {
            if (obj == null) return null;
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IRKADService) return (IRKADService) iin;
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Answers a descriptor query without checking an interface token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_initService:
                    data.enforceInterface(DESCRIPTOR);
                    this.initService();
                    // Written only after the implementation returns, so a clean header in the
                    // reply means the call completed.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registerCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // The binder is turned back into a callback. A null binder gives a null
                    // callback.
                    this.registerCallback(IRKADCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unRegisterCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // A callback from another process arrives as a new Proxy object each time, so
                    // it is not the same object that was registered; only their asBinder() values
                    // match.
                    this.unRegisterCallback(IRKADCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_requestADData:
                    data.enforceInterface(DESCRIPTOR);
                    // The string is read from the slot right after the token, where Proxy wrote
                    // it; null arrives as null.
                    this.requestADData(data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IRKADService {
            private final android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            /**
             * Shared by initService, registerCallback and unRegisterCallback. withCallback decides
             * whether a binder slot is written, and json is written only when it is not null; all
             * three callers pass null.
             */
            private void call(int code, IRKADCallback cb, String json, boolean withCallback) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback still writes a null binder, so the Stub's readStrongBinder
                    // finds its slot.
                    if (withCallback) data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    if (json != null) data.writeString(json);
                    // Flag 0 makes this a blocking call that waits for the service's reply.
                    mRemote.transact(code, data, reply, 0);
                    // Rethrows, in this process, an exception the service wrote into the reply;
                    // otherwise it just skips the clean header.
                    reply.readException();
                } finally {
                    // Both parcels are recycled in finally, even when transact or readException
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void initService() throws android.os.RemoteException {
                call(TRANSACTION_initService, null, null, false);
            }

            @Override
            public void registerCallback(IRKADCallback cb) throws android.os.RemoteException {
                call(TRANSACTION_registerCallback, cb, null, true);
            }

            @Override
            public void unRegisterCallback(IRKADCallback cb) throws android.os.RemoteException {
                call(TRANSACTION_unRegisterCallback, cb, null, true);
            }

            @Override
            public void requestADData(String json) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Written unconditionally, so a null json still fills the slot that the Stub
                    // reads.
                    data.writeString(json);
                    mRemote.transact(TRANSACTION_requestADData, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
