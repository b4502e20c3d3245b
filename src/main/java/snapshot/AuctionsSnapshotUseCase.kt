package snapshot

/**
 * The lot last opened from a list, kept for the lot pages to start from.
 */
class AuctionsSnapshotUseCase {
    var snapshot: Any? = null
}
