/*
 * Empty marker interface with no methods, so implementing it adds nothing.
 */
package elbetra.belviza_connector_phone.a100.fragment;

public interface BaseNavgator {
}
