// Stand-in for the pixmap code of libGDX's native library under Robolectric: see the class comment and README.md.
package device;

import static com.badlogic.gdx.graphics.g2d.Gdx2DPixmap.*;

import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The natives of Gdx2DPixmap that the game's pixmaps and textures call, in Java: pixels in direct
 * buffers laid out as libGDX lays them out (RGB888, RGBA8888, RGB565), images decoded by ImageIO,
 * nearest-pixel scaling and source-over blending. Colours are passed as RGBA8888 ints. Robolectric
 * turns the natives left out here (setScale among them) into calls that do nothing.
 */
@Implements(Gdx2DPixmap.class)
public class ShadowGdx2DPixmap {
	private static final Map<Long, long[]> pixmaps = new HashMap<Long, long[]>();
	private static final Map<Long, ByteBuffer> pixels = new HashMap<Long, ByteBuffer>();
	private static long lastPixmap;
	private static int blend = GDX2D_BLEND_SRC_OVER;

	@Implementation
	protected static ByteBuffer load(long[] nativeData, byte[] buffer, int offset, int len, int requestedFormat) {
		BufferedImage image;
		try {
			// Decoding goes through ImageIO, so only images that ImageIO reads will load; libGDX's
			// native library decodes with stb_image.
			image = ImageIO.read(new ByteArrayInputStream(buffer, offset, len));
		} catch (IOException e) {
			image = null;
		}
		if (image == null)
			return null;
		// The layout here depends only on whether the image has alpha, and requestedFormat is
		// ignored. libGDX's native loader converts to a non-zero requested format and keeps
		// greyscale images as alpha or luminance-alpha pixmaps.
		int format = image.getColorModel().hasAlpha() ? GDX2D_FORMAT_RGBA8888 : GDX2D_FORMAT_RGB888;
		ByteBuffer pixmap = newPixmap(nativeData, image.getWidth(), image.getHeight(), format);
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++) {
				int argb = image.getRGB(x, y);
				set(nativeData[0], x, y, argb << 8 | argb >>> 24);
			}
		return pixmap;
	}

	@Implementation
	protected static ByteBuffer newPixmap(long[] nativeData, int width, int height, int format) {
		nativeData[0] = ++lastPixmap;
		nativeData[1] = width;
		nativeData[2] = height;
		nativeData[3] = format;
		pixmaps.put(lastPixmap, nativeData.clone());
		ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * bytesPerPixel(format));
		pixels.put(lastPixmap, buffer);
		return buffer;
	}

	@Implementation
	protected static void free(long pixmap) {
		pixmaps.remove(pixmap);
		pixels.remove(pixmap);
	}

	@Implementation
	protected static void clear(long pixmap, int color) {
		long[] data = pixmaps.get(pixmap);
		for (int y = 0; y < data[2]; y++)
			for (int x = 0; x < data[1]; x++)
				set(pixmap, x, y, color);
	}

	@Implementation
	protected static void drawPixmap(long src, long dst, int srcX, int srcY, int srcWidth, int srcHeight,
			int dstX, int dstY, int dstWidth, int dstHeight) {
		long[] from = pixmaps.get(src), to = pixmaps.get(dst);
		for (int y = Math.max(0, dstY); y < Math.min(to[2], dstY + dstHeight); y++)
			for (int x = Math.max(0, dstX); x < Math.min(to[1], dstX + dstWidth); x++) {
				int sx = srcX + (x - dstX) * srcWidth / dstWidth, sy = srcY + (y - dstY) * srcHeight / dstHeight;
				if (sx < 0 || sy < 0 || sx >= from[1] || sy >= from[2]) continue;
				int color = get(src, sx, sy);
				set(dst, x, y, blend == GDX2D_BLEND_NONE ? color : over(color, get(dst, x, y)));
			}
	}

	@Implementation
	public static void setBlend(int blend) {
		ShadowGdx2DPixmap.blend = blend;
	}

	private static int over(int src, int dst) {
		int alpha = src & 0xff, result = Math.min(255, alpha + (dst & 0xff) * (255 - alpha) / 255);
		for (int shift = 8; shift < 32; shift += 8)
			result |= ((src >>> shift & 0xff) * alpha + (dst >>> shift & 0xff) * (255 - alpha)) / 255 << shift;
		return result;
	}

	private static int bytesPerPixel(int format) {
		switch (format) {
		case GDX2D_FORMAT_RGB888: return 3;
		case GDX2D_FORMAT_RGBA8888: return 4;
		case GDX2D_FORMAT_RGB565: return 2;
		// Alpha, luminance-alpha and RGBA4444 pixmaps throw here, although the native library
		// supports them.
		default: throw new IllegalArgumentException("pixmap format " + format);
		}
	}

	private static int get(long pixmap, int x, int y) {
		long[] data = pixmaps.get(pixmap);
		ByteBuffer buffer = pixels.get(pixmap);
		int bytes = bytesPerPixel((int)data[3]), at = (y * (int)data[1] + x) * bytes, value = 0;
		for (int i = 0; i < bytes; i++)
			value = value << 8 | buffer.get(at + i) & 0xff;
		switch ((int)data[3]) {
		case GDX2D_FORMAT_RGB888: return value << 8 | 0xff;
		case GDX2D_FORMAT_RGBA8888: return value;
		default:
			int rgb = (value & 0xff) << 8 | value >> 8; // stored low byte first
			return (rgb >> 11 & 31) * 255 / 31 << 24 | (rgb >> 5 & 63) * 255 / 63 << 16 | (rgb & 31) * 255 / 31 << 8 | 0xff;
		}
	}

	private static void set(long pixmap, int x, int y, int color) {
		long[] data = pixmaps.get(pixmap);
		ByteBuffer buffer = pixels.get(pixmap);
		int at = (y * (int)data[1] + x) * bytesPerPixel((int)data[3]);
		switch ((int)data[3]) {
		case GDX2D_FORMAT_RGB888:
			buffer.put(at, (byte)(color >>> 24)).put(at + 1, (byte)(color >>> 16)).put(at + 2, (byte)(color >>> 8));
			break;
		case GDX2D_FORMAT_RGBA8888:
			buffer.put(at, (byte)(color >>> 24)).put(at + 1, (byte)(color >>> 16)).put(at + 2, (byte)(color >>> 8)).put(at + 3, (byte)color);
			break;
		default:
			int rgb = (color >>> 27) << 11 | (color >>> 18 & 63) << 5 | (color >>> 11 & 31);
			buffer.put(at, (byte)rgb).put(at + 1, (byte)(rgb >> 8));
		}
	}
}
