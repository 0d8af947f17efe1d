package coil.size

import androidx.annotation.Px

/**
 * Each overload wraps the pixel ints in Dimension. Use the Dimension parameter to leave a side
 * undefined.
 */
fun Size(
    @Px width: Int,
    @Px height: Int,
): Size = Size(Dimension(width), Dimension(height))

fun Size(
    @Px width: Int,
    height: Dimension,
): Size = Size(Dimension(width), height)

fun Size(
    width: Dimension,
    @Px height: Int,
): Size = Size(width, Dimension(height))

/** A [Size] where [Size.width] and [Size.height] are undefined. */
@Deprecated(
    message = "Migrate to 'coil.size.Size.ORIGINAL'.",
    replaceWith = ReplaceWith(expression = "Size.ORIGINAL", "coil.size.Size")
)
val originalSize: Size
    get() = Size.ORIGINAL

/** Return 'true' if [Size] represents an unbounded size where the image should be decoded at its original size. */
val Size.isOriginal: Boolean
    get() = this == Size.ORIGINAL
