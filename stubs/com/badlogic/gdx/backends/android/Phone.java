// Stand-in for the phone under Robolectric (GL device, GL thread, speaker, sensor, touch): see the class comment and README.md.
package com.badlogic.gdx.backends.android;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * Stand-in for the phone around a libGDX activity under Robolectric: its GL device (a Mockito
 * GL20 and GL10, put where AndroidGraphics and Gdx read them), the GL thread's calls (surface,
 * frames, the frame that lets a pause through), its speaker (a Mockito sound per asset and the
 * music) and its accelerometer and touch screen.
 */
public final class Phone {
	public static final int WIDTH = 320;
	public static final int HEIGHT = 480;
	public final Map<String, Sound> sounds = new HashMap<String, Sound>();
	public Music music;
	/** The last image uploaded to a texture of each width. */
	public final Map<Integer, ByteBuffer> uploads = new HashMap<Integer, ByteBuffer>();
	private final javax.microedition.khronos.opengles.GL10 gl10 = mock(javax.microedition.khronos.opengles.GL10.class);
	private final AndroidGraphics graphics;
	private static Sensor accelerometer;

	/** Call before the activity is created, so libGDX finds an accelerometer. */
	public static void addAccelerometer() {
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors()).addSensor(accelerometer);
	}

	public Phone(AndroidApplication app) {
		graphics = app.graphics;
	}

	/** The GL thread once the surface exists: GL set up, the game created. */
	public void surface() {
		// Every shader and program gets handle 1, and every status query answers 1, so compiling
		// and linking always succeed here; a real GL device hands out distinct handles and can
		// report failures.
		GL20 gl = mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
		doAnswer(i -> ((IntBuffer) i.getArgument(1)).put(0, 16)).when(gl).glGetIntegerv(anyInt(), any());
		doAnswer(i -> ((IntBuffer) i.getArgument(1)).put(0, 1)).when(gl).glGenBuffers(anyInt(), any());
		doAnswer(i -> uploads.put(i.getArgument(3), copy(i.getArgument(8)))).when(gl).glTexImage2D(anyInt(), eq(0), anyInt(), anyInt(), anyInt(), anyInt(), anyInt(), anyInt(), any());
		Gdx.gl = graphics.gl = Gdx.gl20 = graphics.gl20 = gl;
		Audio audio = mock(Audio.class);
		// Each asset path maps to one Mockito Sound, made on first load and returned again for the
		// same path; its play() makes no sound and returns 0, whereas libGDX's Android audio makes
		// a new Sound on each call and plays the file.
		when(audio.newSound(any())).thenAnswer(i -> sounds.computeIfAbsent(open(i.getArgument(0)), path -> mock(Sound.class)));
		when(audio.newMusic(any())).thenAnswer(i -> music = mock(Music.class, open(i.getArgument(0))));
		Gdx.audio = audio;
		graphics.onSurfaceChanged(gl10, WIDTH, HEIGHT);
	}

	private static ByteBuffer copy(Buffer pixels) {
		ByteBuffer copy = ByteBuffer.allocate(pixels.limit());
		copy.put(((ByteBuffer) pixels).duplicate());
		return copy;
	}

	private static String open(FileHandle file) {
		file.read(); // fails for a missing asset, as the phone would
		return file.path();
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++)
			graphics.onDrawFrame(gl10);
	}

	/** Pauses the activity while the GL thread runs the frame that AndroidGraphics.pause waits for. */
	public void pause(ActivityController<?> activity) throws InterruptedException {
		Thread glThread = new Thread(() -> {
			long end = System.currentTimeMillis() + 5000;
			while (!graphics.pause && System.currentTimeMillis() < end)
				Thread.yield();
			frames(1);
		});
		glThread.start();
		activity.pause();
		glThread.join();
	}

	/** One accelerometer reading, as the sensor reports it. */
	public void tilt(float x, float y, float z) {
		shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] {x, y, z}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
	}

	/** A tap on the game view, seen by the game on the next frame. */
	public void touch(float x, float y) {
		long now = SystemClock.uptimeMillis();
		graphics.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		graphics.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static SensorManager sensors() {
		return RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
	}
}
