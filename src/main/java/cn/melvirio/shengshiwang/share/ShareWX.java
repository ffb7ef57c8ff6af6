package cn.melvirio.shengshiwang.share;

/** What a WeChat share sends: title, description and the link. */
public class ShareWX {
	private String title;
	private String description;
	private String shareUrl;

	public ShareWX(String title, String description, String shareUrl) {
		this.title = title;
		this.description = description;
		this.shareUrl = shareUrl;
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
