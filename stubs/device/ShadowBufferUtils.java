// Stand-in for the buffer code of libGDX's native library under Robolectric: see the class comment and README.md.
package device;

import com.badlogic.gdx.utils.BufferUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The natives of BufferUtils that libGDX's meshes and sprite batch call, in Java. Robolectric
 * turns the natives left out here (freeing a buffer) into calls that do nothing.
 */
@Implements(BufferUtils.class)
public class ShadowBufferUtils {
	/** Copies numFloats floats of src, from index offset, to the start of dst. */
	@Implementation
	protected static void copyJni(float[] src, Buffer dst, int numFloats, int offset) {
		FloatBuffer floats = dst instanceof ByteBuffer
				? ((ByteBuffer)dst).duplicate().order(ByteOrder.nativeOrder()).clear().asFloatBuffer()
				: ((FloatBuffer)dst).duplicate().clear();
		floats.put(src, offset, numFloats);
	}

	@Implementation
	protected static ByteBuffer newDisposableByteBuffer(int numBytes) {
		// The memory comes from the JVM rather than native allocation, so it lives until garbage
		// collection.
		return ByteBuffer.allocateDirect(numBytes);
	}
}
