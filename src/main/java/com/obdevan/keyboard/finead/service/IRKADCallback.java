/*
 * The AIDL interface IRKADCallback written out in the form the aidl tool gives it
 * (oneway void onReceiveResult(boolean result, String resultStr)).
 */
package com.obdevan.keyboard.finead.service;

/** Tells the keyboard the result of a realtime keyword ad request made through IRKADService. */
public interface IRKADCallback extends android.os.IInterface {
    /**
     * Sent one-way by Proxy, so the service does not wait for the keyboard to handle the result.
     */
    void onReceiveResult(boolean result, String resultStr) throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements IRKADCallback {
        private static final String DESCRIPTOR = "com.obdevan.keyboard.finead.service.IRKADCallback";
        /**
         * Both Stub and Proxy use this code, so they must agree on it.
         */
        static final int TRANSACTION_onReceiveResult = android.os.IBinder.FIRST_CALL_TRANSACTION;

        /**
         * Registering this object under DESCRIPTOR lets asInterface in the same process return it
         * directly, with no parceling.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder from this process gives back the Stub itself, and any
         * other binder is wrapped in a new Proxy.
         */
        public static IRKADCallback asInterface(android.os.IBinder obj) {
            if (obj == null) return null;
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IRKADCallback) return (IRKADCallback) iin;
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_onReceiveResult) {
                // Checks the token that Proxy wrote with writeInterfaceToken; a different
                // descriptor makes the call throw.
                data.enforceInterface(DESCRIPTOR);
                // Fields are read in the order Proxy writes them. The boolean travels as an int,
                // so any nonzero value counts as true.
                boolean result = data.readInt() != 0;
                String resultStr = data.readString();
                this.onReceiveResult(result, resultStr);
                // No reply is written, since the call arrives one-way.
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IRKADCallback {
            private final android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onReceiveResult(boolean result, String resultStr) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(result ? 1 : 0);
                    data.writeString(resultStr);
                    // Passing a null reply with FLAG_ONEWAY makes transact return without waiting
                    // for the receiver.
                    mRemote.transact(TRANSACTION_onReceiveResult, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    // Returned to the parcel pool in finally, even when transact throws.
                    data.recycle();
                }
            }
        }
    }
}
