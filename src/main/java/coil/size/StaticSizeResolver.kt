package coil.size

/**
 * A [SizeResolver] that always returns the same [size].
 *
 * @see [coil.size.ViewSizeResolver]
 */
class StaticSizeResolver(private val size: Size) : SizeResolver {

    override suspend fun size() = size

    /**
     * Resolvers holding equal sizes compare equal, and hashCode follows the same rule.
     */
    override fun equals(other: Any?) = this === other || (other is StaticSizeResolver && size == other.size)

    override fun hashCode() = size.hashCode()
}
