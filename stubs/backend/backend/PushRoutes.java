// Stand-in backend paths of the push server (nhjbpush/servlet/*: AddServlet, FindPushInfoByPhone, AddUser, polling, delete).
package backend;

class PushRoutes {

	static void register(Backend b) {
		// Filled by issues 7 and 8.
	}
}
