// Stand-in for the ad SDK downloader's proxy of a callback in another process.
package app.download.net;

import android.os.RemoteException;

import app.download.listener.IpcCallback;

public class IpcCallbackProxy implements IpcCallback {
    public final Remote remote;

    public IpcCallbackProxy(Remote remote) {
        this.remote = remote;
    }

    public interface Remote {
        String getEventPage() throws RemoteException;

        void onEvent(String json) throws RemoteException;
    }
}
