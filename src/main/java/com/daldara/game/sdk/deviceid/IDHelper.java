/*
 * Collects device identifiers in the background and hands them to one listener on the main thread.
 * request checks that this is the main process and that READ_PHONE_STATE is granted, then refresh
 * starts a thread running onWorker. onWorker tries three identifier providers, loaded by class
 * name one after another, then waits timeoutMillis. runOnUIThread records whether a result exists,
 * clears the busy flag and posts the listener's callback once through the main-looper handler.
 * setActivity must be called first, since it is the only path that sets the Application used by
 * request and the providers.
 */
package com.daldara.game.sdk.deviceid;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.daldara.game.sdk.deviceid.bean.IdInfo;
import com.daldara.game.sdk.deviceid.callback.IDResultListener;
import com.daldara.game.sdk.deviceid.callback.OnDeviceIdListener;
import com.daldara.game.sdk.deviceid.utils.Utils;
import com.daldara.game.sdk.deviceid.utils.Worker;

import java.lang.reflect.Constructor;

public class IDHelper extends Worker {

    public static final String TAG = IDHelper.class.getSimpleName();
    private static IDHelper instance = null;

    private final Builder builder = new Builder();

    private static final String officialClass = "com.daldara.game.sdk.deviceid.plan.Official";
    private static final String deviceClass = "com.daldara.game.sdk.deviceid.plan.Device";
    private static final String cnoaidClass = "com.daldara.game.sdk.deviceid.plan.CNOaid";

    private final IdInfo idInfo = new IdInfo();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static IDHelper getInstance() {
        if (Utils.isEmpty(instance)) {
            synchronized (IDHelper.class) {
                if (Utils.isEmpty(instance)) {
                    instance = new IDHelper();
                }
            }
        }
        return instance;
    }

    /**
     * When the permission is missing and requestPermission is set, a system request is issued and
     * nothing else happens here. The refresh then comes from onRequestPermissionsResult.
     */
    public void request() {
        if (Utils.isMainProcess(builder.application) && hasPermissions(builder.requestPermission)) {
            refresh();
        }
    }

    /**
     * The host Activity must forward this call. Only results for request code 1912, the code
     * hasPermissions uses, trigger a refresh, and only once the permission is granted.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1912 && instance.hasPermissions(false)) {
            IDHelper.refresh();
        }
    }

    // Returns false only when a permission request has just been issued
    private boolean hasPermissions(boolean requestPermission) {
        boolean ready = true;
        if (Utils.isAndroidM_23()) {
            int checkSelfPermissionResult = builder.application.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if (checkSelfPermissionResult != PackageManager.PERMISSION_GRANTED && requestPermission && !Utils.isEmpty(builder.activity)) {
                requestPermissions(builder.activity, 1912);
                ready = false;
            }
        }
        return ready;
    }

    public static long getTimeout() {
        return instance.builder.timeoutMillis;
    }

    public static IdInfo getIdInfo() {
        return instance.idInfo;
    }

    public static Handler getMainHandler() {
        return instance.handler;
    }

    public IDHelper setActivity(Activity activity) {
        builder.setActivity(activity);
        return instance;
    }

    public IDHelper setListener(OnDeviceIdListener listener) {
        instance.builder.setListener(listener);
        return this;
    }

    public IDHelper setTimeout(long timeout) {
        builder.setTimeout(timeout);
        return this;
    }

    /**
     * isRequesting stops a second thread from starting while one runs. Once an id has been
     * obtained, later calls skip the work and deliver the stored IdInfo to the current listener.
     */
    public static void refresh() {
        if (!instance.builder.isRequesting) {
            if (IDHelper.getIdInfo().isRequested()) {
                instance.runOnUIThread(true);
            } else {
                instance.builder.isRequesting = true;
                new Thread(instance).start();
            }
        }
    }

    public static void requestPermissions(final Activity activity, final int requestCode) {
        if (Utils.isAndroidM_23()) {
            activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, requestCode);
        }
    }

    @Override
    protected void onWorker() throws Throwable {
        // The provider callbacks may arrive later, so the thread waits timeoutMillis (3000 by
        // default) and then reports whatever idInfo holds.
        if (!idInfo.isRequested()) {
            onRequestOfficial();
            Utils.sleep(builder.timeoutMillis);
        }
        runOnUIThread(idInfo.isRequested());
    }

    @Override
    protected void onError(Throwable throwable) {
        super.onError(throwable);
        runOnUIThread(false);
    }

    /**
     * Official runs first, then CNOaid, then Device. Each step moves on whatever its result, and
     * Device's callback reports true.
     */
    private void onRequestOfficial() {
        reflectIdClass(officialClass, new IDResultListener() {
            @Override
            public void onSuccess() {
                onRequestCnOaid();
            }

            @Override
            public void onFailure() {
                onRequestCnOaid();
            }
        });
    }

    private void onRequestCnOaid() {
        reflectIdClass(cnoaidClass, new IDResultListener() {
            @Override
            public void onSuccess() {
                onRequestDevice();
            }

            @Override
            public void onFailure() {
                onRequestDevice();
            }
        });
    }

    private void onRequestDevice() {
        reflectIdClass(deviceClass, new IDResultListener() {
            @Override
            public void onSuccess() {
                runOnUIThread(true);
            }

            @Override
            public void onFailure() {
                runOnUIThread(true);
            }
        });
    }

    /**
     * The named class needs a public constructor taking an Application and an IDResultListener,
     * and does its work from there. A missing class or a failing constructor is caught and goes to
     * onFailure, so the chain still advances.
     */
    private void reflectIdClass(String name, final IDResultListener listener) {
        try {
            Class<?> idClass = Class.forName(name);
            Constructor<?> constructor = idClass.getConstructor(Application.class, IDResultListener.class);
            constructor.newInstance(builder.application, new IDResultListener() {
                @Override
                public void onSuccess() {
                    listener.onSuccess();
                }

                @Override
                public void onFailure() {
                    listener.onSuccess();
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            listener.onFailure();
        }
    }

    /**
     * Synchronized because the worker thread and the provider callbacks can both reach it. The
     * listener is cleared before posting, so the first call after setListener delivers and later
     * calls only update the flags.
     */
    private synchronized void runOnUIThread(boolean requested) {
        getIdInfo().setRequested(requested);
        builder.isRequesting = false;
        if (!Utils.isEmpty(builder.listener)) {
            Log.e(TAG, getIdInfo().toString());
            final OnDeviceIdListener listener = builder.listener;
            builder.setListener(null);
            handler.post(new Worker() {
                @Override
                protected void onWorker() throws Throwable {
                    listener.onIdUpdated(getIdInfo());
                }
            });
        }
    }

    public static class Builder {

        private Activity activity;
        private Application application;
        private OnDeviceIdListener listener;

        private long timeoutMillis = 3000L;
        private boolean requestPermission = false;
        private boolean isRequesting = false;

        public Builder() {
        }

        /**
         * Also records the activity's Application, which request and the providers need; a null
         * activity throws here.
         */
        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return setApplication(activity.getApplication());
        }

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder setListener(OnDeviceIdListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeoutMillis = timeout;
            return this;
        }

        public Builder requestPermissions(boolean request) {
            this.requestPermission = request;
            return this;
        }

        public Builder build() {
            return this;
        }
    }

}
