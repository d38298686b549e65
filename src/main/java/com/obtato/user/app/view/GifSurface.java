/*
 * SurfaceView that plays a GIF from the app assets, scaled by a zoom factor shared by all
 * instances. Measuring decodes the asset, sizes the view to the scaled movie and starts a draw
 * loop that reposts itself on the main-thread handler. The surface callbacks restart that loop
 * when the surface appears and stop it when the surface goes.
 */
package com.obtato.user.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.io.InputStream;

public class GifSurface extends SurfaceView implements SurfaceHolder.Callback {

	public String path;
	private SurfaceHolder holder;
	private Movie movie;
	private Handler handler = new Handler();
	/**
	 * This field is static, so setZoom changes the scale for every GifSurface.
	 */
	private static int ZOOM = 2;

	public GifSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.holder = getHolder();
		this.holder.addCallback(this);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		final InputStream is;

		try {
			
			is = getContext().getAssets().open("122856549320150205220255.gif");
		
			// The asset is decoded again on each measure pass. A null result from decodeStream
			// would throw at width().
			movie = Movie.decodeStream(is);
			is.close();
			// The requested measure specs are ignored: a 100x50 GIF with ZOOM 2 measures 200x100.
			final int width = movie.width();
			final int height = movie.height();

			// 获得要的图片的尺寸
			setMeasuredDimension(GifSurface.ZOOM * width, GifSurface.ZOOM
					* height);

			// Each measure posts a run, but every run removes pending posts before scheduling one
			// more, so repeated posts do not stack into parallel loops.
			handler.post(runnable);
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			final Canvas canvas = holder.lockCanvas();
			// No surface yet, or no more: surfaceCreated starts the loop again.
			if (canvas == null) {
				return;
			}
			canvas.save();
			// Scaling lets the movie draw at its own size and still fill the zoomed view.
			canvas.scale(GifSurface.ZOOM, GifSurface.ZOOM);
			movie.draw(canvas, 0, 0);
			canvas.restore();
			holder.unlockCanvasAndPost(canvas);
			// The frame time is wall-clock time modulo the movie length, so the GIF loops. For
			// example, with a duration of 1200 and a clock ending in 3500, frame 500 is shown. A
			// movie reporting zero duration would make the modulo throw.
			movie.setTime((int) (System.currentTimeMillis() % movie.duration()));

			// 取消之前的，添加一个新的
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 30);
		}
	};

	@Override
	public void surfaceCreated(final SurfaceHolder holder) {
		// A null movie means onMeasure has not decoded it yet; in that case onMeasure's own post
		// starts the loop.
		if (movie != null) {
			handler.post(runnable);
		}
	}

	@Override
	public void surfaceChanged(final SurfaceHolder holder, final int format,
			final int width, final int height) {
	}

	@Override
	public void surfaceDestroyed(final SurfaceHolder holder) {
		// Stopping the loop here means no later run locks a surface that is gone.
		handler.removeCallbacks(runnable);
	}

	private void setZoom(final int zoom) {
		GifSurface.ZOOM = zoom;
	}

	public void setPath(final String path) {
		this.path = path;
	}
}
