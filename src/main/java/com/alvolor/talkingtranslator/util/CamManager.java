/*
 * Switches the device flashlight on and off by one of two paths. The first sets torch mode on the
 * first camera id through CameraManager. If that throws, the code falls back to the legacy Camera
 * API: it opens the camera and sets a flash-mode parameter. The instance fields camera, flashOn,
 * previewing and wakeLock are shared by every method, and so is the static flashModeValue.
 * openCamera releases any open camera but keeps the wake lock. It then opens a camera, detects the
 * flash mode, starts preview and acquires a wake lock once. release(false) gives up both the
 * camera and the wake lock.
 */
package com.alvolor.talkingtranslator.util;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.PowerManager;

import androidx.annotation.NonNull;

public class CamManager {
    public Camera camera = null;
    public boolean flashOn;
    public Context context;
    public boolean previewing;
    public PowerManager.WakeLock wakeLock;
    public CameraManager.TorchCallback torchCallback;

    /**
     * Flash mode picked by detectFlashMode and kept in a static field, so it is detected once and
     * shared by every instance: "torch" when the camera lists it, otherwise "on".
     */
    public static String flashModeValue = null;
    public static CamManager instance;

    public CamManager(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates the shared instance from the application context, so no activity context is
     * retained by the static field.
     */
    public static CamManager getInstance(Context context) {
        if (instance == null) {
            instance = new CamManager(context.getApplicationContext());
        }
        return instance;
    }

    public final void closeCamera() {
        release(false);
    }

    /**
     * Returns at once when no camera is open. An already detected value is kept. Otherwise this
     * method scans the supported modes for "torch". If the list is missing, the lookup throws
     * inside the try, so the mode falls through to "on".
     */
    public final void detectFlashMode() {

        if (camera == null) {
            return;
        }

        try {
            // The do-while(false) block runs exactly once; break serves as an early exit from it.
            do {
                if (flashModeValue != null) {
                    break;
                }

                for (String str : camera.getParameters().getSupportedFlashModes()) {
                    if ("torch".equals(str)) {
                        flashModeValue = "torch";
                        break;
                    }
                }

            } while (false);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (flashModeValue == null) {
            flashModeValue = "on";
        }
    }

    public final boolean isFlashOnCached() {
        return flashOn;
    }

    /**
     * True when no preview is flagged and the flash reads as off, meaning nothing needs the camera
     * open.
     */
    public final boolean isPreviewIdle() {
        return !previewing && !isFlashOn();
    }

    /**
     * Stops preview, then stops and releases the legacy camera and clears the field. When
     * openNewOne is true the wake lock is kept, so openCamera can reuse it instead of releasing
     * and reacquiring. stopPreview clears previewing before it calls closeCamera, so the nested
     * release it triggers returns from stopPreview at once instead of recursing.
     */
    public final void release(boolean openNewOne) {
        stopPreview();

        if (camera != null) {
            do {
                try {
                    // A failing stopPreview only breaks out of this block; camera.release below
                    // still runs.
                    camera.stopPreview();
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            } while (false);

            try {
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        camera = null;

        if (!openNewOne) {
            do {
                if (wakeLock == null) {
                    break;
                }

                try {
                    wakeLock.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                wakeLock = null;
            } while (false);

        }
    }

    /**
     * Returns false only when Camera.open fails. A failed startPreview or wake-lock request is
     * logged, and the method still returns true.
     */
    public final boolean openCamera() {

        release(true);

        do {
            try {
                camera = Camera.open();
            } catch (Exception e) {
                camera = null;
                e.printStackTrace();
            }

            // Runs before the null check; detectFlashMode itself returns immediately when no
            // camera opened.
            detectFlashMode();

            if (camera == null) {
                return false;
            }

            try {
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Acquired without a timeout and only when none is held. release(true) keeps it across
            // reopening; only release(false) lets it go.
            if (wakeLock == null) {
                try {
                    wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK,
                                                                                                            getClass().getName());
                    wakeLock.acquire();
                } catch (Exception e) {
                    wakeLock = null;
                    e.printStackTrace();
                }
            }
        } while (false);

        return true;
    }

    /**
     * isSupportFlashLight returns true in this class, so the cached flag decides; the parameter
     * query below runs only if a subclass overrides that method.
     */
    public boolean isFlashOn() {
        if (isSupportFlashLight()) {
            return isFlashOnCached();
        }

        if (camera == null) {
            return false;
        }

        try {
            final String flashMode = camera.getParameters().getFlashMode();
            // Both values count as lit, matching the two modes detectFlashMode can choose.
            return "on".equals(flashMode) || "torch".equals(flashMode);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean isSupportFlashLight() {
        return true;
    }

    /**
     * Sets the torch on the first listed camera id. On first use this method registers one
     * callback. The callback copies the system torch state into flashOn and refreshes the
     * notification, but only when the state actually changed. Any exception, including an empty id
     * list or a camera without flash, returns false, which sends turnFlash down the legacy path.
     */
    public final boolean setTorchModeCompat(boolean turnOn) {
        do {
            try {
                CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
                String[] cameraIdList = cameraManager.getCameraIdList();
                String cameraId = cameraIdList[0];

                if (torchCallback == null) {
                    torchCallback = new CameraManager.TorchCallback() {

                        @Override
                        public void onTorchModeChanged(@NonNull String cameraId, boolean enabled) {
                            super.onTorchModeChanged(cameraId, enabled);
                            do {
                                if (getFlashOn(CamManager.this) == enabled)
                                    break;

                                setFlashOn(CamManager.this, enabled);
                                try {
                                    AppNotifier.updateNotification(getContext(CamManager.this));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } while (false);
                        }

                        @Override
                        public void onTorchModeUnavailable(@NonNull String cameraId) {
                            super.onTorchModeUnavailable(cameraId);
                        }
                    };

                    // A null handler makes the callbacks arrive on the calling thread's looper.
                    cameraManager.registerTorchCallback(torchCallback, null);
                }

                cameraManager.setTorchMode(cameraId, turnOn);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } while (false);

        return true;
    }

    /**
     * Static accessors that the anonymous TorchCallback uses to reach this instance's fields.
     */
    public static boolean getFlashOn(CamManager camManager) {
        return camManager.flashOn;
    }

    public static Context getContext(CamManager camManager) {
        return camManager.context;
    }

    public static void setFlashOn(CamManager camManager, boolean flashOn) {
        camManager.flashOn = flashOn;
    }

    /**
     * Does nothing unless a preview is flagged. It records whether the flash was lit, closes the
     * camera, and relights the flash through turnFlash so the light survives the close. It then
     * closes the camera again if nothing still needs it.
     */
    public void stopPreview() {
        if (!previewing) {
            return;
        }

        previewing = false;
        final boolean tmp = isFlashOn();
        closeCamera();
        if (tmp) {
            turnFlash(tmp);
        }

        if (isPreviewIdle()) {
            closeCamera();
        }
    }

    public void toggleFlashLight() {
        turnFlash(!isFlashOn());
    }

    /**
     * Tries the torch API first and returns on success, so on that path flashOn changes only
     * through the callback. On the legacy path, turning on opens a camera if none is open, while
     * turning off with no camera just returns. It then sets the flash-mode parameter, caches
     * flashOn and refreshes the notification.
     */
    public void turnFlash(boolean turnOn) {
        if (setTorchModeCompat(turnOn)) {
            return;
        }

        if (camera == null) {
            do {
                if (!turnOn) {
                    break;
                }
                openCamera();
            } while (false);
        }

        if (camera == null) {
            return;
        }

        detectFlashMode();

        do {
            try {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters == null) {
                    break;
                }

                if (turnOn) {
                    parameters.setFlashMode(flashModeValue);
                } else {
                    parameters.setFlashMode("off");
                }
                // The cache is updated before setParameters is applied.
                flashOn = turnOn;
                camera.setParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (false);

        // After turning on, the flash reads as lit, so the camera stays open to hold the light;
        // after turning off, the camera is idle and gets closed.
        if (isPreviewIdle()) {
            closeCamera();
        }

        try {
            AppNotifier.updateNotification(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnBlinkFlashModeChangeListener {
        public void onBlinkFlashModeChange(boolean turnOn);
    }

}
