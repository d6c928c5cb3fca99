package elbetra.belviza_connector_phone.network.model;

/**
 * Reply to POST /email/activate; only code and msg.
 */
public class ResendActivateEmailResponse extends BaseModel {
}
