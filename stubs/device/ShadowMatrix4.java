// Stand-in for the matrix code of libGDX's native library under Robolectric: see the class comment and README.md.
package device;

import com.badlogic.gdx.math.Matrix4;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The natives of Matrix4 that libGDX calls, in Java.
 * Matrices are column major: value (row, col) is at row + 4 * col.
 */
@Implements(Matrix4.class)
public class ShadowMatrix4 {
	/** a = a * b */
	@Implementation
	public static void mul(float[] a, float[] b) {
		float[] product = new float[16];
		for (int row = 0; row < 4; row++)
			for (int col = 0; col < 4; col++)
				for (int k = 0; k < 4; k++)
					product[row + 4 * col] += a[row + 4 * k] * b[k + 4 * col];
		System.arraycopy(product, 0, a, 0, 16);
	}

	/** Inverts the matrix by Gauss-Jordan elimination; false, and the matrix untouched, when it has no inverse. */
	@Implementation
	public static boolean inv(float[] values) {
		double[][] rows = new double[4][8];
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++)
				rows[row][col] = values[row + 4 * col];
			rows[row][4 + row] = 1;
		}
		for (int col = 0; col < 4; col++) {
			int pivot = col;
			for (int row = col + 1; row < 4; row++)
				if (Math.abs(rows[row][col]) > Math.abs(rows[pivot][col])) pivot = row;
			// Only an exact zero pivot counts as singular, and the work is done in doubles.
			// Results can therefore differ slightly from the native float inverse, which tests its
			// determinant against zero.
			if (rows[pivot][col] == 0) return false;
			double[] swap = rows[col];
			rows[col] = rows[pivot];
			rows[pivot] = swap;
			double scale = rows[col][col];
			for (int k = 0; k < 8; k++)
				rows[col][k] /= scale;
			for (int row = 0; row < 4; row++) {
				double factor = rows[row][col];
				if (row != col) for (int k = 0; k < 8; k++)
					rows[row][k] -= factor * rows[col][k];
			}
		}
		for (int row = 0; row < 4; row++)
			for (int col = 0; col < 4; col++)
				values[row + 4 * col] = (float)rows[row][4 + col];
		return true;
	}

	/** Multiplies numVecs points (x, y, z, w = 1) of vecs, stride floats apart from offset, by mat and divides by w. */
	@Implementation
	public static void prj(float[] mat, float[] vecs, int offset, int numVecs, int stride) {
		for (int i = 0; i < numVecs; i++) {
			int at = offset + i * stride;
			float x = vecs[at], y = vecs[at + 1], z = vecs[at + 2];
			float w = mat[3] * x + mat[7] * y + mat[11] * z + mat[15];
			for (int row = 0; row < 3; row++)
				vecs[at + row] = (mat[row] * x + mat[row + 4] * y + mat[row + 8] * z + mat[row + 12]) / w;
		}
	}
}
