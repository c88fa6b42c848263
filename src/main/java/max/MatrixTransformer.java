/*
 * Holds reusable scratch state for matrix work: six float values, an Android Matrix, vertex and
 * pixel buffer holders, and start and end points that stay null until assigned.
 */
package max;

import android.graphics.Matrix;
import android.graphics.Point;

import java.nio.ByteBuffer;

public final class MatrixTransformer {
	public final float[] matrixValues;

	public final VertexData vertexData;

	public final Matrix matrix;
	public FloatPoint startPoint;
	public FloatPoint endPoint;

	public final PixelData pixelData;

	public MatrixTransformer() {
		new Point();
		this.matrixValues = new float[6];
		this.vertexData = new VertexData((byte) 0);
		this.matrix = new Matrix();
		this.pixelData = new PixelData((byte) 0);
	}

	/**
	 * Three x,y pairs: the points (0,0), (1,0) and (0,1).
	 */
	public final static float[] UNIT_TRIANGLE = new float[]{0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f};

	public static final class VertexData {
		public int[] indices;
		public ByteBuffer buffer;

		public VertexData(byte unused) {
		}
	}

	public static final class PixelData {
		public int offset = 0;
		public ByteBuffer buffer;

		public PixelData(byte unused) {
		}
	}
}
