/*
 * Part of the stand-in shop server (see ShopServer): sign-in with a password or a Google ID token, new passwords, SMS codes and the web sign-in page.
 */
package shopserver;

class AccountApi {

    static void routes(ShopServer server) {
    }
}
