/*
 * Decodes the picture at the path in the "image" extra and draws it through a FilterRenderer on a
 * GLSurfaceView using OpenGL ES 2. The setting button hands this activity to GraphicSettingPage.
 * The save button queues a render onto the GL thread and inserts the resulting bitmap into
 * MediaStore. onResume and onPause pass the lifecycle on to the surface view.
 */
package com.evroro.graphic.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.provider.MediaStore;

import app.graphic.setting.GraphicSettingPage;
import app.imageviewer.SwipeCloseActivity;
import app.localdb.AppContext;
import app.render.FilterRenderer;

import com.evroro.app.R;

/**
 * Shows the picture whose path is in the "image" extra through the filter renderer; "setting" opens
 * the filter chooser, "save" adds the filtered picture at full size to the device's images.
 */
public final class ViewActivity extends SwipeCloseActivity {

    public FilterRenderer render;
    public GLSurfaceView surfaceView;

    public ViewActivity() {
        super(R.layout.graphic_view);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("image"));
        // Starts on the untitled group's base filter: filterName "" and filterIndex 0.
        this.render = new FilterRenderer(bitmap);
        this.surfaceView = findViewById(R.id.surface_view);
        // This call must come before setRenderer, because GLSurfaceView refuses the client version
        // once a renderer has been set.
        this.surfaceView.setEGLContextClientVersion(2);
        this.surfaceView.setRenderer(this.render);
        // Draws only when a filter is chosen (GraphicSettingAdapter calls requestRender).
        this.surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        findViewById(R.id.setting).setOnClickListener(v -> new GraphicSettingPage(this, this));
        // renderToBitmap needs the GL context, so it runs on the renderer's thread.
        findViewById(R.id.save).setOnClickListener(v -> this.surfaceView.queueEvent(() -> {
            Bitmap result = this.render.renderToBitmap();
            // insertImage returns null when the insert fails, which selects the failure toast; the
            // title is "IMG_" plus the current milliseconds, so each save gets its own name.
            String url = MediaStore.Images.Media.insertImage(getContentResolver(), result, "IMG_" + System.currentTimeMillis(), null);
            AppContext.showToast(url != null ? "保存成功" : "保存失败");
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // GLSurfaceView needs these forwarded calls so that its render thread and EGL context
        // pause and resume with the activity.
        this.surfaceView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.surfaceView.onPause();
    }
}
