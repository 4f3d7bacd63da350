// Stand-in for the social-share platform WechatMoments (朋友圈): its name only.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
	public static final String NAME = "WechatMoments";
}
