/*
 * Fixed 1024-byte circular byte queue in which write advances head, read advances tail and alloc
 * counts the unread bytes. mark and restore let a reader return to a saved read position.
 */
package com.lannovio.bluetooth.manage;

public class RingBuffer {
	private int capacity = 1024;
	private byte[] ring = new byte[capacity];
	private int alloc = 0;
	private int head = 0;
	private int tail = 0;
	private int bkHead = 0;
	private int bkAlloc = 0;

	public void reset() {
		alloc = 0;
		head = 0;
		tail = 0;
		bkHead = 0;
		bkAlloc = 0;
	}

	public void write(byte[] buf, int offset, int len) {
		if (buf == null || len == 0) {
			return;
		}

		// Wraps at the end of the array; reaching the end exactly, as head 1000 plus 24 bytes,
		// sets head back to 0.
		if (head + len >= capacity) {
			int n = capacity - head;
			System.arraycopy(buf, offset, ring, head, n);
			System.arraycopy(buf, offset + n, ring, 0, len - n);
			head = len - n;
		} else {
			System.arraycopy(buf, offset, ring, head, len);
			head += len;
		}

		// alloc is capped at capacity, so it never counts more bytes than the array holds.
		alloc += len;
		if (alloc > capacity)
			alloc = capacity;

		// Writes made after mark also count toward the saved total, so a restore still sees them.
		bkAlloc += len;
		if (bkAlloc > capacity)
			bkAlloc = capacity;
	}

	public int getAvailable() {
		return alloc;
	}

	public int read(byte[] buf, int offset, int len) {
		if (buf == null || len == 0) {
			return 0;
		}

		if (len > alloc)
			len = alloc;

		if (tail + len >= capacity) {
			int n = capacity - tail;
			System.arraycopy(ring, tail, buf, offset, n);
			System.arraycopy(ring, 0, buf, offset + n, len - n);
			tail = len - n;
		} else {
			System.arraycopy(ring, tail, buf, offset, len);
			tail += len;
		}

		alloc -= len;
		return len;
	}

	public void mark() {
		bkHead = tail;
		bkAlloc = alloc;
	}

	/**
	 * Returns the read position to the last mark, so bytes read since then can be read again.
	 */
	public void restore() {
		tail = bkHead;
		alloc = bkAlloc;
	}
}
