/*
 * Finds the first front-facing camera, opens it with a throwaway preview texture and, in the
 * picture callback, writes the JPEG bytes into photoFolder before stopping the service. The same
 * folder is read by the intruder-photo list screen and by the tests. Every path returns
 * START_NOT_STICKY, so the service is not restarted after its process dies. stopSelf runs after
 * the write, after a failure to open the camera, or when no front camera exists.
 */
package com.elderio.reminder;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Started by a lock dialog after a wrong secret: takes one picture with the front camera, saves it
 * as a JPEG in the intruder-photo folder and stops itself. With no front camera it only stops.
 */
public class CameraService extends Service {

    /**
     * Calls mkdirs on every call, so a caller that lists the folder always gets an existing
     * directory.
     */
    public static File photoFolder(Context context) {
        File folder = new File(context.getFilesDir(), "Intruders");
        folder.mkdirs();
        return folder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Camera ids are checked in order and the first front-facing one wins. The single
        // CameraInfo is refilled on each pass.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                takePicture(id);
                return START_NOT_STICKY;
            }
        }
        stopSelf();
        return START_NOT_STICKY;
    }

    private void takePicture(int cameraId) {
        try {
            final Camera camera = Camera.open(cameraId);
            // A running preview is needed before takePicture. A SurfaceTexture gives the preview a
            // target without any visible view.
            camera.setPreviewTexture(new SurfaceTexture(0));
            camera.startPreview();
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera c) {
                    File file = new File(photoFolder(CameraService.this), "intruder_" + System.currentTimeMillis() + ".jpg");
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Release and stop run even when the write failed, because that exception is
                    // caught above.
                    camera.release();
                    stopSelf();
                }
            });
        } catch (Exception e) {
            // No picture callback will come after this failure, so the service stops here.
            e.printStackTrace();
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started and does not support binding.
        return null;
    }
}
