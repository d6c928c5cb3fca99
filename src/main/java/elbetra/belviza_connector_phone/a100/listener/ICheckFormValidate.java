package elbetra.belviza_connector_phone.a100.listener;

/**
 * Checks a whole form; true when every field is valid.
 */
public interface ICheckFormValidate {
    boolean validateData();
}
