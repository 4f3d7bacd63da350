// Stand-in for a social-share platform: only its name.
package cn.sharesdk.framework;

public class Platform {
	private final String name;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
