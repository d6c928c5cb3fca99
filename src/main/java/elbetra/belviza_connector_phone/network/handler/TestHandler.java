/*
 * Declares an empty BaseHandler subclass that sends no requests of its own.
 */
package elbetra.belviza_connector_phone.network.handler;

import elbetra.belviza_connector_phone.network.BaseHandler;

public class TestHandler extends BaseHandler{

}
