package cn.melvirio.shengshiwang.share;

/** What a WeChat share sends: the link, title and description, in the callers' order. */
public class ShareWX {
	private String title;
	private String description;
	private String shareUrl;

	public ShareWX(String shareUrl, String title, String description) {
		this.shareUrl = shareUrl;
		this.title = title;
		this.description = description;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getShareUrl() {
		return shareUrl;
	}
}
