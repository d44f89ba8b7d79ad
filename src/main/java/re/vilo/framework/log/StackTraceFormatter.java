package re.vilo.framework.log;

/**
 * Formats a Throwable's stack trace as text: an optional header line (the throwable's toString)
 * and then either every frame or only {@code depth} frames starting at {@code offset}.
 */
public class StackTraceFormatter {
	private boolean allFrames = true;
	private int depth = Integer.MAX_VALUE;
	private int offset = 0;
	private boolean header = true;

	public static StackTraceFormatter newInstance() {
		return new StackTraceFormatter();
	}

	public StackTraceFormatter showAllFrames(boolean all) {
		this.allFrames = all;
		return this;
	}

	public StackTraceFormatter setDepth(int depth) {
		this.depth = depth;
		return this;
	}

	public StackTraceFormatter setOffset(int offset) {
		this.offset = offset;
		return this;
	}

	public StackTraceFormatter showHeader(boolean show) {
		this.header = show;
		return this;
	}

	public String format(Throwable t) {
		if (t == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		if (header) {
			sb.append(t.toString()).append('\n');
		}
		StackTraceElement[] frames = t.getStackTrace();
		int start = allFrames ? 0 : Math.max(0, offset);
		int end = allFrames ? frames.length : (int) Math.min((long) frames.length, (long) start + depth);
		for (int i = start; i < end; i++) {
			sb.append("\tat ").append(frames[i].toString()).append('\n');
		}
		return sb.toString();
	}
}
