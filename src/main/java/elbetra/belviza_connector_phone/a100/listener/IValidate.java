package elbetra.belviza_connector_phone.a100.listener;

/**
 * A form field that can check itself and show an error.
 */
public interface IValidate {
    void setError(String error);

    boolean isError();

    boolean validate();
}
