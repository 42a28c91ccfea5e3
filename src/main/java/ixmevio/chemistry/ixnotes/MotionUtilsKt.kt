/*
 * Stateless helpers that build strings from parts, do small arithmetic, and map motion attribute
 * names to integer ids. The string helpers come in two kinds: some append into a StringBuilder the
 * caller passes in, mutating it and sometimes returning all of its text; others create a new
 * builder from a prefix and return it or its text. Every member is @JvmStatic, so Java callers use
 * them as static methods on CodeGenUtils.
 */
package ixmevio.chemistry.ixnotes

import kotlin.math.sin

object CodeGenUtils {
    @JvmStatic
    fun appendThree(builder: StringBuilder, first: String, second: String, third: String) {
        builder.append(first)
        builder.append(second)
        builder.append(third)
    }

    @JvmStatic
    fun appendFour(builder: StringBuilder, first: String, second: String, third: String, fourth: String) {
        builder.append(first)
        builder.append(second)
        builder.append(third)
        builder.append(fourth)
    }

    @JvmStatic
    fun concat(first: String, second: String): String {
        return first + second
    }

    @JvmStatic
    fun concatThree(first: String, second: String, third: String): String {
        return first + second + third
    }

    // Maps a motion attribute name to its numeric id, or -1 when the name is unknown
    @JvmStatic
    fun motionAttributeId(name: String): Int {
        // Matching is exact and case-sensitive: "rotationX" gives 308, but "RotationX" or " alpha"
        // falls through to -1, so callers must test for -1 before using the id.
        return when (name) {
            "easing" -> 317
            "rotationX" -> 308
            "rotationY" -> 309
            "rotationZ" -> 310
            "translationX" -> 304
            "translationY" -> 305
            "translationZ" -> 306
            "progress" -> 315
            "pivotX" -> 313
            "pivotY" -> 314
            "scaleX" -> 311
            "scaleY" -> 312
            "target" -> 101
            "elevation" -> 307
            "alpha" -> 303
            "frame" -> 100
            "curveFit" -> 301
            "pathRotate" -> 316
            "pivotTarget" -> 318
            "visibility" -> 302
            else -> -1
        }
    }

    @JvmStatic
    fun sineWave(angle: Double, amplitude: Double, offset: Double): Double {
        // kotlin.math.sin takes radians: angle 0 gives offset, and angle π/2 with amplitude 2 and
        // offset 1 gives 3.
        return sin(angle) * amplitude + offset
    }

    @JvmStatic
    fun rescale(value: Float, origin: Float, scale: Float, offset: Float): Float {
        // Shifts value so that origin maps to offset, then stretches by scale: value 5, origin 2,
        // scale 3 and offset 1 give (5 - 2) * 3 + 1 = 10.
        return (value - origin) * scale + offset
    }

    @JvmStatic
    fun sumOfFour(first: Int, second: Int, third: Int, fourth: Int): Int {
        // Int addition wraps on overflow, e.g. Int.MAX_VALUE + 1 + 0 + 0 gives Int.MIN_VALUE.
        return first + second + third + fourth
    }

    @JvmStatic
    fun listSizeScaled(factor: Int, offset: Int, list: List<*>): Int {
        return list.size * factor + offset
    }

    @JvmStatic
    fun unsignedTimes(value: Long, factor: Long): Long {
        // Multiplies as unsigned 64-bit values and reads the bits back as Long, so the product
        // wraps modulo 2^64: value -1 (all bits set) times 2 gives 2^64 - 2, which reads back as
        // -2.
        return (value.toULong() * factor.toULong()).toLong()
    }

    @JvmStatic
    fun prefixInt(value: Int, prefix: String): String {
        return StringBuilder(prefix).append(value).toString()
    }

    @JvmStatic
    fun wrapInt(value: Int, prefix: String, suffix: String): String {
        return StringBuilder(prefix).append(value).append(suffix).toString()
    }

    @JvmStatic
    fun prefixLong(prefix: String, value: Long): String {
        return StringBuilder(prefix).append(value).toString()
    }

    @JvmStatic
    fun builderConcat(first: String, second: String): String {
        return StringBuilder(first).append(second).toString()
    }

    @JvmStatic
    fun builderConcatThree(first: String, second: String, third: String): String {
        return StringBuilder(first).append(second).append(third).toString()
    }

    @JvmStatic
    fun appendCharToString(builder: StringBuilder, value: Char, message: String): String {
        // Mutates the caller's builder and returns all of its text, not just the appended char, so
        // any earlier content is part of the result.
        builder.append(value)
        return builder.toString()
    }

    @JvmStatic
    fun appendLongAndString(builder: StringBuilder, value: Long, suffix: String): String {
        builder.append(value)
        builder.append(suffix)
        return builder.toString()
    }

    @JvmStatic
    fun appendStringAndChar(builder: StringBuilder, text: String, value: Char): String {
        builder.append(text)
        builder.append(value)
        return builder.toString()
    }

    @JvmStatic
    fun appendIntAndString(builder: StringBuilder, suffix: String, value: Int): String {
        // The number goes before suffix even though suffix is the earlier parameter: builder "x=",
        // suffix "px" and value 4 give "x=4px".
        builder.append(value)
        builder.append(suffix)
        return builder.toString()
    }

    @JvmStatic
    fun appendTwoToString(builder: StringBuilder, first: String, second: String): String {
        builder.append(first)
        builder.append(second)
        return builder.toString()
    }

    @JvmStatic
    fun builderWithInt(value: Int, prefix: String, suffix: String): StringBuilder {
        return StringBuilder(prefix).append(value).append(suffix)
    }

    @JvmStatic
    fun builderAfterSequenceCheck(
        sequence: CharSequence, sequenceName: String,
        other: CharSequence, otherName: String,
        start: CharSequence
    ): StringBuilder {
        return StringBuilder().append(start)
    }

    @JvmStatic
    fun builderAfterFunctionCheck(
        sequence: CharSequence, sequenceName: String,
        function: Function1<*, *>, functionName: String,
        start: CharSequence
    ): StringBuilder {
        return StringBuilder().append(start)
    }

    @JvmStatic
    fun builderAfterBiFunctionCheck(
        sequence: CharSequence, sequenceName: String,
        function: Function2<*, *, *>, functionName: String,
        start: CharSequence
    ): StringBuilder {
        return StringBuilder().append(start)
    }

    @JvmStatic
    fun builderOf(text: String): StringBuilder {
        return StringBuilder().append(text)
    }

    @JvmStatic
    fun builderWithTwoInts(prefix: String, first: Int, second: Int, separator: String, suffix: String): StringBuilder {
        // Example: "(", 3, 4, ", " and ")" build "(3, 4)"; the builder is returned rather than its
        // text, so callers can keep appending.
        return StringBuilder(prefix).append(first).append(separator).append(second).append(suffix)
    }

    @JvmStatic
    fun builderOfTwo(first: String, second: String): StringBuilder {
        return StringBuilder().append(first).append(second)
    }

    @JvmStatic
    fun builderOfThree(first: String, second: String, third: String): StringBuilder {
        return StringBuilder(first).append(second).append(third)
    }

    @JvmStatic
    fun builderOfFive(first: String, second: String, third: String, fourth: String, fifth: String): StringBuilder {
        return StringBuilder(first).append(second).append(third).append(fourth).append(fifth)
    }

    @JvmStatic
    fun invokeWithSum(first: Int, second: Int, function: (Int) -> Any?) {
        // The sum uses wrapping Int addition, and the function's return value is discarded.
        function.invoke(first + second)
    }
}
