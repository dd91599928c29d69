/*
 * Part of the stand-in shop server (see ShopServer): the order form's definition and its rules.
 */
package shopserver;

class OrderFormApi {

    static void routes(ShopServer server) {
    }
}
