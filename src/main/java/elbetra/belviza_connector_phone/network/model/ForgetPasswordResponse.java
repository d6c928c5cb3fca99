/*
 * Declares the forgot-password reply, which adds nothing to BaseModel's code and message.
 */
package elbetra.belviza_connector_phone.network.model;

public class ForgetPasswordResponse extends BaseModel {
}
