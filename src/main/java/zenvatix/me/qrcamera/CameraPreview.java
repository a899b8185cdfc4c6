/*
 * A SurfaceView that shows a Camera preview and keeps it focused. When the surface is created it
 * binds the camera to the surface, sets orientation and parameters, starts the preview, then
 * starts a Timer that asks for autofocus every four seconds. onAutoFocus retries at once whenever
 * an attempt fails. cancelAutoFocus stops that timer, so it needs surfaceCreated to have run
 * first, since the timer field is null until then.
 */
package zenvatix.me.qrcamera;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback, Camera.AutoFocusCallback {
    private Activity activity;
    private Context context;
    private SurfaceHolder holder;
    private Camera camera;
    private Timer timer;

    public CameraPreview(Activity activity, Context context, Camera camera) {
        super(context);

        this.activity = activity;
        this.context = context;
        this.camera = camera;

        // install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        holder = getHolder();
        holder.addCallback(this);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // The Surface has been created, tell the camera where to draw the preview.
            camera.setPreviewDisplay(holder);
            // This is the configuration orientation, not a rotation in degrees: portrait maps to
            // 90, landscape to 0, and any other value leaves the camera's display orientation
            // unchanged.
            int rotation = activity.getResources().getConfiguration().orientation;

            if (rotation == Configuration.ORIENTATION_PORTRAIT) {
                camera.setDisplayOrientation(90);
            } else if (rotation == Configuration.ORIENTATION_LANDSCAPE) {
                camera.setDisplayOrientation(0);
            }

            // The preview size is set before the preview starts.
            setFocus();

            camera.startPreview();

            timer = new Timer();
            AutoFocusTimerTask autoFocusTimerTask = new AutoFocusTimerTask();

            // A delay of 0 means the first autofocus request runs immediately, then every 4000 ms
            // on the Timer's own thread. If setPreviewDisplay throws, control jumps to the catch
            // and no timer is created.
            timer.scheduleAtFixedRate(autoFocusTimerTask, 0, 4000);
        } catch (IOException e) {
            Log.d("surfaceCreated()", "Apparent setting camera preview: " + e.getMessage());

            Toast.makeText(context, "can't access camera", Toast.LENGTH_LONG).show();
        }
    }

    public void setFocus() {
        Camera.Parameters parameters = camera.getParameters();
        // Takes the first entry of the supported list without comparing sizes, so the chosen size
        // depends on the order the camera driver reports them in.
        Camera.Size previewSize = parameters.getSupportedPreviewSizes().get(0);
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            // set the focus mode
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        } else {
            parameters.setFocusMode(focusModes.get(0));
        }

        camera.setParameters(parameters);
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Only a failed focus triggers another attempt right away; a successful one waits for the next
     * timer tick.
     */
    public void onAutoFocus(boolean success, Camera camera) {
        if (!success) {
            camera.autoFocus(this);
        }
    }

    public void cancelAutoFocus() {
        timer.cancel();
    }

    private class AutoFocusTimerTask extends TimerTask {
        public void run() {
            camera.autoFocus(CameraPreview.this);
        }
    }
}
