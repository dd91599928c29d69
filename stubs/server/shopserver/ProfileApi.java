/*
 * Part of the stand-in shop server (see ShopServer): the customer's profile edits.
 */
package shopserver;

class ProfileApi {

    static void routes(ShopServer server) {
    }
}
