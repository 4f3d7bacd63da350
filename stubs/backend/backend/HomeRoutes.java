// Stand-in backend paths of the home tab (house lists, city table, detail pages, reporting customers, gold agents).
package backend;

class HomeRoutes {

	static void register(Backend b) {
		// Filled by issue 4.
	}
}
