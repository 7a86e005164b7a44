/*
 * Immutable name, timestamp and byte-size triple that sorts by timestamp.
 */
package sortable;

public class SortableEntry implements Comparable<SortableEntry> {
	private final String name;
	private final long timestamp;
	private final long size;

	public SortableEntry(String name, long timeSeconds, long bytes) {
		this.name = name;
		timestamp = timeSeconds;
		size = bytes;
	}

	/**
	 * Orders ascending by timestamp alone, so entries with equal timestamps compare as 0 even when
	 * their names or sizes differ.
	 */
	@Override
	public int compareTo(SortableEntry sortableEntry) {
		return Long.compare(timestamp, sortableEntry.timestamp);
	}

	public long getSize() {
		return size;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getName() {
		return name;
	}
}
