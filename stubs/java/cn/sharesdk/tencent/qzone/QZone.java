// Stand-in for the social-share platform QZone (QQ空间): its name only.
package cn.sharesdk.tencent.qzone;

public class QZone {
	public static final String NAME = "QZone";
}
