// Stand-in backend paths of the 我的 tab (avatar, profile update, commission, referrals).
package backend;

class MyRoutes {

	static void register(Backend b) {
		// Filled by issue 9.
	}
}
