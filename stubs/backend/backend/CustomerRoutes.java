// Stand-in backend paths of the customer tab (sources, area tree, entered and pool customers, sharing, follow-ups).
package backend;

class CustomerRoutes {

	static void register(Backend b) {
		// Filled by issues 6 and 7.
	}
}
