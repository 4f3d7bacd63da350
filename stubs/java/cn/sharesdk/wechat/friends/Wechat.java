// Stand-in for the social-share platform Wechat (微信好友): its name only.
package cn.sharesdk.wechat.friends;

public class Wechat {
	public static final String NAME = "Wechat";
}
