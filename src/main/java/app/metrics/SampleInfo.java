package app.metrics;

import app.account.UserId;
import app.time.DateTime;

/**
 * One sample of a server's health as its status page shows it: where and when it was taken, the
 * uptime, the load of users and tasks, and the use of disk, processor and RAID array.
 */
public final class SampleInfo {
	/** Where and when the sample was taken. */
	public Header header;
	/** Milliseconds the server has been up. */
	public long uptime;
	/** Users online; null when the server does not count them. */
	public Long userCount;
	/** Tasks waiting to run; null when not counted. */
	public Long queued;
	/** Tasks running late; null when not counted. */
	public Long delayed;
	/** Disk space used and in all, in bytes. */
	public long diskUsed, diskTotal;
	/** Processor load and time waiting for input or output, in percent. */
	public int cpuLoad, ioWait;
	/** RAID array space used and in all, in bytes. */
	public long raidUsed, raidTotal;
	/** Whether the RAID array was checked. */
	public boolean raidChecked;
	/** The error the check reported; null when it found none. */
	public String raidError;

	/**
	 * The server a sample was taken on and the time it was taken.
	 */
	public static final class Header {
		public UserId key;
		public DateTime time;
	}
}
