// Stand-in backend paths of the business and cooperation tabs (orders, order detail, feedback).
package backend;

class BusinessRoutes {

	static void register(Backend b) {
		// Filled by issue 5.
	}
}
