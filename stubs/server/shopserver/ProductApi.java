/*
 * Part of the stand-in shop server (see ShopServer): products by their ids.
 */
package shopserver;

class ProductApi {

    static void routes(ShopServer server) {
    }
}
