/*
 * Builds one 3x3 matrix at construction that maps the source space's linear RGB to the target's
 * linear RGB through XYZ. When the two white points differ, Bradford chromatic adaptation to the
 * reference white is applied on each side. adapt then decodes each component with the source
 * curve, multiplies it by that matrix and re-encodes it with the target curve, passing alpha
 * through unchanged.
 */
package color

import app.colorspace.Color
import app.colorspace.pack

/**
 * Converts colors from the [source] RGB color space to the [target] RGB color space
 * through a single 3x3 matrix applied to the linear components.
 */
public class AdaptedRgb(
    public val source: RgbColorSpace,
    public val target: RgbColorSpace,
    adaptation: Int
) : BaseAdaptedSpace(target, source, target, null) {
    /**
     * The matrix is column-major: adapt reads indices 0, 3 and 6 for the red output, so the
     * element at row i of column c is at index c*3+i.
     */
    public val adaptationMatrix: FloatArray

    init {
        var sourceXYZ = source.transform
        var destinationXYZ = target.inverseTransform
        val sourceWhitePoint = source.whitePoint
        val destWhitePoint = target.whitePoint

        // With matching white points no adaptation is needed, and the matrix is just the target's
        // XYZ-to-RGB transform combined with the source's RGB-to-XYZ transform.
        adaptationMatrix = if (sourceWhitePoint.isSame(destWhitePoint)) {
            multiply(destinationXYZ, sourceXYZ)
        } else {
            val sourceWhiteXyz = sourceWhitePoint.toXyz()
            val destWhiteXyz = destWhitePoint.toXyz()
            val converterSourceToXYZ = AdaptationMatrices.bradford.matrix

            // Bring each side to the reference white point when it differs from it
            if (!sourceWhitePoint.isSame(whiteReference)) {
                val adaptation = computeChromaticAdaptation(
                    converterSourceToXYZ,
                    sourceWhiteXyz,
                    whiteReferenceXyz.copyOf()
                )
                // After this step, the source's RGB-to-XYZ transform yields XYZ relative to the
                // reference white.
                sourceXYZ = multiply(adaptation, sourceXYZ)
            }

            if (!destWhitePoint.isSame(whiteReference)) {
                val adaptation = computeChromaticAdaptation(
                    converterSourceToXYZ,
                    destWhiteXyz,
                    whiteReferenceXyz.copyOf()
                )
                // The destination side is rebuilt from the target's forward transform, adapted to
                // the reference white and then inverted, so it maps reference-white XYZ back to
                // target RGB.
                destinationXYZ = inverse(multiply(adaptation, target.transform))
            }

            // Adaptation 3 also scales the source by the ratio of the two white points
            multiply(
                destinationXYZ,
                if (adaptation == 3) {
                    multiplyDiagonal(
                        floatArrayOf(
                            sourceWhiteXyz[0] / destWhiteXyz[0],
                            sourceWhiteXyz[1] / destWhiteXyz[1],
                            sourceWhiteXyz[2] / destWhiteXyz[2]
                        ),
                        sourceXYZ
                    )
                } else {
                    sourceXYZ
                }
            )
        }
    }

    override fun adapt(value: Color): Color {
        val r = value.red
        val g = value.green
        val b = value.blue
        val a = value.alpha
        val rr: Float
        val gg: Float
        val bb: Float

        // The matrix works on linear light, so each component is first decoded with the source's
        // linearize curve.
        val sourceEOTF = source.linearize
        val tr = sourceEOTF.evaluate(r.toDouble()).toFloat()
        val tg = sourceEOTF.evaluate(g.toDouble()).toFloat()
        val tb = sourceEOTF.evaluate(b.toDouble()).toFloat()

        val matrix = adaptationMatrix
        rr = matrix[0] * tr + matrix[3] * tg + matrix[6] * tb
        gg = matrix[1] * tr + matrix[4] * tg + matrix[7] * tb
        bb = matrix[2] * tr + matrix[5] * tg + matrix[8] * tb

        // Each result is encoded with the target's delinearize curve and packed in the target
        // space, with the original alpha kept.
        val eotf = target
        return pack(
            eotf.delinearize.evaluate(rr.toDouble()).toFloat(),
            eotf.delinearize.evaluate(gg.toDouble()).toFloat(),
            eotf.delinearize.evaluate(bb.toDouble()).toFloat(),
            a, eotf
        )
    }
}
