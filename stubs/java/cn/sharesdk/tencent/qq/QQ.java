// Stand-in for the social-share platform QQ (QQ好友): its name only.
package cn.sharesdk.tencent.qq;

public class QQ {
	public static final String NAME = "QQ";
}
