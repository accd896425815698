package app.core.common.search.task;

/**
 * Whether the search index is being (re)built right now: set while SearchIndexManager reads the
 * local stores into the index, cleared when it is done (or by the contacts sync's timeout).
 */
public final class IndexState {

    public static volatile boolean isIndexing;

    private IndexState() {
    }
}
